package com.elvaro.takeawayrider.model;

/**
 * EventBus event posted when a push notification is opened: its type and order_status.
 */
public class JGPushEvent {
    private String type;
    private String orderStatus;

    public JGPushEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }
}
