/*
 * Shows alert messages as list rows, each with the patient's photo and name, the message text, its
 * send time and an optional trailing status icon. getView reuses a recycled row and its tagged
 * ViewHolder when one is given. initValue then rebinds all four views every time. Each branch in
 * initValue sets every view it covers, because a recycled row would otherwise keep the previous
 * message's name, photo or icon.
 */
package com.hk1949.doctor.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.model.Person;
import com.hk1949.doctor.model.SystemMsg;
import com.hk1949.doctor.utils.DateUtil;
import com.hk1949.doctor.utils.ImageLoader;

import java.util.List;

public class ExceptionRemindAdapter extends BaseListAdapter<SystemMsg> {

	public ExceptionRemindAdapter(Context mContext, List datas) {
		super(mContext, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_exception_remind, parent, false);
			holder.head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.user = (TextView) convertView.findViewById(R.id.tv_user);
			holder.exception = (TextView) convertView.findViewById(R.id.tv_exception);
			holder.date = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		initValue(holder, position);
		return convertView;
	}

	private void initValue(ViewHolder holder, int position) {
		SystemMsg alarm = mDatas.get(position);
		
		// Without a linked person, the default head image and an empty name are set explicitly so
		// a recycled row does not show another patient.
		Person person = alarm.getPersonInfo();
		if (person != null) {
			ImageLoader.displayImage(person.getPicPath(), holder.head, ImageLoader.getCommon(R.drawable.ic_head_default_patient));
			holder.user.setText(person.getPersonName());
		} else {
			holder.head.setImageResource(R.drawable.ic_head_default_patient);
			holder.user.setText("");
		}
		holder.exception.setText(alarm.getTextMessage());
		// The send time is formatted as month, day, hour and minute, without the year.
		holder.date.setText(DateUtil.getFormatDate(alarm.getSendTime(), "MM月dd日 HH:mm"));
		// A message sign of "1" places the up icon to the right of the text and "2" places the
		// down icon. Any other value, including null, clears the drawables; calling equals on the
		// literal keeps a null sign from throwing.
		if("1".equals(alarm.getMessageSign())){
			Drawable up = mContext.getResources().getDrawable(R.drawable.ic_status_up);
			// setCompoundDrawables needs drawables whose bounds are already set, so each icon is
			// sized to its minimum width and height first.
			up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
			holder.exception.setCompoundDrawables(null, null, up, null);
		}else if("2".equals(alarm.getMessageSign())){
			Drawable down = mContext.getResources().getDrawable(R.drawable.ic_status_down);
			down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
			holder.exception.setCompoundDrawables(null, null, down, null);
		}else{
			holder.exception.setCompoundDrawables(null, null, null, null);
		}
		
	}

	private static class ViewHolder {
		ImageView head;
		TextView user;
		TextView exception;
		TextView date;
	}
}
