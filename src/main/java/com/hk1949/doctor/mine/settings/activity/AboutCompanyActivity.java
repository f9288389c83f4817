/*
 * Shows an about screen with a version line built from the installed package's version name and
 * code, plus a fixed introduction in an MTextView. A tappable area opens a web page in WebViewer.
 * The two static helpers read PackageInfo for this package and swallow any exception, falling back
 * to their initial values.
 */
package com.hk1949.doctor.mine.settings.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.WebViewer;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.widget.MTextView;

/**
 * @功能描述:关于
 */
public class AboutCompanyActivity extends BaseActivity {

	private View layoutAbout;
	private TextView tvVersion;
	MTextView tv_intro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_company);
		setLeftImageButtonListener(finishActivity);
		setTitle("关于示例");
		initViews();
	}

	private void initViews() {
		tvVersion = (TextView) findViewById(R.id.tvVersion);
		tv_intro = (MTextView) findViewById(R.id.tv_intro);
		layoutAbout = findViewById(R.id.layout_about_company);
		tv_intro.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv_intro.setTextColor(Color.parseColor("#666666"));
		// The version text is appended to whatever text the layout already gives tvVersion.
		// Example: name "2.1" and code 21 append "2.1 build21". If the name is missing, both
		// helpers return "", leaving " build".
		tvVersion.append(getAppVersionName(getActivity()) + " build" + getAppVersionCode(getActivity()));
		tv_intro.setMText("示例·健康服务管理平台，借助互联网技术，云计算技术以及移动端检测设备，为用户提供便捷的一站式线上服务平台。该平台利用各种健康感知设备，将采集到的健康数据实时传至移动云计算数据中心，" +
				" 在健康数据和医疗信息整合的基础上，为家庭以及个人提供移动环境下的健康医疗信息管理、诊断和预警，实现基于移动云环境的个人健康信息管理和医疗跟踪服务。");
		layoutAbout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The page title and address are passed as extras under the keys "title" and
				// "URL".
				Intent intent = new Intent(getActivity(), WebViewer.class);
				intent.putExtra("title", "关于示例");
				intent.putExtra("URL", "http://www.company.example/anycare/about.html");
				startActivity(intent);
			}
		});
	}

	/**
	 * 获取app版本名
	 */
	public static String getAppVersionName(Context context) {
		// Returns the package's version name, or "" when the name is null or empty or when the
		// lookup throws.
		String versionName = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm
					.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			int versionCode = pi.versionCode;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
		}
		return versionName;
	}

	/**
	 * Returns the version code as a string, or "1" when the lookup throws. It returns "" whenever
	 * the version name is null or empty, even if a code exists. Example: name "2.1" with code 21
	 * gives "21".
	 */
	public static String getAppVersionCode(Context context) {
		int versionCode = 1;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm
					.getPackageInfo(context.getPackageName(), 0);
			String versionName = pi.versionName;
			versionCode = pi.versionCode;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
		}
		return versionCode + "";
	}

}
