/*
 * A cash withdrawal screen: it shows the account balance held by UserManager and checks the
 * account number, name and amount. The amount must be a positive number no larger than that
 * balance. Only then does it post the doctor id and amount to the encashment endpoint. On success,
 * the balance the server returns is saved in UserManager and the screen closes. A focus listener
 * clears each field's hint while it is being edited and restores it from the field's tag
 * afterwards.
 */
package com.hk1949.doctor.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.factory.DrawableFactory;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.DoctorUrl;
import com.hk1949.doctor.user.UserManager;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.utils.StringUtils;
import com.hk1949.request.JsonRequestProxy;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WithDrawalsActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener {
    private EditText etNo;
    private EditText etName;
    private EditText etMoney;
    private TextView tvExtra;
    private Button btnConfirm;
    private JsonRequestProxy rq_money;
    private String sNo;
    private String sName;
    private String sMoney;
    private UserManager mUserManager;
    /**
     * The cached balance string, set to "0" when missing; it is used both for the shown balance
     * and as the upper limit in onClick.
     */
    private String account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_drawals);
        mUserManager = new UserManager(getActivity());
        initView();
        setListeners();
        initRQs();
    }

    private void initView() {
        setLeftImageButtonListener(finishActivity);
        setTitle("提现");
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        etNo = (EditText) findViewById(R.id.et_no);
        etName = (EditText) findViewById(R.id.et_name);
        etMoney = (EditText) findViewById(R.id.et_money);
        tvExtra = (TextView) findViewById(R.id.tv_extra);

        btnConfirm.setTextColor(DrawableFactory.makeColorStateList(getResources().getColor(R.color.text_green), -1));
        btnConfirm.setBackgroundDrawable(DrawableFactory.makeReserveBackground(-1,getResources().getColor(R.color.text_green)));

        // Each hint is kept in the field's tag so onFocusChange can restore it after clearing it.
        etNo.setTag(etNo.getHint().toString());
        etName.setTag(etName.getHint().toString());
        etMoney.setTag(etMoney.getHint().toString());

        etName.setOnFocusChangeListener(this);
        etNo.setOnFocusChangeListener(this);
        etMoney.setOnFocusChangeListener(this);

        // The cached balance must be a decimal string, or the BigDecimal below throws.
        account = mUserManager.getAccountBalance();
        if(StringUtil.isNull(account)){
            account = "0";
        }
        // Rounded only for display: "12.345" becomes 12.35, and because it is shown as a double,
        // "12.50" shows as "12.5".
        double balance = new BigDecimal(account).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
        if(StringUtils.isEmpty(account)){
            tvExtra.setText("0");
        }else{
            tvExtra.setText(""+balance);
        }
    }

    @Override
    public void onClick(View v) {
        // The fields are read on every click; sMoney is then used by rqMoney.
        sNo    = etNo.getText().toString();
        sName  = etName.getText().toString();
        sMoney = etMoney.getText().toString();
        switch (v.getId()){
            case R.id.btn_confirm:
                if(StringUtils.isEmpty(sNo)){
                    ToastFactory.showToast(getActivity(), "请输入账号");
                }else if(StringUtils.isEmpty(sName)){
                    ToastFactory.showToast(getActivity(), "请输入姓名");
                }else if(StringUtils.isEmpty(sMoney)){
                    ToastFactory.showToast(getActivity(), "请输入提现金额");
                }else{

                    // Non-numeric amounts show a toast, and break leaves the switch without
                    // sending.
                    BigDecimal decimal;
                    try {
                        decimal = new BigDecimal(sMoney);
                    } catch (NumberFormatException e) {
                        ToastFactory.showToast(getActivity(), "请输入正确的金额");
                        break;
                    }
                    double dMoney = decimal.doubleValue();
                    // The double check catches every spelling of zero, e.g. "0.00" gives 0.0.
                    if("0".equals(sMoney) || dMoney == 0){
                        ToastFactory.showToast(getActivity(), "提现金额必须大于0");
                    }else if(decimal.compareTo(new BigDecimal(account)) > 0){
                        ToastFactory.showToast(getActivity(), "提现金额超过上限");
                    }else{
                        rqMoney();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void setListeners() {
        btnConfirm.setOnClickListener(this);
    }

    private void initRQs(){
        rq_money = new JsonRequestProxy(DoctorUrl.enCashment(mUserManager.getToken()));
        rq_money.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String json) {

            }

            @Override
            public void onResponseLocal(String json) {

            }

            @Override
            public void onResult(String result) {
                // On success, "data" holds the new balance, which becomes the cached value (an
                // empty one is saved as "0"). If "data" is missing, getString throws and the
                // failure toast shows.
                JSONObject jo = JsonUtil.getSuccess(getActivity(), result);
                if(jo != null){
                    try {
                        ToastFactory.showToast(getActivity(), "提现成功");
                        String accountBalance = jo.getString("data");
                        if(StringUtils.isEmpty(accountBalance)){
                            accountBalance = "0";
                        }
                        mUserManager.setAccountBalance(accountBalance);
                        finish();
                    } catch (JSONException e) {
                        ToastFactory.showToast(getActivity(), "提现失败,请输入正确的金额");
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onResponseError(String erroMessage) {
                ToastFactory.showToast(getActivity(), erroMessage);

            }
        });
    }

    private void rqMoney() {
        // Any earlier request on this proxy is cancelled before the new one is posted.
        rq_money.cancel();
        HashMap<String, String> maps = new HashMap<String, String>();
        // Only the doctor id and the typed amount text are sent; the account number and name
        // fields are checked for emptiness only.
        maps.put("doctorIdNo", String.valueOf(mUserManager.getDoctorIdNo()));
        maps.put("encashmentAmount", sMoney);
        rq_money.post(maps);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The cast holds because this listener is set only on the three EditText fields in
        // initView.
        EditText et = (EditText) v;
        String hint = (String) et.getTag();
        if(hasFocus){
            et.setHint("");
        }else{
            et.setHint(hint);
        }
    }
}
