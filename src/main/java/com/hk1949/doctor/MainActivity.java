package com.hk1949.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.hk1949.doctor.fragment.HomeFragment;
import com.hk1949.doctor.im.IMFactoryProxy;
import com.hk1949.doctor.mine.activity.DailyArrangeDetailActivity;
import com.hk1949.doctor.mysign.fragment.MySignFragment;
import com.hk1949.doctor.ui.fragment.NewMineFragment;
import com.hk1949.doctor.ui.fragment.discovery.NewDiscoveryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: a bottom tab bar, each tab hosting one top-level fragment.
 * Extras: "key_launch_page" picks the first tab (a chat notification opens 2, the signed patients);
 * "dailyEvent_startTime" (a schedule reminder) opens that day's arrangement.
 */
public class MainActivity extends FragmentActivity {
    private final List<String> mTitles = new ArrayList<>();
    private final List<Class<? extends Fragment>> mTabs = new ArrayList<>();
    private RadioGroup mRgTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ActivityUtil.addActivity(this);
        // the signed-in doctor joins the chat service: messages and calls come in from now on
        IMFactoryProxy.getInstance().getIMProxy(this).start();
        addTab("首页", HomeFragment.class);
        addTab("发现", NewDiscoveryFragment.class);
        addTab("签约", MySignFragment.class);
        addTab("我的", NewMineFragment.class);
        mRgTabs = (RadioGroup) findViewById(R.id.rg_tabs);
        for (int i = 0; i < mTabs.size(); i++) {
            RadioButton tab = (RadioButton) getLayoutInflater().inflate(R.layout.item_main_tab, mRgTabs, false);
            tab.setId(i);
            tab.setText(mTitles.get(i));
            mRgTabs.addView(tab);
        }
        mRgTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(checkedId);
            }
        });
        mRgTabs.check(getIntent().getIntExtra("key_launch_page", 0));
        if (getIntent().hasExtra("dailyEvent_startTime")) {
            Intent intent = new Intent(this, DailyArrangeDetailActivity.class);
            intent.putExtra("selected", getIntent().getLongExtra("dailyEvent_startTime", System.currentTimeMillis()));
            startActivity(intent);
        }
    }

    private void addTab(String title, Class<? extends Fragment> tab) {
        mTitles.add(title);
        mTabs.add(tab);
    }

    /**
     * Each tab's fragment is made once, then hidden and shown. The transaction runs at once: a
     * check() made in code reaches the listener twice, and the second call must find the fragment.
     */
    private void showTab(int index) {
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mTabs.size(); i++) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
            if (i == index) {
                if (fragment == null) {
                    transaction.add(R.id.fl_content, Fragment.instantiate(this, mTabs.get(i).getName()), String.valueOf(i));
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        transaction.commitNowAllowingStateLoss();
    }
}
