/*
 * Small working replacement for the Android-PullToRefresh library, written from this app's
 * callers: a vertical drag past the top of the content (pull down) or past its end (pull up)
 * calls the refresh listener for that end, as the mode allows (set in code, or by the layout's
 * ptrMode attribute).
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Unlike the library, there is no MANUAL_REFRESH_ONLY mode here.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final int mTouchSlop;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mListener;
    private OnRefreshListener2<T> mListener2;
    private boolean mRefreshing;
    private float mDownY;
    private int mPulling; // 1 from the start, -1 from the end, 0 none

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            // the layout's ptrMode: disabled, pullFromStart, pullFromEnd or both, in that order
            if ("ptrMode".equals(attrs.getAttributeName(i))) {
                mMode = Mode.values()[attrs.getAttributeIntValue(i, 1)];
            }
        }
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public Mode getMode() {
        return mMode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener2 = listener;
    }

    /** Marks a refresh as running; the listener is not called. */
    public void setRefreshing() {
        setRefreshingState(true);
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void onRefreshComplete() {
        setRefreshingState(false);
    }

    /** Shows or hides the "loading" hint of the subclass. */
    protected void setRefreshingState(boolean refreshing) {
        // Only the flag is kept here, unlike the library, which also shows and scrolls to the
        // loading layout at the pulled end.
        mRefreshing = refreshing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mPulling = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mDownY;
                if (!mRefreshing && Math.abs(dy) > mTouchSlop) {
                    if (dy > 0 && mMode.allowsStart() && !mRefreshableView.canScrollVertically(-1)) {
                        mPulling = 1;
                    } else if (dy < 0 && mMode.allowsEnd() && !mRefreshableView.canScrollVertically(1)) {
                        mPulling = -1;
                    }
                }
                break;
            default:
                break;
        }
        return mPulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mPulling == 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            int pulled = mPulling;
            mPulling = 0;
            // A release counts as a refresh once the finger is more than four touch slops from
            // where it went down, unlike the library, which needs the pull to pass the loading
            // layout's height and moves the content with the finger.
            if (Math.abs(event.getY() - mDownY) > 4 * mTouchSlop) {
                refresh(pulled > 0);
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            mPulling = 0;
        }
        return true;
    }

    private void refresh(boolean fromStart) {
        setRefreshingState(true);
        if (mListener != null) {
            mListener.onRefresh(this);
        }
        if (mListener2 != null) {
            if (fromStart) {
                mListener2.onPullDownToRefresh(this);
            } else {
                mListener2.onPullUpToRefresh(this);
            }
        }
    }
}
