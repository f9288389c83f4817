/*
 * Shows a doctor's clinic appointment schedule in a pull-to-refresh list that switches between a
 * paged list of dated (daily) schedules and a list of weekly recurring schedules. Two
 * JsonRequestProxy requests are built once in initRQs. Each response listener parses
 * pipe-separated time ranges, limits and registration counts into CureArrangeBean objects holding
 * ChildTag slots, and fills the shared mBeans list that MyAdapter renders. Tab clicks, pull
 * gestures and RefreshArrange events read isDayMode and pageNo to pick which request to send.
 * Tapping the add button or a row opens AddCureArrangeActivity.
 */
package com.hk1949.doctor.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.event.RefreshArrange;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.mine.activity.AddCureArrangeActivity.ChildTag;
import com.hk1949.doctor.mine.activity.AddCureArrangeActivity.CureArrangeBean;
import com.hk1949.doctor.network.http.url.DoctorRegisterUrl;
import com.hk1949.doctor.network.http.url.RegisterWeekAPIUrl;
import com.hk1949.doctor.user.UserManager;
import com.hk1949.doctor.utils.DateUtil;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.request.JsonRequestProxy;
import com.hk1949.request.JsonRequestProxy.JsonResponseListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门诊排班
 */
public class MyCureArrangeActivity extends BaseActivity implements OnClickListener {
	
	/**
	 * Supplies the token and doctor id used to build the request URLs and parameters; it is
	 * obtained in onCreate before initRQs needs it.
	 */
	UserManager mUserManager;
	PullToRefreshListView ptrlv_arranges;
	MyAdapter mAdapter;
	/**
	 * Both response listeners and the adapter use this same list object, so clearing or filling it
	 * changes what the list shows on the next notifyDataSetChanged.
	 */
	ArrayList<CureArrangeBean> mBeans = new ArrayList<CureArrangeBean>();
	
	/**
	 * Width in pixels, used to size the tab underline to one sixth of the screen and to place it
	 * under the active tab.
	 */
	int screenWidth;
	View v_tab_bottom;
	TextView tv_day_arrange,tv_week_arrange;
	boolean isDayMode = true;// 用于标记 显示的是日预约还是周预约 true为 日预约
	
	/**
	 * pageNo is the next daily page to request, and pageCount is the page size. Only the daily
	 * onResult advances pageNo, and only while more pages remain. Pull-down, the day tab and
	 * refresh events reset it to 1.
	 */
	int pageNo = 1, pageCount = 30;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUserManager = UserManager.getInstance(getActivity());
		// Lets onEventMainThread receive RefreshArrange events; onDestroy undoes this
		// registration.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_my_cure_arrange);

		setTitle("预约挂号排班");
		setLeftImageButtonListener(finishActivity);
		setRightImg(R.drawable.button_top_tianjia, new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						AddCureArrangeActivity.class);
				// Tells the add screen whether a daily or a weekly schedule is being created,
				// based on the tab selected at the moment of the click.
				intent.putExtra("mode", isDayMode);
				startActivity(intent);
			}
		});
		// The order matters: initViews creates the list and adapter that the listeners update, and
		// initRQs must run before rqDoctorRegister because that method uses rq_daily and rq_week.
		// The first load is the daily list, matching the initial isDayMode of true.
		initViews();
		initRQs();
		rqDoctorRegister();
	}

	private void initViews() {
		//计算下划线的长宽
		DisplayMetrics dpMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
		screenWidth = dpMetrics.widthPixels;
		
		v_tab_bottom = findViewById(R.id.v_tab_bottom);
		tv_day_arrange = (TextView) findViewById(R.id.tv_day_arrange);
		tv_week_arrange = (TextView) findViewById(R.id.tv_week_arrange);
		
		tv_day_arrange.setOnClickListener(this);
		tv_week_arrange.setOnClickListener(this);
		
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v_tab_bottom.getLayoutParams();
		// The underline is one sixth of the width and starts one sixth in; on a 1080 px screen it
		// is 180 px wide at x = 180, under the day tab.
		lp.width = screenWidth / 6;
		lp.leftMargin = screenWidth / 6;
		v_tab_bottom.setLayoutParams(lp);
		
		ptrlv_arranges = (PullToRefreshListView) findViewById(R.id.ptrlv_arranges);
		mAdapter = new MyAdapter(getActivity(), mBeans);
		ptrlv_arranges.setAdapter(mAdapter);
		ptrlv_arranges.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts from page 1 and clears the daily cache so the reload is not
				// served from it; in week mode nothing is requested.
				pageNo = 1;
				rq_daily.clearCache();
				if (isDayMode)
					rqDoctorRegister();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up requests the page already stored in pageNo, which the daily onResult
				// advanced. It is only reachable while that handler has set Mode.BOTH.
				if (isDayMode)
					rqDoctorRegister();
			}
		});

	}
	
	/**
	 * The weekly request posts no parameters because the token and doctor id are already in its
	 * URL. Only a pending weekly request is cancelled before posting.
	 */
	private void rqRegisterWeek(){
		showProgressDialog();
		rq_week.cancel();
		HashMap<String, String> params = new HashMap<String, String>();
		rq_week.post(params);
	}

	private String getDoctorIdNo() {
		return mUserManager.getDoctorIdNo();
	}
	
	private String getToken() {
		return mUserManager.getToken();
	}
	/**
	 * Both requests are created once in initRQs, so their URLs carry the token and doctor id that
	 * were current at that time.
	 */
	JsonRequestProxy rq_week;
	JsonRequestProxy rq_daily;

	private void initRQs() {
		rq_week = new JsonRequestProxy(getActivity(),RegisterWeekAPIUrl.findDoctorRegisterWeek(getToken(), getDoctorIdNo()));
		rq_week.setCache(true);
		rq_week.setCacheName("cache_weelregister");
		// Cached responses are kept for 1 * 60 * 1000 = 60000 ms, one minute, under separate cache
		// names for the weekly and daily lists.
		rq_week.setCacheTime(1 * 60 * 1000);
		rq_week.setJsonResponseListener(new JsonResponseListener() {
			
			@Override
			public void onResponseSuccess(String response) {
				
			}
			
			@Override
			public void onResponseLocal(String response) {
				
			}
			
			@Override
			public void onResponseError(String erroMessage) {
				// On a weekly error the list is emptied and the refresh indicator is stopped after
				// a 100 ms delay.
				hideProgressDialog();
				mBeans.clear();
				mAdapter.notifyDataSetChanged();
				mHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						ptrlv_arranges.onRefreshComplete();
					}
				}, 100);
			}
			
			// Splits a range such as "8:30-11:00" at the first '-' and each first ':' into
			// startHour 8, startMin 30, endHour 11, endMin 0. Text without '-' or ':' makes
			// substring throw StringIndexOutOfBoundsException, and non-digits make parseInt throw
			// NumberFormatException.
			private ChildTag parseTime(String timeRange,ChildTag tag){
				String startTime = timeRange.substring(0, timeRange.indexOf("-"));
				String endTime = timeRange.substring(timeRange.indexOf("-")+1, timeRange.length());
				int startHour = Integer.parseInt(startTime.substring(0, startTime.indexOf(":")));
				int startMin =  Integer.parseInt(startTime.substring(startTime.indexOf(":")+1,startTime.length()));
				int endHour = Integer.parseInt(endTime.substring(0, endTime.indexOf(":")));
				int endMin =  Integer.parseInt(endTime.substring(endTime.indexOf(":")+1,endTime.length()));
				tag.startHour = startHour;
				tag.startMin = startMin;
				tag.endHour = endHour;
				tag.endMin = endMin;
				return tag;
			}

			@Override
			public void onResult(String response) {
				hideProgressDialog();
				JSONObject responseJSON = JsonUtil.getSuccess(getActivity(),
						response);
				// A null result from JsonUtil.getSuccess is treated as a failure, and the else
				// branch clears the list.
				if (responseJSON != null) {
					try {
						JSONArray data = responseJSON.getJSONArray("data");
						// The weekly list is not paged, so pull gestures are switched off. Refresh
						// completion is posted with no delay, so it runs after this callback
						// returns.
						ptrlv_arranges.setMode(Mode.DISABLED);
						mHandler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								ptrlv_arranges.onRefreshComplete();
							}
						}, 0);
						mBeans.clear();
						for (int i = 0; i < data.length(); i++) {
							JSONObject register = data.getJSONObject(i);
							int weekIdNo = register.getInt("weekIdNo");
							String weekDay = register.getString("weekDay");
							String clinicType = register.getString("clinicType");
							String visitRange = register.getString("visitRange");
							String limitNum = register.getString("limitNum");
							String registerNum = register.getString("registerNum");
							// Each record packs several slots into '|'-separated strings, escaped
							// because split takes a regex. For example, "8:00-10:00|14:00-16:00"
							// with limitNum "20|15" gives two slots, matched by index.
							String[] ranges = visitRange.split("\\|");
							String[] limitNums = limitNum.split("\\|");
							String[] registerNums = registerNum.split("\\|");
							Logger.e("ranges length " + ranges.length
									+ " limitNums length " + limitNums.length);
							// A count mismatch is raised as a JSONException so the catch below
							// handles it the same way as malformed JSON.
							if (ranges.length != limitNums.length) {
								throw new JSONException("range length "
										+ ranges.length + " limitNums length "
										+ limitNums.length);
							}
							CureArrangeBean bean = new CureArrangeBean();
							bean.clinicType = clinicType;
							bean.weekIdNo = weekIdNo;
							// With isDayMode false the adapter shows a weekday label instead of a
							// date. weekDay arrives as a string and is parsed to an int.
							bean.isDayMode = false;
							bean.weekDay = Integer.parseInt(weekDay);
							for (int j = 0; j < ranges.length; j++) {
	
								ChildTag tag = new ChildTag();
								// pos records the slot's index within its record.
								tag.pos = j;
								tag = parseTime(ranges[j], tag);
								tag.registerNum = Integer.parseInt(registerNums[j]);
								tag.people = Integer.parseInt(limitNums[j]);
								bean.tags.add(tag);
							}
							mBeans.add(bean);
						}
						mAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
						ToastFactory.showToast(getActivity(), "解析失败");
						mBeans.clear();
						mAdapter.notifyDataSetChanged();
						mHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								ptrlv_arranges.onRefreshComplete();
							}
						}, 100);
					}
				}else {
					mBeans.clear();
					mAdapter.notifyDataSetChanged();
					mHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							ptrlv_arranges.onRefreshComplete();
						}
					}, 100);
				}
				
				
			}
		});
		
		// The daily URL carries only the token; the doctor id is sent as a post parameter in
		// rqDoctorRegister.
		rq_daily = new JsonRequestProxy(getActivity(),
				DoctorRegisterUrl.getRegisterList(getToken()));
		rq_daily.setCache(true);
		rq_daily.setCacheName("cache_dailyregister");
		rq_daily.setCacheTime(1 * 60 * 1000);
		rq_daily.setJsonResponseListener(new JsonResponseListener() {

			@Override
			public void onResponseSuccess(String response) {
				
			}

			@Override
			public void onResponseLocal(String response) {

			}

			@Override
			public void onResponseError(String erroMessage) {
				// Unlike the weekly error path, this keeps the current list contents and stops the
				// refresh indicator at once.
				hideProgressDialog();
				ptrlv_arranges.onRefreshComplete();
			}
			
			private ChildTag parseTime(String timeRange,ChildTag tag){
				Logger.e("timeRange " + timeRange);
				String startTime = timeRange.substring(0, timeRange.indexOf("-"));
				String endTime = timeRange.substring(timeRange.indexOf("-")+1, timeRange.length());
				int startHour = Integer.parseInt(startTime.substring(0, startTime.indexOf(":")));
				int startMin =  Integer.parseInt(startTime.substring(startTime.indexOf(":")+1,startTime.length()));
				int endHour = Integer.parseInt(endTime.substring(0, endTime.indexOf(":")));
				int endMin =  Integer.parseInt(endTime.substring(endTime.indexOf(":")+1,endTime.length()));
				tag.startHour = startHour;
				tag.startMin = startMin;
				tag.endHour = endHour;
				tag.endMin = endMin;
				return tag;
			}

			@Override
			public void onResult(String response) {
				hideProgressDialog();
				ptrlv_arranges.onRefreshComplete();
				JSONObject responseJSON = JsonUtil.getSuccess(getActivity(),
						response);
				if (responseJSON != null) {
					try {
						JSONObject data = responseJSON.getJSONObject("data");
						int totalRecord = data.getInt("totalRecord");
						// The page total is rounded up: 65 records with pageCount 30 give
						// ceil(2.17) = 3 pages, and 0 records give 0 pages.
						int totalPage = (int) Math.ceil(totalRecord
								/ (double) pageCount);
						// The first page replaces the list, and later pages append to it.
						if (pageNo == 1) {
							mBeans.clear();
						}
						// pageNo is advanced before parsing so the next pull-up fetches the
						// following page. With 3 pages, the response to page 1 sets pageNo to 2
						// and Mode.BOTH. The response to page 3 leaves pageNo at 3 and allows only
						// pull-down.
						if (pageNo < totalPage) {
							pageNo++;
							ptrlv_arranges.setMode(Mode.BOTH);
						} else {
							ptrlv_arranges.setMode(Mode.PULL_FROM_START);
						}
						JSONArray objectList = data.getJSONArray("objectList");
						for (int i = 0; i < objectList.length(); i++) {
							JSONObject register = objectList.getJSONObject(i);
							int registerIdNo = register.getInt("registerIdNo");
							long visitDate = register.getLong("visitDate");
							String clinicType = register.getString("clinicType");
							String visitRange = register.getString("visitRange");
							String limitNum = register.getString("limitNum");
							String registerNum = register.getString("registerNum");
							String[] ranges = visitRange.split("\\|");
							String[] limitNums = limitNum.split("\\|");
							String[] registerNums = registerNum.split("\\|");
							Logger.e("ranges length " + ranges.length
									+ " limitNums length " + limitNums.length);
							// Here all three slot lists must have the same length.
							if (ranges.length != limitNums.length || ranges.length != registerNums.length) {
								throw new JSONException("range length "
										+ ranges.length + " limitNums length "
										+ limitNums.length);
							}
							CureArrangeBean bean = new CureArrangeBean();
							bean.clinicType = clinicType;
							bean.setDate(visitDate);
							bean.isDayMode = true;
							bean.registerIdNo = registerIdNo;
							for (int j = 0; j < ranges.length; j++) {

								ChildTag tag = new ChildTag();
								tag.pos = j;
								tag = parseTime(ranges[j], tag);
								tag.people = Integer.parseInt(limitNums[j]);
								tag.registerNum = Integer.parseInt(registerNums[j]);
								bean.tags.add(tag);
							}
							mBeans.add(bean);
						}
					} catch (Exception e) {
						mBeans.clear();
						e.printStackTrace();
						ToastFactory.showToast(getActivity(), "解析失败");
					}
					// The adapter is notified after both success and failure so a cleared list is
					// shown. This only happens when responseJSON is not null.
					mAdapter.notifyDataSetChanged();
				}

			}
		});
	}
	
	/**
	 * Both pending requests are cancelled before the daily one is posted, since either tab switch
	 * or a refresh can lead here.
	 */
	private void rqDoctorRegister() {
		showProgressDialog();
		rq_daily.cancel();
		rq_week.cancel();
		HashMap<String, String> params = new HashMap<String, String>();
		// The page number and size are sent as strings, for example pageNo "2" and pageCount "30".
		params.put("pageNo", "" + pageNo);
		params.put("pageCount", "" + pageCount);
		params.put("doctorIdNo", getDoctorIdNo());
		rq_daily.post(params);
	}
	
	/**
	 * Groups one slot's container view with its time and people-count text views.
	 */
	public static class Views {
		public View rootView;
		public TextView time;
		public TextView people;

	}
	
	/**
	 * Renders each bean as one row with a date or weekday header and up to four slot lines. It
	 * reads the activity's mBeans list directly.
	 */
	private class MyAdapter extends BaseAdapter{

		LayoutInflater mInflater;
		ArrayList<CureArrangeBean>  mDatas;
		public MyAdapter(Activity activity,ArrayList<CureArrangeBean>  datas){
			mInflater = activity.getLayoutInflater();
			this.mDatas = datas;
		}
		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public CureArrangeBean getItem(int position) {
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Always 0; nothing here uses item ids.
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			// A new row is inflated only when there is no recycled view; otherwise the ViewHolder
			// stored in the view's tag is reused.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.timearrange_whole_item,
						null);
				mViewHolder = new ViewHolder();
				mViewHolder.initViews(convertView);
				convertView.setTag(mViewHolder);
			}
			else{
				mViewHolder = (ViewHolder) convertView.getTag();
			}

			final CureArrangeBean bean = getItem(position);
			if (bean.isDayMode) {
				// The day is padded to two digits, so 5 becomes "05". It is drawn at 1.5 times
				// normal size, and then the month text from DateUtil.getChineseMonth is appended.
				SpannableString dayStr = new SpannableString(String.valueOf(bean.day<10?"0"+bean.day:bean.day)+"");
				dayStr.setSpan(new RelativeSizeSpan(1.5f), 0, dayStr.length()
						, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				mViewHolder.tv_date.setText(dayStr);
				mViewHolder.tv_date.append(DateUtil.getChineseMonth(bean.month));
			} else {
				SpannableString weekDayStr = new SpannableString(DateUtil.getWeekDay2(bean.weekDay));
				weekDayStr.setSpan(new RelativeSizeSpan(1.5f), 0, weekDayStr.length()
						, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				mViewHolder.tv_date.setText(weekDayStr);
			}
			// Each row has exactly four slot views, so each bean must carry at most four tags; a
			// fifth tag would make childs.get throw IndexOutOfBoundsException.
			int size = bean.tags.size();
			for (int i = 0; i < size; i++) {
				ChildTag tag = bean.tags.get(i);
				// Slots for which isAvailable returns false are hidden rather than shown.
				if (tag.isAvailable()) {
					// Hours below 10 are padded with a space and minutes below 10 with a zero, so
					// 8:05 to 11:30 shows " 8:05 - 11:30".
					mViewHolder.childs.get(i).time.setText(((tag.getStartHour() < 10) ? (" " + tag
							.getStartHour()) : tag.getStartHour())
							+ ":"
							+ ((tag.getStartMin()) < 10 ? ("0" + tag
									.getStartMin()) : tag.getStartMin())
							+ " - "
							+ ((tag.getEndHour()) < 10 ? (" " + tag
									.getEndHour()) : tag.getEndHour())
							+ ":"
							+ ((tag.getEndMin()) < 10 ? ("0" + tag
									.getEndMin()) : tag.getEndMin()));
					mViewHolder.childs.get(i).people.setText( tag.people+"人");
					mViewHolder.childs.get(i).rootView.setVisibility(View.VISIBLE);
				} else {
					mViewHolder.childs.get(i).rootView.setVisibility(View.GONE);
				}
			}
			// Slot views beyond this bean's tags are hidden, because a recycled row may still show
			// slots from an earlier bean.
			for (int j = size; j < mViewHolder.childs.size(); j++) {
				mViewHolder.childs.get(j).rootView.setVisibility(View.GONE);
			}

			// The listener is set on every bind so it captures this row's bean. putExtra with an
			// object requires CureArrangeBean to be Serializable or Parcelable.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							AddCureArrangeActivity.class);
					intent.putExtra("bean", bean);
					startActivity(intent);
				}
			});
			return convertView;
		}
		
		private class ViewHolder {

			/**
			 * The four slot groups are added in order lay_1 to lay_4, so index i in childs matches
			 * tag index i in getView.
			 */
			public void initViews(View rootView) {
				Views v1 = new Views();
				Views v2 = new Views();
				Views v3 = new Views();
				Views v4 = new Views();
				lay_1 = rootView.findViewById(R.id.lay_1);
				lay_2 = rootView.findViewById(R.id.lay_2);
				lay_3 = rootView.findViewById(R.id.lay_3);
				lay_4 = rootView.findViewById(R.id.lay_4);
				tv_time1 = (TextView) rootView.findViewById(R.id.tv_time1);
				tv_time2 = (TextView) rootView.findViewById(R.id.tv_time2);
				tv_time3 = (TextView) rootView.findViewById(R.id.tv_time3);
				tv_time4 = (TextView) rootView.findViewById(R.id.tv_time4);
				tv_people1 = (TextView) rootView.findViewById(R.id.tv_people1);
				tv_people2 = (TextView) rootView.findViewById(R.id.tv_people2);
				tv_people3 = (TextView) rootView.findViewById(R.id.tv_people3);
				tv_people4 = (TextView) rootView.findViewById(R.id.tv_people4);
				v1.rootView = lay_1;
				v2.rootView = lay_2;
				v3.rootView = lay_3;
				v4.rootView = lay_4;
				v1.time = tv_time1;
				v2.time = tv_time2;
				v3.time = tv_time3;
				v4.time = tv_time4;
				v1.people = tv_people1;
				v2.people = tv_people2;
				v3.people = tv_people3;
				v4.people = tv_people4;
				childs.add(v1);
				childs.add(v2);
				childs.add(v3);
				childs.add(v4);

				tv_date = (TextView) rootView.findViewById(R.id.tv_date);
			}
			ArrayList<Views> childs = new ArrayList<Views>();
			public View lay_1,lay_2,lay_3,lay_4;
			public TextView tv_time1,tv_time2,tv_time3,tv_time4;
			public TextView tv_people1,tv_people2,tv_people3,tv_people4;
			public TextView tv_date;
		}
		
	};
	
	@Override
	public void onClick(View v) {
		// Each tab acts only when switching to it; clicking the tab that is already active does
		// nothing.
		switch (v.getId()) {
		case R.id.tv_day_arrange:
			if (!isDayMode) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v_tab_bottom.getLayoutParams();
				lp.width = screenWidth / 6;
				lp.leftMargin = screenWidth / 6;
				v_tab_bottom.setLayoutParams(lp);
				isDayMode = true;
				// Switching to the day tab always reloads from the first page.
				pageNo = 1;
				rqDoctorRegister();
			}
			
			break;
			
		case R.id.tv_week_arrange:
			if (isDayMode) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v_tab_bottom.getLayoutParams();
				lp.width = screenWidth / 6;
				// Integer division happens first, so a 1080 px screen gives 180 * 4 = 720 px,
				// placing the underline under the week tab.
				lp.leftMargin = screenWidth / 6*4;
				v_tab_bottom.setLayoutParams(lp);
				isDayMode = false;
				// The weekly load does not touch pageNo; the day tab resets it when switching
				// back.
				rqRegisterWeek();
			}
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Because of the onEventMainThread name, EventBus delivers RefreshArrange on the main thread.
	 * The cache for the current mode is cleared first, so the reload is not served from the
	 * one-minute cache.
	 */
	public void onEventMainThread(RefreshArrange event){
		if (isDayMode) {
			pageNo = 1;
			rq_daily.clearCache();
			rqDoctorRegister();
		}else {
			rq_week.clearCache();
			rqRegisterWeek();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops RefreshArrange events from reaching this destroyed activity.
		EventBus.getDefault().unregister(this);
	}
}
