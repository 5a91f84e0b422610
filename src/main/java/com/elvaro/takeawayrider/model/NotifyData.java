package com.elvaro.takeawayrider.model;

/**
 * Extras of a push notification.
 */
public class NotifyData {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
