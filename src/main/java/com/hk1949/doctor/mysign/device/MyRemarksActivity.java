/*
 * Edits an order's remark. The screen opens with the order number and any existing remark taken
 * from the intent. Save rejects text longer than 50 characters and otherwise posts the remark with
 * the order number. On a successful reply it returns the entered text as the "remarkInfo" result,
 * finishes and posts a RefreshPrivateOrder event. The update request is built on the first save
 * and reused afterwards.
 */
package com.hk1949.doctor.mysign.device;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hk1949.doctor.R;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.event.RefreshPrivateOrder;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.PrivateOrderUrl;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.widget.EmojiEditText;
import com.hk1949.request.JsonRequestProxy;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改备注
 */
public class MyRemarksActivity extends BaseActivity
{
    @BindView(R.id.et_remarks)
    EmojiEditText etRemarks;
    @BindView(R.id.btn_save)
    Button btnSave;
    String sOrderIdNo;//订单号
    String remarks;//备注
    public static final String KEY_ORDERIDNO = "key_orderIdNo";
    private JsonRequestProxy rq_update;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Order number sent as "orderIdNo" with each update.
        sOrderIdNo = getIntent().getStringExtra(KEY_ORDERIDNO);
        setContentView(R.layout.activity_my_remarks);
        ButterKnife.bind(this);
        remarks = getIntent().getStringExtra("remarkContent");
        // With no existing remark, the field stays empty and only shows a hint.
        if(!StringUtil.isNull(remarks)){
            etRemarks.setText(remarks);
        }else{
            etRemarks.setHint("请添加备注信息...");
        }
        initViews();
    }

    private void initViews()
    {
        setLeftImageButtonListener(finishActivity);
        setTitle("备注");
    }
    private void initRQs(){
        rq_update = new JsonRequestProxy(PrivateOrderUrl.
                updatePrivateDoctorOrder(mUserManager.getToken()));
        rq_update.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener()
        {
            @Override
            public void onResponseSuccess(String response)
            {

            }

            @Override
            public void onResponseError(String erroMessage)
            {
                hideProgressDialog();
                ToastFactory.showToast(getActivity(), StringUtil.isNull(erroMessage) ?
                        "网络不好，请重试!" : erroMessage);
            }

            @Override
            public void onResponseLocal(String response)
            {

            }

            @Override
            public void onResult(String response)
            {
                hideProgressDialog();
                updateResponse(response);
            }

            private void updateResponse(String response)
            {
                // A null result from JsonUtil.getSuccess means the reply did not count as success,
                // and the screen stays open.
                JSONObject json = JsonUtil.getSuccess(getActivity(), response);
                if(json != null){
                    ToastFactory.showToast(getActivity(), "备注添加成功");
                    Intent data = new Intent();
                    // The text is read again when the reply arrives, so it matches what is on
                    // screen at that moment.
                    data.putExtra("remarkInfo",etRemarks.getText().toString());
                    setResult(RESULT_OK, data);
                    finish();
                    // The event is posted so that other screens listening for RefreshPrivateOrder
                    // can reload the order.
                    EventBus.getDefault().post(new RefreshPrivateOrder());
                }
            }

        });
    }

    private void rqUpdate() {
        // The first save creates the request; each later save cancels any update still in flight
        // before posting again.
        if (rq_update == null)
            initRQs();
        else
            rq_update.cancel();

        try
        {
            JSONObject json = new JSONObject();
            json.put("remark",etRemarks.getText().toString());
            json.put("orderIdNo",sOrderIdNo);
            rq_update.post(json);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    @OnClick(R.id.btn_save)
    public void onClick()
    {
        // The limit counts Java string length, so exactly 50 characters is still accepted and 51
        // is rejected with a toast.
        if(etRemarks.getText().toString().length() > 50){
            Toast.makeText(getActivity(), "输入的内容已超过50字符", Toast.LENGTH_SHORT).show();
        }else{
            rqUpdate();
        }
    }
}
