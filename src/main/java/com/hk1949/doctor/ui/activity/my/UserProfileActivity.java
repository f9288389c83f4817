/*
 * Shows a doctor's profile and lets the user edit name, sex, birthday and avatar, while hospital,
 * department, titles and the default address are only displayed. onCreate finds the views, fills
 * the two pick dialogs, attaches listeners, builds the address query and the shared update
 * request, fills the screen from mUserManager, then posts the address query; onResume posts that
 * query again. Sex and birthday edits both go through the single rq_update proxy, whose listener
 * is swapped before each post; on success the server's value is stored in mUserManager and the
 * views are redrawn from it. Avatar picks return through onActivityResult, upload on a worker
 * thread and come back to the main thread through mHandler.
 */
package com.hk1949.doctor.ui.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hk1949.doctor.ActivityUtil;
import com.hk1949.doctor.R;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.base.BaseApplication;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.localstorage.FileStorageConfig;
import com.hk1949.doctor.mine.activity.SecuritySettingsActivity;
import com.hk1949.doctor.model.Address;
import com.hk1949.doctor.network.http.url.AddressRecordUrl;
import com.hk1949.doctor.network.http.url.DoctorUrl;
import com.hk1949.doctor.ui.activity.NewBaseActivity;
import com.hk1949.doctor.ui.dialog.OneColumnPickDialog;
import com.hk1949.doctor.ui.view.CommonTitle;
import com.hk1949.doctor.user.LoginActivity;
import com.hk1949.doctor.user.UpdateNameActivity;
import com.hk1949.doctor.user.UserManager;
import com.hk1949.doctor.utils.DateUtil;
import com.hk1949.doctor.utils.ImageLoader;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.doctor.utils.UploadFile;
import com.hk1949.doctor.widget.BirthdayPickerDialog;
import com.hk1949.request.JsonRequestProxy;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：用户信息界面
 */
public class UserProfileActivity extends NewBaseActivity {
    /**
     * Created when the activity object is built, so it is bound to the main thread's looper;
     * uploadPic posts its result here so that view and toast calls run on the main thread.
     */
    public Handler mHandler = new Handler();
    /**
     * Request codes that onActivityResult compares to tell which started screen has returned.
     */
    private static final int REQUEST_PERSON_NAME = 1;
    private static final int REQUEST_IMAGE = 2;
    private static final int REQUEST_TAKE_PICTURE = 3;
    private static final int REQUEST_PICK_CITY = 4;
    private static final int REQUEST_PICK_HOSPITAL = 5;
    /**
     * 图片选择器的返回信息列表,返回的是图片在本地的绝对路径
     */
    private ArrayList<String> mSelectPath;
    /**
     * Time of the latest camera launch, which names the output file; onActivityResult rebuilds the
     * same path from it, so it must not change between launch and result.
     */
    private long mTakePictureTime;
    private CommonTitle mCtTitle;

    /**
     * Address list query, built once in initRequest with the token and doctor id read at that
     * moment.
     */
    private JsonRequestProxy mRqQueryAll;
    /**
     * One proxy shared by the sex and birthday updates; each update cancels it and installs its
     * own listener before posting.
     */
    JsonRequestProxy rq_update;

    View lay_headviewroot;
    ImageView iv_head;
    TextView tv_name;
    TextView tv_sex;
    TextView tv_birth;
    TextView mTvMyAddress;
    TextView tv_dep;
    TextView tv_technical_title;
    TextView tv_teaching_technical_title;

    private RelativeLayout mRlHospital;
    TextView mTvHospital;

    /**
     * Entry order matters: the pick listener maps position 0 to the camera and 1 to the album.
     */
    private List<String> mPickImageType;
    private OneColumnPickDialog<String>  mPickImageTypeDialog;
    private OneColumnPickDialog<String>  mChooseSexDialog;

    /**
     * The picked entry's text is both compared with the stored sex and sent to the server
     * unchanged.
     */
    private List<String> mSexs;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        // initView must run before initValue, because initValue calls setData on the dialogs that
        // initView creates; initRequest and initRQs must run before any post.
        initView();
        initValue();
        initEvent();
        initRequest();
        initRQs();
        initDatas();

        rqQueryAllAddress();
    }

    @Override
    protected void initValue() {
        mPickImageType = new ArrayList<>();
        mPickImageType.add("拍照");
        mPickImageType.add("相册");
        mPickImageTypeDialog.setData(mPickImageType);

        mSexs = new ArrayList<>();
        mSexs.add("女");
        mSexs.add("男");
        mChooseSexDialog.setData(mSexs);

        // StringUtil.isNull values are shown as an empty string rather than raw text.
        tv_technical_title.setText(StringUtil.isNull(mUserManager.getTechnicalTitle()) ? "" : mUserManager.getTechnicalTitle());
        tv_teaching_technical_title.setText(StringUtil.isNull(mUserManager.getTeachingTechnicalTitle()) ? "" : mUserManager.getTeachingTechnicalTitle());
        tv_dep.setText(StringUtil.isNull(mUserManager.getDepName()) ? "" : mUserManager.getDepName());
        mTvHospital.setText(StringUtil.isNull(mUserManager.getHospitalName()) ? "" : mUserManager.getHospitalName());
    }

    @Override
    protected void initView() {
        mCtTitle = (CommonTitle) findViewById(R.id.ct_title);
        lay_headviewroot = findViewById(R.id.lay_headviewroot);
        iv_head = (ImageView) findViewById(R.id.iv_head);

        tv_birth = (TextView) findViewById(R.id.tv_birth);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_name = (TextView) findViewById(R.id.tv_name);
        mTvMyAddress = (TextView) findViewById(R.id.tv_my_address);

        tv_technical_title = (TextView) findViewById(R.id.tv_technical_title);
        tv_teaching_technical_title = (TextView) findViewById(R.id.tv_teaching_technical_title);
        tv_dep = (TextView) findViewById(R.id.tv_dep);

        mRlHospital = (RelativeLayout) findViewById(R.id.lay_hospital);
        mTvHospital = (TextView) findViewById(R.id.tv_hospital);

        mPickImageTypeDialog = new OneColumnPickDialog<>(this);
        mChooseSexDialog = new OneColumnPickDialog<>(this);
    }

    @Override
    protected void initEvent() {
        mCtTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });

        mPickImageTypeDialog.setOnPickListener(new OneColumnPickDialog.OnPickListener() {
            @Override
            public void onPick(int position) {
                // Positions outside 0 and 1 are ignored.
                if (position == 0){//拍照
                    chooseFromTakePicture();
                } else if (position == 1){//相册
                    chooseFromAlbum();
                }
            }
        });

        mChooseSexDialog.setOnPickListener(new OneColumnPickDialog.OnPickListener() {
            @Override
            public void onPick(int position) {
                // A request is posted only on a real change; for example, with "男" stored, picking
                // "男" again does nothing.
                if (!mSexs.get(position).equals(mUserManager.getSex())){//选择的性别与当前性别不同时
                    rqUpdateSex(mSexs.get(position));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posting again on resume refreshes the default address when returning from the address
        // screen; on first open this runs right after the post in onCreate.
        rqQueryAllAddress();
    }

    private void rqQueryAllAddress(){
        mRqQueryAll.post();
    }

    @Override
    protected void initRequest() {
        // The URL is fixed here with the current token and doctor id and is not rebuilt later.
        mRqQueryAll = new JsonRequestProxy(AddressRecordUrl.queryAllAddress(UserManager.getInstance(this).getToken(), UserManager.getInstance(this).getDoctorIdNo()));
        mRqQueryAll.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String result) {

            }

            @Override
            public void onResponseLocal(String result) {

            }

            @Override
            public void onResult(String result) {
                hideProgressDialog();
                // Only a "success" result is parsed; the loop writes every address flagged as
                // default, so the last flagged one is shown, and if none is flagged the text keeps
                // its old value.
                if ("success".equals(mDataParser.getValue(result,"result",String.class))){
                    String arrStr = mDataParser.getValue(result,"data",String.class);
                    List<Address> addresses = mDataParser.parseList(arrStr,Address.class);
                    for (int i = 0;i<addresses.size();i++){
                        Address address = addresses.get(i);
                        if (address.isDefaultSign()){
                            // The parts are joined with no separators.
                            String detailAddress = address.getProvince() + address.getCity() + address.getCounty() + address.getStreetAddress();
                            mTvMyAddress.setText(detailAddress);
                        }
                    }
                }
            }

            @Override
            public void onResponseError(String erroMessage) {
                hideProgressDialog();
                // The last argument is the fallback text shown when the error message is not
                // usable.
                ToastFactory.showToast(UserProfileActivity.this, erroMessage,"请求失败!");
            }
        });
    }

    private void chooseFromTakePicture() {
        // The same timestamp feeds the camera's output URI here and the upload path in
        // onActivityResult.
        mTakePictureTime = System.currentTimeMillis();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file://"
                + getTakePicturePath(mTakePictureTime)));
        Log.i("O_O", getTakePicturePath(mTakePictureTime));
        startActivityForResult(intent, REQUEST_TAKE_PICTURE);
    }
    private void chooseFromAlbum() {
        int TAG_COUNT = 0;
        boolean IS_SHOW_CAMERA = true;
        int MAX_COUNT = 1;
        // Only one image may be picked; the previous pick in mSelectPath is passed in so it
        // appears preselected.
        Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
        // whether show camera
        intent.putExtra("show_camera", IS_SHOW_CAMERA);
        // max select image amount
        intent.putExtra("max_select_count", MAX_COUNT);
        // select mode
        intent.putExtra("select_count_mode", TAG_COUNT);
        // default select images (support array list)
        if (mSelectPath != null && mSelectPath.size() > 0) {
            intent.putExtra("default_list", mSelectPath);
        }
        startActivityForResult(intent, REQUEST_IMAGE);
    }
    /**
     * Treats null, empty, and any text that trims to "null" in any letter case as missing; for
     * example " Null " gives true.
     */
    public static boolean isNull(String text) {
        return null == text || text.length() == 0
                || "NULL".equals(text.toUpperCase().trim())
                || "null".equals(text.toLowerCase().trim());
    }
    public void onClick(View v) {
        Intent i;
        switch (v.getId()) {

            // Exit closes every tracked activity and clears the stored user info before opening
            // the login screen.
            case R.id.btn_exit:
                ActivityUtil.removeAllActivity();
                mUserManager.clearInfo();
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.lay_address://我的地址
            {
                i = new Intent(getActivity(), NewMyAddressActivity.class);
                startActivity(i);
            }
            break;
            case R.id.lay_security://进入安全设置页面
            {
                i = new Intent(getActivity(), SecuritySettingsActivity.class);
                startActivity(i);
            }
            break;
            case R.id.lay_headimg:
                mPickImageTypeDialog.show();
                break;
            case R.id.lay_person_name:
                i = new Intent(getActivity(), UpdateNameActivity.class);
                // The new name comes back through onActivityResult under REQUEST_PERSON_NAME.
                startActivityForResult(i, REQUEST_PERSON_NAME);
                break;
            case R.id.lay_sex:
                mChooseSexDialog.show();
                break;
            case R.id.lay_birth:
                chooseBirth();
                break;
        }
    }
    /**
     * 选择生日
     */
    private void chooseBirth() {
        BirthdayPickerDialog dialog = new BirthdayPickerDialog(getActivity());
        // Stored as text holding epoch milliseconds; any non-numeric text other than the isNull
        // values makes Long.parseLong throw NumberFormatException.
        String dateOfBirth = mUserManager.getDateOfBirth();//生日，毫秒
        if (!isNull(dateOfBirth)) {
            long date = Long.parseLong(dateOfBirth);
            // Zero is treated as "no birthday", so the wheel keeps its default position.
            if (0 != date) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(new Date(date));
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);
                Calendar now = Calendar.getInstance();
                int now_year = now.get(Calendar.YEAR);
                // The year wheel spans the last 100 years, so index = year - now_year + 100; for
                // example, a birth 30 years ago gives index 70. Calendar's month is already
                // 0-based, and day - 1 turns the 1-based day into an index.
                if (year >= now_year - 100 && year <= now_year) {//不超出范围
                    int year_index = year - now_year + 100;
                    dialog.setWheel(year_index, month, day - 1);
                }
            }
        }
        dialog.setCallBack(new BirthdayPickerDialog.CallBack() {

            @Override
            public void chooseBirthday(int year, int month, int day) {
                Logger.e("选择生日 " + year + " " + month + " " + day);
                // rqUpdateBirthDay subtracts one from month, so it expects a 1-based month.
                rqUpdateBirthDay(year, month, day);
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed returns are ignored.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == REQUEST_PERSON_NAME)//返回的修改姓名
            {
                String name = data.getStringExtra("name");
                tv_name.setText(name);
            } else if (requestCode == REQUEST_IMAGE) {
                // The list is kept so that the next album launch preselects it.
                mSelectPath = data
                        .getStringArrayListExtra("select_result");
                StringBuilder sb = new StringBuilder();
                if (mSelectPath == null || mSelectPath.isEmpty()) {
                    return;
                }
                String path = mSelectPath.get(0);
                uploadPic(path);
            }
            if (requestCode == REQUEST_TAKE_PICTURE) {
                // The path is rebuilt from mTakePictureTime, which chooseFromTakePicture set
                // before launching the camera.
                uploadPic(getTakePicturePath(mTakePictureTime));
            }
        }
    }
    private String getTakePicturePath(long takePictureTime) {
        // Builds PATH_TAKE_PICTURE + "/" + formatted time + ".jpg", so the same timestamp always
        // gives the same file path.
        return FileStorageConfig.PATH_TAKE_PICTURE
                + "/"
                + DateUtil.getFormatDate(takePictureTime,
                "yyyy-MM-dd HH:mm:ss") + ".jpg";
    }
    private void uploadPic(final String path) {
        final File file = new File(path);
        // The check runs on the main thread before any progress dialog appears, so a missing file
        // only shows a toast.
        if (!file.exists()) {
            ToastFactory.showToast(getActivity(), "图片不存在");
        } else {

            showProgressDialog("上传头像中..");
            new Thread() {
                public void run() {
                    List<File> filelist = new ArrayList<>();
                    filelist.add(file);
                    // A blocking upload that runs on this worker thread; an empty or null reply is
                    // treated as failure below.
                    final String json = UploadFile.uploadFile(DoctorUrl.uploadHeadPic(mUserManager.getToken(), mUserManager.getDoctorIdNo()), filelist);
                    mHandler.post(new Runnable() {
                        public void run() {
                            hideProgressDialog();
                            if (TextUtils.isEmpty(json)) {
                                ToastFactory.showToast(getActivity(), "上传失败请重试");
                            } else {
                                // Continues only when getSuccess returns a non-null object.
                                JSONObject jsonObj = JsonUtil.getSuccess(getActivity(), json);
                                if (jsonObj != null) {
                                    Logger.e("头像返回 " + json);
                                    try {
                                        String data = jsonObj.getString("data");
                                        ToastFactory.showToast(getActivity(), "已更新头像");
                                        // The new path is stored first, and cache entries under
                                        // that stored path are cleared, so the loader fetches it
                                        // again rather than reusing a cached image with the same
                                        // key.
                                        mUserManager.setPicPath(data);
                                        //先把缓存中保存的老头像删除
                                        DiskCacheUtils.removeFromCache(mUserManager.getPicPath() , BaseApplication.getInstance().getImageLoader().getDiskCache());
                                        MemoryCacheUtils.removeFromCache(mUserManager.getPicPath() , BaseApplication.getInstance().getImageLoader().getMemoryCache());
                                        ImageLoader.displayImage(mUserManager.getPicPath(), iv_head,
                                                ImageLoader.getCommon(R.drawable.default_wode_touxiang, R.drawable.default_wode_touxiang, R.drawable.default_wode_touxiang));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        ToastFactory.showToast(getActivity(), "更新失败");
                                    }
                                }
                            }
                        }
                    });

                }
            }.start();
        }
    }
    /**
     * Redraws the sex text from mUserManager, showing isNull values as empty.
     */
    protected void updateSex() {
        String sex = mUserManager.getSex();
        Logger.e("sex " + sex);

        tv_sex.setText(isNull(sex) ? "" : sex);

    }
    /**
     * Turns the stored milliseconds into "year/month/day" with a 1-based month (Calendar month 0
     * is shown as 1); zero or isNull values clear the text.
     */
    protected void updateBirth() {
        String dateOfBirth = mUserManager.getDateOfBirth();
        Logger.e("rose"," dateOfBirth== " + dateOfBirth);
        if (!isNull(dateOfBirth)) {
            long date = Long.parseLong(dateOfBirth);
            if (0 != date) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(new Date(date));
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH) + 1;
                int day = cal.get(Calendar.DAY_OF_MONTH);
                tv_birth.setText(year + "/" + month + "/" + day);
            } else {
                tv_birth.setText("");
            }

        } else {
            tv_birth.setText("");
        }

    }

    /**
     * 初始化请求
     */
    private void initRQs() {
        // The token is read once here; the listener is set separately by each update method.
        rq_update = new JsonRequestProxy(
                DoctorUrl.updateDoctorInfo(mUserManager.getToken()));

    }

    /**
     * 请求网络，修改生日
     */
    private void rqUpdateBirthDay(int year, int month, int day) {
        showProgressDialog("请稍等...");
        // Cancels any pending update on the shared proxy before its listener is replaced.
        rq_update.cancel();
        rq_update.setJsonResponseListener(updateBirth);

        JSONObject params = new JSONObject();
        try {
            Logger.e("year " + year + " month " + month + " day " + day);
            // Builds midnight of the chosen day in the device's default time zone; month - 1
            // converts to Calendar's 0-based months, so month 5 becomes Calendar.MONTH 4 (May).
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month - 1);
            cal.set(Calendar.DAY_OF_MONTH, day);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);

            long date = cal.getTimeInMillis();
            Logger.e("date " + new Date(date).toString());
            // Sent as epoch milliseconds, the same form that updateBirth later parses back.
            params.put("dateOfBirth", date);
            params.put("doctorIdNo", mUserManager.getDoctorIdNo());
            rq_update.post(params);
        } catch (JSONException e) {
            hideProgressDialog();
            ToastFactory.showToast(getActivity(), "参数错误，请重试");
            e.printStackTrace();
        }

    }

    /**
     * 请求网络，修改性别
     */
    private void rqUpdateSex(String sex) {
        showProgressDialog("请稍等...");
        // Same cancel-then-swap order as the birthday update, since both share rq_update.
        rq_update.cancel();
        rq_update.setJsonResponseListener(updateSex);

        JSONObject params = new JSONObject();
        try {
            params.put("sex", sex);
            params.put("doctorIdNo", mUserManager.getDoctorIdNo());
            rq_update.post(params);
        } catch (JSONException e) {
            hideProgressDialog();
            ToastFactory.showToast(getActivity(), "参数错误，请重试");
            e.printStackTrace();
        }

    }

    /**
     * 修改生日返回
     */
    JsonRequestProxy.JsonResponseListener updateBirth = new JsonRequestProxy.JsonResponseListener() {

        // Stores the dateOfBirth value that the server returns, not the one that was sent, and
        // then redraws from it; a reply missing data or dateOfBirth shows "更新失败".
        @Override
        public void onResult(String result) {
            hideProgressDialog();
            JSONObject jsonObj;
            jsonObj = JsonUtil.getSuccess(getActivity(), result);
            if (jsonObj != null) {
                try {
                    JSONObject obj = jsonObj.getJSONObject("data");
                    long dateOfBirth = obj.getLong("dateOfBirth");//日期毫秒数
                    mUserManager.setDateOfBirth(dateOfBirth + "");
                    ToastFactory.showToast(getActivity(), "更新成功");
                    updateBirth();

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastFactory.showToast(getActivity(), "更新失败");
                }

            }
        }

        @Override
        public void onResponseSuccess(String result) {
        }

        @Override
        public void onResponseLocal(String result) {
        }

        @Override
        public void onResponseError(String erroMessage) {
            hideProgressDialog();
            // Falls back to "更新失败" when the server message is empty.
            ToastFactory.showToast(getActivity(), TextUtils.isEmpty(erroMessage) ? "更新失败" : erroMessage);
        }
    };
    /**
     * 修改性别返回
     */
    JsonRequestProxy.JsonResponseListener updateSex = new JsonRequestProxy.JsonResponseListener() {

        // Stores the sex string from the server's data object and redraws the sex text from it; a
        // reply missing it shows "更新失败".
        @Override
        public void onResult(String result) {
            hideProgressDialog();
            JSONObject jsonObj;
            jsonObj = JsonUtil.getSuccess(getActivity(), result);
            if (jsonObj != null) {
                try {
                    JSONObject j = jsonObj.getJSONObject("data");
                    String sex = j.getString("sex");
                    mUserManager.setSex(sex);
                    ToastFactory.showToast(getActivity(), "更新成功");
                    updateSex();

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastFactory.showToast(getActivity(), "更新失败");
                }

            }
        }

        @Override
        public void onResponseSuccess(String result) {
        }

        @Override
        public void onResponseLocal(String result) {
        }

        @Override
        public void onResponseError(String erroMessage) {
            hideProgressDialog();
            ToastFactory.showToast(getActivity(), TextUtils.isEmpty(erroMessage) ? "更新失败" : erroMessage);
        }
    };

    /**
     * 首次进入界面自动填充数据
     */
    private void initDatas() {
        // Fills the name, sex, birthday and avatar from the values stored in mUserManager, without
        // any network call.
        if (mUserManager.getPersonName() != null) {
            tv_name.setText(mUserManager.getPersonName());
        } else {
            tv_name.setText("");
        }
        updateSex();
        updateBirth();
        ImageLoader.displayImage(mUserManager.getPicPath(), iv_head,
                ImageLoader.getCommon(R.drawable.default_wode_touxiang, R.drawable.default_wode_touxiang, R.drawable.default_wode_touxiang));

        String account = mUserManager.getAccountBalance();
        if (StringUtil.isNull(account)) {
        }

    }
}
