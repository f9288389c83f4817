/*
 * Shows the details of one order, passed in as a serializable Order extra, and lets the doctor
 * message or video-call the person the order serves. onCreate gets the IM proxy and then reads
 * mOrder through getAndVerifyLaunchParams. The init steps run only when the order is present;
 * otherwise a toast is shown and the screen closes. initView also wires the two buttons, whose
 * handlers read mOrder to choose between a single chat and a group chat. initValue fills the text
 * fields from the order, its service and its person.
 */
package com.hk1949.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.bean.PrivateDoctorOrderBean;
import com.hk1949.doctor.im.IM;
import com.hk1949.doctor.im.IMFactoryProxy;
import com.hk1949.doctor.im.IMUtil;
import com.hk1949.doctor.model.DoctorService;
import com.hk1949.doctor.model.Order;
import com.hk1949.doctor.model.Person;
import com.hk1949.doctor.ui.view.CommonTitle;
import com.hk1949.doctor.utils.DateUtil;
import com.hk1949.doctor.utils.ToastUtil;

public class OrderDetailActivity extends NewBaseActivity {


    /**
     * Intent extra key. Its value has to be an Order, which is read with getSerializableExtra.
     */
    public static final String KEY_ORDER = "key_order";

    private CommonTitle mCtTitle;

    private RelativeLayout mRlOrderInfo;

    private RelativeLayout mRlPrice;

    private TextView mTvServiceType;

    private TextView mTvServiceTime;

    private TextView mTvSigner;

    private TextView mTvPhone;

    private TextView mTvGender;

    private TextView mTvIdentity;

    private TextView mTvOrderTime;

    private TextView mTvPrice;

    private Button mBtnSendMsg;

    private Button mBtnVideoChat;

    private IM mIMProxy;

    private Order mOrder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Fetched before the launch check, so it already exists by the time either button handler
        // can run.
        mIMProxy = IMFactoryProxy.getInstance().getIMProxy(this);
        if(getAndVerifyLaunchParams()){
            initView();
            initValue();
            initEvent();
            initRequest();
        }else {
            ToastUtil.showToast(this, "没有可展示的订单数据");
            finish();
        }
    }

    @Override
    protected boolean getAndVerifyLaunchParams() {
        super.getAndVerifyLaunchParams();
        Intent intent=getIntent();
        // A missing extra gives null here, and the launch is then refused.
        mOrder=(Order)intent.getSerializableExtra(KEY_ORDER);
        if(mOrder!=null){
            return true;
        }else{
            return false;
        }
    }

    @Override
    protected void initView() {
        mCtTitle = (CommonTitle) findViewById(R.id.ct_title);
        mRlOrderInfo = (RelativeLayout) findViewById(R.id.rl_order_info);
        mRlPrice = (RelativeLayout) findViewById(R.id.rl_price);
        mTvServiceType = (TextView) findViewById(R.id.tv_service_type);
        mTvServiceTime = (TextView) findViewById(R.id.tv_service_time);
        mTvSigner = (TextView) findViewById(R.id.tv_signer);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mTvGender = (TextView) findViewById(R.id.tv_gender);
        mTvIdentity = (TextView) findViewById(R.id.tv_identity);
        mTvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mBtnSendMsg = (Button) findViewById(R.id.btn_send_msg);
        mBtnVideoChat = (Button) findViewById(R.id.btn_video_chat);

        mBtnSendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no served person there is no one to chat with, so the tap is ignored.
                if(mOrder.getServiceToPersonInfo()==null){
                    return;
                }
                // The order's person and service are packed into a PrivateDoctorOrderBean, which
                // both chat calls below receive.
                PrivateDoctorOrderBean doctorOrder=new PrivateDoctorOrderBean();
                doctorOrder.setServiceToPersonInfo(mOrder.getServiceToPersonInfo());
                doctorOrder.setDoctorService(mOrder.getDoctorService());
                // An empty group id starts a one-to-one text chat, using the person's id converted
                // to an IM id. Otherwise the group id is stored on the person and a group chat
                // starts with the team doctors, the person's name and the person's chat info.
                if(StringUtil.isNull(mOrder.getHuanxinGroupid())){
                    mIMProxy.startTextSingleChat(IMFactoryProxy.getInstance().getIDConvertor().hkToIMofPerson(String.valueOf(mOrder.getServiceToPersonInfo().getPersonIdNo())),
                            IMUtil.getChatPersonInfo(mOrder.getServiceToPersonInfo()), true, doctorOrder);
                }else{
                    mOrder.getServiceToPersonInfo().setGroupId(mOrder.getHuanxinGroupid());
                    mIMProxy.startTextGroupChat(IMFactoryProxy.getInstance().getIDConvertor().hkToIMofGroup(mOrder.getHuanxinGroupid()), true,
                            IMUtil.getChatGroupInfo(mOrder.getTeamDoctors()), mOrder.getServiceToPersonInfo().getPersonName(), IMUtil.getChatPersonInfo(mOrder.getServiceToPersonInfo()), doctorOrder);
                }
            }
        });
        mBtnVideoChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches start a one-to-one video chat with the served person. The id is
                // turned into text by String.valueOf in one branch and by concatenation in the
                // other, and both give the same string.
                if(StringUtil.isNull(mOrder.getHuanxinGroupid())){
                    mIMProxy.startVideoSingleChat(IMFactoryProxy.getInstance().getIDConvertor().hkToIMofPerson(String.valueOf(mOrder.getServiceToPersonInfo().getPersonIdNo())),
                            IMUtil.getChatPersonInfo(mOrder.getServiceToPersonInfo()));
                }else{
                    mIMProxy.startVideoSingleChat(IMFactoryProxy.getInstance().getIDConvertor().hkToIMofPerson(mOrder.getServiceToPersonInfo().getPersonIdNo() + ""),
                            IMUtil.getChatPersonInfo(mOrder.getServiceToPersonInfo()));
                }
            }
        });
    }

    @Override
    protected void initValue() {
        DoctorService doctorService=mOrder.getDoctorService();
        // The service and the person may be absent; their fields then keep the text from the
        // layout.
        if(doctorService!=null){
            mTvServiceType.setText(doctorService.getServiceTypeLable());
        }
        Person person=mOrder.getServiceToPersonInfo();
        if(person!=null){
            mTvSigner.setText(person.getPersonName());
            mTvPhone.setText(person.getMobilephone());
            mTvGender.setText(person.getSex());
            mTvIdentity.setText(person.getIdNo());
        }
        // Shows the service period as two yyyy/MM/dd dates joined by " - ", and the order time
        // below it is shown with seconds.
        mTvServiceTime.setText(DateUtil.getFormatDate(mOrder.getServiceStartDate(), "yyyy/MM/dd")
                +" - "+DateUtil.getFormatDate(mOrder.getServiceEndDate(), "yyyy/MM/dd"));
        // The charge is shown followed by 元, the yuan sign.
        mTvPrice.setText(mOrder.getCharge()+"元");
        mTvOrderTime.setText(DateUtil.getFormatDate(mOrder.getOrderDateTime(), "yyyy-MM-dd HH:mm:ss"));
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

    }
}
