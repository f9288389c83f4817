/*
 * Base activity for the app's screens. onCreate must run before any dialog method, because the
 * user manager, the DialogUtil, the delayed-hide runnable and the loading dialog are created
 * there. Two separate progress dialogs exist: mProressDialog, shown by the one-argument and
 * no-argument overloads, and DialogUtil's, shown by the overloads with a cancelable flag. The
 * permission flow stores one callback and matches results by request code 21. Resume, pause and
 * every touch event are forwarded to Bugtags.
 */
package com.hk1949.doctor.base;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bugtags.library.Bugtags;
import com.hk1949.baselib.dataparse.DataParser;
import com.hk1949.baselib.dataparse.DataParserFactory;
import com.hk1949.doctor.ActivityUtil;
import com.hk1949.doctor.R;
import com.hk1949.doctor.user.UserManager;
import com.hk1949.doctor.utils.Apputil;
import com.hk1949.doctor.utils.DialogUtil;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.doctor.utils.ToastUtil;
import com.hk1949.doctor.widget.BaseLoadingProgressDialog;
import com.hk1949.request.JsonRequestProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Activity基类,提供标题栏设置、权限申请、进度对话框管理等公共功能,
 * 并在onCreate时加入ActivityUtil,在onDestroy时清理对话框和请求。
 */

public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Created on the thread that builds the activity. Used to post the 20-second delayed hide.
     */
    public Handler mHandler = new Handler();

    private DialogUtil mDialogUtil;
    private DelayCancelDialogRunnable mDelayCancelDialogRunnable;
    protected DataParser mDataParser = DataParserFactory.getDataParser();

    public UserManager mUserManager;

    /**
     * Set to null in onDestroy if it was showing, which is why hideProgressDialog checks for null.
     */
    private BaseLoadingProgressDialog mProressDialog;

    /**
     * If tx_top_title is missing from the layout, the exception is printed and the title stays
     * unchanged.
     */
    public void setTitle(String title) {
        try {
            findTextView(R.id.tx_top_title).setText(title);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Holds one callback only, so a later checkPermissionForAndroidM call replaces an earlier one
     * that is still waiting for its result.
     */
    public PermissionCallBack permissionCallBack;

    public interface PermissionCallBack {
        void onSuccess();

        void onFailed();
    }

    /**
     * Below API 23 it reports onSuccess at once. On 23 and above, a null or empty array returns
     * without calling any callback. Otherwise only ungranted permissions are requested. Example:
     * [CAMERA, RECORD_AUDIO] with CAMERA already granted requests only RECORD_AUDIO.
     */
    public void checkPermissionForAndroidM(String[] premissions, PermissionCallBack pcb) {
        setPermissionCallBack(pcb);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (premissions == null || premissions.length == 0) {
                return;
            } else {
                List<String> requestPermissions = new ArrayList<>();

                for (int i = 0; i < premissions.length; i++) {
                    int permission = checkSelfPermission(premissions[i]);
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions.add(premissions[i]);
                    }
                }

                if (!requestPermissions.isEmpty()) {
                    // Code 21 is the value that onRequestPermissionsResult matches to route the
                    // result back to permissionCallBack.
                    requestPermissions(requestPermissions.toArray(new String[requestPermissions.size()]), 21);
                } else {
                    if (permissionCallBack != null) {
                        permissionCallBack.onSuccess();
                    }
                }
            }
        } else {
            if (permissionCallBack != null) {
                permissionCallBack.onSuccess();
            }
        }

    }

    @Override
    public void onClick(View v) {
    }

    public void setPermissionCallBack(PermissionCallBack pcb) {
        permissionCallBack = pcb;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 21:
                // Any denied permission leads to onFailed. If the result arrays are empty, the
                // request was interrupted and onFailed is called.
                boolean getAllPermission = grantResults.length > 0;
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Logger.e("permission", "已获取权限" + permissions[i]);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        getAllPermission = false;
                        Logger.e("permission", "未获取权限" + permissions[i]);
                    }
                }
                if (getAllPermission) {
                    if (permissionCallBack != null) {
                        permissionCallBack.onSuccess();
                    }
                } else {
                    if (permissionCallBack != null) {
                        permissionCallBack.onFailed();
                    }
                }
                break;
            default:
                // Other request codes are passed to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * True for null, "" and any casing of "null" with surrounding spaces. Example: " Null "
     * upper-cases to " NULL ", which trims to "NULL". A string of only spaces is not treated as
     * null.
     */
    public static boolean isNull(String value) {
        return value == null || value.length() == 0
                || "NULL".equals(value.toUpperCase().trim())
                || "null".equals(value.toLowerCase().trim());
    }

    /**
     * 为右边图片设置点击事件
     *
     * @param resId
     * @param onClickListener
     */
    public void setRightImg(int resId, View.OnClickListener onClickListener) {
        // A missing iv_top_right, or one that is not an ImageView, is silently ignored, and the
        // view stays hidden.
        try {
            ((ImageView) findViewById(R.id.iv_top_right)).setImageResource(resId);
            findViewById(R.id.iv_top_right).setOnClickListener(onClickListener);
            findViewById(R.id.iv_top_right).setVisibility(View.VISIBLE);
        } catch (Exception ex) {
        }
    }

    public ImageView getRightImageView() {
        return (ImageView) findViewById(R.id.iv_top_right);
    }

    public TextView getRightText() {
        return (TextView) findViewById(R.id.tv_right_text);
    }


    /**
     * Finishes this activity. Meant to be passed to the title-bar listener setters.
     */
    public View.OnClickListener finishActivity = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            getActivity().finish();
        }
    };

    public void setLeftImageButtonListener(View.OnClickListener onClickListener) {
        try {
            // The listener goes on the left container view, so taps anywhere in that area trigger
            // it.
            findViewById(R.id.iv_top_left_layout).setOnClickListener(
                    onClickListener);
        } catch (Exception ex) {
        }
    }

    /**
     * Returns null if the id is not in the layout, and throws ClassCastException if the view is
     * another type. The same holds for the other find helpers.
     */
    public TextView findTextView(int id) {
        return (TextView) findViewById(id);
    }

    public EditText findEditText(int id) {
        return (EditText) findViewById(id);
    }

    public ListView findListView(int id) {
        return (ListView) findViewById(id);
    }

    public ImageView findImageView(int id) {
        return (ImageView) findViewById(id);
    }

    public Button findButton(int id) {
        return (Button) findViewById(id);
    }

    public BaseActivity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        // Registers with ActivityUtil before the dialogs are built.
        mUserManager = UserManager.getInstance(getActivity());
        ActivityUtil.addActivity(this);// 将这个Activity加入到ActivityUtil中统一管理

        mDialogUtil = new DialogUtil(this);
        mDelayCancelDialogRunnable = new DelayCancelDialogRunnable();
        mProressDialog = new BaseLoadingProgressDialog(getActivity(), R.style.loading_progressdialog);
    }

    public void showToast(String msg) {
        ToastUtil.showToast(getActivity(), msg);
    }

    /**
     * Shows the lay_right_text container but puts the listener on tv_right_text inside it. Missing
     * views are ignored.
     */
    public void setRightText(String txt, View.OnClickListener onClickListener) {
        try {
            ((TextView) findViewById(R.id.tv_right_text)).setText(txt);
            findViewById(R.id.lay_right_text).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_right_text).setOnClickListener(onClickListener);
        } catch (Exception ex) {

        }
    }

    /**
     * 显示加载进度条
     */
    public void showProgressDialog() {
        // Not cancelable, with a fixed hint and no auto-hide. The caller must call
        // hideProgressDialog.
        mProressDialog.setCancelable(false);
        mProressDialog.setProgressDialogJint("请稍等...");
        mProressDialog.show();
    }

    /**
     * 显示加载进度条
     */
    @SuppressLint("NewApi")
    public void showProgressDialog(final String info,
                                   final boolean cancelable,
                                   final DialogInterface.OnCancelListener listener) {
        // Closes only through the delayed runnable, mDialogUtil, or onDestroy, because
        // hideProgressDialog cancels only mProressDialog.
        mDialogUtil.showProgressDialog(info, cancelable, listener);
        if (cancelable) {
            // After 20000 ms the runnable hides both mProressDialog and mDialogUtil's dialog.
            mHandler.postDelayed(mDelayCancelDialogRunnable, 20000);
        }
    }

    /**
     * 显示加载进度条
     */
    @SuppressLint("NewApi")
    public void showProgressDialog(final String info,
                                   final boolean cancelable) {
        mDialogUtil.showProgressDialog(info, cancelable, null);
        if (cancelable) {
            // Each call posts another delayed hide. removeCallbacks in onDestroy drops every
            // pending one.
            mHandler.postDelayed(mDelayCancelDialogRunnable, 20000);
        }
    }

    /**
     * 显示加载进度条
     */
    public void showProgressDialog(String meassge) {
        mProressDialog.setCancelable(false);
        mProressDialog.setProgressDialogJint(meassge);
        mProressDialog.show();
    }

    /**
     * 关闭加载进度条
     */
    public void hideProgressDialog() {
        if (mProressDialog != null) {
            mProressDialog.cancel();
        }
    }

    /**
     * 输入框获得焦点时隐藏hint,失去焦点时恢复hint
     */
    public View.OnFocusChangeListener mEditTextListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The tag holds the original hint saved by setEditFocusListener. Fields without a tag
            // are left alone.
            if (v.getTag() != null) {// 如果hint不为空
                if (hasFocus) {
                    ((EditText) v).setHint("");
                } else {
                    ((EditText) v).setHint((String) v.getTag());
                }
            }
        }
    };

    public void setEditFocusListener(EditText et) {
        // Only fields with a non-empty hint are set up. Any tag already on the field is
        // overwritten.
        if (!TextUtils.isEmpty(et.getHint())) {
            et.setTag(et.getHint());
            et.setOnFocusChangeListener(mEditTextListener);
        }
    }

    private class DelayCancelDialogRunnable implements Runnable {

        @Override
        public void run() {
            hideProgressDialog();
            mDialogUtil.hideProgressDialog();
        }
    }

    public JSONObject getSussessJSON(String json) {
        return JsonUtil.getSuccess(getActivity(), json);
    }


    public Intent makeNewIntent(Class classT) {
        Intent intent = new Intent(getActivity(), classT);
        return intent;
    }

    @Override
    protected void onDestroy() {
        // Removed first so a pending hide cannot run on a destroyed activity.
        mHandler.removeCallbacks(mDelayCancelDialogRunnable);
        if (mProressDialog != null && mProressDialog.isShowing()) {
            mProressDialog.dismiss();
            mProressDialog = null;
        }
        mDialogUtil.hideProgressDialog();
        super.onDestroy();
        // Cancels requests tied to this activity after the superclass teardown.
        Apputil.cancelAllRequestProxy(this);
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
        // Bugtags sees each event before normal dispatch. The returned value is the superclass
        // result.
        Bugtags.onDispatchTouchEvent(this, event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Shows the non-cancelable dialog, then cancels any request still running on the same proxy
     * before posting js as a string. The caller must hide the dialog when the response arrives.
     */
    public void sendRQ(JsonRequestProxy rq, JSONObject js) {
        showProgressDialog();
        rq.cancel();
        rq.post(js.toString());
    }
}
