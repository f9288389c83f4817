/*
 * Shows the doctor's account balance and a paged list of income records from the private doctor
 * order query. The first page loads in onCreate behind a progress dialog. Pulling down reloads
 * page 1 and replaces the list; pulling up requests the next page and appends it. The refresh
 * listener and the response callbacks share mPageNo and mNeedClear, which decide whether to clear
 * the list and whether to step the page back after a failure. Tapping the balance opens
 * MyIncomeActivity.
 */
package com.hk1949.doctor.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hk1949.doctor.R;
import com.hk1949.doctor.business.params.PrivateOrderParamCreator;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.model.Income;
import com.hk1949.doctor.network.http.url.PrivateOrderUrl;
import com.hk1949.doctor.ui.activity.NewBaseActivity;
import com.hk1949.doctor.ui.adapter.my.MyIncomeAdapter;
import com.hk1949.doctor.ui.view.CommonTitle;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.request.JsonRequestProxy;

import java.util.ArrayList;
import java.util.List;

public class MyIncome01Activity extends NewBaseActivity {

    private CommonTitle mCtTitle;
    private PullToRefreshListView mLvIncome;
    private TextView mTvBalance;
    private LinearLayout mLlBalance;
    private TextView mTvIncomeDetailLabel;
    private LinearLayout mLlEmpty;

    private JsonRequestProxy mRqIncome;

    private MyIncomeAdapter mMyIncomeAdapter;
    private List<Income> mIncomes;

    /**
     * Pages count from 1, and every request asks for PAGE_COUNT rows.
     */
    private static final int FIRST_PAGE_NO = 1;
    private static final int PAGE_COUNT = 20;
    /**
     * The page most recently requested; it is advanced before a pull-up request and rolled back if
     * that request fails.
     */
    private int mPageNo = FIRST_PAGE_NO;

    /**
     * True only for a pull-down reload, which makes onResult clear the list first; the first load
     * and pull-ups leave it false and append.
     */
    private boolean mNeedClear = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_income_01);
        initView();
        initValue();
        initEvent();
        initRequest();
        showProgressDialog("加载中...");
        rqIncome(mPageNo);
    }

    @Override
    protected void initView() {
        mCtTitle = (CommonTitle) findViewById(R.id.ct_title);
        mLlBalance = (LinearLayout) findViewById(R.id.ll_balance);
        mTvIncomeDetailLabel = (TextView) findViewById(R.id.tv_income_detail_label);
        mLvIncome = (PullToRefreshListView) findViewById(R.id.lv_income);
        mLlEmpty = (LinearLayout) findViewById(R.id.ll_empty);
        mLvIncome.setEmptyView(mLlEmpty);
        mTvBalance = (TextView) findViewById(R.id.tv_balance);
    }

    @Override
    protected void initValue() {
        mIncomes = new ArrayList<>();
        mMyIncomeAdapter = new MyIncomeAdapter(MyIncome01Activity.this, mIncomes);
        mLvIncome.setAdapter(mMyIncomeAdapter);
        // Falls back to "0.00" when the cached balance is null or empty; it is read once here, so
        // it does not change while the screen stays open.
        mTvBalance.setText(StringUtil.isNull(mUserManager.getAccountBalance())?"0.00":mUserManager.getAccountBalance());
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

        mLlBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyIncome01Activity.this, MyIncomeActivity.class));
            }
        });

        mLvIncome.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Set before the request goes out so that onResult drops the old rows; after pages
                // 1 to 3 (60 rows), a pull-down leaves only page 1's rows.
                mNeedClear = true;
                mLvIncome.setRefreshing();
                mPageNo = FIRST_PAGE_NO;
                rqIncome(mPageNo);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mNeedClear = false;
                mLvIncome.setRefreshing();
                // With page 2 loaded, a pull-up requests page 3; if that fails, onResponseError
                // puts mPageNo back to 2.
                mPageNo += 1;
                rqIncome(mPageNo);
            }
        });

    }

    @Override
    protected void initRequest() {
        mRqIncome = new JsonRequestProxy(MyIncome01Activity.this,
                PrivateOrderUrl.queryPrivateDoctorOrder(mUserManager.getToken()));
        mRqIncome.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
            }

            @Override
            public void onResponseError(String erroMessage) {
                hideProgressDialog();
                // A failed pull-up steps the page number back, so the same page is asked for again.
                if (!mNeedClear && mPageNo > FIRST_PAGE_NO) {
                    mPageNo -= 1;
                }
                // Stops the pull animation only if one is running; the first load shows the
                // progress dialog instead.
                if (mLvIncome.isRefreshing()) {
                    mLvIncome.onRefreshComplete();
                }
                // Uses a fixed network message when the server's error text is null or empty.
                ToastFactory.showToast(MyIncome01Activity.this, com.hk1949.doctor.utils.StringUtil.isNull(erroMessage) ? "网络不好，请重试!" : erroMessage);
            }

            @Override
            public void onResponseLocal(String response) {

            }

            @Override
            public void onResult(String response) {
                hideProgressDialog();
                // The refresh indicator is stopped before the result is checked, so it ends even
                // when the result is not "success".
                if (mLvIncome.isRefreshing()) {
                    mLvIncome.onRefreshComplete();
                }
                String rs = mDataParser.getValue(response, "result", String.class);
                if ("success".equals(rs)) {
                    String datas = mDataParser.getValue(response, "data", String.class);
                    // The rows sit one level deeper, under data.objectList.
                    String arrStr = mDataParser.getValue(datas, "objectList", String.class);
                    if (mNeedClear) {
                        mIncomes.clear();
                    }
                    Log.e("WR mIncomes page",""+mPageNo);
                    Log.e("WR mIncomes AAA",""+mIncomes.size());
                    // Appends to whatever is kept; after a pull-down clear, the list holds only
                    // the page just received.
                    mIncomes.addAll(mDataParser.parseList(arrStr, Income.class));
                    Log.e("WR mIncomes BBB",""+mIncomes.size());
                    mMyIncomeAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void rqIncome(int pageNo) {
        // Cancels the earlier request on this proxy, then posts the doctor id, page number and
        // PAGE_COUNT as built by PrivateOrderParamCreator.
        mRqIncome.cancel();
        mRqIncome.post(
                mDataParser.toDataStr(
                        PrivateOrderParamCreator.queryIncomeList(mUserManager.getDoctorIdNo(),
                        pageNo, PAGE_COUNT)));
    }
}
