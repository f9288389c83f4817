package com.hk1949.doctor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: a bottom tab bar, each tab hosting one top-level fragment.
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
        if (!mTabs.isEmpty()) {
            mRgTabs.check(0);
        }
    }

    private void addTab(String title, Class<? extends Fragment> tab) {
        mTitles.add(title);
        mTabs.add(tab);
    }

    /**
     * Each tab's fragment is made once, then hidden and shown.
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
        transaction.commitAllowingStateLoss();
    }
}
