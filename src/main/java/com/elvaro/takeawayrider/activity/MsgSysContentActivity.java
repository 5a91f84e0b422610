/*
 * Displays one system message. createIntent puts the title and content in the Intent extras.
 * onCreate reads them before initView, which shows the title in the title bar and renders the
 * content as rich text into a TextView. It sends no requests; onHttpResponse only checks empty,
 * unreadable or non-zero-code replies, with toasts for the last two.
 */
package com.elvaro.takeawayrider.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaro.takeawayrider.R;
import com.elvaro.takeawayrider.base.BaseActivity;
import com.tamsiree.rxkit.view.RxToast;
import com.zzhoujay.richtext.RichText;

import zuo.biao.library.model.BaseEntity;
import zuo.biao.library.util.JSON;

public class MsgSysContentActivity extends BaseActivity implements View.OnClickListener {

    private TextView text_view;
    /**
     * Both are set in onCreate from the extras and are null when the Intent lacks them.
     */
    private String title,content;

    public static Intent createIntent(Context context,String title,String content) {
        return new Intent(context, MsgSysContentActivity.class)
                .putExtra("title",title)
                .putExtra("content",content)
                ;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before initView because initTitle and the RichText call use them.
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        setContentView(R.layout.activity_webview);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        initTitle();
        text_view = findView(R.id.text);

        // The cache directory is set before RichText.from is used.
        RichText.initCacheDir(context);
        RichText.from(content)
                .bind(this)
                .size(Integer.MAX_VALUE, Integer.MAX_VALUE)
                .into(text_view);
    }

    public void initTitle() {
        TextView mTitleView = findView(R.id.title).findViewById(R.id.title_text);
        ImageView mBackView = findView(R.id.title).findViewById(R.id.title_back);
        mTitleView.setText(title);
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
            case R.id.title_back:
                finish();
                break;
        }
    }

    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        super.onHttpResponse(requestCode, resultJson, e);
        if (context == null) {
            return;
        }
        // An empty reply returns without a toast.
        if (TextUtils.isEmpty(resultJson)) {
            return;
        }
        BaseEntity baseEntity = JSON.parseObject(resultJson, BaseEntity.class);
        if (baseEntity == null) {
            RxToast.showToastShort("服务端数据异常");
            return;
        }
        if (baseEntity.getCode() != 0) {
            RxToast.showToastShort(baseEntity.getMsg());
            return;
        }
    }
}
