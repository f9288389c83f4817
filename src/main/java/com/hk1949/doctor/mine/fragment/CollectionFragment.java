/*
 * Shows one tab of the doctor's favorites as a paged pull-to-refresh list and lets each entry be
 * opened or unfavorited. The tab name from the arguments picks a URL.CollectEnum, which decides
 * the JSON fields onResult reads, the row layout getView inflates and the screen a tap opens.
 * onActivityCreated builds both request proxies and loads page 1. Pull-down resets pageNo to 1,
 * pull-up requests the pageNo advanced by the last response, and onResult clears or appends
 * mDatas. Confirming the delete dialog posts a cancel request, and its success reloads from page
 * 1.
 */
package com.hk1949.doctor.mine.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hk1949.doctor.R;
import com.hk1949.doctor.discovery.activity.SharedWebViewer;
import com.hk1949.doctor.discovery.activity.VideoPlayerListActivity;
import com.hk1949.doctor.factory.DialogFactory;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.mysign.dialog.PublicUnOpenedDialog;
import com.hk1949.doctor.network.http.url.FavoriteUrl;
import com.hk1949.doctor.network.http.url.RawResourcesUrl;
import com.hk1949.doctor.url.URL;
import com.hk1949.doctor.user.UserManager;
import com.hk1949.doctor.utils.ImageLoader;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.request.JsonRequestProxy;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionFragment extends Fragment {

	/**
	 * Read from the tab argument in onCreate; it goes into both request URLs and is mapped to
	 * mEnum.
	 */
	String tabName;
	URL.CollectEnum mEnum;
	/**
	 * Rows per page, sent as the pageCount parameter and also used to compute totalPage, so both
	 * must assume the same page size.
	 */
	private static final int pageCount = 30;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments is only non-null when arguments were set, as newInstance does, so the
		// fragment must be created with a tab argument.
		tabName = getArguments().getString("tab");
		mEnum = SharedWebViewer.getCollectEnum(tabName);
	}

	View rootView;
	PullToRefreshListView listview;
	BaseAdapter mAdapter;
	/**
	 * The same list instance is handed to MyAdapter, so edits made in onResult are what the list
	 * shows once notifyDataSetChanged is called.
	 */
	ArrayList<CommontItem> mDatas = new ArrayList<CommontItem>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = getActivity().getLayoutInflater().inflate(
				R.layout.fragment_healthclass, null);
		initViews(rootView);
		return rootView;
	}

	private void initViews(View rootView) {
		listview = (PullToRefreshListView) rootView
				.findViewById(R.id.ptrlv_lessons);
		mAdapter = new MyAdapter(getActivity(), mDatas);
		listview.setAdapter(mAdapter);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Resetting to page 1 makes onResult clear mDatas before adding, so a pull-down
				// replaces the list instead of appending.
				pageNo = 1;
				rqCollectedList();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// No reset here: pageNo already names the next page, because onResult advanced it
				// after the last fully parsed page.
				rqCollectedList();
			}
		});
		mLlEmpty = (LinearLayout) rootView.findViewById(R.id.ll_empty);
		// The empty layout appears whenever the adapter has no rows, including before the first
		// response arrives.
		listview.getRefreshableView().setEmptyView(mLlEmpty);
	}

	private LinearLayout mLlEmpty;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must be set before initRQs and rqCollectedList, which read the token and doctor id from
		// it. onActivityCreated runs after onCreateView, so listview and mAdapter already exist
		// when responses arrive.
		mUserManager = UserManager.getInstance(getActivity());
		initRQs();
		rqCollectedList();
	}

	UserManager mUserManager;

	private void initRQs() {
		// The list URL, with the token and tab, is fixed once here; later calls only change the
		// posted body.
		rq_collected_list = new JsonRequestProxy(
				FavoriteUrl.queryCollectedList(mUserManager.getToken(), tabName));
		rq_collected_list.setJsonResponseListener(commonResponseListener);

		// Created with an empty URL; rqCancelCollect sets the real URL, which carries the favorite
		// id, before every post.
		rq_cancel_collect = new JsonRequestProxy("");
		rq_cancel_collect.setJsonResponseListener(commonCancelCollectResponse);
	}

	JsonRequestProxy rq_collected_list;
	private int pageNo = 1;

	private void rqCollectedList() {
		rq_collected_list.cancel();
		// Paging travels in the body: pageCount, the current pageNo and the doctor id.
		JSONObject params = new JSONObject();
		try {
			params.put("pageCount", pageCount);
			params.put("pageNo", pageNo);
			params.put("doctorIdNo", mUserManager.getDoctorIdNo());
			rq_collected_list.post(params);
		} catch (JSONException e) {
			ToastFactory.showToast(getActivity(), "参数错误");
			e.printStackTrace();
		}
	}

	private JsonRequestProxy.JsonResponseListener commonResponseListener = new JsonRequestProxy.JsonResponseListener() {

		@Override
		public void onResponseLocal(String json) {

		}

		@Override
		public void onResponseError(String erroMessage) {
			// Stops the pull indicator; pageNo and mDatas are untouched, so pulling again requests
			// the same page.
			listview.onRefreshComplete();
			ToastFactory
					.showToast(getActivity(), erroMessage, "\u7f51\u7edc\u5f02\u5e38");
		}

		@Override
		public void onResult(String json) {
			// A null result means the response was not a success; then only the indicator is
			// stopped and the list stays as it was.
			JSONObject jsonObj = JsonUtil.getSuccess(getActivity(), json);
			listview.onRefreshComplete();
			if (jsonObj != null) {
				try {
					JSONObject obj = jsonObj.getJSONObject("data");
					int totalRecord = obj.getInt("totalRecord");
					// Rounds up so a partial last page counts: 65 records at 30 per page gives 65
					// / 30 = 2.17, so 3 pages; 0 records gives 0 pages.
					int totalPage = (int) Math.ceil((double) totalRecord
							/ (double) pageCount);
					// Page 1 replaces the list; any later page is appended to it.
					if (pageNo == 1) {
						mDatas.clear();
					}
					// On the last page pull-up is turned off, so pageNo is never asked past
					// totalPage.
					if (pageNo < totalPage) {
						listview.setMode(PullToRefreshBase.Mode.BOTH);
					} else {
						listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
					JSONArray objectList = obj.getJSONArray("objectList");
					for (int i = 0; i < objectList.length(); i++) {
						JSONObject jsonObject = objectList.getJSONObject(i);
						// optInt yields 0 when the key is absent; the Lesson branch overwrites
						// this value from a key of its own.
						int favoriteIdNo = jsonObject.optInt(
								"favoriteIdNo");
						CommontItem item = new CommontItem();
						// Each branch uses getInt or getString, which throw JSONException on a
						// missing key; the catch then runs with the rows added so far still in
						// mDatas.
						switch (mEnum) {
						case Drug:
							int drugIdNo = jsonObject.getInt("drugIdNo");
							String drugName = jsonObject.getString("drugName");
							item.idNo = drugIdNo;
							item.title = drugName;
							item.favoriteIdNo = favoriteIdNo;
							break;
						case Disease:
							int diseaseIdNo = jsonObject.getInt("diseaseIdNo");
							String diseaseName = jsonObject
									.getString("diseaseName");
							item.idNo = diseaseIdNo;
							item.title = diseaseName;
							item.favoriteIdNo = favoriteIdNo;
							break;
						case Item:
							int itemIdNo = jsonObject.getInt("itemIdNo");
							String itemName = jsonObject.getString("itemName");
							item.idNo = itemIdNo;
							item.title = itemName;
							item.favoriteIdNo = favoriteIdNo;
							break;
						case ClinicCase:
							int caseIdNo = jsonObject.getInt("caseIdNo");
							String caseTitle = jsonObject.getString("caseTitle");
							String casePic = jsonObject.getString("casePic");
							String caseOrganization = jsonObject
									.getString("caseOrganization");
							item.idNo = caseIdNo;
							item.title = caseTitle;
							item.content = caseOrganization;
							item.imgURL = casePic;
							item.favoriteIdNo = favoriteIdNo;
							break;
						case Lesson:
							// Lesson fields sit in a nested lessonContent object, while the
							// favorite id is read from the outer object.
							JSONObject object = jsonObject
									.getJSONObject("lessonContent");
							item.idNo = object.getInt("contentIdNo");
							item.title = object.getString("title");
							item.content = object.getString("contentOverview");
							item.imgURL = object.getString("titlePic");
							item.favoriteIdNo = jsonObject.getInt("favroriteIdNo");
							break;

						// Any other enum value still adds a row holding default fields.
						default:
							break;
						}
						mDatas.add(item);
					}
					// pageNo now names the next page to request. It only advances once the
					// whole page has parsed.
					if (pageNo < totalPage) {
						// With 3 total pages, the responses for pages 1 and 2 move pageNo to 2 and
						// then 3; after page 3 it stays at 3.
						pageNo++;
					}
					mAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					// Refreshes even on a parse failure so rows added before the bad entry become
					// visible.
					mAdapter.notifyDataSetChanged();
					e.printStackTrace();
					ToastFactory.showToast(getActivity(), "数据解析错误");

				}
			}
		}

		@Override
		public void onResponseSuccess(String json) {

		}

	};

	/**
	 * Builds each row from the fragment's mEnum, so all rows of one fragment share a layout and
	 * recycled views always fit. Click listeners are set on every call because a recycled view may
	 * still hold another row's listeners.
	 */
	private class MyAdapter extends BaseAdapter {
		LayoutInflater mInflater;
		ArrayList<CommontItem> mDatas;

		public MyAdapter(Activity activity, ArrayList<CommontItem> datas) {
			mInflater = activity.getLayoutInflater();
			mDatas = datas;
		}

		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public CommontItem getItem(int position) {
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Declared final so the click listeners below capture this row's ids and title.
			final CommontItem item = getItem(position);
			switch (mEnum) {
			case Drug:
				// A recycled view is reused; a new one is inflated only when none is offered.
				if (convertView == null) {
					convertView = mInflater.inflate(
							R.layout.collection_item_single_text, null);
				}
				((TextView) convertView.findViewById(R.id.textView))
						.setText(item.title);
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								SharedWebViewer.class);
						intent.putExtra("type",
								URL.getEnumValue(URL.CollectEnum.Drug));
						intent.putExtra("id", item.idNo);
						intent.putExtra("title", item.title);
						intent.putExtra("URL",
								RawResourcesUrl.getDrugDetailURL(item.idNo));
						startActivity(intent);
					}
				});
				// iv_img in each row layout acts as the unfavorite button and passes the favorite
				// id, not the content id, to the dialog.
				convertView.findViewById(R.id.iv_img).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								showDeleteDialog("" + item.favoriteIdNo);
							}
						});
				break;
			case Disease:
				if (convertView == null) {
					convertView = mInflater.inflate(
							R.layout.collection_item_single_text, null);
				}
				((TextView) convertView.findViewById(R.id.textView))
						.setText(item.title);
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								SharedWebViewer.class);
						intent.putExtra("type",
								URL.getEnumValue(URL.CollectEnum.Disease));
						intent.putExtra("id", item.idNo);
						intent.putExtra("title", item.title);
						intent.putExtra("URL",
								RawResourcesUrl.getDiseaseDetailURL(item.idNo
										+ ""));
						startActivity(intent);
					}
				});
				convertView.findViewById(R.id.iv_img).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								showDeleteDialog("" + item.favoriteIdNo);
							}
						});
				break;
			case Item:
				if (convertView == null) {
					convertView = mInflater.inflate(
							R.layout.collection_item_single_text, null);
				}
				((TextView) convertView.findViewById(R.id.textView))
						.setText(item.title);
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								SharedWebViewer.class);
						intent.putExtra("type",
								URL.getEnumValue(URL.CollectEnum.Item));
						intent.putExtra("id", item.idNo);
						intent.putExtra("title", item.title);
						intent.putExtra("URL",
								RawResourcesUrl.getItemDetailURL(item.idNo + ""));
						startActivity(intent);
					}
				});
				convertView.findViewById(R.id.iv_img).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								showDeleteDialog("" + item.favoriteIdNo);
							}
						});
				break;
			case ClinicCase:
				if (convertView == null) {
					convertView = mInflater.inflate(
							R.layout.collection_item_with_img, null);
				}
				// The clinic case picture URL is used as returned, while the Lesson branch
				// prefixes the resource host.
				ImageLoader.displayImage(
						item.imgURL,
						(ImageView) convertView.findViewById(R.id.iv_pic),
						ImageLoader.getCommon(R.drawable.default_liebiao_fuwu,
								R.drawable.default_liebiao_fuwu,
								R.drawable.default_liebiao_fuwu));
				((TextView) convertView.findViewById(R.id.tv_child_title))
						.setText(item.title);
				((TextView) convertView.findViewById(R.id.tv_child_content))
						.setText(item.content);

				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								SharedWebViewer.class);
						intent.putExtra("type",
								URL.getEnumValue(URL.CollectEnum.ClinicCase));
						intent.putExtra("id", item.idNo);
						intent.putExtra("title", item.title);
						intent.putExtra("URL",
								RawResourcesUrl.getClinicCaseDetail(item.idNo
										+ ""));
						startActivity(intent);
					}
				});
				convertView.findViewById(R.id.iv_img).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								showDeleteDialog("" + item.favoriteIdNo);
							}
						});
				break;
			case Lesson:
				if (convertView == null) {
					convertView = mInflater.inflate(
							R.layout.collection_item_with_img, null);
				}
				// titlePic is joined to the resource host with a slash, so a titlePic of
				// pics/a.jpg loads from the host followed by /pics/a.jpg.
				ImageLoader.displayImage(
						URL.getResHostAddress() + "/" + item.imgURL,
						(ImageView) convertView.findViewById(R.id.iv_pic),
						ImageLoader.getCommon(R.drawable.default_liebiao_fuwu,
								R.drawable.default_liebiao_fuwu,
								R.drawable.default_liebiao_fuwu));
				((TextView) convertView.findViewById(R.id.tv_child_title))
						.setText(item.title);
				((TextView) convertView.findViewById(R.id.tv_child_content))
						.setText(item.content);
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Lessons open the video player with the content id, while every other
						// type opens the shared web viewer.
						Intent intent = new Intent(getActivity(),
								VideoPlayerListActivity.class);
						intent.putExtra("ContentIdNo", item.idNo);
						startActivity(intent);
					}

				});
				convertView.findViewById(R.id.iv_img).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								showDeleteDialog("" + item.favoriteIdNo);
							}
						});
				break;

			default:
				break;
			}
			return convertView;
		}

	}

	/**
	 * Stores the tab under the key that onCreate reads back.
	 */
	public static CollectionFragment newInstance(String tab) {
		CollectionFragment fragment = new CollectionFragment();
		Bundle bundle = new Bundle();
		bundle.putString("tab", tab);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * One parsed favorite: idNo opens the detail screen and favoriteIdNo identifies the favorite
	 * to cancel.
	 */
	private class CommontItem {
		public int idNo;
		public int favoriteIdNo;
		public String title;
		public String content; // 只用于诊所页和教育视频页
		public String imgURL; // 只用于诊所页和教育视频页

	}

	/**
	 * dataId is the favorite id as text; only the confirm button posts the cancel request.
	 */
	private void showDeleteDialog(final String dataId) {
		final PublicUnOpenedDialog dialog = new PublicUnOpenedDialog(getActivity(), R.style.dialog_warn);
		dialog.setTextViewContent("您确定取消该收藏？");
		dialog.setCenter();
		dialog.setButtonText2(
				"确定",
				new View.OnClickListener() {
					public void onClick(View v) {
						rqCancelCollect(dataId);
						dialog.dismiss();
					}
				});

		dialog.setButtonText1("取消");
		dialog.show();
	}

	JsonRequestProxy rq_cancel_collect;

	private void rqCancelCollect(String dataId) {
		// Both onResult and onResponseError of commonCancelCollectResponse hide the progress
		// dialog shown here.
		DialogFactory.showProgressDialog(getActivity());
		// The proxy is reused, so the URL is set on each call to carry this favorite id; every
		// parameter travels in the URL and the posted body is empty.
		rq_cancel_collect.setURL(FavoriteUrl.cancelCollect(
				mUserManager.getToken(), tabName, dataId));
		rq_cancel_collect.cancel();
		JSONObject params = new JSONObject();
		rq_cancel_collect.post(params);
	}

	private JsonRequestProxy.JsonResponseListener commonCancelCollectResponse = new JsonRequestProxy.JsonResponseListener() {

		@Override
		public void onResult(String json) {
			// Hidden first so the dialog closes whether or not the response is a success.
			DialogFactory.hideProgressDialog(getActivity());
			JSONObject jsonObj = JsonUtil.getSuccess(getActivity(), json);
			if (jsonObj != null) {
				ToastFactory.showToast(getActivity(), "已取消收藏");

				pageNo = 1;// 刷新数据
				// Starting again at page 1 makes onResult clear mDatas, so the removed favorite
				// disappears and later pages are requested afresh.
				rqCollectedList();

			}
		}

		@Override
		public void onResponseError(String erroMessage) {
			// Only hides the progress dialog and shows a message; the list is not reloaded.
			DialogFactory.hideProgressDialog(getActivity());
			ToastFactory
					.showToast(getActivity(), erroMessage, "\u7f51\u7edc\u5f02\u5e38");
		}

		@Override
		public void onResponseLocal(String json) {

		}

		@Override
		public void onResponseSuccess(String json) {

		}

	};
}
