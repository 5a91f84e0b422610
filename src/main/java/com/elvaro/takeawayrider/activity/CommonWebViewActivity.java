/*
 * Shows a web page in a WebView. start puts the address in the "url" extra, onCreate reads it
 * before building the views, and initData loads it once initView has set up the WebView.
 * JavaScript is on, the user agent gets Constant.WEBVIEW_UA appended, the page's title replaces
 * the bar text when it arrives, and the WebView is destroyed together with the screen.
 */
package com.elvaro.takeawayrider.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaro.takeawayrider.R;
import com.elvaro.takeawayrider.base.BaseActivity;
import com.elvaro.takeawayrider.base.Constant;

/**
 * 网页：loads the url it is started with; the title bar shows the page's title.
 */
public class CommonWebViewActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTitleView;
    private WebView webview;
    private String url;

    /**
     * A context that is not an Activity (e.g. a dialog's or the application's) needs a new task.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, CommonWebViewActivity.class).putExtra("url", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initData uses it; a start without the extra leaves it null.
        url = getIntent().getStringExtra("url");
        setContentView(R.layout.activity_common_webview);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        initTitle();
        webview = findView(R.id.webview);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        // Appending keeps the default agent: the result is the default string, one space, then
        // WEBVIEW_UA.
        settings.setUserAgentString(settings.getUserAgentString() + " " + Constant.WEBVIEW_UA);
        // Links open inside this WebView rather than in a browser.
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Until a title arrives, the bar keeps the layout's text, because initTitle sets
                // none.
                mTitleView.setText(title);
            }
        });
    }

    public void initTitle() {
        mTitleView = findView(R.id.title).findViewById(R.id.title_text);
        ImageView mBackView = findView(R.id.title).findViewById(R.id.title_back);
        mBackView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        webview.loadUrl(url);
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
    protected void onDestroy() {
        // Destroyed before super.onDestroy; the WebView must not be used after this.
        webview.destroy();
        super.onDestroy();
    }
}
