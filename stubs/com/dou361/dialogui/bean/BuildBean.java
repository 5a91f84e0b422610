package com.dou361.dialogui.bean;

import android.app.AlertDialog;
import android.widget.Button;

import androidx.core.content.ContextCompat;

/** Stand-in for DialogUI's BuildBean: a built alert, with button colours, shown by show(). */
public class BuildBean {

    private final AlertDialog dialog;
    private final int[] btnColors = new int[3];

    public BuildBean(AlertDialog dialog) {
        this.dialog = dialog;
    }

    /** Colour resources of the first, second and third button (0 keeps the default). */
    public BuildBean setBtnColor(int btn1Color, int btn2Color, int btn3Color) {
        btnColors[0] = btn1Color;
        btnColors[1] = btn2Color;
        btnColors[2] = btn3Color;
        return this;
    }

    public AlertDialog show() {
        dialog.show();
        int[] which = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL};
        for (int i = 0; i < 3; i++) {
            Button button = dialog.getButton(which[i]);
            if (btnColors[i] != 0 && button != null) {
                button.setTextColor(ContextCompat.getColor(dialog.getContext(), btnColors[i]));
            }
        }
        return dialog;
    }
}
