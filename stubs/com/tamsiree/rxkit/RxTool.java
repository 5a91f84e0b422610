package com.tamsiree.rxkit;

import android.content.Context;

/** Stand-in for RxTool's RxTool: keeps the application context that RxToast uses. */
public class RxTool {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
