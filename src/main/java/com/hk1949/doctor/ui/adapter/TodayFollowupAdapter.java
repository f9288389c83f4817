/*
 * Shows follow-up entries one row each: the service end date from the follow-up, plus price, head
 * picture and a patient line taken from the follow-up's order. getView inflates a row or reuses
 * convertView with its holder, then initValue fills it from the entry at that position in mDatas.
 */
package com.hk1949.doctor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.model.Followup;
import com.hk1949.doctor.model.Order;
import com.hk1949.doctor.model.Person;
import com.hk1949.doctor.utils.AgeUtil;
import com.hk1949.doctor.utils.DateUtil;
import com.hk1949.doctor.utils.ImageLoader;

import java.util.List;

public class TodayFollowupAdapter extends BaseListAdapter<Followup> {

    public TodayFollowupAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_today_followup,
                    parent, false);
            holder.head = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.user = (TextView) convertView.findViewById(R.id.tv_user);
            holder.serviceExpire = (TextView) convertView.findViewById(R.id.tv_service_expire);
            holder.status = (ImageView) convertView.findViewById(R.id.iv_status);
            holder.price = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(holder);
        }
        // Each bind rewrites every item-dependent view because a reused convertView may still show
        // an earlier row.
        initValue(holder, position);
        return convertView;
    }

    private void initValue(ViewHolder holder, int position) {
        Followup followup = mDatas.get(position);
        // End time is formatted as year/month/day after the fixed label.
        holder.serviceExpire.setText("服务到期："
                + DateUtil.getFormatDate(followup.getServiceEndTime(), "yyyy/MM/dd"));
        Order order = followup.getOrderInfo();
        // Price, head and patient line all come from the order. Without an order, or without its
        // person, those views are cleared to their defaults
        holder.price.setText("");
        holder.user.setText("");
        holder.head.setImageResource(R.drawable.ic_head_default_patient);
        if (order != null) {
            // Charge is concatenated as it is, followed by the currency suffix.
            holder.price.setText(order.getCharge() + "元");
            Person person = order.getPersonInfo();
            if (person != null) {
                ImageLoader.displayImage(person.getPicPath(), holder.head,
                        ImageLoader.getCommon(R.drawable.ic_head_default_patient));
                // Patient line: name, sex in parentheses, age computed from date of birth with the
                // years suffix, then the mobile number.
                String userInfo = person.getPersonName() + " (" + person.getSex() + ") "
                        + AgeUtil.getAge(person.getDateOfBirth()) + "岁 " + person.getMobilephone();
                holder.user.setText(userInfo);
            }
        }

    }

    /**
     * Row child views, kept as the row's tag so a reused row needs no lookups.
     */
    private static class ViewHolder {
        ImageView head;
        TextView user;
        TextView serviceExpire;
        ImageView status;
        TextView price;
    }
}
