/*
 * Wraps a vertical RecyclerView in a swipe-refresh layout and reports two events to one registered
 * callback. A downward swipe calls onPullDown, and the list coming to rest with its final item
 * visible calls onPullUp. The scroll listener records the last visible position on every scroll
 * and checks it once scrolling goes idle. Loading more is offered only in Mode.BOTH and never
 * while a refresh is running. mode starts unset, so loading more stays off until
 * setMode(Mode.BOTH) is called.
 */
package com.hk1949.doctor.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class PullToRefreshRecyclerView extends SwipeRefreshLayout {

    public interface OnPullCallBack {
        void onPullUp();

        void onPullDown();
    }
    private RecyclerView recyclerView;
    /**
     * 目前最后一个可视的条目下标
     */
    int lastVisibleItem = 0;
    /**
     * Null until setOnPullCallBack is called; both events are skipped while it is null.
     */
    OnPullCallBack onPullCallBack;

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * Null by default, which canPullUp treats the same as PULL_DOWN.
     */
    Mode mode;

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PullToRefreshRecyclerView(Context context) {
        super(context);
        init();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public boolean canPullUp() {
        return mode == Mode.BOTH;
    }

    private void init() {
        recyclerView = new RecyclerView(getContext());
        recyclerView.setVerticalScrollBarEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // An adapter must be set before the list scrolls, since the check reads its item
                // count.
                super.onScrollStateChanged(recyclerView, newState);
                //滑动停止且最后一个条目可见时加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE && ((lastVisibleItem + 1) == recyclerView.getAdapter().getItemCount()))
                    if (!isRefreshing() && canPullUp() && onPullCallBack != null) {
                        // Example: with 20 items, last visible position 19 gives 19 + 1 = 20 and
                        // the load fires when scrolling stops; at position 18 it does not.
                        onPullCallBack.onPullUp();
                    }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Updated on every scroll so the idle check sees where the list came to rest; the
                // cast holds because init installs a LinearLayoutManager.
                super.onScrolled(recyclerView, dx, dy);
                //当前显示的最后一个item的position
                lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            }

        });
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Added as the layout's only child, which SwipeRefreshLayout watches for the swipe
        // gesture.
        addView(recyclerView);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // This class never clears the refresh state, so ending the spinner with
                // setRefreshing(false) is left to the callback's owner.
                if (onPullCallBack != null) {
                    onPullCallBack.onPullDown();
                }
            }
        });
    }

    public void setOnPullCallBack(OnPullCallBack cb) {
        this.onPullCallBack = cb;
    }

    public enum Mode {
        BOTH, PULL_DOWN
    }

}
