/*
 * Settings hub that shows the version name and routes taps on its rows to the message, security,
 * about and feedback screens, plus clear-cache and log-out actions. Logging out cancels every
 * request held by JsonRequestProxyHolder and empties that list. It then calls
 * ActivityUtil.removeAllActivity, clears stored user info, stops the IM proxy, and opens
 * LoginActivity. Clearing the cache first asks for confirmation in a two-button dialog.
 */
package com.hk1949.doctor.mine.settings.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.JsonRequest;
import com.hk1949.doctor.ActivityUtil;
import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.base.BaseApplication;
import com.hk1949.doctor.factory.DialogFactory;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.im.IM;
import com.hk1949.doctor.im.IMFactoryProxy;
import com.hk1949.doctor.mine.activity.SecuritySettingsActivity;
import com.hk1949.doctor.user.LoginActivity;
import com.hk1949.doctor.user.UserManager;
import com.hk1949.doctor.utils.CacheUtil;
import com.hk1949.doctor.widget.NormalDialog;
import com.hk1949.request.JsonRequestProxyHolder;

/**
 * @功能描述: 设置
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user manager and IM proxy are looked up before the layout is set, as the logout path
        // needs the IM proxy.
        mUserManager = UserManager.getInstance(getActivity());
        mIMProxy = IMFactoryProxy.getInstance().getIMProxy(this);
        setContentView(R.layout.activity_settings);
        setLeftImageButtonListener(finishActivity);
        setTitle("设置");
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    Button btn_exit;
	private IM mIMProxy;
	UserManager mUserManager;
	private TextView tvVersion;

    private void initViews() {
        btn_exit = (Button)findViewById(R.id.btn_exit);
		tvVersion = (TextView) findViewById(R.id.tvVersion);
		String versionName = getAppVersionName(getActivity());
		// Shows, for example, "V 2.1". An empty or unreadable name gives "V ".
		tvVersion.setText("V " + versionName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

			case R.id.btn_exit:

				// Logs how many held requests are about to be cancelled.
				Log.e("O_O", "logout, cancel request number : " + JsonRequestProxyHolder.getInstance().getAll().size());
				// The size is reread on each pass. Each non-null entry is cast to a Volley
				// JsonRequest and cancelled, then the list is cleared so no held requests carry
				// into the next login.
				for (int i = 0; i < JsonRequestProxyHolder.getInstance().getAll().size(); i++) {
					if (JsonRequestProxyHolder.getInstance().getAll().get(i) != null){
						((JsonRequest) JsonRequestProxyHolder.getInstance().getAll().get(i)).cancel();
					}
				}
				JsonRequestProxyHolder.getInstance().getAll().clear();

                // Runs after the requests are cancelled; the login screen is started last, once
                // user info is cleared and IM is stopped.
                ActivityUtil.removeAllActivity();
                UserManager.getInstance(getActivity()).clearInfo();
				mIMProxy.stop();

                Intent login = new Intent(getActivity(), LoginActivity.class);
				startActivity(login);
				break;
			case R.id.lay_clear_cache:
				showchearCacheDialog();
				break;
			case R.id.lay_msg_remind:
				Intent enter_msg_remind = new Intent(getActivity(), MessageRemindActivity.class);
				startActivity(enter_msg_remind);
				break;
			case R.id.lay_security:
				Intent enter_security = new Intent(getActivity(), SecuritySettingsActivity.class);
				startActivity(enter_security);
				break;
			case R.id.lay_about_company:
				Intent enter_about = new Intent(getActivity(), AboutCompanyActivity.class);
				startActivity(enter_about);
				break;
			case R.id.lay_feedback:
				Intent enter_feedback = new Intent(getActivity(), FeedBackActivity.class);
				startActivity(enter_feedback);
				break;
            default:
                break;
        }
    }

	private void showchearCacheDialog(){
		// Only the first button clears anything; the second just closes the dialog.
		final NormalDialog dialog = DialogFactory.showNormalDialog(getActivity(), "您真的要清除本地所有缓存?");
		dialog.setChoiceOneButton("清除缓存", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				//清除缓存
				CacheUtil.getInstance(getActivity()).clearCache(getActivity(), "cache_");

				BaseApplication.getInstance().getImageLoader().clearDiskCache();
				BaseApplication.getInstance().getImageLoader().clearMemoryCache();
				ToastFactory.showToast(getActivity(), "缓存已清除");
			}
		});
		dialog.setChoiceTwoListener("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Returns the package's version name, or "" when it is null or empty or when the lookup
	 * throws.
	 */
	public static String getAppVersionName(Context context) {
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
}
