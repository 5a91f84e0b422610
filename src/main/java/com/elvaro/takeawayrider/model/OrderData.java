/*
 * Carries one order's data as a mutable bean, with nested beans for the shop, the address details
 * and an origin driver. It implements the list library's MultiItemEntity, so a multi-type adapter
 * can pick a layout for each order from getItemType, which reports order_type. Fields are filled
 * only through setters and nothing here validates or converts them, so times stay as strings and
 * unset numbers read as zero.
 */
package com.elvaro.takeawayrider.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class OrderData implements MultiItemEntity {
    /**
     * Held as a String, unlike the int and double fields, so ids compare as text.
     */
    private String order_id;
    private String order_no;
    private String order_sort;
    private String meal_time;
    /**
     * It is order_type, not the separate type field below, that getItemType hands to the adapter,
     * so changing its values changes which layout an order gets.
     */
    private int order_type;
    private String memo;
    private String out_dinner_status;
    private String pay_time;
    private String receiving_time;
    /**
     * Independent of order_type; no method here links the two.
     */
    private int type;
    private int status;
    private double driver_income;
    /**
     * The three nested references stay null until set, so readers must check them before reaching
     * into shop, address or origin driver fields.
     */
    private ShopsInfoBean shops_info;
    private AddressInfoBean address_info;
    private OriginDriver origin_driver;
    /**
     * Kept as an int rather than a boolean; it reads 0 when never set.
     */
    private int is_reminder;

    /**
     * Name and mobile of an origin driver, with a toString that prints both in single quotes.
     */
    public static final class OriginDriver {

        private String name;
        private String mobile;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        @Override
        public String toString() {
            // Example: name A and mobile 1 give OriginDriver{name='A', mobile='1'}; a null field
            // prints as name='null'.
            return "OriginDriver{" +
                    "name='" + name + '\'' +
                    ", mobile='" + mobile + '\'' +
                    '}';
        }
    }

    public String getMeal_time() {
        return meal_time;
    }

    public void setMeal_time(String meal_time) {
        this.meal_time = meal_time;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getOut_dinner_status() {
        return out_dinner_status;
    }

    public OriginDriver getOrigin_driver() {
        return origin_driver;
    }

    public void setOrigin_driver(OriginDriver origin_driver) {
        this.origin_driver = origin_driver;
    }

    public void setOut_dinner_status(String out_dinner_status) {
        this.out_dinner_status = out_dinner_status;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getReceiving_time() {
        return receiving_time;
    }

    public void setReceiving_time(String receiving_time) {
        this.receiving_time = receiving_time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOrder_sort() {
        return order_sort;
    }

    public void setOrder_sort(String order_sort) {
        this.order_sort = order_sort;
    }

    public int getIs_reminder() {
        return is_reminder;
    }

    public void setIs_reminder(int is_reminder) {
        this.is_reminder = is_reminder;
    }

    public double getDriver_income() {
        return driver_income;
    }

    public void setDriver_income(double driver_income) {
        this.driver_income = driver_income;
    }

    public ShopsInfoBean getShops_info() {
        return shops_info;
    }

    public void setShops_info(ShopsInfoBean shops_info) {
        this.shops_info = shops_info;
    }

    public AddressInfoBean getAddress_info() {
        return address_info;
    }

    public void setAddress_info(AddressInfoBean address_info) {
        this.address_info = address_info;
    }

    /**
     * Returns order_type unchanged; for example, an order with order_type 2 is drawn with whatever
     * layout the adapter registered for item type 2.
     */
    @Override
    public int getItemType() {
        return getOrder_type();
    }

    /**
     * Shop details attached to an order; every field is a String, including dining_out_time, so
     * any time arithmetic must parse it first.
     */
    public static class ShopsInfoBean {

        private String shop_id;
        private String shops_name;
        private String mobile;
        private String shops_address;
        private String picture_logo;
        private String dining_out_time;

        public String getDining_out_time() {
            return dining_out_time;
        }

        public void setDining_out_time(String dining_out_time) {
            this.dining_out_time = dining_out_time;
        }

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public String getShops_name() {
            return shops_name;
        }

        public void setShops_name(String shops_name) {
            this.shops_name = shops_name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getShops_address() {
            return shops_address;
        }

        public void setShops_address(String shops_address) {
            this.shops_address = shops_address;
        }

        public String getPicture_logo() {
            return picture_logo;
        }

        public void setPicture_logo(String picture_logo) {
            this.picture_logo = picture_logo;
        }
    }

    /**
     * Each of name, mobile and address has a separate _s twin, and the two sets are stored and
     * returned independently, with no fallback from one to the other. It also keeps its own
     * order_id, which nothing here ties to the outer order's order_id.
     */
    public static class AddressInfoBean {
        private String name;
        private String mobile;
        private String address;
        private String name_s;
        private String mobile_s;
        private String address_s;
        private String order_id;

        public String getName_s() {
            return name_s;
        }

        public void setName_s(String name_s) {
            this.name_s = name_s;
        }

        public String getMobile_s() {
            return mobile_s;
        }

        public void setMobile_s(String mobile_s) {
            this.mobile_s = mobile_s;
        }

        public String getAddress_s() {
            return address_s;
        }

        public void setAddress_s(String address_s) {
            this.address_s = address_s;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
