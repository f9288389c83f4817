/*
 * Shows a paged, searchable grid of lessons with pull-to-refresh and opens a tapped lesson in
 * VideoPlayerListActivity by its ContentIdNo. Pull-down, pull-up and the search button set mPageNo
 * and mNeedClear and then call rqLessons, which posts through the one mRqLessons proxy. Its
 * listener reads those same two fields to replace or append items in mLessons, and to step the
 * page number back when a pull-up page is not loaded.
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
import com.hk1949.doctor.bean.LessonBean;
import com.hk1949.doctor.discovery.activity.VideoPlayerListActivity;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.LessonContentUrl;
import com.hk1949.doctor.ui.adapter.discovery.ContentLessonAdapter;
import com.hk1949.doctor.utils.KeyBoardUtil;
import com.hk1949.request.JsonRequestProxy;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 健康课堂
 */
public class DiscoveryLessonFragment extends DiscoveryDataFragment {
	/** 每页数量 */
	private static final int PAGE_COUNT = 20;
	/** 第一页页码 */
	private static final int FIRST_PAGE_NO = 1;
	/** 课程表Adapter */
	private ContentLessonAdapter mContentLessonAdapter;
	/** 课程列表 */
	private PullToRefreshGridView mGvLessons;
	/** 课程列表 */
	private ArrayList<LessonBean> mLessons = new ArrayList<LessonBean>();
	/** 搜索课程 */
	private EditText mEtSearchContent;
	/** 搜索 */
	private ImageView mIvSearch;
	/** 无数据 */
    private LinearLayout mLlEmpty;

	/** 请求课程 */
	private JsonRequestProxy mRqLessons;
	/** 当前页码 */
	private int mPageNo = FIRST_PAGE_NO;
	/** 是否需要清空列表 */
	private boolean mNeedClear = false;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(
				R.layout.fragment_discovery_lesson, container,
				false);

		// The adapter needs the grid from initView, and rqLessons needs the proxy built in
		// initRequest, so the first page is requested only after both.
		initView(view);
		initValue();
		initEvent();
		initRequest();
		rqLessons(mPageNo);

		return view;
	}

	@Override
	protected void initView(View view) {
		mGvLessons = (PullToRefreshGridView) view.findViewById(R.id.gv_lessons);
		mEtSearchContent = (EditText) view.findViewById(R.id.et_search_content);
		mIvSearch = (ImageView) view.findViewById(R.id.iv_search);
		mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
		
		// The grid shows mLlEmpty while the adapter has no lessons, including before the first
		// reply arrives.
		mGvLessons.getRefreshableView().setEmptyView(mLlEmpty);

	}

	@Override
	protected void initValue() {
		mContentLessonAdapter = new ContentLessonAdapter(getActivity(), mLessons);
		mGvLessons.setAdapter(mContentLessonAdapter);
	}

	@Override
	protected void initEvent() {
		mGvLessons.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id, not the position, indexes mLessons, so the adapter's item id has to
				// match the lesson's index in that list.
				LessonBean lessonBean = mLessons.get((int) id);

				Intent intent = new Intent(getActivity(),
						VideoPlayerListActivity.class);
				intent.putExtra("ContentIdNo", lessonBean.getContentIdNo());
				startActivity(intent);
			}
		});

		mGvLessons.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Pull-down goes back to page 1 and sets mNeedClear, so the reply replaces the
				// lessons already shown.
				mNeedClear = true;
				mGvLessons.setRefreshing();
				mPageNo = FIRST_PAGE_NO;
				rqLessons(mPageNo);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				mNeedClear = false;
				mGvLessons.setRefreshing();
				// The page number advances before the request and steps back if it fails; the new
				// page is appended to the loaded items.
				mPageNo++;
				rqLessons(mPageNo);
			}
		});

		mIvSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Search restarts from page 1 and clears the grid; the progress dialog it opens is
				// closed in onResult or onResponseError.
				KeyBoardUtil.hideKeyboard(getActivity());
				showProgressDialog("加载中...");

				mPageNo = FIRST_PAGE_NO;
				mNeedClear = true;
				rqLessons(mPageNo);
			}
		});
	}

	@Override
	protected void initRequest() {
		// The URL is built once, without a token; only the posted body changes between pages and
		// searches.
		mRqLessons = new JsonRequestProxy(LessonContentUrl.queryLessonList());
		mRqLessons.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {

			@Override
			public void onResult(String result) {
				hideProgressDialog();
				if (mGvLessons.isRefreshing()) {
					mGvLessons.onRefreshComplete();
				}

				// A "success" reply either replaces the lessons (page 1 after pull-down or search)
				// or is appended to them (pull-up).
				if ("success".equals(mDataParser.getValue(result, "result", String.class))) {
					String data = mDataParser.getValue(result, "data", String.class);
					String arrLesson = mDataParser.getValue(data, "objectList", String.class);

					if (mNeedClear) {
						mLessons.clear();
					}
					mLessons.addAll(mDataParser.parseList(arrLesson, LessonBean.class));
					mContentLessonAdapter.notifyDataSetChanged();
				} else if (!mNeedClear && mPageNo > FIRST_PAGE_NO) {
					mPageNo--;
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
				// The dialog and the refresh indicator are closed before the toast, so the grid
				// can be pulled again straight away.
				hideProgressDialog();
				if (mGvLessons.isRefreshing()) {
					mGvLessons.onRefreshComplete();
				}
				ToastFactory.showToast(getActivity(), erroMessage, "获取失败");
				if (!mNeedClear && mPageNo > FIRST_PAGE_NO) {
					mPageNo--;
				}
			}
		});
	}

	@Override
	public String getTitle() {
		return "健康课堂";
	}

	/**
	 * 请求课程列表
	 */
	private void rqLessons(int pageIndex) {
		// Any earlier request on the shared proxy is cancelled first, because mPageNo and
		// mNeedClear now describe this new request.
		mRqLessons.cancel();

		HashMap<String, Object> params = new HashMap<String, Object>();
		// The keyword is sent as titleKeyWord and read on every call, so pulls also use whatever
		// text is currently typed.
		params.put("titleKeyWord", mEtSearchContent.getText().toString());
		params.put("pageCount", PAGE_COUNT);
		params.put("pageNo", pageIndex);

		mRqLessons.post(mDataParser.toDataStr(params));
	}
}
