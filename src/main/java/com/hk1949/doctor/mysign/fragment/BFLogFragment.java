/*
 * Shows one person's body measurement history as a paged pull-to-refresh list. rqBMI sends
 * personIdNo, pageNo and pageCount through rq_body_fat. The listener's onResponse turns the reply
 * into BMIBean2 rows in mDatas and refreshes MyAdapter, which formats each row. pageNo is shared
 * state: a pull-down resets it to 1 so the next reply replaces the list, and each reply advances
 * it while pages remain, turning pull-up loading on or off.
 */
package com.hk1949.doctor.mysign.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hk1949.doctor.R;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.base.BaseFragment;
import com.hk1949.doctor.bean.BMIBean2;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.BmiUrl;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.utils.NumberUtil;
import com.hk1949.request.JsonRequestProxy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BFLogFragment extends BaseFragment{
	/**
	 * The only list MyAdapter reads; the response handler clears and fills it in place before
	 * notifyDataSetChanged.
	 */
	private ArrayList<BMIBean2> mDatas = new ArrayList<BMIBean2>();

    private PullToRefreshListView listView;
    private int personIdNo;
    View layEmpty;

    MyAdapter mMyAdapter;

    private JsonRequestProxy rq_body_fat;

    /**
     * One-based number of the next page to request; the response handler advances it, rqBMI only
     * reads it.
     */
    private int pageNo = 1;
	private int pageCount = 20;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loads the first page; rq_body_fat must already exist from initRQs, since rqBMI sends it.
		rqBMI();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Bundle.getInt gives 0 when the key is absent, so the requests then ask for person 0.
		personIdNo = getArguments().getInt("personIdNo");
	}
	@Override
	public void initViews() {
		setRootView(R.layout.fragment_bf_log);
		listView = (PullToRefreshListView) findViewById(R.id.lv_listView);
		layEmpty = (View) findViewById(R.id.layEmpty);
		// The adapter and refresh listener are set once, before the first request, so a pull can
		// retry a failed first load and a later page keeps the scroll position.
		initListView();
	}
	private void initListView(){
		mMyAdapter = new MyAdapter(getActivity(), mDatas);
        listView.setAdapter(mMyAdapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Back at 1, the next reply clears mDatas before adding, so a refresh replaces
                // rather than appends.
                pageNo = 1;
                rqBMI();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Leaves pageNo as the handler last advanced it, so this fetches the following
                // page.
                rqBMI();
            }
        });
	}
	@Override
	public void initRQs() {
		rq_body_fat = new JsonRequestProxy(BmiUrl.queryBMI(mUserManager.getToken()));
		rq_body_fat.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
			@Override
			public void onResult(String response) {
				hideProgressDialog();
				onResponse(response);
			}
			@Override
			public void onResponseSuccess(String json_success) {
			}
			private void onResponse(String json) {
				// Done first so the refresh indicator stops even when parsing below fails.
				listView.onRefreshComplete();
				JSONObject jo;
				try {
					jo = JsonUtil.getSuccess(getActivity(), json);
					if (jo != null) {
						JSONObject data = jo.getJSONObject("data");
						int totalRecord= data.getInt("totalRecord");
						// Rounded up so a partial last page counts: 45 records at 20 per page give
						// 2.25, so 3 pages; 0 records give 0 pages.
						int totalPage = (int) Math.ceil((double)totalRecord / pageCount);
						// Checked before pageNo is advanced, so only a reply to a page-1 request
						// replaces the list.
						if(pageNo == 1){
							mDatas.clear();
						}
						// With 3 pages: after page 1, pageNo becomes 2 and both pulls are on;
						// after page 3, 3 is not below 3, so pageNo stays and only pull-down
						// remains. With 0 pages the list is just cleared.
						if(pageNo < totalPage){
							pageNo++;
							listView.setMode(PullToRefreshBase.Mode.BOTH);
						}else{
							listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
						JSONArray objectList = data.getJSONArray("objectList");
			        	Gson gson = new Gson();
						for (int i = 0; i < objectList.length(); i++) {
			        		JSONObject json2 = objectList.getJSONObject(i);
							BMIBean2 bean = gson.fromJson(json2.toString(), BMIBean2.class);
			              	mDatas.add(bean); 
			        	}  
						mMyAdapter.notifyDataSetChanged();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onResponseLocal(String json_local) {
			}
			@Override
			public void onResponseError(String erroMessage) {
				// Leaves pageNo and mDatas as they were, so a pull-up asks for the same page
				// again.
				hideProgressDialog();
				listView.onRefreshComplete();
				ToastFactory.showToast(getActivity(), erroMessage);
			}
		});
	}
	private void rqBMI() {
		try {
			JSONObject params = new JSONObject();
			params.put("personIdNo", personIdNo);
			params.put("pageNo", pageNo);
			params.put("pageCount", pageCount);
			params.put("isPagination", true);
			sendRQ(rq_body_fat, params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context context;
		public MyAdapter(Context context, ArrayList<BMIBean2> mDatas) {
			this.context = context;
			mInflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return mDatas.size();
		}
		@Override
		public BMIBean2 getItem(int position) {
			return mDatas.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			ViewHolder mViewHolder;
			if (convertView == null) {
				// Inflated only when no recycled row is offered; its ViewHolder is kept as the tag
				// so reused rows skip the id lookups.
				convertView = mInflater.inflate(R.layout.item_bf_log, null);
				mViewHolder = new ViewHolder(convertView);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
			BMIBean2 bean = getItem(position);
			// measureDatetime is parsed as a long and formatted as epoch milliseconds in the
			// device's default time zone.
			mViewHolder.tvDate.setText(sdf.format(Long.valueOf(bean.getMeasureDatetime())));
			mViewHolder.tvBMIValue.setText(NumberUtil.formatValue(bean.getBmi(), "#0.0"));
			mViewHolder.tvBMRValue.setText(NumberUtil.formatValue(bean.getBasicMetabolism(), "#0.0"));
			mViewHolder.tvFatValue.setText(NumberUtil.formatValue(bean.getFatPrecentage(), "#0.0"));
			mViewHolder.tvMuscleValue.setText(NumberUtil.formatValue(bean.getMuscleWeight(), "#0.0"));
			mViewHolder.tvSkeletonValue.setText(NumberUtil.formatValue(bean.getSkeletonWeight(), "#0.0"));
			mViewHolder.tvWaterValue.setText(NumberUtil.formatValue(bean.getMoisturePrecentage(), "#0.0"));
			mViewHolder.tvWeightValue.setText(NumberUtil.formatValue(bean.getWeight(), "#0.0"));
			if(!StringUtil.isNull(bean.getSymptom())){
				// Entries separated by "|" are shown separated by commas: "a|b|c" becomes "a,b,c"
				// once the comma after the last entry is deleted.
				String[] singles = bean.getSymptom().split("\\|");
				StringBuffer sb = new StringBuffer();
				for(String s : singles){
					sb.append(s+",");
				}
				sb.deleteCharAt(sb.length()-1);
				mViewHolder.tvContent.setText(sb.toString());
			}else{
				// clear text left over from a recycled row so the hint shows
				mViewHolder.tvContent.setText("");
				mViewHolder.tvContent.setHint("显示标记内容");
			}
			// Every branch of showImageView sets an image, so a recycled row never keeps the
			// previous row's image.
			showImageView(mViewHolder.ivDes, bean.getBmi());
			return convertView;
		}
		private void showImageView(ImageView iv_des, double bmi) {
			// Bands: below 18.5 the first image, up to 23.9 the second, up to 27.9 the third,
			// above that the fourth; 23.95 lands in the third.
			if(bmi < 18.5){
				iv_des.setImageResource(R.drawable.guoqing);
			}else if(bmi <= 23.9){
				iv_des.setImageResource(R.drawable.zhengchang);
			}else if(bmi <= 27.9){
				iv_des.setImageResource(R.drawable.chaozhong);
			}else{
				iv_des.setImageResource(R.drawable.feipang);
			}
		}
		/**
		 * Holds one row's views; the constructor fills the annotated fields through ButterKnife,
		 * so each id must be present in the inflated row.
		 */
		class ViewHolder {
			@BindView(R.id.tv_date)
			TextView tvDate;
			@BindView(R.id.tv_weight_value)
			TextView tvWeightValue;
			@BindView(R.id.tv_water_value)
			TextView tvWaterValue;
			@BindView(R.id.tv_BMR_value)
			TextView tvBMRValue;
			@BindView(R.id.tv_fat_value)
			TextView tvFatValue;
			@BindView(R.id.tv_muscle_value)
			TextView tvMuscleValue;
			@BindView(R.id.tv_skeleton_value)
			TextView tvSkeletonValue;
			@BindView(R.id.tv_BMI_value)
			TextView tvBMIValue;
			@BindView(R.id.iv_des)
			ImageView ivDes;
			@BindView(R.id.tv_content)
			TextView tvContent;

			ViewHolder(View view) {
				ButterKnife.bind(this, view);
			}
		}
	}
}
