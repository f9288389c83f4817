/*
 * Shows the logged-in doctor's profile card with a QR code built from the doctor's id, with the
 * app icon scaled into its centre. initValue fills the avatar, name, title and hospital from
 * cached user data and generates the code. The department name is not cached, so updateDep posts a
 * dictionary query. The response listener then finds the entry whose value matches the user's
 * department code and shows its label. updateDep must run after initRequest, which builds the
 * proxy it posts on.
 */
package com.hk1949.doctor.ui.activity.my;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.hk1949.doctor.R;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.business.params.SysDictParamCreator;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.model.Department;
import com.hk1949.doctor.network.http.url.SysDictUrl;
import com.hk1949.doctor.qrcode.IQrcodeEncoder;
import com.hk1949.doctor.qrcode.QrcodeEncoderFactory;
import com.hk1949.doctor.ui.activity.NewBaseActivity;
import com.hk1949.doctor.ui.view.CommonTitle;
import com.hk1949.doctor.utils.DensityUtil;
import com.hk1949.doctor.utils.ImageLoader;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.doctor.utils.PictureHelper;
import com.hk1949.doctor.widget.CircleImageView;
import com.hk1949.request.JsonRequestProxy;

import java.util.List;

/**
 * 我的二维码
 */
public class MyQrCodeActivity extends NewBaseActivity {

    private CommonTitle mCtTitle;
    private ImageView mTwoDimensionalCode;
    private CircleImageView mIvImage;
    private TextView mTvDoctorname;
    private TextView mTvZhicheng;
    private TextView mTvKeshi;
    private TextView mTvHospital;
    /**
     * Set from the factory in onCreate before initValue uses it to encode the QR code.
     */
    private IQrcodeEncoder mQrcodeEncoder;

    /**
     * 二维码图片的宽度一半
     */
    private static final int IMAGE_HALFWIDTH = (int) DensityUtil.fromDpToPx(30.0F);
    /**
     * Created in initRequest; until then it is null, so rqDepartments must not run earlier.
     */
    private JsonRequestProxy mRqQueryDepartment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be assigned before initValue runs, because generateTwoDimensionCode calls the
        // encoder.
        mQrcodeEncoder = QrcodeEncoderFactory.getInstance();
        setContentView(R.layout.activity_my_qr_code);
        initView();
        initValue();
        initEvent();
        initRequest();
        updateDep();
    }

    @Override
    protected void initView() {
        mCtTitle = (CommonTitle) findViewById(R.id.ct_title);

        mTwoDimensionalCode = (ImageView) findViewById(R.id.two_dimensional_code);
        mIvImage = (CircleImageView) findViewById(R.id.iv_image);
        mTvDoctorname = (TextView) findViewById(R.id.tv_doctorname);
        mTvZhicheng = (TextView) findViewById(R.id.tv_zhicheng);
        mTvKeshi = (TextView) findViewById(R.id.tv_keshi);
        mTvHospital = (TextView) findViewById(R.id.tv_hospital);
    }

    @Override
    protected void initValue() {
        // The same placeholder drawable is passed for all three drawable arguments.
        ImageLoader.displayImage(mUserManager.getPicPath(),
                mIvImage,
                ImageLoader.getCommon(R.drawable.default_wode_touxiang, R.drawable.default_wode_touxiang,
                        R.drawable.default_wode_touxiang));
        // If encoding throws, the stack trace is printed and the image view keeps whatever the
        // layout gave it.
        try {
            mTwoDimensionalCode.setImageBitmap(generateTwoDimensionCode());
        } catch (WriterException e) {
            e.printStackTrace();
        }

        String personName = mUserManager.getPersonName();
        String zhicheng = mUserManager.getTechnicalTitle();
        String hospital = mUserManager.getHospitalName();

        // A missing value becomes empty text, so null never reaches setText; the title and
        // hospital below follow the same rule.
        if (StringUtil.isNull(personName)) {
            mTvDoctorname.setText("");
        } else {
            mTvDoctorname.setText(personName);
        }

        if (!StringUtil.isNull(zhicheng)) {
            mTvZhicheng.setText(zhicheng);
        } else {
            mTvZhicheng.setText("");
        }

        if (!StringUtil.isNull(hospital)) {
            mTvHospital.setText(hospital);
        } else {
            mTvHospital.setText("");
        }
    }

    /**
     * With no department code, the label is blanked and no request is sent; otherwise the label is
     * filled in when the dictionary response arrives.
     */
    private void updateDep() {
        String depCode = mUserManager.getDepCode();
        Logger.e("depCode " + depCode);
        if (StringUtil.isNull(depCode)) {
            mTvKeshi.setText("");
        } else {
            rqDepartments();
        }
    }

    private void rqDepartments() {
        mRqQueryDepartment.post(mDataParser.toDataStr(SysDictParamCreator.createQueryDeptParams()));
    }

    /**
     * 生成二维码
     */
    private Bitmap generateTwoDimensionCode() throws WriterException {
        BitmapDrawable logo = (BitmapDrawable) getResources().getDrawable(R.mipmap.ic_app_icon);
        Bitmap logoBitmap = logo.getBitmap();
        // The logo is scaled to a square twice IMAGE_HALFWIDTH, which is 60dp in pixels (120px at
        // a density of 2).
        logoBitmap = PictureHelper.zoomImage(logoBitmap, IMAGE_HALFWIDTH * 2, IMAGE_HALFWIDTH * 2);
        Logger.test("logo 宽 " + logoBitmap.getWidth() + " 高 " + logoBitmap.getWidth());
        // The encoded text is "d_" followed by the doctor id; id 123 gives "d_123".
        String sRemarkId = "d_" + mUserManager.getDoctorIdNo();
        return mQrcodeEncoder.encode(sRemarkId, logoBitmap, IMAGE_HALFWIDTH * 2);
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

            }
        });
    }

    @Override
    protected void initRequest() {
        // The token is built into the URL; the body comes from SysDictParamCreator when
        // rqDepartments posts.
        mRqQueryDepartment = new JsonRequestProxy(SysDictUrl.getClinicalPics(mUserManager.getToken()));
        mRqQueryDepartment.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResult(String response) {
                hideProgressDialog();
                String rs = mDataParser.getValue(response, "result", String.class);
                if ("success".equals(rs)) {
                    String datas = mDataParser.getValue(response, "data", String.class);
                    // The department list sits under data.dept_class.
                    String arrStr = mDataParser.getValue(datas, "dept_class", String.class);
                    List<Department> departments = mDataParser.parseList(arrStr, Department.class);
                    for (int i = 0; i < departments.size(); i++) {
                        // The empty-text check makes the first matching entry win: if two entries
                        // carry the user's code, only the first label is shown.
                        if (mTvKeshi.getText().toString().equals("") && departments.get(i).getValue().equals(mUserManager.getDepCode())) {
                            mTvKeshi.setText(departments.get(i).getLabel());
                        }
                    }
                }
            }

            @Override
            public void onResponseError(String erroMessage) {
                hideProgressDialog();
                // A fixed fallback text is passed along with the server's error message.
                ToastFactory.showToast(MyQrCodeActivity.this, erroMessage, "请求失败!");
            }

            @Override
            public void onResponseSuccess(String response) {
            }

            @Override
            public void onResponseLocal(String response) {

            }
        });
    }
}
