/*
 * Fills a list of patient rows from Person records, one row layout per position. getView inflates
 * a row only when no recycled view is passed in. It caches the row's child views in a ViewHolder
 * stored as the view's tag, then initValue writes the record's photo, name, sex, phone, address
 * and age into them. The records live in mDatas, the list held by BaseListAdapter, which clear
 * empties in place.
 */
package com.hk1949.doctor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.model.Person;
import com.hk1949.doctor.utils.AgeUtil;
import com.hk1949.doctor.utils.ImageLoader;
import com.hk1949.doctor.utils.StringUtil;

import java.util.List;

public class AllFollowUpAdapter extends BaseListAdapter<Person> {

	public AllFollowUpAdapter(Context mContext, List datas) {
		super(mContext, datas);
		
	}
	
	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its ViewHolder as the tag, so the id lookups run once per
		// inflated row instead of on every scroll.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.all_followup_listview_item, parent,
					false);
			holder.head = (ImageView) convertView
					.findViewById(R.id.iv_touxiang);
			holder.user_name = (TextView) convertView
					.findViewById(R.id.tv_username);
			holder.user_sex = (TextView) convertView
					.findViewById(R.id.tv_sex);
			holder.user_age = (TextView) convertView
					.findViewById(R.id.tv_age);
			holder.user_num = (TextView) convertView
					.findViewById(R.id.tv_num);
			holder.user_add = (TextView) convertView
					.findViewById(R.id.user_add);			
			holder.user_address = (TextView) convertView
					.findViewById(R.id.tv_address);			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Values are rebound on every call because a recycled row still shows the data of the
		// position it last displayed.
		initValue(holder, position);
		initEvent(holder, position);
		return convertView;
	}
	
	private void initValue(ViewHolder holder, final int position) {
		Person personInfo = mDatas.get(position);
		// A null entry skips binding, so a recycled row keeps whatever its previous position
		// showed.
		if(personInfo != null){
			ImageLoader.displayImage(personInfo.getPicPath(), holder.head, ImageLoader.getCommon(R.drawable.ic_head_default_patient));
			holder.user_name.setText(personInfo.getPersonName());
			holder.user_sex.setText(personInfo.getSex());
			holder.user_num.setText(personInfo.getMobilephone());
			// An address that StringUtil.isNull reports is shown as an empty string rather than
			// passed through.
			holder.user_address.setText(StringUtil.isNull(personInfo.getAddress())?"":personInfo.getAddress());
			// AgeUtil derives the age from the date of birth, and a unit suffix is appended before
			// display.
			holder.user_age.setText(AgeUtil.getAge(personInfo.getDateOfBirth())+"岁");
		}
	}
	
	private void initEvent(ViewHolder holder, final int position) {
		
	}
	
	private static class ViewHolder {
		ImageView head;
		TextView user_name;
		TextView user_sex;
		TextView user_age;
		TextView user_num;
		TextView user_add;
		TextView user_address;
	}

	/**
	 * Empties the shared list in place; this method does not notify observers itself.
	 */
	public void clear(){
		mDatas.clear();
	}
}
