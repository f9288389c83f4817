/*
 * Loads one kind of discovery content page by page into a pull-to-refresh list. Subclasses supply
 * the URL, item class, adapter, extra query parameters and tap action. onCreateView wires the
 * view, adapter, listeners and request proxy, then asks for page 1. Every request goes through
 * rqDatas, which records the page asked for and cancels any request in flight. onResult commits
 * that page number, replaces or extends mDatas, and decides from the server's total whether
 * pulling up stays allowed.
 */
package com.hk1949.doctor.ui.fragment.discovery;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hk1949.doctor.R;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.request.JsonRequestProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A discovery page that lists one kind of content a page at a time (pull down reloads, pull up
 * asks for the next page); a tapped row opens the item.
 */
public abstract class DiscoveryPagedFragment<T> extends DiscoveryDataFragment {
    /**
     * Items asked for per page, sent as pageCount.
     */
    private static final int PAGE_COUNT = 20;

    /**
     * The list the subclass's adapter draws from, so rows change only when this list changes and
     * notifyDataSetChanged runs.
     */
    protected final List<T> mDatas = new ArrayList<>();
    private PullToRefreshListView mLvDatas;
    private BaseAdapter mAdapter;
    private JsonRequestProxy mRqDatas;
    /**
     * The last page that arrived, so pulling up asks for mPageNo + 1.
     */
    private int mPageNo = 1;
    /**
     * The page last asked for. It becomes mPageNo only when its reply succeeds, so a failed
     * request leaves mPageNo as it was.
     */
    private int mReqPageNo = 1;

    protected abstract String getUrl();

    protected abstract Class<T> getItemClass();

    protected abstract BaseAdapter createAdapter();

    protected abstract void onItemClick(T item);

    /** Extra query parameters of the kind. */
    protected void putParams(HashMap<String, Object> params) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: initValue needs mLvDatas from initView, and rqDatas needs mRqDatas
        // from initRequest.
        View view = inflater.inflate(R.layout.fragment_discovery_paged, container, false);
        initView(view);
        initValue();
        initEvent();
        initRequest();
        rqDatas(1);
        return view;
    }

    @Override
    protected void initView(View rootView) {
        mLvDatas = (PullToRefreshListView) rootView.findViewById(R.id.lv_datas);
        // The empty view is set on the inner ListView, so ll_empty shows while mDatas has no rows.
        mLvDatas.getRefreshableView().setEmptyView(rootView.findViewById(R.id.ll_empty));
    }

    @Override
    protected void initValue() {
        mAdapter = createAdapter();
        mLvDatas.setAdapter(mAdapter);
        // Both pulls are allowed at first; onResult narrows this to pull-down only once every
        // record is loaded.
        mLvDatas.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    protected void initEvent() {
        mLvDatas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, not the position, picks the item. The lookup relies on the adapter's
                // getItemId matching the index in mDatas.
                DiscoveryPagedFragment.this.onItemClick(mDatas.get((int) id));
            }
        });
        mLvDatas.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                rqDatas(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Asks for the page after the last one that arrived. If page 3 failed, mPageNo is
                // still 2 and the next pull asks for 3 again.
                rqDatas(mPageNo + 1);
            }
        });
    }

    @Override
    protected void initRequest() {
        // The subclass's URL is read once here, so getUrl must not depend on state set after
        // onCreateView.
        mRqDatas = new JsonRequestProxy(getUrl());
        mRqDatas.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
            }

            @Override
            public void onResponseError(String erroMessage) {
                // The pull indicator is stopped on error too, or it would stay spinning.
                mLvDatas.onRefreshComplete();
                ToastFactory.showToast(getActivity(), erroMessage, "网络不好，请重试！");
            }

            @Override
            public void onResponseLocal(String response) {
            }

            @Override
            public void onResult(String response) {
                // The refresh ends before the result is checked, so a reply other than "success"
                // also stops the indicator but changes no data.
                mLvDatas.onRefreshComplete();
                if ("success".equals(mDataParser.getValue(response, "result", String.class))) {
                    String data = mDataParser.getValue(response, "data", String.class);
                    List<T> page = mDataParser.parseList(mDataParser.getValue(data, "objectList", String.class), getItemClass());
                    // Commits the page this reply answers. rqDatas cancels any earlier request, so
                    // mReqPageNo belongs to this reply.
                    mPageNo = mReqPageNo;
                    // Page 1 replaces the list (a pull-down or the first load); later pages are
                    // appended.
                    if (mPageNo == 1) {
                        mDatas.clear();
                    }
                    // A page that does not parse adds nothing but still counts as loaded.
                    if (page != null) {
                        mDatas.addAll(page);
                    }
                    // Pull-up stays on only while fewer rows are held than the server reports.
                    // With a total of 45 and 20 a page, pages 1 and 2 give 40, so BOTH stays; page
                    // 3 brings 45, so the mode becomes PULL_FROM_START. A missing total also turns
                    // pull-up off.
                    Integer total = mDataParser.getValue(data, "totalRecord", Integer.class);
                    mLvDatas.setMode(total != null && mDatas.size() < total ? PullToRefreshBase.Mode.BOTH
                            : PullToRefreshBase.Mode.PULL_FROM_START);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void rqDatas(int pageNo) {
        // Recorded before sending so onResult knows which page its reply is for.
        mReqPageNo = pageNo;
        // Cancelling the request in flight keeps an older reply from landing under the newer page
        // number.
        mRqDatas.cancel();
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageCount", PAGE_COUNT);
        // The subclass adds its own keys after the paging ones, so it could overwrite pageNo or
        // pageCount.
        putParams(params);
        mRqDatas.post(mDataParser.toDataStr(params));
    }
}
