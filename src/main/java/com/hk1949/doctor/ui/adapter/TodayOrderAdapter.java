/*
 * Shows orders one row per entry in mDatas, with the served person's picture and details, the
 * charge and the order time. getView inflates a row or reuses convertView with its holder, and
 * initValue binds the order at that position.
 */
package com.hk1949.doctor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.model.Order;
import com.hk1949.doctor.model.Person;
import com.hk1949.doctor.utils.AgeUtil;
import com.hk1949.doctor.utils.DateUtil;
import com.hk1949.doctor.utils.ImageLoader;

import java.util.List;

public class TodayOrderAdapter extends BaseListAdapter<Order> {

    public TodayOrderAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_today_order,
                    parent, false);
            holder.head = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.user = (TextView) convertView.findViewById(R.id.tv_user);
            holder.orderTime = (TextView) convertView.findViewById(R.id.tv_order_time);
            holder.status = (ImageView) convertView.findViewById(R.id.iv_status);
            holder.price = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(holder);
        }
        initValue(holder, position);
        return convertView;
    }

    private void initValue(ViewHolder holder, int position) {
        Order order = mDatas.get(position);
        // The row describes the person the service is for, taken from the order.
        Person person = order.getServiceToPersonInfo();
        // Without that person, head and user views show the default head and no text; price and order
        // time are always set
        if (person != null) {
            ImageLoader.displayImage(person.getPicPath(), holder.head,
                    ImageLoader.getCommon(R.drawable.ic_head_default_patient));
            // Patient line: name, sex in parentheses, age from date of birth with the years
            // suffix, then the mobile number.
            String userInfo = person.getPersonName() + " (" + person.getSex() + ") "
                    + AgeUtil.getAge(person.getDateOfBirth()) + "岁 " + person.getMobilephone();
            holder.user.setText(userInfo);
        } else {
            // Resets head and name so a recycled row does not keep the previous order's person.
            holder.head.setImageResource(R.drawable.ic_head_default_patient);
            holder.user.setText("");
        }

        holder.price.setText(order.getCharge() + "元");
        // Order time includes seconds and follows the fixed label.
        holder.orderTime.setText("下单时间："
                + DateUtil.getFormatDate(order.getOrderDateTime(), "yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * Child views of an order row, stored as its tag for reuse.
     */
    private static class ViewHolder {
        ImageView head;
        TextView user;
        TextView orderTime;
        ImageView status;
        TextView price;
    }
}
