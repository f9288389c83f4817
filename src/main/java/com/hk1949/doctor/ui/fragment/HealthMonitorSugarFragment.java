/*
 * Shows a doctor's paged list of blood-sugar measurements, with search, pull-down refresh and
 * pull-up paging, and opens an analysis screen for a tapped record. Resume, search, pull-down and
 * pull-up each set mPageNo and mNeedClear, then call rqBloodSugar, which posts through the single
 * JsonRequestProxy built in initRequest. The response listener uses mNeedClear to either replace
 * or extend mSugarMeasures, the list backing the adapter. It calls undoPullUpPage on any failure
 * so a failed pull-up can be retried for the same page.
 */
package com.hk1949.doctor.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hk1949.doctor.R;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.model.SugarMeasure;
import com.hk1949.doctor.mysign.device.BSDataAnalysisActivity;
import com.hk1949.doctor.network.http.url.BloodSugarUrl;
import com.hk1949.doctor.ui.adapter.HealthMonitorSugarAdapter;
import com.hk1949.doctor.utils.KeyBoardUtil;
import com.hk1949.request.JsonRequestProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HealthMonitorSugarFragment extends
        HealthMonitorDataFragment {
    /**
     * Number of records asked for per page; sent as pageCount.
     */
    private static final int PAGE_COUNT = 20;
    private static final int FIRST_PAGE_NO = 1;

    private List<SugarMeasure> mSugarMeasures;
    private PullToRefreshListView mLvDatas;
    private ImageView mIvSearch;
    private EditText mEtSearchContent;
    private JsonRequestProxy mRqSugar;
    private HealthMonitorSugarAdapter mHealthMonitorSugarAdapter;
    private LinearLayout mLlEmpty;

    /**
     * Page most recently requested; pull-up raises it before the request and undoPullUpPage lowers
     * it again on failure.
     */
    private int mPageNo = FIRST_PAGE_NO;

    /**
     * Chooses, when a success arrives, between clearing the list first (first page) and appending
     * (pull-up); set by each trigger before it posts.
     */
    private boolean mNeedClear = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_health_monitor_sugar, container, false);
        // initView must run first because initValue sets the adapter on the list it finds, and
        // initEvent needs that adapter; initRequest must finish before onResume posts the first
        // request.
        initView(rootView);
        initValue();
        initEvent();
        initRequest();
        return rootView;
    }

    @Override
    public String getTitle() {
        return "血糖";
    }


    @Override
    public void onResume() {
        super.onResume();
        // Coming back to this screen empties the list and refetches the first page.
        mNeedClear = true;
        mPageNo = FIRST_PAGE_NO;
        rqBloodSugar(mPageNo);
    }

    @Override
    protected void initView(View rootView) {
        mLlEmpty = (LinearLayout) rootView.findViewById(R.id.ll_empty);
        mLvDatas = (PullToRefreshListView)
                rootView.findViewById(R.id.lv_health_monitor);
        // The empty layout appears in place of the list whenever the adapter holds no rows.
        mLvDatas.getRefreshableView().setEmptyView(mLlEmpty);
        mEtSearchContent = (EditText)
                rootView.findViewById(R.id.et_search_content);
        mIvSearch = (ImageView)
                rootView.findViewById(R.id.iv_search);
    }

    @Override
    protected void initValue() {
        // The adapter shares this list, so later responses clear or extend it in place and then
        // notify the adapter.
        mSugarMeasures = new ArrayList<>();
        mHealthMonitorSugarAdapter = new HealthMonitorSugarAdapter
                (getActivity(), mSugarMeasures);
        mLvDatas.setAdapter(mHealthMonitorSugarAdapter);
    }

    @Override
    protected void initEvent() {
        mIvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtil.hideKeyboard(getActivity());
                mPageNo = FIRST_PAGE_NO;
                mNeedClear = true;
                rqBloodSugar(mPageNo);
            }
        });
        mHealthMonitorSugarAdapter.setOnMonitorSugarEventListener
                (new HealthMonitorSugarAdapter.OnMonitorSugarEventListener() {
                    @Override
                    public void onClickSugarData(SugarMeasure sugarMeasure) {
                        // Only the person info of the tapped measurement is passed on, under the
                        // key_person extra.
                        Intent intent = new Intent(getActivity(), BSDataAnalysisActivity.class);
                        intent.putExtra("key_person",
                                sugarMeasure.getPersonInfo());
                        startActivity(intent);
                    }
                });
        mLvDatas.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mNeedClear = true;
                mLvDatas.setRefreshing();
                mPageNo = FIRST_PAGE_NO;
                rqBloodSugar(mPageNo);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mNeedClear = false;
                mLvDatas.setRefreshing();
                mPageNo++;
                rqBloodSugar(mPageNo);
            }
        });
    }

    @Override
    protected void initRequest() {
        // The token is taken once here and kept in the request URL for all later posts from this
        // view.
        mRqSugar = new JsonRequestProxy(getActivity(), BloodSugarUrl.queryBloodSugar(mUserManager.getToken()));
        mRqSugar.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {

            }

            @Override
            public void onResponseError(String erroMessage) {
                // Stops the spinner that a pull-down or pull-up started before reporting the
                // error.
                if (mLvDatas.isRefreshing()) {
                    mLvDatas.onRefreshComplete();
                }
                undoPullUpPage();
                // Shows the server's message, or a generic network message when StringUtil.isNull
                // reports it as missing.
                ToastFactory.showToast(getActivity(),
                        StringUtil.isNull(erroMessage) ? "网络不好，请重试!" : erroMessage);
            }

            @Override
            public void onResponseLocal(String response) {

            }

            @Override
            public void onResult(String response) {
                if (mLvDatas.isRefreshing()) {
                    mLvDatas.onRefreshComplete();
                }
                // Expects result at the top level and the measurement array under data.objectList,
                // each read out as a string and parsed again.
                String res = mDataParser.getValue(response, "result", String.class);
                if ("success".equals(res)) {
                    String data = mDataParser.getValue(response, "data", String.class);
                    String arrStr = mDataParser.getValue(data, "objectList", String.class);
                    // Search, resume and pull-down replace the rows; pull-up adds the next page
                    // after them.
                    if (mNeedClear) {
                        mSugarMeasures.clear();
                    }
                    mSugarMeasures.addAll(mDataParser.parseList(arrStr, SugarMeasure.class));
                    mHealthMonitorSugarAdapter.notifyDataSetChanged();
                } else {
                    // A non-success result is treated like a network error for paging: a pull-up's
                    // page is given back.
                    undoPullUpPage();
                }
            }
        });

    }

    /**
     * Steps mPageNo back after a failed pull-up so the next pull-up asks for the same page again:
     * a failed request for page 4 returns mPageNo to 3. The lower bound keeps it from going below
     * the first page, and first-page requests, which set mNeedClear, are left alone.
     */
    private void undoPullUpPage() {
        if (!mNeedClear && mPageNo > FIRST_PAGE_NO) {
            mPageNo--;
        }
    }

    private void rqBloodSugar(int pageNo) {
        // The single proxy is shared by all triggers, so any pending request is cancelled before
        // the new page is posted.
        mRqSugar.cancel();
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Reads the current box text on every call, so pull-up pages follow the text as it is now,
        // not as it was at the last search.
        params.put("search", mEtSearchContent.getText().toString());
        params.put("pageCount", PAGE_COUNT);
        params.put("pageNo", pageNo);
        params.put("doctorIdNo", mUserManager.getDoctorIdNo());
        mRqSugar.post(mDataParser.toDataStr(params));
    }
}
