/*
 * Shows a searchable, paged grid of examination-item interpretations loaded from the server, and
 * opens a web page with the tapped item's details. onCreateView sets up views, adapter, listeners
 * and the request proxy in that order, then asks for page one. Pull-down, pull-up and the search
 * button all call rqProjectRead after setting mPageNo and mNeedClear. The shared response listener
 * reads those two fields to decide whether to replace or append rows, and whether to roll back the
 * page number when a request fails. The adapter renders mProjectRead directly, so the list is
 * changed in place and the adapter is then notified.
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
import com.hk1949.doctor.WebViewer;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.model.ProjectRead;
import com.hk1949.doctor.network.http.url.PhysicalItemUrl;
import com.hk1949.doctor.ui.adapter.discovery.ContentProjectReadAdapter;
import com.hk1949.doctor.url.URL;
import com.hk1949.doctor.utils.KeyBoardUtil;
import com.hk1949.request.JsonRequestProxy;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 项目解读
 */
public class DiscoveryProjectReadFragment extends DiscoveryDataFragment {

    private static final int FIRST_PAGE_NO = 1;
    /**
     * Number of rows asked for in each request, sent as pageCount.
     */
    private static final int PAGE_COUNT = 21;

    private EditText mEtSearchContent;
    private ImageView mIvSearch;

    private LinearLayout mLlEmpty;
    private PullToRefreshGridView mGvProjects;

    /**
     * Backing list handed to the adapter in initValue; it is cleared and appended in place, never
     * reassigned, so the adapter keeps showing this same list.
     */
    private ArrayList<ProjectRead> mProjectRead = new ArrayList<>();

    private JsonRequestProxy mRqProjectRead;
    private ContentProjectReadAdapter mContentProjectReadAdapter;

    /**
     * Page most recently requested; pull-up increments it before posting, and a failed load-more
     * steps it back.
     */
    private int mPageNo = FIRST_PAGE_NO;
    /**
     * True when the next successful response should replace the rows (pull-down or search); false
     * when it should append them (pull-up).
     */
    private boolean mNeedClear = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_discovery_project_read, container, false);
        initView(rootView);
        initValue();
        initEvent();
        // The proxy must exist before rqProjectRead runs, because that method cancels and posts
        // through it.
        initRequest();
        rqProjectRead(mPageNo);
        return rootView;
    }

    @Override
    protected void initView(View rootView) {
        mGvProjects = (PullToRefreshGridView) rootView.findViewById(R.id.gv_projects);
        mEtSearchContent = (EditText) rootView.findViewById(R.id.et_search_content);
        mIvSearch = (ImageView) rootView.findViewById(R.id.iv_search);
        mLlEmpty = (LinearLayout) rootView.findViewById(R.id.ll_empty);
        // The inner GridView shows the empty layout whenever the adapter has no rows, including
        // before the first response arrives.
        mGvProjects.getRefreshableView().setEmptyView(mLlEmpty);
    }

    @Override
    protected void initValue() {
        mContentProjectReadAdapter = new ContentProjectReadAdapter(getActivity(), mProjectRead);
        mGvProjects.setAdapter(mContentProjectReadAdapter);
    }

    @Override
    protected void initEvent() {
        mGvProjects.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProjectRead projectRead = mProjectRead.get((int) id);
                // The detail page is addressed by the item's template id on the resource host, and
                // the item's name becomes the viewer title.
                String fileURL = URL.getResHostAddress() + "/assistantweb/detail/phyExamDetail.html?id=" +
                        projectRead.getTemplateIdNo();
                Intent intent = new Intent(getActivity(), WebViewer.class);
                intent.putExtra("title", projectRead.getPhysicalItemName());
                intent.putExtra("URL", fileURL);
                startActivity(intent);
            }
        });
        mGvProjects.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                mNeedClear = true;
                mGvProjects.setRefreshing();
                // Refresh starts again from page one with the current search text, and mNeedClear
                // makes the result replace the old rows.
                mPageNo = FIRST_PAGE_NO;
                rqProjectRead(mPageNo);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                mNeedClear = false;
                mGvProjects.setRefreshing();
                // Load-more asks for the next page. If that request fails, the listener undoes
                // this increment so the same page is asked for again: a failure on page 3 sets
                // mPageNo back to 2, and the next pull-up requests page 3.
                mPageNo++;
                rqProjectRead(mPageNo);
            }
        });
        mIvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtil.hideKeyboard(getActivity());
                showProgressDialog("加载中...");
                // Search restarts paging and clears the grid on success, so results for different
                // search texts are not mixed.
                mPageNo = FIRST_PAGE_NO;
                mNeedClear = true;
                rqProjectRead(mPageNo);
            }
        });
    }

    @Override
    protected void initRequest() {
        // The token is read once here when the URL is built, so the proxy keeps the token that was
        // current when it was created.
        mRqProjectRead = new JsonRequestProxy(PhysicalItemUrl.queryphysicalItemList(mUserManager.getToken()));
        mRqProjectRead.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {

            }

            @Override
            public void onResponseLocal(String response) {

            }

            @Override
            public void onResponseError(String erroMessage) {
                hideProgressDialog();
                // Stops the pull indicator only if a pull gesture started this request; search
                // requests use the progress dialog instead.
                if (mGvProjects.isRefreshing()) {
                    mGvProjects.onRefreshComplete();
                }
                // Only a failed load-more rolls back, and never below page one; refresh and search
                // are already on page one.
                if (!mNeedClear && mPageNo > FIRST_PAGE_NO) {
                    mPageNo--;
                }
                ToastFactory.showToast(getActivity(), erroMessage, "获取失败");
            }

            @Override
            public void onResult(String response) {
                hideProgressDialog();
                if (mGvProjects.isRefreshing()) {
                    mGvProjects.onRefreshComplete();
                }
                String result = mDataParser.getValue(response, "result", String.class);
                if ("success".equals(result)) {
                    String data = mDataParser.getValue(response, "data", String.class);
                    String arrStr = mDataParser.getValue(data, "objectList", String.class);
                    // Refresh and search drop the old rows only after new data has arrived, so a
                    // failed request leaves the previous list on screen.
                    if (mNeedClear) {
                        mProjectRead.clear();
                    }
                    mProjectRead.addAll(mDataParser.parseList(arrStr, ProjectRead.class));
                    mContentProjectReadAdapter.notifyDataSetChanged();
                } else if (!mNeedClear && mPageNo > FIRST_PAGE_NO) {
                    mPageNo--;
                }
            }
        });
    }

    @Override
    public String getTitle() {
        return "项目解读";
    }

    private void rqProjectRead(int pageNo) {
        // Cancels any request still in flight before posting a new one through the same listener.
        mRqProjectRead.cancel();
        HashMap<String, Object> params = new HashMap<>();
        // The search text is read on every call, so load-more pages use whatever is in the box
        // now, even if it changed after the last search.
        params.put("search", mEtSearchContent.getText().toString());
        params.put("pageCount", PAGE_COUNT);
        params.put("pageNo", pageNo);
        mRqProjectRead.post(mDataParser.toDataStr(params));
    }
}
