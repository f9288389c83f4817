/*
 * Base activity for these screens. It sets up the user manager and the data parser in onCreate,
 * reports lifecycle and touch events to Bugtags, cancels this activity's request proxies in
 * onDestroy, and manages one loading dialog. Subclasses define initView, initValue, initEvent and
 * initRequest and call them from their own onCreate after super.onCreate; the base never calls
 * them.
 */
package com.hk1949.doctor.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import com.bugtags.library.Bugtags;
import com.hk1949.baselib.dataparse.DataParser;
import com.hk1949.baselib.dataparse.DataParserFactory;
import com.hk1949.doctor.R;
import com.hk1949.doctor.ui.view.CommonTitle;
import com.hk1949.doctor.user.UserManager;
import com.hk1949.doctor.utils.Apputil;
import com.hk1949.doctor.widget.BaseLoadingProgressDialog;

public abstract class NewBaseActivity extends FragmentActivity {

    protected DataParser mDataParser;

    protected UserManager mUserManager;

    private BaseLoadingProgressDialog mProressDialog;

    /**
     * 使用示例
     * <code>
     * protected boolean getAndVerifyLaunchParams(){
     * super.getAndVerifyLaunchParams();
     * Intent intent=getIntent();
     * String key=intent.getStringExtra(KEY);
     * if(!StringUtil.isNull(key)){
     * //校验
     * return true;
     * }else{
     * return false;
     * }
     * }
     * </code>
     * 若没有启动参数则return false
     */
    protected boolean getAndVerifyLaunchParams() {
        // By default this reports that the launch parameters are present. Subclasses that need
        // extras override it and return false to refuse the launch.
        return true;
    }

    //-------------------------------------------标题事件统一处理--------------------------------------------
    protected CommonTitle.OnTitleClickListener defaultOnTitleClickListener = new CommonTitle.OnTitleClickListener() {
        @Override
        public void onLeftClick() {
            finish();
        }

        @Override
        public void onRightClick() {

        }
    };
    //-------------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserManager = UserManager.getInstance(this);
        // Both fields are null until this runs, so subclasses can use them only after calling
        // super.onCreate.
        mDataParser = DataParserFactory.getDataParser();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Bugtags.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Bugtags.onPause(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Bugtags.onDispatchTouchEvent(this, event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Apputil.cancelAllRequestProxy(this);
    }

    protected void showProgressDialog(String tipInfo) {
        // A fresh dialog replaces any dialog already shown, and the back key cannot dismiss it, so
        // callers have to call hideProgressDialog on every outcome.
        createNewProgressDialog();
        mProressDialog.setCancelable(false);
        mProressDialog.setProgressDialogJint(tipInfo);
        mProressDialog.show();
    }

    protected void hideProgressDialog() {
        // The reference is cleared only when the dialog was showing; calling this with no dialog
        // showing does nothing.
        if (mProressDialog != null && mProressDialog.isShowing()) {
            mProressDialog.dismiss();
            mProressDialog = null;
        }
    }

    private BaseLoadingProgressDialog createNewProgressDialog() {
        // An old dialog is dismissed if still visible and then dropped, so at most one dialog is
        // held at a time.
        if (mProressDialog != null) {
            if (mProressDialog.isShowing()) {
                mProressDialog.dismiss();
            }
            mProressDialog = null;
        }
        mProressDialog = new BaseLoadingProgressDialog(this,
                R.style.loading_progressdialog);
        return mProressDialog;
    }

    protected abstract void initView();

    protected abstract void initValue();

    protected abstract void initEvent();

    protected abstract void initRequest();

    /**
     * Lets anonymous listeners in subclasses get the activity without writing the outer class
     * name.
     */
    public NewBaseActivity getActivity() {
        return this;
    }
}
