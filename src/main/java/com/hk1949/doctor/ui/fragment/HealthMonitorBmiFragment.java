/*
 * Shows a searchable list of body-fat measurement records for the signed-in doctor, with pull-down
 * refresh and pull-up paging. Every load goes through rqException, which posts the search text,
 * page size, page number and doctor id on a single shared request proxy. The triggers and the
 * response callbacks share the fields mPageNo and mNeedClear. Each trigger sets them before
 * sending, and the callback then replaces or appends rows and steps the page back when a paging
 * request fails. onCreateView has to create the proxy in initRequest before onResume starts its
 * first load.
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
import com.hk1949.doctor.model.BmiMeasure;
import com.hk1949.doctor.mysign.device.BFDataAnalysisActivity;
import com.hk1949.doctor.network.http.url.BmiUrl;
import com.hk1949.doctor.ui.adapter.HealthMonitorBmiAdapter;
import com.hk1949.doctor.utils.KeyBoardUtil;
import com.hk1949.request.JsonRequestProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Function: 体脂监测
 *
 */

public class HealthMonitorBmiFragment extends HealthMonitorDataFragment {
    /**
     * Pages are numbered from 1, and a page number never drops below this value when it is stepped
     * back.
     */
    private static final int FIRST_PAGE_NO = 1;
    /**
     * Sent as the pageCount parameter on every request.
     */
    private static final int PAGE_COUNT = 20;
    private int mPageNo = FIRST_PAGE_NO;

    private PullToRefreshListView mLvDatas;
    private EditText mEtSearchContent;
    private ImageView mIvSearch;
    private LinearLayout mLlEmpty;
    private JsonRequestProxy mRqBmi;
    private List<BmiMeasure> mBmiMeasures;
    private HealthMonitorBmiAdapter mHealthMonitorBmiAdapter;
    /**
     * When true, the next successful response replaces the list. When false, it appends a further
     * page.
     */
    private boolean mNeedClear = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_health_monitor_bmi, container, false);
        initView(rootView);
        initValue();
        initEvent();
        initRequest();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This reloads from the first page and replaces the list with it.
        mPageNo = FIRST_PAGE_NO;
        mNeedClear = true;
        rqException(mPageNo);
    }

    @Override
    protected void initView(View rootView) {
        mLvDatas = (PullToRefreshListView) rootView.findViewById(R.id.lv_health_monitor);
        mEtSearchContent = (EditText) rootView.findViewById(R.id.et_search_content);
        mIvSearch = (ImageView) rootView.findViewById(R.id.iv_search);
        mLlEmpty = (LinearLayout) rootView.findViewById(R.id.ll_empty);
        // The empty layout is shown by the list view whenever the adapter has no rows, for example
        // after a search with no matches.
        mLvDatas.getRefreshableView().setEmptyView(mLlEmpty);
    }

    @Override
    protected void initValue() {
        mBmiMeasures = new ArrayList<>();
        mHealthMonitorBmiAdapter = new HealthMonitorBmiAdapter(getActivity(), mBmiMeasures);
        // Later loads change mBmiMeasures in place and then call notifyDataSetChanged, rather than
        // setting a new adapter.
        mLvDatas.setAdapter(mHealthMonitorBmiAdapter);
    }

    @Override
    protected void initEvent() {
        mIvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A search starts again from page 1 and replaces the current rows.
                KeyBoardUtil.hideKeyboard(getActivity());
                mPageNo = FIRST_PAGE_NO;
                mNeedClear = true;
                rqException(mPageNo);
            }
        });

        mHealthMonitorBmiAdapter.setOnMonitorBmiEventListener(new HealthMonitorBmiAdapter.OnMonitorBmiEventListener() {
            @Override
            public void onClickBmiData(BmiMeasure bmiMeasure) {
                Intent intent = new Intent(getActivity(), BFDataAnalysisActivity.class);
                // Opens the analysis screen for the person on the tapped record, passing that
                // person under the extra "key_person".
                intent.putExtra("key_person", bmiMeasure.getPersonInfo());
                startActivity(intent);
            }
        });

        mLvDatas.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down always reloads page 1 and replaces the list.
                mNeedClear = true;
                mLvDatas.setRefreshing();
                mPageNo = FIRST_PAGE_NO;
                rqException(mPageNo);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-up appends, so failure handling later knows this request may be rolled
                // back.
                mNeedClear = false;
                mLvDatas.setRefreshing();
                // The page number advances before the request is sent and is stepped back if the
                // request fails.
                mPageNo++;
                rqException(mPageNo);
            }
        });
    }

    @Override
    protected void initRequest() {
        mRqBmi = new JsonRequestProxy(getActivity(), BmiUrl.queryBMI(mUserManager.getToken()));
        mRqBmi.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {

            }

            @Override
            public void onResponseError(String erroMessage) {
                // The refresh indicator is stopped on failure as well, so it does not keep
                // spinning.
                if (mLvDatas.isRefreshing()) {
                    mLvDatas.onRefreshComplete();
                }
                // Only a failed append is rolled back. For example, with pages 1 and 2 loaded, a
                // pull-up sends page 3 and a failure returns mPageNo to 2, so the next pull asks
                // for page 3 again. A failed reload leaves mPageNo at 1.
                if (!mNeedClear && mPageNo > FIRST_PAGE_NO) {
                    mPageNo--;
                }
                // An empty or null error message is replaced by a general network-retry message.
                ToastFactory.showToast(getActivity(), StringUtil.isNull(erroMessage) ? "网络不好，请重试!" : erroMessage);
            }

            @Override
            public void onResponseLocal(String response) {

            }

            @Override
            public void onResult(String response) {
                if (mLvDatas.isRefreshing()) {
                    mLvDatas.onRefreshComplete();
                }
                // Records are read from data.objectList, and only when the result field equals
                // "success".
                if ("success".equals(mDataParser.getValue(response, "result", String.class))) {
                    String data = mDataParser.getValue(response, "data", String.class);
                    String arrStr = mDataParser.getValue(data, "objectList", String.class);
                    if (mNeedClear) {
                        // Clearing happens only once a successful response has arrived, so a
                        // failed reload keeps the old rows on screen.
                        mBmiMeasures.clear();
                    }
                    // An empty objectList adds nothing. After a reload, that leaves the list empty
                    // and shows the empty layout.
                    mBmiMeasures.addAll(mDataParser.parseList(arrStr, BmiMeasure.class));
                    mHealthMonitorBmiAdapter.notifyDataSetChanged();
                } else if (!mNeedClear && mPageNo > FIRST_PAGE_NO) {
                    mPageNo--;
                }
            }
        });
    }

    private void rqException(int pageNo) {
        // All loads share this one proxy, so it is cancelled before each new post. This covers
        // search, pull-down, pull-up and onResume.
        mRqBmi.cancel();
        HashMap<String, Object> params = new HashMap<>();
        // The search box is read when the request is sent, so paging and onResume also use
        // whatever text is currently typed, even if search was not tapped.
        params.put("search", mEtSearchContent.getText().toString());
        params.put("pageCount", PAGE_COUNT);
        params.put("pageNo", pageNo);
        params.put("doctorIdNo", mUserManager.getDoctorIdNo());
        mRqBmi.post(mDataParser.toDataStr(params));
    }

    @Override
    public String getTitle() {
        // The fixed title that HealthMonitorDataFragment requires.
        return "体脂";
    }
}
