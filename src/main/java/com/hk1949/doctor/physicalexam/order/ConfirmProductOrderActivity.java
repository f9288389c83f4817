/*
 * Shows a product order passed in by ProductOrder and lets the doctor confirm shipment. onCreate
 * binds the views and the title, then init fills them from the bean that getOrderBean reads lazily
 * from the KEY_PRODUCT extra. init sets the payment label, invoice parts, prices, a styled status,
 * the order time and one inflated row per product. Tapping confirm runs rqConfirm, which creates
 * the request on first use, cancels a pending one on later taps and posts the order number.
 * onResult or onResponseError then hides the progress dialog that rqConfirm showed.
 */
package com.hk1949.doctor.physicalexam.order;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.bean.ProductOrderBean;
import com.hk1949.doctor.bean.ProductOrderDetailBean;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.ProductOrderUrl;
import com.hk1949.doctor.ui.view.CommonTitle;
import com.hk1949.doctor.utils.ImageLoader;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.utils.StringUtils;
import com.hk1949.request.JsonRequestProxy;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmProductOrderActivity extends BaseActivity {
    /**
     * Extra key shared with ProductOrder, which stores the ProductOrderBean under it.
     */
    public static final String KEY_PRODUCT = "key_product";
    /**
     * Built lazily by initRQs on the first confirm tap and reused after that.
     */
    private JsonRequestProxy rq_confirm;

    private LinearLayout lay_products;

    ProductOrderBean mProductOrderBean;

    private Button btnConfirm;
    private CommonTitle ctTitle;

    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    private TextView tvOrderIdNo;//订单号
    private TextView tvPersonName;//收货人
    private TextView tvMobilePhone;//收货人电话
    private TextView tvAddress;//收货地址
    private TextView tvPaySource;//支付方式
    private TextView tvReceiptTypeName;//发票类型
    private TextView tvReceiptHeader;//发票抬头
    private TextView tvReceiptContent;//发票内容
    private TextView tvTotalPrice;//商品总额
    private TextView tvCloudPrice;//账户支付金额
    private TextView tvPostage;//物流费用
    private TextView tvStatus;//订单状态
    private TextView tvTime;//订单时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_product_order);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        lay_products = (LinearLayout) findViewById(R.id.lay_products);

        tvOrderIdNo = (TextView) findViewById(R.id.tvOrderIdNo);
        tvPersonName = (TextView) findViewById(R.id.tvPersonName);
        tvMobilePhone = (TextView) findViewById(R.id.tvMobilePhone);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvPaySource = (TextView) findViewById(R.id.tvPaySource);
        tvReceiptTypeName = (TextView) findViewById(R.id.tvReceiptTypeName);
        tvReceiptHeader = (TextView) findViewById(R.id.tvReceiptHeader);
        tvReceiptContent = (TextView) findViewById(R.id.tvReceiptContent);
        tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
        tvCloudPrice = (TextView) findViewById(R.id.tvCloudPrice);
        tvPostage = (TextView) findViewById(R.id.tvPostage);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        tvTime = (TextView) findViewById(R.id.tvTime);

        ctTitle = (CommonTitle) findViewById(R.id.ct_title);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rqConfirm();
            }
        });
        // Title setup and data binding run after the view lookups because both use the fields
        // found above.
        initEvent();
        init();
    }

    private void initEvent() {
        ctTitle.setTitle("确认订单");
        ctTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            // The right title button does nothing.
            @Override
            public void onRightClick() {

            }
        });
    }

    private void init() {
        tvOrderIdNo.setText(getOrderBean().getOrderIdNo());
        tvPersonName.setText(getOrderBean().getConsignee());
        tvMobilePhone.setText(getOrderBean().getConsigneePhone());
        tvAddress.setText(getOrderBean().getConsigneeAddr());
        String tradeType = "";
        Logger.test(getOrderBean().getTradeType() + "");
        // Codes 1, 2 and 3 each pick one of three payment labels; any other code leaves tradeType
        // empty, so the field shows nothing.
        switch (getOrderBean().getTradeType()) {
            case 1:
                tradeType = "银联";
                break;
            case 2:
                tradeType = "支付宝";
                break;
            case 3:
                tradeType = "微信";
                break;
            default:
                break;
        }
        tvPaySource.setText(tradeType);

        String invoceInfo = getOrderBean().getInvoiceInfo();
        if (!StringUtil.isNull(invoceInfo)) {
            // Expects type, header and content joined by commas. "A,B,C" fills all three fields,
            // while "A,B" or "A,B,C,D" fills none. String.split drops trailing empty strings, so
            // "A,B," also has length 2 and is skipped.
            String[] info = invoceInfo.split(",");
            if (info != null && info.length == 3) {
                String receiptTypeName = info[0];
                String receiptHeader = info[1];
                String receiptContent = info[2];
                tvReceiptTypeName.setText(receiptTypeName);
                tvReceiptHeader.setText(receiptHeader);
                tvReceiptContent.setText(receiptContent);
            }
        }

        // A missing amount shows "¥0"; otherwise the bean's string follows the yuan sign
        // unchanged.
        tvTotalPrice.setText("¥" + (StringUtil.isNull(getOrderBean().getProductsMoney()) ? "0" : getOrderBean().getProductsMoney()));
        tvCloudPrice.setText("¥" + (StringUtil.isNull(getOrderBean().getAccountPayment()) ? "0" : getOrderBean().getAccountPayment()));
        tvPostage.setText("¥" + (StringUtil.isNull(getOrderBean().getFreightCost())?"0":getOrderBean().getFreightCost()));

        SpannableString status1 =
                new SpannableString("等待付款");
        status1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, status1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString statusPayed =
                new SpannableString("实付款:¥" + getOrderBean().getCharge());
        // The "实付款:" label stays grey, while the amount after it is red and 1.2 times larger. For
        // example, a charge of 25 gives "实付款:¥25" with only "¥25" highlighted.
        statusPayed.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_666666)), 0, "实付款:".length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        statusPayed.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), "实付款:".length(), statusPayed.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        statusPayed.setSpan(new RelativeSizeSpan(1.2f),"实付款:".length(), statusPayed.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString close =
                new SpannableString("交易关闭");
        // status1.length() is 4, the same as this text's length, so the whole closed text is grey.
        close.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_666666)), 0, status1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Status 1 shows the red waiting-payment text at size 18. Any value up to 6, including 0
        // and negatives, shows the paid amount at size 16, and 9 shows the closed text. 7, 8 and
        // values above 9 leave tvStatus untouched.
        if (getOrderBean().getCurrentStatus() == 1) {
            tvStatus.setTextSize(18);
            tvStatus.setText(status1);
        } else if (getOrderBean().getCurrentStatus() <= 6){
            tvStatus.setTextSize(16);
            tvStatus.setText(statusPayed);
        } else if (getOrderBean().getCurrentStatus() == 9){
            tvStatus.setTextSize(16);
            tvStatus.setText(close);
        }

        // The order time is epoch milliseconds, shown day-only through sdf.
        tvTime.setText(sdf.format(new Date(getOrderBean().getOrderDateTime())));

        // One row per product detail, added to lay_products in list order.
        for (ProductOrderDetailBean detailBean :
                getOrderBean().getProductOrderDetailList()) {
            View singleItemView = getProductItemView();
            TextView tvName = (TextView) singleItemView.findViewById(R.id.tvName);
            TextView tvMoney = (TextView) singleItemView.findViewById(R.id.tvMoney);
            TextView tvCount = (TextView) singleItemView.findViewById(R.id.tvCount);
            ImageView iv_pic = (ImageView) singleItemView.findViewById(R.id.iv_pic);
            // R.drawable.default_shangpin is handed to ImageLoader.getCommon to build the display
            // options for the product picture.
            ImageLoader.displayImage(detailBean.getProductPic(), iv_pic,
                    ImageLoader.getCommon(R.drawable.default_shangpin));
            tvName.setText(detailBean.getProductName());
            // The price is shown in red after "¥", then an unstyled "元" unit is appended; a price
            // of 12 reads "¥12元".
            SpannableString money = new SpannableString("¥" + detailBean.getPriceSale());
            money.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, money.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString unit = new SpannableString("元");
            tvCount.setText("x"+detailBean.getBuyNum());
            tvMoney.append(money);
            tvMoney.append(unit);
            lay_products.addView(singleItemView);
        }
    }

    private View getProductItemView() {
        // Inflated without a parent; the row is attached later by lay_products.addView.
        return getActivity().getLayoutInflater().inflate(R.layout.product_order_info_item, null);
    }

    /**
     * Reads the extra once and caches it, so later calls return the same bean.
     */
    public ProductOrderBean getOrderBean() {
        if (mProductOrderBean == null) {
            mProductOrderBean = (ProductOrderBean) getActivity().getIntent().getSerializableExtra(KEY_PRODUCT);
        }
        return mProductOrderBean;
    }

    private void initRQs() {
        rq_confirm = new JsonRequestProxy(ProductOrderUrl.confirmProductOrder(mUserManager.getToken()));
        // Only onResult and onResponseError act; the success and local callbacks are empty.
        rq_confirm.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {

            }

            @Override
            public void onResponseError(String erroMessage) {
                hideProgressDialog();
                // Falls back to a generic retry message when the error text is empty.
                ToastFactory.showToast(getActivity(), StringUtils.isNull(erroMessage) ? "网络不好，请重试！" : erroMessage);
            }

            @Override
            public void onResponseLocal(String response) {

            }

            @Override
            public void onResult(String response) {
                hideProgressDialog();
                // A non-null object from JsonUtil.getSuccess shows the shipped toast and closes
                // the screen; otherwise the screen stays open.
                JSONObject object = JsonUtil.getSuccess(getActivity(), response);
                if (object != null) {
                    ToastFactory.showToast(getActivity(), "发货成功，请等待收货！");
                    finish();
                }
            }
        });
    }

    private void rqConfirm() {
        showProgressDialog();
        // The first tap builds the request; later taps cancel the previous one so only the newest
        // post is pending.
        if (rq_confirm == null) {
            initRQs();
        } else {
            rq_confirm.cancel();
        }
        JSONObject object = new JSONObject();
        try {
            // The body is {"orderIdNo": ...}; the token was already put into the URL by initRQs.
            object.put("orderIdNo", getOrderBean().getOrderIdNo());
            rq_confirm.post(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
