/*
 * Shows the user's collections as swipeable tabs, one CollectionFragment per entry in
 * CONTENT_TITLE. The adapter maps each page position to a collection type, and the
 * TabPageIndicator labels each tab with that type's Chinese title.
 */
package com.hk1949.doctor.mine.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.mine.fragment.CollectionFragment;
import com.hk1949.doctor.url.URL;
import com.viewpagerindicator.TabPageIndicator;

/**
 * 功能描述： 我的收藏
 */

public class CollectionManagerActivity extends BaseActivity {
	/**
	 * Fixes both the tab order and the tab count: four pages, from Drug to Lesson.
	 */
	private static final URL.CollectEnum[] CONTENT_TITLE = new URL.CollectEnum[] {
			URL.CollectEnum.Drug, URL.CollectEnum.Disease,
			URL.CollectEnum.ClinicCase, URL.CollectEnum.Lesson };

	class CollectionViewPagerAdapter extends FragmentPagerAdapter {
		public CollectionViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Because getCount equals the array length, positions are always 0 to 3, so the modulo
			// leaves them unchanged; it only guards against a larger position.
			return CollectionFragment.newInstance(URL
					.getEnumValue(CONTENT_TITLE[position
							% CONTENT_TITLE.length]));
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getChineseTitle(CONTENT_TITLE[position
					% CONTENT_TITLE.length]);
		}

		@Override
		public int getCount() {
			return CONTENT_TITLE.length;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the health-lesson layout, which must supply the pager and indicator ids looked up
		// below.
		setContentView(R.layout.activity_health_lesson);
		setTitle("我的收藏");
		setLeftImageButtonListener(finishActivity);
		this.initViews();
	}

	private void initViews() {
		FragmentPagerAdapter adapter = new CollectionViewPagerAdapter(
				getSupportFragmentManager());

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);

		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);

	}

	/**
	 * Also covers Item and ClinicDoc, which are not shown as tabs; any other enum constant returns
	 * null.
	 */
	public static String getChineseTitle(URL.CollectEnum collectEnum) {
		String value = null;
		switch (collectEnum) {
		case Drug:
			value = "药典";
			break;
		case Disease:
			value = "疾病百科";
			break;
		case Item:
			value = "检验手册";
			break;
		case ClinicCase:
			value = "病例交流";
			break;
		case ClinicDoc:
			value = "临床文档";
			break;
		case Lesson:
			value = "健康课堂";
			break;
		}
		return value;
	}
}
