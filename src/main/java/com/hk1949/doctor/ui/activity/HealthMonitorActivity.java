/*
 * Shows a tabbed pager of health-monitor fragments for ECG, pressure, sugar and BMI, with a tab
 * indicator bound to the pager. initValue first attaches the inner pager adapter and the
 * indicator. It then fills mFragments, which the adapter reads for each page, each title and the
 * page count, and finally notifies both so they see the four pages. The list, search field and
 * search icon are looked up, but this activity loads no data itself and wires only the title's
 * back action.
 */
package com.hk1949.doctor.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hk1949.doctor.R;
import com.hk1949.doctor.ui.adapter.ExceptionRemindByDateAdapter;
import com.hk1949.doctor.ui.fragment.HealthMonitorBmiFragment;
import com.hk1949.doctor.ui.fragment.HealthMonitorDataFragment;
import com.hk1949.doctor.ui.fragment.HealthMonitorEcgFragment;
import com.hk1949.doctor.ui.fragment.HealthMonitorPressureFragment;
import com.hk1949.doctor.ui.fragment.HealthMonitorSugarFragment;
import com.hk1949.doctor.ui.view.CommonTitle;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class HealthMonitorActivity extends NewBaseActivity {

    private CommonTitle mCtTitle;

    private PullToRefreshListView mLvHealthMonitor;

    private EditText mEtSearchContent;

    private ImageView mIvSearch;

    private ExceptionRemindByDateAdapter mExceptionRemindByDateAdapter;

    private ViewPager mVpDatas;

    private TabPageIndicator mTabPageIndicator;

    private FragmentPagerAdapter mPagerAdapter;

    /**
     * Shared with HealthMonitorPagerAdapter. The order of the adds below is the tab order, with
     * index 0 being the ECG fragment.
     */
    private List<HealthMonitorDataFragment> mFragments = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_monitor);
        initView();
        initValue();
        initEvent();
        initRequest();
    }

    @Override
    protected void initView() {
        mCtTitle = (CommonTitle) findViewById(R.id.ct_title);
        mLvHealthMonitor = (PullToRefreshListView) findViewById(R.id.lv_health_monitor);
        mEtSearchContent = (EditText) findViewById(R.id.et_search_content);
        mIvSearch = (ImageView) findViewById(R.id.iv_search);
        mVpDatas = (ViewPager) findViewById(R.id.vp_data);
        mTabPageIndicator = (TabPageIndicator) findViewById(R.id.v_indicator);
    }

    @Override
    protected void initValue() {
        mExceptionRemindByDateAdapter = new ExceptionRemindByDateAdapter(this, null);
        mLvHealthMonitor.setAdapter(mExceptionRemindByDateAdapter);
        mPagerAdapter = new HealthMonitorPagerAdapter(getSupportFragmentManager());
        mVpDatas.setAdapter(mPagerAdapter);
        // The indicator takes its tabs from the pager's adapter, so the pager has to have its
        // adapter before this call.
        mTabPageIndicator.setViewPager(mVpDatas);
        mFragments.add(new HealthMonitorEcgFragment());
        mFragments.add(new HealthMonitorPressureFragment());
        mFragments.add(new HealthMonitorSugarFragment());
        mFragments.add(new HealthMonitorBmiFragment());
        // The fragments are added after both the pager and the indicator were attached to an empty
        // list, so both have to be told, or they keep showing zero tabs.
        mPagerAdapter.notifyDataSetChanged();
        mTabPageIndicator.notifyDataSetChanged();
    }

    @Override
    protected void initEvent() {
        mCtTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
    }

    @Override
    protected void initRequest() {

    }

    /**
     * Serves pages straight from mFragments: a position is an index into that list, and the tab
     * text is that fragment's getTitle.
     */
    class HealthMonitorPagerAdapter extends FragmentPagerAdapter {

        public HealthMonitorPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragments.get(position).getTitle();
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }
}
