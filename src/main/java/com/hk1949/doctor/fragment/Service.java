/*
 * Shows a two-tab pager whose pages are child fragments. onCreate fills fragmentsList, and
 * onCreateView then builds an adapter that reads that list, sets it on the ViewPager and binds the
 * tab indicator to the pager. onCreate runs before onCreateView, so the list is filled before the
 * adapter is first asked for its count.
 */
package com.hk1949.doctor.fragment;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.hk1949.doctor.R;
import com.hk1949.doctor.user.UserManager;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

/**
 * 医生端服务首页
 * 
 */
@SuppressLint("NewApi")
public class Service extends Fragment implements View.OnClickListener {
	public static final int num = 4;
	/**
	 * Shared by onCreate, which fills it, and the adapter, which reads it; list index equals tab
	 * position.
	 */
	private ArrayList<Fragment> fragmentsList = new ArrayList<Fragment>();

	/**
	 * Reads the outer fragmentsList live, so pages and count follow whatever onCreate put there.
	 */
	class CollectionViewPagerAdapter extends FragmentPagerAdapter {
		public CollectionViewPagerAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public Fragment getItem(int i) {
			return fragmentsList.get(i);
		}

		@Override
		public int getCount() {
			return fragmentsList.size();
		}

		@Override
		public CharSequence getPageTitle(int i) {
			// Position 0 gets the first label, 1 the second, and any other position an empty
			// title.
			return i == 0 ? "私人医生" : (i == 1 ? "在线咨询" : "");
		}
	}

	public Service() {
	}


	private ViewPager mPager;
	private int currIndex = 0;

	Fragment guahao, dianhua, pridoctor, zixun;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Uses the child fragment manager because the pages are nested inside this fragment.
		FragmentPagerAdapter adapter = new CollectionViewPagerAdapter(
				getChildFragmentManager());
		View view = inflater.inflate(R.layout.fragment_service, null);

		resources = getResources();

		ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
		pager.setAdapter(adapter);

		TabPageIndicator indicator = (TabPageIndicator) view
				.findViewById(R.id.indicator);
		// Bound after setAdapter, since the indicator takes its tab titles from the pager's
		// adapter.
		indicator.setViewPager(pager);
		return view;
	}
	
	Resources resources;
	UserManager mUserManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUserManager=UserManager.getInstance(getActivity());
		
		// Cleared first so a repeated onCreate on the same instance does not add the two pages
		// twice.
		fragmentsList.clear();
		zixun = new ServiceZiXun();
		pridoctor = new ServicePriDoctor();
		fragmentsList.add(pridoctor);
		fragmentsList.add(zixun);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
	}
	
	private RelativeLayout search;
}
