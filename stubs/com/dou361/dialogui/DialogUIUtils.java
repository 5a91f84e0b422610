package com.dou361.dialogui;

import android.app.AlertDialog;
import android.content.Context;

import com.dou361.dialogui.bean.BuildBean;
import com.dou361.dialogui.listener.DialogUIListener;

/**
 * Stand-in for DialogUI's DialogUIUtils: showAlert builds an android.app.AlertDialog with the title, the message
 * and two buttons: the first text on the positive button (calls onPositive), the second on the negative button
 * (calls onNegative). The input hints and isVertical are not used (the app passes empty hints, false).
 */
public class DialogUIUtils {

    public static BuildBean showAlert(Context context, CharSequence title, CharSequence msg, CharSequence hint1,
                                      CharSequence hint2, CharSequence firstTxt, CharSequence secondTxt,
                                      boolean isVertical, boolean cancelable, boolean outsideTouchable,
                                      DialogUIListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(firstTxt, (d, which) -> listener.onPositive())
                .setNegativeButton(secondTxt, (d, which) -> listener.onNegative())
                .setCancelable(cancelable)
                .create();
        dialog.setCanceledOnTouchOutside(cancelable && outsideTouchable);
        return new BuildBean(dialog);
    }
}
