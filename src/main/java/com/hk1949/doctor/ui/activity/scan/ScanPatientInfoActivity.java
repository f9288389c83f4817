/*
 * Shows a scanned patient, fetched by an id passed in the launch intent, and lets the doctor save
 * a free order for that patient. onCreate checks the id first; without it the screen shows a toast
 * and closes. With it, views, listeners and both request proxies are set up, then the patient
 * request is posted, and its result stores the patient in mPatient and fills the views. The Sure
 * button posts the save request only once mPatient is set, and the valid-date row opens a date
 * picker that rewrites the shown valid date.
 */
package com.hk1949.doctor.ui.activity.scan;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hk1949.doctor.R;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.business.params.PersonParamCreator;
import com.hk1949.doctor.business.params.PrivateOrderParamCreator;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.model.Person;
import com.hk1949.doctor.network.http.url.PersonUrl;
import com.hk1949.doctor.network.http.url.PrivateOrderUrl;
import com.hk1949.doctor.ui.activity.NewBaseActivity;
import com.hk1949.doctor.ui.view.CommonTitle;
import com.hk1949.doctor.utils.DateUtil;
import com.hk1949.doctor.utils.ImageLoader;
import com.hk1949.doctor.widget.MyDatePickerDialog;
import com.hk1949.request.JsonRequestProxy;

import java.util.Calendar;
import java.util.Date;

public class ScanPatientInfoActivity extends NewBaseActivity {
    /**
     * Intent extra key the caller must set to the patient id string; an absent or empty value
     * makes the screen close at once.
     */
    public static final String KEY_PATIENT_ID = "key_patient_id";

    private CommonTitle mCtTitle;
    private RelativeLayout mRlBaseInfo;
    private RelativeLayout mRlExtraInfo;
    private RelativeLayout mRlValidDate;
    private Button mBtnSure;

    private ImageView mIvHead;
    private TextView mTvUserName;
    private TextView mTvAccount;
    private TextView mTvName;
    private TextView mTvGender;
    private TextView mTvBirthday;
    private TextView mTvHeight;
    private TextView mTvValidDate;

    private String mPatientId;

    private JsonRequestProxy mRqPatient;
    private JsonRequestProxy mRqSaveFreeOrder;

    /**
     * Patient parsed from the last successful patient request; it is null until then, and while it
     * is null the Sure button does nothing.
     */
    private Person mPatient;

    @Override
    protected boolean getAndVerifyLaunchParams() {
        // The base result is ignored; only a non-empty patient id decides whether the launch is
        // valid.
        super.getAndVerifyLaunchParams();

        Intent intent = getIntent();
        mPatientId = intent.getStringExtra(KEY_PATIENT_ID);
        return !TextUtils.isEmpty(mPatientId);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_patient_info);

        // initRequest must run before rqPatient, because rqPatient uses mRqPatient, which is only
        // created there.
        if (getAndVerifyLaunchParams()) {
            initView();
            initValue();
            initEvent();
            initRequest();
            rqPatient();
        } else {
            Toast.makeText(this, "启动参数缺失，没有患者id", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void initView() {
        mCtTitle = (CommonTitle) findViewById(R.id.ct_title);
        mRlBaseInfo = (RelativeLayout) findViewById(R.id.rl_base_info);
        mRlExtraInfo = (RelativeLayout) findViewById(R.id.rl_extra_info);
        mRlValidDate = (RelativeLayout) findViewById(R.id.layout_valid_date);
        mBtnSure = (Button) findViewById(R.id.btn_sure);

        mIvHead = (ImageView) findViewById(R.id.iv_head);
        mTvUserName = (TextView) findViewById(R.id.tv_user_name);
        mTvAccount = (TextView) findViewById(R.id.tv_account);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvGender = (TextView) findViewById(R.id.tv_gender);
        mTvBirthday = (TextView) findViewById(R.id.tv_birthday);
        mTvHeight = (TextView) findViewById(R.id.tv_height);
        mTvValidDate = (TextView) findViewById(R.id.tv_valid_date);
    }

    @Override
    protected void initValue() {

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
        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rqSaveFreeOrder();
            }
        });
        mRlValidDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseValidDate();
            }
        });
    }

    @Override
    protected void initRequest() {
        // The token and patient id are passed to the URL builder; the body posted in rqPatient is
        // built with no arguments.
        mRqPatient = new JsonRequestProxy(this, PersonUrl.getPersonById(
                mUserManager.getToken(), mPatientId));
        mRqPatient.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String msg) {
                // Every callback hides the progress dialog shown before the post, so it closes
                // whichever path the response takes.
                hideProgressDialog();
            }

            @Override
            public void onResponseError(String msg) {
                hideProgressDialog();
                // When StringUtil.isNull reports the message as null, the generic network retry
                // text is shown instead.
                ToastFactory.showToast(ScanPatientInfoActivity.this,
                        (StringUtil.isNull(msg) ? "网络不好，请重试!" : msg));
            }

            @Override
            public void onResponseLocal(String msg) {
                hideProgressDialog();
            }

            @Override
            public void onResult(String res) {
                hideProgressDialog();
                // Calling equals on the literal makes a missing result field yield false rather
                // than throw; any result other than success leaves mPatient null and the fields
                // empty, with no message.
                boolean isSuccess = "success".equals(mDataParser.getValue(res, "result", String.class));
                if(isSuccess){
                    // The data field is read back as a string and then parsed a second time into a
                    // Person.
                    String arrStr = mDataParser.getValue(res, "data", String.class);
                    mPatient = mDataParser.parseObject(arrStr, Person.class);
                    showPatientInfo(mPatient);
                }
            }
        });
        mRqSaveFreeOrder = new JsonRequestProxy(this, PrivateOrderUrl.saveFreeOrder(
                mUserManager.getToken()));
        mRqSaveFreeOrder.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String msg) {
                hideProgressDialog();
            }

            @Override
            public void onResponseError(String msg) {
                hideProgressDialog();
                ToastFactory.showToast(ScanPatientInfoActivity.this,
                        (StringUtil.isNull(msg) ? "网络不好，请重试!" : msg));
            }

            @Override
            public void onResponseLocal(String msg) {
                hideProgressDialog();
            }

            @Override
            public void onResult(String res) {
                hideProgressDialog();

                // This handler does not check the result field: it shows the server's message text
                // and closes the screen for any parsed response.
                ToastFactory.showToast(ScanPatientInfoActivity.this,
                        mDataParser.getValue(res, "message", String.class));
                finish();
            }
        });
    }

    private void rqPatient() {
        showProgressDialog("加载中...");
        // The same proxy object is reused for every call and is cancelled before each post.
        mRqPatient.cancel();
        mRqPatient.post(mDataParser.toDataStr(PersonParamCreator.createGetByIdParams()));
    }

    private void rqSaveFreeOrder() {
        // Catches taps made before the patient has loaded or after the load failed; such taps are
        // ignored without feedback.
        if (mPatient == null) {
            return;
        }
        showProgressDialog("加载中...");
        mRqSaveFreeOrder.cancel();
        // The order combines the patient's id with hospital, department, doctor and name values
        // from the signed-in user; both ids are turned into text with String.valueOf.
        mRqSaveFreeOrder.post(mDataParser.toDataStr(PrivateOrderParamCreator.createSaveFreeOrderParams(
                String.valueOf(mPatient.getPersonIdNo()), String.valueOf(mUserManager.getHospitalIdNo()),
                mUserManager.getHospitalName(), mUserManager.getDepCode(), mUserManager.getDoctorIdNo(),
                mUserManager.getPersonName())));
    }

    private void showPatientInfo(Person patient) {
        // A null patient leaves every field unchanged and skips setting the valid date.
        if (patient != null) {
            //头像
            ImageLoader.displayImage(patient.getPicPath(), mIvHead, ImageLoader.getCommon(
                    R.drawable.ic_head_default_patient,
                    R.drawable.ic_head_default_patient,
                    R.drawable.ic_head_default_patient));
            //昵称
            mTvUserName.setText(patient.getPersonName());
            //账号（手机号）
            mTvAccount.setText("账号:" + patient.getMobilephone());
            //姓名
            mTvName.setText(patient.getPersonName());
            //性别
            mTvGender.setText(patient.getSex());
            //生日
            mTvBirthday.setText(DateUtil.getFormatDate(patient.getDateOfBirth(),
                    "yyyy-MM-dd"));
            //身高
            mTvHeight.setText(patient.getHeight() + "cm");

            // The valid date is reset to one month ahead each time patient data is shown,
            // replacing any date picked earlier.
            displayToEndTime();
        }
    }

    /**
     * 显示有效日期
     * 当前日期加一个月
     */
    private void displayToEndTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Calendar clamps the day when the next month is shorter, so the 31st of a month followed
        // by a 30-day month becomes the 30th.
        calendar.add(Calendar.MONTH, 1);
        mTvValidDate.setText(DateUtil.getFormatDate(calendar.getTime().getTime(), "yyyy-MM-dd"));
    }

    /**
     * 选择有效期日期
     */
    private void chooseValidDate(){
        // The picker always opens at today's date, not at the valid date shown; today's yyyy-MM-dd
        // text is passed with the patterns yyyy-MM-dd and yyyyMMdd to build the string the dialog
        // takes.
        String selectDate = DateUtil.getFormatDate(getTodayDate(), "yyyy-MM-dd", "yyyyMMdd");
        final MyDatePickerDialog datePickerDialog = new MyDatePickerDialog(
                getActivity(), R.style.dialog_warn, selectDate);
        datePickerDialog.setOnDataChangedListener(new MyDatePickerDialog.OnDataChangedListener() {
            @Override
            public void onDataChanged(int year, int month, int day) {
                // The callback's year, month and day arguments are unused; the date is read back
                // from the dialog with getCurrentTime instead.
                MyDatePickerDialog.DatePickBean pickDate = datePickerDialog.getCurrentTime();
                displayBirthDate(DateUtil.getFormatDate(pickDate.getTime().getTime(), "yyyy-MM-dd"));
            }
        });
        datePickerDialog.show();
    }

    /**
     * 显示有效期
     */
    private void displayBirthDate(String birthDate){

        // The picked date is kept only in this label's text.
        mTvValidDate.setText(birthDate);
    }

    /**
     * 获取今天的日期
     * @return  yyyy-MM-dd
     */
    private String getTodayDate() {
        // Formats the current system time, so the result follows the device clock.
        return DateUtil.getFormatDate(System.currentTimeMillis(),
                "yyyy-MM-dd");
    }
}
