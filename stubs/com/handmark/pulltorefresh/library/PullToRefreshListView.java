/*
 * Small working replacement for the Android-PullToRefresh library: the pull-to-refresh ListView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {
    private TextView mHeader;
    private TextView mFooter;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        mHeader = loadingRow(context);
        mFooter = loadingRow(context);
        listView.addHeaderView(mHeader, null, false);
        listView.addFooterView(mFooter, null, false);
        return listView;
    }

    private static TextView loadingRow(Context context) {
        TextView row = new TextView(context);
        row.setText("正在加载...");
        row.setGravity(Gravity.CENTER);
        row.setPadding(0, 24, 0, 24);
        row.setVisibility(View.GONE);
        return row;
    }

    @Override
    protected void setRefreshingState(boolean refreshing) {
        super.setRefreshingState(refreshing);
        int visibility = refreshing ? View.VISIBLE : View.GONE;
        // Both rows appear whichever end was pulled, unlike the library, which shows only the
        // loading layout at the pulled end.
        mHeader.setVisibility(visibility);
        mFooter.setVisibility(visibility);
    }
}
