package com.tamsiree.rxkit;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Stand-in for RxTool's RxTimeTool: the current time as text. */
public class RxTimeTool {

    public static String getCurTimeString(SimpleDateFormat format) {
        return format.format(new Date());
    }
}
