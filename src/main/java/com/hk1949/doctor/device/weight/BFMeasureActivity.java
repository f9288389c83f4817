/*
 * Runs a body-fat measurement on a Bluetooth scale for the patient passed in through the intent,
 * and shows that patient's profile while it waits. The scale is driven by a YoHealthBtScaleHelper
 * built from the height, age and sex shown in three labels. onCreate fills those labels, asks for
 * location permissions on Android 6.0 and later, and then celiang builds a helper. The lifecycle
 * methods start and stop that helper. Picking a new height, birth date or sex rewrites the
 * matching label and builds a new helper, because those values only enter through its constructor.
 * The first stable reading is sent as string extras to AddBFDataActivity, and this screen then
 * finishes.
 */
package com.hk1949.doctor.device.weight;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.model.Person;
import com.hk1949.doctor.utils.AgeUtil;
import com.hk1949.doctor.utils.ImageLoader;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.widget.DatePickerPopWindow2;
import com.hk1949.doctor.widget.HeightNumberPickerPopWindow;
import com.hk1949.doctor.widget.SexPickerPopWindow;
import com.hk1949.request.JsonRequestProxy;
import com.yohealth.api.btscale.YoHealthBtScaleHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能：测量数据页
 */

public class BFMeasureActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Sex text last handed to rqSex; sexResponse stores it in the user manager only after the
     * server reports success.
     */
    private String sex;
    /**
     * Height in centimetres, parsed from tv_height by celiang or set by rqHeight, and passed to
     * every helper constructor; the stable-reading handlers divide the label value by 100 to get
     * metres.
     */
    private int height;
    /**
     * Age in whole years, parsed from tv_date by celiang or recomputed when a birth date is chosen
     * or saved.
     */
    private int age;
    /**
     * Sex code passed to the helper: 0 when the sex label reads "男", 1 for any other text.
     */
    private int sexInt;
    /**
     * Current scale helper, stopped and replaced whenever the profile changes. It stays null until
     * celiang first runs, for example while the permission dialog is still open, so every
     * lifecycle use checks for null.
     */
    private YoHealthBtScaleHelper helper;
    private TextView tv_height, tv_sex, tv_date, tv_weight, tv_username, tv_sex1, tv_age, tv_num, user_add, tv_address;
    /**
     * Epoch milliseconds of the birth date picked in chooseDate; birthUpdate stores this value,
     * not the string sent by rqBirth.
     */
    private long birthTime;
    private ImageView ivIcon, iv_touxiang;
    private View layout_height, layout_date, layout_sex;
    private JsonRequestProxy rq_update;
    private LinearLayout lay_right_text;
    private ImageView tv_left;
    /**
     * Main-looper handler that schedules mRunnable to hide the live weight label.
     */
    private Handler mHandler;
    /**
     * Patient received under KEY_PERSON_BFAT_INFO; onCreate dereferences it at once, so a caller
     * must always supply it.
     */
    private Person person;

    /**
     * Intent extra key under which callers pass the Serializable Person to this screen.
     */
    public static final String KEY_PERSON_BFAT_INFO = "key_person_bfat_info";


    /**
     * Hides the live weight label. realtimeData removes and reposts this task on each reading, so
     * the label disappears only after 500 ms with no new reading.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            tv_weight.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any view setup, because initData, iniInfo and the request methods all use
        // this patient.
        person = (Person) getIntent().getSerializableExtra(KEY_PERSON_BFAT_INFO);
        Log.i("O_O", "BFMeasureActivity person.getPersonIdNo()    " + person.getPersonIdNo());
        setContentView(R.layout.activity_body_fat);
        // initView must run before iniInfo and initData, because both write into the views it
        // looks up.
        initView();
        initData();
        // Created before celiang registers its realtimeData callback, which posts to this handler.
        mHandler = new Handler(getMainLooper());
        setListeners();
        // Must run before celiang, because celiang parses the height and age labels that this
        // fills.
        iniInfo();

        // On Android 6.0 and later, location is a runtime permission and is needed for Bluetooth
        // scanning. Missing permissions are requested here and the measurement waits for
        // onRequestPermissionsResult. On older versions celiang runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<String>();
            // 粗略定位权限
            if (checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            // 精确定位权限
            if (checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (!permissions.isEmpty()) {
                // 请求权限方法
                String[] permissionNames = permissions.toArray(new String[permissions.size()]);//将List转为数组
                // Request code 5 must match the case handled in onRequestPermissionsResult.
                requestPermissions(permissionNames, 5);
            } else {
                // Both permissions are already held; the helper is built now and started by
                // onStart, which runs after onCreate.
                celiang();
            }
        } else {
            celiang();
        }

    }

    /**
     * Writes defaults of 男, 28 and 175 and then replaces each with the patient's value. Whatever
     * ends up in tv_date and tv_height must be integer text, because celiang reads both with
     * Integer.parseInt; for example "175" becomes a height of 175 cm.
     */
    private void iniInfo() {
        tv_sex.setText("男");
        tv_date.setText("28");
        tv_height.setText("175");

        if (!StringUtil.isEmpty( person.getSex()))
            tv_sex.setText(person.getSex());
        // The age shown here comes from AgeUtil.getAge on the patient's birth date and is the
        // value the first helper is built with.
        if (!StringUtil.isEmpty( String.valueOf(AgeUtil.getAge( person.getDateOfBirth()))))
            tv_date.setText( String.valueOf(AgeUtil.getAge(person.getDateOfBirth())));
        if (!StringUtil.isEmpty( String.valueOf(person.getHeight())))
            tv_height.setText( String.valueOf(person.getHeight()));
    }

    /**
     * Fills the patient card: avatar with a default patient drawable as fallback, name, sex,
     * phone, address, and the age from AgeUtil.getAge followed by "岁".
     */
    private void initData() {
        if (person != null) {
            ImageLoader.displayImage(person.getPicPath(), iv_touxiang, ImageLoader.getCommon(R.drawable.ic_head_default_patient));
            tv_username.setText(person.getPersonName());
            tv_sex1.setText(person.getSex());
            tv_num.setText(person.getMobilephone());
            user_add.setText("住址: ");
            tv_address.setText(person.getAddress());
            tv_age.setText(AgeUtil.getAge(person.getDateOfBirth())+"岁");
        }
    }

    /**
     * Only request code 5 is handled here. A single denied permission shows a toast and closes the
     * screen. When every result is granted, the helper is built and started here, because onStart
     * already ran while the helper was still null.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        switch (requestCode) {
            case 5: {
                boolean getAllPermission = true;
                // An empty results array skips this loop and leaves getAllPermission true, so the
                // measurement goes ahead.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        //用户允许了改项权限
                        System.out.println("Permissions --> Permission Granted: " + permissions[i]);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        getAllPermission = false;
                        //用户禁止了改项权限
                        System.out.println("Permissions --> Permission Denied: " + permissions[i]);
                    }
                }
                if (getAllPermission) {
                    celiang();
                    helper.start();
                } else {
                    ToastFactory.showToast(getActivity(), "您未获取与蓝牙设备通讯的权限，请退出后重试");
                    finish();
                }
            }
            break;
            default:
                // Any other request code is passed to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Looks up the views and sends clicks on the height, birth-date and sex rows to onClick.
     */
    private void initView() {
        setTitle("体脂测量");
        setLeftImageButtonListener(finishActivity);
        layout_height=findViewById(R.id.layout_height);
        layout_date=findViewById(R.id.layout_date);
        layout_sex=findViewById(R.id.layout_sex);
        layout_height.setOnClickListener(this);
        layout_date.setOnClickListener(this);
        layout_sex.setOnClickListener(this);

        tv_height = (TextView) findViewById(R.id.tv_height);
        tv_left = (ImageView) findViewById(R.id.iv_top_left);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_date = (TextView) findViewById(R.id.tv_date);
        ivIcon = (ImageView) findViewById(R.id.ivIcon);
        iv_touxiang = (ImageView) findViewById(R.id.iv_touxiang);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_sex1 = (TextView) findViewById(R.id.tv_sex1);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_num = (TextView) findViewById(R.id.tv_num);
        user_add = (TextView) findViewById(R.id.user_add);
        tv_address = (TextView) findViewById(R.id.tv_address);

        tv_weight = (TextView) findViewById(R.id.tv_weight);

        // The body icon follows the logged-in user's sex in mUserManager, not the patient's;
        // chooseSex switches it later. getSex must return non-null because equals is called on it,
        // and any value other than "男" shows the female icon.
        Logger.e("initView", " getSex value " + mUserManager.getSex());
        if (mUserManager.getSex().equals("男")) {
            ivIcon.setBackgroundResource(R.drawable.male);
        } else {
            ivIcon.setBackgroundResource(R.drawable.female);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds a new helper from the current labels. The previous helper is stopped first, so only
     * one is active. The new one is initialised but not started; callers call start() themselves
     * or rely on onStart.
     */
    private void celiang() {
        if (helper != null) {
            helper.stop();
        }
        int i;
        // Only the exact text "男" gives 0; "女", an empty label or any other text gives 1.
        if ("男".equals(tv_sex.getText().toString()))
            i = 0;
        else i = 1;
        // Height and age come from the labels, not from the fields, so text that is not an integer
        // throws NumberFormatException here.
        height = Integer.parseInt(tv_height.getText().toString());
        sexInt = i;
        age = Integer.parseInt(tv_date.getText().toString());
        helper = new YoHealthBtScaleHelper(this, height, age, sexInt);
        // 设置接受的数据
        helper.setOnYoWeightListener(new YoHealthBtScaleHelper.OnYoWeightListener() {
            @Override
            public void stableData(int devicetype, int state, float weight, float bmi, float fatPercentage,
                                   float musclePercentage, float waterPercentage, float boneMass,
                                   float visceralFatPercentage, int bodyAge, int BMR) {
                // The scale is stopped before leaving, so no further readings reach a screen that
                // is finishing.
                helper.stop();
                // BMI is recomputed from the label height and the reported weight instead of using
                // the scale's bmi argument. For example, 70 kg at "175" gives 1.75 m and 70 / 1.75
                // / 1.75 ≈ 22.86.
                float height_m = Integer.parseInt(tv_height.getText().toString()) * 1.0f / 100.00f;
                float w = weight;
                float b = w / height_m / height_m;
                Logger.e("weight " + weight
                        + " bmi " + b
                        + " fatPer " + fatPercentage + " musPer " + musclePercentage
                        + " waterPer " + waterPercentage + " boneMass " + boneMass
                        + " visceralFatPercentage " + visceralFatPercentage
                        + "bodyAge " + bodyAge + " BMR " + BMR
                );

                // Every value goes to the result screen as a string extra, together with the
                // patient under "key_person_addbfat_info".
                Intent in = new Intent(BFMeasureActivity.this, AddBFDataActivity.class);
                in.putExtra("key_person_addbfat_info", person);
                in.putExtra("gender", tv_sex.getText().toString());
                in.putExtra("height", tv_height.getText().toString());
                in.putExtra("weight", String.valueOf(weight));
                in.putExtra("bmi", String.valueOf(b));

                in.putExtra("fatPercentage", String.valueOf(fatPercentage));
                in.putExtra("musclePercentage", String.valueOf(musclePercentage));
                in.putExtra("waterPercentage", String.valueOf(waterPercentage));
                in.putExtra("boneMass", String.valueOf(boneMass));
                in.putExtra("visceralFatPercentage", String.valueOf(visceralFatPercentage));
                in.putExtra("bodyAge", String.valueOf(bodyAge));
                in.putExtra("BMR", String.valueOf(BMR));

                startActivity(in);
                // Finishing removes this screen, so going back from the result screen skips it.
                finish();
            }

            @Override
            public void realtimeData(int devicetype, float weight) {
                // 实时数据
                Log.e("realtimeData", devicetype + "        " + weight);
                // Shows the latest live weight, such as "63.4kg". Readings at 0, 300 and 600 ms
                // keep the label visible until about 1100 ms.
                tv_weight.setVisibility(View.VISIBLE);
                tv_weight.setText(weight + "kg");
                // Removing the pending hide before posting keeps at most one hide task queued.
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, 500);
            }

            @Override
            public void error(String msg) {
                // 错误信息
                Log.e("error", msg);
            }

            @Override
            public void getFactory(String msg) {
                Log.e("error", msg);
            }
        });
        // The listener is attached before init; starting is left to the caller.
        helper.init();
    }

    private void setListeners() {
        tv_left.setOnClickListener(this);
    }

    @Override
    protected void onStop() {
        // Stops the scale while the screen is hidden; onStart starts the same helper again.
        super.onStop();
        if (helper != null) {
            helper.stop();
        }
    }

    @Override
    protected void onStart() {
        // On a first launch with permissions already held, this is the call that starts the helper
        // built in onCreate.
        super.onStart();
        if (helper != null) {
            helper.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopped again in case onStop did not run first; a null helper means no measurement ever
        // began.
        if (helper != null) {
            helper.stop();
        }
    }

    @Override
    public void onClick(View v) {
        // Routes clicks from the back arrow and the three profile rows; any other view is ignored.
        switch (v.getId()) {

            case R.id.iv_top_left:
                onBackPressed();
                break;

            case R.id.layout_height:
                chooseHeight();
                break;

            case R.id.layout_date:
                chooseDate();
                break;

            case R.id.layout_sex:
                chooseSex();
                break;

            default:
                break;
        }
    }

    /**
     * Opens the height picker at the bottom of the root layout and dims the window to alpha 0.5.
     * The picker starts from mUserManager.getHeight(), not from the label. Confirming writes the
     * chosen number into tv_height and rebuilds the helper from it.
     */
    private void chooseHeight() {
        final HeightNumberPickerPopWindow mPopWindow = new HeightNumberPickerPopWindow(getActivity(),
                mUserManager.getHeight());
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        mPopWindow.showAtLocation((View) findViewById(R.id.lay_root),
                Gravity.BOTTOM, 0, 0);
        // Restores full opacity however the popup closes, including a tap outside it.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp2 = getWindow().getAttributes();
                lp2.alpha = 1.0f;
                getWindow().setAttributes(lp2);
            }
        });
        mPopWindow.setCallBack(new HeightNumberPickerPopWindow.Callback() {
            @Override
            public void yes() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
                mPopWindow.dismiss();
                HeightNumberPickerPopWindow.NumberPickBean bean = mPopWindow.getNumber();
                // This local shadows the height field; the field is updated inside celiang, which
                // parses the label that is written next.
                int height = bean.number;
                Logger.e("xyz heigth", " height value " + height);
                tv_height.setText(String.valueOf(height));
                celiang();
                // celiang does not start the helper, so it is started here for the new height.
                helper.start();
            }

            @Override
            public void cancel() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
                mPopWindow.dismiss();
            }
        });
    }

    /**
     * Handles the reply to rqHeight's post. Only onResponseSuccess and onResponseError act;
     * onResponseLocal and onResult do nothing.
     */
    JsonRequestProxy.JsonResponseListener heightUpdate = new JsonRequestProxy.JsonResponseListener() {
        @Override
        public void onResponseSuccess(String response) {
            heightResponse(response);
        }

        @Override
        public void onResponseLocal(String response) {

        }

        @Override
        public void onResponseError(String erroMessage) {
            hideProgressDialog();
            ToastFactory.showToast(getActivity(), erroMessage);
        }

        private void heightResponse(String response) {
            hideProgressDialog();
            // JsonUtil.getSuccess gives null for a failed reply, which leads to the failure toast
            // in the else branch.
            JSONObject jo = JsonUtil.getSuccess(getActivity(), response);
            if (jo != null) {
                ToastFactory.showToast(getActivity(), "更新成功");
                // Uses the height field that rqHeight set before sending, and saves it as the
                // user's height.
                mUserManager.setHeight(height);
                tv_height.setText(String.valueOf(height));
                if (helper != null) {
                    helper.stop();
                }
                // Built from the height, age and sexInt fields rather than from re-parsed labels,
                // so age and sexInt must already hold valid values from an earlier celiang.
                helper = new YoHealthBtScaleHelper(BFMeasureActivity.this,
                        height,// 身高
                        age,// 年龄
                        sexInt);// 性别
                helper.setOnYoWeightListener(new YoHealthBtScaleHelper.OnYoWeightListener() {
                    @Override
                    public void stableData(int devicetype, int state, float weight, float bmi, float fatPercentage,
                                           float musclePercentage, float waterPercentage, float boneMass,
                                           float visceralFatPercentage, int bodyAge, int BMR) {
                        // The scale is stopped before moving to the result screen.
                        helper.stop();

                        float height_m = Integer.parseInt(tv_height.getText().toString()) * 1.0f / 100.00f;
                        float w = weight;
                        float b = w / height_m / height_m;
                        Logger.e("weight " + weight
                                + " bmi " + b
                                + " fatPer " + fatPercentage + " musPer " + musclePercentage
                                + " waterPer " + waterPercentage + " boneMass " + boneMass
                                + " visceralFatPercentage " + visceralFatPercentage
                                + "bodyAge " + bodyAge + " BMR " + BMR
                        );
                        Intent in = new Intent(BFMeasureActivity.this, AddBFDataActivity.class);

                        in.putExtra("gender", tv_sex.getText().toString());
                        in.putExtra("weight", String.valueOf(weight));
                        in.putExtra("bmi", String.valueOf(b));
                        in.putExtra("height", tv_height.getText().toString());
                        in.putExtra("fatPercentage", String.valueOf(fatPercentage));
                        in.putExtra("musclePercentage", String.valueOf(musclePercentage));
                        in.putExtra("waterPercentage", String.valueOf(waterPercentage));
                        in.putExtra("boneMass", String.valueOf(boneMass));
                        in.putExtra("visceralFatPercentage", String.valueOf(visceralFatPercentage));
                        in.putExtra("bodyAge", String.valueOf(bodyAge));
                        in.putExtra("BMR", String.valueOf(BMR));

                        startActivity(in);
                        finish();
                    }

                    // Live readings are only logged here; the live weight label is updated only by
                    // the listener built in celiang.
                    @Override
                    public void realtimeData(int devicetype, float weight) {
                        // 实时数据
                        Log.e("realtimeData", devicetype + "        " + weight);
                    }

                    @Override
                    public void error(String msg) {
                        // 错误信息
                        Log.e("error", msg);
                    }

                    @Override
                    public void getFactory(String msg) {
                        Log.e("error", msg);
                    }
                });
                helper.init();
                helper.start();
            } else {
                ToastFactory.showToast(getActivity(), "更新失败");
            }
        }

        @Override
        public void onResult(String response) {

        }
    };

    /**
     * Saves the height in the field for heightResponse, shows a progress dialog, and posts it on
     * the shared rq_update proxy. The proxy's pending request is cancelled before its listener is
     * swapped, so only one profile update is in flight at a time. The patient id is sent when the
     * current user is the main user; otherwise the current user's family id is sent.
     */
    private void rqHeight(int height) {
        if (rq_update == null) {
        }
        this.height = height;
        showProgressDialog();
        rq_update.cancel();
        rq_update.setJsonResponseListener(heightUpdate);
        HashMap<String, String> maps = new HashMap<String, String>();
        if (mUserManager.isCurrentUserMain()) {
            maps.put("personIdNo",""+ person.getPersonIdNo());
        } else {
            maps.put("familyIdNo", ""+mUserManager.getCurrentUser().getFamilyIdNo());
        }
        maps.put("height", "" + height);
        rq_update.post(maps);
    }

    /**
     * Opens the sex picker and dims the window. A code of 1 selects 男 and 2 selects 女, and both
     * also switch the body icon. Any other code leaves the label and icon as they were, but the
     * helper is still rebuilt and started.
     */
    private void chooseSex() {
        SexPickerPopWindow mPopWindow = new SexPickerPopWindow(getActivity());
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        mPopWindow.showAtLocation((View) findViewById(R.id.lay_root), Gravity.BOTTOM, 0, 0);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp2 = getWindow().getAttributes();
                lp2.alpha = 1.0f;
                getWindow().setAttributes(lp2);
            }
        });
        mPopWindow.setCallBack(new SexPickerPopWindow.Callback() {
            @Override
            public void chooseSex(int sex) {
                if (1 == sex) {
                    tv_sex.setText("男");
                    ivIcon.setBackgroundResource(R.drawable.male);
                } else if (2 == sex) {
                    tv_sex.setText("女");
                    ivIcon.setBackgroundResource(R.drawable.female);
                }
                // Rebuilds the helper with the new sexInt that celiang derives from the label.
                celiang();
                helper.start();
            }
        });
    }

    /**
     * Handles the reply to rqSex. Unlike heightUpdate, this listener does its work in onResult,
     * and onResponseSuccess does nothing.
     */
    JsonRequestProxy.JsonResponseListener sexUpdate = new JsonRequestProxy.JsonResponseListener() {
        @Override
        public void onResult(String response) {
            sexResponse(response);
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

        private void sexResponse(String response) {
            hideProgressDialog();
            JSONObject jo = JsonUtil.getSuccess(getActivity(), response);
            if (jo != null) {

                // Saves the sex text that rqSex kept and then reads it back; a null or empty
                // stored value falls back to "男".
                mUserManager.setSex(sex);
                String showSex = "男";

                if (!BaseActivity.isNull(mUserManager.getSex())) {
                    showSex = mUserManager.getSex();
                }
                tv_sex.setText(showSex);
                // Keeps sexInt in step with the label, because the new helper is built from the
                // fields and not through celiang.
                if ("男".equals(showSex))
                    sexInt = 0;
                else sexInt = 1;
                if (helper != null) {
                    helper.stop();
                }
                helper = new YoHealthBtScaleHelper(BFMeasureActivity.this,
                        height,// 身高
                        age,// 年龄
                        sexInt);// 性别
                helper.setOnYoWeightListener(new YoHealthBtScaleHelper.OnYoWeightListener() {
                    @Override
                    public void stableData(int devicetype, int state, float weight, float bmi, float fatPercentage,
                                           float musclePercentage, float waterPercentage, float boneMass,
                                           float visceralFatPercentage, int bodyAge, int BMR) {

                        float height_m = Integer.parseInt(tv_height.getText().toString()) * 1.0f / 100.00f;
                        float w = weight;
                        float b = w / height_m / height_m;
                        Logger.e("weight " + weight
                                + " bmi " + b
                                + " fatPer " + fatPercentage + " musPer " + musclePercentage
                                + " waterPer " + waterPercentage + " boneMass " + boneMass
                                + " visceralFatPercentage " + visceralFatPercentage
                                + "bodyAge " + bodyAge + " BMR " + BMR
                        );
                        Intent in = new Intent(BFMeasureActivity.this, AddBFDataActivity.class);

                        in.putExtra("gender", tv_sex.getText().toString());
                        in.putExtra("height", tv_height.getText().toString());
                        in.putExtra("weight", String.valueOf(weight));
                        in.putExtra("bmi", String.valueOf(b));

                        in.putExtra("fatPercentage", String.valueOf(fatPercentage));
                        in.putExtra("musclePercentage", String.valueOf(musclePercentage));
                        in.putExtra("waterPercentage", String.valueOf(waterPercentage));
                        in.putExtra("boneMass", String.valueOf(boneMass));
                        in.putExtra("visceralFatPercentage", String.valueOf(visceralFatPercentage));
                        in.putExtra("bodyAge", String.valueOf(bodyAge));
                        in.putExtra("BMR", String.valueOf(BMR));

                        startActivity(in);
                        finish();
                    }

                    @Override
                    public void realtimeData(int devicetype, float weight) {
                        // 实时数据
                        Log.e("realtimeData", devicetype + "        " + weight);
                    }

                    @Override
                    public void error(String msg) {
                        // 错误信息
                        Log.e("error", msg);
                    }

                    @Override
                    public void getFactory(String msg) {
                        Log.e("error", msg);
                    }
                });
                helper.init();
                helper.start();
                // The success toast is shown only after the new helper has been started.
                ToastFactory.showToast(getActivity(), "更新成功");
            } else {
                ToastFactory.showToast(getActivity(), "更新失败");
            }
        }
    };

    /**
     * Saves the sex text for sexResponse and posts it on the shared proxy. The same id rule as
     * rqHeight applies: the patient id for the main user, otherwise the current user's family id.
     */
    private void rqSex(String sex) {
        this.sex = sex;
        showProgressDialog();
        rq_update.cancel();
        rq_update.setJsonResponseListener(sexUpdate);
        HashMap<String, String> maps = new HashMap<String, String>();
        if (mUserManager.isCurrentUserMain()) {
            maps.put("personIdNo", ""+person.getPersonIdNo());
        } else {
            maps.put("familyIdNo", ""+mUserManager.getCurrentUser().getFamilyIdNo());
        }
        maps.put("sex", sex);
        rq_update.post(maps);
    }

    /**
     * Handles the reply to rqBirth. Its work happens in onResult, through a private method that is
     * also named sexResponse.
     */
    JsonRequestProxy.JsonResponseListener birthUpdate = new JsonRequestProxy.JsonResponseListener() {
        @Override
        public void onResult(String response) {
            sexResponse(response);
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

        private void sexResponse(String response) {
            hideProgressDialog();
            JSONObject jo = JsonUtil.getSuccess(getActivity(), response);
            if (jo != null) {

                // Saves birthTime as a string of epoch milliseconds, so the later Long.parseLong
                // on the stored value and chooseDate's parsing both work.
                mUserManager.setDateOfBirth(String.valueOf(birthTime));
                // 18 is used when no birth time is stored. Age counts whole years, so someone born
                // late in one year and measured early in the next counts as 0.
                int age = 18;
                String dateOfBirth = mUserManager.getDateOfBirth();
                if (!BaseActivity.isNull(dateOfBirth)) {
                    age = AgeUtil.getYears(Long.parseLong(dateOfBirth));
                }
                // The local age shadows the field, so the field is assigned explicitly for later
                // helpers and handlers.
                BFMeasureActivity.this.age = age;
                tv_date.setText(String.valueOf(age));
                if (helper != null) {
                    helper.stop();
                }
                // Built with the local age just computed and with the height and sexInt fields.
                helper = new YoHealthBtScaleHelper(BFMeasureActivity.this,
                        height,// 身高
                        age,// 年龄
                        sexInt);// 性别
                helper.setOnYoWeightListener(new YoHealthBtScaleHelper.OnYoWeightListener() {
                    @Override
                    public void stableData(int devicetype, int state, float weight, float bmi, float fatPercentage,
                                           float musclePercentage, float waterPercentage, float boneMass,
                                           float visceralFatPercentage, int bodyAge, int BMR) {
                        float height_m = Integer.parseInt(tv_height.getText().toString()) * 1.0f / 100.00f;
                        float w = weight;
                        float b = w / height_m / height_m;
                        Logger.e("weight " + weight
                                + " bmi " + b
                                + " fatPer " + fatPercentage + " musPer " + musclePercentage
                                + " waterPer " + waterPercentage + " boneMass " + boneMass
                                + " visceralFatPercentage " + visceralFatPercentage
                                + "bodyAge " + bodyAge + " BMR " + BMR
                        );
                        Intent in = new Intent(BFMeasureActivity.this, AddBFDataActivity.class);

                        in.putExtra("gender", tv_sex.getText().toString());
                        in.putExtra("height", tv_height.getText().toString());
                        in.putExtra("weight", String.valueOf(weight));
                        in.putExtra("bmi", String.valueOf(b));

                        in.putExtra("fatPercentage", String.valueOf(fatPercentage));
                        in.putExtra("musclePercentage", String.valueOf(musclePercentage));
                        in.putExtra("waterPercentage", String.valueOf(waterPercentage));
                        in.putExtra("boneMass", String.valueOf(boneMass));
                        in.putExtra("visceralFatPercentage", String.valueOf(visceralFatPercentage));
                        in.putExtra("bodyAge", String.valueOf(bodyAge));
                        in.putExtra("BMR", String.valueOf(BMR));

                        startActivity(in);
                        finish();
                    }

                    @Override
                    public void realtimeData(int devicetype, float weight) {
                        // 实时数据
                        Log.e("realtimeData", devicetype + "        " + weight);
                    }

                    @Override
                    public void error(String msg) {
                        // 错误信息
                        Log.e("error", msg);
                    }

                    @Override
                    public void getFactory(String msg) {
                        Log.e("error", msg);
                    }
                });
                helper.init();
                helper.start();
                ToastFactory.showToast(getActivity(), "更新成功");
            } else {
                ToastFactory.showToast(getActivity(), "更新失败");
            }
        }
    };

    /**
     * Posts a birth date on the shared proxy, cancelling any pending update first. The reply
     * handler stores birthTime rather than this argument, so birthTime must hold the same date
     * before this is called.
     */
    private void rqBirth(String dateOfBirth) {
        showProgressDialog();
        rq_update.cancel();
        rq_update.setJsonResponseListener(birthUpdate);
        HashMap<String, String> maps = new HashMap<String, String>();
        if (mUserManager.isCurrentUserMain()) {
            maps.put("personIdNo", ""+person.getPersonIdNo());
        } else {
            maps.put("familyIdNo", ""+mUserManager.getCurrentUser().getFamilyIdNo());
        }
        maps.put("dateOfBirth", dateOfBirth);
        rq_update.post(maps);
    }

    /**
     * Opens a date picker that starts on the stored birth date, or on today when none is stored.
     * Confirming sets birthTime, recomputes the age shown in tv_date, and rebuilds and starts the
     * helper.
     */
    private void chooseDate() {
        String birth = mUserManager.getDateOfBirth();

        Logger.e("dev1", "chooseDate== " + mUserManager.getDateOfBirth());
        Calendar cal = Calendar.getInstance();
        if (!StringUtil.isEmpty(birth)) {
            // The stored birth date is epoch milliseconds as text; any other text makes parseLong
            // throw.
            long date = Long.parseLong(birth);
            cal.setTime(new Date(date));
        }

        int year = cal.get(Calendar.YEAR);
        // Calendar months start at 0, so 1 is added to get the calendar month.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);

        String sMonth = month < 10 ? "0" + month : "" + month;
        String sDay = day < 10 ? "0" + day : "" + day;

        // Builds yyyyMMdd with zero padding; for example 7 March 1990 gives "19900307".
        String birthDate = year + sMonth + sDay;

        final DatePickerPopWindow2 mPopWindow = new DatePickerPopWindow2(getActivity(), birthDate, 100, 0);

        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        mPopWindow.showAtLocation((View) findViewById(R.id.lay_root),
                Gravity.BOTTOM, 0, 0);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp2 = getWindow().getAttributes();
                lp2.alpha = 1.0f;
                getWindow().setAttributes(lp2);
            }
        });
        // Both buttons restore full opacity and dismiss the popup themselves, in addition to the
        // dismiss listener above.
        mPopWindow.setCallBack(new DatePickerPopWindow2.Callback() {
            @Override
            public void yes() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
                mPopWindow.dismiss();
                DatePickerPopWindow2.DatePickBean dateBean = mPopWindow.getCurrentTime();

                // The chosen date converted to epoch milliseconds, the same unit as the stored
                // birth date.
                long time = dateBean.getTime().getTime();

                birthTime = time;

                // Age counts whole years, so one is taken off until this year's birthday arrives.
                // The result goes into the age label, which celiang then parses.
                age = AgeUtil.getYears(birthTime);
                tv_date.setText(String.valueOf(age));
                celiang();
                // celiang only builds the helper, so it is started here with the new age.
                helper.start();
            }

            @Override
            public void cancel() {
                // Cancelling only restores the window; the labels, fields and running helper stay
                // as they were.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
                mPopWindow.dismiss();
            }
        });
    }
}
