/*
 * Collects the details of a follow-up report for one patient and sends them to the server.
 * onCreate reads the patient, the entered check items and an optional existing record from the
 * intent extras. It then fills the header from the patient and sets today's date and the user's
 * hospital as defaults. Taps open a hospital chooser, a date wheel or a type picker whose list is
 * fetched from the archive-type endpoint on first use. The submit button validates the form,
 * builds one JSON body and posts it to the update endpoint when an existing record was passed, or
 * to the save endpoint otherwise; either success finishes the screen with RESULT_OK.
 */
package com.hk1949.doctor.followup.loadingfollowup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.bean.DictPhysicalItem;
import com.hk1949.doctor.bean.RecordTypeBean;
import com.hk1949.doctor.bean.RecordTypeMap;
import com.hk1949.doctor.event.RefreshHealthRecord;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.followup.ChooseHospitalActivity;
import com.hk1949.doctor.fragment.HomeFragment;
import com.hk1949.doctor.global.data.model.Hospital;
import com.hk1949.doctor.model.HealthRecordBean;
import com.hk1949.doctor.model.Person;
import com.hk1949.doctor.network.http.url.ArchiveUrl;
import com.hk1949.doctor.network.http.url.HaPhysicalVisitUrl;
import com.hk1949.doctor.ui.dialog.OneColumnPickDialog;
import com.hk1949.doctor.utils.AgeUtil;
import com.hk1949.doctor.utils.DateUtil;
import com.hk1949.doctor.utils.ImageLoader;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.utils.KeyBoardUtil;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.widget.BirthdayPickerDialog;
import com.hk1949.request.CommonJsonResponseListener2;
import com.hk1949.request.JsonRequestProxy;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.util.TextUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 载入随访报告页
 */
public class LoadFollowUpActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which callers pass the Person whose report is being entered.
     */
    public static final String KEY_PERSON_LOAD_INFO = "key_person_load_info";

    private static final int REQUEST_PICK_CITY = 3;
    private RelativeLayout layout_touxiang;
    private TextView tv_nextBtn;

    private TextView tv_username;
    private TextView tv_sex;
    private TextView tv_age;
    private TextView tv_num;
    private TextView user_add;
    private TextView tv_address;
    private ImageView iv_touxiang;

    /**
     * Existing record passed in for editing; when non-null, rqSave sends to the update endpoint
     * with its visitIdNo and item ids, otherwise a new report is saved.
     */
    private HealthRecordBean mEditBean;
    /**
     * Code of the hospital picked in the chooser; it stays null until a pick returns, so a
     * prefilled hospital name is sent without hospitalIdNo.
     */
    private String mHospitalId;

    private Person person;
    private ImageView report_type;
    private TextView tv_lab_sheet;
    private RelativeLayout layout_report_type;
    private RelativeLayout layout_check_time;
    private TextView tv_date_followup;
    private RelativeLayout layoutHospitalName;
    private EditText etHospitalName;

    private String title;
    private OneColumnPickDialog<String> oneColumnPickDialog;
    List<String> datas = new ArrayList<>();
    private JsonRequestProxy rq_type;

    /**
     * Report types from the server, filled by typeResponse; while it is empty, tapping the type
     * row fetches instead of opening the picker.
     */
    private ArrayList<RecordTypeBean> typeLists = new ArrayList<>();
    JsonRequestProxy rqUpdate;
    JsonRequestProxy rqSave;
    /**
     * Check items to upload, replaced in onCreate by the "items" extra; judge blocks submission
     * when it is null or empty.
     */
    ArrayList<DictPhysicalItem> mItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        person = (Person) getIntent().getSerializableExtra(KEY_PERSON_LOAD_INFO);
        mItems = (ArrayList<DictPhysicalItem>) getIntent().getSerializableExtra("items");
        mEditBean = (HealthRecordBean) getIntent().getSerializableExtra("mEditBean");
        // The layout must be set before initView looks up its views, and the request proxies from
        // initRQs exist only once onCreate has run to the end.
        setContentView(R.layout.activity_load_follow_up);

        // This is the screen title.
        title = "提交报告";


        setTitle(title);
        initView();
        initData();

        initRQs();
    }

    private void initData() {
        // With no patient extra the header views keep whatever the layout gives them.
        if (person != null) {
            ImageLoader.displayImage(person.getPicPath(), iv_touxiang, ImageLoader.getCommon(R.drawable.ic_head_default_patient));
            tv_username.setText(person.getPersonName());
            tv_sex.setText("(" + person.getSex() + ")");
            tv_num.setText(person.getMobilephone());
            user_add.setText("住址: ");
            tv_address.setText(person.getAddress());
            tv_age.setText(AgeUtil.getAge(person.getDateOfBirth()) + "岁");//年龄换算
        }
    }


    private void initView() {

        setLeftImageButtonListener(finishActivity);


        layout_touxiang = (RelativeLayout) findViewById(R.id.layout_touxiang);
        tv_nextBtn = (TextView) findViewById(R.id.tv_nextBtn);
        report_type = (ImageView) findViewById(R.id.report_type);//类型选择向下图标
        tv_lab_sheet = (TextView) findViewById(R.id.tv_lab_sheet);//类型文本
        layout_report_type = (RelativeLayout) findViewById(R.id.layout_report_type);
        layout_check_time = (RelativeLayout) findViewById(R.id.layout_check_time);
        tv_date_followup = (TextView) findViewById(R.id.tv_date_followup);

        layoutHospitalName = (RelativeLayout) findViewById(R.id.layout_hospital_name);
        etHospitalName = (EditText) findViewById(R.id.et_hospital_name);

        iv_touxiang = (ImageView) findViewById(R.id.iv_touxiang);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_num = (TextView) findViewById(R.id.tv_num);
        user_add = (TextView) findViewById(R.id.user_add);
        tv_address = (TextView) findViewById(R.id.tv_address);//住址信息


        layout_report_type.setOnClickListener(this);
        layout_check_time.setOnClickListener(this);
        tv_nextBtn.setOnClickListener(this);
        layoutHospitalName.setOnClickListener(this);
        initValue();


    }

    private void initValue() {
        // Prefills the hospital with the signed-in user's hospital name, or an empty string when
        // that name is null.
        etHospitalName.setText(StringUtil.isNull(mUserManager.getHospitalName()) ? "" : mUserManager.getHospitalName());

        // Today's date in the same yyyy年MM月dd日 pattern that rqSave parses, so submitting without
        // opening the wheel still yields a valid timestamp.
        String defaultTime = DateUtil.getFormatDate(System.currentTimeMillis(), "yyyy年MM月dd日");
        Logger.e("gjj test", " defaultTime = " + defaultTime);
        tv_date_followup.setText(defaultTime);


    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_nextBtn:
                if (judge()) {
                    rqSave();
                }
                break;
            case R.id.layout_report_type:
                // The first tap only starts the type fetch; the picker opens on a later tap, once
                // typeResponse has filled typeLists.
                if (typeLists.isEmpty()) {
                    rqType();
                } else {
                    showChooseTypeDialog();
                }
                break;
            case R.id.layout_check_time:
                chooseBirth();
                break;
            case R.id.layout_hospital_name:
                //提交时需要
                Intent intentHos = new Intent(getActivity(), ChooseHospitalActivity.class);
                intentHos.putExtra("remoteMedicineSign", false);
                intentHos.putExtra("changeCityEnable", true);
                intentHos.putExtra("physicalServiceSign", true);
                intentHos.putExtra("provinceCode", HomeFragment.provinceCode);
                intentHos.putExtra("cityCode", HomeFragment.cityCode);
                // The picked hospital comes back through onActivityResult under this same request
                // code.
                getActivity().startActivityForResult(intentHos, REQUEST_PICK_HOSPITAL);
                break;
        }
    }

    private static final int REQUEST_PICK_HOSPITAL = 5;

    /**
     * Checks hospital, date, type and items in that order, shows a toast for the first one missing
     * and returns true only when all four are present.
     */
    private boolean judge() {
        boolean judge = false;
        if (TextUtils.isEmpty(etHospitalName.getText().toString())) {
            ToastFactory.showToast(getActivity(), "请选择医院名称");
        } else if (TextUtils.isEmpty(tv_date_followup.getText().toString())) {
            ToastFactory.showToast(getActivity(), "请选择体检日期");
        } else if (TextUtils.isEmpty(tv_lab_sheet.getText().toString())) {
            ToastFactory.showToast(getActivity(), "请选择类型");
        } else if (mItems == null || mItems.isEmpty()) {
            ToastFactory.showToast(getActivity(), "请先录入检查指标");
        } else {
            judge = true;
        }
        return judge;

    }

    private void rqSave() {
        showProgressDialog();

        JSONObject params = new JSONObject();
        try {
            params.put("dataSource", "2");
            String dateStr = tv_date_followup.getText().toString();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");

            // The date text comes from initValue or from the wheel callback without zero padding,
            // such as year年3月5日; the MM and dd fields still parse those single digits, and the
            // same millisecond value is sent as both the direct and the physical date.
            Date date = sdf.parse(dateStr);
            params.put("directDateTime", date.getTime());
            params.put("physicalDateTime", date.getTime());

            if ( !StringUtil.isNull(mHospitalId)) {
                params.put("hospitalIdNo", mHospitalId);
            }
            params.put("hospitalName", etHospitalName.getText().toString());
            // A patient extra is needed here; its id, name and sex identify whose report this is.
            params.put("personIdNo", person.getPersonIdNo());
            params.put("personName", person.getPersonName());
            params.put("sex", person.getSex());

            JSONArray itemInfos = new JSONArray();

            for (DictPhysicalItem item : mItems) {
                JSONObject obj = new JSONObject();
                // Item ids go up only in edit mode and only for items with a positive local id, so
                // existing rows can be matched; new items carry none.
                if (item.getLocalAutoIdNo() > 0 && mEditBean != null) {
                    obj.put("autoIdNo", item.getLocalAutoIdNo());
                }
                obj.put("itemName", item.getItemName());
                obj.put("itemCode", item.getItemCode());
                //只有"定量模式"下需要上传的字段
                if ("2".equals(item.getShowStyle())) {
                    obj.put("quantityResult", item.getQuantityResult());
                } else {
                    obj.put("qualitativeResult", item.getQualitativeResult());
                }

                obj.put("itemCode", item.getItemCode());
                obj.put("itemUnit", item.getUnits());
                obj.put("serialNo", item.getSerialNo());

                obj.put("clinicalType", item.getClinicalType());
                obj.put("clinicalName", item.getClinicalName());
                obj.put("itemGroupCode", item.getItemGroupCode());
                obj.put("itemGroupName", item.getItemGroupName());


                itemInfos.put(obj);
            }

            params.put("itemInfos", itemInfos);
            //分类
            params.put("physicalPackage", tv_lab_sheet.getText().toString());

            // Edit mode adds the existing visitIdNo and posts to the update endpoint; the
            // listeners set up in initRQs finish the screen on success.
            if (mEditBean != null) {
                params.put("visitIdNo", mEditBean.getVisitIdNo());
                rqUpdate.post(params);
            } else {
                rqSave.post(params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and other request codes leave the hospital fields unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {


                case REQUEST_PICK_HOSPITAL:
                    // The chooser returns a Hospital under the "hospital" extra; its code becomes
                    // mHospitalId for the hospitalIdNo field.
                    Hospital bean = (Hospital) data.getSerializableExtra("hospital");
                    if (bean != null) {
                        mHospitalId = bean.getHospitalCode();
                        etHospitalName.setText(bean.getHospitalName());
                        KeyBoardUtil.hideKeyBoard(etHospitalName);
                    }
                    break;
            }
        }
    }

    /**
     * 选择体检日期
     */
    private void chooseBirth() {
        BirthdayPickerDialog dialog = new BirthdayPickerDialog(getActivity());
        Calendar cal = Calendar.getInstance();
        int month = cal.get(Calendar.MONTH) + 1;//获取月份的时候多了1，这里要减去1
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Month goes up by one above and down by one here, so setWheel receives Calendar's
        // zero-based month, such as 2 in March, along with the day of month minus one.
        dialog.setWheel(100, month - 1, day - 1);
        dialog.setCallBack(new BirthdayPickerDialog.CallBack() {
            @Override
            public void chooseBirthday(int year, int month, int day) {
                Logger.e("选择生日 " + year + " " + month + " " + day);
                // Writes the picked date in the year年month月day日 shape that rqSave parses back.
                tv_date_followup.setText(year + "年" + month + "月" + day + "日");

            }
        });
        dialog.show();
    }

    /**
     * 选择报告类型弹窗
     */
    private void showChooseTypeDialog() {
        // Names are listed in the same order as typeLists, so the picked position indexes straight
        // back into it.
        ArrayList<String> typeListsName = new ArrayList<>();
        for (int i = 0; i < typeLists.size(); i++) {
            typeListsName.add(typeLists.get(i).typeName);
        }
        OneColumnPickDialog<String> oneColumnPickDialog = new OneColumnPickDialog<>(this, typeListsName);
        oneColumnPickDialog.setOnPickListener(new OneColumnPickDialog.OnPickListener() {
            @Override
            public void onPick(int position) {

                String condition = typeLists.get(position).typeName;
                tv_lab_sheet.setText(condition);

            }
        });
        oneColumnPickDialog.show();
    }

    private void initRQs() {
        // Unlike the other two proxies, this one gets the activity and a plain listener that
        // routes the raw response to typeResponse and shows any error message as a toast.
        rq_type = new JsonRequestProxy(getActivity(), ArchiveUrl.queryArchiveType(mUserManager.getToken()));
        rq_type.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResult(String response) {
                typeResponse(response);
            }

            @Override
            public void onResponseSuccess(String response) {

            }

            @Override
            public void onResponseLocal(String response) {

            }

            @Override
            public void onResponseError(String erroMessage) {
                ToastFactory.showToast(getActivity(), erroMessage);
            }
        });

        // An update success also posts RefreshHealthRecord on the default EventBus and shows a
        // toast before finishing.
        rqUpdate = new JsonRequestProxy(HaPhysicalVisitUrl.updateReport(mUserManager.getToken()));
        rqUpdate.setJsonResponseListener(new CommonJsonResponseListener2(getActivity()) {
            @Override
            public void onResponse(JSONObject res) {
                if (res != null) {
                    EventBus.getDefault().post(new RefreshHealthRecord());
                    ToastFactory.showToast(getActivity(), "保存成功!");
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });
        // A new save only sets RESULT_OK and finishes, with no event or toast.
        rqSave = new JsonRequestProxy(HaPhysicalVisitUrl.saveReport(mUserManager.getToken()));
        rqSave.setJsonResponseListener(new CommonJsonResponseListener2(getActivity()) {
            @Override
            public void onResponse(JSONObject res) {
                if (res != null) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });

    }

    private void typeResponse(String response) {
        // Proceeds only when JsonUtil.getSuccess yields a non-null object; each entry of its data
        // array needs typeId and typeName, or the parse-failure toast is shown.
        JSONObject jo = JsonUtil.getSuccess(getActivity(), response);
        if (jo != null) {
            try {
                JSONArray json = jo.getJSONArray("data");
                // The shared static RecordTypeMap is cleared and rebuilt as a typeId-to-name
                // lookup, while each type is also appended to typeLists for the picker.
                RecordTypeMap.recordTypeMap.clear();
                for (int i = 0; i < json.length(); i++) {
                    JSONObject object = json.getJSONObject(i);

                    String typeId = object.getString("typeId");
                    String typeName = object.getString("typeName");
                    RecordTypeBean type = new RecordTypeBean();
                    type.typeId = typeId;
                    type.typeName = typeName;
                    RecordTypeMap.recordTypeMap.put(type.typeId, type.typeName);
                    typeLists.add(type);

                }
            } catch (JSONException e) {
                ToastFactory.showToast(getActivity(), "解析失败");
                e.printStackTrace();
            }
        }
    }

    private void rqType() {
        // Cancelling first keeps repeated taps from leaving several type fetches in flight; the
        // request body is an empty map.
        rq_type.cancel();//开始请求之前，取消请求
        HashMap<String, String> maps = new HashMap<String, String>();

        rq_type.post(maps);
    }
}
