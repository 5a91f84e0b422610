/*
 * Holds one period's order statistics as a plain mutable bean: an order count, a distance and a
 * commission total kept as doubles, and a title string. Each field reads as zero or null until its
 * setter is called.
 */
package com.elvaro.takeawayrider.model;

public class MonthOrderStatisticsData {
    private int order_count;
    private double miles;
    private double total_commision;
    private String title;

    public int getOrder_count() {
        return order_count;
    }

    public void setOrder_count(int order_count) {
        this.order_count = order_count;
    }

    public double getMiles() {
        return miles;
    }

    public void setMiles(double miles) {
        this.miles = miles;
    }

    public double getTotal_commision() {
        return total_commision;
    }

    public void setTotal_commision(double total_commision) {
        this.total_commision = total_commision;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
