/*
 * Holds shared constants, including the response codes that the base HTTP handlers treat as a
 * forced logout, and the mutable isCurrentLogin flag those handlers set.
 */
package com.elvaro.takeawayrider.base;

public class Constant {

    public static final int disable = 10045;
    public static final int disable_1 = 10046;
    public static final String refresh_order_list = "refresh_order_list";


    public static final String WEBVIEW_UA = "leidarider";

    public static boolean isCurrentLogin = false;

    public static final String PRIVACY_PROTOCOL = "";


}
