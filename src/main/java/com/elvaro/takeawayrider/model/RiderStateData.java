/*
 * Model of the getRiderState reply, filled by JSON parsing through its setters with the field
 * names used as reply keys.
 */
package com.elvaro.takeawayrider.model;

/**
 * The rider's state (getRiderState): oline_status 0 offline, 1 online; isnums is the unread count.
 */
public class RiderStateData {
    /**
     * The spelling follows the reply's key; renaming it would leave the value at 0, which reads as
     * offline.
     */
    private int oline_status;
    private String driver_name;
    private int isnums;
    /**
     * The balance as a double, as sent.
     */
    private double balance;

    public int getOline_status() {
        return oline_status;
    }

    public void setOline_status(int oline_status) {
        this.oline_status = oline_status;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public int getIsnums() {
        return isnums;
    }

    public void setIsnums(int isnums) {
        this.isnums = isnums;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }
}
