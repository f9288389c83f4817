/*
 * Shows a read-only summary of one private-doctor order passed in the launching Intent: the served
 * person's avatar, name, sex and age, the service end date, the charge, and the service period,
 * name, fee and description. onCreate checks the order extra before any init step and finishes
 * with a toast when it is missing, so initValue can rely on order being set.
 */
package com.hk1949.doctor.mysign.device;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hk1949.doctor.R;
import com.hk1949.doctor.bean.PrivateDoctorOrderBean;
import com.hk1949.doctor.model.DoctorService;
import com.hk1949.doctor.model.Person;
import com.hk1949.doctor.ui.activity.NewBaseActivity;
import com.hk1949.doctor.ui.view.CommonTitle;
import com.hk1949.doctor.utils.AgeUtil;
import com.hk1949.doctor.utils.DateUtil;
import com.hk1949.doctor.utils.ImageLoader;
import com.hk1949.doctor.utils.NumberUtil;
import com.hk1949.doctor.utils.StringUtil;

public class PersonServiceActivity extends NewBaseActivity {

    private CommonTitle commonTitle;
    private TextView tvName;
    private TextView tvOtherInfo;
    private TextView tvServiceDate;
    private TextView tvPrice;
    private TextView tvServicePeriod;
    private TextView tvServiceName;
    private TextView tvServiceDescribe;
    private TextView tvServiceFee;
    private ImageView ivIcon;
    private PrivateDoctorOrderBean order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_person_service);
        // getAndVerifyLaunchParams also stores the order that initValue reads, so it must run
        // first.
        if (getAndVerifyLaunchParams()) {
            initView();
            initValue();
            initEvent();
            initRequest();
        } else {
            Toast.makeText(getActivity(), "启动参数缺失", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    @Override
    protected boolean getAndVerifyLaunchParams() {
        order = (PrivateDoctorOrderBean) getIntent().getSerializableExtra("key_private_order");
        return order != null;
    }

    @Override
    protected void initView() {
        commonTitle = (CommonTitle) findViewById(R.id.ct_title);
        ivIcon = (ImageView) findViewById(R.id.iv_Icon);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvOtherInfo = (TextView) findViewById(R.id.tv_other_info);
        tvPrice = (TextView) findViewById(R.id.tv_per_price);
        tvServiceDate = (TextView) findViewById(R.id.tv_service_date);
        tvServicePeriod = (TextView) findViewById(R.id.tv_service_period);
        tvServiceName = (TextView) findViewById(R.id.tv_service_name);
        tvServiceDescribe = (TextView) findViewById(R.id.tv_service_describe);
        tvServiceFee = (TextView) findViewById(R.id.tv_service_fee);
    }

    @Override
    protected void initValue() {
        Person toPerson = order.getServiceToPersonInfo();
        ImageLoader.displayImage(toPerson.getPicPath(), ivIcon, ImageLoader
                .getCommon(R.drawable.default_wode_touxiang));
        tvName.setText(toPerson.getPersonName());
        // A birth date of 0 is treated as unknown and shown as age 0 rather than passed to
        // AgeUtil.
        if (toPerson.getDateOfBirth() == 0) {
            tvOtherInfo.setText("(" + toPerson.getSex() + ")0岁");
        } else {
            tvOtherInfo.setText("(" + toPerson.getSex() + ")"
                    + AgeUtil.getAge(toPerson.getDateOfBirth()) + "岁");
        }
        tvServiceDate.setText("服务到期:" + DateUtil.getFormatDate(order.getServiceEndDate(), "yyyy/MM/dd"));
        // An empty charge is shown as zero instead of being formatted.
        if (StringUtil.isNull(order.getCharge())) {
            tvPrice.setText("¥0.00");
        } else {
            tvPrice.setText("¥" + NumberUtil.formatValue(order.getCharge()));
        }

        DoctorService doctorServiceorder = order.getDoctorService();
        // Without a service object the period, name, fee and description views keep their layout
        // defaults.
        if (doctorServiceorder != null) {
            tvServicePeriod.setText(doctorServiceorder.getServiceUnits());
            tvServiceName.setText(doctorServiceorder.getServiceName());
            // The free label survives only for service types other than "4" and "5"; those two
            // branches overwrite it, so a zero fee of type "4" shows the formatted zero fee per
            // unit.
            if (doctorServiceorder.getServiceFee() == 0.0) {
                tvServiceFee.setText("免费");
            }
            // Type "4" shows fee per unit; type "5" shows fee per length plus unit, so length 3
            // and unit "月" give the formatted fee followed by "元/3月".
            if ("4".equals(doctorServiceorder.getServiceType())) {
                tvServiceFee.setText(NumberUtil.formatValue(
                        doctorServiceorder.getServiceFee()) + "元/"
                        + doctorServiceorder.getServiceUnits());
            } else if ("5".equals(doctorServiceorder.getServiceType())) {
                tvServiceFee.setText(NumberUtil.formatValue(
                        doctorServiceorder.getServiceFee()) + "元/"
                        + doctorServiceorder.getServiceLength()
                        + doctorServiceorder.getServiceUnits());
            }
            // An empty description is shown with a fixed placeholder.
            if (StringUtil.isNull(doctorServiceorder.getServiceDescribe())) {
                tvServiceDescribe.setText("服务描述:无");
            } else {
                tvServiceDescribe.setText("服务描述:"+doctorServiceorder.getServiceDescribe());
            }
        }
    }

    @Override
    protected void initEvent() {
        commonTitle.setOnTitleClickListener(defaultOnTitleClickListener);
    }

    @Override
    protected void initRequest() {

    }
}
