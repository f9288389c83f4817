/*
 * Lets the user create a new schedule event, or edit or delete an existing one. The mode depends
 * on whether the launching intent carries an event_id. onCreate loads the stored event when
 * editing and wires the save action, then builds the views and the request proxies. Save reads the
 * form into an Event and posts it through rq_add or rq_update. On a successful response, that
 * request's listener writes the event to DailyEventDBManager, sets or clears its reminder through
 * MyAlarmManager, posts a RefreshEvent on EventBus and closes the screen. startTimeBean,
 * endTimeBean, isDayMode and mHintTimeItem are the shared form state: the pickers update them and
 * the save handler reads them.
 */
package com.hk1949.doctor.mine.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.db.DailyEventDBManager;
import com.hk1949.doctor.factory.DialogFactory;
import com.hk1949.doctor.factory.DrawableFactory;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.mine.alarm.MyAlarmManager;
import com.hk1949.doctor.mine.dailyarrage.Event;
import com.hk1949.doctor.mine.dailyarrage.RefreshEvent;
import com.hk1949.doctor.network.http.url.DoctorScheduleUrl;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.utils.KeyBoardUtil;
import com.hk1949.doctor.widget.DatePickerPopWindow;
import com.hk1949.doctor.widget.DatePickerPopWindow.Callback;
import com.hk1949.doctor.widget.DatePickerPopWindow.DatePickBean;
import com.hk1949.doctor.widget.HintTimePicker;
import com.hk1949.doctor.widget.HintTimePicker.Item;
import com.hk1949.doctor.widget.NormalDialog;
import com.hk1949.request.JsonRequestProxy;
import com.hk1949.request.JsonRequestProxy.JsonResponseListener;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AddOrEditDailyEventActivity extends BaseActivity{

	ToggleButton ib_day_mode;
	TextView tv_start_time;
	TextView tv_end_time;
	/**
	 * Start and end moments held as separate year, month, day, hour and minute fields; when first
	 * built they are rounded up to a 5-minute mark by getRecentTime.
	 */
	DatePickBean startTimeBean;
	DatePickBean endTimeBean;
	/**
	 * Set only by ib_day_mode's listener; when true, save forces the times to 00:00 and 23:55 and
	 * the labels show only getDate().
	 */
	boolean isDayMode=false;//是否是全天模式
	EditText et_content;
	TextView tv_hint_time;
	/**
	 * Chosen reminder offset; pos indexes Item.times and Item.texts, and pos 0 means no reminder
	 * when saving.
	 */
	Item mHintTimeItem;
	DailyEventDBManager mDailyEventDBManager;
	/**
	 * Assigned only in edit mode, from the local database.
	 */
	Event event_edit;
	/**
	 * Carries the event sent by the latest add or update request to that request's response
	 * listener.
	 */
	Event temp_event;
	Button btn_delete_event;
	/**
	 * -1 when the intent has no event_id, which selects add mode.
	 */
	long event_id;
	boolean isEditing=false;
	
	JsonRequestProxy rq_add;
	JsonRequestProxy rq_update;
	/**
	 * Created only in edit mode, since its URL needs the edited event's id.
	 */
	JsonRequestProxy rq_delete;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDailyEventDBManager=new DailyEventDBManager(getActivity());
		
		/*	
		 * 如果获取不到值，就是添加日程
		 * 获取到值，就是修改日程
		 * */
		event_id=getIntent().getLongExtra("event_id", -1);
		// In edit mode the stored event is loaded here, before initViews and initRQs read its
		// fields.
		if(event_id!=-1){
			event_edit=mDailyEventDBManager.queryEventById(event_id);
			isEditing=true;
		}
		
		setContentView(R.layout.activity_add_daily_event);
		setLeftImageButtonListener(finishActivity);
			setTitle("添加日程");
		setRightText("保存",new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty content blocks saving and moves focus back to the text field.
				String hintText=et_content.getText().toString();
				if(TextUtils.isEmpty(hintText)){
					ToastFactory.showToast(getActivity(), "请输入日程内容");
					et_content.requestFocus();
					return;
				}
				Event event=null;
				// Editing changes the loaded event in place. Adding creates an event with a
				// temporary id from the current time, which the add response replaces with the
				// server's scheduleIdNo.
				if(isEditing){
					event=event_edit;
				}else{
					event=new Event();
					event.id=System.currentTimeMillis();
				}
				event.isWholeDay=isDayMode?1:0;
				// Full-day events span 00:00 to 23:55 of their dates; this writes into the shared
				// beans, so the form state itself changes too.
				if(isDayMode){
					startTimeBean.hour=0;
					startTimeBean.minute=0;
					endTimeBean.hour=23;
					endTimeBean.minute=55;
				}
				event.startTime=startTimeBean.getTime().getTime();
				event.endTime=endTimeBean.getTime().getTime();
				// The reminder fires the chosen number of minutes before the start; an offset of 5
				// minutes gives startTime minus 5*60*1000 = 300000 ms. Position 0 stores -1, which
				// means no alarm.
				if(mHintTimeItem.pos!=0){
					event.hintTime=event.startTime-Item.times[mHintTimeItem.pos]*60L*1000L;
				}else{
					event.hintTime=-1;	
				}
				
				event.hintText=hintText;
				if(!isEditing){
					//添加日程
					rqAddEvent(event);
				}else{
					//修改日程
					rqUpdateEvent(event);
				}
			}
			
		});
		initViews();
		initRQs();
	}
	
	/**
	 * temp_event is set before posting so the update listener handles this event. A JSONException
	 * only hides the progress dialog and shows a parameter-error toast.
	 */
	protected void rqUpdateEvent(final Event event) {
		showProgressDialog("更新中...");
		final JSONObject data=new JSONObject();
		rq_update.cancel();
		try {
			data.put("scheduleIdNo", event.id);
			data.put("doctorIdNo", mUserManager.getDoctorIdNo());
			data.put("wholeDaySign", event.isWholeDay);//0-非全天 1-全天事件
			data.put("startTime", event.startTime);
			data.put("endTime", event.endTime);
			data.put("hintTime", event.hintTime);//闹钟时间为-1就是没有闹钟
			data.put("hintText", event.hintText);
			temp_event=event;
			rq_update.post(data);
		} catch (JSONException e) {
			hideProgressDialog();
			ToastFactory.showToast(getActivity(), "参数错误");
		}
	}

	/**
	 * Sends the same body as the update but without scheduleIdNo, because the id comes back in the
	 * add response.
	 */
	private void rqAddEvent(final Event event) {
		showProgressDialog("保存中...");
		final JSONObject data=new JSONObject();
		try {
			data.put("doctorIdNo", mUserManager.getDoctorIdNo());//医生id
			data.put("wholeDaySign", event.isWholeDay);//0-非全天 1-全天事件
			data.put("startTime", event.startTime);
			data.put("endTime", event.endTime);
			data.put("hintTime", event.hintTime);//闹钟时间为-1就是没有闹钟
			data.put("hintText", event.hintText);
			temp_event=event;
			rq_add.post(data);
		} catch (JSONException e) {
			hideProgressDialog();
			ToastFactory.showToast(getActivity(), "参数错误");
		}
	}

	/**
	 * Builds the request proxies with the user's token in their URLs. Each listener acts only in
	 * onResult and onResponseError, and both hide the progress dialog. event_edit must already be
	 * loaded, since the delete URL embeds its id.
	 */
	private void initRQs() {
		rq_add=new JsonRequestProxy(DoctorScheduleUrl.addDailyEvent(mUserManager.getToken()));
		rq_add.setJsonResponseListener(new JsonResponseListener() {
			@Override
			public void onResponseSuccess(String json) {
			}
			@Override
			public void onResult(String json) {
				hideProgressDialog();
				// A non-null result is treated as success; only then is the local copy written, so
				// a rejected add leaves the database untouched.
				JSONObject obj=JsonUtil.getSuccess(getActivity(), json);
				try {
					if(obj!=null){
						// The server's id replaces the temporary millisecond id before the local
						// insert, so the local row and the server record share one id.
						int scheduleIdNo=obj.getJSONObject("data").getInt("scheduleIdNo");
						temp_event.id=scheduleIdNo;
						mDailyEventDBManager.addEvent(temp_event);
						// Only events with a reminder get an alarm.
						if(temp_event.hintTime!=-1){				
							MyAlarmManager.saveRemind(getActivity(), temp_event);
						}
						ToastFactory.showToast(getActivity(), "保存成功");
						EventBus.getDefault().post(new RefreshEvent());
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastFactory.showToast(getActivity(), "解析失败");
					return;
				}
			}
			
			@Override
			public void onResponseLocal(String json) {
			}
			
			@Override
			public void onResponseError(String erroMessage) {
				hideProgressDialog();
				ToastFactory.showToast(getActivity(), erroMessage,"保存失败");
			}
		});
		rq_update=new JsonRequestProxy(DoctorScheduleUrl.updateDailyEvent(mUserManager.getToken()));
		rq_update.setJsonResponseListener(new JsonResponseListener() {
			@Override
			public void onResponseSuccess(String json) {
			}
			@Override
			public void onResult(String json) {
				hideProgressDialog();
				JSONObject obj=JsonUtil.getSuccess(getActivity(), json);
				if(obj!=null){
					// The event's existing alarm is cancelled before a new one may be set, so
					// changing or clearing the reminder goes through the same path.
					mDailyEventDBManager.updateEvent(temp_event);
					MyAlarmManager.cancelRemind(getActivity(), temp_event);
					if(temp_event.hintTime!=-1){				
						MyAlarmManager.saveRemind(getActivity(), temp_event);
					}
					EventBus.getDefault().post(new RefreshEvent());
					finish();
				}
			}
			@Override
			public void onResponseLocal(String json) {
				
			}
			
			@Override
			public void onResponseError(String erroMessage) {
				hideProgressDialog();
				ToastFactory.showToast(getActivity(), erroMessage,"更新失败");
			}
		});
		
		if(isEditing){
			rq_delete=new JsonRequestProxy(DoctorScheduleUrl.deleteDailyEvent(mUserManager.getToken(),String.valueOf(event_edit.id)));
			rq_delete.setJsonResponseListener(new JsonResponseListener() {
				@Override
				public void onResponseSuccess(String json) {
				}
				@Override
				public void onResult(String json) {
					hideProgressDialog();
					JSONObject obj=JsonUtil.getSuccess(getActivity(), json);
					if(obj!=null){
						// Removes the local row, tells listeners to refresh and cancels the
						// event's alarm before closing.
						mDailyEventDBManager.deleteEvent(event_edit);
						EventBus.getDefault().post(new RefreshEvent());
						MyAlarmManager.cancelRemind(getActivity(),event_edit);
						finish();
					}
				}
				@Override
				public void onResponseLocal(String json) {
					
				}
				
				@Override
				public void onResponseError(String erroMessage) {
					hideProgressDialog();
					ToastFactory.showToast(getActivity(), erroMessage,"删除失败");
				}
			});
		}
	}

	/**
	 * Fourteen-digit pattern used both to seed the pickers and to split a time into fields in
	 * getRecentTime; for example, 08:05:00 gives 080500 as the last six digits.
	 */
	DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
	private void initViews() {
		btn_delete_event=(Button)findViewById(R.id.btn_delete_event);
		btn_delete_event.setTextColor(DrawableFactory.makeColorStateList(getResources().getColor(R.color.red), Color.WHITE));
		btn_delete_event.setBackgroundDrawable(DrawableFactory.makeReserveBackground(Color.WHITE, getResources().getColor(R.color.red)));
		et_content=(EditText)findViewById(R.id.et_content);
		// The hint disappears while the field has focus and returns when focus leaves.
		et_content.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){					
					et_content.setHint("");
				}else{
					et_content.setHint("添加日程内容");
				}
			}
		});
		ib_day_mode=(ToggleButton)findViewById(R.id.ib_day_mode);
		tv_start_time=(TextView)findViewById(R.id.tv_start_time);
		tv_end_time=(TextView)findViewById(R.id.tv_end_time);
		tv_hint_time=(TextView)findViewById(R.id.tv_hint_time);
		// Edit mode fills the form from event_edit and shows the delete button; add mode seeds
		// defaults from the selectedDate extra.
		if(isEditing){
			btn_delete_event.setVisibility(View.VISIBLE);
			btn_delete_event.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Deletion runs only after the user picks the dialog's second choice.
					final NormalDialog dialog=DialogFactory.showNormalDialog(getActivity(), "是否删除日程?");
					dialog.setChoiceTwoListener("是",new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							rqDeleteEvent();
							
						}
					});
				}
			});
			// Stored times pass through getRecentTime, so a time off the 5-minute grid is rounded
			// up to the next mark.
			startTimeBean=getRecentTime(new Date(event_edit.startTime));
			endTimeBean=getRecentTime(new Date(event_edit.endTime));
			tv_start_time.setText(startTimeBean.toString());
			tv_end_time.setText(endTimeBean.toString());
			// The listener is attached before setChecked below, so setChecked(true) for a full-day
			// event fires it and switches the labels to dates only. setChecked(false) on an
			// unchecked button fires nothing and leaves the full time labels.
			ib_day_mode.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						isDayMode=true;
					}else{
						isDayMode=false;
					}
					// Leaving full-day mode moves the end onto the start's day, keeping a timed
					// event within one day.
					if(!isDayMode){						
						endTimeBean.year=startTimeBean.year;
						endTimeBean.month=startTimeBean.month;
						endTimeBean.day=startTimeBean.day;
					}
					updateMode();
				}
				
				private void updateMode() {
					if(isDayMode){
						tv_start_time.setText(startTimeBean.getDate());
						tv_end_time.setText(endTimeBean.getDate());
					}else{
						tv_start_time.setText(startTimeBean.toString());
						tv_end_time.setText(endTimeBean.toString());
					}
				}
			});
			if(event_edit.isWholeDay==1){
				ib_day_mode.setChecked(true);
			}else{
				ib_day_mode.setChecked(false);
			}
			long hintTime=event_edit.hintTime;
			
			mHintTimeItem=new Item();
			if(hintTime!=-1){
				// Recovers the picker position from the saved offset in minutes; for example,
				// start 08:00 and hint 07:50 give 600000/60000 = 10, which is looked up in
				// Item.times. An offset that is not in the table, or no reminder at all, falls
				// back to position 0.
				long timeSpace=(event_edit.startTime-hintTime)/(60*1000);
				boolean find=false;
				for(int i=0;i<Item.times.length;i++){
					if(timeSpace==Item.times[i]){
						mHintTimeItem.pos=i;
						mHintTimeItem.text=Item.texts[i];
						find=true;
						break;
					}
				}
				if(!find){
					mHintTimeItem.pos=0;
					mHintTimeItem.text=Item.texts[0];
				}
			}else{
				mHintTimeItem.pos=0;
				mHintTimeItem.text=Item.texts[0];
			}
			tv_hint_time.setText(mHintTimeItem.text);
			
			et_content.setText(event_edit.hintText);
			// Puts the cursor at the end of the restored text.
			et_content.setSelection(et_content.getText().toString().length());
		}else{
			btn_delete_event.setVisibility(View.GONE);
			// Without a selectedDate extra the current time is used. A time after 23:55 rounds
			// into the next day before the hour is set to 08:00.
			long selectedDate=getIntent().getLongExtra("selectedDate", System.currentTimeMillis());
			startTimeBean=getRecentTime(new Date(selectedDate));
			startTimeBean.hour=8;
			startTimeBean.minute=0;
			
			// The end defaults to five minutes after the start and rolls into the next hour from
			// minute 55; for example, 08:00 becomes 08:05 and 08:55 would become 09:00.
			endTimeBean=startTimeBean.clone();
			if(endTimeBean.minute+5<60){
				endTimeBean.minute=endTimeBean.minute+5;
			}else{
				endTimeBean.hour++;
				endTimeBean.minute=0;
			}
			tv_start_time.setText(startTimeBean.toString());
			tv_end_time.setText(endTimeBean.toString());
			ib_day_mode.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						isDayMode=true;
					}else{
						isDayMode=false;
					}
					if(!isDayMode){						
						endTimeBean.year=startTimeBean.year;
						endTimeBean.month=startTimeBean.month;
						endTimeBean.day=startTimeBean.day;
					}
					updateMode();
				}
				
				private void updateMode() {
					if(isDayMode){
						tv_start_time.setText(startTimeBean.getDate());
						tv_end_time.setText(endTimeBean.getDate());
					}else{
						tv_start_time.setText(startTimeBean.toString());
						tv_end_time.setText(endTimeBean.toString());
					}
				}
			});
			// New events default to picker position 2, with its label set directly here.
			mHintTimeItem=new Item();
			mHintTimeItem.pos=2;
			mHintTimeItem.text="5分钟前";
			tv_hint_time.setText(mHintTimeItem.text);
		}
	}

	/**
	 * The body is empty; the event id travels in the URL built in initRQs.
	 */
	protected void rqDeleteEvent() {
		showProgressDialog("删除中...");
		JSONObject data=new JSONObject();
		rq_delete.cancel();
		rq_delete.post(data);
	}

	@Override
	public void onClick(View v) {
		// Each chooser row hides et_content's keyboard before opening its bottom popup.
		switch (v.getId()) {
		case R.id.lay_choose_start_time:{
			KeyBoardUtil.hideKeyBoard(getActivity(), et_content);
			chooseStartTime();
			break;
		}
		case R.id.lay_choose_end_time:{
			KeyBoardUtil.hideKeyBoard(getActivity(), et_content);
			chooseEndTime();
			break;
		}
		case R.id.lay_choose_hinttime:{
			KeyBoardUtil.hideKeyBoard(getActivity(), et_content);
			chooseHintTime();
			break;
		}
		default:
			break;
		}
		
	}
	
	/**
	 * Opens the date picker at the current end, or at the start if there is no end yet. The window
	 * is dimmed to half alpha while the picker shows. On confirm, the picked end is checked
	 * against the start.
	 */
	private void chooseEndTime() {
		Date date;
		if(endTimeBean!=null){
			date=endTimeBean.getTime();
		}else{
			date=startTimeBean.getTime();
		}
		// The picker takes the time as a df string; this passes true where chooseStartTime passes
		// false.
		final DatePickerPopWindow popWindow=new DatePickerPopWindow(getActivity(),df.format(date),true,isDayMode);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        popWindow.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
        // Closing the popup by any route restores full window alpha.
        popWindow.setOnDismissListener(new OnDismissListener() {
         @Override
         public void onDismiss() {
             WindowManager.LayoutParams lp = getWindow().getAttributes();
             lp.alpha = 1f;
             getWindow().setAttributes(lp);
         }
        });
        popWindow.setCallBack(new Callback() {
             @Override
             public void yes() {
            	 WindowManager.LayoutParams lp = getWindow().getAttributes();
                 lp.alpha = 1f;
                 getWindow().setAttributes(lp);
            	 popWindow.dismiss();
                 endTimeBean = popWindow.getCurrentTime();
            	 
				// An end at or before the start becomes start plus five minutes; for example,
				// start 10:55 with end 10:30 gives 11:00.
				if(endTimeBean.getTime().getTime()<=startTimeBean.getTime().getTime()){
            		 endTimeBean=startTimeBean.clone();
            		 if(endTimeBean.minute+5<60){
                 		endTimeBean.minute=endTimeBean.minute+5;
                 	}else{
                 		endTimeBean.hour++;
     	            	endTimeBean.minute=0;
                 	}
            		 
            	 }
            	// Outside full-day mode the end is put on the start's date, so only its hour and
            	// minute come from the picker.
            	if(!isDayMode){						
					endTimeBean.year=startTimeBean.year;
					endTimeBean.month=startTimeBean.month;
					endTimeBean.day=startTimeBean.day;
				}
				
				if(isDayMode){
					tv_end_time.setText(endTimeBean.getDate());
                }else{                 	
                	tv_end_time.setText(endTimeBean.toString());
                }
             }
            @Override
            public void cancel() {
           	    WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            	popWindow.dismiss();
            }
        });
	}

	/**
	 * Uses the same popup flow as chooseEndTime. After a new start is confirmed, the end is moved
	 * to the start's date and pushed past the start if needed, then both labels are redrawn.
	 */
	private void chooseStartTime() {
		Date date=startTimeBean.getTime();
		final DatePickerPopWindow popWindow=new DatePickerPopWindow(getActivity(),df.format(date),false,isDayMode);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        popWindow.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
        popWindow.setOnDismissListener(new OnDismissListener() {
         @Override
         public void onDismiss() {
             WindowManager.LayoutParams lp = getWindow().getAttributes();
             lp.alpha = 1f;
             getWindow().setAttributes(lp);
         }
        });
        popWindow.setCallBack(new Callback() {
             @Override
             public void yes() {
            	 WindowManager.LayoutParams lp = getWindow().getAttributes();
                 lp.alpha = 1f;
                 getWindow().setAttributes(lp);
            	 popWindow.dismiss();
            	 startTimeBean=popWindow.getCurrentTime();
            	 Date date=new Date();
            	 // The end's date follows the start here in both modes, whereas chooseEndTime does
            	 // this only outside full-day mode.
            	 endTimeBean.year=startTimeBean.year;
            	 
            	 endTimeBean.month=startTimeBean.month;
            	 endTimeBean.day=startTimeBean.day;
            	 // Example: a new start of 14:00 with an end of 09:00 on that day gives an end of
            	 // 14:05.
            	 if(endTimeBean!=null&&startTimeBean.getTime().getTime()>=endTimeBean.getTime().getTime()){
            		 endTimeBean=startTimeBean.clone();
            		 if(endTimeBean.minute+5<60){
                 		endTimeBean.minute=endTimeBean.minute+5;
                 	}else{
                 		endTimeBean.hour++;
     	            	endTimeBean.minute=0;
                 	}
            	 }
            	if(isDayMode){
                 	tv_end_time.setText(endTimeBean.getDate());
                }else{                 	
                	tv_end_time.setText(endTimeBean.toString());
                }
            	if(isDayMode){
                 	tv_start_time.setText(startTimeBean.getDate());
                }else{                 	
                	tv_start_time.setText(startTimeBean.toString());
                }
             }
            @Override
            public void cancel() {
           	    WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            	popWindow.dismiss();
            }
        }); 
	}
	/**
     * 获取离当前时间最近的5分钟的时间
     */
    private DatePickBean getRecentTime(Date date){
    	// Truncates to the whole hour, then steps forward in 5-minute increments until the result
    	// is not before the input. For example, 08:07:30 goes 08:00, 08:05, 08:10 and returns
    	// 08:10, while exactly 08:05:00 stays 08:05. The fields are cut back out of the df string
    	// by character position, so month is 1 to 12, not Calendar's 0 to 11.
    	DatePickBean dpb=new DatePickBean();
    	Calendar calendar=Calendar.getInstance();
    	calendar.setTime(date);
    	calendar.set(Calendar.MILLISECOND, 0);
    	calendar.set(Calendar.SECOND, 0);
    	calendar.set(Calendar.MINUTE,0);
    	
    	//如果传进来的时间大于计算的时间，那么就多加5分钟
    	while(calendar.getTimeInMillis()<date.getTime()){
    		calendar.add(Calendar.MINUTE, 5);
    	}
    	Date recentTime=calendar.getTime();
    	String timeStr=df.format(recentTime);
    	int[] timeInt=new int[6];
    	timeInt[0]=Integer.valueOf(timeStr.substring(0, 4));
    	timeInt[1]=Integer.valueOf(timeStr.substring(4, 6));
    	timeInt[2]=Integer.valueOf(timeStr.substring(6, 8));
    	timeInt[3]=Integer.valueOf(timeStr.substring(8, 10));
    	timeInt[4]=Integer.valueOf(timeStr.substring(10, 12));
    	
    	dpb.year=timeInt[0];
		dpb.month=timeInt[1];
		dpb.day=timeInt[2];
		dpb.hour=timeInt[3];
		dpb.minute=timeInt[4];
    	return dpb;
    }
    
    /**
     * Opens the reminder picker with the same dim-and-restore handling. A choice replaces
     * mHintTimeItem whole, and its pos sets the alarm offset at save time.
     */
    private void chooseHintTime() {
		final HintTimePicker popWindow=new HintTimePicker(getActivity(),0);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        popWindow.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
        popWindow.setOnDismissListener(new OnDismissListener() {
         @Override
         public void onDismiss() {
             WindowManager.LayoutParams lp = getWindow().getAttributes();
             lp.alpha = 1f;
             getWindow().setAttributes(lp);
         }
        });
		
        popWindow.setCallBack(new HintTimePicker.Callback() {
             
			@Override
			public void choose(Item item) {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
				popWindow.dismiss();
				mHintTimeItem=item;
				tv_hint_time.setText(mHintTimeItem.text);
			}
        });
	}
}
