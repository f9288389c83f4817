/*
 * Shows a paged, searchable list of health education material in a pull-to-refresh list and opens
 * a tapped item in WebViewer. Pull-down, pull-up and the search button each set mPageNo and
 * mNeedClear and then call rqHealthEducation, which posts through the one mRqHealthEducate proxy.
 * When the reply arrives, its listener reads those same two fields to decide whether the new items
 * replace the list or are appended to it.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hk1949.doctor.R;
import com.hk1949.doctor.WebViewer;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.model.HealthEducation;
import com.hk1949.doctor.network.http.url.DoctorEducationUrl;
import com.hk1949.doctor.ui.adapter.discovery.ContentHealthEducateAdapter;
import com.hk1949.doctor.url.URL;
import com.hk1949.doctor.utils.KeyBoardUtil;
import com.hk1949.request.JsonRequestProxy;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 健康教育
 */
public class DiscoveryHealthEducateFragment extends DiscoveryDataFragment {
	/** 每页数量 */
	private static final int PAGE_COUNT = 20;
	/** 第一页页码 */
	private static final int FIRST_PAGE_NO = 1;
	/** 健康教育 */
	private PullToRefreshListView mLvHealthEducate;
	/** 健康教育 */
	private ArrayList<HealthEducation> mHealthEducates = new ArrayList<HealthEducation>();
	/** 搜索健康教育 */
	private EditText mEtSearchContent;
	/** 搜索 */
	private ImageView mIvSearch;
	/** 健康教育Adapter */
	private ContentHealthEducateAdapter mContentHealthEducateAdapter;
	/** 无数据 */
    private LinearLayout mLlEmpty;
	/** 请求健康教育 */
	private JsonRequestProxy mRqHealthEducate;
	/** 当前页码 */
	private int mPageNo = FIRST_PAGE_NO;
	/** 是否需要清空列表 */
	private boolean mNeedClear = false;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.fragment_discovery_health_educate, container, false);

		// Order matters: the adapter needs the list view from initView, and rqHealthEducation uses
		// the proxy that initRequest creates, so the first page is requested last.
		initView(view);
		initValue();
		initEvent();
		initRequest();
		rqHealthEducation(mPageNo);

		return view;
	}

	@Override
	protected void initView(View view) {
		mLvHealthEducate = (PullToRefreshListView) view.findViewById(R.id.lv_health_educate);
		mEtSearchContent = (EditText) view.findViewById(R.id.et_search_content);
		mIvSearch = (ImageView) view.findViewById(R.id.iv_search);
		mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
		
		// The list shows mLlEmpty whenever the adapter has no items, which includes the time
		// before the first reply.
		mLvHealthEducate.getRefreshableView().setEmptyView(mLlEmpty);
	}

	@Override
	protected void initValue() {
		// The adapter is given mHealthEducates; the response callback changes that list and then
		// calls notifyDataSetChanged to redraw.
		mContentHealthEducateAdapter = new ContentHealthEducateAdapter(getActivity(), mHealthEducates);
		mLvHealthEducate.setAdapter(mContentHealthEducateAdapter);
	}

	@Override
	protected void initEvent() {
		mLvHealthEducate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id, not the position, indexes mHealthEducates, so the adapter's item id
				// has to equal the item's index in that list.
				HealthEducation healthEducation = mHealthEducates.get((int) id);

				// The detail page is addressed by the item's id on the resource host; for example,
				// id 57 gives .../docMaterialShare.html?doctorEduMaterialId=57.
				String fileURL = URL.getResHostAddress()
						+ "/assistantweb/detail/docMaterialShare.html?doctorEduMaterialId="
						+ healthEducation.getId();
				Intent intent = new Intent(getActivity(), WebViewer.class);
				intent.putExtra("title", healthEducation.getEduTitle());
				intent.putExtra("URL", fileURL);
				startActivity(intent);
			}
		});

		mLvHealthEducate.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down starts over at page 1 and sets mNeedClear, so the reply replaces the
				// items instead of adding to them.
				mNeedClear = true;
				mLvHealthEducate.setRefreshing();
				mPageNo = FIRST_PAGE_NO;
				rqHealthEducation(mPageNo);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up keeps the loaded items: with page 2 shown, mPageNo becomes 3 and page
				// 3's items are appended.
				mNeedClear = false;
				mLvHealthEducate.setRefreshing();
				mPageNo++;
				rqHealthEducation(mPageNo);
			}
		});

		mIvSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				KeyBoardUtil.hideKeyboard(getActivity());
				showProgressDialog("加载中...");

				mPageNo = FIRST_PAGE_NO;
				mNeedClear = true;
				rqHealthEducation(mPageNo);
			}
		});
	}

	@Override
	protected void initRequest() {
		// The token is read once, when the request URL is built here; every later request reuses
		// this URL.
		mRqHealthEducate = new JsonRequestProxy(DoctorEducationUrl.queryDoctorEducation(mUserManager
				.getToken()));
		mRqHealthEducate.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {

			@Override
			public void onResult(String result) {
				hideProgressDialog();
				if (mLvHealthEducate.isRefreshing()) {
					mLvHealthEducate.onRefreshComplete();
				}

				// Only a reply whose result is "success" changes the list; any other reply leaves
				// the items and mPageNo as they were.
				if ("success".equals(mDataParser.getValue(result, "result", String.class))) {
					String data = mDataParser.getValue(result, "data", String.class);
					String arrHealthEducate = mDataParser.getValue(data, "objectList", String.class);

					// mNeedClear holds the value set by the latest trigger, so a page-1 reply
					// replaces the list and a later page extends it.
					if (mNeedClear) {
						mHealthEducates.clear();
					}
					mHealthEducates.addAll(mDataParser.parseList(arrHealthEducate,
							HealthEducation.class));
					mContentHealthEducateAdapter.notifyDataSetChanged();
				}

			}

			@Override
			public void onResponseSuccess(String response) {
			}

			@Override
			public void onResponseLocal(String response) {
			}

			@Override
			public void onResponseError(String erroMessage) {
				hideProgressDialog();
				if (mLvHealthEducate.isRefreshing()) {
					mLvHealthEducate.onRefreshComplete();
				}
				// The list is left as it was; a failed pull-up steps the page number back.
				if (!mNeedClear && mPageNo > FIRST_PAGE_NO) {
					mPageNo--;
				}
				ToastFactory.showToast(getActivity(), erroMessage, "获取失败");
			}
		});
	}

	/**
	 * 请求健康教育列表
	 */
	protected void rqHealthEducation(int pageIndex) {
		// Any earlier request on the shared proxy is cancelled first, because mPageNo and
		// mNeedClear now describe this new request.
		mRqHealthEducate.cancel();

		HashMap<String, Object> params = new HashMap<String, Object>();
		// The search text is read on each request, so pull-down and pull-up also filter by
		// whatever is typed, even if the search button was not tapped.
		params.put("search", mEtSearchContent.getText().toString());
		params.put("pageCount", PAGE_COUNT);
		params.put("pageNo", pageIndex);

		mRqHealthEducate.post(mDataParser.toDataStr(params));
	}

	@Override
	public String getTitle() {
		return "健康教育";
	}
}
