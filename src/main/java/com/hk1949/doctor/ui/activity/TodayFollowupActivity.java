/*
 * Lists the current doctor's follow-up records for today, twenty per page, in a pull-to-refresh
 * list. onCreate wires views, adapter, listeners and one reusable request, then loads page 1
 * behind a progress dialog. Pull-down reloads from page 1 and replaces the list; pull-up asks for
 * the next page and appends it. mPageNo and mNeedClear are set by the refresh listener before each
 * request and read by the response callbacks, which use them to replace, append or step the page
 * back.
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
import com.hk1949.doctor.business.params.DoctorPrivateRecordParamCreator;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.followup.FollowUpActivity;
import com.hk1949.doctor.model.Followup;
import com.hk1949.doctor.network.http.url.DoctorPrivateRecordUrl;
import com.hk1949.doctor.ui.adapter.TodayFollowupAdapter;
import com.hk1949.doctor.ui.view.CommonTitle;
import com.hk1949.doctor.utils.CalendarUtil;
import com.hk1949.request.JsonRequestProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TodayFollowupActivity extends NewBaseActivity {

    private static final int PAGE_COUNT = 20;
    private static final int FIRST_PAGE_NO = 1;

    private CommonTitle mCtTitle;
    private PullToRefreshListView mLvTodayFollowup;
    private LinearLayout mLlEmpty;
    /**
     * Shared by reference with TodayFollowupAdapter. It is only cleared and appended to, so the
     * adapter never needs a new list.
     */
    private List<Followup> mFollowups = new ArrayList<>();
    private TodayFollowupAdapter mTodayFollowupAdapter;
    private int mPageNo = FIRST_PAGE_NO;

    /**
     * True only for a pull-down reload. onResult then clears the list before adding, and a failure
     * leaves mPageNo alone because it is already page 1.
     */
    private boolean mNeedClear = false;

    private JsonRequestProxy mRqTodayFollowup;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_followup);
        initView();
        initValue();
        initEvent();
        // initRequest must run before rqTodayFollowup, because the request proxy is created there.
        initRequest();

        showProgressDialog("加载中...");
        rqTodayFollowup(mPageNo);
    }

    @Override
    protected void initView() {
        mCtTitle = (CommonTitle) findViewById(R.id.ct_title);
        mLvTodayFollowup = (PullToRefreshListView) findViewById(R.id.lv_today_followup);
        mLlEmpty = (LinearLayout) findViewById(R.id.ll_empty);
        mLvTodayFollowup.getRefreshableView().setEmptyView(mLlEmpty);
    }

    @Override
    protected void initValue() {
        mTodayFollowupAdapter = new TodayFollowupAdapter(this, mFollowups);
        mLvTodayFollowup.setAdapter(mTodayFollowupAdapter);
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
        mLvTodayFollowup.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Set before the request so the callbacks know this reply replaces the list.
                mNeedClear = true;
                mLvTodayFollowup.setRefreshing();
                mPageNo = FIRST_PAGE_NO;
                rqTodayFollowup(mPageNo);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mNeedClear = false;
                mLvTodayFollowup.setRefreshing();
                // The page is advanced before the request and is stepped back if the request
                // fails.
                mPageNo++;
                rqTodayFollowup(mPageNo);
            }
        });
        mLvTodayFollowup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The smaller of position and row id is used as the index into mFollowups. For
                // example, position 3 with id 2 opens the record at index 2.
                int index = Math.min(position, (int) id);
                Intent intent = new Intent(TodayFollowupActivity.this, FollowUpActivity.class);
                intent.putExtra("key_followup", (Serializable) mFollowups.get(index));
                startActivity(intent);
            }
        });
    }


    @Override
    protected void initRequest() {
        // The token is read once here and built into the URL, so every later page request reuses
        // it.
        mRqTodayFollowup = new JsonRequestProxy(this, DoctorPrivateRecordUrl.doctorPrivateRecordQuery(mUserManager.getToken()));
        mRqTodayFollowup.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseError(String erroMessage) {
                hideProgressDialog();
                // Ends the pull animation on either outcome. The first load isn't a pull, so for
                // it only the dialog is hidden.
                if (mLvTodayFollowup.isRefreshing()) {
                    mLvTodayFollowup.onRefreshComplete();
                }
                ToastFactory.showToast(TodayFollowupActivity.this, StringUtil.isNull(erroMessage) ? "网络不好，请重试!" : erroMessage);
                // Only a failed pull-up undoes its increment. At page 3 a pull-up asks for page 4,
                // and an error sets mPageNo back to 3; the page never drops below 1.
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

                if (mLvTodayFollowup.isRefreshing()) {
                    mLvTodayFollowup.onRefreshComplete();
                }

                // A reply counts as success only when its "result" field is exactly "success"; the
                // rows sit in data.objectList.
                String result = mDataParser.getValue(response, "result", String.class);
                if ("success".equals(result)) {
                    String data = mDataParser.getValue(response, "data", String.class);
                    String arrStr = mDataParser.getValue(data, "objectList", String.class);
                    // On the first load mNeedClear is still false, but the list is empty, so
                    // appending gives the same result as replacing.
                    if (mNeedClear) {
                        mFollowups.clear();
                    }
                    mFollowups.addAll(mDataParser.parseList(arrStr, Followup.class));
                    mTodayFollowupAdapter.notifyDataSetChanged();
                } else if (!mNeedClear && mPageNo > FIRST_PAGE_NO) {
                    mPageNo--;
                }
            }
        });
    }

    /**
     * Each call asks for the range from the start to the end of the current day, with pageNo and
     * 20 rows per page. The day is read from the clock at call time. Cancelling first drops any
     * request still pending on this proxy.
     */
    private void rqTodayFollowup(int pageNo) {
        mRqTodayFollowup.cancel();
        mRqTodayFollowup.post(mDataParser.toDataStr(DoctorPrivateRecordParamCreator.
                createQueryParams(mUserManager.getDoctorIdNo(),
                        CalendarUtil.getBeginOfDayInMills(Calendar.getInstance()),
                        CalendarUtil.getEndOfDayInMills(Calendar.getInstance()), pageNo, PAGE_COUNT)));
    }

}
