/*
 * Builds record rows in code rather than from XML and appends them to a container in the
 * fragment's activity. onCreateView inflates the fragment layout, and onActivityCreated looks up
 * the container. After that, initViews or initViews1 each construct one complete row and add it at
 * the end. A row is a RelativeLayout: a picture with a status badge over it sits on the left,
 * three stacked text lines sit to its right, and a thin separator runs below. The two builders
 * share this structure and differ only in their fixed text, status label and badge drawable.
 */
package com.hk1949.doctor.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hk1949.doctor.R;

@SuppressLint("NewApi") public class ServiceGuaHao extends Fragment{
	/**
	 * Container that every build call appends a row to. It is null until onActivityCreated runs,
	 * so calling initViews or initViews1 earlier throws NullPointerException.
	 */
	private LinearLayout detail;
	/**
	 * Separator of the most recently built row. Each build call replaces it, so after two calls it
	 * refers only to the second row's separator.
	 */
	private Button line;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View rootView = inflater.inflate(R.layout.serviceguahao,container,false);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The lookup searches the activity's whole view tree, not rootView, so the id must belong
		// to a view already attached to the activity when this runs.
		detail = (LinearLayout) getActivity().findViewById(R.id.guahaodetail);
		
		
	}
	/**
	 * Builds one row with the first set of fixed values and appends it to detail. Each call adds
	 * another row, so calling it three times shows three rows.
	 */
	public void initViews(){
	line = new Button(getActivity());
	ViewGroup.LayoutParams linelp = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
	linelp.height=1;
	line.setBackgroundColor(Color.parseColor("#e0e0e0"));
	FrameLayout fl = new FrameLayout(getActivity());
	// Id 11 is the anchor that lp11's RIGHT_OF rule names, which puts the text column to the right
	// of this block. Changing one means changing the other.
	fl.setId(11);
	TextView fee= new TextView(getActivity());
	fee.setText("未就诊");
	fee.setTextColor(Color.parseColor("#ffffff"));
	fee.setGravity(Gravity.CENTER);
	fee.setBackgroundResource(R.drawable.bg_fuwu_03weijiuzhen);
	// These sizes are raw pixels, not dp: the badge is 100x40 px and the picture 100x100 px.
	fee.setLayoutParams(new ViewGroup.LayoutParams(100, 40));
	// These params are replaced when fl is added to temp with lp10, so only lp10's size and rules
	// take effect.
	fl.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	ImageView head=new ImageView(getActivity());
	head.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
	fl.addView(head);
	// FrameLayout's default placement puts both children at top-left. The badge is added after the
	// picture, so it is drawn over the picture's top 40 px.
	fl.addView(fee);
	RelativeLayout record= new RelativeLayout(getActivity());
	
	
	RelativeLayout temp = new RelativeLayout(getActivity());
	LinearLayout ll = new LinearLayout(getActivity());
	
	// Id 101 is the anchor for the separator's BELOW rule further down.
	temp.setId(101);
	
	RelativeLayout temp1 = new RelativeLayout(getActivity());
	RelativeLayout temp2 = new RelativeLayout(getActivity());
	RelativeLayout temp3 = new RelativeLayout(getActivity());
	
	TextView name = new TextView(getActivity());
	name.setText("张三");
	// Ids 1 and 2 chain the first line from left to right: gender is RIGHT_OF 1 and age is
	// RIGHT_OF 2. RelativeLayout resolves these ids only among temp1's own children, so the same
	// ids in other rows or in initViews1 do not clash.
	name.setId(1);
	name.setTextSize(18);
	
	TextView gender = new TextView(getActivity());
	gender.setText("男");
	gender.setId(2);
	gender.setTextSize(18);
	TextView age = new TextView(getActivity());
	age.setText("49岁");
	age.setId(3);
	age.setTextSize(18);
	TextView phone = new TextView(getActivity());
	phone.setText("13800000000");
	phone.setTextSize(18);
	
	// When temp1 is added to ll, ll1 replaces these params, so this MATCH_PARENT width never
	// applies. The same holds for temp2 and temp3.
	temp1.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
	RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	
	temp1.addView(name,lp1);
	RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	lp2.addRule(RelativeLayout.RIGHT_OF,1);
	lp2.setMargins(10, 0, 0, 0);
	temp1.addView(gender,lp2);
	RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	lp3.addRule(RelativeLayout.RIGHT_OF,2);
	lp3.setMargins(10, 0, 0, 0);
	temp1.addView(age,lp3);
	RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	// The phone text is pinned to the right edge with a 20 px margin. The name, gender and age
	// flow from the left with 10 px gaps.
	lp4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	lp4.setMargins(0, 0, 20, 0);
	temp1.addView(phone,lp4);
	
	temp2.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
	TextView time = new TextView(getActivity());
	time.setText("今天  14:30");
	time.setTextSize(16);
	time.setTextColor(Color.parseColor("#666666"));
	TextView money = new  TextView(getActivity());
	money.setText("¥200");
	money.setTextSize(16);
	money.setTextColor(Color.parseColor("#ff0000"));
	RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	lp5.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	temp2.addView(time,lp5);
	RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	lp6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	lp6.setMargins(0, 0, 20, 0);
	temp2.addView(money,lp6);
	
	
	temp3.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
	
	TextView mztime = new TextView(getActivity());
	mztime.setText("门诊时间:");
	// Id 4 is the anchor for mztimevalue's RIGHT_OF rule, so the value follows the label 10 px to
	// its right.
	mztime.setId(4);
	mztime.setTextSize(16);
	mztime.setTextColor(Color.parseColor("#666666"));
	TextView mztimevalue = new TextView(getActivity());
	mztimevalue.setText("2015.5.18 上午");
	mztimevalue.setTextSize(16);
	mztimevalue.setTextColor(Color.parseColor("#666666"));
	TextView ghtype = new TextView(getActivity());
	ghtype.setText("专家号");
	ghtype.setTextSize(16);
	ghtype.setTextColor(Color.parseColor("#666666"));
	RelativeLayout.LayoutParams lp7 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	lp7.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	temp3.addView(mztime,lp7);
	RelativeLayout.LayoutParams lp8 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	lp8.addRule(RelativeLayout.RIGHT_OF,4);
	lp8.setMargins(10, 0, 0, 0);
	temp3.addView(mztimevalue,lp8);
	RelativeLayout.LayoutParams lp9 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	lp9.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	lp9.setMargins(0, 0, 20, 0);
	temp3.addView(ghtype,lp9);
	ll.setOrientation(LinearLayout.VERTICAL);
	// lp11 replaces these params when ll is added to temp.
	ll.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
	
	// Each line gets zero base height and weight 1, so the three lines take equal shares of any
	// extra height ll is given.
	LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,0,1);
	ll.addView(temp1,ll1);
	LinearLayout.LayoutParams ll2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,0,1);
	ll.addView(temp2,ll2);
	LinearLayout.LayoutParams ll3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,0,1);
	ll.addView(temp3,ll3);
	
	
	
	// The block gets a 26 px left margin. The -1 argument is RelativeLayout.TRUE, which turns
	// CENTER_VERTICAL on.
	RelativeLayout.LayoutParams lp10 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	lp10.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	lp10.setMargins(26, 0, 0, 0);
	lp10.addRule(RelativeLayout.CENTER_VERTICAL,-1);
	
	temp.addView(fl,lp10);
	RelativeLayout.LayoutParams lp11 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	// The text column sits 20 px right of the block with id 11. Both children are vertically
	// centred, so the taller of the two sets the row height and the other is centred beside it.
	lp11.addRule(RelativeLayout.RIGHT_OF,11);
	lp11.addRule(RelativeLayout.CENTER_VERTICAL,-1);
	lp11.setMargins(20, 0, 0,0);
	temp.addView(ll,lp11);
	
	RelativeLayout.LayoutParams lptemp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	record.addView(temp,lptemp);
	// The separator is full width and 2 px high. BELOW 101 places it under temp; without that id
	// on temp the rule finds no anchor and the separator would sit at the top of record, over the
	// row.
	RelativeLayout.LayoutParams lpline = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,2);
	lpline.addRule(RelativeLayout.BELOW,101);
	record.addView(line,lpline);
	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	// Appends at the end of detail with LinearLayout params, because detail is a LinearLayout.
	detail.addView(record,lp);
}
	/**
	 * Builds and appends a row exactly as initViews does, with a different status label, badge
	 * drawable and fixed text values. Any layout change must be made in both methods to keep the
	 * rows alike.
	 */
	public void initViews1(){
		line = new Button(getActivity());
		ViewGroup.LayoutParams linelp = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		linelp.height=1;
		line.setBackgroundColor(Color.parseColor("#e0e0e0"));
		FrameLayout fl = new FrameLayout(getActivity());
		// As in initViews, ids 11, 101, 1, 2 and 4 are the anchors for the RIGHT_OF and BELOW
		// rules below, so each id must stay in step with its rule.
		fl.setId(11);
		TextView fee= new TextView(getActivity());
		fee.setText("已就诊");
		fee.setTextColor(Color.parseColor("#ffffff"));
		fee.setGravity(Gravity.CENTER);
		// This badge drawable is one of the two points where this row differs from the one
		// initViews builds.
		fee.setBackgroundResource(R.drawable.bg_fuwu_01yijiuzheng);
		fee.setLayoutParams(new ViewGroup.LayoutParams(100, 40));
		fl.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		ImageView head=new ImageView(getActivity());
		head.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
		fl.addView(head);
		fl.addView(fee);
		RelativeLayout record= new RelativeLayout(getActivity());
		
		
		RelativeLayout temp = new RelativeLayout(getActivity());
		LinearLayout ll = new LinearLayout(getActivity());
		
		temp.setId(101);
		
		RelativeLayout temp1 = new RelativeLayout(getActivity());
		RelativeLayout temp2 = new RelativeLayout(getActivity());
		RelativeLayout temp3 = new RelativeLayout(getActivity());
		
		TextView name = new TextView(getActivity());
		name.setText("李四");
		name.setId(1);
		name.setTextSize(18);
		
		TextView gender = new TextView(getActivity());
		gender.setText("男");
		gender.setId(2);
		gender.setTextSize(18);
		TextView age = new TextView(getActivity());
		age.setText("29岁");
		age.setId(3);
		age.setTextSize(18);
		TextView phone = new TextView(getActivity());
		phone.setText("13800000001");
		phone.setTextSize(18);
		
		temp1.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		temp1.addView(name,lp1);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lp2.addRule(RelativeLayout.RIGHT_OF,1);
		lp2.setMargins(10, 0, 0, 0);
		temp1.addView(gender,lp2);
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lp3.addRule(RelativeLayout.RIGHT_OF,2);
		lp3.setMargins(10, 0, 0, 0);
		temp1.addView(age,lp3);
		RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lp4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp4.setMargins(0, 0, 20, 0);
		temp1.addView(phone,lp4);
		
		temp2.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		TextView time = new TextView(getActivity());
		time.setText("今天  9:30");
		time.setTextSize(16);
		time.setTextColor(Color.parseColor("#666666"));
		TextView money = new  TextView(getActivity());
		money.setText("¥200");
		money.setTextSize(16);
		money.setTextColor(Color.parseColor("#ff0000"));
		RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lp5.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		temp2.addView(time,lp5);
		RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lp6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp6.setMargins(0, 0, 20, 0);
		temp2.addView(money,lp6);
		
		
		temp3.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		
		TextView mztime = new TextView(getActivity());
		mztime.setText("门诊时间:");
		mztime.setId(4);
		mztime.setTextSize(16);
		mztime.setTextColor(Color.parseColor("#666666"));
		TextView mztimevalue = new TextView(getActivity());
		mztimevalue.setText("2015.8.18 下午");
		mztimevalue.setTextSize(16);
		mztimevalue.setTextColor(Color.parseColor("#666666"));
		TextView ghtype = new TextView(getActivity());
		ghtype.setText("专家号");
		ghtype.setTextSize(16);
		ghtype.setTextColor(Color.parseColor("#666666"));
		RelativeLayout.LayoutParams lp7 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lp7.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		temp3.addView(mztime,lp7);
		RelativeLayout.LayoutParams lp8 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lp8.addRule(RelativeLayout.RIGHT_OF,4);
		lp8.setMargins(10, 0, 0, 0);
		temp3.addView(mztimevalue,lp8);
		RelativeLayout.LayoutParams lp9 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lp9.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp9.setMargins(0, 0, 20, 0);
		temp3.addView(ghtype,lp9);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		
		LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,0,1);
		ll.addView(temp1,ll1);
		LinearLayout.LayoutParams ll2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,0,1);
		ll.addView(temp2,ll2);
		LinearLayout.LayoutParams ll3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,0,1);
		ll.addView(temp3,ll3);
		
		
		
		RelativeLayout.LayoutParams lp10 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lp10.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp10.setMargins(26, 0, 0, 0);
		lp10.addRule(RelativeLayout.CENTER_VERTICAL,-1);
		
		temp.addView(fl,lp10);
		RelativeLayout.LayoutParams lp11 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lp11.addRule(RelativeLayout.RIGHT_OF,11);
		lp11.addRule(RelativeLayout.CENTER_VERTICAL,-1);
		lp11.setMargins(20, 0, 0,0);
		temp.addView(ll,lp11);
		
		RelativeLayout.LayoutParams lptemp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		record.addView(temp,lptemp);
		RelativeLayout.LayoutParams lpline = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,2);
		lpline.addRule(RelativeLayout.BELOW,101);
		record.addView(line,lpline);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		// Each call adds a further row, and the line field now points to this row's separator.
		detail.addView(record,lp);
	}
}
