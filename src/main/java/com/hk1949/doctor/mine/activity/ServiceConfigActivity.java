/*
 * Lets a doctor create or edit one service offering: onCreate reads the service type and an
 * optional existing ServiceBean from the intent, initViews fills the form and wires the save
 * button, and initRQs builds the save request. A save click checks price, count and description in
 * that order and only then calls saveService, which posts the form as JSON. A confirmed result
 * posts a RefreshService event on EventBus and closes the screen, while a failed request only
 * hides the progress dialog and shows a toast. The save request is built after initViews, but it
 * is used only from a click, so it always exists by then.
 */
package com.hk1949.doctor.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.bean.ServiceBean;
import com.hk1949.doctor.event.RefreshService;
import com.hk1949.doctor.factory.DrawableFactory;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.DoctorServiceUrl;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.utils.KeyBoardUtil;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.request.JsonRequestProxy;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceConfigActivity extends BaseActivity{
    ToggleButton tb_status;
    TextView tv_danwei;
    TextView tv_count_danwei;
    EditText et_price;
    EditText et_count;
    EditText et_description;
    Button btn_save;

    /**
     * Stays -1 when the intent has no "type" extra; the switch in initViews then matches no case,
     * so the title is null and the unit label keeps its layout text.
     */
    int type = -1;

    /**
     * Null means a new service; when present, the form is prefilled from it and its serviceIdNo is
     * sent so the save applies to that service.
     */
    ServiceBean bean;

    JsonRequestProxy rq_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type",-1);
        setContentView(R.layout.activity_service_config);
        bean = (ServiceBean) getIntent().getSerializableExtra("bean");
        initViews();
        initRQs();
    }

    /**
     * Shows the progress dialog, which is hidden only by onResult or onResponseError. Price and
     * count are sent as the text in the fields, which the click handler has already checked, and
     * serviceUnits is the unit label that initViews set from the type.
     */
    private void saveService() throws JSONException
    {
        showProgressDialog();
        JSONObject params = new JSONObject();
        // Only edits carry serviceIdNo; a new service is saved without one.
        if(bean != null)
        {
            params.put("serviceIdNo",bean.getServiceIdNo());
        }
        params.put("doctorIdNo", mUserManager.getDoctorIdNo());
        params.put("serviceType",type);
        params.put("serviceDescribe",et_description.getText().toString());
        params.put("serviceFee",et_price.getText().toString());
        params.put("serviceLength",et_count.getText().toString());
        params.put("serviceUnits", tv_count_danwei.getText());
        params.put("serviceStatus", tb_status.isChecked());
        
        rq_save.post(params);
    }

    private void initRQs()
    {
        // The token is read once, here, and built into the URL, so every save from this screen
        // uses it.
        rq_save = new JsonRequestProxy(DoctorServiceUrl.saveService(mUserManager.getToken()));
        rq_save.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String json) {

            }

            @Override
            public void onResponseError(String erroMessage) {
                hideProgressDialog();
                ToastFactory.showToast(getActivity(), erroMessage, "网络异常");
            }

            @Override
            public void onResponseLocal(String json) {

            }

            @Override
            public void onResult(String result) {
                hideProgressDialog();
                // Only a non-null result from JsonUtil.getSuccess is treated as success; otherwise
                // the screen stays open with the user's input.
                JSONObject jsonObj = JsonUtil.getSuccess(getActivity(), result);
                if(jsonObj != null)
                {
                    ToastFactory.showToast(getActivity(), "保存成功");
                    // Other screens subscribed to RefreshService reload their service data, and
                    // then this screen closes.
                    EventBus.getDefault().post(new RefreshService());
                    finish();
                }
            }
        });
    }

    /**
     * Returns 0 for anything that is not a whole int, so "2.5", "abc" or "99999999999" all become
     * 0 and fail the count check.
     */
    private int parseCount(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void initViews() {
        setLeftImageButtonListener(finishActivity);
        tb_status = (ToggleButton) findViewById(R.id.tb_status);
        tv_danwei = (TextView) findViewById(R.id.tv_danwei);
        tv_count_danwei = (TextView) findViewById(R.id.tv_count_danwei);
        et_price = (EditText) findViewById(R.id.et_price);
        et_count = (EditText) findViewById(R.id.et_count);
        et_description = (EditText) findViewById(R.id.et_description);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setTextColor(DrawableFactory.makeColorStateList(getResources().getColor(R.color.text_green), -1));
        btn_save.setBackgroundDrawable(DrawableFactory.makeReserveBackground(-1,getResources().getColor(R.color.text_green)));
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: price empty, price format and minimum, count, description.
                // Each failure shows a toast, focuses its field, opens the keyboard and stops, so
                // saveService runs only when all pass.
                if (TextUtils.isEmpty(et_price.getText().toString())) {
                    ToastFactory.showToast(getActivity(), "服务费用不能为空");
                    et_price.requestFocus();
                    KeyBoardUtil.showKeyBoard(getActivity(), et_price);
                } else {
                    try {
                        // BigDecimal throws NumberFormatException on non-numeric text, which the
                        // catch below handles. The parsed value is written back, so a leading zero
                        // is dropped: "05" shows as "5".
                        BigDecimal bigDecimal = new BigDecimal(et_price.getText().toString());
                        et_price.setText(bigDecimal.toString());
                        Logger.e("et_price " + et_price.getText().toString());
                        double fee = bigDecimal.doubleValue();
                        // Zero is allowed, but any other value under 0.01 is rejected. So 0.005
                        // and -1 both fail, while 0 and 0.01 pass.
                        if (fee < 0.01 && fee != 0) {
                            ToastFactory.showToast(getActivity(), "最小费用不能小于0.01元");
                            et_price.requestFocus();
                            KeyBoardUtil.showKeyBoard(getActivity(), et_price);
                            return;
                        }
                    }catch(NumberFormatException e)
                    {
                        ToastFactory.showToast(getActivity(), "请输入正确的数字格式");
                        et_price.requestFocus();
                        KeyBoardUtil.showKeyBoard(getActivity(), et_price);
                        return;
                    }
                    // The count must parse to a positive int: "", "0", "-3" and "2.5" are all
                    // rejected.
                    if (TextUtils.isEmpty(et_count.getText().toString()) || parseCount(et_count.getText().toString()) <= 0) {
                        ToastFactory.showToast(getActivity(), "计量单位必须大于0");
                        et_count.requestFocus();
                        KeyBoardUtil.showKeyBoard(getActivity(), et_count);
                    } else {
                        if (TextUtils.isEmpty(et_description.getText().toString())) {
                            ToastFactory.showToast(getActivity(), "描述不能为空");
                            et_description.requestFocus();
                            KeyBoardUtil.showKeyBoard(getActivity(), et_description);
                        } else {
                            try {
                                saveService();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });

        String title = null;
        // Sets the title and the unit label for each type: 1 and 3 count by "次", 2 by "分钟" and 4
        // by "月". The unit label later goes out as serviceUnits.
        switch (type) {
            case 1:
                title = "在线咨询";
                tv_count_danwei.setText("次");
                break;
            case 2:
                title = "电话咨询";
                tv_count_danwei.setText("分钟");
                break;
            case 3:
                title = "预约挂号";
                tv_count_danwei.setText("次");
                break;
            case 4:
                title = "私人医生";
                tv_count_danwei.setText("月");
                break;
        }
        // Edit mode: the status toggle, price, count and description are copied from the bean,
        // after the click listener is set and before the title.
        if(bean != null)
        {
            if(bean.getServiceStatus())
            {
                tb_status.setChecked(true);
            }else
            {
                tb_status.setChecked(false);
            }

            Logger.e("fee1 " + bean.getServiceFee());
            // toPlainString keeps the price out of exponent notation, so a value held as 1E+2
            // shows as "100".
            BigDecimal fee = new BigDecimal(bean.getServiceFee());
            Logger.e("fee " + fee.toPlainString());
            et_price.setText(fee.toPlainString());

            et_count.setText(String.valueOf(bean.getServiceLength()));
            et_description.setText(bean.getServiceDescribe());
        }
        // Runs after the switch; the title is null for any type other than 1 to 4.
        setTitle(title);
    }

}
