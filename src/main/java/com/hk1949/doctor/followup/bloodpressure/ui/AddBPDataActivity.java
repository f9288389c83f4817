/*
 * Records one blood-pressure reading for a person, either as a new entry or by editing an existing
 * record passed in the intent. onCreate picks the mode from the "bean" extra and seeds the
 * systolic, diastolic and pulse values and the measurement time. It then builds the views and
 * fills the symptom grid and the drug list. The condition, date, drug and symptom controls each
 * write into shared fields (the condition text, year to minute, addedDrugs, symptom_data), and the
 * save button reads all of them into one JSON request. Edit mode sends it through the update
 * request with the stored id, otherwise through the save request; both close the screen on
 * success.
 */
package com.hk1949.doctor.followup.bloodpressure.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.base.AppConfig;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.factory.DialogFactory;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.followup.bloodpressure.data.model.BloodPressure;
import com.hk1949.doctor.model.Person;
import com.hk1949.doctor.network.http.url.BloodPressureUrl;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.doctor.widget.ChooseDrugDialog;
import com.hk1949.doctor.widget.ChooseSingleDialog;
import com.hk1949.doctor.widget.DatePickerPopWindow3;
import com.hk1949.doctor.widget.NormalDialog;
import com.hk1949.request.CommonJsonResponseListener;
import com.hk1949.request.JsonRequestProxy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加1次血压
 */

public class AddBPDataActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which the caller passes the Person the reading belongs to; its
     * personIdNo is sent with every save or update.
     */
    public static final String KEY_PERSON_ADDBP_DATA_INFO = "key_person_addbp_data_info";

    private Person person;
    /**
     * Record being edited, read from the "bean" extra; when it is non-null the screen runs in edit
     * mode and every mode check goes through isEditMode.
     */
    BloodPressure mEditBean;

    ScrollView scrollView;
    View lay_condition;
    View lay_add_drug;
    View lay_time;
    LinearLayout lay_added_drug;
    GridView gridview;

    /**
     * Systolic and diastolic values, kept as floats as received; they are shown and stored in the
     * local bean truncated to int, so 120.7 appears as "120".
     */
    private float gaoya, diya;
    private int xinlv;
    /**
     * Used only to format the picked time for logging.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日   HH:mm");
    /**
     * Choices offered by chooseSituation; the chosen string itself is what gets stored as
     * measureCondition.
     */
    String[] conditions = new String[]{"安静状态", "激烈状态", "饮酒"};

    /**
     * Drug names indexed by the first column of the drug dialog.
     */
    String[] drugs = new String[]{"双氢克尿塞", "速尿", "引达帕胺", "心痛定", "尼群地平", "洛活喜", "波依定", "哌唑嗪", "高特灵", "开博通", "雅施达", "洛丁新"};

    /**
     * Dose amounts indexed by the second column of the drug dialog, kept as strings so they are
     * stored exactly as listed.
     */
    String[] drug_nums = new String[]{"0.5", "1", "1.5", "2", "2.5", "3", "4", "4.5", "5", "5.5", "6", "6.5", "7", "7.5", "8", "8.5", "9", "9.5", "10.0"};
    /**
     * Fixed symptom list; symptom_data is built in this order, so grid positions match these
     * indexes.
     */
    String[] symptoms = new String[]{"无不适", "头痛", "抽搐", "头晕", "记忆力衰退", "肢体麻木", "夜尿增多", "心悸", "胸闷", "呕吐", "乏力", "神志不清", "注意力不集中"};
    ArrayList<MyAddedSymptom> symptom_data = new ArrayList<>();

    private TextView tv_time;
    private TextView tv_shousuoyavalue;
    private TextView tv_shuzhangyavalue;
    private TextView tv_xinlvvalue;
    private TextView tv_isquite;
    private ImageView iv_des;

    /**
     * Measurement time split into fields; month is 1-based here (Calendar month + 1) and is turned
     * back into Calendar's 0-based form when the timestamp is built.
     */
    private int year, month, day, hour, minute;

    /**
     * Drugs in display order; rebuilt into lay_added_drug by updateAddedDrugLayout and joined into
     * medicineUsed on save.
     */
    ArrayList<MyAddedDrug> addedDrugs = new ArrayList<>();

    JsonRequestProxy rqSave;
    JsonRequestProxy rqUpdate;
    /**
     * Local copy of the values just sent by rqSave, which receives the server-assigned id once the
     * save succeeds.
     */
    BloodPressure tempSaveBean;

    private boolean isEditMode() {
        return mEditBean != null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The person extra must be present, because the log line on the next line calls toString
        // on it.
        person = (Person) getIntent().getSerializableExtra(KEY_PERSON_ADDBP_DATA_INFO);
        Logger.e("0_0", "AddBPDataActivity.......................person" + person.toString());
        firstResume = true;
        mEditBean = (BloodPressure) getIntent().getSerializableExtra("bean");

        initRQs();

        // A new reading takes its three values from intent extras, falling back to the fields'
        // current values (0) when an extra is absent; an edited reading takes them from the stored
        // record.
        if (!isEditMode()) {
            gaoya = getIntent().getFloatExtra("gaoya", gaoya);
            diya = getIntent().getFloatExtra("diya", diya);
            xinlv = getIntent().getIntExtra("xinlv", xinlv);
        } else {
            gaoya = mEditBean.getSbp();
            diya = mEditBean.getDbp();
            xinlv = mEditBean.getPulseRate();
        }

        // Starts from the current time for a new reading, or from the stored measurement time when
        // editing, and splits it into the fields that setTime and chooseDate format.
        Calendar cal = Calendar.getInstance();
        if (isEditMode()) {
            cal.setTimeInMillis(mEditBean.getMeasureDatetime());
        }
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DAY_OF_MONTH);
        hour = cal.get(Calendar.HOUR_OF_DAY);
        minute = cal.get(Calendar.MINUTE);
        // The layout must be set before initViews looks up views, and initViews must run before
        // initData writes into those views.
        setContentView(R.layout.activity_bpmeasure4);
        initViews();
        initData();

        if (!isEditMode()) {
            playVoice();
        }

        if (isEditMode()) {
            // Runs after the layout exists, because parsing ends by rebuilding lay_added_drug.
            getMedicineUsed(mEditBean.getMedicineUsed());
        }
    }

    /**
     * Parses the stored drug string "name,num[,unit]|name,num[,unit]" into addedDrugs; for example
     * "A,1,片|B,2" yields two drugs, the second with a null unit.
     */
    private void getMedicineUsed(String medicineUsed) {
        try {
            Logger.e("mars", "medicineUsed " + medicineUsed);
            String[] drugArray = medicineUsed.split("\\|");
            Logger.e("mars", "drugArray length " + drugArray.length);
            for (String drug : drugArray) {
                Logger.e("mars", "drug " + drug);
                String[] drugKeyValueArray = drug.split(",");
                String drugName = drugKeyValueArray[0];
                String drugNum = drugKeyValueArray[1];

                MyAddedDrug drugObj = new MyAddedDrug();
                drugObj.drugName = drugName;
                drugObj.num = drugNum;

                // A missing third field throws an index exception that is caught here, leaving
                // unit null, which the drug rows and rqUpdate treat as no unit.
                try {
                    String drugUnit = drugKeyValueArray[2];
                    drugObj.unit = drugUnit;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                addedDrugs.add(drugObj);
            }

            updateAddedDrugLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void playVoice() {
        if (gaoya < 90.0f && diya < 60.0f || gaoya < 140.0f && diya < 90.0f) {
        }
    }

    /**
     * Builds both request proxies with the current user token; save() relies on them existing, so
     * this runs in onCreate before any click can reach it.
     */
    private void initRQs() {
        rqSave = new JsonRequestProxy(BloodPressureUrl.saveBloodPressure(mUserManager.getToken()));
        rqSave.setJsonResponseListener(new CommonJsonResponseListener(getActivity()) {
            @Override
            public void onResponseLocal(String data) {

            }

            @Override
            public void onResponseSuccess(String data) {
                // getSussessJSON returns null when the response is not a success, in which case
                // the screen stays open.
                JSONObject res = getSussessJSON(data);
                if (res != null) {
                    try {
                        // The new record's id comes back in "data" and is copied into
                        // tempSaveBean; a missing or non-int value is only logged and the save is
                        // still reported as done.
                        int dataBpIdNo = res.getInt("data");
                        tempSaveBean.setBpIdNo(dataBpIdNo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ToastFactory.showToast(getActivity(), "保存成功");
                    finish();
                }
            }
        });

        rqUpdate = new JsonRequestProxy(BloodPressureUrl.updateBloodPressure(mUserManager.getToken()));
        rqUpdate.setJsonResponseListener(new CommonJsonResponseListener(getActivity()) {
            @Override
            public void onResponseLocal(String data) {

            }

            @Override
            public void onResponseSuccess(String data) {
                JSONObject res = getSussessJSON(data);
                if (res != null) {
                    ToastFactory.showToast(getActivity(), "保存成功");
                    // Only the update path returns RESULT_OK, so the caller can tell an edit was
                    // saved.
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
            }
        });
    }

    /**
     * Makes the scroll-to-top in onResume happen once, not on every return to the screen.
     */
    boolean firstResume = true;

    @Override
    protected void onResume() {
        super.onResume();

        if (firstResume) {
            firstResume = false;
            // Posting the scroll, even with a zero delay, defers it until after the current layout
            // pass so the ScrollView measures its content first.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, 0);
                }
            }, 0);
        }
    }

    private void initData() {

        tv_shousuoyavalue.setText((int) gaoya + "");
        tv_shuzhangyavalue.setText((int) diya + "");
        tv_xinlvvalue.setText(xinlv + "");

        setTime();

        // In edit mode the stored symptom string is split on "|" so matching grid entries start
        // checked.
        String[] symptomArray = null;
        if (isEditMode()) {
            symptomArray = mEditBean.getSymptom().split("\\|");
        }

        for (int i = 0; i < symptoms.length; i++) {
            MyAddedSymptom symptom = new MyAddedSymptom();
            symptom.added = false;
            symptom.name = symptoms[i];

            // Pre-checks a symptom when it appears among the stored string's items.
            if (symptomArray != null && symptomArray.length > 0) {
                for (String str : symptomArray) {
                    if (str.equals(symptom.name)) {
                        symptom.added = true;
                        break;
                    }
                }
            }

            symptom_data.add(symptom);
        }
        // The adapter is set only after symptom_data is filled, since getCount and getView read
        // that list.
        gridview.setAdapter(mGridAdapter);

        if (isEditMode() && !TextUtils.isEmpty(mEditBean.getMeasureCondition())) {
            tv_isquite.setText(mEditBean.getMeasureCondition());
        }
    }

    /**
     * Zero-pads each part to two digits (month 3 and minute 5 become "03" and "05") and shows the
     * time in the label.
     */
    private void setTime() {

        String sMonth = null;
        if (month < 10) sMonth = "0" + month;
        else sMonth = month + "";

        String sDay = null;
        if (day < 10) {
            sDay = "0" + day;
        } else {
            sDay = "" + day;
        }

        String sHour = null;
        if (hour < 10) {
            sHour = "0" + hour;
        } else {
            sHour = "" + hour;
        }

        String sMin = null;
        if (minute < 10) {
            sMin = "0" + minute;
        } else {
            sMin = "" + minute;
        }

        String s = year + sMonth + sDay + sHour + sMin;
        tv_time.setText(year + "年" + sMonth + "月" + sDay + "日    " + sHour + ":" + sMin);
    }

    private void initViews() {

        if (isEditMode()) {
            setTitle("修改血压数据");
        } else {
            setTitle("添加血压数据");
        }
        // Registers this activity as the save button's listener, which is why onClick handles
        // tv_right_text.
        setRightText("保存", this);
        setLeftImageButtonListener(finishActivity);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        lay_condition = findViewById(R.id.lay_condition);
        lay_add_drug = findViewById(R.id.lay_add_drug);
        lay_time = findViewById(R.id.lay_time);

        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_shousuoyavalue = (TextView) findViewById(R.id.tv_shousuoyavalue);
        tv_shuzhangyavalue = (TextView) findViewById(R.id.tv_shuzhangyavalue);
        tv_xinlvvalue = (TextView) findViewById(R.id.tv_xinlvvalue);
        tv_isquite = (TextView) findViewById(R.id.tv_isquite);
        iv_des = (ImageView) findViewById(R.id.iv_des);
        lay_added_drug = (LinearLayout) findViewById(R.id.lay_added_drug);
        gridview = (GridView) findViewById(R.id.gridview);

        lay_condition.setOnClickListener(this);
        lay_add_drug.setOnClickListener(this);
        lay_time.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_condition:
                chooseSituation();
                break;
            case R.id.lay_time:
                chooseDate();
                break;
            case R.id.lay_add_drug:
                addDrug();
                break;
            case R.id.tv_right_text:
                save();
                break;
        }
    }

    private void save() {
        // In guide mode nothing is sent; a notice dialog is shown with only its second button,
        // which just closes it.
        if (AppConfig.isGuideMode()) {
            final NormalDialog dialog = DialogFactory.showNormalDialog(getActivity(), "登录后可使用完整功能！");
            dialog.getBtn_choice1().setVisibility(View.GONE);
            dialog.setChoiceTwoListener("我知道了", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            try {

                if (isEditMode()) {
                    rqUpdate();
                } else {
                    rqSave();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Builds the create request from the current fields, records a matching local BloodPressure
     * and sends it.
     */
    private void rqSave() throws JSONException {
        JSONObject params = new JSONObject();
        params.put("personIdNo", person.getPersonIdNo());
        params.put("measureDayRange", 4);
        params.put("sbp", gaoya);
        params.put("dbp", diya);
        params.put("pulseRate", xinlv);

        // An empty condition label is sent as an empty string, not omitted.
        String condition = "";
        if (!TextUtils.isEmpty(tv_isquite.getText().toString())) {
            condition = tv_isquite.getText().toString();
        }
        params.put("measureCondition", condition);

        StringBuffer buffer = new StringBuffer();
        // medicineUsed is left out of the request entirely when no drugs were added; each entry is
        // written as name,num,unit and entries are joined by "|".
        if (!addedDrugs.isEmpty()) {

            for (int i = 0; i < addedDrugs.size(); i++) {
                if (i != addedDrugs.size() - 1) {
                    buffer.append(addedDrugs.get(i).drugName + "," + addedDrugs.get(i).num + "," + addedDrugs.get(i).unit + "|");
                } else {
                    buffer.append(addedDrugs.get(i).drugName + "," + addedDrugs.get(i).num + "," + addedDrugs.get(i).unit);
                }
            }
            Logger.e("药品 " + buffer.toString());
            params.put("medicineUsed", buffer.toString());
        }

        // Joins checked symptoms with "|" and drops the trailing separator, so checking 头痛 and 心悸
        // gives "头痛|心悸"; with none checked the value sent is "".
        String symp = "";
        if (!symptom_data.isEmpty()) {
            StringBuffer buffer2 = new StringBuffer();

            for (int i = 0; i < symptom_data.size(); i++) {
                MyAddedSymptom s = symptom_data.get(i);
                if (s.added) {
                    buffer2.append(s.name + "|");
                }
            }
            if (buffer2.length() > 0) {
                symp = buffer2.subSequence(0, buffer2.length() - 1).toString();
            }
            Logger.e("症状 " + symp);
            params.put("symptom", symp);
        }

        params.put("exceptionSign", false);

        // Seconds and milliseconds are zeroed so the timestamp matches exactly the minute shown,
        // and month is shifted back to Calendar's 0-based form.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DAY_OF_MONTH, day);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long time = cal.getTimeInMillis();
        params.put("measureDatetime", time);

        tempSaveBean = new BloodPressure();
        tempSaveBean.setDbp((int) diya);
        tempSaveBean.setSbp((int) gaoya);
        tempSaveBean.setPulseRate(xinlv);
        tempSaveBean.setMeasureCondition(condition);
        tempSaveBean.setSymptom(symp);
        tempSaveBean.setMeasureDatetime(time);
        // The local bean's day range is derived from its measurement time, while the request
        // carries the fixed value 4.
        tempSaveBean.setMeasureDayRange(tempSaveBean.getDayRangeByTime());
        tempSaveBean.setMedicineUsed(buffer.toString());

        sendRQ(rqSave, params);
    }

    /**
     * Same request shape as rqSave plus the stored bpIdNo, which tells the server which record to
     * replace.
     */
    private void rqUpdate() throws JSONException {
        JSONObject params = new JSONObject();
        params.put("bpIdNo", mEditBean.getBpIdNo());
        params.put("personIdNo", person.getPersonIdNo());
        params.put("measureDayRange", 4);
        params.put("sbp", gaoya);
        params.put("dbp", diya);
        params.put("pulseRate", xinlv);
        if (TextUtils.isEmpty(tv_isquite.getText())) {
            params.put("measureCondition", "");
        } else {
            params.put("measureCondition", tv_isquite.getText());
        }

        // Entries here are joined as name,num[,unit], and the unit is written when present.
        if (!addedDrugs.isEmpty()) {
            StringBuffer buffer = new StringBuffer();

            for (int i = 0; i < addedDrugs.size(); i++) {
                if (i != addedDrugs.size() - 1) {
                    buffer.append(addedDrugs.get(i).drugName + "," + addedDrugs.get(i).num + (addedDrugs.get(i).unit == null ? "" : "," + addedDrugs.get(i).unit) + "|");
                } else {
                    buffer.append(addedDrugs.get(i).drugName + "," + addedDrugs.get(i).num + (addedDrugs.get(i).unit == null ? "" : "," + addedDrugs.get(i).unit));
                }
            }
            Logger.e("药品 " + buffer.toString());
            params.put("medicineUsed", buffer.toString());
        }

        // Checked symptoms are joined with "|" and the trailing separator is removed, as in
        // rqSave.
        if (!symptom_data.isEmpty()) {
            StringBuffer buffer = new StringBuffer();

            String symp = "";
            for (int i = 0; i < symptom_data.size(); i++) {
                MyAddedSymptom s = symptom_data.get(i);
                if (s.added) {
                    buffer.append(s.name + "|");
                }
            }
            if (buffer.length() > 0) {
                symp = buffer.subSequence(0, buffer.length() - 1).toString();
            }

            Logger.e("症状 " + symp);
            params.put("symptom", symp);
        }

        params.put("exceptionSign", false);

        // Builds the minute-aligned timestamp from the fields, with month moved back to 0-based.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DAY_OF_MONTH, day);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long time = cal.getTimeInMillis();
        params.put("measureDatetime", time);

        sendRQ(rqUpdate, params);
    }

    /**
     * Opens the date picker preset to the current fields as a yyyyMMddHHmm string and dims the
     * window while it is shown.
     */
    private void chooseDate() {

        String sMonth = null;
        if (month < 10) sMonth = "0" + month;
        else sMonth = month + "";

        String sDay = null;
        if (day < 10) {
            sDay = "0" + day;
        } else {
            sDay = "" + day;
        }

        String sHour = null;
        if (hour < 10) {
            sHour = "0" + hour;
        } else {
            sHour = "" + hour;
        }

        String sMin = null;
        if (minute < 10) {
            sMin = "0" + minute;
        } else {
            sMin = "" + minute;
        }

        String selectDate = year + sMonth + sDay + sHour + sMin;
        Logger.e("selectDate " + selectDate);
        final DatePickerPopWindow3 mPopWindow = new DatePickerPopWindow3(getActivity(), selectDate);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;//调节透明度
        getWindow().setAttributes(lp);

        mPopWindow.showAtLocation((View) findViewById(R.id.lay_root), Gravity.BOTTOM, 0, 0);

        // Restores full opacity however the popup closes, including a dismiss from outside the yes
        // and cancel buttons.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;//调节透明度
                getWindow().setAttributes(lp);
            }
        });

        mPopWindow.setCallBack(new DatePickerPopWindow3.Callback() {
            @Override
            public void yes() {

                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;//调节透明度
                getWindow().setAttributes(lp);

                mPopWindow.dismiss();

                // Only year, month and day are copied from the picker; hour and minute keep their
                // earlier values.
                DatePickerPopWindow3.DatePickBean bean = mPopWindow.getCurrentTime();

                year = bean.year;
                month = bean.month;
                day = bean.day;

                Logger.e("bean " + sdf.format(bean.getTime()));
                setTime();
            }

            @Override
            public void cancel() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;//调节透明度
                getWindow().setAttributes(lp);
                mPopWindow.dismiss();
            }
        });
    }

    /**
     * Shows the condition choices; the picked index selects a string from conditions that becomes
     * the label text, which save reads back.
     */
    private void chooseSituation() {
        ChooseSingleDialog dialog = new ChooseSingleDialog(getActivity(), R.style.dialog_warn, conditions);
        dialog.setOnDataChangedListener(new ChooseSingleDialog.OnDataChangedListener() {
            @Override
            public void onDataChanged(int index) {
                String condition = conditions[index];
                tv_isquite.setText(condition);
            }
        });
        dialog.show();
    }

    /**
     * Units indexed by the third column of the drug dialog.
     */
    private String[] drug_units = {"片", "粒", "丸", "mg", "IU"};

    private void addDrug() {
        ChooseDrugDialog dialog = new ChooseDrugDialog(getActivity(), R.style.dialog_warn, drugs, drug_nums, drug_units);
        // Only the three-index callback adds a drug; the two-index one is left empty.
        dialog.setOnDataChangedListener(new ChooseDrugDialog.OnDataChangedListener() {
            @Override
            public void onDataChanged(int index1, int index2) {

            }

            @Override
            public void onDataChanged(int index1, int index2, int index3) {
                String drugName = drugs[index1];
                String num = drug_nums[index2];
                String unit = drug_units[index3];

                MyAddedDrug drug = new MyAddedDrug();
                drug.drugName = drugName;
                drug.num = num;
                drug.unit = unit;

                // Each pick appends a new entry, so the same drug and dose can be listed more than
                // once.
                addedDrugs.add(drug);
                updateAddedDrugLayout();
            }
        });
        dialog.show();
    }

    /**
     * Rebuilds every row from addedDrugs, so removals and additions always show the list as it is.
     */
    private void updateAddedDrugLayout() {
        lay_added_drug.removeAllViews();
        for (final MyAddedDrug drug : addedDrugs) {
            View childView = getLayoutInflater().inflate(R.layout.added_drug_layout, null);

            TextView name = (TextView) childView.findViewById(R.id.tv_name);
            TextView num = (TextView) childView.findViewById(R.id.tv_num);
            TextView delete = (TextView) childView.findViewById(R.id.tv_delete);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // MyAddedDrug does not override equals, so remove matches this exact object
                    // and leaves an identical duplicate in place.
                    addedDrugs.remove(drug);
                    updateAddedDrugLayout();
                }
            });

            name.setText(drug.drugName);
            // Dose and unit are shown together, such as "1.5片"; a null unit shows the dose alone.
            num.setText(drug.num + (drug.unit == null ? "" : drug.unit));

            lay_added_drug.addView(childView);
        }
    }

    /**
     * One listed drug; name and num are always set, unit may be null when it came from a stored
     * string without one.
     */
    private class MyAddedDrug {
        public String drugName;
        public String num;
        public String unit;
    }

    /**
     * One grid entry; added is toggled by its checkbox and read when the request is built.
     */
    public static class MyAddedSymptom {
        public boolean added = false;
        public String name;
    }

    private BaseAdapter mGridAdapter = new BaseAdapter() {
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call instead of reusing convertView, so no stale
            // listener is carried from another position.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.symptom_checkbox, null);
            CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox);
            TextView txt = (TextView) view.findViewById(R.id.textview);

            // The checked state is set before the listener is attached, so filling the row does
            // not write back into symptom_data.
            cb.setChecked(symptom_data.get(position).added);
            txt.setText(symptom_data.get(position).name);

            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each checkbox writes straight into the symptom at its own position, keeping
                    // symptom_data as the single source read on save.
                    symptom_data.get(position).added = isChecked;
                }
            });

            return view;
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
            return symptom_data.size();
        }
    };
}
