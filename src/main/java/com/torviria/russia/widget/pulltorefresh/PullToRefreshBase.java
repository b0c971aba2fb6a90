package com.torviria.russia.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.torviria.russia.R;

/**
 * A container holding one refreshable view. Dragging down while that view is at its top and
 * releasing past a threshold shows the refresh indicator and calls onPullDownToRefresh.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {
    private final T mRefreshableView;
    private final int mTouchSlop;
    private final float mPullDistance;
    private OnRefreshListener2 mListener;
    private View mEmptyView;
    private float mDownY;
    private boolean mPulling;
    private boolean mRefreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullDistance = 60 * getResources().getDisplayMetrics().density;
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its very top, so a downward drag is a pull. */
    protected abstract boolean isReadyForPull();

    /** Shows the indicator with the given text, or hides it for 0. */
    protected abstract void showIndicator(int textRes);

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener2 listener) {
        mListener = listener;
    }

    /** Shows the refreshing indicator only; the caller starts the load itself. */
    public void setRefreshing() {
        mRefreshing = true;
        showIndicator(R.string.pull_refreshing);
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        showIndicator(0);
    }

    /** Shows the view over the refreshable view; null removes the current one. */
    public void setEmptyView(View emptyView) {
        if (mEmptyView != null) removeView(mEmptyView);
        mEmptyView = emptyView;
        if (emptyView != null) {
            addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = e.getY();
            mPulling = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && !mRefreshing && !mPulling
                && e.getY() - mDownY > mTouchSlop && isReadyForPull()) {
            mPulling = true;
            showIndicator(R.string.pull_to_refresh);
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!mPulling) return false;
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mPulling = false;
            if (action == MotionEvent.ACTION_UP && e.getY() - mDownY > mPullDistance) {
                setRefreshing();
                if (mListener != null) mListener.onPullDownToRefresh();
            } else {
                showIndicator(0);
            }
        }
        return true;
    }

    public interface OnRefreshListener2 {
        void onPullDownToRefresh();

        void onPullUpToRefresh();
    }
}
