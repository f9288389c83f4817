/*
 * Lets the user edit their name: the field is prefilled from UserManager, and a tap on commit
 * checks the length. It then posts the new name with the doctor ID to the doctor-info URL built
 * with the user's token. On a success reply the name is stored back into UserManager, returned to
 * the caller as the name extra with RESULT_OK, and the screen closes.
 */
package com.hk1949.doctor.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.factory.DrawableFactory;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.DoctorUrl;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.request.JsonRequestProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改姓名
 */
public class UpdateNameActivity extends BaseActivity implements View.OnClickListener {

    EditText et_name;
    Button btn_commit;

    UserManager mUserManager;

    JsonRequestProxy rq_modify_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initViews and initRQs, because the field is prefilled from it and the
        // request URL embeds its token.
        mUserManager = UserManager.getInstance(getActivity());
        setContentView(R.layout.activity_update_name);
        initViews();
        initRQs();
    }

    private void updateName() {
        showProgressDialog("请稍等...");
        // The proxy's cancel is called before each post.
        rq_modify_name.cancel();
        JSONObject params = new JSONObject();
        try {
            params.put("personName", et_name.getText().toString());
            params.put("doctorIdNo", mUserManager.getDoctorIdNo());
            rq_modify_name.post(params);
        } catch (JSONException e) {
            // If building the JSON fails no reply will arrive, so the dialog is closed here.
            hideProgressDialog();
            ToastFactory.showToast(getActivity(), "参数错误，请重试");
            e.printStackTrace();
        }
    }

    private void initRQs() {
        // The token is read once here, when the proxy is built, and not again per request.
        rq_modify_name = new JsonRequestProxy(DoctorUrl.updateDoctorInfo(mUserManager.getToken()));
        rq_modify_name.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResult(String response) {
                // On a reply that getSuccess rejects, the dialog closes and the screen stays open.
                hideProgressDialog();
                JSONObject responseJSON = JsonUtil.getSuccess(getActivity(), response);
                if (responseJSON != null) {
                    ToastFactory.showToast(getActivity(), "更新成功");
                    // The name is read again from the field at reply time rather than kept from
                    // the request.
                    mUserManager.setPersonName(et_name.getText().toString());
                    Intent data = new Intent();
                    data.putExtra("name", et_name.getText().toString());
                    setResult(RESULT_OK, data);
                    finish();
                }
            }

            @Override
            public void onResponseSuccess(String getdt) {
            }

            @Override
            public void onResponseLocal(String localData) {
            }

            @Override
            public void onResponseError(String erroMessage) {
                hideProgressDialog();
                // Falls back to a fixed message when the error text is null or empty.
                ToastFactory.showToast(getActivity(), TextUtils.isEmpty(erroMessage) ? "保存失败" : erroMessage);
            }
        });
    }

    private void initViews() {
        setTitle("修改姓名");
        setLeftImageButtonListener(finishActivity);
        et_name = (EditText) findViewById(R.id.et_name);
        // The original hint is kept in the view's tag before the shared mEditTextListener is
        // attached.
        et_name.setTag(et_name.getHint());
        et_name.setOnFocusChangeListener(mEditTextListener);
        et_name.setText(mUserManager.getPersonName());
        // Places the cursor after the prefilled name.
        et_name.setSelection(et_name.getText().toString().length());
        btn_commit = (Button) findViewById(R.id.btn_commit);
        // Text colour and background are both built from the same green and white pair.
        btn_commit.setTextColor(DrawableFactory.makeColorStateList(getResources().getColor(R.color.text_green), Color.WHITE));
        btn_commit.setBackgroundDrawable(DrawableFactory.makeReserveBackground(Color.WHITE, getResources().getColor(R.color.text_green)));
        btn_commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Lengths 1 to 50 pass; nothing is trimmed, so a name made only of spaces is sent as it
        // is.
        if (et_name.getText().toString().length() <= 0) {
            ToastFactory.showToast(getActivity(), "姓名不能为空");
        } else if (et_name.getText().toString().length() > 50) {
            ToastFactory.showToast(getActivity(), "姓名不能超过50位");
        } else {
            updateName();
        }
    }
}
