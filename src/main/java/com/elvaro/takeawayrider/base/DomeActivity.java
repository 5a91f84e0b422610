/*
 * Template activity with a title bar. onCreate sets the layout, then calls initView, initData and
 * initEvent in that order. initView fills the title with the app name, and the back arrow finishes
 * the activity through onClick.
 */
package com.elvaro.takeawayrider.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaro.takeawayrider.R;

/**
 * Base页面<p/>Activity
 */
public class DomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 创建该页面Intent
     *
     * @param context
     * @return
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, DomeActivity.class);
    }

    /**
     * 初始化
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView runs, because findView looks up views inside this
        // content.
        setContentView(R.layout.aa_dome_activity);

        initView();
        initData();
        initEvent();
    }

    /**
     * 初始化视图
     */
    @Override
    public void initView() {
        initTitle();
    }

    /**
     * 标题栏初始化
     */
    public void initTitle() {
        // Both views are found inside the included R.id.title bar, so the layout must contain that
        // id.
        TextView mTitleView = findView(R.id.title).findViewById(R.id.title_text);
        ImageView mBackView = findView(R.id.title).findViewById(R.id.title_back);

        mTitleView.setText(getResources().getString(R.string.app_name));
        mBackView.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {

    }

    /**
     * 初始化监听器
     */
    @Override
    public void initEvent() {

    }

    /**
     * 设置点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.title_back:
                finish();
                break;
        }
    }

}
