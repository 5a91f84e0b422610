/*
 * Lets the user pick one of two app languages and restarts into MainActivity with the choice
 * applied. initView reads the stored code under MultiLanguageUtil.KEY_LANGUAGE to highlight the
 * current option. onClick maps each option to a code that setLanguage hands to MultiLanguageUtil.
 */
package com.elvaro.takeawayrider.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaro.takeawayrider.R;
import com.elvaro.takeawayrider.base.BaseActivity;

import zuo.biao.library.util.SPUtils;
import zuo.biao.library.util.language.MultiLanguageUtil;

public class SwithLanguageActivity extends BaseActivity implements View.OnClickListener {
    private TextView language_cn_view;
    private TextView language_lo_view;

    public static Intent createIntent(Context context) {
        return new Intent(context, SwithLanguageActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swith_language);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        initTitle();
        // The second argument routes taps on these rows to onClick, which switches on their ids.
        language_cn_view = findView(R.id.language_cn, this);
        language_lo_view = findView(R.id.language_lo, this);
        // Only a stored 4 highlights language_lo. The default 0, and the 2 written by language_cn,
        // both highlight language_cn in the accent colour c_ff7a15.
        if ((int) SPUtils.get(context, MultiLanguageUtil.KEY_LANGUAGE, 0) != 4) {
            language_cn_view.setTextColor(getResources().getColor(R.color.c_ff7a15));
            language_lo_view.setTextColor(getResources().getColor(R.color.c_333333));
        } else {
            language_cn_view.setTextColor(getResources().getColor(R.color.c_333333));
            language_lo_view.setTextColor(getResources().getColor(R.color.c_ff7a15));
        }

    }

    public void initTitle() {
        TextView mTitleView = findView(R.id.title).findViewById(R.id.title_text);
        ImageView mBackView = findView(R.id.title).findViewById(R.id.title_back);
        mTitleView.setText(getResources().getString(R.string.switch_language));
        mBackView.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.language_cn:
                // These codes must match the one initView tests: 4 for language_lo and 2 for
                // language_cn; any other code would highlight language_cn on the next visit.
                setLanguage(2);
                break;
            case R.id.language_lo:
                setLanguage(4);
                break;
            case R.id.title_back:
                finish();
                break;
        }
    }

    /**
     * 切换语言
     */
    private void setLanguage(int language) {
        // The language is updated before MainActivity is started, so the new screen is created
        // after the change.
        MultiLanguageUtil.getInstance().updateLanguage(language);
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }
}
