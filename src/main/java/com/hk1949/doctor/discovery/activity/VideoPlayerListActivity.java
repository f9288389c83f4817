/*
 * Shows a paged, pull-to-refresh list of video episodes for one content id taken from the
 * launching Intent, and lets the doctor favourite or unfavourite that content through the title
 * bar's right image. onCreate sets up the favourite fields, views and request proxies, then fires
 * the first list request and the favourite-status query. Each list response replaces or extends
 * mDatas, sorts it by episode number and refreshes the adapter; tapping a row opens VedioWebViewer
 * with that episode's video path. Favourite state lives in collectedStat and dataId, shared by the
 * three favourite listeners and updateCollected, which redraws the button and rebinds its click to
 * the opposite request.
 */
package com.hk1949.doctor.discovery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hk1949.doctor.R;
import com.hk1949.doctor.VedioWebViewer;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.bean.VedioBean;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.FavoriteUrl;
import com.hk1949.doctor.network.http.url.VideoInfoUrl;
import com.hk1949.doctor.url.URL;
import com.hk1949.doctor.user.UserManager;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.request.JsonRequestProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频播放列表
 * 
 */
public class VideoPlayerListActivity extends BaseActivity {

	PullToRefreshListView listview;

	/**
	 * 1-based number of the next page to request; a response advances it only when more pages
	 * remain, and pull-down resets it to 1.
	 */
	int pageNo = 1;
	/**
	 * Page size sent to the server and also used to derive the total page count from totalRecord.
	 */
	int pageCount = 30;
	/**
	 * Is -1 when the Intent carries no "ContentIdNo" extra; that value is still sent as the
	 * request parameter.
	 */
	int contentIdNo;
	/**
	 * Backing data for mAdapter; it is cleared only when a page-1 response succeeds, so a failed
	 * reload keeps the old rows.
	 */
	ArrayList<VedioBean> mDatas = new ArrayList<VedioBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mEnum, mType and mUserManager must be set before initRQs, because initCollectRQs builds
		// its URLs from the token and mType.
		mEnum = URL.CollectEnum.Lesson;
		mType = URL.getEnumValue(mEnum);
		mUserManager = UserManager.getInstance(getActivity());
		contentIdNo = getIntent().getIntExtra("ContentIdNo", -1);
		// mId mirrors contentIdNo, so the favourite requests target the same content whose
		// episodes the list shows.
		mId = contentIdNo;
		setContentView(R.layout.activity_vedio_list2);
		setTitle("健康课堂");
		setLeftImageButtonListener(finishActivity);
		// Both init calls must come before rqVedioList, which dereferences rq_list, and
		// rqIsCollected, which uses rq_is_collected.
		initViews();
		initRQs();
		rqVedioList();
		rqIsCollected();
	}

	JsonRequestProxy rq_collect, rq_is_collected, rq_cancel_collect;
	JsonRequestProxy rq_list;

	private void initCollectRQs() {
		rq_collect = new JsonRequestProxy(FavoriteUrl.collect(
				mUserManager.getToken(), mType));
		rq_collect.setJsonResponseListener(commonCollectResponse);

		// Built with an empty URL because rqCancelCollect sets the real one on every call, since
		// that URL carries the favourite's dataId.
		rq_cancel_collect = new JsonRequestProxy("");
		rq_cancel_collect.setJsonResponseListener(commonCancelCollectResponse);

		rq_is_collected = new JsonRequestProxy(FavoriteUrl.isCollected(
				mUserManager.getToken(), mType));
		rq_is_collected.setJsonResponseListener(commonIsCollectedResponse);
	}

	/**
	 * 收藏
	 */
	private void rqCollect() {
		showProgressDialog();
		// Cancelling any pending collect request first means a quick second tap leaves only one
		// post in flight.
		rq_collect.cancel();
		JSONObject params = new JSONObject();
		try {
			// The key comes from getIdKey; with mEnum fixed to Lesson it is "lessonIdNo".
			params.put(getIdKey(mEnum), mId);
			params.put("modifyDateTime", System.currentTimeMillis());
			params.put("doctorIdNo", mUserManager.getDoctorIdNo());
			rq_collect.post(params);
		} catch (JSONException e) {
			ToastFactory.showToast(getActivity(), "参数错误");
			e.printStackTrace();
		}
	}

	/**
	 * 取消收藏
	 */
	private void rqCancelCollect(String dataId) {
		showProgressDialog();
		rq_cancel_collect.setURL(FavoriteUrl.cancelCollect(
				mUserManager.getToken(), mType, dataId));
		rq_cancel_collect.cancel();
		JSONObject params = new JSONObject();
		rq_cancel_collect.post(params);
	}

	/**
	 * 查询收藏状态
	 */
	private void rqIsCollected() {
		showProgressDialog();
		rq_is_collected.cancel();
		JSONObject params = new JSONObject();
		try {
			params.put(getIdKey(mEnum), mId);
			params.put("doctorIdNo", mUserManager.getDoctorIdNo());
			rq_is_collected.post(params);
		} catch (JSONException e) {
			ToastFactory.showToast(getActivity(), "参数错误");
			e.printStackTrace();
		}
	}

	private void initViews() {
		listview = (PullToRefreshListView) findViewById(R.id.listview);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting to 1 makes the response handler clear mDatas before adding the first
				// page again.
				pageNo = 1;
				rqVedioList();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up reuses pageNo as already advanced by the previous successful response.
				rqVedioList();

			}
		});
		listview.setAdapter(mAdapter);
	}

	private void rqVedioList() {
		// Cancels a pending list request so a pull-down during a load does not also receive the
		// older page.
		rq_list.cancel();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("contentIdNo", contentIdNo + "");
		params.put("pageCount", pageCount + "");
		params.put("pageNo", pageNo + "");
		rq_list.post(params);
	}

	private BaseAdapter mAdapter = new BaseAdapter() {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder = null;
			if (null == convertView) {
				convertView = getLayoutInflater().inflate(
						R.layout.single_textview, null);
				mViewHolder = new ViewHolder();
				mViewHolder.intiViews(convertView);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}

			final VedioBean bean = mDatas.get(position);

			// For example, sets 3 and title "Intro" display as "第3集    Intro".
			mViewHolder.tv_title.setText("第" + bean.getSets() + "集" + "    "
					+ bean.getTitle());

			// The listener is set on every bind, so a recycled row opens the bean it currently
			// shows.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							VedioWebViewer.class);
					intent.putExtra("title", bean.getTitle() + "-"
							+ bean.getSets());
					intent.putExtra("URL", bean.getVideoSavePath());
					startActivity(intent);
				}

			});
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public int getCount() {
			return mDatas.size();
		}

		class ViewHolder {
			public TextView tv_title;

			public void intiViews(View rootView) {
				tv_title = (TextView) rootView.findViewById(R.id.textView);
			}
		}
	};

	private void initRQs() {
		initCollectRQs();
		rq_list = new JsonRequestProxy(VideoInfoUrl.queryVedioList());
		rq_list.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {

			@Override
			public void onResponseSuccess(String response) {
			}

			@Override
			public void onResponseLocal(String response) {
			}

			@Override
			public void onResponseError(String erroMessage) {
				hideProgressDialog();
				// On error pageNo and mDatas stay unchanged, so the next pull retries the same
				// page.
				listview.onRefreshComplete();
				ToastFactory.showToast(getActivity(), erroMessage, "获取失败");
			}

			@Override
			public void onResult(String response) {
				hideProgressDialog();
				listview.onRefreshComplete();
				JSONObject responseJSON = JsonUtil.getSuccess(getActivity(), response);

				if (null != responseJSON) {
					try {
						JSONObject data = responseJSON.getJSONObject("data");
						int totalRecord = data.getInt("totalRecord");
						// For example, totalRecord 61 with pageCount 30 gives ceil(2.03) = 3
						// pages; totalRecord 0 gives 0 pages.
						int totalPage = (int) Math.ceil((double) totalRecord
								/ (double) pageCount);

						if (pageNo == 1) {
							mDatas.clear();
						}

						// With totalPage 3 and pageNo 1, pageNo becomes 2 and both pull directions
						// stay enabled; once the last page arrives only pull-down remains, which
						// stops further page requests.
						if (pageNo < totalPage) {
							pageNo++;
							listview.setMode(PullToRefreshBase.Mode.BOTH);
						} else {
							listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}

						JSONArray objectList = data
								.getJSONArray("objectList");
						if (objectList.length() != 0) {
							for (int i = 0; i < objectList.length(); i++) {
								JSONObject vedio = objectList.getJSONObject(i);
								VedioBean vedio_bean = new VedioBean();

								int vedioIdNo = vedio.getInt("vedioIdNo");
								int sets = vedio.getInt("sets");
								String videoName = vedio.getString("videoName");
								String videoSavePath = vedio.getString("videoSavePath");
								vedio_bean.setSets(sets);
								vedio_bean.setVedioIdNo(vedioIdNo);
								vedio_bean.setTitle(videoName);
								vedio_bean.setVideoSavePath(videoSavePath);
								mDatas.add(vedio_bean);
							}
							// The whole list is re-sorted after each page, so episodes from
							// different pages merge in episode order.
							Collections.sort(mDatas, new PartNoComparator());
						} else {
							// This toast also appears when a later page comes back empty.
							ToastFactory.showToast(getActivity(), "未搜索到相关课程");
						}

						mAdapter.notifyDataSetChanged();
						// Refresh completion is repeated 100 ms later through mHandler, in
						// addition to the immediate call at the start of onResult.
						mHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								listview.onRefreshComplete();
							}
						}, 100);
					} catch (JSONException e) {
						e.printStackTrace();
						ToastFactory.showToast(getActivity(), "解析失败");
						mHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								listview.onRefreshComplete();
							}
						}, 100);
					}
				} else {
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							listview.onRefreshComplete();
						}
					}, 100);
				}
			}
		});
	}

	// =================以下为收藏处理
	URL.CollectEnum mEnum;
	String mType;
	int mId;
	UserManager mUserManager;

	JsonRequestProxy.JsonResponseListener commonCollectResponse = new JsonRequestProxy.JsonResponseListener() {

		@Override
		public void onResponseSuccess(String response) {
		}

		@Override
		public void onResponseLocal(String response) {
		}

		@Override
		public void onResponseError(String erroMessage) {
			hideProgressDialog();
			// After a failed collect the status is re-queried, so the button shows the server's
			// state rather than the user's tap.
			rqIsCollected();
			ToastFactory.showToast(getActivity(), erroMessage, "网络异常");
		}

		@Override
		public void onResult(String response) {
			hideProgressDialog();
			JSONObject jsonObj = JsonUtil.getSuccess(getActivity(), response);
			if (null != jsonObj) {
				try {
					JSONObject data = jsonObj.getJSONObject("data");
					// The returned favourite id is kept in dataId, which the cancel click later
					// puts into the cancel URL.
					dataId = data.getInt("favroriteIdNo");
					collectedStat = 1;
					ToastFactory.showToast(getActivity(), "收藏成功");
					updateCollected(collectedStat);
				} catch (JSONException e) {
					e.printStackTrace();
					rqIsCollected();
				}
			} else {
				rqIsCollected();
			}
		}
	};
	private JsonRequestProxy.JsonResponseListener commonCancelCollectResponse = new JsonRequestProxy.JsonResponseListener() {

		@Override
		public void onResponseSuccess(String response) {
		}

		@Override
		public void onResponseLocal(String response) {
		}

		@Override
		public void onResponseError(String erroMessage) {
			hideProgressDialog();
			rqIsCollected();
			ToastFactory.showToast(getActivity(), erroMessage, "网络异常");
		}

		@Override
		public void onResult(String response) {
			hideProgressDialog();
			JSONObject jsonObj = JsonUtil.getSuccess(getActivity(), response);
			if (null != jsonObj) {
				// The favourite no longer exists, so dataId is cleared and state 2 shows the empty
				// icon that collects on click.
				dataId = -1;
				collectedStat = 2;
				ToastFactory.showToast(getActivity(), "已取消收藏");
				updateCollected(collectedStat);
			} else {
				rqIsCollected();
			}
		}
	};
	private JsonRequestProxy.JsonResponseListener commonIsCollectedResponse = new JsonRequestProxy.JsonResponseListener() {

		@Override
		public void onResponseSuccess(String response) {
		}

		@Override
		public void onResponseLocal(String response) {
		}

		@Override
		public void onResponseError(String erroMessage) {
			hideProgressDialog();
			// State 0 hides the button, so no favourite action is offered while the status is
			// unknown.
			collectedStat = 0;
			updateCollected(collectedStat);
			ToastFactory.showToast(getActivity(), erroMessage, "网络异常");
		}

		@Override
		public void onResult(String response) {
			hideProgressDialog();
			JSONObject jsonObj = JsonUtil.getSuccess(getActivity(), response);
			if (null != jsonObj) {
				try {
					// An int under "data" is taken as the favourite id and means collected; if
					// getInt throws because "data" is missing or not a number, the content is
					// treated as not collected.
					dataId = jsonObj.getInt("data");
					collectedStat = 1;
					updateCollected(collectedStat);
				} catch (JSONException e) {
					collectedStat = 2;
					updateCollected(collectedStat);
				}
			} else {
				collectedStat = 0;
				updateCollected(collectedStat);
			}
		}
	};
	/**
	 * Shared by all three favourite listeners; each one sets it and then passes it to
	 * updateCollected.
	 */
	int collectedStat = 0;// 0 - 未知，隐藏收藏按钮；1 - 已收藏；2 - 未收藏，可进行收藏
	int dataId = -1;

	/**
	 * The parameter shadows the field of the same name; each call replaces the click listener, so
	 * only the listener for the latest state stays active.
	 */
	private void updateCollected(int collectedStat) {
		if (collectedStat == 1) {
			getRightImageView().setVisibility(View.VISIBLE);
			getRightImageView().setImageResource(R.drawable.icon_shoucang_on);
			getRightImageView().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// dataId is read when the button is clicked, not when the listener is bound,
					// so it uses the latest id the listeners stored.
					rqCancelCollect(dataId + "");
				}
			});
		} else if (collectedStat == 2) {
			getRightImageView().setVisibility(View.VISIBLE);
			getRightImageView().setImageResource(R.drawable.icon_shoucang);
			getRightImageView().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					rqCollect();
				}
			});
		} else {
			getRightImageView().setVisibility(View.GONE);
		}
	}

	// 获取id的key
	private String getIdKey(URL.CollectEnum ce) {
		// Maps a favourite category to the JSON field name that carries its id; any value outside
		// the listed cases returns null.
		String value = null;
		switch (ce) {
		case Drug:
			value = "drugIdNo";
			break;
		case Disease:
			value = "diseaseIdNo";
			break;
		case Item:
			value = "itemIdNo";
			break;
		case ClinicCase:
			value = "caseIdNo";
			break;
		case ClinicDoc:
			value = "docIdNo";
			break;
		case Lesson:
			value = "lessonIdNo";
			break;
		}
		return value;
	}

	//数据按照集数排序的比较器
	private class PartNoComparator implements Comparator<VedioBean> {

		@Override
		public int compare(VedioBean lhs, VedioBean rhs) {
			// Sorts ascending by episode number: sets 2 against sets 5 gives -3, so episode 2
			// comes first.
			return lhs.getSets() - rhs.getSets();
		}
	}
}
