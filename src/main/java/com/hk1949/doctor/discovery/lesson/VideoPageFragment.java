/*
 * Shows a paged, pull-to-refresh list of lessons for the column code passed in the fragment
 * arguments. onCreateView builds the views and the request, then loads page 1. The response
 * handler clears the shared list on page 1, appends each parsed LessonBean, advances pageNo and
 * enables pull-up only while pages remain. Pull-down resets to page 1, and pull-up re-sends the
 * already advanced pageNo. Tapping the search box opens the search screen, and tapping a row opens
 * the video player for that lesson's ContentIdNo.
 */
package com.hk1949.doctor.discovery.lesson;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hk1949.doctor.R;
import com.hk1949.doctor.bean.LessonBean;
import com.hk1949.doctor.discovery.activity.VideoPlayerListActivity;
import com.hk1949.doctor.factory.DrawableFactory;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.LessonContentUrl;
import com.hk1949.doctor.url.URL;
import com.hk1949.doctor.utils.ImageLoader;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.request.JsonRequestProxy;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoPageFragment extends Fragment {

	private PullToRefreshListView listview;
	private MyAdapter mAdapter;
	private JsonRequestProxy rq_lessons;
	private TextView tvSearch;
	/**
	 * Next page to request, starting at 1; the response handler advances it after each page that
	 * is not the last, so pull-up can just re-send it.
	 */
	private int pageNo = 1;
	/**
	 * Page size sent to the server and used to compute the total page count.
	 */
	private int pageCount = 30;
	/**
	 * Column code from the arguments; "00" is sent as a null columnCode.
	 */
	private String code;

	private ArrayList<LessonBean> mDatas = new ArrayList<LessonBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// getArguments() is null unless the fragment was built through newInstance or given
		// arguments some other way, and then this line throws.
		code = getArguments().getString("code");
		View v = inflater.inflate(R.layout.public_pull_items, container, false);

		initView(v);
		// initRQs must run before rqLessons, which cancels and posts rq_lessons; initView must
		// already have set up listview and mAdapter for the response handler.
		initRQs();
		pageNo = 1;
		rqLessons();
		return v;
	}

	/**
	 * Stores the column code in the arguments bundle so onCreateView can read it back.
	 */
	public static VideoPageFragment newInstance(String code) {
		VideoPageFragment pageFragment = new VideoPageFragment();
		Bundle bundle = new Bundle();
		bundle.putString("code", code);
		pageFragment.setArguments(bundle);
		return pageFragment;
	}

	private void initView(View v) {
		listview = (PullToRefreshListView) v.findViewById(R.id.listview);
		tvSearch = (TextView) v.findViewById(R.id.et_search);
		tvSearch.setBackgroundDrawable(DrawableFactory
				.makeNoStrokeGradientDrawable(getResources().getColor(
						R.color.public_bg)));

		tvSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						SearchVideoInfoActivity.class);
				startActivity(intent);
			}
		});

		mAdapter = new MyAdapter(getActivity(), mDatas);
		listview.setAdapter(mAdapter);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Resetting to 1 makes the response handler clear mDatas before appending, so the
				// list is replaced, not extended.
				pageNo = 1;
				rqLessons();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-up is only reachable in Mode.BOTH, which the handler sets only when more
				// pages remain.
				rqLessons();
			}
		});

	}

	private void initRQs() {
		rq_lessons = new JsonRequestProxy(LessonContentUrl.queryLessonList());
		rq_lessons
				.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {

					@Override
					public void onResult(String response) {
						// The refresh indicator is stopped first, whether or not the response
						// parses.
						listview.onRefreshComplete();
						JSONObject jsonOBJ = JsonUtil.getSuccess(
								getActivity(), response);
						// A null result from getSuccess leaves the list and pageNo unchanged.
						if (jsonOBJ != null) {
							try {
								JSONObject data = jsonOBJ
										.getJSONObject("data");
								int totalRecord = data.getInt("totalRecord");
								// Rounds up, so 75 records at 30 per page gives ceil(2.5) = 3
								// pages; 0 records gives 0 pages.
								int totalPage = (int) Math
										.ceil((double) totalRecord
												/ pageCount);
								// The check runs before pageNo is advanced below, so it sees the
								// page this response belongs to.
								if (pageNo == 1) {
									mDatas.clear();
								}
								// With 3 pages, the response for page 1 moves pageNo to 2 and sets
								// BOTH. The response for page 3 leaves pageNo at 3 and allows only
								// pull-down. With 0 pages, page 1 is not below 0, so only
								// pull-down is allowed.
								if (pageNo < totalPage) {
									pageNo++;
									listview.setMode(PullToRefreshBase.Mode.BOTH);
								} else {
									listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								}
								JSONArray objectList = data
										.getJSONArray("objectList");
								Gson gson = new Gson();
								for (int i = 0; i < objectList.length(); i++) {
									JSONObject lesson = objectList
											.getJSONObject(i);
									// Each array element is turned back into text and mapped onto
									// a LessonBean by Gson.
									LessonBean lBean = gson.fromJson(
											lesson.toString(),
											LessonBean.class);

									mDatas.add(lBean);
								}
								// The adapter holds the same ArrayList instance, so notifying it
								// is enough to show the new rows.
								mAdapter.notifyDataSetChanged();
							} catch (JSONException e) {
								e.printStackTrace();
								ToastFactory.showToast(getActivity(), "解析失败");
							}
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
						// On error pageNo is not changed, so the next pull requests the same page
						// again.
						listview.onRefreshComplete();
						ToastFactory.showToast(getActivity(), erroMessage, "获取失败");
					}
				});
	}

	private void rqLessons() {
		// Any request still pending on this proxy is cancelled before the new one is posted.
		rq_lessons.cancel();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pageCount", "" + pageCount);
		params.put("pageNo", "" + pageNo);
		// code must be non-null here or equals throws; "00" maps to a null columnCode value.
		params.put("columnCode", code.equals("00") ? null : code);
		rq_lessons.post(params);
	}

	/**
	 * Reads the fragment's list through its own reference to the same ArrayList, so changes the
	 * fragment makes are visible without copying.
	 */
	private class MyAdapter extends BaseAdapter {
		public LayoutInflater mInflater;
		public ArrayList<LessonBean> mDatas;

		public MyAdapter(Activity activity, ArrayList<LessonBean> datas) {
			mInflater = activity.getLayoutInflater();
			mDatas = datas;
		}

		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public LessonBean getItem(int position) {
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder mViewHolder = null;
			// Rows are inflated once and then reused; the ViewHolder kept in the tag avoids
			// repeated findViewById calls.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.healthclass_listview_item, null);
				mViewHolder = new ViewHolder();
				mViewHolder.initViews(convertView);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}

			LessonBean item = mDatas.get(position);
			mViewHolder.tv_title.setText(item.getTitle());

			mViewHolder.tvOverview.setText(item.getContentOverview());
			// The image path is URL.getHealthPic() + "/" + titlePic, and the same default drawable
			// is passed for all three ImageLoader.getCommon slots.
			ImageLoader.displayImage(URL.getHealthPic() + "/"
					+ item.getTitlePic(), mViewHolder.iv_pic,
					ImageLoader.getCommon(R.drawable.default_liebiao_fuwu,
							R.drawable.default_liebiao_fuwu,
							R.drawable.default_liebiao_fuwu));

			// The listener is set again on every bind, so a reused row opens the lesson at its
			// current position.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							VideoPlayerListActivity.class);
					intent.putExtra("ContentIdNo", mDatas.get(position)
							.getContentIdNo());
					startActivity(intent);
				}
			});

			return convertView;
		}

		private class ViewHolder {
			public ImageView iv_pic;
			public TextView tv_title;
			public TextView tv_content;
			public TextView tvNum;
			public TextView tvOverview;

			/**
			 * Looks up the child views once, right after the row is inflated.
			 */
			public void initViews(View rootView) {
				iv_pic = (ImageView) rootView.findViewById(R.id.iv_pic);
				tv_title = (TextView) rootView.findViewById(R.id.tv_title);
				tv_content = (TextView) rootView.findViewById(R.id.tv_content);
				tvNum = (TextView) rootView
						.findViewById(R.id.tv_total_and_translate);
				tvOverview = (TextView) rootView.findViewById(R.id.tv_overview);
			}
		}
	}
}
