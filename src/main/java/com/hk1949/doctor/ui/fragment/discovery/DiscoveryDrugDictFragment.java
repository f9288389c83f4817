/*
 * Shows a searchable, paged grid of drugs from the drug search endpoint and opens a drug's detail
 * page in a web viewer when a cell is tapped. Setup runs views, adapter, listeners, request proxy,
 * then the page-one request. Pull-down and search reload page one and replace the grid, and
 * pull-up appends the next page. The drug name filter is captured only when page one is requested,
 * so later pages keep the filter the list was loaded with.
 */
package com.hk1949.doctor.ui.fragment.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.hk1949.doctor.R;
import com.hk1949.doctor.bean.DrugBean;
import com.hk1949.doctor.discovery.activity.SharedWebViewer;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.DrugUrl;
import com.hk1949.doctor.network.http.url.RawResourcesUrl;
import com.hk1949.doctor.ui.adapter.discovery.ContentDrugDictAdapter;
import com.hk1949.doctor.url.URL;
import com.hk1949.doctor.utils.KeyBoardUtil;
import com.hk1949.request.JsonRequestProxy;

import java.util.ArrayList;
import java.util.HashMap;

public class DiscoveryDrugDictFragment extends DiscoveryDataFragment {

    /**
     * Page size sent as pageCount, so each request asks for at most 21 drugs.
     */
    private static final int PAGE_COUNT = 21;
    private static final int FIRST_PAGE_NO = 1;

    private PullToRefreshGridView mGvDrugDicts;
    private EditText mEtSearchContent;
    private ImageView mIvSearch;
    private LinearLayout mLlEmpty;

    private ContentDrugDictAdapter mContentDrugDictAdapter;

    private JsonRequestProxy mRqDrugDict;

    private ArrayList<DrugBean> mDrugDicts = new ArrayList<>();

    private int mPageNo = FIRST_PAGE_NO;
    /**
     * Name filter captured on each page-one request and reused unchanged for the pages that
     * follow.
     */
    private String mDrugName = "";
    /**
     * True when the next good response should replace mDrugDicts, false when its rows are
     * appended.
     */
    private boolean mNeedClear = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_discovery_drug_dict, container, false);
        initView(rootView);
        initValue();
        initEvent();
        initRequest();
        // The initial page-one request also captures the current search text into mDrugName.
        rqDrugDict(mPageNo);
        return rootView;
    }

    @Override
    protected void initView(View rootView) {
        mGvDrugDicts = (PullToRefreshGridView) rootView.findViewById(R.id.gv_drug_dicts);
        mEtSearchContent = (EditText) rootView.findViewById(R.id.et_search_content);
        mIvSearch = (ImageView) rootView.findViewById(R.id.iv_search);
        mLlEmpty = (LinearLayout) rootView.findViewById(R.id.ll_empty);
        // The empty layout is attached to the inner GridView so it shows while the adapter has no
        // cells.
        mGvDrugDicts.getRefreshableView().setEmptyView(mLlEmpty);
    }

    @Override
    protected void initValue() {
        mContentDrugDictAdapter = new ContentDrugDictAdapter(getActivity(), mDrugDicts);
        mGvDrugDicts.setAdapter(mContentDrugDictAdapter);
    }

    @Override
    protected void initEvent() {
        mGvDrugDicts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's row id, not the click position, is used as the index into
                // mDrugDicts.
                DrugBean drugBean = mDrugDicts.get((int) id);

                Intent intent = new Intent(getActivity(), SharedWebViewer.class);
                // The viewer receives the drug's collect type, its id, its name as title, and a
                // detail page URL built from the same id.
                intent.putExtra("type", URL.getEnumValue(URL.CollectEnum.Drug));
                intent.putExtra("id", drugBean.getDrugIdNo());
                intent.putExtra("title", drugBean.getDrugName());
                intent.putExtra("URL", RawResourcesUrl.getDrugDetailURL(drugBean.getDrugIdNo()));
                startActivity(intent);
            }
        });

        mGvDrugDicts.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                mNeedClear = true;
                mGvDrugDicts.setRefreshing();
                mPageNo = FIRST_PAGE_NO;
                rqDrugDict(mPageNo);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                mNeedClear = false;
                mGvDrugDicts.setRefreshing();
                // The page is advanced before the request; onResponseError steps it back, so if
                // page 2 fails mPageNo returns to 1 and the next pull-up asks for page 2 again.
                ++mPageNo;
                rqDrugDict(mPageNo);
            }
        });

        mIvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search hides the keyboard, shows a blocking dialog and reloads page one, which
                // also captures the new filter text.
                KeyBoardUtil.hideKeyboard(getActivity());
                showProgressDialog("加载中...");
                mPageNo = FIRST_PAGE_NO;
                mNeedClear = true;
                rqDrugDict(mPageNo);
            }
        });
    }

    @Override
    protected void initRequest() {
        mRqDrugDict = new JsonRequestProxy(DrugUrl.searchDrug());
        mRqDrugDict.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
                onResponse(response);
                // The dialog and the refresh spinner are stopped before the body is examined.
                hideProgressDialog();
                if (mGvDrugDicts.isRefreshing())
                    mGvDrugDicts.onRefreshComplete();

                // Only a result of success changes the grid; rows come from data.objectList and
                // replace or extend mDrugDicts according to mNeedClear.
                String resultValue = mDataParser.getValue(response, "result", String.class);
                if ("success".equals(resultValue)) {
                    String dataValue = mDataParser.getValue(response, "data", String.class);
                    dataValue = mDataParser.getValue(dataValue, "objectList", String.class);
                    if (mNeedClear)
                        mDrugDicts.clear();
                    mDrugDicts.addAll(mDataParser.parseList(dataValue, DrugBean.class));
                    mContentDrugDictAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResponseLocal(String response) {
                onResponse(response);
            }

            @Override
            public void onResponseError(String erroMessage) {
                hideProgressDialog();
                // Only a failed pull-up rolls the page back; pull-down and search are already at
                // page one.
                if (!mNeedClear && mPageNo > FIRST_PAGE_NO)
                    --mPageNo;
                if (mGvDrugDicts.isRefreshing())
                    mGvDrugDicts.onRefreshComplete();
                ToastFactory.showToast(getActivity(), erroMessage, "获取失败");
            }

            @Override
            public void onResult(String response) {

            }

            private void onResponse(String response) {

            }
        });
    }

    @Override
    public String getTitle() {
        return "药品字典";
    }

    private void rqDrugDict(int pageNo) {
        // Any earlier request is cancelled before the new one is posted, so the mPageNo and
        // mNeedClear set by the caller belong to this request.
        mRqDrugDict.cancel();
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageCount", PAGE_COUNT);
        params.put("pageNo", pageNo);
        // The name filter is read from the search box when page 1 is requested and kept for paging.
        if (pageNo == FIRST_PAGE_NO)
            mDrugName = mEtSearchContent.getText().toString();
        // Later pages send the captured filter even if the box was edited since: searching for one
        // name, then typing another and pulling up, still sends the first name for page 2.
        params.put("drugName", mDrugName);
        mRqDrugDict.post(mDataParser.toDataStr(params));
    }
}
