package com.dou361.dialogui.listener;

/** Stand-in for DialogUI's DialogUIListener: the alert's first button calls onPositive, the second onNegative. */
public abstract class DialogUIListener {

    public abstract void onPositive();

    public abstract void onNegative();
}
