/*
 * Base for the app's activities. Before creation it swaps in a context that uses the saved
 * language. It points context at itself in onCreate and clears it in onDestroy. It keeps one
 * lazily built progress dialog that repeated show calls reuse and that every HTTP reply closes.
 * Subclasses supply initView, initData and initEvent, while findView and toActivity wrap view
 * lookup and starting screens with or without a result.
 */
package zuo.biao.library.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.language.MultiLanguageUtil;

/**
 * Activity base: view lookup, navigation, progress dialog and the saved language.
 */
public abstract class BaseActivity extends FragmentActivity implements OnHttpResponseListener {

    /**
     * This activity; null after onDestroy, so late callbacks can tell.
     */
    protected BaseActivity context = null;

    private ProgressDialog progressDialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so every resource this activity loads already
        // resolves in the saved language rather than the base context's locale.
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    public abstract void initView();

    public abstract void initData();

    public abstract void initEvent();

    /**
     * The generic return spares callers a cast; if V does not match the real view type, the
     * ClassCastException surfaces at the caller's assignment.
     */
    public <V extends View> V findView(int id) {
        return findViewById(id);
    }

    /**
     * Finds the view and sets its click listener.
     */
    public <V extends View> V findView(int id, View.OnClickListener listener) {
        V v = findView(id);
        // There is no null check, so an id absent from the layout throws NullPointerException
        // here.
        v.setOnClickListener(listener);
        return v;
    }

    public void toActivity(Intent intent) {
        toActivity(intent, -1);
    }

    /**
     * requestCode < 0 starts it without waiting for a result.
     */
    public void toActivity(Intent intent, int requestCode) {
        if (requestCode < 0) {
            startActivity(intent);
        } else {
            startActivityForResult(intent, requestCode);
        }
    }

    public void showProgressDialog(int stringResId) {
        // Only the first call builds the dialog; later calls just replace the message and show the
        // same instance.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(getString(stringResId));
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        // This does nothing when no dialog was ever built or it is already hidden, so onDestroy
        // and each reply can call it without checking.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * Every reply closes the progress dialog; subclasses call super first.
     */
    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        dismissProgressDialog();
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before the activity goes away so no dialog window stays attached to
        // a destroyed activity.
        dismissProgressDialog();
        context = null;
        super.onDestroy();
    }
}
