/*
 * Base for the app's fragments. onCreateView stores the inflater and container and returns view,
 * which is non-null only if the subclass called setContentView between super.onCreateView and its
 * own return. lazyLoad is reached from two places: onViewCreated when the page is already marked
 * visible, and setUserVisibleHint when it turns visible after its view exists. Because of this,
 * lazyLoad runs again on every later switch to visible. The progress dialog and toActivity helpers
 * mirror the activity base, but results return to this fragment.
 */
package zuo.biao.library.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import zuo.biao.library.interfaces.OnHttpResponseListener;

/**
 * Fragment base: subclasses call super.onCreateView, then setContentView(layout), and return view.
 * lazyLoad runs once the page is shown to the user and its view exists.
 */
public abstract class BaseFragment extends Fragment implements OnHttpResponseListener {

    /**
     * This is the host activity, set in onCreateView; it is null before that call.
     */
    protected FragmentActivity context = null;
    protected View view = null;
    /**
     * The inflater and container are kept from onCreateView so setContentView can inflate against
     * the same parent.
     */
    private LayoutInflater inflater;
    private ViewGroup container;

    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        this.inflater = inflater;
        this.container = container;
        // If the subclass never called setContentView, this returns null, the fragment has no UI,
        // and onViewCreated is not called.
        return view;
    }

    public void setContentView(int layoutResID) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself; the container only supplies layout params.
        view = inflater.inflate(layoutResID, container, false);
    }

    public <V extends View> V findView(int id) {
        // This is valid only after setContentView; before that, view is null and this throws
        // NullPointerException.
        return view.findViewById(id);
    }

    public abstract void initView();

    public abstract void initData();

    public abstract void initEvent();

    /**
     * Called when the page is visible and its view exists; subclasses load their data here.
     */
    protected void lazyLoad() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This covers a page that was marked visible before its view existed.
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This covers a page that becomes visible after its view exists; each later switch back to
        // visible triggers lazyLoad again.
        if (isVisibleToUser && getView() != null) {
            lazyLoad();
        }
    }

    public void toActivity(Intent intent) {
        toActivity(intent, -1);
    }

    /**
     * Started through the fragment, so this fragment's onActivityResult gets the result.
     */
    public void toActivity(Intent intent, int requestCode) {
        if (requestCode < 0) {
            startActivity(intent);
        } else {
            startActivityForResult(intent, requestCode);
        }
    }

    public void showProgressDialog(int stringResId) {
        // Only the first call builds the dialog, on the host activity; later calls reuse it with a
        // new message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(getString(stringResId));
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        dismissProgressDialog();
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }
}
