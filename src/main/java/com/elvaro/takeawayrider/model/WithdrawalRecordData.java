/*
 * Model of one entry of the getWithdrawalRecord reply, filled through setters whose names match
 * the reply's keys. Serializable, so a whole record can travel in an Intent extra.
 */
package com.elvaro.takeawayrider.model;

import java.io.Serializable;

/**
 * One withdrawal record (getWithdrawalRecord); type 1 WeChat, 2 Alipay, 3 MBEI.
 */
public class WithdrawalRecordData implements Serializable {
    private String withdraw_no;
    /**
     * Ready-made texts for status and way, shown as sent, apart from the numeric type.
     */
    private String status_tit;
    private String type_tit;
    private String create_time;
    /**
     * The amount as a double.
     */
    private double amount;
    private String operation_time;
    /**
     * The reason text for a rejected withdrawal.
     */
    private String reject_remarks;
    private int type;
    private String name;
    /**
     * The account the money went to, with the holder's name in name.
     */
    private String account_num;

    public String getWithdraw_no() {
        return withdraw_no;
    }

    public void setWithdraw_no(String withdraw_no) {
        this.withdraw_no = withdraw_no;
    }

    public String getStatus_tit() {
        return status_tit;
    }

    public void setStatus_tit(String status_tit) {
        this.status_tit = status_tit;
    }

    public String getType_tit() {
        return type_tit;
    }

    public void setType_tit(String type_tit) {
        this.type_tit = type_tit;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getOperation_time() {
        return operation_time;
    }

    public void setOperation_time(String operation_time) {
        this.operation_time = operation_time;
    }

    public String getReject_remarks() {
        return reject_remarks;
    }

    public void setReject_remarks(String reject_remarks) {
        this.reject_remarks = reject_remarks;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccount_num() {
        return account_num;
    }

    public void setAccount_num(String account_num) {
        this.account_num = account_num;
    }
}
