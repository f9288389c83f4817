/*
 * Screen for adding, editing or viewing one paper check report of a person, driven by the report,
 * person and browse flag in the starting intent. The picture grid reads picLists, where pictures
 * go to the front and, unless browsing, an add tile stays last; the list is trimmed at ten
 * entries, so it holds nine pictures at most. With a visit id, rqRecord fills the form from the
 * server, and saving uploads new local pictures through aliUploader and sends their keys to
 * rqUpdate. A new report goes out as one upload through HealthExamUpload. Image compression runs
 * on worker threads and returns results through mHandler.
 */
package com.hk1949.doctor.patientdetail.report.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.hk1949.doctor.R;
import com.hk1949.doctor.alioss.AliUploader;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.bean.DoctorBean;
import com.hk1949.doctor.bean.HealthFileBean;
import com.hk1949.doctor.bean.HospitalBean;
import com.hk1949.doctor.bean.RecordTypeBean;
import com.hk1949.doctor.bean.RecordTypeMap;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.model.HealthRecordBean;
import com.hk1949.doctor.model.Person;
import com.hk1949.doctor.network.http.url.ArchivePhysicalUrl;
import com.hk1949.doctor.network.http.url.ArchiveUrl;
import com.hk1949.doctor.network.http.url.HaPhysicalVisitUrl;
import com.hk1949.doctor.network.http.url.HospitalUrl;
import com.hk1949.doctor.ui.dialog.OneColumnPickDialog;
import com.hk1949.doctor.user.UserManager;
import com.hk1949.doctor.utils.CacheUtil;
import com.hk1949.doctor.utils.HealthExamUpload;
import com.hk1949.doctor.utils.ImageLoader;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.utils.KeyBoardUtil;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.doctor.utils.PictureHelper;
import com.hk1949.doctor.widget.EmojiEditText;
import com.hk1949.doctor.widget.MyDatePickerDialog;
import com.hk1949.doctor.widget.MyGridView;
import com.hk1949.request.CommonJsonResponseListener2;
import com.hk1949.request.JsonRequestProxy;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.apache.http.util.TextUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查报告
 */
public class CheckReportActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener {

    /**
     * Request codes matched in onActivityResult; the hospital picker result is matched there by
     * the literal 3 instead.
     */
    private final static int REQUEST_CAMERA = 100;
    private static final int REQUEST_IMAGE = 2;

    private JsonRequestProxy rq_hospital;
    /**
     * Filled by hospitalOnResponse, which clears it before each parse.
     */
    private ArrayList<HospitalBean> hospitalLists = new ArrayList<>();

    private String personName;
    int personIdNo;
    private DoctorBean doctorBean;

    private String sProvinCode;
    private String sCityCode;
    private String selectCity;

    private int hospitalIdNo;
    private JsonRequestProxy rq_type;
    private JsonRequestProxy rq_query;

    private UserManager mUserManager;

    /**
     * Formats the picked date as yyyyMMdd into tranferTime, which then becomes the picker's
     * starting value.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvType)
    TextView tvType;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.etHospitalName)
    EmojiEditText etHospitalName;
    /**
     * Looked up in initView rather than bound; browse mode hides it, and the grid code shows it
     * only when at least one picture is present.
     */
    Button btnOK;
    /**
     * Found by the same id as gridView, so both fields refer to the one grid; the adapter is
     * always set through this one.
     */
    private GridView mGridView;
    @BindView(R.id.gridView)
    MyGridView gridView;
    private PicAdapter picAdapter;
    private ArrayList<String> mSelectPath;
    /**
     * Grid model: pictures at the front, an add tile at the end when editing is allowed; local
     * entries point at files on the device, remote ones at server files.
     */
    private LinkedList<HealthFileBean.FileInfoBean> picLists = new LinkedList<>();

    private ArrayList<RecordTypeBean> typeLists = new ArrayList<>();

    private File mTmpFile;
    private PopupWindow mPopupWindow;

    View layoutName;
    View layDate;
    View layType;
    View layHospital;
    long selectedTime;
    ArrayList<HealthFileBean.FileInfoBean> deletedFiles = new ArrayList<>();
    /**
     * Three workers compress picked pictures in parallel; onDestroy shuts the pool down.
     */
    private ExecutorService mPool = Executors.newFixedThreadPool(3);

    /**
     * Saved report date as yyyy-MM-dd; chooseDate cuts it at fixed offsets, so it must keep that
     * ten-character layout.
     */
    String phyDateTime = "";

    Person person;
    /**
     * -1 marks a new report; any other value makes isInEdit true.
     */
    int visitIdNo = -1;
    JsonRequestProxy rqSave;
    JsonRequestProxy rqUpdate;
    private AliUploader aliUploader;
    private JsonRequestProxy rqRecord;
    /**
     * Last picked date as yyyyMMdd; once set, it overrides every other starting date of the
     * picker.
     */
    private String tranferTime;
    /**
     * Server pictures the user removed; rqSave sends them as delFileInfoList when updating.
     */
    ArrayList<HealthFileBean.FileInfoBean> deletedRemotePics = new ArrayList<>();

    private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
    HealthFileBean mEditBean;
    /**
     * Hospital id sent as hospitalIdNo; when null or empty the field is left out of the request.
     */
    String mHospitalId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the personInfo and fileInfo extras must be present, since person and mEditBean are
        // dereferenced below without null checks.
        browseMode = getIntent().getBooleanExtra("browseMode", false);
        mEditBean = (HealthFileBean) getIntent().getSerializableExtra("fileInfo");
        person = (Person) getIntent().getSerializableExtra("personInfo");
        setContentView(R.layout.activity_check_report);
        // Binding must follow setContentView so the ids resolve against the inflated layout.
        ButterKnife.bind(this);
        personName = person.getPersonName();
        personIdNo = person.getPersonIdNo();
        visitIdNo = mEditBean.getVisitIdNo();
        mUserManager = UserManager.getInstance(getActivity());
        aliUploader = new AliUploader(getActivity());
        // Upload results arrive here only for edits, because generatePicPaths uses aliUploader
        // only then; success hands the uploaded object keys to rqSave.
        aliUploader.setOnUploadListener(new AliUploader.OnUploadListener() {
            @Override
            public void onSuccess(Vector<String> objKeys) {
                hideProgressDialog();
                rqSave(objKeys);
            }

            @Override
            public void onFailed() {
                hideProgressDialog();
                ToastFactory.showToast(getActivity(), "上传图片失败，请重试!");
            }
        });
        // Order matters: initView creates btnOK, the row views and picAdapter used by setListeners
        // and setViewEnableByMode, and initRQs builds rqRecord before it is posted.
        initView();
        setListeners();
        initRQs();
        if (visitIdNo != -1) {
            rqRecord();
            setViewEnableByMode();
            //这里将毫秒换成了日期
            phyDateTime = sdf2.format(Long.valueOf(mEditBean.getPhysicalDateTime()));
            // Starting from the saved date means saving without ever opening the date picker keeps
            // that date.
            selectedTime = Long.valueOf(mEditBean.getPhysicalDateTime());
        }
        tvName.setText(personName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown refuses new compression tasks; tasks already queued still run to the end.
        mPool.shutdown();
    }

    /**
     * 保存附件
     */
    private void rqSave(Vector<String> objKeys) {

        // Both date fields carry selectedTime in epoch milliseconds. When editing, it starts as the
        // saved report date; otherwise it stays 0 unless a date is chosen on this screen.
        JSONObject params = new JSONObject();
        JSONArray fileInfos = null;
        try {
            params.put("dataSource", "1");
            params.put("directDateTime", selectedTime);
            params.put("physicalDateTime", selectedTime);
            if (!StringUtil.isNull(mHospitalId)) {
                params.put("hospitalIdNo", mHospitalId);
            }
            params.put("hospitalName", etHospitalName.getText().toString());
            params.put("personName", personName);
            params.put("personIdNo", personIdNo);
            fileInfos = new JSONArray();
            // A null key list, as passed by generatePicPaths when no local picture is new, becomes
            // empty, so fileInfos goes out as an empty array.
            if (objKeys == null) {
                objKeys = new Vector<>();
            }
            for (String key : objKeys) {
                JSONObject obj = new JSONObject();
                obj.put("filePath", key);
                fileInfos.put(obj);
            }
            params.put("fileInfos", fileInfos);
            // The chosen type's display name is sent as physicalPackage.
            params.put("physicalPackage", tvType.getText().toString());

            Logger.e("isInEdit "+isInEdit());
            // Edits carry the visit id so the server updates that report; the deletion list is
            // added only when some server picture was removed.
            if (isInEdit()) {
                params.put("visitIdNo", visitIdNo);
                if (!deletedRemotePics.isEmpty()) {
                    JSONObject obj;
                    JSONArray delFileInfoList = new JSONArray();
                    for (HealthFileBean.FileInfoBean fileBean : deletedRemotePics) {
                        obj = new JSONObject();
                        // Each deleted entry gives its server file id as a string, together with
                        // its path.
                        obj.put("fileIdNo", fileBean.getFileIdNo() + "");
                        obj.put("filePath", fileBean.getFilePath());
                        delFileInfoList.put(obj);
                    }
                    params.put("delFileInfoList", delFileInfoList);
                }
                rqUpdate.post(params);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                rqSave.post(params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        // dateBean must exist before updateTime reads it; the picker replaces it on every change.
        dateBean = new MyDatePickerDialog.DatePickBean();
        setLeftImageButtonListener(finishActivity);
        setTitle("添加纸质报告");
        // Browse mode only relabels the title here; setViewEnableByMode is what disables the rows.
        if (browseMode) {
            setTitle("查看纸质报告");
        }
        btnOK = findButton(R.id.btnOK);
        btnOK.setOnClickListener(this);
        layoutName = findViewById(R.id.layoutName);
        layDate = findViewById(R.id.layDate);
        layType = findViewById(R.id.layType);
        layHospital = findViewById(R.id.layHospital);
        // The add tile starts as the only entry, so a picLists size of 1 means no picture has been
        // added.
        if (!browseMode) {
            HealthFileBean.FileInfoBean add = new HealthFileBean.FileInfoBean();
            add.setAdd(true);
            picLists.add(add);
        }
        mGridView = (GridView) findViewById(R.id.gridView);

        picAdapter = new PicAdapter(getActivity());
        mGridView.setAdapter(picAdapter);
    }

    private void getInfo(HealthRecordBean record) {
        if (record != null) {
            // physicalDateTime must be a decimal millisecond string, or parseLong throws
            // NumberFormatException.
            long physicalDateTime = Long.parseLong(record.physicalDateTime);
            Date date = new Date(physicalDateTime);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dateTime = sdf.format(date);
            // updateDateTime keeps the full date and time as yyyy-MM-dd HH:mm:ss.
            updateDateTime = format.format(date);
            tvName.setText(record.getPersonName());
            tvDate.setText(dateTime);
            etHospitalName.setText(record.hospitalName);
            // A new adapter over the same picLists makes the grid redraw from scratch.
            picAdapter = new PicAdapter(getActivity());
            mGridView.setAdapter(picAdapter);
        }
    }

    /**
     * 判断提交条件是否符合规范
     */
    private boolean judge() {
        // Checks the fields in order and reports only the first problem. picLists counts the add
        // tile, so size 1 is the tile alone and means no picture; a size of 10 or more is refused
        // with the nine-picture limit message.
        if (TextUtils.isEmpty(tvName.getText().toString())) {
            ToastFactory.showToast(getActivity(), "请选择体检人员");
        } else if (TextUtils.isEmpty(etHospitalName.getText().toString())) {
            ToastFactory.showToast(getActivity(), "请选择医院名称");
        } else if (TextUtils.isEmpty(tvDate.getText().toString())) {
            ToastFactory.showToast(getActivity(), "请选择体检日期");
        } else if (TextUtils.isEmpty(tvType.getText().toString())) {
            ToastFactory.showToast(getActivity(), "请选择类型");
        } else if (picLists.size() <= 1) {
            ToastFactory.showToast(getActivity(), "请选择图片");
        } else if (picLists.size() >= 10) {
            ToastFactory.showToast(getActivity(), "您选择图片已达上限9张");
        } else {
            return true;
        }
        return false;
    }

    /**
     * 请求检查报告 详情
     */
    private void rqRecord() {
        // The dialog is hidden again in rqRecord's response listener.
        showProgressDialog("请稍等...");
        rqRecord.post();
    }

    private void setViewEnableByMode() {
        // Only browse mode changes anything: rows and the hospital field stop taking input, the
        // add tile leaves picLists, and the OK button is hidden.
        if (browseMode) {
            layoutName.setEnabled(false);
            layDate.setEnabled(false);
            layHospital.setEnabled(false);
            layType.setEnabled(false);
            etHospitalName.setEnabled(false);
            setTitle("查看纸质报告");
            HealthFileBean.FileInfoBean add = null;
            // The tile is found by its flag rather than by position; breaking before the removal
            // keeps the list from changing during iteration.
            for (HealthFileBean.FileInfoBean bean : picLists) {
                if (bean.isAdd()) {
                    add = bean;
                    break;
                }
            }
            if (add != null) {
                picLists.remove(add);
            }
            btnOK.setVisibility(View.GONE);
            picAdapter.notifyDataSetChanged();
        }
    }

    private void initRQs() {

        // visitIdNo is read now, so this must run after onCreate has set it from mEditBean.
        rqRecord = new JsonRequestProxy(HaPhysicalVisitUrl.queryReportByVisitId(mUserManager.getToken(), visitIdNo));
        rqRecord.setCache(true);
        rqRecord.setCacheName("cache_report_pics");
        // Seven days in milliseconds, 604,800,000, which fits in an int.
        rqRecord.setCacheTime(7 * 24 * 60 * 60 * 1000);
        rqRecord.setJsonResponseListener(new CommonJsonResponseListener2(getActivity()) {
            @Override
            public void onResponse(JSONObject res) {
                hideProgressDialog();
                if (res != null) {
                    try {
                        JSONObject data = res.getJSONObject("data");
                        Gson gson = new Gson();
                        // mEditBean is replaced by the fetched report, so from here on its fields,
                        // not the intent's, are used.
                        mEditBean = gson.fromJson(data.toString(), HealthFileBean.class);
                        mHospitalId = mEditBean.getHospitalIdNo();
                        Logger.e("展示信息");
                        tvName.setText(personName);
                        tvType.setText(mEditBean.physicalPackage);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                        tvDate.setText(sdf.format(Long.valueOf(mEditBean.getPhysicalDateTime())));
                        etHospitalName.setText(mEditBean.getHospitalName());
                        // Each server file is marked remote and put at the front, ahead of the add
                        // tile; the adapter later loads remote entries from their URL.
                        for (HealthFileBean.FileInfoBean bean : mEditBean.getFileInfos()) {
                            bean.getFilePath();
                            bean.setLocal(false);

                            picLists.addFirst(bean);
                        }
                        // Trimming drops the last entry, the add tile while it is last: nine
                        // pictures plus the tile make ten, and the grid then shows just the nine
                        // pictures.
                        if (picLists.size() == 10) {
                            picLists.removeLast();
                        }
                        picAdapter.notifyDataSetChanged();
                        // Outside browse mode the OK button shows only when the list holds
                        // something besides the add tile.
                        if (!browseMode) {
                            if (picLists.size() <= 1) {
                                btnOK.setVisibility(View.GONE);
                            } else {
                                btnOK.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }
        });
        rqSave = new JsonRequestProxy(HaPhysicalVisitUrl.saveReport(mUserManager.getToken()));
        // An existing report is saved through rqUpdate, with the same reply handling.
        rqUpdate = new JsonRequestProxy(HaPhysicalVisitUrl.updateReport(mUserManager.getToken()));
        // Shared by save and update: any non-null reply shows success and closes the screen.
        CommonJsonResponseListener2 onSaved = new CommonJsonResponseListener2(getActivity()) {
            @Override
            public void onResponse(JSONObject res) {
                if (res != null) {
                    ToastFactory.showToast(getActivity(), "保存成功!");
                    finish();
                }
            }
        };
        rqSave.setJsonResponseListener(onSaved);
        rqUpdate.setJsonResponseListener(onSaved);
        rq_hospital = new JsonRequestProxy(HospitalUrl.queryAllHospitalInfo(
                mUserManager.getToken()));
        rq_hospital.setCache(true);
        rq_hospital.setCacheName("cache_all_hospital");
        rq_hospital.setCacheTime(1000 * 60 * 60 * 24 * 7);
        // Only onResult and onResponseError act; the success and local callbacks are left empty.
        rq_hospital.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {

            @Override
            public void onResult(String response) {
                hospitalOnResponse(response);
            }

            @Override
            public void onResponseSuccess(String response) {

            }

            @Override
            public void onResponseLocal(String response) {
            }

            @Override
            public void onResponseError(String erroMessage) {
                hideProgressDialog();
                ToastFactory.showToast(getActivity(), erroMessage);
            }
        });
        // Replies go to typeResponse, which fills the type list and opens the chooser.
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
                ToastFactory.showToast(
                        getActivity(), erroMessage);
            }
        });
    }

    private void rqType() {
        // Cancelling first keeps at most one type request in flight when the row is tapped
        // repeatedly.
        rq_type.cancel();
        // Posted with an empty body; the token travels in the URL.
        HashMap<String, String> maps = new HashMap();
        rq_type.post(maps);
    }

    private void hospitalOnResponse(String response) {
        hideProgressDialog();
        // When JsonUtil.getSuccess returns null, the current hospital list is left untouched.
        JSONObject jo = JsonUtil.getSuccess(getActivity(), response);
        if (jo != null) {
            try {
                // Cleared before parsing; if an item lacks hospitalIdNo, getInt throws and the
                // list keeps only the entries parsed before it.
                hospitalLists.clear();
                JSONArray jsonData = jo.getJSONArray("data");
                for (int i = 0; i < jsonData.length(); i++) {
                    JSONObject object = jsonData.getJSONObject(i);
                    int hospitalIdNo = object.getInt("hospitalIdNo");
                    // The other fields use optString, so a missing one does not stop the parse.
                    String hospitalCode = object.optString("hospitalCode");
                    String hospitalName = object.optString("hospitalName");
                    String hospitalLevel = object.optString("hospitalLevel");
                    String hospitalType = object.optString("hospitalType");
                    String province = object.optString("province");
                    String city = object.optString("city");
                    String county = object.optString("county");
                    HospitalBean hospital = new HospitalBean();
                    hospital.setCity(city);
                    hospital.setCounty(county);
                    hospital.setProvince(province);
                    hospital.setHospitalCode(hospitalCode);
                    hospital.setHospitalIdNo(hospitalIdNo);
                    hospital.setHospitalLevel(hospitalLevel);
                    hospital.setHospitalName(hospitalName);
                    hospital.setHospitalType(hospitalType);
                    hospitalLists.add(hospital);
                }
            } catch (JSONException e) {
                ToastFactory.showToast(getActivity(), "解析错误");
                e.printStackTrace();
            }
        }
    }

    private void typeResponse(String response) {
        JSONObject jo = JsonUtil.getSuccess(getActivity(), response);
        if (jo != null) {
            try {
                JSONArray json = jo.getJSONArray("data");
                // RecordTypeMap.recordTypeMap is a static map reachable beyond this screen; it is
                // rebuilt from this reply as id to name.
                RecordTypeMap.recordTypeMap.clear();
                for (int i = 0; i < json.length(); i++) {
                    JSONObject object = json.getJSONObject(i);
                    String typeId = object.getString("typeId");
                    String typeName = object.getString("typeName");
                    RecordTypeBean type = new RecordTypeBean();
                    type.typeId = typeId;
                    type.typeName = typeName;
                    RecordTypeMap.recordTypeMap.put(type.typeId, type.typeName);
                    // typeLists is not cleared here; onClick only calls rqType while it is empty.
                    typeLists.add(type);
                }
                // The chooser opens right after a load, so the first tap on the type row both
                // fetches and shows the list.
                chooseType();
            } catch (JSONException e) {
                ToastFactory.showToast(getActivity(), "解析失败");
                e.printStackTrace();
            }
        }
    }

    /**
     * Any passed visit id counts as editing, browse mode included.
     */
    private boolean isInEdit() {
        return visitIdNo != -1;
    }

    public static class PictureBean implements Serializable {
        private String localPath;
        private boolean isAdd = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layType:
                // Types are fetched only while the list is still empty; their reply shows them.
                if (typeLists.isEmpty()) {
                    rqType();
                } else {
                    chooseType();
                }
                break;
            case R.id.layDate:
                chooseDate();
                break;
            case R.id.btnOK:
                // && binds tighter than ||: saving is refused when the list is empty or holds only
                // the add tile, and judge then checks the fields.
                if (picLists.isEmpty() || (picLists.size() == 1) && picLists.getLast().isAdd()) {
                    ToastFactory.showToast(getActivity(), "请先添加报告图片!");
                } else {
                    if (judge()) {
                        generatePicPaths();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static String currentTime = null;

    /**
     * Returns the current local time as yyyyMMddHHmmss and also stores it in the static
     * currentTime.
     */
    @SuppressLint("SimpleDateFormat")
    private static String getCurrentTime() {

        // 格式化时间
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        // 获取当前时间
        currentTime = df.format(new Date());
        return currentTime;
    }

    private void backgroundAlpha(float bgAlpha) {
        // Dims or restores the whole window through its alpha, where 1.0 is fully opaque.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * The loaded types on a wheel; the picked one becomes the report's type.
     */
    private void chooseType() {
        ArrayList<String> names = new ArrayList<>();
        for (RecordTypeBean type : typeLists) {
            names.add(type.typeName);
        }
        final OneColumnPickDialog<String> dialog = new OneColumnPickDialog<>(getActivity(), names);
        dialog.setOnPickListener(new OneColumnPickDialog.OnPickListener() {
            @Override
            public void onPick(int position) {
                // position indexes typeLists directly, which holds because the names were built
                // from it in the same order.
                tvType.setText(typeLists.get(position).typeName);
            }
        });
        dialog.show();
    }

    private void chooseDate() {
        // The default start date comes from cal, which holds the moment this activity was created,
        // not the moment of the tap.
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DAY_OF_MONTH);
        String sMonth;
        // Month, day, hour and minute are zero-padded to two digits: month 3 gives 03, day 12
        // stays 12. The hour and minute fields keep their default 0, so the string ends in 0000.
        if (month < 10) {
            sMonth = "0" + month;
        } else {
            sMonth = "" + month;
        }
        String sDay;
        if (day < 10) {
            sDay = "0" + day;
        } else {
            sDay = "" + day;
        }
        String sHour;
        if (hour < 10) {
            sHour = "0" + hour;
        } else {
            sHour = "" + hour;
        }
        String sMin;
        if (minute < 10) {
            sMin = "0" + minute;
        } else {
            sMin = "" + minute;
        }
        selectedTime = cal.getTimeInMillis();
        selectDate = year + sMonth + sDay + sHour + sMin;
        // Editing starts from the saved date: yyyy-MM-dd becomes yyyyMMdd by keeping characters
        // 0-3, 5-6 and 8-9.
        if(isInEdit()){
            selectDate = phyDateTime.substring(0, 4) + phyDateTime.substring(5,7) + phyDateTime.substring(8,10);
        }
        // A date picked earlier on this screen wins over both defaults.
        if (!StringUtil.isEmpty(tranferTime)) {
            selectDate = tranferTime;
        }
        MyDatePickerDialog mDialog = new MyDatePickerDialog(getActivity(), R.style.dialog_warn, selectDate);
        mDialog.setOnDataChangedListener(new MyDatePickerDialog.OnDataChangedListener() {
            @Override
            public void onDataChanged(int index1, int index2, int index3) {
                // Every wheel change copies the picked date into the fields and updates the label
                // and selectedTime at once; this listener has no confirm step.
                MyDatePickerDialog.DatePickBean bean = mDialog.getCurrentTime();
                CheckReportActivity.this.year = bean.year;
                CheckReportActivity.this.month = bean.month;
                CheckReportActivity.this.day = bean.day;
                dateBean = mDialog.getCurrentTime();
                updateTime();
            }
        });
        mDialog.show();

    }

    private MyDatePickerDialog.DatePickBean dateBean;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    Calendar cal = Calendar.getInstance();
    private String updateDateTime;
    String selectDate = "";

    private void updateTime() {
        // The label is not padded: month 3 and day 5 read as 3月5日 after the year.
        String sDate = dateBean.year + "年" + dateBean.month + "月" + dateBean.day + "日";
        // A fresh Calendar keeps the current time of day, so selectedTime is the chosen date at
        // the time of picking, not midnight; the month is lowered by 1 because Calendar months
        // start at 0.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, dateBean.year);
        cal.set(Calendar.MONTH, dateBean.month - 1);
        cal.set(Calendar.DAY_OF_MONTH, dateBean.day);
        selectedTime = cal.getTimeInMillis();
        tvDate.setText(sDate);
        String sFormatTime = sdf.format(dateBean.getTime());
        // Stored as yyyyMMdd so chooseDate can reopen the picker on this date.
        tranferTime = sFormatTime;
    }

    private void setListeners() {
        // layoutName and layHospital reach onClick, but it has no case for them, so taps on them
        // do nothing in this class.
        layoutName.setOnClickListener(this);
        layHospital.setOnClickListener(this);
        layType.setOnClickListener(this);
        layDate.setOnClickListener(this);
    }

    /**
     * Sorts picked paths: only names containing .jpg are accepted, missing files are dropped, and
     * existing files under 1,000,000 bytes go straight to the grid; only the rest are compressed.
     * Example: a.png, b.jpg of 500 KB and c.jpg of 2 MB leave only c.jpg for compression, with
     * b.jpg already at the front of picLists.
     */
    public void batchCompressBitmap(final ArrayList<String> paths) {
        ArrayList<String> deleted = new ArrayList<>();
        for (String str : paths) {
            if (!str.contains(".jpg")) {
                deleted.add(str);
                Logger.e("已移除非JPG图片 "+str);
                ToastFactory.showToast(getActivity(), "不支持非jpg格式的图片");
                continue;
            }
            File file = new File(str);
            if (file != null && file.exists()) {
                if (file.length() < 1 * 1000 * 1000) {
                    deleted.add(str);
                    Logger.e("已移除不需压缩的图片 "+str);
                    HealthFileBean.FileInfoBean pic = new HealthFileBean.FileInfoBean();
                    pic.filePath = str;
                    pic.setLocal(true);
                    picLists.addFirst(pic);
                }
            }else{
                deleted.add(str);
                Logger.e("已移除不存在文件 "+str);
            }
        }
        // This changes the caller's list, so mSelectPath ends up holding only the files still to
        // compress.
        paths.removeAll(deleted);

        // One count per file to compress; with none left the count is 0 and await returns at once,
        // so the grid is still refreshed.
        final CountDownLatch mLatch = new CountDownLatch(paths.size());

        showProgressDialog("正在压缩图片...");

        leftTask.set(paths.size());
        Logger.e("任务数量 "+leftTask.get());
        // Waiting happens on this extra thread rather than the main thread, so the screen keeps
        // drawing while the pool works.
        Thread tCompressAll = new Thread() {
            @Override
            public void run() {
                for (String str : paths) {
                    File file = new File(str);
                    Logger.e("压缩前大小 " + file.length() / 1024 + " KB");
                    final String picPath = file.getParentFile().getAbsolutePath();
                    final String picName = file.getName();
                    Logger.e("要压缩的图片 " + picPath + " " + picName);
                    Runnable compressRunnable = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Scaled to fit 1080 by 720 and written to a new uniquely named
                                // file in the cache temp folder, so the picked original is left
                                // untouched.
                                Bitmap compressedBitmap = PictureHelper.getBitmapFromPath2(getActivity(),
                                        picPath + "/" + picName, 1080, 720);
                                String tempFileFolderPath = getActivity().getCacheDir() + "/temp/";
                                String tempFileName = System.currentTimeMillis() + "_" + UUID.randomUUID() + "img.jpg";
                                Logger.e("压缩后的图片地址 " + tempFileFolderPath + tempFileName);
                                CacheUtil.saveBitmap(compressedBitmap, tempFileFolderPath, tempFileName);

                                File tempFile = new File(tempFileFolderPath + tempFileName);
                                Logger.e("压缩后大小 " + tempFile.length() / 1024 + " KB");

                                final HealthFileBean.FileInfoBean pic = new HealthFileBean.FileInfoBean();
                                pic.filePath = tempFile.getAbsolutePath();
                                pic.setLocal(true);
                                // The list is changed only on the main thread, where the adapter
                                // reads it.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        picLists.addFirst(pic);
                                    }
                                });

                                // countDown follows the post, so every addFirst is queued before
                                // the final refresh posted below.
                                mLatch.countDown();
                            } catch (Exception ex) {
                                // A failed file still counts down so await cannot hang; that
                                // picture is simply left out.
                                leftTask.decrementAndGet();
                                mLatch.countDown();
                                ex.printStackTrace();
                            }
                        }
                    };
                    mPool.execute(compressRunnable);
                }
                try {
                    mLatch.await();
                    Logger.e("已完成所有任务");
                    // After 500 ms the main thread trims the list to ten entries, sets the OK
                    // button by picture count and redraws the grid.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                            if (picLists.size() == 10) {
                                picLists.removeLast();
                            }
                            if (picLists.size() <= 1) {
                                btnOK.setVisibility(View.GONE);
                            } else {
                                btnOK.setVisibility(View.VISIBLE);
                            }
                            picAdapter.notifyDataSetChanged();
                        }
                    }, 500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                        }
                    });
                }
            }
        };
        tCompressAll.start();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.e("onActivityResult requestCode " + requestCode + " resultCode " + resultCode);
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                // select_result carries the picked file paths; batchCompressBitmap filters this
                // same list in place.
                mSelectPath = data.getStringArrayListExtra("select_result");
                if (mSelectPath != null && !mSelectPath.isEmpty()) {
                    batchCompressBitmap(mSelectPath);
                }
            }
        } else if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                if (mTmpFile != null) {
                    Logger.e("rose", "拍照 onActivityResult picPath--" + mTmpFile.getAbsolutePath());
                    // Only .jpg files are compressed; any other capture is refused with a message.
                    if (mTmpFile.getAbsolutePath().contains(".jpg")) {
                        Logger.e("压缩前大小 " + mTmpFile.length() / 1024 + " KB");
                        compressPicture(mTmpFile.getParentFile().getAbsolutePath(), mTmpFile.getName());
                    } else {
                        ToastFactory.showToast(getActivity(), "不支持非.jpg的图片");
                    }
                }
            } else {
                // A cancelled capture leaves an unused file behind, which is deleted here.
                if (mTmpFile != null && mTmpFile.exists()) {
                    mTmpFile.delete();
                }
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                // Hospital picker result. mHospitalId takes the hospital id, which rqSave sends
                // as hospitalIdNo.
                HospitalBean bean = (HospitalBean) data.getSerializableExtra("hospital");
                if (bean != null) {
                    mHospitalId = String.valueOf(bean.getHospitalIdNo());
                    etHospitalName.setText(bean.getHospitalName());
                    // The keyboard is hidden once the hospital name has been filled in.
                    KeyBoardUtil.hideKeyBoard(etHospitalName);
                }
            }
        }
    }

    /**
     * 压缩图片
     *
     * @param picPath
     * @param picName
     */
    private void compressPicture(final String picPath, final String picName) {
        showProgressDialog("正在压缩图片...");
        Logger.e("文件路径 " + picPath + " " + picName);
        Logger.e("compressPicture " + picPath + " " + picName);
        Thread compressThread = new Thread() {
            @Override
            public void run() {
                try {
                    // Unlike the gallery path, the photo is scaled to fit 1920 by 1080 and written
                    // back over the same file.
                    Bitmap compressedBitmap = PictureHelper.getBitmapFromPath2(getActivity(),
                            picPath + "/" + picName, 1920, 1080);
                    CacheUtil.saveBitmap(compressedBitmap, picPath, picName);
                    Logger.e("压缩后大小 " + mTmpFile.length() / 1024 + " KB");
                    HealthFileBean.FileInfoBean pic = new HealthFileBean.FileInfoBean();
                    pic.filePath = mTmpFile.getAbsolutePath();
                    pic.setLocal(true);
                    picLists.add(pic);
                    // Only the redraw and the dialog are posted to the main thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            picAdapter.notifyDataSetChanged();
                            hideProgressDialog();
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                            ToastFactory.showToast(getActivity(), "压缩图片错误,请重新选择照片!");
                        }
                    });
                }
            }
        };
        compressThread.start();
    }

    /**
     * Shows picLists by position: the add tile opens the image picker, and every other entry shows
     * a thumbnail with a delete button outside browse mode.
     */
    public class PicAdapter extends BaseAdapter {

        public Context context;
        public LayoutInflater inflater;

        public PicAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return picLists.size();
        }

        @Override
        public HealthFileBean.FileInfoBean getItem(int position) {
            return picLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they shift whenever an entry is added at the front.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final HealthFileBean.FileInfoBean bean = getItem(position);
            // Add tiles are inflated fresh each time and get no tag, so a recycled add view fails
            // the getTag check below and is replaced by a picture layout.
            if (bean.isAdd()) {
                convertView = inflater.inflate(R.layout.item_add_pic, null);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // maxNum counts the add tile: four pictures plus the tile make size 5,
                        // which allows 5 more and reaches the limit of nine.
                        Intent intent = new Intent();
                        // 多选模式
                        int selectedMode = 1;
                        // 是否显示调用相机拍照
                        boolean showCamera = true;
                        // 允许选择的最大数量
                        int maxNum = 10 - picLists.size();
                        Logger.e("tag", " get 照片 相册  pic path " + String.valueOf(mSelectPath));

                        intent.setClass(getActivity(), MultiImageSelectorActivity.class);
                        // whether show camera
                        intent.putExtra("show_camera", showCamera);
                        // max select image amount
                        intent.putExtra("max_select_count", maxNum);
                        // select mode
                        intent.putExtra("select_count_mode", selectedMode);

                        startActivityForResult(intent, REQUEST_IMAGE);
                    }
                });
            } else {

                ViewHolder holder;
                if (convertView == null || convertView.getTag() == null) {
                    convertView = inflater.inflate(R.layout.upload_file_item, null);
                    holder = new ViewHolder();
                    holder.initView(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                String urlPath;
                // Local files load by their prefixed path and server files by URL; the default
                // report image shows until loading finishes.
                if (bean.isLocal()) {
                    urlPath = bean.getFilePathWithPrefix();
                } else {
                    urlPath = bean.getFileURL();
                }
                ImageLoader.displayImage(urlPath, holder.ivPic, ImageLoader.getCommon(R.drawable.default_baogao_tupian));
                holder.ivPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), DisplayReportPicActivity.class);
                        intent.putExtra("key_pic_position", position);
                        // The whole list, add tile included, goes to the viewer with the tapped
                        // position.
                        intent.putExtra("key_pic_paths", picLists);
                        startActivity(intent);
                    }
                });
                if (browseMode) {
                    holder.ivDelete.setVisibility(View.GONE);
                } else {
                    holder.ivDelete.setVisibility(View.VISIBLE);
                }
                holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removal uses the position captured when this view was drawn, so the list
                        // must not change between drawing and the tap.
                        picLists.remove(position);
                        // Only server pictures are remembered for deletion; local ones are simply
                        // dropped.
                        if (!bean.isLocal() && !bean.isAdd()) {
                            deletedRemotePics.add(bean);
                        }
                        // 判断最后一项是否是添加
                        if (!picLists.getLast().isAdd()) {
                            // The add tile is added back when it had been trimmed away at the
                            // nine-picture cap.
                            HealthFileBean.FileInfoBean bean = new HealthFileBean.FileInfoBean();
                            bean.setAdd(true);
                            picLists.addLast(bean);
                        }
                        if (picLists.size() <= 1) {
                            btnOK.setVisibility(View.GONE);
                        } else {
                            btnOK.setVisibility(View.VISIBLE);
                        }
                        picAdapter.notifyDataSetChanged();
                    }
                });
            }
            return convertView;
        }

        public class ViewHolder {
            public ImageView ivPic;
            public ImageView ivDelete;

            public void initView(View v) {
                ivPic = (ImageView) v.findViewById(R.id.iv_pic);
                ivDelete = (ImageView) v.findViewById(R.id.iv_delete);
            }
        }

    }

    /**
     * Adds up the sizes of entries whose file exists and refuses the upload above 10,000,000
     * bytes. Example: three files of 4,000,000 bytes total 12,000,000, so the user is asked to
     * send fewer pictures.
     */
    private void uploadPic(LinkedList<HealthFileBean.FileInfoBean> picLists) {
        int totalSize = 0;
        HealthFileBean.FileInfoBean bean;
        File file;
        for (int i = 0; i < picLists.size(); i++) {
            bean = picLists.get(i);
            file = new File(bean.getFilePath());
            if (file != null && file.exists()) {
                totalSize += file.length();
            }
            Logger.e("bean.picName " + bean.fileRename);
        }
        Logger.e("总计文件大小 " + totalSize / 1000000f + " MB");
        int maxLength = 10 * 1000 * 1000;
        if (totalSize > maxLength) {
            hideProgressDialog();
            ToastFactory.showToast(getActivity(), "您上传的图片大小已超过最大限制10M，请适当减少图片数量!");
        } else {
            final HealthRecordBean record = new HealthRecordBean();
            record.personName = tvName.getText().toString();
            record.hospitalName = etHospitalName.getText().toString();
            // The record carries the date as a millisecond string and the type name as
            // physicalPackage.
            record.physicalDateTime = String.valueOf(selectedTime);
            record.personIdNo = personIdNo;
            record.physicalPackage = tvType.getText().toString();
            Thread tUpload = new Thread() {
                @Override
                public void run() {
                    // The blocking upload runs off the main thread; its reply is handled back on
                    // the main thread through mHandler.
                    final String json = HealthExamUpload.uploadFile(ArchivePhysicalUrl.addArchivePhysical(mUserManager.getToken()), picLists, record);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();

                            // An empty reply is treated as a failed upload; otherwise getSuccess
                            // decides, and only a success closes the screen.
                            if (TextUtils.isEmpty(json)) {
                                ToastFactory.showToast(getActivity(), "失败请重试！");
                            } else {
                                JSONObject object = JsonUtil.getSuccess(getActivity(), json);
                                if (object != null) {
                                    ToastFactory.showToast(getActivity(), "保存成功");
                                    finish();
                                }
                            }

                        }
                    });
                }
            };
            tUpload.start();
        }

    }

    private AtomicInteger leftTask = new AtomicInteger(0);

    /**
     * Set from the browseMode intent extra; true hides the editing controls.
     */
    boolean browseMode = false;

    private void generatePicPaths() {

        // Works on a copy so the grid's list stays unchanged; only a trailing add tile is dropped.
        ArrayList<HealthFileBean.FileInfoBean> pics = new ArrayList<>(picLists);
        if (!pics.isEmpty() && pics.get(pics.size() - 1).isAdd()) {
            pics.remove(pics.size() - 1);
        }
        if (pics.isEmpty()) {
            return;
        } else {
            ArrayList<String> localPaths = new ArrayList<>();
            for (int i = 0; i < pics.size(); i++) {
                if (pics.get(i).isLocal()) {
                    localPaths.add(pics.get(i).getFilePath());
                }
            }
            // With no new local file nothing is uploaded, and rqSave posts the form directly as an
            // update or a save, as isInEdit decides.
            if (localPaths == null || localPaths.size() == 0) {
                rqSave(null);
            } else if (isInEdit()) {
                // An existing report keeps its visit: the new pictures go to the file store, and
                // rqSave sends their keys to rqUpdate with the visit id and the deleted pictures.
                showProgressDialog("正在上传图片...");
                aliUploader.uploadFiles(localPaths, "FILE/HAFILES/" + personIdNo + "/");
            } else {
                // A new report sends every picture together with the form fields in one multipart
                // request.
                showProgressDialog("正在上传图片...");
                uploadPic(new LinkedList<>(pics));
            }
        }


    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Expects an EditText whose tag holds its hint text: the hint is cleared while focused and
        // restored from the tag afterwards.
        final EditText editText = (EditText) v;
        String hint = (String) editText.getTag();
        if (hasFocus) {
            editText.setHint("");
        } else {
            editText.setHint(hint);
        }
    }
}
