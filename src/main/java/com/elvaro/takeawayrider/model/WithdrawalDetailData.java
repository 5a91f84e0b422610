/*
 * Groups a driver-info bean and a withdrawal-info bean behind one object; each is a mutable bean
 * filled by setters with no checks. Balances are doubles, while the minimum amounts and the
 * withd_num values are strings, so comparing a balance with a minimum needs a parse step that
 * callers supply.
 */
package com.elvaro.takeawayrider.model;

public class WithdrawalDetailData {

    /**
     * Both nested references are null until set; readers must check them before use.
     */
    private DriverInfoBean driver_info;
    private WithdInfoBean withd_info;

    public DriverInfoBean getDriver_info() {
        return driver_info;
    }

    public void setDriver_info(DriverInfoBean driver_info) {
        this.driver_info = driver_info;
    }

    public WithdInfoBean getWithd_info() {
        return withd_info;
    }

    public void setWithd_info(WithdInfoBean withd_info) {
        this.withd_info = withd_info;
    }

    public static class DriverInfoBean {
        private String driver_id;
        /**
         * The two balances are separate doubles with no conversion between them here; each reads
         * 0.0 when never set.
         */
        private double balance_mb;
        private double balance_cny;
        /**
         * mb_mobile and mianbei_mobile are distinct fields with their own accessors; setting one
         * leaves the other untouched.
         */
        private String mb_mobile;
        /**
         * A String, unlike the balances, so it can't be compared numerically without parsing.
         */
        private String driver_withd_num;
        /**
         * Three account groups follow (wx_, alipay_, mianbei_), each stored apart; nothing here
         * marks one as active or requires any of them to be set.
         */
        private String wx_name;
        private String wx_account;
        private String wx_mobile;
        private String alipay_name;
        private String alipay_account;
        private String alipay_mobile;
        private String mianbei_account;
        private String mianbei_mobile;

        public String getDriver_id() {
            return driver_id;
        }

        public void setDriver_id(String driver_id) {
            this.driver_id = driver_id;
        }

        public double getBalance_mb() {
            return balance_mb;
        }

        public void setBalance_mb(double balance_mb) {
            this.balance_mb = balance_mb;
        }

        public double getBalance_cny() {
            return balance_cny;
        }

        public void setBalance_cny(double balance_cny) {
            this.balance_cny = balance_cny;
        }

        public String getWx_name() {
            return wx_name;
        }

        public void setWx_name(String wx_name) {
            this.wx_name = wx_name;
        }

        public String getWx_account() {
            return wx_account;
        }

        public void setWx_account(String wx_account) {
            this.wx_account = wx_account;
        }

        public String getWx_mobile() {
            return wx_mobile;
        }

        public void setWx_mobile(String wx_mobile) {
            this.wx_mobile = wx_mobile;
        }

        public String getAlipay_name() {
            return alipay_name;
        }

        public void setAlipay_name(String alipay_name) {
            this.alipay_name = alipay_name;
        }

        public String getAlipay_account() {
            return alipay_account;
        }

        public void setAlipay_account(String alipay_account) {
            this.alipay_account = alipay_account;
        }

        public String getAlipay_mobile() {
            return alipay_mobile;
        }

        public void setAlipay_mobile(String alipay_mobile) {
            this.alipay_mobile = alipay_mobile;
        }

        public String getMianbei_account() {
            return mianbei_account;
        }

        public void setMianbei_account(String mianbei_account) {
            this.mianbei_account = mianbei_account;
        }

        public String getMianbei_mobile() {
            return mianbei_mobile;
        }

        public void setMianbei_mobile(String mianbei_mobile) {
            this.mianbei_mobile = mianbei_mobile;
        }

        public String getMb_mobile() {
            return mb_mobile;
        }

        public void setMb_mobile(String mb_mobile) {
            this.mb_mobile = mb_mobile;
        }

        public String getDriver_withd_num() {
            return driver_withd_num;
        }

        public void setDriver_withd_num(String driver_withd_num) {
            this.driver_withd_num = driver_withd_num;
        }
    }

    /**
     * Rule strings: a description, withd_num, and the two minimums wa_min_withd and mb_min_withd.
     * Example: checking a balance of 50.0 against a minimum of "100" needs Double.parseDouble
     * first, which throws on null or non-numeric text.
     */
    public static class WithdInfoBean {

        private String withd_descr;
        /**
         * Shares its name stem with the driver's driver_withd_num but is a separate field; nothing
         * here keeps the two equal.
         */
        private String withd_num;
        private String wa_min_withd;
        private String mb_min_withd;

        public String getWa_min_withd() {
            return wa_min_withd;
        }

        public void setWa_min_withd(String wa_min_withd) {
            this.wa_min_withd = wa_min_withd;
        }

        public String getMb_min_withd() {
            return mb_min_withd;
        }

        public void setMb_min_withd(String mb_min_withd) {
            this.mb_min_withd = mb_min_withd;
        }

        public String getWithd_num() {
            return withd_num;
        }

        public void setWithd_num(String withd_num) {
            this.withd_num = withd_num;
        }

        public String getWithd_descr() {
            return withd_descr;
        }

        public void setWithd_descr(String withd_descr) {
            this.withd_descr = withd_descr;
        }
    }
}
