/*
 * Shows one team doctor's full profile from the DoctorBean passed in the launching intent.
 * onCreate reads the doctor and a separate department string from the intent, binds the views,
 * hooks the back button and then fills the fields. No request is made, so the screen shows only
 * what the intent carried.
 */
package com.hk1949.doctor.ui.activity.my;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk1949.doctor.R;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.bean.DoctorBean;
import com.hk1949.doctor.ui.activity.NewBaseActivity;
import com.hk1949.doctor.ui.view.CommonTitle;
import com.hk1949.doctor.utils.ImageLoader;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.doctor.widget.CircleImageView;

/**
 * 我的团队 -- 团队医生详细信息
 */
public class MyTeamDetailInfoActivity extends NewBaseActivity {


    @BindView(R.id.ct_title)
    CommonTitle ctTitle;
    @BindView(R.id.iv_image)
    CircleImageView ivImage;
    @BindView(R.id.tv_doctor_name)
    TextView tvDoctorName;
    @BindView(R.id.tv_technical_title)
    TextView tvTechnicalTitle;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_hospital)
    TextView tvHospital;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;
    @BindView(R.id.tv_cure)
    TextView tvCure;

    private DoctorBean doctor;
    /**
     * The department text comes from its own "deptValue" string extra, not from the doctor's
     * department info.
     */
    private String deptValue;

    public static final String KEY_DOCTOR = "key_doctor";

    @Override
    protected void initView() {

    }

    /**
     * Needs both doctor and the bound views, so it may run only after onCreate has read the intent
     * and called ButterKnife.bind.
     */
    @Override
    protected void initValue() {

        ImageLoader.displayImage(doctor.getPicPath(), ivImage, ImageLoader.getCommon(R.drawable.default_wode_touxiang));
        tvDoctorName.setText(doctor.getPersonName());
        tvMobile.setText(doctor.getMobilephone());
        tvHospital.setText(doctor.getHospitalBasicInfo().getHospitalName());
        tvDepartment.setText(deptValue);
        tvTechnicalTitle.setText(doctor.getTechnicalTitle());
        // An empty introduction shows a placeholder text instead of a blank field.
        if (StringUtil.isNull(doctor.getSelfIntroduction())) {
            tvIntroduce.setText("暂无简介");
        } else {
            tvIntroduce.setText(doctor.getSelfIntroduction());
        }
        // The speciality field uses the same placeholder rule with its own text.
        if (StringUtil.isNull(doctor.getSpeciality())) {
            tvCure.setText("暂无介绍");
        } else {
            tvCure.setText(doctor.getSpeciality());
        }
    }

    @Override
    protected void initEvent() {

        ctTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
    }

    @Override
    protected void initRequest() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The doctor is read before setContentView, but it is used only later, in initValue.
        doctor = (DoctorBean) getIntent().getSerializableExtra(KEY_DOCTOR);
        deptValue = getIntent().getStringExtra("deptValue");
        Logger.e("dev coming detailActivity", " deptValue " + deptValue);
        setContentView(R.layout.activity_my_team_detail_info);
        ButterKnife.bind(this);

        // The back button is hooked first, and then initValue fills the views from the intent
        // data.
        initEvent();
        initValue();
    }
}
