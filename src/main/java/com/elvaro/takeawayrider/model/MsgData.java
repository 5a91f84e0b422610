/*
 * Model of the getMsgList reply: one page of messages plus the number of unread ones, filled by
 * JSON parsing through its setters, with field names that match the reply's keys.
 */
package com.elvaro.takeawayrider.model;

import java.util.List;

/**
 * A page of messages (getMsgList) and the unread count.
 */
public class MsgData {
    /**
     * Comes from the reply apart from the list, so it is not derived from the size of news_list.
     */
    private int new_nums;
    private List<NewsListBean> news_list;

    public int getNew_nums() {
        return new_nums;
    }

    public void setNew_nums(int new_nums) {
        this.new_nums = new_nums;
    }

    public List<NewsListBean> getNews_list() {
        return news_list;
    }

    public void setNews_list(List<NewsListBean> news_list) {
        this.news_list = news_list;
    }

    /**
     * One message: title and title_fu, the time as sent, the order it refers to by order_id, a
     * picture URL and the body text.
     */
    public static class NewsListBean {
        private String title;
        /**
         * Kept as the reply's text; nothing here parses it into a date.
         */
        private String create_time;
        private String title_fu;
        private String order_id;
        private String picture_url;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getTitle_fu() {
            return title_fu;
        }

        public void setTitle_fu(String title_fu) {
            this.title_fu = title_fu;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getPicture_url() {
            return picture_url;
        }

        public void setPicture_url(String picture_url) {
            this.picture_url = picture_url;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
