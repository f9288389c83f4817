/*
 * Collects a feedback type, content and phone number and posts them as JSON to the feedback
 * endpoint. The type comes from a bottom popup shown over a dimmed window; the picked position is
 * kept in type_index and its label is shown in tv_feedback_type. On commit, judge checks the
 * fields in a fixed order and reports the first problem as a toast. Only when every check passes
 * does rqSaveFeedBack send through the proxy built in initRQs, whose listener closes the screen on
 * a successful result. Each EditText hides its hint while focused and restores it from its tag.
 */
package com.hk1949.doctor.mine.settings.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.FeedbackUrl;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.utils.KeyBoardUtil;
import com.hk1949.doctor.widget.FeedBackPickerPopWindow;
import com.hk1949.request.JsonRequestProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @功能描述: 反馈意见
 */
public class FeedBackActivity extends BaseActivity implements View.OnFocusChangeListener,View.OnClickListener{
    /**
     * Picker labels. The index chosen in the popup indexes this array, and the label text, not the
     * index, is what gets sent.
     */
    String[] feedback_types = {"配送服务","意见与建议","故障报错","其他意见"};
    /**
     * -1 means no type chosen yet, which judge rejects.
     */
    int type_index = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setLeftImageButtonListener(finishActivity);
        setTitle("意见反馈");
        initViews();
        // The request proxy is built once, with the current user's token in its URL, and reused
        // for every submit.
        initRQs();
    }
    JsonRequestProxy rq_save;
    private void initRQs() {
        rq_save = new JsonRequestProxy(FeedbackUrl.addFeedBack(mUserManager.getToken()));
        rq_save.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResult(String response) {
                hideProgressDialog();
                // A non-null result counts as success: the toast is shown and the activity
                // finishes. Otherwise only the progress dialog is hidden.
                JSONObject responseJson = JsonUtil.getSuccess(getActivity(), response);
                if (responseJson != null){
                    ToastFactory.showToast(getActivity(), "您的反馈已提交，我们会及时为您处理!");
                    finish();
                }
            }

            // Result handling lives in onResult and onResponseError; these two callbacks do
            // nothing.
            @Override
            public void onResponseSuccess(String response) {
            }

            @Override
            public void onResponseLocal(String response) {
            }

            @Override
            public void onResponseError(String erroMessage) {
                hideProgressDialog();
                ToastFactory.showToast(getActivity(), erroMessage, "网络异常，请重试");
            }
        });
    }

    private void rqSaveFeedBack() throws JSONException {
        showProgressDialog();
        // The proxy's earlier request is cancelled before the new post is sent.
        rq_save.cancel();
        JSONObject params = new JSONObject();
        params.put("doctorIdNo", mUserManager.getDoctorIdNo());
        // Sends the label currently shown, such as "故障报错", rather than type_index.
        params.put("feedbackType", tv_feedback_type.getText());
        params.put("feedbackContent", et_feebback_content.getText().toString());
        params.put("phone", et_phone.getText().toString());
        params.put("currentStatus", 1);
        rq_save.post(params);
    }

    View lay_feedback_type;
    TextView tv_feedback_type;
    EditText et_phone;
    EditText et_feebback_content;
    Button btn_commit;
    private void initViews() {
        lay_feedback_type = findViewById(R.id.lay_feedback_type);
        tv_feedback_type = (TextView)findViewById(R.id.tv_feedback_type);
        et_phone = (EditText)findViewById(R.id.et_phone);
        // The original hint is stored in the tag so onFocusChange can restore it after clearing
        // it. That handler casts both the view and the tag, so it only suits EditTexts whose tag
        // is a String.
        et_phone.setTag(et_phone.getHint().toString());
        et_phone.setOnFocusChangeListener(this);
        et_feebback_content = (EditText)findViewById(R.id.et_feebback_content);
        et_feebback_content.setTag(et_feebback_content.getHint().toString());
        et_feebback_content.setOnFocusChangeListener(this);
        btn_commit = (Button)findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(this);
        lay_feedback_type.setOnClickListener(this);
        // type_index starts at -1, so the type text starts out empty.
        updateFeedBackType();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        EditText editText = (EditText)v;
        String hint = (String)editText.getTag();
        if (hasFocus){
            editText.setHint("");
        }else{
            editText.setHint(hint);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lay_feedback_type:
                KeyBoardUtil.hideKeyBoard(getActivity(), et_feebback_content);
                chooseType();
                break;
            case R.id.btn_commit:
                KeyBoardUtil.hideKeyBoard(getActivity(), et_feebback_content);
                commit();
                break;
        }
    }

    private void commit() {
        if (judge()){
            try {
                rqSaveFeedBack();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks run in order: type, empty content, content over 80 characters, empty phone, phone
     * under 11 characters. The first failure toasts and, for text fields, takes focus. Example:
     * with a type chosen and 81 characters of content, the length toast appears. A 10-character
     * phone fails, while 11 or more passes, since only a minimum length is checked.
     */
    private boolean judge(){
        boolean flag = false;
        if (type_index == -1){
            ToastFactory.showToast(getActivity(), "请选择反馈类型");
            KeyBoardUtil.hideKeyBoard(getActivity(), et_feebback_content);
        }else if (et_feebback_content.getText().toString().length() == 0){
            ToastFactory.showToast(getActivity(), "请输入您的反馈意见");
            et_feebback_content.requestFocus();
        }else if (et_feebback_content.getText().toString().length() > 80){
            ToastFactory.showToast(getActivity(), "反馈意见内容不能超过80字");
            et_feebback_content.requestFocus();
        }else if (et_phone.getText().toString().length() == 0){
            ToastFactory.showToast(getActivity(), "请输入您的联系电话");
            et_phone.requestFocus();
        }else if (et_phone.getText().toString().length() < 11){
            ToastFactory.showToast(getActivity(), "请输入11位手机号码");
            et_phone.requestFocus();
            // Puts the cursor at the end of the phone text.
            et_phone.setSelection(et_phone.length());
        }else{
            flag = true;
        }
        return flag;
    }

    private void chooseType(){
        final FeedBackPickerPopWindow popWindow = new FeedBackPickerPopWindow(getActivity(), feedback_types);
        // The activity window is dimmed to half alpha while the popup is open. Each closing path
        // below sets it back to 1.
        WindowManager.LayoutParams lp=getWindow().getAttributes();
        lp.alpha=0.5f;
        getWindow().setAttributes(lp);
        popWindow.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
        // Restores full alpha for dismissals that go through neither yes nor cancel.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp=getWindow().getAttributes();
                lp.alpha=1f;
                getWindow().setAttributes(lp);
            }
        });
        popWindow.setCallBack(new FeedBackPickerPopWindow.Callback() {
            @Override
            public void yes(int index) {
                WindowManager.LayoutParams lp=getWindow().getAttributes();
                lp.alpha=1f;
                getWindow().setAttributes(lp);
                popWindow.dismiss();
                // The picked index is stored and then the label is refreshed from it.
                type_index = index;
                updateFeedBackType();
            }

            @Override
            public void cancel() {
                WindowManager.LayoutParams lp=getWindow().getAttributes();
                lp.alpha=1f;
                getWindow().setAttributes(lp);
                popWindow.dismiss();
            }
        });
    }

    /**
     * -1 shows empty text. Any other value indexes feedback_types, so it must lie from 0 to 3.
     */
    private void updateFeedBackType(){
        if (type_index == -1){
            tv_feedback_type.setText("");
        }else{
            tv_feedback_type.setText(feedback_types[type_index]);
        }
    }
}
