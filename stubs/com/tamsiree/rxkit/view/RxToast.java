package com.tamsiree.rxkit.view;

import android.widget.Toast;

import com.tamsiree.rxkit.RxTool;

/** Stand-in for RxTool's RxToast: a plain Toast on the context given to RxTool.init (showToast long, showToastShort short). */
public class RxToast {

    public static void showToast(String text) {
        Toast.makeText(RxTool.getContext(), text, Toast.LENGTH_LONG).show();
    }

    public static void showToast(int resId) {
        showToast(RxTool.getContext().getString(resId));
    }

    public static void showToastShort(String text) {
        Toast.makeText(RxTool.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToastShort(int resId) {
        showToastShort(RxTool.getContext().getString(resId));
    }
}
