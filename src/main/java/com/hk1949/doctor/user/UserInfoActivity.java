/*
 * Shows the signed-in doctor's profile and lets them edit it. The profile covers name, sex, birth
 * date, avatar, department, professional and teaching titles, and account balance. onCreate reads
 * every value from the UserManager singleton into the views and builds two request proxies: one
 * that fetches the department list to turn the stored code into a name, and one shared update
 * proxy. Each editable row opens a dialog or picker whose callback calls an rq* method; that
 * method posts the new value with doctorIdNo. The matching listener's onResult writes the server's
 * echoed value back to UserManager and refreshes the view. The avatar is uploaded on a plain
 * background thread, and its result is handed back through mHandler.
 */
package com.hk1949.doctor.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk1949.doctor.ActivityUtil;
import com.hk1949.doctor.R;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.base.BaseApplication;
import com.hk1949.doctor.discovery.bean.DepBean;
import com.hk1949.doctor.factory.DrawableFactory;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.mine.activity.SecuritySettingsActivity;
import com.hk1949.doctor.mine.address.MyAddressActivity;
import com.hk1949.doctor.network.http.url.DeptUrl;
import com.hk1949.doctor.network.http.url.DoctorUrl;
import com.hk1949.doctor.utils.ImageLoader;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.doctor.utils.UploadFile;
import com.hk1949.doctor.widget.BirthdayPickerDialog;
import com.hk1949.doctor.widget.ChooseDepDialog;
import com.hk1949.doctor.widget.ChooseTeachingTechnicalTitleDialog;
import com.hk1949.doctor.widget.ChooseTechnicalTitleDialog;
import com.hk1949.doctor.widget.SexPickerDialog;
import com.hk1949.request.JsonRequestProxy;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity {

    /**
     * Single source of the displayed profile; views are filled from it, and every successful
     * update writes the server's value back into it before the view is refreshed.
     */
    UserManager mUserManager;

    View lay_headviewroot;
    ImageView iv_head;
    TextView tv_account;
    TextView tv_birth;
    TextView tv_sex;
    TextView tv_name;
    TextView tv_technical_title;
    TextView tv_dep;
    Button btn_exit;
    TextView tv_teaching_technical_title;
    /**
     * Request code matched in onActivityResult for the image selector; the name editor uses the
     * literal 1, so the two codes must stay different.
     */
    private static final int REQUEST_IMAGE = 2;
    /**
     * Paths returned by the last image selection; they are passed back as default_list the next
     * time the selector opens so the previous pick is preselected.
     */
    private ArrayList<String> mSelectPath;

    /**
     * One proxy serves all five field updates; each rq* method cancels it and replaces its
     * listener before posting, so only the most recently set listener handles replies.
     */
    JsonRequestProxy rq_update;
    /**
     * Used only by updateDep to look up the department name for the stored code.
     */
    JsonRequestProxy rq_deps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: mUserManager must exist before initRQs reads the token, and initViews
        // must run before initDatas writes into the views.
        super.onCreate(savedInstanceState);
        mUserManager = UserManager.getInstance(getActivity());
        setContentView(R.layout.activity_user_info);
        setLeftImageButtonListener(finishActivity);
        setTitle("个人资料");
        initViews();
        initRQs();
        initDatas();
    }

    private void initRQs() {
        // The update URL is built with the token as it stands when the activity is created; a
        // token changed later is not picked up by this proxy.
        rq_update = new JsonRequestProxy(DoctorUrl.updateDoctorInfo(mUserManager
                .getToken()));
        rq_deps = new JsonRequestProxy(getActivity(), DeptUrl.queryDeps());
        // With caching on, the department list is stored under cache_departments for 604,800,000
        // ms (7 × 86,400,000), so repeated visits can be answered locally.
        rq_deps.setCache(true);
        // 缓存一周
        rq_deps.setCacheTime(604800000L);
        rq_deps.setCacheName("cache_departments");
    }

    private void initDatas() {
        // A missing name shows as blank rather than a null string.
        if (!isNull(mUserManager.getPersonName())) {
            tv_name.setText(mUserManager.getPersonName());
        } else {
            tv_name.setText("");
        }
        updateSex();
        updateBirth();
        // The same default avatar drawable is passed to all three getCommon slots, so every
        // placeholder state shows one image.
        ImageLoader.displayImage(mUserManager.getPicPath(), iv_head,
                ImageLoader.getCommon(R.drawable.default_wode_touxiang,
                        R.drawable.default_wode_touxiang,
                        R.drawable.default_wode_touxiang));
        updateDep();
        updateTechnicalTitle();
        updateTeachingTechnicalTitle();
        // The balance must be a decimal string; null or empty falls back to "0", and BigDecimal
        // keeps the scale, so "12.50" is shown as "12.50", not "12.5".
        String account = mUserManager.getAccountBalance();
        if(StringUtil.isNull(account)){
            account ="0";
        }
        BigDecimal accountDecimal = new BigDecimal(account);
            tv_account.setText(accountDecimal.toString());
    }

    /**
     * A missing teaching title is shown as blank.
     */
    private void updateTeachingTechnicalTitle() {
        String title = mUserManager.getTeachingTechnicalTitle();
        tv_teaching_technical_title.setText(isNull(title) ? "" : title);
    }

    /**
     * A missing professional title is shown as blank.
     */
    private void updateTechnicalTitle() {
        String title = mUserManager.getTechnicalTitle();
        tv_technical_title.setText(isNull(title) ? "" : title);
    }

    /**
     * Only the department code is stored locally; the name is found by posting to the department
     * list and matching codes. With no stored code the field is cleared and no request is made. A
     * new listener is installed on each call.
     */
    private void updateDep() {
        final String depCode = mUserManager.getDepCode();
        Logger.e("depCode " + depCode);
        if (isNull(depCode)) {
            tv_dep.setText("");
        } else {
            rq_deps.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {

                @Override
                public void onResult(String response) {
                }

                @Override
                public void onResponseSuccess(String response) {
                    onResponse(response);
                }

                // Shared by network and local replies. Every entry must carry deptCode, deptName,
                // parentCode and codeLevel; a missing key throws JSONException, which stops the
                // scan and shows the parse-failure toast. If no entry matches, tv_dep keeps
                // whatever text it had.
                private void onResponse(String response) {
                    hideProgressDialog();
                    JSONObject responseJSON = JsonUtil.getSuccess(
                            getActivity(), response);
                    if (responseJSON != null) {
                        try {
                            JSONArray data = responseJSON.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject depJson = data.getJSONObject(i);
                                String deptCode = depJson.getString("deptCode");
                                String deptName = depJson.getString("deptName");
                                String parentCode = depJson.getString("parentCode");
                                int codeLevel = depJson.getInt("codeLevel");
                                DepBean bean = new DepBean();
                                bean.deptCode = deptCode;
                                bean.deptName = deptName;
                                bean.parentCode = parentCode;
                                bean.codeLevel = codeLevel;
                                // Exact string match against the captured code; the loop does not
                                // stop at a hit, so with duplicate codes the last matching name
                                // wins.
                                if (depCode.equals(deptCode)) {
                                    tv_dep.setText(deptName);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastFactory
                                    .showToast(getActivity(), "解析失败");
                        }
                    }
                }

                @Override
                public void onResponseLocal(String response) {
                    onResponse(response);
                }

                @Override
                public void onResponseError(String erroMessage) {
                    // On failure the department field is left unchanged and the error text is
                    // shown.
                    hideProgressDialog();
                    ToastFactory.showToast(getActivity(),
                            erroMessage);
                }
            });

            // The list query needs no parameters, so an empty JSON body is posted.
            JSONObject obj = new JSONObject();
            // 可以携带一些参数
            rq_deps.post(obj);
        }
    }

    /**
     * Binds the views that are read or written later; the clickable rows are handled by id in
     * onClick and are not looked up here.
     */
    private void initViews() {
        lay_headviewroot = findViewById(R.id.lay_headviewroot);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_account = (TextView) findViewById(R.id.tv_account);
        tv_birth = (TextView) findViewById(R.id.tv_birth);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_technical_title = (TextView) findViewById(R.id.tv_technical_title);
        tv_teaching_technical_title = (TextView) findViewById(R.id.tv_teaching_technical_title);
        tv_dep = (TextView) findViewById(R.id.tv_dep);
        btn_exit = (Button) findViewById(R.id.btn_exit);
        // The logout button background is a drawable built from white and the red colour resource.
        btn_exit.setBackgroundDrawable(DrawableFactory
                .makeStrokeGradientDrawable(Color.WHITE, getResources()
                        .getColor(R.color.red)));
    }

    @Override
    public void onClick(View v) {
        // Each clickable row is identified by view id; unknown ids fall through to default and do
        // nothing.
        switch (v.getId()) {
            // Logout closes every tracked activity and clears the stored profile before
            // LoginActivity is started, so the login screen opens with no saved user.
            case R.id.btn_exit:
                // 删除所有Activity
                ActivityUtil.removeAllActivity();
                mUserManager.clearInfo();
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.lay_address:// 我的收货地址
                Intent address = new Intent(getActivity(),
                        MyAddressActivity.class);
                startActivity(address);
                break;
            case R.id.lay_security:
                Intent enter_security = new Intent(getActivity(),
                        SecuritySettingsActivity.class);
                startActivity(enter_security);
                break;
            case R.id.lay_headimg:

                // The selector is configured for one picture with the camera option shown; the
                // extra keys are the selector's own names and must match exactly.
                boolean showCamera = true;
                int selectedMode = 0;
                int maxNum = 1;
                Intent i = new Intent(getActivity(),
                        MultiImageSelectorActivity.class);
                // 是否显示调用相机拍照
                i.putExtra("show_camera",
                        showCamera);
                // 最大可选择图片数量

                i.putExtra("max_select_count", maxNum);
                // 设置模式 (支持 单选/MODE_SINGLE 或者 多选/MODE_MULTI)

                i.putExtra("select_count_mode",
                        selectedMode);
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    i.putExtra("default_list", mSelectPath);
                }

                startActivityForResult(i, REQUEST_IMAGE);

                break;
            case R.id.lay_person_name:
                // Request code 1 is matched in onActivityResult, which reads the "name" extra from
                // the result.
                Intent i1 = new Intent(getActivity(), UpdateNameActivity.class);
                startActivityForResult(i1, 1);
                break;
            case R.id.lay_sex:
                chooseSex();
                break;
            case R.id.lay_birth:
                chooseBirth();
                break;
            case R.id.lay_choose_technical_title:
                chooseTechnicalTitle();
                break;
            case R.id.lay_choose_teaching_technical_title:
                chooseTeachingTechnical();
                break;
            case R.id.lay_dep:
                chooseDep();
                break;
            default:
                break;
        }
    }

    /**
     * The chosen teaching title name is sent as-is; unlike chooseSex, there is no check against
     * the current value, so picking the same title still posts an update.
     */
    private void chooseTeachingTechnical() {
        ChooseTeachingTechnicalTitleDialog dialog = new ChooseTeachingTechnicalTitleDialog(
                getActivity(), R.style.dialog_warn);
        dialog.setCallBack(new ChooseTeachingTechnicalTitleDialog.ChooseTitleCallBack() {

            @Override
            public void choose(ChooseTeachingTechnicalTitleDialog.TeachingTechnicalTitleBean bean) {
                rqTeachingUpdateTechnicalTitle(bean.teachingTitleName);
            }
        });
        dialog.show();
    }

    /**
     * The chosen professional title name is sent without comparing it to the stored one.
     */
    private void chooseTechnicalTitle() {
        ChooseTechnicalTitleDialog dialog = new ChooseTechnicalTitleDialog(
                getActivity(), R.style.dialog_warn);
        dialog.setCallBack(new ChooseTechnicalTitleDialog.ChooseTitleCallBack() {

            @Override
            public void choose(ChooseTechnicalTitleDialog.TechnicalTitleBean bean) {
                rqUpdateTechnicalTitle(bean.technicalTitleName);
            }
        });
        dialog.show();
    }

    /**
     * Holds the last department chosen in the dialog; the updateDep listener shows its deptName
     * because the reply is only read for deptCode.
     */
    DepBean selected_dep;

    private void chooseDep() {
        ChooseDepDialog dialog = new ChooseDepDialog(getActivity(),
                R.style.dialog_warn);
        dialog.setCallBack(new ChooseDepDialog.ChooseDepCallBack() {

            @Override
            public void choose(DepBean bean) {
                // Saved before the request is posted so the name is available when the reply
                // arrives.
                selected_dep = bean;
                rqUpdateDep(selected_dep.deptCode);
            }
        });
        dialog.show();
    }

    /**
     * The birth date is stored as a millisecond string; "0" counts as unset. The picker's year
     * wheel is treated as spanning the last 100 years, so index = year - now_year + 100. For a
     * birth year 40 years back, the index is 60. Month is passed zero-based as Calendar returns
     * it, and the day is reduced by one to a zero-based index.
     */
    private void chooseBirth() {
        BirthdayPickerDialog dialog = new BirthdayPickerDialog(getActivity());
        String dateOfBirth = mUserManager.getDateOfBirth();
        if (!isNull(dateOfBirth)) {
            long date = Long.parseLong(dateOfBirth);
            if (0 != date) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(new Date(date));
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);

                Calendar now = Calendar.getInstance();
                int now_year = now.get(Calendar.YEAR);
                // Years outside the 100-year window leave the wheel at its defaults instead of
                // passing an out-of-range index.
                if (year >= now_year - 100 && year <= now_year) {
                    int year_index = year - now_year + 100;
                    dialog.setWheel(year_index, month, day - 1);
                }
            }
        }
        dialog.setCallBack(new BirthdayPickerDialog.CallBack() {

            @Override
            public void chooseBirthday(int year, int month, int day) {
                // rqUpdateBirthDay subtracts one from month, so the callback's month is handled as
                // 1 to 12.
                Logger.e("选择生日 " + year + " " + month + " " + day);
                rqUpdateBirthDay(year, month, day);
            }
        });
        dialog.show();
    }

    /**
     * Code 1 maps to 男 and 2 to 女; any other code is ignored. A request is sent only when the
     * choice differs from the stored sex, so re-picking the current value does nothing.
     */
    private void chooseSex() {
        SexPickerDialog dialog = new SexPickerDialog(getActivity());
        dialog.setCallBack(new SexPickerDialog.CallBack() {

            @Override
            public void chooseSex(int sex) {
                if (1 == sex) {
                    if (!"男".equals(mUserManager
                            .getSex())) {
                        rqUpdateSex("男");
                    }
                } else if (2 == sex) {
                    if (!"女".equals(mUserManager
                            .getSex())) {
                        rqUpdateSex("女");
                    }
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For a name edit only the text view is changed here; the UserManager value is not touched
        // in this method.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            tv_name.setText(name);
        }
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            mSelectPath = data.getStringArrayListExtra("select_result");
            StringBuilder sb = new StringBuilder();
            // Only the first selected path is uploaded; an empty or missing list leaves the avatar
            // unchanged.
            if (mSelectPath != null && !mSelectPath.isEmpty()) {
                String path = mSelectPath.get(0);
                uploadPic(path);
            }
        }
    }

    /**
     * Checks that the file exists before showing progress. Then it runs the blocking upload on a
     * new thread and posts all view and toast work back through mHandler. An empty reply string is
     * treated as failure with a retry message.
     */
    private void uploadPic(final String path) {
        final File file = new File(path);
        if (!file.exists()) {
            ToastFactory.showToast(getActivity(), "图片不存在");
        } else {
            showProgressDialog("上传头像中..");
            new Thread() {
                public void run() {
                    List<File> filelist = new ArrayList<File>();
                    filelist.add(file);
                    final String json = UploadFile.uploadFile(
                            DoctorUrl.uploadHeadPic(
                                    mUserManager.getToken(),
                                    mUserManager.getDoctorIdNo()), filelist);
                    // The result is posted back through mHandler so the dialog, toasts and
                    // ImageView are touched outside the upload thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                            if (TextUtils.isEmpty(json)) {
                                ToastFactory.showToast(getActivity(),
                                        "上传失败请重试");
                            } else {
                                JSONObject jsonObj = JsonUtil.getSuccess(
                                        getActivity(), json);
                                if (jsonObj != null) {
                                    Logger.e("头像返回 " + json);
                                    try {
                                        // The reply's data field is the new avatar path and
                                        // replaces the stored one.
                                        String data = jsonObj.getString("data");
                                        ToastFactory.showToast(getActivity(),
                                                "已更新头像");
                                        mUserManager.setPicPath(data);
                                        // Disk and memory cache entries for the new path are
                                        // removed before display, so if the server returns the
                                        // same path the picture is loaded again rather than taken
                                        // from the cache.
                                        DiskCacheUtils
                                                .removeFromCache(
                                                        mUserManager.getPicPath(),
                                                        BaseApplication
                                                                .getInstance()
                                                                .getImageLoader()
                                                                .getDiskCache());
                                        MemoryCacheUtils
                                                .removeFromCache(
                                                        mUserManager.getPicPath(),
                                                        BaseApplication
                                                                .getInstance()
                                                                .getImageLoader()
                                                                .getMemoryCache());
                                        ImageLoader
                                                .displayImage(
                                                        mUserManager
                                                                .getPicPath(),
                                                        iv_head,
                                                        ImageLoader
                                                                .getCommon(
                                                                        R.drawable.default_wode_touxiang,
                                                                        R.drawable.default_wode_touxiang,
                                                                        R.drawable.default_wode_touxiang));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        ToastFactory.showToast(getActivity(),
                                                "更新失败");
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
     * Refreshes the sex field from UserManager; also called after a successful sex update.
     */
    protected void updateSex() {
        String sex = mUserManager.getSex();
        Logger.e("sex " + sex);
        tv_sex.setText(isNull(sex) ? "" : sex);
    }

    /**
     * Turns the stored millisecond string into year/month/day in the device's default time zone.
     * Calendar months start at 0, so one is added: a date with MONTH 2 and DAY_OF_MONTH 5 in year
     * Y shows as "Y/3/5". A missing value or "0" leaves the field blank.
     */
    protected void updateBirth() {
        String dateOfBirth = mUserManager.getDateOfBirth();
        Logger.e("jade", " dateOfBirth== " + dateOfBirth);
        if (!isNull(dateOfBirth)) {
            long date = Long.parseLong(dateOfBirth);
            if (0 != date) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(new Date(date));
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH) + 1;
                int day = cal.get(Calendar.DAY_OF_MONTH);
                tv_birth.setText(year + "/" + month
                        + "/" + day + "");
            } else {
                tv_birth.setText("");
            }
        } else {
            tv_birth.setText("");
        }
    }

    /**
     * Every update listener below follows the same pattern: all handling is in onResult, and
     * onResponseSuccess and onResponseLocal are empty. When JsonUtil.getSuccess returns null, only
     * the progress dialog is hidden. This one stores the echoed sex and redraws the field through
     * updateSex.
     */
    JsonRequestProxy.JsonResponseListener updateSex = new JsonRequestProxy.JsonResponseListener() {

        @Override
        public void onResult(String response) {
            hideProgressDialog();
            JSONObject responseJSON = JsonUtil.getSuccess(getActivity(),
                    response);
            if (responseJSON != null) {
                try {
                    JSONObject data = responseJSON.getJSONObject("data");
                    String sex = data.getString("sex");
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
        public void onResponseSuccess(String response) {
        }

        @Override
        public void onResponseLocal(String response) {
        }

        // An empty error message is replaced with the generic update-failed text so the toast is
        // never blank.
        @Override
        public void onResponseError(String erroMessage) {
            hideProgressDialog();
            ToastFactory.showToast(getActivity(),
                    TextUtils.isEmpty(erroMessage) ? "更新失败" : erroMessage);
        }
    };

    /**
     * Stores the deptCode the server echoes, but the displayed name comes from selected_dep, so
     * the chosen dialog entry must still be set when the reply arrives.
     */
    JsonRequestProxy.JsonResponseListener updateDep = new JsonRequestProxy.JsonResponseListener() {

        @Override
        public void onResult(String response) {
            hideProgressDialog();
            JSONObject responseJSON = JsonUtil.getSuccess(getActivity(),
                    response);
            if (responseJSON != null) {
                try {
                    JSONObject data = responseJSON.getJSONObject("data");
                    String depCode = data.getString("deptCode");
                    mUserManager.setDepCode(depCode);
                    tv_dep.setText(selected_dep.deptName);
                    ToastFactory.showToast(getActivity(), "更新成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastFactory.showToast(getActivity(), "更新失败");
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
            hideProgressDialog();
            ToastFactory.showToast(getActivity(),
                    TextUtils.isEmpty(erroMessage) ? "更新失败" : erroMessage);
        }
    };

    /**
     * Stores and shows the professional title exactly as the server returns it, not the value that
     * was sent.
     */
    JsonRequestProxy.JsonResponseListener updateTechnicalTitle = new JsonRequestProxy.JsonResponseListener() {

        @Override
        public void onResult(String response) {
            hideProgressDialog();
            JSONObject responseJSON = JsonUtil.getSuccess(getActivity(),
                    response);
            if (responseJSON != null) {
                try {
                    JSONObject data = responseJSON.getJSONObject("data");
                    String technicalTitle = data.getString("technicalTitle");
                    mUserManager.setTechnicalTitle(technicalTitle);
                    tv_technical_title.setText(technicalTitle);
                    ToastFactory.showToast(getActivity(), "更新成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastFactory.showToast(getActivity(), "更新失败");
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
            hideProgressDialog();
            ToastFactory.showToast(getActivity(),
                    TextUtils.isEmpty(erroMessage) ? "更新失败" : erroMessage);
        }
    };

    /**
     * Stores and shows the teaching title exactly as the server returns it.
     */
    JsonRequestProxy.JsonResponseListener updateTeachingTechnicalTitle = new JsonRequestProxy.JsonResponseListener() {

        @Override
        public void onResult(String response) {
            hideProgressDialog();
            JSONObject responseJSON = JsonUtil.getSuccess(getActivity(),
                    response);
            if (responseJSON != null) {
                try {
                    JSONObject data = responseJSON.getJSONObject("data");
                    String teachingTechnicalTitle = data.getString("teachingTechnicalTitle");
                    mUserManager.setTeachingTechnicalTitle(teachingTechnicalTitle);
                    tv_teaching_technical_title.setText(teachingTechnicalTitle);
                    ToastFactory.showToast(getActivity(), "更新成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastFactory.showToast(getActivity(), "更新失败");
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
            hideProgressDialog();
            ToastFactory.showToast(getActivity(),
                    TextUtils.isEmpty(erroMessage) ? "更新失败" : erroMessage);
        }
    };

    /**
     * The birth date is stored as the decimal string of the returned milliseconds, the same format
     * that updateBirth and chooseBirth parse.
     */
    JsonRequestProxy.JsonResponseListener updateBirth = new JsonRequestProxy.JsonResponseListener() {

        @Override
        public void onResult(String response) {
            hideProgressDialog();
            JSONObject responseJSON = JsonUtil.getSuccess(getActivity(),
                    response);
            if (responseJSON != null) {
                try {
                    JSONObject data = responseJSON.getJSONObject("data");
                    long dateOfBirth = data.getLong("dateOfBirth");
                    mUserManager.setDateOfBirth("" + dateOfBirth);

                    ToastFactory.showToast(getActivity(), "更新成功");
                    updateBirth();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastFactory.showToast(getActivity(), "更新失败");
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
            hideProgressDialog();
            ToastFactory.showToast(getActivity(),
                    TextUtils.isEmpty(erroMessage) ? "更新失败" : erroMessage);
        }
    };

    /**
     * Converts the picked date to local midnight in milliseconds and posts it with doctorIdNo. For
     * (Y, 3, 5) the calendar is set to MONTH 2 and DAY_OF_MONTH 5 with time 00:00:00.000, and
     * getTimeInMillis gives the value that is sent.
     */
    private void rqUpdateBirthDay(int year, int month, int day) {
        showProgressDialog("请稍等...");
        // The proxy and its listener are shared by all updates, so any earlier request is
        // cancelled before this edit's listener replaces the previous one.
        rq_update.cancel();
        rq_update.setJsonResponseListener(updateBirth);

        JSONObject params = new JSONObject();
        try {
            Calendar cal = null;
            Logger.e("year " + year + " month " + month + " day " + day);

            // Starts from the current instant, so every field below, including milliseconds, must
            // be reset to get a clean midnight.
            cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            // Calendar 的月份从0开始
            cal.set(Calendar.MONTH, month - 1);
            cal.set(Calendar.DAY_OF_MONTH, day);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            long date = cal.getTimeInMillis();
            Logger.e("date " + new Date(date).toString());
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
     * Posts the new sex with doctorIdNo; the reply is handled by the updateSex listener.
     */
    private void rqUpdateSex(String sex) {
        showProgressDialog("请稍等...");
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
     * Posts the chosen department code; the reply is handled by updateDep, which also reads
     * selected_dep.
     */
    private void rqUpdateDep(String depCode) {
        showProgressDialog("请稍等...");
        rq_update.cancel();
        rq_update.setJsonResponseListener(updateDep);

        JSONObject params = new JSONObject();
        try {
            params.put("deptCode", depCode);
            params.put("doctorIdNo", mUserManager.getDoctorIdNo());
            rq_update.post(params);
        } catch (JSONException e) {
            hideProgressDialog();
            ToastFactory.showToast(getActivity(), "参数错误，请重试");
            e.printStackTrace();
        }
    }

    /**
     * Posts the chosen professional title name; the reply is handled by updateTechnicalTitle.
     */
    private void rqUpdateTechnicalTitle(String value) {
        showProgressDialog("请稍等...");
        rq_update.cancel();
        rq_update.setJsonResponseListener(updateTechnicalTitle);

        JSONObject params = new JSONObject();
        try {
            params.put("technicalTitle", value);
            params.put("doctorIdNo", mUserManager.getDoctorIdNo());
            rq_update.post(params);
        } catch (JSONException e) {
            hideProgressDialog();
            ToastFactory.showToast(getActivity(), "参数错误，请重试");
            e.printStackTrace();
        }
    }

    /**
     * Posts the chosen teaching title name under the teachingTechnicalTitle key; the reply is
     * handled by updateTeachingTechnicalTitle.
     */
    private void rqTeachingUpdateTechnicalTitle(String value) {
        showProgressDialog("请稍等...");
        rq_update.cancel();
        rq_update.setJsonResponseListener(updateTeachingTechnicalTitle);

        JSONObject params = new JSONObject();
        try {
            params.put("teachingTechnicalTitle", value);
            params.put("doctorIdNo", mUserManager.getDoctorIdNo());
            rq_update.post(params);
        } catch (JSONException e) {
            hideProgressDialog();
            ToastFactory.showToast(getActivity(), "参数错误，请重试");
            e.printStackTrace();
        }
    }
}
