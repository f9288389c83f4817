/*
 * Shows a list of technical titles fetched from the server and passes the tapped one to
 * ChooseTitleCallBack. The constructor builds the request, shows a progress dialog and posts it at
 * once. The dialog gets its content only when a cached or network response is parsed, so until
 * then it has no content view. Parsed titles go into mDatas, which the adapter reads as the same
 * list object, and a row tap hands that bean to the callback and then dismisses the dialog.
 */
package com.hk1949.doctor.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.factory.DialogFactory;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.TechnicalTitleUrl;
import com.hk1949.doctor.user.UserManager;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.utils.ScreenUtil;
import com.hk1949.request.JsonRequestProxy;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseTechnicalTitleDialog extends Dialog {
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<TechnicalTitleBean> mDatas = new ArrayList<TechnicalTitleBean>();
	private SingleTextAdapter mSingleTextAdapter;
	private ListView lv_catogory;

	JsonRequestProxy rq_titles;

	public ChooseTechnicalTitleDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);

		// initRQs must run first because rqTechnicalTitles posts through rq_titles, which is null
		// until initRQs assigns it.
		initRQs();
		rqTechnicalTitles();
	}

	private void rqTechnicalTitles() {
		DialogFactory.showProgressDialog(mContext);
		JSONObject obj = new JSONObject();
		rq_titles.post(obj);
	}

	private void initRQs() {
		rq_titles = new JsonRequestProxy(mContext,
				TechnicalTitleUrl.queryTechnicalTitles(UserManager.getInstance(
						mContext).getToken()));
		rq_titles.setCache(true);
		// Seven days in milliseconds: 7*24*60*60*1000 = 604,800,000, which still fits in an int.
		rq_titles.setCacheTime(7 * 24 * 60 * 60 * 1000);
		rq_titles.setCacheName("cache_technicaltitles");
		// The listener field is already set here, because instance field initialisers run before
		// the rest of the constructor body.
		rq_titles.setJsonResponseListener(chooseTechnicalTiResponseListener);
	}

	JsonRequestProxy.JsonResponseListener chooseTechnicalTiResponseListener = new JsonRequestProxy.JsonResponseListener() {
		@Override
		public void onResponseSuccess(String response) {
			onResponse(response);
		}

		private void onResponse(String response) {
			DialogFactory.hideProgressDialog((Context) mContext);
			// A null result skips parsing and leaves the dialog without content; the progress
			// dialog is hidden first so it never stays up.
			JSONObject responseJSON = JsonUtil.getSuccess((Context) mContext,
					response);
			if (responseJSON != null) {
				try {
					// Cleared first so that a second call, such as a local response followed by a
					// network one, replaces the list instead of appending duplicates.
					mDatas.clear();
					JSONArray data = responseJSON.getJSONArray("data");
					for (int i = 0; i < data.length(); i++) {
						JSONObject titleJson = data.getJSONObject(i);
						String titleCode = titleJson
								.getString("technicalTitleCode");
						String titleName = titleJson
								.getString("technicalTitleName");
						TechnicalTitleBean bean = new TechnicalTitleBean();
						bean.technicalTitleCode = titleCode;
						bean.technicalTitleName = titleName;

						mDatas.add(bean);
					}

					// Reached only after every element has parsed. A missing key throws
					// JSONException, which skips building the view and shows a toast, though
					// mDatas may keep the entries read before the failure.
					initView();
				} catch (JSONException e) {
					e.printStackTrace();
					ToastFactory.showToast((Context) mContext, "解析失败");
				}
			}
		}

		@Override
		public void onResponseLocal(String response) {
			onResponse(response);
		}

		@Override
		public void onResponseError(String erroMessage) {
			DialogFactory.hideProgressDialog((Context) mContext);
			ToastFactory.showToast((Context) mContext, erroMessage);
		}

		@Override
		public void onResult(String response) {

		}

	};

	private void initView() {
		mInflater = LayoutInflater.from(mContext);
		View rootView = mInflater.inflate(
				R.layout.dialog_choose_doctor_technicaltitle, null);
		initViews(rootView);
		// These layout params are overridden below: the window is resized to 70% of screen height
		// and 80% of screen width, so a 1920 by 1080 pixel screen gives 1344 by 864.
		setContentView(rootView, new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT));
		WindowManager windowManager = getWindow().getWindowManager();
		DisplayMetrics dm = ScreenUtil.getScreenMetrics(windowManager);
		android.view.WindowManager.LayoutParams p = getWindow().getAttributes();
		p.height = (int) (dm.heightPixels * 0.7);
		p.width = (int) (dm.widthPixels * 0.8);
		getWindow().setAttributes(p);
	}

	private void initViews(View rootView) {
		lv_catogory = (ListView) rootView.findViewById(R.id.lv_catogory);
		mSingleTextAdapter = new SingleTextAdapter(mDatas, mContext);
		lv_catogory.setAdapter(mSingleTextAdapter);
	}

	ChooseTitleCallBack mCallBack;

	public void setCallBack(ChooseTitleCallBack callback) {
		this.mCallBack = callback;
	}

	public interface ChooseTitleCallBack {
		public void choose(TechnicalTitleBean bean);
	}

	public class SingleTextAdapter extends BaseAdapter {

		/**
		 * Replaced in the constructor by the dialog's own list, so the adapter sees the dialog's
		 * entries without copying them.
		 */
		private ArrayList<TechnicalTitleBean> mDatas = new ArrayList<ChooseTechnicalTitleDialog.TechnicalTitleBean>();
		LayoutInflater mLayoutInflater;

		public SingleTextAdapter(ArrayList<TechnicalTitleBean> datas,
				Context context) {
			mDatas = datas;
			mLayoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public TechnicalTitleBean getItem(int position) {
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder = null;
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.single_textview,
						null);
				mViewHolder = new ViewHolder();
				mViewHolder.initViews(convertView);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}

			// A new listener is set on every bind because recycled rows would otherwise keep the
			// listener of their previous position and report the wrong title. With no callback
			// set, the tap does nothing and the dialog stays open.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mCallBack != null) {
						mCallBack.choose(getItem(position));
						dismiss();
					}
				}
			});
			
			mViewHolder.textView.setText(getItem(position).technicalTitleName);
			return convertView;
		}

		private class ViewHolder {
			public TextView textView;

			public void initViews(View rootView) {
				textView = (TextView) rootView.findViewById(R.id.textView);
			}
		}

	}
	
	public static class TechnicalTitleBean {
		public String technicalTitleCode;
		public String technicalTitleName;
	}
}
