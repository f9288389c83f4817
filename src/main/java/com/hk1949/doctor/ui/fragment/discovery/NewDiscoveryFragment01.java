/*
 * Hosts the discovery tabs: a ViewPager backed by a pager adapter over a fixed list of six
 * DiscoveryDataFragment pages, with a TabPageIndicator that labels each tab using the page's
 * getTitle. initValue attaches the adapter and the indicator first, then fills mFragments and
 * notifies both so the tabs appear. The adapter returns the fragment instances held in mFragments
 * instead of creating new ones.
 */
package com.hk1949.doctor.ui.fragment.discovery;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hk1949.doctor.R;
import com.hk1949.doctor.ui.fragment.NewBaseFragment;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页中各类资料的分页标签
 */

public class NewDiscoveryFragment01 extends NewBaseFragment {

    private ViewPager mVpDatas;
    private TabPageIndicator mTabPageIndicator;

    private FragmentPagerAdapter mPagerAdapter;

    /**
     * The order of this list is the tab order; the adapter reads positions from it directly.
     */
    private List<DiscoveryDataFragment> mFragments = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_new_discovery_01, container, false);
        initView(rootView);
        initValue();
        initEvent();
        initRequest();
        return rootView;
    }

    @Override
    protected void initView(View rootView) {
        mVpDatas = (ViewPager) rootView.findViewById(R.id.vp_data);
        mTabPageIndicator = (TabPageIndicator) rootView.findViewById(R.id.v_indicator);
    }

    @Override
    protected void initValue() {
        /**
         * getChildFragmentManager() 获取到当前Fragment自身的子FragmentManager
         * */
        mPagerAdapter = new DiscoveryDataPagerAdapter(getChildFragmentManager());
        mVpDatas.setAdapter(mPagerAdapter);
        mTabPageIndicator.setViewPager(mVpDatas);
        // Clearing first stops a second initValue call, for example on a recreated view, from
        // adding six more pages.
        mFragments.clear();
        /**
         * 构造数据源(也就是菜单项的项目翻页控制器的数据)
         * */
        mFragments.add(new DiscoveryCaseFragment());
        mFragments.add(new DiscoveryLessonFragment());
        mFragments.add(new DiscoveryDocumentFragment());
        mFragments.add(new DiscoveryDrugDictFragment());
        mFragments.add(new NewDiscoveryDiseaseFragment());
        mFragments.add(new DiscoveryProjectRead01Fragment());

        // Both must be notified because the list was filled after the adapter and the indicator
        // were attached; without this the pager would still report zero pages and the indicator
        // would draw no tabs.
        mPagerAdapter.notifyDataSetChanged();
        mTabPageIndicator.notifyDataSetChanged();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initRequest() {

    }

    /**
     * 无论使用哪个FragmentPagerAdapter，都要重写两个方法：getItem()和getCount()。
     * getItem()用于实例化Fragment，getCount()用于获取Fragment的个数。
     */
    private class DiscoveryDataPagerAdapter extends FragmentPagerAdapter {

        public DiscoveryDataPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        /**
         * 返回数组中对应位置的Fragment
         * */
        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        /**
         * 生成指示器名称,即对应Fragment的标题
         * */
        @Override
        public CharSequence getPageTitle(int position) {
            // Tab labels come from each page's own getTitle, such as the encyclopedia tab's title.
            return mFragments.get(position).getTitle();
        }
        /**
         * 数组个数
         * */
        @Override
        public int getCount() {
            return mFragments.size();
        }
    }
}
