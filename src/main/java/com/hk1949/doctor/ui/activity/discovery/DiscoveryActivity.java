/*
 * Shows a tabbed, swipeable set of discovery pages with one fragment per content category, opening
 * on the page named by the launching intent. onCreate reads a DiscoveryContentType extra and
 * closes the screen if it is missing; otherwise it runs the init steps in order. initValue
 * attaches the adapter to the pager and the pager to the tab indicator, fills the shared
 * mFragments list, refreshes both, then jumps to the requested page. The inner adapter reads
 * mFragments for every page, tab title and the page count.
 */
package com.hk1949.doctor.ui.activity.discovery;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.hk1949.doctor.R;
import com.hk1949.doctor.model.DiscoveryContentType;
import com.hk1949.doctor.ui.activity.NewBaseActivity;
import com.hk1949.doctor.ui.fragment.discovery.DiscoveryCaseFragment;
import com.hk1949.doctor.ui.fragment.discovery.DiscoveryDataFragment;
import com.hk1949.doctor.ui.fragment.discovery.DiscoveryDocumentFragment;
import com.hk1949.doctor.ui.fragment.discovery.DiscoveryDrugDictFragment;
import com.hk1949.doctor.ui.fragment.discovery.DiscoveryHealthEducateFragment;
import com.hk1949.doctor.ui.fragment.discovery.DiscoveryLessonFragment;
import com.hk1949.doctor.ui.fragment.discovery.DiscoveryProjectRead01Fragment;
import com.hk1949.doctor.ui.fragment.discovery.NewDiscoveryDiseaseFragment;
import com.hk1949.doctor.ui.view.CommonTitle;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryActivity extends NewBaseActivity {


    /**
     * Intent extra key whose value must be a DiscoveryContentType; without it the activity
     * finishes during onCreate.
     */
    public static final String KEY_TYPE = "key_type";


    private CommonTitle mCtTitle;

    private ViewPager mVpDatas;

    private TabPageIndicator mTabPageIndicator;


    private FragmentPagerAdapter mPagerAdapter;

    /**
     * Index i in this list is the page opened when DiscoveryContentType.getPosition() returns i,
     * so insertion order sets both tab order and the launch mapping.
     */
    private List<DiscoveryDataFragment> mFragments = new ArrayList<>();


    private DiscoveryContentType mDiscoveryContentType;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovery);

        // initView must run before initValue, which uses the pager and indicator it looks up.
        if (getAndVerifyLaunchParams()) {
            initView();
            initValue();
            initEvent();
            initRequest();
        } else {
            finish();
        }
    }

    @Override
    protected boolean getAndVerifyLaunchParams() {
        super.getAndVerifyLaunchParams();
        // getSerializableExtra returns null when the extra is absent, which makes the check below
        // fail and the activity finish.
        mDiscoveryContentType = (DiscoveryContentType) getIntent().getSerializableExtra(KEY_TYPE);
        return mDiscoveryContentType != null;
    }

    @Override
    protected void initView() {
        mCtTitle = (CommonTitle) findViewById(R.id.ct_title);
        mVpDatas = (ViewPager) findViewById(R.id.vp_data);
        mTabPageIndicator = (TabPageIndicator) findViewById(R.id.v_indicator);
    }

    @Override
    protected void initValue() {
        // The adapter is attached while mFragments is still empty, so its count is 0 until the
        // list is filled below.
        mPagerAdapter = new DiscoveryDataPagerAdapter(getSupportFragmentManager());
        mVpDatas.setAdapter(mPagerAdapter);
        mTabPageIndicator.setViewPager(mVpDatas);

        mFragments.add(new DiscoveryDocumentFragment());
        mFragments.add(new DiscoveryCaseFragment());
        mFragments.add(new DiscoveryLessonFragment());
        mFragments.add(new DiscoveryDrugDictFragment());
        mFragments.add(new NewDiscoveryDiseaseFragment());
        mFragments.add(new DiscoveryHealthEducateFragment());
        mFragments.add(new DiscoveryProjectRead01Fragment());


        // ViewPager requires notifyDataSetChanged once the adapter count changes; the indicator is
        // refreshed too so its tabs pick up the seven titles.
        mPagerAdapter.notifyDataSetChanged();
        mTabPageIndicator.notifyDataSetChanged();

        // false skips the scroll animation; for example getPosition() of 2 opens the third entry,
        // DiscoveryLessonFragment.
        mVpDatas.setCurrentItem(mDiscoveryContentType.getPosition(), false);
    }

    @Override
    protected void initEvent() {
        // The left title action closes the screen; the right action does nothing.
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
     * Pages, titles and count all come from mFragments; FragmentPagerAdapter calls getItem only
     * for a position whose fragment is not already held by the fragment manager.
     */
    private class DiscoveryDataPagerAdapter extends FragmentPagerAdapter {

        public DiscoveryDataPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab labels come from each fragment's own getTitle, which is why the list is typed as
            // DiscoveryDataFragment.
            return mFragments.get(position).getTitle();
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }
}
