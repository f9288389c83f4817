/*
 * Loads the department list over HTTP (or from a local cache) and shows it as two linked lists:
 * first-level departments and their second-level children. The constructor fires the request at
 * once. The dialog's content view is only built inside the response handler, after the beans are
 * split by codeLevel. Picking a first-level entry that has children swaps in a new sub-list
 * adapter. Picking a child, or a first-level entry with no children, dismisses the dialog and
 * hands that DepBean to ChooseDepCallBack.
 */
package com.hk1949.doctor.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.discovery.adapter.CatogoryAdapter3;
import com.hk1949.doctor.discovery.adapter.CatogorySubAdapter3;
import com.hk1949.doctor.discovery.bean.DepBean;
import com.hk1949.doctor.factory.DialogFactory;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.DeptUrl;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.utils.ScreenUtil;
import com.hk1949.request.JsonRequestProxy;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseDepDialog extends Dialog {

	private Context mContext;
	private LayoutInflater mInflater;
	// 一级科室
	private ArrayList<DepBean> dep_first_menu = new ArrayList<>();
	// 二级科室
	private ArrayList<DepBean> dep_second_menu = new ArrayList<>();
	/**
	 * The first-level department whose children the sub list shows; set to the first level-1 entry
	 * on load and updated on each first-level tap.
	 */
	private DepBean selected_first_sub;
	JsonRequestProxy rq_deps;
	ChooseDepCallBack mCallBack;

	public ChooseDepDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		// initRQs must come first so the listener and cache settings are in place before rqDeps
		// posts.
		initRQs();
		rqDeps();
	}

	private void rqDeps() {
		// The progress dialog is hidden again in both the success (or cached) path and the error
		// path.
		DialogFactory.showProgressDialog(mContext);
		JSONObject obj = new JSONObject();
		rq_deps.post(obj);
	}

	private void initRQs() {
		rq_deps = new JsonRequestProxy(mContext,
				DeptUrl.queryDeps());
		rq_deps.setCache(true);
		// 604800000 ms is 7 × 24 × 3600 × 1000, so cached department data is kept for seven days.
		rq_deps.setCacheTime(604800000l);
		rq_deps.setCacheName("cache_departments");
		rq_deps.setJsonResponseListener(chooseDepResponseListener);
	}

	JsonRequestProxy.JsonResponseListener chooseDepResponseListener = new JsonRequestProxy.JsonResponseListener() {

		@Override
		public void onResponseSuccess(String result) {
			onResponse(result);
		}

		// Shared by the network and cached-response callbacks. When JsonUtil.getSuccess returns
		// null, nothing is built and the dialog stays without content.
		private void onResponse(String result) {
			DialogFactory.hideProgressDialog(mContext);
			JSONObject responseJSON = JsonUtil.getSuccess(mContext, result);
			if (responseJSON != null) {
				try {
					// Clearing first means a second response, for example one from the cache and
					// then one from the network, replaces the lists instead of appending
					// duplicates.
					dep_first_menu.clear();
					dep_second_menu.clear();
					JSONArray data = responseJSON.getJSONArray("data");
					for (int i = 0; i < data.length(); i++) {
						JSONObject o = data.getJSONObject(i);
						String code = o.getString("deptCode");
						String name = o.getString("deptName");
						String pCode = o.getString("parentCode");
						int level = o.getInt("codeLevel");
						DepBean bean = new DepBean();
						bean.deptCode = code;
						bean.deptName = name;
						bean.parentCode = pCode;
						bean.codeLevel = level;

						// Only levels 1 and 2 are kept; entries with any other codeLevel are
						// dropped.
						if (level == 1) {
							dep_first_menu.add(bean);
						} else if (level == 2) {
							dep_second_menu.add(bean);
						}
					}
					// Needs at least one level-1 entry; with none, get(0) throws
					// IndexOutOfBoundsException, which is not a JSONException and so is not caught
					// here.
					selected_first_sub = dep_first_menu.get(0);
					// The view is built only after the lists are filled, so the adapters start
					// with real data.
					initView();
				} catch (JSONException e) {
					e.printStackTrace();
					ToastFactory.showToast(mContext, "解析失败");
				}
			}
		}

		@Override
		public void onResponseError(String erroMessage) {
			DialogFactory.hideProgressDialog(mContext);
			ToastFactory.showToast(mContext, erroMessage);
		}

		@Override
		public void onResponseLocal(String responseText) {
			onResponse(responseText);
		}

		@Override
		public void onResult(String resultMessage) {

		}
	};

	/**
	 *
	 * 加载科室列表并设置对话框尺寸
	 *
	 */
	private void initView() {
		mInflater = LayoutInflater.from(mContext);
		View view = mInflater.inflate(R.layout.dialog_choose_doctor_dep, null);
		initViews(view);
		setContentView(view, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT));
		WindowManager windowManager = getWindow().getWindowManager();
		DisplayMetrics dm = ScreenUtil.getScreenMetrics(windowManager);
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// The window is set to 70% of the screen height and 80% of its width; for example, a 1920
		// × 1080 px screen gives 1344 × 864 px.
		p.height = (int) (dm.heightPixels * 0.7);
		p.width = (int) (dm.widthPixels * 0.8);
		getWindow().setAttributes(p);
	}

	private void initViews(View rootView) {
		final ListView lv_catogory_sub = (ListView) rootView
				.findViewById(R.id.lv_catogory_sub);
		// Gets the current first-level selection together with the whole second-level list.
		CatogorySubAdapter3 mCatogorySubAdapter = new CatogorySubAdapter3(
				selected_first_sub, dep_second_menu, mContext);
		lv_catogory_sub.setAdapter(mCatogorySubAdapter);
		mCatogorySubAdapter.setCallBack(new CatogorySubAdapter3.CallBack() {

			@Override
			public void select(int pos, DepBean bean) {
				// A child pick closes the dialog before the result is handed to the caller.
				dismiss();
				if (mCallBack != null) {
					mCallBack.choose(bean);
				}
			}
		});

		final ListView lv_catogory = (ListView) rootView
				.findViewById(R.id.lv_catogory);
		CatogoryAdapter3 mCatogoryAdapter = new CatogoryAdapter3(
				selected_first_sub, dep_first_menu, mContext);
		lv_catogory.setAdapter(mCatogoryAdapter);
		// 定位到当前选中的一级科室
		for (int i = 0; i < dep_first_menu.size(); i++) {
			DepBean b = dep_first_menu.get(i);
			// Matches by deptCode. On the first build, the selection is element 0, so this scrolls
			// the list to the top.
			if (b.deptCode.equals(selected_first_sub.deptCode)) {
				lv_catogory.setSelection(i);
				break;
			}
		}

		mCatogoryAdapter.setCallBack(new CatogoryAdapter3.CallBack() {

			@Override
			public void select(final int pos, DepBean bean) {
				// The tapped entry becomes the new parent, whether or not it turns out to have
				// children.
				selected_first_sub = bean;
				boolean hasChild = false;
				for (DepBean b : dep_second_menu) {
					// A child is any level-2 entry whose code starts with the parent's code; for
					// example, parent "01" matches "0102". Its parentCode field is not used here.
					if (b.deptCode.startsWith(selected_first_sub.deptCode)) {
						hasChild = true;
						// A new adapter is built with the new parent and the full child list, then
						// given the same pick-and-dismiss callback as the first one.
						CatogorySubAdapter3 mCatogorySubAdapter = new CatogorySubAdapter3(
								selected_first_sub, dep_second_menu, mContext);
						mCatogorySubAdapter.setCallBack(new CatogorySubAdapter3.CallBack() {

							@Override
							public void select(int pos, DepBean bean) {
								dismiss();
								if (mCallBack != null) {
									mCallBack.choose(bean);
								}
							}
						});
						lv_catogory_sub.setAdapter(mCatogorySubAdapter);
						lv_catogory.setSelection(pos);
						// One match is enough to know there are children, since the adapter
						// receives the whole list anyway.
						break;
					}
				}
				// A first-level entry with no matching children is itself the result.
				if (!hasChild) {
					dismiss();
					if (mCallBack != null) {
						mCallBack.choose(bean);
					}
				}
			}
		});

	}

	public void setCallBack(ChooseDepCallBack callback) {
		this.mCallBack = callback;
	}

	public interface ChooseDepCallBack {
		void choose(DepBean bean);
	}
}
