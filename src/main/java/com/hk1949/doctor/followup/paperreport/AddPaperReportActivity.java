/*
 * Lets a doctor photograph or pick images of a patient's paper report, choose an exam date, a
 * report type and a hospital, then upload the images and save the report. onCreate wires the
 * uploader, then builds views, fills patient data, attaches listeners and creates the requests.
 * Images arrive through onActivityResult into mPicPaths, the list PicAdapter also renders. Tapping
 * OK runs judge, then uploads through AliUploader, whose success callback hands the object keys to
 * rqSave. A non-null save response broadcasts RefreshHealthRecord over EventBus and closes the
 * screen.
 */
package com.hk1949.doctor.followup.paperreport;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.bean.HospitalBean;
import com.hk1949.doctor.bean.RecordTypeBean;
import com.hk1949.doctor.bean.RecordTypeMap;
import com.hk1949.doctor.event.RefreshHealthRecord;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.followup.ChooseHospitalActivity;
import com.hk1949.doctor.alioss.AliUploader;
import com.hk1949.doctor.fragment.HomeFragment;
import com.hk1949.doctor.global.data.model.Hospital;
import com.hk1949.doctor.localstorage.FileStorageConfig;
import com.hk1949.doctor.model.Person;
import com.hk1949.doctor.network.http.url.ArchiveUrl;
import com.hk1949.doctor.network.http.url.DoctorUrl;
import com.hk1949.doctor.network.http.url.HaPhysicalVisitUrl;
import com.hk1949.doctor.network.http.url.HospitalUrl;
import com.hk1949.doctor.ui.dialog.OneColumnPickDialog;
import com.hk1949.doctor.user.UserManager;
import com.hk1949.doctor.utils.AgeUtil;
import com.hk1949.doctor.utils.DateUtil;
import com.hk1949.doctor.utils.ImageLoader;
import com.hk1949.doctor.utils.JsonUtil;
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
import java.util.Vector;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Owns the selected image list, the type list and the request objects, and routes every tap on the
 * date, type, hospital and OK rows through onClick.
 */
public class AddPaperReportActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Callers put a serializable Person under this key. onCreate reads it before initData, which
     * fills the patient header from it.
     */
    public static final String KEY_PERSON_INFO = "key_person_info";
    private Person person;

    private ImageView iv_touxiang;
    private TextView tv_username;
    private TextView tv_sex;
    private TextView tv_age;
    private TextView tv_num;
    private TextView user_add;
    private TextView tv_address;
    private Button btnOK;
    private View layDate;
    private View layType;
    private View layHospital;
    private TextView tv_add_paper;

    /**
     * Request codes that onActivityResult compares against to tell which launched screen is
     * returning a result.
     */
    private static final int REQUEST_IMAGE = 0x002;
    private static final int REQUEST_TAKE_PICTURE = 0x003;
    private static final int REQUEST_PICK_CITY = 0x004;
    private static final int REQUEST_PICK_HOSPITAL = 0x005;


    private GridView mGridView;
    private PicAdapter picAdapter;

    /**
     * Report types loaded by rq_type. showChooseTypeDialog and its pick listener index into this
     * list, so dialog positions map straight to entries here.
     */
    private ArrayList<RecordTypeBean> typeLists = new ArrayList<>();
    private OneColumnPickDialog oneColumnPickDialog;
    private TextView tvType;
    private TextView tvDate;
    /**
     * Local file paths of the chosen images. The same list instance is given to PicAdapter, so
     * adding or removing here changes the grid once notifyDataSetChanged is called.
     */
    private ArrayList<String> mPicPaths = new ArrayList<>();
    private EditText etHospitalName;
    JsonRequestProxy rqSave;
    private JsonRequestProxy rq_query;
    private JsonRequestProxy rq_hospital;
    private JsonRequestProxy rq_type;
    private String mHospitalId;
    private JsonRequestProxy mRqHospitalDetail;

    /**
     * Two-option dialog whose positions are handled in initEvent: 0 launches the camera and 1
     * opens the album.
     */
    private OneColumnPickDialog<String> mPickImageTypeDialog;
    private List<String> mPickImageType;

    JsonRequestProxy rq_update;

    private AliUploader aliUploader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initData runs, which depends on it.
        person = (Person) getIntent().getSerializableExtra(KEY_PERSON_INFO);
        setContentView(R.layout.activity_add_paper_report);
        aliUploader = new AliUploader(getActivity());
        // Upload results drive the rest of the save. Success passes the uploaded object keys to
        // rqSave. Failure hides the progress dialog that generatePicPaths opened and shows a retry
        // toast.
        aliUploader.setOnUploadListener(new AliUploader.OnUploadListener() {
            @Override
            public void onSuccess(Vector<String> objKeys) {
                rqSave(objKeys);
            }

            @Override
            public void onFailed() {
                hideProgressDialog();
                ToastFactory.showToast(getActivity(), "上传图片失败，请重试!");
            }
        });
        // Order matters here. initView creates mPickImageTypeDialog and picAdapter, which initData
        // and initEvent use right away. Running those two first would hit null fields.
        initView();
        initData();
        initEvent();
        setListener();
        initRQs();
    }

    private void initEvent() {
        mPickImageTypeDialog.setOnPickListener(new OneColumnPickDialog.OnPickListener() {
            @Override
            public void onPick(int position) {
                // Positions follow the order of mPickImageType built in initData, camera first and
                // album second.
                if (position == 0) {
                    chooseFromTakePicture();
                } else if (position == 1) {
                    chooseFromAlbum();
                }
            }
        });
        picAdapter.setOnPicEventListener(new PicAdapter.OnPicEventListener() {
            @Override
            public void onDeletePic(int position) {
                // The position comes from a delete icon, which is only visible on image cells, so
                // it is always below the list size.
                mPicPaths.remove(position);
                // When the last image is removed, OK is hidden and the add hint returns. Otherwise
                // OK stays visible.
                if(mPicPaths.size() < 1){
                    btnOK.setVisibility(View.GONE);
                    tv_add_paper.setVisibility(View.VISIBLE);
                }else{
                    btnOK.setVisibility(View.VISIBLE);
                }
                picAdapter.notifyDataSetChanged();
            }
        });
    }


    private void chooseFromTakePicture() {
        // The timestamp is kept in a field so onActivityResult can rebuild the same file path when
        // the camera returns.
        mTakePictureTime = System.currentTimeMillis();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file://" + getTakePicturePath(mTakePictureTime)));
        Log.i("O_O", getTakePicturePath(mTakePictureTime));
        startActivityForResult(intent, REQUEST_TAKE_PICTURE);
    }


    /**
     * Opens the image selector in single-select mode with a maximum of one. Each return from it
     * therefore appends at most one path.
     */
    private void chooseFromAlbum() {
        boolean showCamera = true;
        int selectedMode = 0;
        int maxNum = 1;
        Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", showCamera);
        // 最大图片选择数量
        intent.putExtra("max_select_count", maxNum);
        // 设置模式 (支持 单选/MultiImageSelectorActivity.MODE_SINGLE 或者 多选/MultiImageSelectorActivity.MODE_MULTI)
        intent.putExtra("select_count_mode", selectedMode);
        // Passes the current paths as default_list so the selector can show which images are
        // already chosen.
        if(mPicPaths != null && mPicPaths.size() > 0){
            btnOK.setVisibility(View.VISIBLE);
            tv_add_paper.setVisibility(View.INVISIBLE);
            intent.putExtra("default_list", mPicPaths);
        }
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    private void setListener() {
        layDate.setOnClickListener(this);
        layType.setOnClickListener(this);
        layHospital.setOnClickListener(this);
        btnOK.setOnClickListener(this);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The add cell sits at index mPicPaths.size(). For example, with 3 images there
                // are 4 cells and tapping index 3 opens the camera/album dialog. Taps on image
                // cells do nothing here.
                if (position == mPicPaths.size() && mPicPaths.size() < 10) {
                    mPickImageTypeDialog.show();
                }
            }
        });
    }

    private void initRQs() {
        // The type query carries the user token in its URL. Its body is posted by rqType.
        rq_type = new JsonRequestProxy(getActivity(), ArchiveUrl.queryArchiveType(mUserManager.getToken()));
        rq_type.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResult(String response) {
                typeResponse(response);
            }

            //查询章检类型
            private void typeResponse(String response) {
                // When this yields null, nothing is parsed and the dialog keeps its current data.
                JSONObject jo = JsonUtil.getSuccess(getActivity(), response);
                if (jo != null) {
                    try {
                        JSONArray json = jo.getJSONArray("data");
                        // The shared RecordTypeMap is cleared and refilled, so its id-to-name
                        // entries match only this response. typeLists is appended to, not cleared.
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
                        //将对话框数据与视图绑定
                        oneColumnPickDialog.setData(typeLists);

                        //View的显示内容是自定义的，由displayer控制
                        oneColumnPickDialog.setDisplayer(new OneColumnPickDialog.Displayer() {
                            @Override
                            public CharSequence display(int position) {
                                return typeLists.get(position).typeName;
                            }
                        });
                    } catch (JSONException e) {
                        ToastFactory.showToast(getActivity(), "解析失败");
                        e.printStackTrace();
                    }
                }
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

        // Saves the report body built by rqSave. A non-null response posts RefreshHealthRecord so
        // subscribers reload, shows a toast and finishes the activity.
        rqSave = new JsonRequestProxy(HaPhysicalVisitUrl.saveReport(mUserManager.getToken()));
        rqSave.setJsonResponseListener(new CommonJsonResponseListener2(getActivity()) {
            @Override
            public void onResponse(JSONObject res) {
                if (res != null) {
                    EventBus.getDefault().post(new RefreshHealthRecord());
                    ToastFactory.showToast(getActivity(), "保存成功!");
                    finish();
                }
            }
        });
        rq_update = new JsonRequestProxy(DoctorUrl.updateDoctorInfo(mUserManager.getToken()));
    }


    private void initData() {
        if (person != null) {
            //加载患者头像
            ImageLoader.displayImage(person.getPicPath(), iv_touxiang,
                    ImageLoader.getCommon(R.drawable.ic_head_default_patient));
            tv_username.setText(person.getPersonName());
            tv_sex.setText(person.getSex());
            tv_num.setText(person.getMobilephone());
            user_add.setText("住址: ");
            tv_address.setText(person.getAddress());
            tv_age.setText(AgeUtil.getAge(person.getDateOfBirth()) + "岁");
            // Defaults the exam date to today using the same pattern rqSave parses, so the two
            // patterns must stay identical.
            String defaultTime = DateUtil.getFormatDate(System.currentTimeMillis(), "yyyy年MM月dd日");
            Logger.e("qrs test", " defaultTime = " + defaultTime);
            tvDate.setText(defaultTime);

            // The order of these two labels fixes which position the pick listener treats as
            // camera and which as album.
            mPickImageType = new ArrayList<>();
            mPickImageType.add("拍照");
            mPickImageType.add("相册");
            mPickImageTypeDialog.setData(mPickImageType);

        }

        // Prefills the hospital from the logged-in user's hospital name, or leaves it empty when
        // there is none. Picking a hospital later overwrites it.
        etHospitalName.setText(StringUtil.isNull(mUserManager.getHospitalName()) ? "" : mUserManager.getHospitalName());
    }

    private void initView() {
        // Looks up every view and creates the adapter and the image-type dialog. Later init steps
        // rely on these being non-null.
        setLeftImageButtonListener(finishActivity);
        setTitle("添加纸质报告");
        tv_add_paper = (TextView) findViewById(R.id.tv_add_paper);
        iv_touxiang = (ImageView) findViewById(R.id.iv_touxiang);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_num = (TextView) findViewById(R.id.tv_num);
        user_add = (TextView) findViewById(R.id.user_add);
        tv_address = (TextView) findViewById(R.id.tv_address);
        btnOK = (Button) findViewById(R.id.btnOK);
        layDate = findViewById(R.id.layDate);
        layType = findViewById(R.id.layType);
        layHospital = findViewById(R.id.layHospital);
        tvType = (TextView) findViewById(R.id.tvType);
        tvDate = (TextView) findViewById(R.id.tvDate);
        etHospitalName = (EditText) findViewById(R.id.etHospitalName);
        mGridView = (GridView) findViewById(R.id.gridView);
        picAdapter = new PicAdapter(getActivity(), mPicPaths);
        mGridView.setAdapter(picAdapter);
        mPickImageTypeDialog = new OneColumnPickDialog<>(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are acted on only when the launched screen returns RESULT_OK. A cancelled camera
        // or selector leaves the image list untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_IMAGE) {
                // The selector can return a list, but only its first path is appended. A null or
                // empty list returns early.
                List<String> paths = (List<String>) data.getStringArrayListExtra("select_result");
                StringBuilder sb = new StringBuilder();
                if (paths == null || paths.isEmpty()) {
                    return;
                }
                String path = paths.get(0);
                mPicPaths.add(path);
                btnOK.setVisibility(View.VISIBLE);
                tv_add_paper.setVisibility(View.INVISIBLE);
                picAdapter.notifyDataSetChanged();
            }
            if (requestCode == REQUEST_TAKE_PICTURE) {
                // Rebuilds the path from mTakePictureTime, the same value that was used when the
                // camera was launched.
                mPicPaths.add(getTakePicturePath(mTakePictureTime));
                btnOK.setVisibility(View.VISIBLE);
                tv_add_paper.setVisibility(View.INVISIBLE);
                picAdapter.notifyDataSetChanged();
            }
            if (requestCode == REQUEST_PICK_HOSPITAL) {
                // ChooseHospitalActivity returns a Hospital under "hospital". Only its name is
                // copied into the editable field.
                Hospital hospitalBean = (Hospital) data.getSerializableExtra("hospital");
                String hospitanName = hospitalBean.getHospitalName();
                etHospitalName.setText(hospitanName);
            }
        }

    }

    /**
     * Grid adapter showing one cell per image plus a trailing add cell. It reads the activity's
     * list by reference and reports delete taps through OnPicEventListener.
     */
    public static class PicAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private ArrayList<String> mPicPaths;

        private OnPicEventListener mOnPicEventListener;

        public void setOnPicEventListener(OnPicEventListener onPicEventListener) {
            mOnPicEventListener = onPicEventListener;
        }

        public PicAdapter(Context context, ArrayList<String> mPicPaths) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.mPicPaths = mPicPaths;
        }

        @Override
        public int getCount() {
            // One more cell than there are images, capped at 9. With 0 images there is 1 cell (add
            // only), with 8 there are 9, and with 9 there are also 9, so the add cell disappears
            // at nine images.
            return mPicPaths.size() + 1 < 10 ? mPicPaths.size() + 1 : 9;
        }

        @Override
        public Object getItem(int position) {
            // Only valid for positions below the list size. The add cell has no backing path.
            return mPicPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Standard view-holder reuse: a new cell is inflated only when there is no recycled
            // view, and the holder is cached in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.gv_select_pic, parent, false);
                holder.ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete);
                holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (position == mPicPaths.size()) {
                ImageLoader.displayImage("drawable://" + R.drawable.file_add_pic, holder.ivPic, ImageLoader.getCommon(R.drawable.file_add_pic, R.drawable.file_add_pic, R.drawable.file_add_pic));
                holder.ivDelete.setVisibility(View.INVISIBLE);
            } else {
                holder.ivDelete.setVisibility(View.VISIBLE);
                ImageLoader.displayImage("file://" + mPicPaths.get(position), holder.ivPic, ImageLoader.getCommon(R.drawable.file_add_pic, R.drawable.file_add_pic, R.drawable.file_add_pic));
            }

            // The click listener is rebound on every call because recycled views change position.
            // The final position captured here is the one reported to onDeletePic.
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnPicEventListener != null) {
                        mOnPicEventListener.onDeletePic(position);
                    }
                }
            });
            return convertView;
        }

        public class ViewHolder {
            public ImageView ivDelete;
            public ImageView ivPic;
        }

        public interface OnPicEventListener {
            void onDeletePic(int position);
        }
    }


    JsonRequestProxy.JsonResponseListener updateHospital = new JsonRequestProxy.JsonResponseListener() {
        @Override
        public void onResponseSuccess(String response) {

        }

        @Override
        public void onResponseError(String erroMessage) {
            hideProgressDialog();
            ToastFactory.showToast(getActivity(), TextUtils.isEmpty(erroMessage) ? "更新失败" : erroMessage);
        }

        @Override
        public void onResponseLocal(String response) {

        }

        @Override
        public void onResult(String response) {
            Log.i("O_O",response);
            hideProgressDialog();

            String strResult = mDataParser.getValue(response, "result", String.class);
            if ("success".equals(strResult)) {
                String arrStr = mDataParser.getValue(response, "data", String.class);
                int hospitalIdNo = mDataParser.getValue(arrStr, "hospitalIdNo", Integer.class);


                mUserManager.setHospitalIdNo(hospitalIdNo);
                rqHospitalDetail(hospitalIdNo);
            }
        }
    };

    private void rqHospitalDetail(int hospitalId) {
        mRqHospitalDetail.setURL(HospitalUrl.queryHospitalDetail(UserManager.getInstance(this).getToken(), hospitalId));
        mRqHospitalDetail.post();
    }

    private void rqUpdateHospital(HospitalBean hospitalBean) {
        showProgressDialog("请稍等...");
        rq_update.cancel();
        rq_update.setJsonResponseListener(updateHospital);
        JSONObject params = new JSONObject();
        try {
            params.put("doctorIdNo", mUserManager.getDoctorIdNo());
            params.put("hospitalIdNo", hospitalBean.getHospitalIdNo());
            rq_update.post(params);
        } catch (JSONException e) {
            hideProgressDialog();
            ToastFactory.showToast(getActivity(), "参数错误，请重试");
            e.printStackTrace();
        }
    }

    private long mTakePictureTime;

    /**
     * Builds the capture path from the storage directory plus the timestamp formatted to the
     * second, with a .jpg extension.
     */
    private String getTakePicturePath(long takePictureTime) {
        return FileStorageConfig.PATH_TAKE_PICTURE + "/" + DateUtil.getFormatDate(takePictureTime, "yyyy-MM-dd HH:mm:ss") + ".jpg";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layType:
                //查询章检类型
                if (typeLists.isEmpty()) {
                    // On the first open the list is empty, so a type query is sent. The dialog is
                    // shown immediately and gets its entries once typeResponse calls setData.
                    rqType();
                }
                showChooseTypeDialog();
                break;
            case R.id.layDate:
                chooseTime();
                break;
            case R.id.layHospital:
                // Opens the hospital picker with fixed flags and the province and city codes from
                // HomeFragment's static fields. The result is handled under REQUEST_PICK_HOSPITAL.
                Intent intent1 = new Intent(this, ChooseHospitalActivity.class);
                intent1.putExtra("remoteMedicineSign", false);
                intent1.putExtra("changeCityEnable", true);
                intent1.putExtra("physicalServiceSign", true);
                intent1.putExtra("provinceCode", HomeFragment.provinceCode);
                intent1.putExtra("cityCode", HomeFragment.cityCode);
                startActivityForResult(intent1, REQUEST_PICK_HOSPITAL);
                break;
            case R.id.btnOK:
                //1 判断
                if (judge()) {
                    //2 上传图片，上传成功后保存报告
                    generatePicPaths();
                }
                break;
        }
    }

    /**
     * Checks run in order: date, type, at least one image, then at most nine images. The first
     * failure shows its toast and returns false. tvType stays empty until a type is picked.
     */
    private boolean judge() {
        boolean canPass = false;
        if (org.apache.http.util.TextUtils.isEmpty(tvDate.getText().toString())) {
            ToastFactory.showToast(getActivity(), "请选择体检日期");
        } else if (org.apache.http.util.TextUtils.isEmpty(tvType.getText().toString())) {
            ToastFactory.showToast(getActivity(), "请选择类型");
        } else if (mPicPaths.size() < 1) {
            ToastFactory.showToast(getActivity(), "请选择图片");
        } else if (mPicPaths.size() + 1 > 10) {
            ToastFactory.showToast(getActivity(), "您选择图片已达上限9张");
        } else {
            canPass = true;
        }
        return canPass;
    }

    /**
     * Uploads every chosen image into a folder keyed by the patient's id. The save request is sent
     * only from the uploader's success callback.
     */
    private void generatePicPaths() {
        if (!mPicPaths.isEmpty()) {
            showProgressDialog("正在上传图片...", false);
            aliUploader.uploadFiles(mPicPaths, "FILE/HAFILES/" + person.getPersonIdNo() + "/");
        }
    }

    /**
     * Builds the save body from the screen state and the uploaded object keys. If parsing fails,
     * the exception is printed and no request is sent.
     */
    private void rqSave(Vector<String> objKeys) {
        JSONObject params = new JSONObject();
        try {
            params.put("dataSource", "1");
            Date date;
            String dateStr = tvDate.getText().toString();
            // The date is parsed with the same pattern used in initData. chooseTime writes the
            // month and day without zero padding, and SimpleDateFormat still reads numeric fields
            // with fewer digits when they are separated by literal text.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            date = sdf.parse(dateStr);
            // Both time fields get the same epoch milliseconds, which is midnight of the chosen
            // day in the device's time zone.
            params.put("directDateTime", date.getTime());
            params.put("physicalDateTime", date.getTime());
            if (!StringUtil.isNull(mHospitalId)) {
                params.put("hospitalIdNo", mHospitalId);
            }
            params.put("hospitalName", etHospitalName.getText().toString());
            params.put("personName", person.getPersonName());
            params.put("personIdNo", person.getPersonIdNo());
            JSONArray fileInfos = new JSONArray();

            // A null key list is treated as empty, so fileInfos is sent as an empty array.
            if (objKeys == null) {
                objKeys = new Vector<>();
            }

            // Each object key becomes one {"filePath": key} entry, keeping the uploader's order.
            for (String key : objKeys) {
                JSONObject obj = new JSONObject();
                obj.put("filePath", key);
                fileInfos.put(obj);
            }
            params.put("fileInfos", fileInfos);
            // The type is sent as its displayed name, taken from tvType, not as a type id.
            params.put("physicalPackage", tvType.getText().toString());

            // The progress-dialog change is posted to mHandler rather than called directly from
            // the upload callback that leads here.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showProgressDialog("正在保存报告...", false);
                }
            });

            rqSave.post(params);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    //选择类型对话框
    private void showChooseTypeDialog() {
        //定义对话框数据源
        final ArrayList<String> typeListsName = new ArrayList<>();
        // Names are copied from typeLists. They are used only the first time, when the dialog is
        // constructed. Later calls reuse the same dialog, whose data typeResponse replaces.
        for (int i = 0; i < typeLists.size(); i++) {
            typeListsName.add(typeLists.get(i).typeName);
        }
        if (oneColumnPickDialog == null) {
            oneColumnPickDialog = new OneColumnPickDialog(this, typeListsName);
        }
        // The listener is reassigned on each show. It maps the picked position back into typeLists
        // and shows that type's name in tvType.
        oneColumnPickDialog.setOnPickListener(new OneColumnPickDialog.OnPickListener() {
            @Override
            public void onPick(int position) {
                String condition = typeLists.get(position).typeName;
                tvType.setText(condition);
            }
        });
        oneColumnPickDialog.show();
    }

    //查询章检类型
    private void rqType() {
        // Any pending type query is cancelled before a new one is posted with an empty parameter
        // map. The token already travels in the URL.
        rq_type.cancel();
        HashMap<String, String> maps = new HashMap<String, String>();
        rq_type.post(maps);
    }

    private void chooseTime() {
        BirthdayPickerDialog dialog = new BirthdayPickerDialog(getActivity());
        Calendar cal = Calendar.getInstance();
        // Calendar months are 0-based, so 1 is added here and then subtracted again. setWheel
        // therefore receives zero-based month and day indices that preselect today's month and
        // day.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        dialog.setWheel(100, month - 1, day - 1);
        dialog.setCallBack(new BirthdayPickerDialog.CallBack() {
            @Override
            public void chooseBirthday(int year, int month, int day) {
                Logger.e("选择生日 " + year + " " + month + " " + day);
                // Writes the picked date as year, month and day with Chinese unit characters and
                // no zero padding. rqSave later parses it back into milliseconds.
                tvDate.setText(year + "年" + month + "月" + day + "日");
            }
        });
        dialog.show();
    }


}
