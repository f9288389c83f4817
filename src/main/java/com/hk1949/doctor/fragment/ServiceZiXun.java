/*
 * Builds a list of consultation record rows for a fragment whose layout holds a vertical
 * container. The host activity creates the view, and onActivityCreated then looks up that
 * container and keeps it in detail. After that, callers use initViews to add a finished record
 * with a status badge, or initViews1 to add an ongoing record with a row of three action labels.
 * Each call builds a new view tree in code with fixed texts and appends it below the existing
 * rows. The two methods must only run after onActivityCreated, because they write into detail.
 */
package com.hk1949.doctor.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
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

/**
 * @ClassName: ServiceZiXun
 * @Description:(咨询列表片段)
 */
@SuppressLint("NewApi")
public class ServiceZiXun extends Fragment {
	/**
	 * The container that every record row is appended to; it stays null until onActivityCreated
	 * runs, so calling either build method earlier throws a NullPointerException.
	 */
	private LinearLayout detail;
	/**
	 * Divider of the most recently built row; each build call replaces it with a new Button, so
	 * only the last divider stays reachable through this field.
	 */
	private Button line;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment machinery attaches the returned view to
		// container itself; passing container still lets the layout root's parameters be resolved
		// against it.
		return inflater.inflate(R.layout.servicezixun, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The lookup goes through the whole activity window, not through getView(), so the first
		// view with this id anywhere in the activity becomes the target container.
		detail = (LinearLayout) getActivity().findViewById(R.id.zixundetail);
	}

	/**
	 * @Description:(添加一条已结束的咨询记录) void
	 */
	public void initViews() {
		// The divider is a plain Button with a light gray background; its height is set by lpline
		// further down, not here.
		line = new Button(getActivity());
		ViewGroup.LayoutParams linelp = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		linelp.height = 1;
		line.setBackgroundColor(Color.parseColor("#e0e0e0"));
		ImageView head=new ImageView(getActivity());
		// Id 11 is the anchor that lp11's RIGHT_OF rule uses to place the text column beside the
		// avatar.
		head.setId(11);
		head.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
		
		// record holds temp and the divider; temp holds the avatar and ll; ll stacks temp1
		// (identity line), temp2 (time and fee) and temp3 (symptoms and status).
		RelativeLayout record=new RelativeLayout(getActivity());
		RelativeLayout temp=new RelativeLayout(getActivity());
		LinearLayout ll=new LinearLayout(getActivity());
		// Id 101 lets lpline place the divider BELOW temp inside record.
		temp.setId(101);
		RelativeLayout temp1=new RelativeLayout(getActivity());
		RelativeLayout temp2=new RelativeLayout(getActivity());
		RelativeLayout temp3=new RelativeLayout(getActivity());
		
		TextView name=new TextView(getActivity());
		name.setText("张三");
		// Ids 1, 2 and 3 chain gender to the right of name and age to the right of gender.
		// RelativeLayout resolves these rules only among siblings in temp1, so reusing the same
		// ids in later rows does not mix them up. Text sizes without a unit are in sp.
		name.setId(1);
		name.setTextSize(18);
		TextView gender=new TextView(getActivity());
		gender.setText("男");
		gender.setId(2);
		gender.setTextSize(18);
		TextView age=new TextView(getActivity());
		age.setText("45岁");
		age.setId(3);
		age.setTextSize(18);
		TextView phone=new TextView(getActivity());
		phone.setText("13800000001");
		phone.setTextSize(18);
		temp1.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		RelativeLayout.LayoutParams lp1=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		temp1.addView(name, lp1);
		RelativeLayout.LayoutParams lp2=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp2.addRule(RelativeLayout.RIGHT_OF,1);
		
		lp2.setMargins(10, 0, 0, 0);
		temp1.addView(gender, lp2);
		RelativeLayout.LayoutParams lp3=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp3.addRule(RelativeLayout.RIGHT_OF,2);
		lp3.setMargins(10, 0, 0, 0);
		temp1.addView(age, lp3);
		RelativeLayout.LayoutParams lp4=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The phone number is pinned to the right edge with a 20 px right margin, while the name,
		// gender and age chain grows from the left edge.
		lp4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp4.setMargins(0, 0, 20, 0);
		temp1.addView(phone, lp4);
		
		temp2.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		TextView time=new TextView(getActivity());
		time.setText("今天  11:30");
		time.setTextSize(16);
		time.setTextColor(Color.parseColor("#666666"));
		TextView money=new TextView(getActivity());
		money.setText("¥200");
		money.setTextSize(16);
		money.setTextColor(Color.parseColor("#ff0000"));
		RelativeLayout.LayoutParams lp5=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp5.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		temp2.addView(time, lp5);
		RelativeLayout.LayoutParams lp6=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The fee uses the same 20 px right margin as the phone number, so the right-hand texts of
		// both lines share one edge.
		lp6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp6.setMargins(0, 0, 20, 0);
		temp2.addView(money, lp6);
		
		temp3.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		TextView mztime=new TextView(getActivity());
		mztime.setText("症状:");
		// Id 4 is the anchor for lp8, which places the symptom value 10 px to the right of this
		// label.
		mztime.setId(4);
		mztime.setTextSize(16);
		mztime.setTextColor(Color.parseColor("#666666"));
		TextView mztimevalue=new TextView(getActivity());
		mztimevalue.setText("发烧,咳嗽");
		mztimevalue.setTextSize(16);
		mztimevalue.setTextColor(Color.parseColor("#666666"));
		TextView status=new TextView(getActivity());
		status.setText("已结束");
		status.setTextSize(16);
		status.setTextColor(Color.parseColor("#666666"));
		// A GradientDrawable given only a stroke draws a 1 px outline with no fill, which turns
		// the status text into a bordered badge.
		GradientDrawable dd=new GradientDrawable();
		dd.setStroke(1,Color.rgb(102, 102, 102));
		status.setBackgroundDrawable(dd);
		RelativeLayout.LayoutParams lp7=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp7.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		temp3.addView(mztime, lp7);
		RelativeLayout.LayoutParams lp8=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp8.addRule(RelativeLayout.RIGHT_OF,4);
		lp8.setMargins(10, 0, 0, 0);
		temp3.addView(mztimevalue, lp8);
		RelativeLayout.LayoutParams lp9=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		// The badge is right-aligned in temp3, level with the phone number and fee above it.
		lp9.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp9.setMargins(0, 0, 20, 0);
		temp3.addView(status, lp9);
		

		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setLayoutParams(new ViewGroup.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		// Each band gets zero height and weight 1, so the vertical LinearLayout shares its height
		// among the three bands by weight.
		LinearLayout.LayoutParams ll1=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0,1);
		ll.addView(temp1, ll1);
		LinearLayout.LayoutParams ll2=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0,1);
		ll.addView(temp2, ll2);
		LinearLayout.LayoutParams ll3=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0,1);
		ll.addView(temp3, ll3);
		
		
		RelativeLayout.LayoutParams lp10=new RelativeLayout.LayoutParams(
				100, 100);
		lp10.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp10.setMargins(26, 0, 0, 0);
		// Centering with RelativeLayout.TRUE keeps the 100 px avatar vertically centered in temp,
		// whose height comes from the taller of the avatar and the text column.
		lp10.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		
		temp.addView(head, lp10);
		RelativeLayout.LayoutParams lp11=new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The text column starts right of the avatar: 26 px margin plus 100 px avatar plus 20 px
		// margin puts it 146 px from temp's left edge.
		lp11.addRule(RelativeLayout.RIGHT_OF,11);
		lp11.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		lp11.setMargins(20, 0, 0, 0);
		
		temp.addView(ll, lp11);
		
		
		RelativeLayout.LayoutParams lptemp=new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		record.addView(temp, lptemp);
		RelativeLayout.LayoutParams lpline=new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 2);
		// Without the BELOW rule, both of record's children would sit at its top-left, and the
		// divider would be drawn over the record instead of under it.
		lpline.addRule(RelativeLayout.BELOW,101);
		record.addView(line, lpline);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// addView appends at the end, so each call adds one more row under the earlier ones, and
		// no existing row is removed.
		detail.addView(record, lp);
	}
	
	/**
	 * @Description:(添加一条进行中的咨询记录，带文字咨询、视频邀请、结束按钮) void
	 */
	public void initViews1() {
		// This follows the same structure as initViews, but with a 180 px avatar, no status badge,
		// and a fourth band of action labels below the symptoms.
		line = new Button(getActivity());
		ViewGroup.LayoutParams linelp = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		linelp.height = 1;
		line.setBackgroundColor(Color.parseColor("#e0e0e0"));
		ImageView head=new ImageView(getActivity());
		head.setId(11);
		head.setLayoutParams(new ViewGroup.LayoutParams(180, 180));
		
		RelativeLayout record=new RelativeLayout(getActivity());
		RelativeLayout temp=new RelativeLayout(getActivity());
		LinearLayout ll=new LinearLayout(getActivity());
		temp.setId(101);
		RelativeLayout temp1=new RelativeLayout(getActivity());
		RelativeLayout temp2=new RelativeLayout(getActivity());
		RelativeLayout temp3=new RelativeLayout(getActivity());
		LinearLayout kuang=new LinearLayout(getActivity());
		kuang.setId(123);
		// kuang holds the three action labels side by side; a LinearLayout is horizontal unless
		// told otherwise.
		kuang.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		TextView wenzi=new TextView(getActivity());
		
		wenzi.setText("文字咨询");
		wenzi.setTextSize(16);
		wenzi.setTextColor(Color.rgb(128, 180, 65));
		// Centered gravity plus a stroke in the label's own color makes each action an outlined,
		// centered box; wenzi, shipin and jieshu differ only in text and color.
		wenzi.setGravity(Gravity.CENTER);
		GradientDrawable dd=new GradientDrawable();
		dd.setStroke(1,Color.rgb(128, 180, 65));
		wenzi.setBackgroundDrawable(dd);
		TextView shipin=new TextView(getActivity());
		
		shipin.setText("视频邀请");
		shipin.setTextSize(16);
		shipin.setTextColor(Color.rgb(53, 159, 242));
		shipin.setGravity(Gravity.CENTER);
		GradientDrawable ddd=new GradientDrawable();
		ddd.setStroke(1,Color.rgb(53, 159, 242));
		shipin.setBackgroundDrawable(ddd);
		TextView jieshu=new TextView(getActivity());
		
		jieshu.setText("结束");
		jieshu.setTextSize(16);
		jieshu.setTextColor(Color.rgb(206, 37, 37));
		jieshu.setGravity(Gravity.CENTER);
		GradientDrawable dddd=new GradientDrawable();
		dddd.setStroke(1,Color.rgb(206, 37, 37));
		jieshu.setBackgroundDrawable(dddd);
		// Zero width with weight 1 on all three labels splits kuang's width equally; for example,
		// 300 px gives 100 px each. MATCH_PARENT height makes each box fill kuang's height.
		LinearLayout.LayoutParams l1=new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,1);
		kuang.addView(wenzi, l1);
		LinearLayout.LayoutParams l2=new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,1);
		kuang.addView(shipin, l2);
		LinearLayout.LayoutParams l3=new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,1);
		kuang.addView(jieshu, l3);
		
		TextView name=new TextView(getActivity());
		name.setText("李四");
		name.setId(1);
		
		name.setTextSize(18);
		TextView gender=new TextView(getActivity());
		gender.setText("男");
		gender.setId(2);
		gender.setTextSize(18);
		TextView age=new TextView(getActivity());
		age.setText("38岁");
		age.setId(3);
		age.setTextSize(18);
		TextView phone=new TextView(getActivity());
		phone.setText("13800000002");
		phone.setTextSize(18);
		temp1.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		RelativeLayout.LayoutParams lp1=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		temp1.addView(name, lp1);
		RelativeLayout.LayoutParams lp2=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp2.addRule(RelativeLayout.RIGHT_OF,1);
		
		lp2.setMargins(10, 0, 0, 0);
		temp1.addView(gender, lp2);
		RelativeLayout.LayoutParams lp3=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp3.addRule(RelativeLayout.RIGHT_OF,2);
		lp3.setMargins(10, 0, 0, 0);
		temp1.addView(age, lp3);
		RelativeLayout.LayoutParams lp4=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp4.setMargins(0, 0, 20, 0);
		temp1.addView(phone, lp4);

		temp2.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		TextView time=new TextView(getActivity());
		time.setText("今天  11:30");
		time.setTextSize(16);
		time.setTextColor(Color.parseColor("#666666"));
		TextView money=new TextView(getActivity());
		money.setText("¥200");
		money.setTextSize(16);
		money.setTextColor(Color.parseColor("#ff0000"));
		RelativeLayout.LayoutParams lp5=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp5.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		temp2.addView(time, lp5);
		RelativeLayout.LayoutParams lp6=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp6.setMargins(0, 0, 20, 0);
		temp2.addView(money, lp6);
		
		temp3.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		TextView mztime=new TextView(getActivity());
		mztime.setText("症状:");
		mztime.setId(4);
		mztime.setTextSize(16);
		mztime.setTextColor(Color.parseColor("#666666"));
		TextView mztimevalue=new TextView(getActivity());
		// temp3 here holds only the symptom label and value, because the ongoing state is shown by
		// the action row instead of a badge.
		mztimevalue.setText("头疼,脑热,血压低");
		mztimevalue.setTextSize(16);
		mztimevalue.setTextColor(Color.parseColor("#666666"));
		RelativeLayout.LayoutParams lp7=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp7.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		temp3.addView(mztime, lp7);
		RelativeLayout.LayoutParams lp8=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp8.addRule(RelativeLayout.RIGHT_OF,4);
		lp8.setMargins(10, 0, 0, 0);
		temp3.addView(mztimevalue, lp8);
		

		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setLayoutParams(new ViewGroup.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		LinearLayout.LayoutParams ll1=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0,1);
		ll.addView(temp1, ll1);
		LinearLayout.LayoutParams ll2=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0,1);
		ll.addView(temp2, ll2);
		LinearLayout.LayoutParams ll3=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0,1);
		ll.addView(temp3, ll3);
		// The action row is a fourth weighted band; its FILL_PARENT width lets it span the whole
		// column rather than only its content.
		LinearLayout.LayoutParams ll4=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0,1);
		ll.addView(kuang, ll4);
		
		
		RelativeLayout.LayoutParams lp10=new RelativeLayout.LayoutParams(
				180, 180);
		lp10.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp10.setMargins(26, 0, 0, 0);
		lp10.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		
		temp.addView(head, lp10);
		// FILL_PARENT width combined with RIGHT_OF stretches the column from 26 + 180 + 20 = 226
		// px to temp's right edge, so the right-aligned texts and the action row reach the row's
		// end. initViews uses WRAP_CONTENT here instead.
		RelativeLayout.LayoutParams lp11=new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lp11.addRule(RelativeLayout.RIGHT_OF,11);
		lp11.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		lp11.setMargins(20, 0, 0, 0);
		
		temp.addView(ll, lp11);
		
		
		RelativeLayout.LayoutParams lptemp=new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		record.addView(temp, lptemp);
		RelativeLayout.LayoutParams lpline=new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 2);
		// As in initViews, the divider is anchored below temp through id 101 and given a 2 px
		// height.
		lpline.addRule(RelativeLayout.BELOW,101);
		record.addView(line, lpline);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		detail.addView(record, lp);
	}

}
