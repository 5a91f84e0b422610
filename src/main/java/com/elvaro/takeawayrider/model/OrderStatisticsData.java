/*
 * Model of the getOrderStatistics reply for one month: the order count, the total commission and
 * the list of orders. It has getters and setters only, and its field names follow the reply's
 * keys.
 */
package com.elvaro.takeawayrider.model;

import java.util.List;

/**
 * A month's completed orders (getOrderStatistics).
 */
public class OrderStatisticsData {
    /**
     * Taken from the reply, not counted from order_list, so the two can differ, for example when
     * the list is a partial page.
     */
    private int order_count;
    /**
     * The spelling follows the reply's key; changing it would leave the field unfilled at 0.
     */
    private double total_commision;
    private List<OrderListBean> order_list;

    public int getOrder_count() {
        return order_count;
    }

    public void setOrder_count(int order_count) {
        this.order_count = order_count;
    }

    public double getTotal_commision() {
        return total_commision;
    }

    public void setTotal_commision(double total_commision) {
        this.total_commision = total_commision;
    }

    public List<OrderListBean> getOrder_list() {
        return order_list;
    }

    public void setOrder_list(List<OrderListBean> order_list) {
        this.order_list = order_list;
    }

    /**
     * One completed order: its type code, the shop address, and both order_no and order_id as
     * strings.
     */
    public static class OrderListBean {
        private int order_type;
        private String shops_address;
        private String order_no;
        private String order_id;

        public int getOrder_type() {
            return order_type;
        }

        public void setOrder_type(int order_type) {
            this.order_type = order_type;
        }

        public String getShops_address() {
            return shops_address;
        }

        public void setShops_address(String shops_address) {
            this.shops_address = shops_address;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }
    }
}
