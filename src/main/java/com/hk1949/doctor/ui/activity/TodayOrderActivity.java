/*
 * Shows today's private-doctor orders for the signed-in doctor in a pull-to-refresh list, 20 at a
 * time, and opens OrderDetailActivity for a tapped order. After the init steps, onCreate shows a
 * progress dialog and requests page 1. The refresh listener sets mPageNo and mNeedClear before
 * each request. The single response listener reads them to replace the list on pull-down, append
 * on pull-up, or roll back a failed pull-up page.
 */
package com.hk1949.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hk1949.doctor.R;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.business.params.PrivateOrderParamCreator;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.model.Order;
import com.hk1949.doctor.network.http.url.PrivateOrderUrl;
import com.hk1949.doctor.ui.adapter.TodayOrderAdapter;
import com.hk1949.doctor.ui.view.CommonTitle;
import com.hk1949.doctor.utils.CalendarUtil;
import com.hk1949.request.JsonRequestProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 今日订单
 */
public class TodayOrderActivity extends NewBaseActivity {

    private static final int PAGE_COUNT = 20;
    private static final int FIRST_PAGE_NO = 1;

    private CommonTitle mCtTitle;
    private PullToRefreshListView mLvTodayOrder;
    private LinearLayout mLlEmpty;
    /**
     * The adapter holds this same list object. Every change is made in place and followed by
     * notifyDataSetChanged.
     */
    private List<Order> mTodayOrders = new ArrayList<>();
    private TodayOrderAdapter mTodayOrderAdapter;
    private int mPageNo = FIRST_PAGE_NO;

    /**
     * Starts false, so the first load appends to the empty list. Pull-down sets it true and
     * pull-up sets it false before each request.
     */
    private boolean mNeedClear = false;

    private JsonRequestProxy mRqTodayOrder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_order);
        initView();
        initValue();
        initEvent();
        initRequest();

        showProgressDialog("加载中...");
        rqTodayOrder(mPageNo);
    }

    @Override
    protected void initView() {
        mCtTitle = (CommonTitle) findViewById(R.id.ct_title);
        mLvTodayOrder = (PullToRefreshListView) findViewById(R.id.lv_today_order);
        mLlEmpty = (LinearLayout) findViewById(R.id.ll_empty);
        // The empty view is attached to the inner ListView, so ll_empty appears whenever the
        // adapter has no orders.
        mLvTodayOrder.getRefreshableView().setEmptyView(mLlEmpty);
    }

    @Override
    protected void initValue() {
        mTodayOrderAdapter = new TodayOrderAdapter(this, mTodayOrders);
        mLvTodayOrder.setAdapter(mTodayOrderAdapter);
    }

    @Override
    protected void initEvent() {
        mCtTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        mLvTodayOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, a tap reported with position 4 and id 3 reads mTodayOrders at index
                // 3, the smaller of the two.
                int index = Math.min(position, (int) id);
                Intent intent = new Intent(TodayOrderActivity.this, OrderDetailActivity.class);
                intent.putExtra("key_order", (Serializable) mTodayOrders.get(index));
                startActivity(intent);
            }
        });
        mLvTodayOrder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mNeedClear = true;
                mLvTodayOrder.setRefreshing();
                // Page 1 is requested again, and mNeedClear makes the reply replace every order
                // loaded so far.
                mPageNo = FIRST_PAGE_NO;
                rqTodayOrder(mPageNo);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mNeedClear = false;
                mLvTodayOrder.setRefreshing();
                // mPageNo grows on every pull up, steps back when the page fails, and resets on
                // pull down.
                mPageNo++;
                rqTodayOrder(mPageNo);
            }
        });
    }

    @Override
    protected void initRequest() {
        // The proxy and its token-bearing URL are built once; each page request reuses them and
        // only the posted body changes.
        mRqTodayOrder = new JsonRequestProxy(this, PrivateOrderUrl.queryPrivateDoctorOrder(mUserManager.getToken()));
        mRqTodayOrder.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseError(String erroMessage) {
                hideProgressDialog();
                if (mLvTodayOrder.isRefreshing()) {
                    mLvTodayOrder.onRefreshComplete();
                }
                // An empty error message falls back to a generic "retry" toast.
                ToastFactory.showToast(TodayOrderActivity.this, StringUtil.isNull(erroMessage) ? "网络不好，请重试!" : erroMessage);
                // mNeedClear true means a pull-down, whose page is already 1, so nothing is
                // undone. After a pull-up from page 2 to 3 fails, mPageNo returns to 2.
                if (!mNeedClear && mPageNo > FIRST_PAGE_NO) {
                    mPageNo--;
                }
            }

            @Override
            public void onResponseLocal(String response) {

            }

            @Override
            public void onResponseSuccess(String response) {

            }

            @Override
            public void onResult(String response) {
                hideProgressDialog();

                if (mLvTodayOrder.isRefreshing()) {
                    mLvTodayOrder.onRefreshComplete();
                }

                // A reply whose result isn't "success" is handled like an error for paging, but it
                // shows no toast and keeps the current list.
                String result = mDataParser.getValue(response, "result", String.class);
                if ("success".equals(result)) {
                    String data = mDataParser.getValue(response, "data", String.class);
                    String arrStr = mDataParser.getValue(data, "objectList", String.class);
                    if (mNeedClear) {
                        mTodayOrders.clear();
                    }
                    // Orders parsed from data.objectList are added after any existing ones.
                    mTodayOrders.addAll(mDataParser.parseList(arrStr, Order.class));
                    mTodayOrderAdapter.notifyDataSetChanged();
                } else if (!mNeedClear && mPageNo > FIRST_PAGE_NO) {
                    mPageNo--;
                }
            }
        });
    }

    /**
     * The time window is rebuilt from the clock on every call, from the start to the end of today.
     * So a request made after midnight covers the new day.
     */
    private void rqTodayOrder(final int pageNo) {
        mRqTodayOrder.cancel();
        mRqTodayOrder.post(mDataParser.toDataStr(PrivateOrderParamCreator.
                createQueryParams(mUserManager.getDoctorIdNo(),
                        CalendarUtil.getBeginOfDayInMills(Calendar.getInstance()),
                        CalendarUtil.getEndOfDayInMills(Calendar.getInstance()), pageNo, PAGE_COUNT)));
    }

}
