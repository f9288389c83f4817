/*
 * Lets a doctor view and edit a self-introduction and a speciality text. onCreate finds the views,
 * fills both fields from mUserManager and wires the title. The title's right button either enters
 * edit mode or saves, depending on the mode. saveInfo posts both texts with the doctor id.
 * mUpdateListener stores the server's returned values back into mUserManager and switches to
 * preview mode.
 */
package com.hk1949.doctor.ui.activity.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.hk1949.doctor.R;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.DoctorUrl;
import com.hk1949.doctor.ui.activity.NewBaseActivity;
import com.hk1949.doctor.ui.view.CommonTitle;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.request.JsonRequestProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class UserIntroduceActivity extends NewBaseActivity {

    /**
     * MODE_DEFAULT and MODE_PREVIEW are both 0, so after a save the right button's MODE_DEFAULT
     * check matches again and the next tap re-enters edit mode.
     */
    private static final int MODE_DEFAULT = 0;
    private static final int MODE_EDIT = 1;
    private static final int MODE_PREVIEW = 0;
    private CommonTitle mCtTitle;
    private LinearLayout mLlIntroduceLabel;
    private EditText mEtIntroduce;
    private LinearLayout mLlSkilfulTreatLabel;
    private EditText mEtSkilfulTreat;
    private int mMode = MODE_DEFAULT;
    private JsonRequestProxy mRqUpdate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_introduce);

        // initView must run first, because initValue and initEvent use the views it looks up.
        initView();
        initValue();
        initEvent();
        initRequest();

    }

    @Override
    protected void initView() {
        mCtTitle = (CommonTitle) findViewById(R.id.ct_title);
        mLlIntroduceLabel = (LinearLayout) findViewById(R.id.ll_introduce_label);
        mEtIntroduce = (EditText) findViewById(R.id.et_introduce);
        mLlSkilfulTreatLabel = (LinearLayout) findViewById(R.id.ll_skilful_treat_label);
        mEtSkilfulTreat = (EditText) findViewById(R.id.et_skilful_treat);
    }

    @Override
    protected void initValue() {
        mEtIntroduce.setText(mUserManager.getSelfIntroduction());
        mEtSkilfulTreat.setText(mUserManager.getSpeciality());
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
                if (mMode == MODE_DEFAULT) {
                    changeToEditMode();
                } else if (mMode == MODE_EDIT) {
                    saveInfo();
                }
            }
        });
    }

    @Override
    protected void initRequest() {
    }

    /**
     * The update request is created on the first save with the current token and then reused.
     * cancel drops a save that is still pending before the listener is set and the new body
     * posted.
     */
    private void saveInfo() {
        if (mRqUpdate == null) {
            mRqUpdate = new JsonRequestProxy(DoctorUrl.updateDoctorInfo(mUserManager.getToken()));
        }

        showProgressDialog("请稍等...");

        mRqUpdate.cancel();
        mRqUpdate.setJsonResponseListener(mUpdateListener);

        JSONObject params = new JSONObject();
        try {
            params.put("selfIntroduction", mEtIntroduce.getText().toString());
            params.put("doctorIdNo", mUserManager.getDoctorIdNo());
            params.put("speciality", mEtSkilfulTreat.getText().toString());
            mRqUpdate.post(params);
        } catch (JSONException e) {
            hideProgressDialog();
            ToastFactory.showToast(UserIntroduceActivity.this, "参数错误，请重试");
            e.printStackTrace();
        }

    }

    private void changeToEditMode() {
        mMode = MODE_EDIT;
        mEtIntroduce.setEnabled(true);
        mEtSkilfulTreat.setEnabled(true);
        mCtTitle.setRightStr("保存");
    }

    /**
     * Reverses changeToEditMode: both fields become read-only and the right label reads "编辑".
     */
    private void changeToPreviewMode() {
        mMode = MODE_PREVIEW;
        mEtIntroduce.setEnabled(false);
        mEtSkilfulTreat.setEnabled(false);
        mCtTitle.setRightStr("编辑");
    }

    JsonRequestProxy.JsonResponseListener mUpdateListener = new JsonRequestProxy.JsonResponseListener() {

        @Override
        public void onResponseSuccess(String response) {

        }

        @Override
        public void onResponseError(String erroMessage) {
            // The error path also closes the dialog; an empty message falls back to "更新失败".
            hideProgressDialog();
            ToastFactory.showToast(UserIntroduceActivity.this, TextUtils.isEmpty(erroMessage) ? "更新失败" : erroMessage);
        }

        @Override
        public void onResponseLocal(String response) {

        }

        @Override
        public void onResult(String response) {
            // The dialog is hidden before parsing, so it closes whether or not the body reports
            // success.
            hideProgressDialog();
            JSONObject responseJSON = JsonUtil.getSuccess(UserIntroduceActivity.this, response);
            if (responseJSON != null) {
                try {
                    // The values stored are the ones the server echoes back in data, not the
                    // edit-box text. The mode switches only after both are read: if speciality is
                    // missing, the introduction is already stored but the screen stays in edit
                    // mode.
                    JSONObject data = responseJSON.getJSONObject("data");
                    String selfIntroduction = data.getString("selfIntroduction");
                    mUserManager.setSelfIntroduction(selfIntroduction);
                    String speciality = data.getString("speciality");
                    mUserManager.setSpeciality(speciality);
                    changeToPreviewMode();
                    ToastFactory.showToast(UserIntroduceActivity.this, "更新成功", -1, 0L);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastFactory.showToast(UserIntroduceActivity.this, "更新失败");
                }
            }
        }

    };
}
