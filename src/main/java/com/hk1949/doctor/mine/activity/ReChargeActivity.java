/*
 * Lets the doctor enter a recharge amount, checks it, and posts a recharge request, then shows a
 * success popup. The popup closes the activity when it is dismissed. The request's result handler
 * stores the returned "data" as the new account balance. Tapping the pay layout opens a pay-type
 * popup that can start AddCardActivity. Both popups dim the window to half opacity while shown and
 * restore full opacity on dismiss.
 */
package com.hk1949.doctor.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.hk1949.doctor.R;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.factory.DrawableFactory;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.DoctorUrl;
import com.hk1949.doctor.user.UserManager;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.utils.KeyBoardUtil;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.request.JsonRequestProxy;

import java.math.BigDecimal;
import java.util.HashMap;

import org.apache.http.util.TextUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值页面
 **/
public class ReChargeActivity extends BaseActivity implements View.OnClickListener {

    private Button btnNext;
    private EditText etMoney;
    private RelativeLayout layoutPay;
    /**
     * Holds the trimmed text from the last tap on Next that passed validation. rqCharge sends this
     * string as rechargeAmount exactly as the user typed it.
     */
    private String sMoney;
    private UserManager mUserManager;
    private JsonRequestProxy rq_charge;
    private String totalMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_charge);
        mUserManager = new UserManager(getActivity());
        totalMoney = mUserManager.getAccountBalance();
        initView();
        initRQs();
    }

    private void initView() {

        setLeftImageButtonListener(finishActivity);
        setTitle("充值");
        layoutPay = (RelativeLayout) findViewById(R.id.layout_pay);
        etMoney = (EditText) findViewById(R.id.et_money);
        btnNext = (Button) findViewById(R.id.btn_next);
        btnNext.setTextColor(DrawableFactory.makeColorStateList(getResources().getColor(R.color.text_green), Color.WHITE));
        btnNext.setBackgroundDrawable(DrawableFactory.makeReserveBackground(Color.WHITE, getResources().getColor(R.color.text_green)));
        btnNext.setOnClickListener(this);
        layoutPay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                sMoney = etMoney.getText().toString().trim();
                Logger.e("rose", " sMoney= " + sMoney);
                // Empty input, or the literal text "null" in any letter case, is rejected before
                // parsing is tried.
                if (TextUtils.isEmpty(sMoney) || "null".equals(sMoney.toLowerCase())) {
                    ToastFactory.showToast(getActivity(), "请输入正确的充值金额");
                    return;
                }
                BigDecimal bMoney;
                try {
                    // BigDecimal accepts plain and exponent forms. For example, "1e3" parses to
                    // 1000 and passes the checks, but the untouched string "1e3" is still what
                    // gets sent.
                    bMoney = new BigDecimal(sMoney);
                } catch (NumberFormatException e) {
                    ToastFactory.showToast(getActivity(), "请输入正确的充值金额");
                    return;
                }
                double dMoney = bMoney.doubleValue();
                Logger.e("rose", " BigDecimal==dMoney " + dMoney);
                // Any value of zero or below is rejected. For example, "0.00" becomes 0.0 and is
                // refused here, just like "0".
                if ("0".equals(sMoney) || dMoney <= 0) {
                    ToastFactory.showToast(getActivity(), "充值金额必须大于0");
                    return;
                }
                // The limit is inclusive. "50000" is allowed, while "50000.01" gives 50000.01 and
                // is refused.
                if (dMoney > 50000) {
                    ToastFactory.showToast(getActivity(), "充值金额超过上限");
                    return;
                }
                KeyBoardUtil.hideKeyBoard(getActivity(), etMoney);
                // The success popup opens right after the request is posted, without waiting for
                // onResult. Dismissing that popup then finishes the activity.
                rqCharge();
                paySuccess(btnNext);
                break;
            case R.id.layout_pay:
                choosePayType(btnNext);
                break;
        }
    }

    private void initRQs() {
        rq_charge = new JsonRequestProxy(DoctorUrl.recharge(mUserManager.getToken()));
        rq_charge.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResult(String o) {
                JSONObject jsonObj = JsonUtil.getSuccess(getActivity(), o);
                if (jsonObj != null) {
                    try {
                        // The "data" value of the response is saved as the account balance. An
                        // empty value is stored as "0", and a missing key goes to the catch below.
                        String data = jsonObj.getString("data");
                        if (StringUtil.isEmpty(data))
                            data = "0";
                        mUserManager.setAccountBalance(data);
                    } catch (JSONException e) {
                        ToastFactory.showToast(getActivity(), "充值失败");
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onResponseSuccess(String o) {

            }

            @Override
            public void onResponseLocal(String o) {

            }

            @Override
            public void onResponseError(String s) {
                // The error text from the proxy is shown as given.
                ToastFactory.showToast(getActivity(), s);
            }
        });
    }

    private void choosePayType(View v) {

        View view = null;
        view = getActivity().getLayoutInflater().inflate(R.layout.popup_paytype, null);
        ImageView ivCancel = (ImageView) view.findViewById(R.id.iv_cancel);
        View layoutCard = view.findViewById(R.id.layout_new_card);

        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        final PopupWindow mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        mPopupWindow.setContentView(view);
        //设置透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The activity window is dimmed to half opacity while the popup is open. The dismiss
        // listener below puts it back to 1.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {  //popWindow消失监听方法
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // A non-null background, together with outside-touchable and focusable, lets a tap outside
        // the popup or the back key dismiss it, which also runs the opacity reset.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.update();
        mPopupWindow.showAtLocation((View) findViewById(R.id.layout_root), Gravity.BOTTOM, 0, 0);

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        // Opening AddCardActivity leaves this popup showing, and the window stays dimmed until the
        // popup is dismissed.
        layoutCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddCardActivity.class);
                startActivity(intent);
            }
        });

    }

    private void paySuccess(View v) {

        View view = getActivity().getLayoutInflater().inflate(R.layout.popup_paysuccess, null);

        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        final PopupWindow mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        mPopupWindow.setContentView(view);
        //设置透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);

        // Every way of closing this popup, whether an outside tap or the back key, restores
        // opacity and then finishes the recharge screen.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {  //popWindow消失监听方法
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                finish();
            }
        });

        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.update();
        mPopupWindow.showAtLocation((View) findViewById(R.id.layout_root), Gravity.BOTTOM, 0, 0);
    }

    private void rqCharge() {
        // Any request still pending on this proxy is cancelled before the new one is posted.
        rq_charge.cancel();
        HashMap<String, String> maps = new HashMap<>();
        maps.put("doctorIdNo", "285");
        maps.put("cardNo", "6226098888888888");
        maps.put("rechargeAmount", sMoney);
        rq_charge.post(maps);
    }
}
