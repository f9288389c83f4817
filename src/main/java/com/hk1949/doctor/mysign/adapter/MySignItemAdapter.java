/*
 * Lists private-doctor orders for signed patients. Each row shows the patient's avatar, name, sex
 * and age, the service end date, the charge, a doctor name and a closed-service marker. getView
 * reuses the ViewHolder stored as the view's tag and calls initValue, which reads everything from
 * one PrivateDoctorOrderBean. The adapter sets no click handlers, so row interaction is left to
 * the list that hosts it.
 */
package com.hk1949.doctor.mysign.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.bean.PrivateDoctorOrderBean;
import com.hk1949.doctor.ui.adapter.BaseListAdapter;
import com.hk1949.doctor.user.UserManager;
import com.hk1949.doctor.utils.AgeUtil;
import com.hk1949.doctor.utils.DateUtil;
import com.hk1949.doctor.utils.ImageLoader;
import com.hk1949.doctor.utils.NumberUtil;
import com.hk1949.doctor.utils.StringUtil;

import java.util.List;

/**
 * 我签约的患者
 */
public class MySignItemAdapter extends BaseListAdapter<PrivateDoctorOrderBean> {


    public MySignItemAdapter(Context context, List<PrivateDoctorOrderBean> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_my_sign_item, parent, false);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        initValue(mViewHolder,position);
        return convertView;
    }

    public void initValue(ViewHolder mViewHolder, int position){
        PrivateDoctorOrderBean doctorOrderBean = mDatas.get(position);
        // The avatar, name and sex-and-age text are set only when the order carries patient info.
        if(doctorOrderBean.getServiceToPersonInfo() != null ){
            ImageLoader.displayImage(doctorOrderBean.getServiceToPersonInfo().getPicPath(),mViewHolder.ivIcon,ImageLoader.getCommon(R.drawable.default_wode_touxiang));
            mViewHolder.tvName.setText(doctorOrderBean.getServiceToPersonInfo().getPersonName());
            // A birth date of 0 is shown as 0岁 without calling AgeUtil. Any other value is
            // converted to an age, so the text reads as the sex in brackets followed by the age
            // and 岁.
            if(doctorOrderBean.getServiceToPersonInfo().getDateOfBirth() == 0){
                mViewHolder.tvOtherInfo.setText(" ("+doctorOrderBean.getServiceToPersonInfo().getSex()+") 0岁");
            }else {
                mViewHolder.tvOtherInfo.setText(" ("+doctorOrderBean.getServiceToPersonInfo().getSex()+") "+ AgeUtil.getAge(doctorOrderBean.getServiceToPersonInfo().getDateOfBirth())+"岁 ");
            }
        }
        // The end date is formatted with the pattern yyyy/MM/dd.
        mViewHolder.tvServiceDate.setText("服务到期:"+ DateUtil.getFormatDate(doctorOrderBean.getServiceEndDate(),"yyyy/MM/dd"));
        // A charge that StringUtil.isNull reports as null shows ¥0.00. Any other charge goes
        // through NumberUtil.formatValue after the ¥ sign.
        if(StringUtil.isNull(doctorOrderBean.getCharge())){
            mViewHolder.tvPerPrice.setText("¥0.00");
        }else {
            mViewHolder.tvPerPrice.setText("¥"+NumberUtil.formatValue(doctorOrderBean.getCharge()));

        }
//判断是否为该医生的患者
        if(UserManager.getInstance().getDoctorIdNo().equals(doctorOrderBean.getDoctorInfo().getDoctorIdNo())){
            // The doctor name is shown only when the order's doctor id equals the id that
            // UserManager holds for the current doctor, compared with String.equals.
            mViewHolder.tvDoctorName.setVisibility(View.VISIBLE);
            mViewHolder.tvDoctorName.setText(doctorOrderBean.getDoctorInfo().getPersonName());
        }else {
            mViewHolder.tvDoctorName.setVisibility(View.GONE);
        }

        // Status 4 hides the closed-service marker, and status 5 or 6 shows it.
        if(doctorOrderBean.getCurrentStatus() == 4){
            mViewHolder.ivCloseService.setVisibility(View.GONE);
        }else if(doctorOrderBean.getCurrentStatus() == 5 || doctorOrderBean.getCurrentStatus() == 6){
            mViewHolder.ivCloseService.setVisibility(View.VISIBLE);
        }
    }
    public class ViewHolder {
        private ImageView ivIcon;
        private ImageView ivCloseService;
        private TextView tvName;
        private TextView tvOtherInfo;
        private TextView tvServiceDate;
        private TextView tvPerPrice;
        private TextView tvDoctorName;
        private LinearLayout layoutInfo;
        /**
         * The layoutInfo view is looked up here, but initValue does not use it.
         */
        ViewHolder(View view) {
            ivIcon = (ImageView) view.findViewById(R.id.iv_Icon);
            ivCloseService = (ImageView) view.findViewById(R.id.iv_close_service);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvOtherInfo = (TextView) view.findViewById(R.id.tv_other_info);
            tvServiceDate = (TextView) view.findViewById(R.id.tv_service_date);
            tvPerPrice = (TextView) view.findViewById(R.id.tv_per_price);
            tvDoctorName = (TextView) view.findViewById(R.id.tv_doctor_name);
            layoutInfo = (LinearLayout) view.findViewById(R.id.layout_Info);
        }
    }
}
