/*
 * Shows a searchable list of ECG measurement records for the signed-in doctor, with pull-down
 * refresh and pull-up paging. Every load goes through rqEcg, which posts the search text, page
 * size, page number and doctor id on a single shared request proxy. The triggers and the response
 * callbacks share the fields mPageNo and mNeedClear. A trigger sets them before sending, and the
 * callback then replaces or appends rows and steps the page back after a failed pull-up.
 * onCreateView creates the proxy in initRequest, and onResume's load depends on that having
 * happened.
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
import com.hk1949.doctor.device.electrocardio.EcgHistoryActivity;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.model.EcgMeasure;
import com.hk1949.doctor.network.http.url.EcgUrl;
import com.hk1949.doctor.ui.adapter.HealthMonitorEcgAdapter;
import com.hk1949.doctor.utils.KeyBoardUtil;
import com.hk1949.request.JsonRequestProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Function: 心电监测
 *
 */

public class HealthMonitorEcgFragment extends HealthMonitorDataFragment {
    /**
     * Pages are numbered from 1, and rollback never takes the page number below this value.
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
    private JsonRequestProxy mRqEcg;
    private List<EcgMeasure> mEcgMeasures;
    private HealthMonitorEcgAdapter mHealthMonitorEcgAdapter;
    /**
     * When true, the next successful response replaces the list. When false, it appends to the
     * list.
     */
    private boolean mNeedClear = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_health_monitor_ecg, container, false);
        initView(rootView);
        initValue();
        initEvent();
        initRequest();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mNeedClear = true;
        // This reloads from the first page and replaces the list with it.
        mPageNo = FIRST_PAGE_NO;
        rqEcg(mPageNo);
    }

    @Override
    protected void initView(View rootView) {
        mLvDatas = (PullToRefreshListView) rootView.findViewById(R.id.lv_health_monitor);
        mEtSearchContent = (EditText) rootView.findViewById(R.id.et_search_content);
        mIvSearch = (ImageView) rootView.findViewById(R.id.iv_search);
        mLlEmpty = (LinearLayout) rootView.findViewById(R.id.ll_empty);
        // The list view shows this layout while the adapter has no rows.
        mLvDatas.getRefreshableView().setEmptyView(mLlEmpty);
    }

    @Override
    protected void initValue() {
        mEcgMeasures = new ArrayList<>();
        mHealthMonitorEcgAdapter = new HealthMonitorEcgAdapter(getActivity(), mEcgMeasures);
        // Responses later call clear and addAll on mEcgMeasures, followed by notifyDataSetChanged,
        // so the adapter is never replaced.
        mLvDatas.setAdapter(mHealthMonitorEcgAdapter);
    }

    @Override
    protected void initEvent() {
        mIvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search box is read only inside rqEcg, so tapping search simply restarts at
                // page 1 with the text that is currently typed.
                KeyBoardUtil.hideKeyboard(getActivity());
                mPageNo = FIRST_PAGE_NO;
                mNeedClear = true;
                rqEcg(mPageNo);
            }
        });

        mHealthMonitorEcgAdapter.setOnMonitorEcgEventListener(new HealthMonitorEcgAdapter.OnMonitorEcgEventListener() {
            @Override
            public void onClickEcgData(EcgMeasure ecgMeasure) {
                Intent intent = new Intent(getActivity(), EcgHistoryActivity.class);
                // Opens the ECG history screen for the tapped record's person, passed under the
                // extra "key_person".
                intent.putExtra("key_person", ecgMeasure.getPersonInfo());
                startActivity(intent);
            }
        });

        mLvDatas.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down reloads page 1 and replaces all rows.
                mNeedClear = true;
                mLvDatas.setRefreshing();
                mPageNo = FIRST_PAGE_NO;
                rqEcg(mPageNo);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-up appends, which marks this request for rollback if it fails.
                mNeedClear = false;
                mLvDatas.setRefreshing();
                // The page number advances before the request and steps back if it fails.
                mPageNo++;
                rqEcg(mPageNo);
            }
        });
    }

    @Override
    protected void initRequest() {
        mRqEcg = new JsonRequestProxy(getActivity(), EcgUrl.ecgQuery(mUserManager.getToken()));
        mRqEcg.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {

            }

            @Override
            public void onResponseError(String erroMessage) {
                // The refresh indicator is stopped on every failure so the pull gesture can be
                // used again.
                if (mLvDatas.isRefreshing()) {
                    mLvDatas.onRefreshComplete();
                }
                ToastFactory.showToast(getActivity(), StringUtil.isNull(erroMessage) ? "网络不好，请重试!" : erroMessage);
                // Rollback applies only to appends beyond page 1. For example, if mPageNo is 4
                // after a pull-up and the request fails, it returns to 3, so the next pull-up asks
                // for page 4 again.
                if (!mNeedClear && mPageNo > FIRST_PAGE_NO) {
                    mPageNo--;
                }
            }

            @Override
            public void onResponseLocal(String response) {

            }

            @Override
            public void onResult(String response) {
                if (mLvDatas.isRefreshing()) {
                    mLvDatas.onRefreshComplete();
                }
                // Rows are parsed from data.objectList only when the result field is "success".
                if ("success".equals(mDataParser.getValue(response, "result", String.class))) {
                    String data = mDataParser.getValue(response, "data", String.class);
                    String arrStr = mDataParser.getValue(data, "objectList", String.class);
                    if (mNeedClear) {
                        // Old rows are cleared only after a successful reload, so a failed refresh
                        // leaves the current list visible.
                        mEcgMeasures.clear();
                    }
                    // An empty objectList adds nothing. After a reload, this leaves the list empty
                    // and brings up the empty layout.
                    mEcgMeasures.addAll(mDataParser.parseList(arrStr, EcgMeasure.class));
                    mHealthMonitorEcgAdapter.notifyDataSetChanged();
                } else if (!mNeedClear && mPageNo > FIRST_PAGE_NO) {
                    mPageNo--;
                }
            }
        });
    }

    private void rqEcg(int pageNo) {
        // Search, pull-down, pull-up and onResume all share this one proxy, so it is cancelled
        // before each new post.
        mRqEcg.cancel();
        HashMap<String, Object> params = new HashMap<>();
        // The text is read at send time, so pages after the first keep using whatever is in the
        // search box.
        params.put("search", mEtSearchContent.getText().toString());
        params.put("pageCount", PAGE_COUNT);
        params.put("pageNo", pageNo);
        params.put("doctorIdNo", mUserManager.getDoctorIdNo());
        mRqEcg.post(mDataParser.toDataStr(params));
    }

    @Override
    public String getTitle() {
        // The fixed title that HealthMonitorDataFragment requires.
        return "心电";
    }
}
