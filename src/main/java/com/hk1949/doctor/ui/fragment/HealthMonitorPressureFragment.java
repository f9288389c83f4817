/*
 * Shows a doctor's paged list of blood-pressure measurements, with a search box, pull-down refresh
 * and pull-up paging, and opens an analysis screen for a tapped record. Each trigger (resume,
 * search button, pull-down, pull-up) sets mPageNo and mNeedClear and then calls rqBloodPressure.
 * rqBloodPressure posts the search text, page size, page number and doctor ID through one reused
 * JsonRequestProxy. The shared response listener reads mNeedClear to decide whether to replace or
 * append to mPressureMeasures, the list the adapter renders, and rolls the page number back when a
 * pull-up fails.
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
import com.hk1949.doctor.model.PressureMeasure;
import com.hk1949.doctor.mysign.device.BPDataAnalysisActivity;
import com.hk1949.doctor.network.http.url.BloodPressureUrl;
import com.hk1949.doctor.ui.adapter.HealthMonitorPressureAdapter;
import com.hk1949.doctor.utils.KeyBoardUtil;
import com.hk1949.request.JsonRequestProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HealthMonitorPressureFragment extends
        HealthMonitorDataFragment {
    /**
     * Page size sent as pageCount; each pull-up asks the server for the next block of this many
     * records.
     */
    private static final int PAGE_COUNT = 20;
    private static final int FIRST_PAGE_NO = 1;
    private ImageView mIvSearch;
    private EditText mEtSearchContent;
    private PullToRefreshListView mLvDatas;
    private JsonRequestProxy mRqPressure;
    private List<PressureMeasure> mPressureMeasures;
    private HealthMonitorPressureAdapter mHealthMonitorPressureAdapter;
    private LinearLayout mLlEmpty;

    /**
     * Page last requested. A pull-up increments it before posting and the failure paths step it
     * back, so after page 3 a failed pull-up for page 4 leaves it at 3 and the next pull-up asks
     * for 4 again.
     */
    private int mPageNo = FIRST_PAGE_NO;

    /**
     * True when the next successful response should replace the list, false when it should be
     * appended. The response handlers read it, so every trigger sets it before posting.
     */
    private boolean mNeedClear = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_health_monitor_pressure, container, false);
        // Order matters: initValue attaches the adapter to the list found by initView, initEvent
        // registers a listener on that adapter, and initRequest creates the proxy that onResume
        // later posts through.
        initView(rootView);
        initValue();
        initEvent();
        initRequest();
        return rootView;
    }

    @Override
    public String getTitle() {
        return "血压";
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground reloads the first page into an emptied list.
        mNeedClear = true;
        mPageNo = FIRST_PAGE_NO;
        rqBloodPressure(mPageNo);
    }

    @Override
    protected void initView(View rootView) {
        mLvDatas = (PullToRefreshListView)
                rootView.findViewById(R.id.lv_health_monitor);
        mEtSearchContent = (EditText)
                rootView.findViewById(R.id.et_search_content);
        mIvSearch = (ImageView)
                rootView.findViewById(R.id.iv_search);
        mLlEmpty =(LinearLayout)rootView.findViewById(R.id.ll_empty);
        // The list shows the empty layout whenever the adapter has no rows, which includes the
        // time before the first response arrives.
        mLvDatas.getRefreshableView().setEmptyView(mLlEmpty);
    }

    @Override
    protected void initValue() {
        // The adapter keeps this same list instance, so the response handler edits it in place and
        // only calls notifyDataSetChanged.
        mPressureMeasures = new ArrayList<>();
        mHealthMonitorPressureAdapter = new HealthMonitorPressureAdapter
                (getActivity(), mPressureMeasures);
        mLvDatas.setAdapter(mHealthMonitorPressureAdapter);
    }

    @Override
    protected void initEvent() {
        mIvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtil.hideKeyboard(getActivity());
                mPageNo = FIRST_PAGE_NO;
                mNeedClear = true;
                rqBloodPressure(mPageNo);
            }
        });
        mHealthMonitorPressureAdapter.setOnMonitorPressureEventListener
                (new HealthMonitorPressureAdapter.OnMonitorPressureEventListener() {
                    @Override
                    public void onClickPressureData(PressureMeasure pressureMeasure) {
                        // The analysis screen receives only the tapped record's person info, under
                        // the key_person extra.
                        Intent intent = new Intent(getActivity(), BPDataAnalysisActivity.class);
                        intent.putExtra("key_person",
                                pressureMeasure.getPersonInfo());
                        startActivity(intent);
                    }
                });
        mLvDatas.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mNeedClear = true;
                mLvDatas.setRefreshing();
                mPageNo = FIRST_PAGE_NO;
                rqBloodPressure(mPageNo);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mNeedClear = false;
                mLvDatas.setRefreshing();
                mPageNo++;
                rqBloodPressure(mPageNo);
            }
        });
    }

    @Override
    protected void initRequest() {
        // The token is read once, when the view is built, and stays in the URL used by every later
        // post.
        mRqPressure = new JsonRequestProxy(getActivity(), BloodPressureUrl
                .queryBooldPressure(mUserManager.getToken()));
        mRqPressure.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {

            }

            @Override
            public void onResponseError(String erroMessage) {
                // Ends the pull-to-refresh spinner started by either pull handler; resume and
                // search requests start none.
                if (mLvDatas.isRefreshing()) {
                    mLvDatas.onRefreshComplete();
                }
                // Only a pull-up leaves mNeedClear false, so only a failed pull-up gives its page
                // back; first-page requests keep mPageNo at 1.
                if (!mNeedClear) {
                    mPageNo--;
                }
                // Falls back to a generic network message when StringUtil.isNull reports the
                // server text as missing.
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
                // The body is read as result, then data containing objectList, the JSON array of
                // measurements; each level is taken out as a string and parsed again.
                String res = mDataParser.getValue(response, "result", String.class);
                if ("success".equals(res)) {
                    String data = mDataParser.getValue(response, "data", String.class);
                    String arrStr = mDataParser.getValue(data, "objectList", String.class);
                    // A first-page load replaces the rows, while a pull-up appends the new page
                    // below the ones already shown.
                    if (mNeedClear) {
                        mPressureMeasures.clear();
                    }
                    mPressureMeasures.addAll(mDataParser.parseList(arrStr, PressureMeasure.class));
                    mHealthMonitorPressureAdapter.notifyDataSetChanged();
                } else if (!mNeedClear) {
                    mPageNo--;
                }
            }
        });

    }

    private void rqBloodPressure(int pageNo) {
        // All triggers share this one proxy, so the earlier request is cancelled before the new
        // one is posted with the current mPageNo and mNeedClear.
        mRqPressure.cancel();
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The search box is read at every call, so pull-up paging uses whatever text is there now,
        // even if it was edited since the last search.
        params.put("search", mEtSearchContent.getText().toString());
        params.put("pageCount", PAGE_COUNT);
        params.put("pageNo", pageNo);
        params.put("doctorIdNo", mUserManager.getDoctorIdNo());
        mRqPressure.post(mDataParser.toDataStr(params));
    }
}
