/*
 * Shows call records as cards built in code and appended to a container in the inflated layout.
 * onCreateView inflates the layout, and onActivityCreated then finds the container through the
 * activity and keeps it in detail. Either builder may run only after that, because detail is null
 * before then and addView would throw a NullPointerException. initViews and initViews1 each build
 * one card with the same view tree (an avatar column, a four-row text column and a divider below)
 * and append it to the end of detail. The two builders differ only in text and colours.
 */
package com.hk1949.doctor.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hk1949.doctor.R;

@SuppressLint("NewApi")
public class ServiceDianHua extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing container with attachToRoot false gives the root view its parent's layout
		// params, and the fragment manager attaches the view itself.
		View view = inflater.inflate(R.layout.servicedianhua, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Searches the activity's whole view hierarchy, which by this callback contains the view
		// inflated in onCreateView.
		detail = (LinearLayout) getActivity().findViewById(R.id.dhdetail);
		line = new Button(getActivity());
	}

	/**
	 * Container that every card is appended to; it stays null until onActivityCreated has run.
	 */
	private LinearLayout detail;
	/**
	 * Divider of the most recently built card; each builder makes a new Button because a view can
	 * have only one parent.
	 */
	private Button line;

	/**
	 * Builds one card and appends it below any cards already in detail, so calling it twice adds
	 * two cards.
	 */
	public void initViews() {
		line = new Button(getActivity());
		LayoutParams linelp = new RelativeLayout.LayoutParams(-1, -2);
		linelp.height = 1;
		line.setBackgroundColor(Color.parseColor("#e0e0e0"));
		ImageView head;
		RelativeLayout rl = new RelativeLayout(getActivity());
		// Id 11 is the anchor for the RIGHT_OF rule that places the text column to the right of
		// this avatar column.
		rl.setId(11);
		TextView tixing = new TextView(getActivity());
		tixing.setText("提醒");
		tixing.setTextColor(Color.parseColor("#666666"));
		tixing.setTextSize(16);
		GradientDrawable tx = new GradientDrawable();
		tx.setStroke(1, Color.rgb(102, 102, 102));
		tixing.setBackgroundDrawable(tx);
		// 17 is Gravity.CENTER (16 vertical plus 1 horizontal), so the label text is centred in
		// its box.
		tixing.setGravity(17);
		// addView(tixing, lptx) below replaces these params, so the label ends up 100 px wide, the
		// same width as the image.
		tixing.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		// Replaced by lp10 when rl is added to temp, so only lp10's rules take effect.
		rl.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));// 设置属性
		head = new ImageView(getActivity());
		// Id 12 lets the label be placed BELOW the image; 100 by 100 are raw pixels.
		head.setId(12);
		head.setLayoutParams(new LayoutParams(100, 100));
		// 装入图片
		rl.addView(head);

		RelativeLayout.LayoutParams lptx = new RelativeLayout.LayoutParams(100,
				LayoutParams.WRAP_CONTENT);
		lptx.setMargins(0, 3, 0, 0);
		// Puts the label under the image with a 3 px gap, forming the avatar-plus-button column.
		lptx.addRule(RelativeLayout.BELOW, 12);
		rl.addView(tixing, lptx);

		RelativeLayout record = new RelativeLayout(getActivity());
		RelativeLayout temp = new RelativeLayout(getActivity());
		LinearLayout ll = new LinearLayout(getActivity());
		// Id 101 is the anchor for the divider's BELOW rule in record.
		temp.setId(101);

		// 第一行：姓名，性别，年龄，电话号码
		RelativeLayout temp1 = new RelativeLayout(getActivity());
		// 第二行：时间，费用
		RelativeLayout temp2 = new RelativeLayout(getActivity());
		// 第三行：通话时间
		RelativeLayout temp3 = new RelativeLayout(getActivity());
		// 第四行：症状
		RelativeLayout temp4 = new RelativeLayout(getActivity());

		TextView name = new TextView(getActivity());
		name.setText("张三");
		// Ids 1 to 5 only need to be unique within each row's RelativeLayout, because rules
		// resolve among siblings of one parent, so each card can reuse them.
		name.setId(1);
		name.setTextSize(18);

		TextView gender = new TextView(getActivity());
		gender.setText("男");
		gender.setId(2);
		gender.setTextSize(18);

		TextView age = new TextView(getActivity());
		age.setText("66岁");
		age.setId(3);
		age.setTextSize(18);

		TextView phone = new TextView(getActivity());
		phone.setText("13800000001");
		phone.setTextSize(18);

		// 填装第一行
		temp1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		temp1.addView(name, lp1);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Chains the text across the row: gender sits 10 px right of name (id 1), and age sits 10
		// px right of gender (id 2).
		lp2.addRule(RelativeLayout.RIGHT_OF, 1);
		lp2.setMargins(10, 0, 0, 0);
		temp1.addView(gender, lp2);
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp3.addRule(RelativeLayout.RIGHT_OF, 2);
		lp3.setMargins(10, 0, 0, 0);
		temp1.addView(age, lp3);
		RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Anchored to the right edge with a 20 px margin and not chained to age.
		lp4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp4.setMargins(0, 0, 20, 0);
		temp1.addView(phone, lp4);

		// 填装第二行
		temp2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		TextView time = new TextView(getActivity());
		time.setText("今天  16:16");
		time.setTextSize(16);
		time.setTextColor(Color.parseColor("#666666"));
		TextView money = new TextView(getActivity());
		money.setText("¥100");
		money.setTextSize(16);
		money.setTextColor(Color.parseColor("#ff0000"));
		RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Second row: time pinned left and fee pinned right, using the same 20 px right margin as
		// the other rows.
		lp5.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		temp2.addView(time, lp5);
		RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp6.setMargins(0, 0, 20, 0);
		temp2.addView(money, lp6);

		// 填装第三行temp3
		temp3.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		TextView mztime = new TextView(getActivity());
		mztime.setText("通话时间:");
		mztime.setId(4);
		mztime.setTextSize(16);
		mztime.setTextColor(Color.parseColor("#666666"));

		TextView mztimevalue = new TextView(getActivity());
		mztimevalue.setText("2015.8.18 16:00~16:50");
		mztimevalue.setTextSize(16);
		mztimevalue.setTextColor(Color.parseColor("#666666"));
		RelativeLayout.LayoutParams lp7 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Third row: label on the left, value on the right; the label's id 4 is not referenced by
		// any rule.
		lp7.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		temp3.addView(mztime, lp7);
		RelativeLayout.LayoutParams lp9 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp9.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp9.setMargins(0, 0, 20, 0);
		temp3.addView(mztimevalue, lp9);

		// 填装第四行
		temp4.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		TextView zz = new TextView(getActivity());
		zz.setText("症状:");
		zz.setId(5);
		zz.setTextSize(16);
		zz.setTextColor(Color.parseColor("#666666"));

		TextView sickness = new TextView(getActivity());
		sickness.setText("发烧,咳嗽");
		sickness.setTextSize(16);
		sickness.setTextColor(Color.parseColor("#666666"));
		TextView status = new TextView(getActivity());
		status.setText("已结束");
		status.setTextSize(16);
		status.setTextColor(Color.parseColor("#666666"));

		// A GradientDrawable with only a stroke draws a 1 px outline around the status text; it is
		// grey here and red in initViews1.
		GradientDrawable dd = new GradientDrawable();
		dd.setStroke(1, Color.rgb(102, 102, 102));
		status.setBackgroundDrawable(dd);

		RelativeLayout.LayoutParams lp55 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp55.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		temp4.addView(zz, lp55);
		RelativeLayout.LayoutParams lp56 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Puts the symptom text 10 px right of the label with id 5, and the status box goes to the
		// far right.
		lp56.addRule(RelativeLayout.RIGHT_OF, 5);
		lp56.setMargins(10, 0, 0, 0);
		temp4.addView(sickness, lp56);
		RelativeLayout.LayoutParams lp58 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp58.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp58.setMargins(0, 0, 20, 0);
		temp4.addView(status, lp58);

		// 4行添加到ll里
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		// Each row gets zero base height and weight 1, so the four rows share the column's height
		// equally. These params replace the MATCH_PARENT params set on each row earlier.
		LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 0, 1f);
		ll.addView(temp1, ll1);
		LinearLayout.LayoutParams ll2 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 0, 1f);
		ll.addView(temp2, ll2);
		LinearLayout.LayoutParams ll3 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 0, 1f);
		ll.addView(temp3, ll3);
		LinearLayout.LayoutParams ll4 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 0, 1f);
		ll.addView(temp4, ll4);

		RelativeLayout.LayoutParams lp10 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp10.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp10.setMargins(26, 0, 0, 0);
		// RelativeLayout.TRUE turns the rule on; the avatar column is centred vertically in temp,
		// 26 px from the left.
		lp10.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		temp.addView(rl, lp10);
		RelativeLayout.LayoutParams lp11 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Id 11 is rl's id, so the text column starts 20 px right of the avatar column and is also
		// centred vertically.
		lp11.addRule(RelativeLayout.RIGHT_OF, 11);
		lp11.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		lp11.setMargins(20, 0, 0, 0);
		temp.addView(ll, lp11);
		// 以上全部信息一个布局temp
		RelativeLayout.LayoutParams lptemp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// temp spans the card's full width, and its height wraps the taller of its two columns.
		record.addView(temp, lptemp);

		// 装入一条线
		RelativeLayout.LayoutParams lpline = new RelativeLayout.LayoutParams(-1,
				2);
		// Places the divider under temp (id 101); without this rule it would overlap the top of
		// the card.
		lpline.addRule(RelativeLayout.BELOW, 101);
		record.addView(line, lpline);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
		// Appended to the vertical container at full width and content height, so cards appear in
		// the order the builders run.
		detail.addView(record, lp);
	}

	/**
	 * Builds a card with the same tree as initViews and appends it to detail. It differs in its
	 * texts, a blue reminder label, red status text, and no params of the label's own before lptx.
	 */
	public void initViews1() {
		line = new Button(getActivity());
		LayoutParams linelp = new RelativeLayout.LayoutParams(-1, -2);
		linelp.height = 1;
		line.setBackgroundColor(Color.parseColor("#e0e0e0"));
		ImageView head;
		RelativeLayout rl = new RelativeLayout(getActivity());
		rl.setId(11);
		TextView tixing = new TextView(getActivity());
		tixing.setText("提醒");
		// Text and outline both use the same blue, unlike the grey label in initViews.
		tixing.setTextColor(Color.rgb(53, 159, 242));
		tixing.setTextSize(16);
		GradientDrawable tx = new GradientDrawable();
		tx.setStroke(1, Color.rgb(53, 159, 242));
		tixing.setBackgroundDrawable(tx);
		tixing.setGravity(17);
		rl.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));// 设置属性
		head = new ImageView(getActivity());
		head.setId(12);
		head.setLayoutParams(new LayoutParams(100, 100));
		// 装入图片
		rl.addView(head);

		RelativeLayout.LayoutParams lptx = new RelativeLayout.LayoutParams(100,
				LayoutParams.WRAP_CONTENT);
		lptx.setMargins(0, 3, 0, 0);
		lptx.addRule(RelativeLayout.BELOW, 12);
		rl.addView(tixing, lptx);

		RelativeLayout record = new RelativeLayout(getActivity());
		RelativeLayout temp = new RelativeLayout(getActivity());
		LinearLayout ll = new LinearLayout(getActivity());
		temp.setId(101);

		// 第一行：姓名，性别，年龄，电话号码
		RelativeLayout temp1 = new RelativeLayout(getActivity());
		// 第二行：时间，费用
		RelativeLayout temp2 = new RelativeLayout(getActivity());
		// 第三行：通话时间
		RelativeLayout temp3 = new RelativeLayout(getActivity());
		// 第四行：症状
		RelativeLayout temp4 = new RelativeLayout(getActivity());

		TextView name = new TextView(getActivity());
		name.setText("李四");
		name.setId(1);
		name.setTextSize(18);

		TextView gender = new TextView(getActivity());
		gender.setText("男");
		gender.setId(2);
		gender.setTextSize(18);

		TextView age = new TextView(getActivity());
		age.setText("88岁");
		age.setId(3);
		age.setTextSize(18);

		TextView phone = new TextView(getActivity());
		phone.setText("13800000002");
		phone.setTextSize(18);

		// 填装第一行
		temp1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		temp1.addView(name, lp1);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp2.addRule(RelativeLayout.RIGHT_OF, 1);
		lp2.setMargins(10, 0, 0, 0);
		temp1.addView(gender, lp2);
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp3.addRule(RelativeLayout.RIGHT_OF, 2);
		lp3.setMargins(10, 0, 0, 0);
		temp1.addView(age, lp3);
		RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp4.setMargins(0, 0, 20, 0);
		temp1.addView(phone, lp4);

		// 填装第二行
		temp2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		TextView time = new TextView(getActivity());
		time.setText("今天  17:11");
		time.setTextSize(16);
		time.setTextColor(Color.parseColor("#666666"));
		TextView money = new TextView(getActivity());
		money.setText("¥200");
		money.setTextSize(16);
		money.setTextColor(Color.parseColor("#ff0000"));
		RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp5.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		temp2.addView(time, lp5);
		RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp6.setMargins(0, 0, 20, 0);
		temp2.addView(money, lp6);

		// 填装第三行temp3
		temp3.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		TextView mztime = new TextView(getActivity());
		mztime.setText("通话时间:");
		mztime.setId(4);
		mztime.setTextSize(16);
		mztime.setTextColor(Color.parseColor("#666666"));
		TextView mztimevalue = new TextView(getActivity());
		mztimevalue.setText("2015.8.18 14:20~14:59");
		mztimevalue.setTextSize(16);
		mztimevalue.setTextColor(Color.parseColor("#666666"));
		RelativeLayout.LayoutParams lp7 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp7.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		temp3.addView(mztime, lp7);
		RelativeLayout.LayoutParams lp9 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp9.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp9.setMargins(0, 0, 20, 0);
		temp3.addView(mztimevalue, lp9);

		// 填装第四行
		temp4.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		TextView zz = new TextView(getActivity());
		zz.setText("症状:");
		zz.setId(5);
		zz.setTextSize(16);
		zz.setTextColor(Color.parseColor("#666666"));

		TextView sickness = new TextView(getActivity());
		sickness.setText("发烧,咳嗽");
		sickness.setTextSize(16);
		sickness.setTextColor(Color.parseColor("#666666"));
		TextView status = new TextView(getActivity());
		status.setText("已结束");
		status.setTextSize(16);
		// Red status text, matched by the red outline below.
		status.setTextColor(Color.rgb(206, 37, 37));

		GradientDrawable dd = new GradientDrawable();
		dd.setStroke(1, Color.rgb(206, 37, 37));
		status.setBackgroundDrawable(dd);

		RelativeLayout.LayoutParams lp55 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp55.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		temp4.addView(zz, lp55);
		RelativeLayout.LayoutParams lp56 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp56.addRule(RelativeLayout.RIGHT_OF, 5);
		lp56.setMargins(10, 0, 0, 0);
		temp4.addView(sickness, lp56);
		RelativeLayout.LayoutParams lp58 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp58.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp58.setMargins(0, 0, 20, 0);
		temp4.addView(status, lp58);

		// 4行添加到ll里
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 0, 1f);
		ll.addView(temp1, ll1);
		LinearLayout.LayoutParams ll2 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 0, 1f);
		ll.addView(temp2, ll2);
		LinearLayout.LayoutParams ll3 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 0, 1f);
		ll.addView(temp3, ll3);
		LinearLayout.LayoutParams ll4 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 0, 1f);
		ll.addView(temp4, ll4);

		RelativeLayout.LayoutParams lp10 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp10.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp10.setMargins(26, 0, 0, 0);
		lp10.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		temp.addView(rl, lp10);
		RelativeLayout.LayoutParams lp11 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp11.addRule(RelativeLayout.RIGHT_OF, 11);
		lp11.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		lp11.setMargins(20, 0, 0, 0);
		temp.addView(ll, lp11);
		// 以上全部信息一个布局temp
		RelativeLayout.LayoutParams lptemp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		record.addView(temp, lptemp);

		// 装入一条线
		RelativeLayout.LayoutParams lpline = new RelativeLayout.LayoutParams(-1,
				2);
		lpline.addRule(RelativeLayout.BELOW, 101);
		record.addView(line, lpline);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
		// Added after any card already in detail, so a card built here after initViews appears
		// under that card.
		detail.addView(record, lp);
	}

}
