/*
 * Builds, edits, copies or deletes a doctor's appointment schedule, either for one calendar date
 * (day mode) or for a repeating weekday. Four slot rows each carry a ChildTag holding a time range
 * and a patient limit; pop-up pickers fill those tags, and updateChild redraws a row from its tag.
 * On save, the usable tags are flattened into pipe-joined strings and posted through one of six
 * JsonRequestProxy objects, chosen by whether an edit bean came with the intent and by the mode. A
 * successful request posts a RefreshArrange event on EventBus, and a delete also closes the
 * screen.
 */
package com.hk1949.doctor.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.event.RefreshArrange;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.DoctorRegisterUrl;
import com.hk1949.doctor.network.http.url.RegisterWeekAPIUrl;
import com.hk1949.doctor.user.UserManager;
import com.hk1949.doctor.utils.DateUtil;
import com.hk1949.doctor.utils.DensityUtil;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.doctor.widget.DatePickerPopWindow2;
import com.hk1949.doctor.widget.DatePickerPopWindow2.DatePickBean;
import com.hk1949.doctor.widget.NumberPickerPopWindow;
import com.hk1949.doctor.widget.RegisterTypePickerPopWindow;
import com.hk1949.doctor.widget.TimePickerPopWindow;
import com.hk1949.doctor.widget.WeekDayPickerPopWindow;
import com.hk1949.request.JsonRequestProxy;
import com.hk1949.request.JsonRequestProxy.JsonResponseListener;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCureArrangeActivity extends BaseActivity implements OnClickListener {

	TextView tv_type, tv_date;
	LinearLayout lay_parent;
	Button btn_shouqi_zhankai, btn_copy, btn_exit, btn_delete;
	/**
	 * Weekday number sent as weekDay in weekly mode; starts at 1 and is replaced by the edit
	 * bean's value or by the weekday picker.
	 */
	int selected_week_day = 1;
	/**
	 * Compact year-month-day pattern; initDatas slices its output by fixed positions and
	 * chooseDate passes it to the date picker, so both rely on this exact layout.
	 */
	DateFormat df = new SimpleDateFormat("yyyyMMdd");
	/**
	 * The four inflated slot rows in display order; each row's tag is its ChildTag, and every save
	 * method and the overlap check walk this list.
	 */
	ArrayList<View> times = new ArrayList<View>();
	/**
	 * Whether the copy, delete and exit buttons are shown; flipped by the expand button and by
	 * copy, then applied by updateMenu.
	 */
	boolean open = false;
	/**
	 * True for a single-date schedule, false for a weekly one; picks which picker, save, update
	 * and delete path runs.
	 */
	boolean isDayMode = true;

	/**
	 * Non-null only when the screen was opened on an existing schedule; isEditing tests it, and
	 * copy sets it to null so the next save creates a new record.
	 */
	CureArrangeBean mEditBean;

	/**
	 * State of one slot row; -1 in any time or people field means that part is not set yet, and
	 * only rows passing isAvailable are sent to the server.
	 */
	public static class ChildTag implements Serializable {
		private static final long serialVersionUID = 1L;
		int pos;
		/**
		 * registerNum keeps its default 0 unless an edit bean supplies it; the update methods send
		 * it back per slot, while new saves send 0 for every slot.
		 */
		int people = -1, startHour = -1, startMin = -1, endHour = -1, endMin = -1, registerNum;

		public int getRegisterNum() {
			return registerNum;
		}

		public void setRegisterNum(int registerNum) {
			this.registerNum = registerNum;
		}

		/**
		 * Marks the row whose picker is open; updateChild shows or hides the row's v_selected
		 * marker from it.
		 */
		boolean selected;

		/**
		 * All five values must be set; a row with a time but no people count, or the reverse, is
		 * skipped when saving.
		 */
		public boolean isAvailable() {
			return startHour != -1 && startMin != -1 && endMin != -1 && endHour != -1 && people != -1;
		}

		public int getPos() {
			return pos;
		}

		public void setPos(int pos) {
			this.pos = pos;
		}

		public int getPeople() {
			return people;
		}

		public void setPeople(int people) {
			this.people = people;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		public int getStartHour() {
			return startHour;
		}

		public void setStartHour(int startHour) {
			this.startHour = startHour;
		}

		public int getStartMin() {
			return startMin;
		}

		public void setStartMin(int startMin) {
			this.startMin = startMin;
		}

		public int getEndHour() {
			return endHour;
		}

		public void setEndHour(int endHour) {
			this.endHour = endHour;
		}

		public int getEndMin() {
			return endMin;
		}

		public void setEndMin(int endMin) {
			this.endMin = endMin;
		}

	}

	/**
	 * Serializable schedule passed in the "bean" intent extra to open this screen in edit mode;
	 * initDatas and initViews copy its date or weekday, type and slot tags into the screen.
	 */
	public static class CureArrangeBean implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * Splits an epoch-millisecond time into year, month and day using the device's default
		 * calendar and time zone, and keeps the raw time in visitDate.
		 */
		public void setDate(long time) {
			Date date = new Date(time);
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);

			visitDate = time;
			year = cal.get(Calendar.YEAR);
			// Calendar.MONTH counts from 0, so adding 1 gives the usual 1 to 12 month that
			// updateDate shows and the date picker expects.
			month = cal.get(Calendar.MONTH) + 1;
			day = cal.get(Calendar.DAY_OF_MONTH);
		}

		long visitDate;
		int year, month, day;
		String clinicType = "";
		boolean isDayMode = true;
		int weekDay;
		/**
		 * Slot tags copied onto the first rows in order; initViews rewrites each pos to its row
		 * index so the overlap check can tell rows apart.
		 */
		ArrayList<ChildTag> tags = new ArrayList<ChildTag>();
		/**
		 * registerIdNo is sent by the daily update and used to build the daily delete URL;
		 * weekIdNo plays the same part for weekly records.
		 */
		int registerIdNo, weekIdNo;
	}

	/**
	 * Order matters: the user manager must exist before initRQs reads the token, the layout must
	 * be set before initViews finds its views, initViews must create tv_type and tv_date before
	 * initDatas fills them, and initRQs must see mEditBean to decide whether to build the delete
	 * requests.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUserManager = UserManager.getInstance(getActivity());

		mEditBean = (CureArrangeBean) getIntent().getSerializableExtra("bean");
		// The "mode" extra only applies to a new schedule; in edit mode initDatas overwrites
		// isDayMode with the bean's own flag.
		isDayMode = getIntent().getBooleanExtra("mode", true);
		setContentView(R.layout.activity_add_cure_arrange);
		setTitle("预约挂号排班");
		setLeftImageButtonListener(finishActivity);
		// Save dispatches on two flags: an edit bean means update, otherwise create, and isDayMode
		// picks the daily or weekly endpoint.
		setRightText("保存", new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (isEditing()) {
					if (isDayMode) {
						updateDaily();
					} else {
						updateWeekRegister();
					}

				} else {
					if (isDayMode) {
						saveNewDailyRegister();
					} else {
						saveNewWeekRegister();
					}

				}

			}
		});
		initViews();
		initDatas();
		initRQs();
	}

	UserManager mUserManager;
	/**
	 * One request object per operation, built once in initRQs; the two delete requests exist only
	 * when the screen opened in edit mode.
	 */
	JsonRequestProxy rq_delete_daily, rq_save_daily, rq_edit_daily, rq_save_week, rq_edit_week, rq_delete_week;

	/**
	 * Sends an empty JSON body; the record to delete is named by the registerIdNo already baked
	 * into the URL, and cancel first drops any delete still in flight.
	 */
	private void deleteDaily() {

		showProgressDialog("删除中...");
		rq_delete_daily.cancel();
		JSONObject body = new JSONObject();
		rq_delete_daily.post(body);

	}

	/**
	 * Same as deleteDaily but for the weekly record whose weekIdNo was put into the URL when the
	 * request was built.
	 */
	private void deleteWeek() {

		showProgressDialog("删除中...");
		rq_delete_week.cancel();
		JSONObject body = new JSONObject();
		rq_delete_week.post(body);
	}

	/**
	 * Wires each request to its URL and response handling; every handler hides the progress dialog
	 * on both success and error so the dialog opened by the save or delete method is always
	 * closed.
	 */
	private void initRQs() {
		// delete
		if (isEditing()) {
			rq_delete_daily = new JsonRequestProxy(
					DoctorRegisterUrl.deleteRegister(getToken(), String.valueOf(mEditBean.registerIdNo)));
			rq_delete_daily.setJsonResponseListener(new JsonResponseListener() {

				@Override
				public void onResponseSuccess(String successMessage) {

				}

				@Override
				public void onResponseLocal(String localMessage) {

				}

				@Override
				public void onResponseError(String erroMessage) {
					hideProgressDialog();
					ToastFactory.showToast(getActivity(), TextUtils.isEmpty(erroMessage) ? "保存失败" : erroMessage);
				}

				@Override
				public void onResult(String response) {
					hideProgressDialog();
					// Only a non-null result from JsonUtil.getSuccess counts as success; otherwise
					// nothing more happens here beyond hiding the dialog.
					JSONObject result = JsonUtil.getSuccess(getActivity(), response);
					if (result != null) {
						ToastFactory.showToast(getActivity(), "删除成功");
						// After a delete the screen closes, and the refresh event lets other
						// screens reload their schedule lists.
						finish();
						EventBus.getDefault().post(new RefreshArrange());
					}
				}
			});

			rq_delete_week = new JsonRequestProxy(RegisterWeekAPIUrl.deleteWeekRegister(getToken(), mEditBean.weekIdNo));
			rq_delete_week.setJsonResponseListener(new JsonResponseListener() {

				@Override
				public void onResponseSuccess(String successMessage) {

				}

				@Override
				public void onResponseLocal(String localMessage) {

				}

				@Override
				public void onResponseError(String erroMessage) {
					hideProgressDialog();
					ToastFactory.showToast(getActivity(), TextUtils.isEmpty(erroMessage) ? "保存失败" : erroMessage);
				}

				@Override
				public void onResult(String response) {
					hideProgressDialog();
					JSONObject result = JsonUtil.getSuccess(getActivity(), response);
					if (result != null) {
						ToastFactory.showToast(getActivity(), "删除成功");
						finish();
						EventBus.getDefault().post(new RefreshArrange());
					}
				}
			});
		}
		// save
		rq_save_daily = new JsonRequestProxy(DoctorRegisterUrl.saveDoctorRegister(getToken()));
		// Creating a daily schedule keeps the screen open after success, so the user can copy or
		// keep editing.
		rq_save_daily.setJsonResponseListener(new JsonResponseListener() {

			@Override
			public void onResponseSuccess(String successMessage) {

			}

			@Override
			public void onResponseLocal(String localMessage) {

			}

			@Override
			public void onResponseError(String erroMessage) {
				hideProgressDialog();
				ToastFactory.showToast(getActivity(), TextUtils.isEmpty(erroMessage) ? "保存失败" : erroMessage);
			}

			@Override
			public void onResult(String response) {
				hideProgressDialog();
				JSONObject result = JsonUtil.getSuccess(getActivity(), response);
				if (result != null) {
					ToastFactory.showToast(getActivity(), "保存成功");
					// Unlike delete, success here does not finish the activity; only the toast and
					// refresh event follow.
					EventBus.getDefault().post(new RefreshArrange());
				}
			}
		});
		// edit
		rq_edit_daily = new JsonRequestProxy(DoctorRegisterUrl.updateRegister(getToken()));
		rq_edit_daily.setJsonResponseListener(new JsonResponseListener() {

			@Override
			public void onResponseSuccess(String successMessage) {

			}

			@Override
			public void onResponseLocal(String localMessage) {

			}

			@Override
			public void onResponseError(String erroMessage) {
				hideProgressDialog();
				ToastFactory.showToast(getActivity(), TextUtils.isEmpty(erroMessage) ? "保存失败" : erroMessage);
			}

			@Override
			public void onResult(String response) {
				hideProgressDialog();
				JSONObject result = JsonUtil.getSuccess(getActivity(), response);
				if (result != null) {
					ToastFactory.showToast(getActivity(), "更新成功");
					EventBus.getDefault().post(new RefreshArrange());
				}
			}
		});

		// SAVE EDIT WEEK
		rq_save_week = new JsonRequestProxy(RegisterWeekAPIUrl.saveWeekRegister(getToken()));
		rq_save_week.setJsonResponseListener(new JsonResponseListener() {

			@Override
			public void onResponseSuccess(String successMessage) {

			}

			@Override
			public void onResponseLocal(String localMessage) {

			}

			@Override
			public void onResponseError(String erroMessage) {
				hideProgressDialog();
				ToastFactory.showToast(getActivity(), TextUtils.isEmpty(erroMessage) ? "保存失败" : erroMessage);
			}

			@Override
			public void onResult(String response) {
				hideProgressDialog();
				JSONObject result = JsonUtil.getSuccess(getActivity(), response);
				if (result != null) {
					ToastFactory.showToast(getActivity(), "保存成功");
					EventBus.getDefault().post(new RefreshArrange());
				}
			}
		});
		rq_edit_week = new JsonRequestProxy(RegisterWeekAPIUrl.updateWeekRegister(getToken()));
		rq_edit_week.setJsonResponseListener(new JsonResponseListener() {

			@Override
			public void onResponseSuccess(String successMessage) {

			}

			@Override
			public void onResponseLocal(String localMessage) {

			}

			@Override
			public void onResponseError(String erroMessage) {
				hideProgressDialog();
				ToastFactory.showToast(getActivity(), TextUtils.isEmpty(erroMessage) ? "保存失败" : erroMessage);
			}

			@Override
			public void onResult(String response) {
				hideProgressDialog();
				JSONObject result = JsonUtil.getSuccess(getActivity(), response);
				if (result != null) {
					ToastFactory.showToast(getActivity(), "更新成功");
					EventBus.getDefault().post(new RefreshArrange());
				}
			}
		});
	}

	private String getToken() {
		return mUserManager.getToken();
	}

	/**
	 * The stored doctor id is a string; Integer.parseInt turns it into the number every request
	 * body expects.
	 */
	private int getDoctorIdNo() {
		return Integer.parseInt(mUserManager.getDoctorIdNo());
	}

	/**
	 * Builds the weekly update body: doctor and hospital ids at the top level, and a one-element
	 * registerWeeks array holding the weekday, clinic type, weekIdNo and the joined slot strings.
	 */
	private void updateWeekRegister() {
		showProgressDialog("保存中...");
		rq_edit_week.cancel();

		JSONObject body = new JSONObject();
		try {
			body.put("doctorIdNo", getDoctorIdNo());
			body.put("hospitalIdNo", getHospitalId());
			JSONObject object = new JSONObject();
			// clinicType is sent as the display text at the selected index of types, not as the
			// index.
			object.put("clinicType", types[selected_type_index]);
			object.put("weekDay", selected_week_day);
			object.put("weekIdNo", mEditBean.weekIdNo);

			ArrayList<String> ranges = new ArrayList<String>();
			ArrayList<String> nums = new ArrayList<String>();
			ArrayList<Integer> visitDayRanges = new ArrayList<Integer>();
			ArrayList<Integer> registerNums = new ArrayList<Integer>();
			// Unset rows are skipped, so the four lists stay parallel and hold only complete
			// slots, in row order.
			for (int i = 0; i < times.size(); i++) {
				ChildTag tag = (ChildTag) times.get(i).getTag();
				if (!tag.isAvailable()) {
					continue;
				}
				// Each part is zero-padded to two digits; a slot from 8:05 to 12:30 becomes
				// "08:05-12:30".
				String range = (tag.startHour < 10 ? "0" + tag.startHour : "" + tag.startHour) + ":"
						+ (tag.startMin < 10 ? "0" + tag.startMin : "" + tag.startMin) + "-"
						+ (tag.endHour < 10 ? "0" + tag.endHour : "" + tag.endHour) + ":"
						+ (tag.endMin < 10 ? "0" + tag.endMin : "" + tag.endMin);
				String num = tag.people + "";

				ranges.add(range);
				nums.add(num);

				// Period code for the slot, computed by getRangeType from its start and end times.
				int type = getRangeType(tag);
				visitDayRanges.add(type);

				// Keeps each slot's existing registerNum so the update sends back the count
				// already stored for that slot.
				registerNums.add(tag.getRegisterNum());
			}

			String allRange = "";
			String allNum = "";
			String allDayRange = "";
			String allRegister = "";
			// Joins each list with "|" and no trailing separator; slots 08:00-09:00 with 10 people
			// and 13:00-15:00 with 20 give visitRange "08:00-09:00|13:00-15:00", limitNum "10|20"
			// and visitDayRange "1|2". With no usable slot every string stays empty.
			for (int i = 0; i < ranges.size(); i++) {
				String range = ranges.get(i);
				String num = nums.get(i);
				allRange = allRange + range + (i == ranges.size() - 1 ? "" : "|");
				allNum = allNum + num + (i == ranges.size() - 1 ? "" : "|");
				allDayRange = allDayRange + visitDayRanges.get(i) + (i == ranges.size() - 1 ? "" : "|");
				allRegister = allRegister + registerNums.get(i) + (i == registerNums.size() - 1 ? "" : "|");
			}

			object.put("weekIdNo", mEditBean.weekIdNo);
			object.put("registerNum", allRegister);
			object.put("visitDayRange", allDayRange);
			object.put("visitRange", allRange);
			object.put("limitNum", allNum);

			// The server receives a list even though this screen only ever sends one weekday
			// entry.
			JSONArray registerWeeks = new JSONArray();
			registerWeeks.put(object);
			body.put("registerWeeks", registerWeeks);
			rq_edit_week.post(body);
		} catch (JSONException e) {
			e.printStackTrace();
			// A JSON failure closes the dialog here because no request was sent to close it later.
			hideProgressDialog();
			ToastFactory.showToast(getActivity(), "参数错误");
		}
	}

	/**
	 * Same slot flattening as the weekly update, but with no weekIdNo, a registerNum of 0 per
	 * slot, and serviceStatus set to true for the new record.
	 */
	protected void saveNewWeekRegister() {
		showProgressDialog("保存中...");
		rq_save_week.cancel();

		JSONObject body = new JSONObject();
		try {
			body.put("doctorIdNo", getDoctorIdNo());
			body.put("hospitalIdNo", getHospitalId());
			JSONObject object = new JSONObject();
			object.put("weekDay", selected_week_day);
			object.put("clinicType", types[selected_type_index]);

			ArrayList<String> ranges = new ArrayList<String>();
			ArrayList<String> nums = new ArrayList<String>();
			ArrayList<Integer> visitDayRanges = new ArrayList<Integer>();
			for (int i = 0; i < times.size(); i++) {
				ChildTag tag = (ChildTag) times.get(i).getTag();
				if (!tag.isAvailable()) {
					continue;
				}
				String range = (tag.startHour < 10 ? "0" + tag.startHour : "" + tag.startHour) + ":"
						+ (tag.startMin < 10 ? "0" + tag.startMin : "" + tag.startMin) + "-"
						+ (tag.endHour < 10 ? "0" + tag.endHour : "" + tag.endHour) + ":"
						+ (tag.endMin < 10 ? "0" + tag.endMin : "" + tag.endMin);
				String num = tag.people + "";

				ranges.add(range);
				nums.add(num);

				int type = getRangeType(tag);
				visitDayRanges.add(type);

			}

			String allRange = "";
			String allNum = "";
			String allRegister = "";
			String allDayRange = "";
			for (int i = 0; i < ranges.size(); i++) {
				String range = ranges.get(i);
				String num = nums.get(i);
				allRange = allRange + range + (i == ranges.size() - 1 ? "" : "|");
				allNum = allNum + num + (i == ranges.size() - 1 ? "" : "|");
				// A new schedule has no counts yet, so one "0" is written per slot; two slots give
				// "0|0".
				allRegister = allRegister + 0 + (i == ranges.size() - 1 ? "" : "|");
				allDayRange = allDayRange + visitDayRanges.get(i) + (i == ranges.size() - 1 ? "" : "|");
			}

			object.put("visitRange", allRange);
			object.put("visitDayRange", allDayRange);
			object.put("limitNum", allNum);
			object.put("registerNum", allRegister);
			object.put("serviceStatus", true);

			JSONArray registerWeeks = new JSONArray();
			registerWeeks.put(object);
			body.put("registerWeeks", registerWeeks);
			rq_save_week.post(body);
		} catch (JSONException e) {
			e.printStackTrace();
			hideProgressDialog();
			ToastFactory.showToast(getActivity(), "参数错误");
		}
	}

	/**
	 * Builds a flat body for one date: doctor, visit date, clinic type, the joined slot strings,
	 * hospital id, a registerNum of 0 per slot and serviceStatus true.
	 */
	protected void saveNewDailyRegister() {
		showProgressDialog("保存中...");
		rq_save_daily.cancel();

		JSONObject body = new JSONObject();
		try {
			body.put("doctorIdNo", getDoctorIdNo());
			// The visit date is sent as epoch milliseconds from the selected date picker bean.
			body.put("visitDate", selected_bean.getTime().getTime());
			body.put("clinicType", types[selected_type_index]);
			ArrayList<String> ranges = new ArrayList<String>();
			ArrayList<String> nums = new ArrayList<String>();
			ArrayList<Integer> visitDayRanges = new ArrayList<Integer>();
			for (int i = 0; i < times.size(); i++) {
				ChildTag tag = (ChildTag) times.get(i).getTag();
				if (!tag.isAvailable()) {
					continue;
				}
				String range = (tag.startHour < 10 ? "0" + tag.startHour : "" + tag.startHour) + ":"
						+ (tag.startMin < 10 ? "0" + tag.startMin : "" + tag.startMin) + "-"
						+ (tag.endHour < 10 ? "0" + tag.endHour : "" + tag.endHour) + ":"
						+ (tag.endMin < 10 ? "0" + tag.endMin : "" + tag.endMin);
				String num = tag.people + "";

				ranges.add(range);
				nums.add(num);

				int type = getRangeType(tag);
				visitDayRanges.add(type);

			}

			String allRange = "";
			String allNum = "";
			String allRegister = "";
			String allDayRange = "";
			for (int i = 0; i < ranges.size(); i++) {
				String range = ranges.get(i);
				String num = nums.get(i);
				allRange = allRange + range + (i == ranges.size() - 1 ? "" : "|");
				allNum = allNum + num + (i == ranges.size() - 1 ? "" : "|");
				allRegister = allRegister + 0 + (i == ranges.size() - 1 ? "" : "|");
				allDayRange = allDayRange + visitDayRanges.get(i) + (i == ranges.size() - 1 ? "" : "|");
			}

			body.put("visitRange", allRange);
			body.put("visitDayRange", allDayRange);
			body.put("limitNum", allNum);
			body.put("hospitalIdNo", getHospitalId());
			body.put("registerNum", allRegister);
			body.put("serviceStatus", true);
			rq_save_daily.post(body);
		} catch (JSONException e) {
			e.printStackTrace();
			hideProgressDialog();
			ToastFactory.showToast(getActivity(), "参数错误");
		}
	}

	/**
	 * Flat daily body like saveNewDailyRegister, plus the registerIdNo of the record being changed
	 * and each slot's own registerNum; serviceStatus and hospitalIdNo are not sent here.
	 */
	private void updateDaily() {
		showProgressDialog("保存中...");
		rq_edit_daily.cancel();

		JSONObject body = new JSONObject();
		try {
			body.put("doctorIdNo", getDoctorIdNo());
			body.put("visitDate", selected_bean.getTime().getTime());
			body.put("clinicType", types[selected_type_index]);
			body.put("registerIdNo", mEditBean.registerIdNo);
			ArrayList<String> ranges = new ArrayList<String>();
			ArrayList<String> nums = new ArrayList<String>();
			ArrayList<Integer> visitDayRanges = new ArrayList<Integer>();
			ArrayList<Integer> registerNums = new ArrayList<Integer>();
			for (int i = 0; i < times.size(); i++) {
				ChildTag tag = (ChildTag) times.get(i).getTag();
				if (!tag.isAvailable()) {
					continue;
				}
				String range = (tag.startHour < 10 ? "0" + tag.startHour : "" + tag.startHour) + ":"
						+ (tag.startMin < 10 ? "0" + tag.startMin : "" + tag.startMin) + "-"
						+ (tag.endHour < 10 ? "0" + tag.endHour : "" + tag.endHour) + ":"
						+ (tag.endMin < 10 ? "0" + tag.endMin : "" + tag.endMin);
				String num = tag.people + "";

				ranges.add(range);
				nums.add(num);

				int type = getRangeType(tag);
				visitDayRanges.add(type);

				registerNums.add(tag.getRegisterNum());
			}

			String allRange = "";
			String allNum = "";
			String allDayRange = "";
			String allRegister = "";
			for (int i = 0; i < ranges.size(); i++) {
				String range = ranges.get(i);
				String num = nums.get(i);
				allRange = allRange + range + (i == ranges.size() - 1 ? "" : "|");
				allNum = allNum + num + (i == ranges.size() - 1 ? "" : "|");
				allDayRange = allDayRange + visitDayRanges.get(i) + (i == ranges.size() - 1 ? "" : "|");
				allRegister = allRegister + registerNums.get(i) + (i == registerNums.size() - 1 ? "" : "|");
			}

			body.put("registerNum", allRegister);
			body.put("visitRange", allRange);
			body.put("visitDayRange", allDayRange);
			body.put("limitNum", allNum);
			rq_edit_daily.post(body);
		} catch (JSONException e) {
			e.printStackTrace();
			hideProgressDialog();
			ToastFactory.showToast(getActivity(), "参数错误");
		}
	}

	/*
	 * 上午 1下午 2晚上 3全天 0
	 */
	public static int getRangeType(ChildTag tag) {
		// An end at or before 12:00 always gives 1, whatever the start; an 08:00-12:00 slot
		// returns 1.
		if (tag.endHour >= 12 && (tag.endHour != 12 || tag.endMin != 0)) {// 上午以后
			// Start at or before 18:00 keeps the slot in the daytime checks; a later start, such
			// as 19:00-21:00, falls to 3.
			if (tag.startHour <= 18 && (tag.startHour != 18 || tag.startMin <= 0)) {// 晚上以前
				// A start by 12:00 or an end after 18:00 means the slot spans periods, so
				// 11:00-14:00 and 14:00-19:30 both return 0, while 13:00-15:00 returns 2.
				if ((tag.startHour <= 12 && (tag.startHour != 12 || tag.startMin <= 0))
						|| (tag.endHour >= 18 && (tag.endHour != 18 || tag.endMin != 0))) {
					return 0;
				} else {
					return 2;
				}
			} else {
				return 3;
			}

		} else {
			return 1;
		}
	}

	/**
	 * Every request sends the constant 1 as the hospital id.
	 */
	private int getHospitalId() {
		return 1;
	}

	/**
	 * Edit mode depends only on mEditBean, so the copy button's clearing of it switches later
	 * saves and deletes to the new-record paths.
	 */
	private boolean isEditing() {
		return mEditBean != null;
	}

	/**
	 * Clinic type labels in picker order; selected_type_index points into this array and the
	 * chosen label is what gets sent.
	 */
	public static String[] types = new String[] { "专家号", "普通号", "专科号" };

	/**
	 * Fills the date or weekday label and the type label, from the edit bean when one exists,
	 * otherwise from today's date or Monday-style day 1 and the first type.
	 */
	private void initDatas() {

		if (isEditing()) {
			// The bean's own mode wins over the intent's "mode" extra.
			isDayMode = mEditBean.isDayMode;
			if (isDayMode) {
				selected_bean = new DatePickBean();
				selected_bean.year = mEditBean.year;
				selected_bean.month = mEditBean.month;
				selected_bean.day = mEditBean.day;
				updateDate();
			} else {
				selected_week_day = mEditBean.weekDay;
				updateWeekDay();
			}

			// type change
			if (!TextUtils.isEmpty(mEditBean.clinicType)) {
				// The bean's clinic type is matched by exact text; if no entry matches, the index
				// and the label keep their current values.
				for (int i = 0; i < types.length; i++) {
					if (mEditBean.clinicType.equals(types[i])) {
						selected_type_index = i;
						tv_type.setText(types[i]);
						break;
					}
				}
			} else {
				selected_type_index = 0;
				tv_type.setText(types[selected_type_index]);
			}

		} else {
			tv_type.setText(types[selected_type_index]);
			if (isDayMode) {
				selected_bean = new DatePickBean();
				// Today's date as digits is cut at fixed positions into year, month and day;
				// Integer.valueOf drops leading zeros, so a month of "07" becomes 7.
				String string = df.format(new Date());
				int[] ints = new int[] { Integer.valueOf(string.substring(0, 4)),
						Integer.valueOf(string.substring(4, 6)), Integer.valueOf(string.substring(6, 8)) };

				selected_bean.year = ints[0];
				selected_bean.month = ints[1];
				selected_bean.day = ints[2];

				updateDate();
			} else {
				selected_week_day = 1;
				updateWeekDay();
			}
		}
	}

	/**
	 * Shows the weekday label that DateUtil.getWeekDay gives for selected_week_day.
	 */
	private void updateWeekDay() {
		tv_date.setText(DateUtil.getWeekDay(selected_week_day));
	}

	/**
	 * Current date in day mode; read by chooseDate and by both daily save methods, and replaced by
	 * the picker's result.
	 */
	DatePickerPopWindow2.DatePickBean selected_bean;

	private void updateDate() {
		tv_date.setText(selected_bean.year + "年" + selected_bean.month + "月" + selected_bean.day + "日");
	}

	/**
	 * Finds the header views, hooks the menu buttons, then inflates the four slot rows and seeds
	 * them from the edit bean or with one default slot.
	 */
	private void initViews() {

		findViewById(R.id.lay_choose_date).setOnClickListener(this);
		findViewById(R.id.lay_choose_type).setOnClickListener(this);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_date = (TextView) findViewById(R.id.tv_date);
		lay_parent = (LinearLayout) findViewById(R.id.lay_parent);

		btn_shouqi_zhankai = (Button) findViewById(R.id.btn_shouqi_zhankai);
		btn_shouqi_zhankai.setOnClickListener(this);

		btn_copy = (Button) findViewById(R.id.btn_copy);
		btn_exit = (Button) findViewById(R.id.btn_exit);
		btn_delete = (Button) findViewById(R.id.btn_delete);
		btn_copy.setOnClickListener(this);
		btn_exit.setOnClickListener(this);
		btn_delete.setOnClickListener(this);

		updateMenu();

		// Exactly four rows are created; every save and overlap loop works over this fixed set.
		for (int i = 0; i < 4; i++) {
			View child = getLayoutInflater().inflate(R.layout.timearrange_item, null);
			times.add(child);
			lay_parent.addView(child);
			// Layout params are read after addView because a view inflated with a null parent gets
			// its params from the parent when added.
			LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) child.getLayoutParams();
			params.topMargin = (int) DensityUtil.fromDpToPx(15);

			// Each new row starts with every value at -1, so it shows blank and is skipped on save
			// until filled.
			ChildTag childTag = new ChildTag();
			childTag.setPos(i);
			childTag.setSelected(false);
			child.setTag(childTag);

			child.findViewById(R.id.lay_choose_time).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					chooseChildTime(child);
				}
			});
			child.findViewById(R.id.lay_choose_people).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					chooseChildPeople(child);
				}
			});
		}

		// The bean's tags replace the default tags on the first rows in order, one per row.
		if (isEditing()) {
			for (int i = 0; i < mEditBean.tags.size(); i++) {
				View v = times.get(i);
				// pos must match the row index, since chooseChildTime skips the row being edited
				// by comparing pos.
				mEditBean.tags.get(i).pos = i;
				v.setTag(mEditBean.tags.get(i));
				updateChild(v);
			}
		} else {
			// A new schedule starts with one slot, 8:00 to 9:00 with 10 people, so the first row
			// is already usable.
			View firstChild = times.get(0);
			ChildTag tag = (ChildTag) firstChild.getTag();
			tag.setStartHour(8);
			tag.setStartMin(0);
			tag.setEndHour(9);
			tag.setEndMin(0);
			tag.setPeople(10);
			firstChild.setTag(tag);
			updateChild(firstChild);

		}
	}

	/**
	 * Redraws one row entirely from its tag: the selection marker, the time text and the people
	 * text, each blank while its values are unset.
	 */
	private void updateChild(View v) {
		ChildTag tag = (ChildTag) v.getTag();
		setChildOnFocused(v, tag.isSelected());

		// time
		if (tag.startHour == -1 || tag.startMin == -1 || tag.endHour == -1 || tag.endMin == -1) {
			setChildTime(v, "");
		} else {
			// Hours are padded with a space and minutes with a zero for display; 8:05 to 12:30
			// shows as " 8:05 ---- 12:30", unlike the "08:05-12:30" form sent to the server.
			setChildTime(v, (tag.getStartHour() < 10 ? " " + tag.getStartHour() : tag.getStartHour()) + ":"
					+ (tag.getStartMin() < 10 ? "0" + tag.getStartMin() : tag.getStartMin()) + " ---- "
					+ (tag.getEndHour() < 10 ? " " + tag.getEndHour() : tag.getEndHour()) + ":"
					+ (tag.getEndMin() < 10 ? "0" + tag.getEndMin() : tag.getEndMin()));
		}
		// people
		if (tag.people == -1) {
			setChildPeople(v, "");
		} else {
			setChildPeople(v, tag.getPeople() + "人");
		}
	}

	private void setChildOnFocused(View v, boolean onFocused) {
		View v_selected = v.findViewById(R.id.v_selected);
		if (onFocused) {
			v_selected.setVisibility(View.VISIBLE);
		} else {
			v_selected.setVisibility(View.INVISIBLE);
		}
	}

	private void setChildTime(View v, String time) {
		TextView tv_time = (TextView) v.findViewById(R.id.tv_time);
		tv_time.setText(time);
	}

	private void setChildPeople(View v, String str) {
		TextView tv_people = (TextView) v.findViewById(R.id.tv_people);
		tv_people.setText(str);
	}

	/**
	 * Single handler for the header and menu buttons; the slot rows use their own listeners set in
	 * initViews.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.lay_choose_date:
			if (isDayMode)
				chooseDate();
			else
				chooseWeekDay();
			break;
		case R.id.lay_choose_type:
			chooseType();
			break;
		case R.id.btn_shouqi_zhankai:
			// Same as negating open: a shown menu hides and a hidden one shows.
			open = !open ? true : false;
			updateMenu();
			break;
		case R.id.btn_copy:
			// Copying drops the edit bean so the next save creates a new record, then opens the
			// date or weekday picker to choose where the copy goes, and toggles the menu.
			mEditBean = null;
			if (isDayMode)
				chooseDate();
			else
				chooseWeekDay();
			open = !open ? true : false;
			updateMenu();
			break;
		case R.id.btn_exit:
			finish();
			break;
		case R.id.btn_delete:
			// With an edit bean the record is deleted on the server; for an unsaved schedule the
			// button just closes the screen.
			if (isEditing()) {
				if (isDayMode)
					deleteDaily();
				else
					deleteWeek();
			} else {
				finish();
			}
			break;
		}
	}

	/**
	 * Dims the window to half opacity while the type picker is open; every close path restores
	 * full opacity, and confirming stores the picked index and label.
	 */
	private void chooseType() {
		final RegisterTypePickerPopWindow popWindow = new RegisterTypePickerPopWindow(getActivity());
		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);

		popWindow.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
		popWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});
		popWindow.setCallBack(new RegisterTypePickerPopWindow.Callback() {

			@Override
			public void yes(int index) {

				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
				popWindow.dismiss();
				selected_type_index = index;
				tv_type.setText(types[selected_type_index]);

			}

			@Override
			public void cancel() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
				popWindow.dismiss();
			}

		});

	}

	/**
	 * Shows or hides the three menu buttons together and swaps the toggle button's image to match
	 * open.
	 */
	private void updateMenu() {
		if (open) {
			btn_copy.setVisibility(View.VISIBLE);
			btn_delete.setVisibility(View.VISIBLE);
			btn_exit.setVisibility(View.VISIBLE);
			btn_shouqi_zhankai.setBackgroundResource(R.drawable.btn_shouqi);
		} else {
			btn_copy.setVisibility(View.INVISIBLE);
			btn_exit.setVisibility(View.INVISIBLE);
			btn_delete.setVisibility(View.INVISIBLE);
			btn_shouqi_zhankai.setBackgroundResource(R.drawable.btn_zhankai);
		}
	}

	/**
	 * Opens the time picker for one row, starting from its current times or 8:00 to 9:00 when
	 * unset, and marks the row selected until the picker closes.
	 */
	private void chooseChildTime(final View child) {
		final ChildTag tag = (ChildTag) child.getTag();
		tag.setSelected(true);
		updateChild(child);
		final TimePickerPopWindow popWindow = new TimePickerPopWindow(getActivity(), tag.getStartHour() == -1 ? 8
				: tag.getStartHour(), tag.getStartMin() == -1 ? 0 : tag.getStartMin(), tag.getEndHour() == -1 ? 9
				: tag.getEndHour(), tag.getEndMin() == -1 ? 0 : tag.getEndMin());
		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);

		popWindow.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
		popWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
				// Any close, including one after a rejected choice, clears the row's selected
				// marker and redraws it.
				tag.setSelected(false);
				child.setTag(tag);
				updateChild(child);
			}
		});
		popWindow.setCallBack(new TimePickerPopWindow.Callback() {

			@Override
			public void yes() {
				TimePickerPopWindow.TimePickBean bean = popWindow.getCurrentTime();

				// The end must be strictly after the start; 9:00 to 9:00 is rejected and the
				// picker stays open.
				if (bean.endHour < bean.startHour || (bean.startHour == bean.endHour && bean.endMin <= bean.startMin)) {
					ToastFactory.showToast(getActivity(), "截止时间不能小于开始时间");
					return;
				}

				// Rejects a range that overlaps any other row, comparing minutes since midnight;
				// ranges that only touch, such as 8:00-9:00 and 9:00-10:00, are allowed.
				for (View v : times) {
					ChildTag ctag = (ChildTag) v.getTag();
					if (ctag.getPos() == tag.getPos()) {
						continue;
					}
					// An unset row has end -1 hour and -1 minute, giving -61, so any real start is
					// at or after it and empty rows never count as overlaps.
					if (bean.startHour * 60 + bean.startMin >= (ctag.getEndHour() * 60 + ctag.getEndMin())
							|| bean.endHour * 60 + bean.endMin <= (ctag.getStartHour() * 60 + ctag.getStartMin())) {
						continue;
					} else {
						ToastFactory.showToast(getActivity(), "排班时间重复");
						return;
					}
				}

				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
				// The picker is dismissed only after both checks pass, so a bad choice leaves it
				// open for correction.
				popWindow.dismiss();

				tag.setStartHour(bean.startHour);
				tag.setStartMin(bean.startMin);
				tag.setEndHour(bean.endHour);
				tag.setEndMin(bean.endMin);
				// A row that had no people count gets 10, so choosing a time alone makes the row
				// usable for saving.
				if (tag.getPeople() == -1) {
					tag.setPeople(10);
				}
				tag.setSelected(false);
				child.setTag(tag);
				updateChild(child);
			}

			@Override
			public void cancel() {
				popWindow.dismiss();
				tag.setSelected(false);
				child.setTag(tag);
				updateChild(child);
			}
		});
	}

	/**
	 * Opens the people picker for one row, starting from its current count or 10, and stores the
	 * picked number on confirm.
	 */
	private void chooseChildPeople(final View child) {
		final ChildTag tag = (ChildTag) child.getTag();
		// A count can only be set after a time range, so people are never set on a row that has no
		// time.
		if (tag.startHour == -1 || tag.startMin == -1 || tag.endHour == -1 || tag.endMin == -1) {
			ToastFactory.showToast(getActivity(), "请先选择排班时间");
			return;
		}
		tag.setSelected(true);
		updateChild(child);
		final NumberPickerPopWindow popWindow = new NumberPickerPopWindow(getActivity(), tag.getPeople() == -1 ? 10
				: tag.getPeople());
		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);

		popWindow.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
		popWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
				tag.setSelected(false);
				child.setTag(tag);
				updateChild(child);
			}
		});
		popWindow.setCallBack(new NumberPickerPopWindow.Callback() {

			@Override
			public void yes() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
				popWindow.dismiss();

				NumberPickerPopWindow.NumberPickBean bean = popWindow.getNumber();
				tag.setPeople(bean.number);
				tag.setSelected(false);
				child.setTag(tag);
				updateChild(child);
			}

			@Override
			public void cancel() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
				popWindow.dismiss();
				tag.setSelected(false);
				child.setTag(tag);
				updateChild(child);
			}
		});
	}

	/**
	 * Opens the date picker at the currently selected date and, on confirm, replaces selected_bean
	 * and the date label.
	 */
	private void chooseDate() {
		Date date = selected_bean.getTime();
		Logger.e("DATE", "date==" + date);
		// The picker is given the date formatted with df, so its start value follows the same
		// year-month-day digit layout.
		final DatePickerPopWindow2 popWindow = new DatePickerPopWindow2(getActivity(), df.format(date));
		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);

		popWindow.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
		popWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});
		popWindow.setCallBack(new DatePickerPopWindow2.Callback() {

			@Override
			public void yes() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
				popWindow.dismiss();

				selected_bean = popWindow.getCurrentTime();
				updateDate();

			}

			@Override
			public void cancel() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
				popWindow.dismiss();
			}
		});
	}

	/**
	 * Index into types for the clinic type; defaults to 0 and is changed by the type picker or by
	 * matching the edit bean's type.
	 */
	private int selected_type_index = 0;

	/**
	 * Opens the weekday picker at selected_week_day and, on confirm, stores the picked number and
	 * refreshes the label.
	 */
	private void chooseWeekDay() {
		final WeekDayPickerPopWindow popWindow = new WeekDayPickerPopWindow(getActivity(), selected_week_day);
		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);

		popWindow.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
		popWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});
		popWindow.setCallBack(new WeekDayPickerPopWindow.Callback() {

			@Override
			public void yes() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
				popWindow.dismiss();

				WeekDayPickerPopWindow.NumberPickBean bean = popWindow.getNumber();
				selected_week_day = bean.number;

				updateWeekDay();

			}

			@Override
			public void cancel() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
				popWindow.dismiss();
			}
		});
	}

}
