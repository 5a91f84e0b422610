/*
 * Shows a popup whose view is inflated from the pop_bind_withdrawal_type layout in the
 * constructor; it adds no listeners or behavior of its own.
 */
package com.elvaro.takeawayrider.popup;

import android.content.Context;
import android.view.View;

import com.elvaro.takeawayrider.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 绑定提现方式弹窗
 */
public class BindWithdrawalTypePopup extends BasePopupWindow {
    public BindWithdrawalTypePopup(Context context) {
        super(context);
        setContentView(onCreateContentView());
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.pop_bind_withdrawal_type);
    }
}
