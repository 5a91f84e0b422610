/*
 * Model of one order's detail reply, parsed from JSON into the fields inherited from OrderData
 * plus those declared here. It has only getters and setters, and each field name must match the
 * reply's key for the parser to fill it.
 */
package com.elvaro.takeawayrider.model;

import java.util.List;

/**
 * An order's detail (getOrderDetail): the list fields of OrderData (shops_info, address_info,
 * origin_driver, ...) plus goods, prices and the delivery log.
 */
public class OrderDetailData extends OrderData {
    /**
     * A ready-made status text for display, kept apart from any status code.
     */
    private String status_tit;
    /**
     * A double, so money values are shown as the reply's floating-point number.
     */
    private double real_pay_price;
    /**
     * Kept as the reply's text, not as a date.
     */
    private String create_time;
    private List<OrderGoodsBean> order_goods;
    /**
     * The steps in the order the reply lists them; nothing here sorts them.
     */
    private List<DeliveryLogBean> delivery_log;

    public String getStatus_tit() {
        return status_tit;
    }

    public void setStatus_tit(String status_tit) {
        this.status_tit = status_tit;
    }

    public double getReal_pay_price() {
        return real_pay_price;
    }

    public void setReal_pay_price(double real_pay_price) {
        this.real_pay_price = real_pay_price;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public List<OrderGoodsBean> getOrder_goods() {
        return order_goods;
    }

    public void setOrder_goods(List<OrderGoodsBean> order_goods) {
        this.order_goods = order_goods;
    }

    public List<DeliveryLogBean> getDelivery_log() {
        return delivery_log;
    }

    public void setDelivery_log(List<DeliveryLogBean> delivery_log) {
        this.delivery_log = delivery_log;
    }

    /**
     * One line of goods: name, count and price as sent; nothing here multiplies goods_price by
     * goods_num.
     */
    public static class OrderGoodsBean {
        private String goods_name;
        private int goods_num;
        private double goods_price;

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public int getGoods_num() {
            return goods_num;
        }

        public void setGoods_num(int goods_num) {
            this.goods_num = goods_num;
        }

        public double getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(double goods_price) {
            this.goods_price = goods_price;
        }
    }

    /**
     * One step of the delivery progress.
     */
    public static class DeliveryLogBean {
        private String create_time;
        /**
         * A string, as sent in the reply, not a numeric code.
         */
        private String order_status;

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getOrder_status() {
            return order_status;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }
    }
}
