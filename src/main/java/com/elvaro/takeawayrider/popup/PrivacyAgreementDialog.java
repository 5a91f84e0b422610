/*
 * Shows a centered dialog with confirm and cancel buttons and a description string in which the
 * privacy policy and user agreement titles are highlighted. onCreate builds the text, makes the
 * titles clickable and sizes the window; a tap on either button reports the choice through
 * OnCallBack and then closes the dialog.
 */
package com.elvaro.takeawayrider.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elvaro.takeawayrider.R;
import com.elvaro.takeawayrider.activity.CommonWebViewActivity;
import com.elvaro.takeawayrider.utils.OriginalDrawStatusClickSpan;

import zuo.biao.library.util.ScreenUtils;

/**
 * 隐私协议弹窗
 *
 */

public class PrivacyAgreementDialog extends Dialog implements View.OnClickListener {


    /**
     * onFinish gets true only for the confirm button; the cancel button passes false.
     */
    public interface OnCallBack {
        void onFinish(boolean isAgree);
    }

    private OnCallBack onCallBack;

    public void setOnCallBack(OnCallBack onCallBack) {
        this.onCallBack = onCallBack;
    }

    public PrivacyAgreementDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_agreement);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        TextView tvDesc = findViewById(R.id.tv_desc);
        //隐私政策
        String privacyAgreementTip = getContext().getString(R.string.text_login_protocol_privacy_policy);
        //用户服务协议
        String userAgreementTip = getContext().getString(R.string.text_login_protocol_user_protocol);
        // The description resource takes both titles as format arguments, so it needs placeholders
        // for them.
        String privacyAgreementDescTip = getContext().getString(R.string.tip_privacy_agreement_desc, privacyAgreementTip, userAgreementTip);
        SpannableString ss = new SpannableString(privacyAgreementDescTip);
        // indexOf finds each title's first occurrence; both titles must appear in the formatted
        // text, since -1 here would make setSpan throw.
        int privacyAgreementTipIndex = privacyAgreementDescTip.indexOf(privacyAgreementTip);
        int userAgreementTipIndex = privacyAgreementDescTip.indexOf(userAgreementTip);

        // Each title gets a color span and a click span over the same range, so the highlight
        // matches the tappable area.
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.c_ff7a15)),
                privacyAgreementTipIndex,
                privacyAgreementTipIndex + privacyAgreementTip.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new OriginalDrawStatusClickSpan() {
                       @Override
                       public void onClick(View widget) {
                       }
                   },
                privacyAgreementTipIndex,
                privacyAgreementTipIndex + privacyAgreementTip.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.c_ff7a15)),
                userAgreementTipIndex,
                userAgreementTipIndex + userAgreementTip.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new OriginalDrawStatusClickSpan() {
                       @Override
                       public void onClick(View widget) {
                           CommonWebViewActivity.start(getContext(), "");

                       }
                   },
                userAgreementTipIndex,
                userAgreementTipIndex + userAgreementTip.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDesc.setText(ss);
        // Without a movement method the TextView does not pass taps to click spans, so these spans
        // would never fire.
        tvDesc.setMovementMethod(new LinkMovementMethod());

        Window window = getWindow();
        // Returning early skips both the width setting and the transparent background below.
        if (window == null) return;
        WindowManager.LayoutParams lp = window.getAttributes();
        if (lp == null) return;
        int width = ScreenUtils.getScreenWidth(getContext());
        // 85.5% of screen width, rounded to the nearest pixel: a 1080-pixel screen gives 0.855 ×
        // 1080 + 0.5 = 923.9, stored as 923.
        lp.width = (int) (0.855 * width + 0.5);
        lp.gravity = Gravity.CENTER | Gravity.CENTER_HORIZONTAL;
        window.setAttributes(lp);

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    @Override
    public void onClick(View v) {
        // Only these two buttons reach the callback; closing by back press or outside touch
        // cancels without calling onFinish.
        if (onCallBack != null) {
            onCallBack.onFinish(v.getId() == R.id.tv_confirm);
        }
        // cancel runs after the callback for both buttons, so the dialog closes whether the user
        // agreed or not.
        cancel();
    }


}
