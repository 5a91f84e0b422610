package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for SmartRefreshLayout 1.x: a layout around one content view (the list). Pulling down while the list
 * is at its top refreshes, pulling up while it is at its end loads more; the header/footer made by the static
 * default creators show the state. Used from XML with the list as its only child.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private final View mHeader, mFooter;
    private View mContent;
    private int[] mColorIds;
    private int mState = IDLE;
    private boolean mEnableRefresh = true, mEnableLoadMore = true, mNoMoreData;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private final int mTouchSlop, mTrigger;
    private float mDownY;
    private int mDrag; // 1 pulling down, -1 pulling up, 0 none

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTrigger = (int) (60 * getResources().getDisplayMetrics().density);
        mHeader = sHeaderCreator != null ? sHeaderCreator.createRefreshHeader(context, this).getView() : new ClassicsHeader(context);
        mFooter = sFooterCreator != null ? sFooterCreator.createRefreshFooter(context, this).getView() : new ClassicsFooter(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = getChildAt(0);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
        applyColors();
    }

    @Override
    public void setPrimaryColorsId(int... colorIds) {
        mColorIds = colorIds;
        applyColors();
    }

    private void applyColors() {
        if (mColorIds == null || mHeader == null || mFooter == null) return;
        for (View v : new View[]{mHeader, mFooter}) {
            if (mColorIds.length > 0) v.setBackgroundColor(ContextCompat.getColor(getContext(), mColorIds[0]));
            if (mColorIds.length > 1 && v instanceof TextView) {
                ((TextView) v).setTextColor(ContextCompat.getColor(getContext(), mColorIds[1]));
            }
        }
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    @Override
    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }

    @Override
    public boolean autoRefresh() {
        // This refresh starts at once, with no animation, where the library first animates the
        // header into view.
        if (mState != IDLE || !mEnableRefresh) return false;
        startRefresh();
        return true;
    }

    private void startRefresh() {
        mState = REFRESHING;
        mNoMoreData = false;
        show(mHeader, "正在刷新...");
        // With no refresh listener the refresh ends at once here; the library instead finishes it
        // by itself after about three seconds.
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
        else finishRefresh();
    }

    private void startLoadMore() {
        mState = LOADING;
        show(mFooter, "正在加载...");
        // With no load-more listener the load ends at once here; the library instead finishes it
        // by itself after about two seconds.
        if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
        else finishLoadMore();
    }

    @Override
    public void finishRefresh() {
        if (mState != REFRESHING) return;
        mState = IDLE;
        // The header is hidden at once here, where the library animates it back out of sight.
        mHeader.setVisibility(GONE);
    }

    @Override
    public void finishLoadMore() {
        if (mState != LOADING) return;
        mState = IDLE;
        mFooter.setVisibility(GONE);
    }

    @Override
    public void finishLoadMoreWithNoMoreData() {
        mNoMoreData = true;
        finishLoadMore();
    }

    private void show(View v, String text) {
        v.setVisibility(VISIBLE);
        v.bringToFront();
        if (v instanceof TextView) ((TextView) v).setText(text);
    }

    /** Which pull a move of dy starts: down only at the list's top, up only at its end. */
    private int direction(float dy) {
        if (mContent == null) return 0;
        if (dy > mTouchSlop && mEnableRefresh && !mContent.canScrollVertically(-1)) return 1;
        if (dy < -mTouchSlop && mEnableLoadMore && !mContent.canScrollVertically(1)) return -1;
        return 0;
    }

    /**
     * Pulls are seen here only through touch interception; the library also takes them from nested
     * scrolling of the list.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (mState != IDLE) return false;
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = e.getY();
            mDrag = 0;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            mDrag = direction(e.getY() - mDownY);
        }
        return mDrag != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mState != IDLE) return true;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = e.getY();
                mDrag = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - mDownY;
                if (mDrag == 0) mDrag = direction(dy);
                if (mDrag != 0) pull(mDrag > 0 ? Math.max(dy, 0) / 2 : Math.min(dy, 0) / 2);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release(e.getActionMasked() == MotionEvent.ACTION_UP);
                break;
        }
        return true;
    }

    private void pull(float offset) {
        mContent.setTranslationY(offset);
        boolean far = Math.abs(offset) >= mTrigger;
        if (mDrag > 0) {
            show(mHeader, far ? "释放立即刷新" : "下拉可以刷新");
        } else {
            show(mFooter, mNoMoreData ? "没有更多数据了" : far ? "释放立即加载" : "上拉加载更多");
        }
    }

    private void release(boolean up) {
        if (mDrag == 0) return;
        boolean far = up && Math.abs(mContent.getTranslationY()) >= mTrigger;
        mContent.setTranslationY(0);
        int drag = mDrag;
        mDrag = 0;
        if (far && drag > 0) {
            startRefresh();
        } else if (far && !mNoMoreData) {
            startLoadMore();
        } else {
            mHeader.setVisibility(GONE);
            mFooter.setVisibility(GONE);
        }
    }
}
