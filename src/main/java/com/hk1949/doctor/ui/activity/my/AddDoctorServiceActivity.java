/*
 * Form screen that either creates a new doctor service or edits one passed in as a ServiceBean
 * under KEY_SERVICE. onCreate reads the extra, inflates and binds the layout, then initValue
 * prefills the form in edit mode and initEvent wires the title bar; the request proxies are built
 * lazily on first submit. Service type "4" uses a unit picker and type "5" a 1–12 month length
 * picker, and setViewIsVisible toggles those rows and derives serviceUnitsCode. Submitting
 * validates with doJudge, posts all form values as JSON to the update or add endpoint, and on a
 * "success" result shows a toast, finishes and posts RefreshService on EventBus.
 */
package com.hk1949.doctor.ui.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hk1949.doctor.R;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.bean.ServiceBean;
import com.hk1949.doctor.event.RefreshService;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.PrivateServiceUrl;
import com.hk1949.doctor.ui.activity.NewBaseActivity;
import com.hk1949.doctor.ui.view.CommonTitle;
import com.hk1949.doctor.widget.ChooseSingleDialog;
import com.hk1949.doctor.widget.EmojiEditText;
import com.hk1949.request.JsonRequestProxy;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class AddDoctorServiceActivity extends NewBaseActivity {

    /**
     * Intent extra key; a non-null ServiceBean under it puts the screen in edit mode.
     */
    public static final String KEY_SERVICE = "key_service";

    @BindView(R.id.ct_title)
    CommonTitle ctTitle;
    @BindView(R.id.et_describe_content)
    EmojiEditText etDescribeContent;
    @BindView(R.id.tv_service_type)
    TextView tvServiceType;
    @BindView(R.id.tv_service_length)
    TextView tvServiceLength;
    @BindView(R.id.layout_service_type)
    RelativeLayout layoutServiceType;
    @BindView(R.id.et_service_name)
    EditText etServiceName;
    @BindView(R.id.layout_service_name)
    RelativeLayout layoutServiceName;
    @BindView(R.id.et_service_fee)
    EmojiEditText etServiceFee;
    @BindView(R.id.layout_service_fee)
    RelativeLayout layoutServiceFee;
    @BindView(R.id.tv_service_unite)
    TextView tvServiceUnite;
    @BindView(R.id.layout_service_unite)
    RelativeLayout layoutServiceUnite;
    @BindView(R.id.tb_status)
    ToggleButton tbStatus;
    @BindView(R.id.layout_service_status)
    RelativeLayout layoutServiceStatus;
    @BindView(R.id.layout_service_length)
    RelativeLayout layoutServiceLength;

    /**
     * Both proxies stay null until initRequest runs, which happens only on the first submit.
     */
    private JsonRequestProxy rq_add;
    private JsonRequestProxy rq_update;


    private ServiceBean service;

    /**
     * Server code for the chosen unit, written only by setViewIsVisible; it stays null if no unit
     * text has matched yet.
     */
    private String serviceUnitsCode;
    /**
     * Type code sent to the server: "4" pairs with types[0] and "5" with types[1].
     */
    private String serviceType="4";

    private String[] types = {"医生咨询", "家庭医生"};
    private String[] unites = {"次", "周", "月", "年"};
    /**
     * The twelve slots are null until setLengthValues fills them with "1" to "12" when type "5" is
     * applied.
     */
    private String[] iLengths = new String[12];
    /**
     * Selected length as text, for example "3"; sent as serviceLength and empty until chosen or
     * loaded from the bean.
     */
    private String sLengthValue = "";
    /**
     * Type label shown in edit mode: any type other than 4 gets the second label.
     */
    private String ServiceTypeName;

    @Override
    protected void initView() {

    }

    private void setLengthValues() {
        for (int i = 0; i < iLengths.length; i++) {
            iLengths[i] = String.valueOf(i + 1);
        }
    }

    @Override
    protected void initValue() {
        // Edit mode: every field is prefilled from the bean so the same form can be resubmitted as
        // an update.
        if (service != null) {
            ctTitle.setTitle("编辑");
            if (service.getServiceStatus() == true) {
                tbStatus.setChecked(true);
            } else {
                tbStatus.setChecked(false);
            }
            // Type 4 shows only the unit; type 5 shows length followed by units, e.g. length 3
            // with units "月" displays "3月" and stores "3".
            if (service.getServiceType() == 4) {
                tvServiceUnite.setText(service.getServiceUnits());
            } else if (service.getServiceType() == 5) {
                tvServiceLength.setText(service.getServiceLength() + service.getServiceUnits());
                sLengthValue = String.valueOf(service.getServiceLength());
            }
            etServiceName.setText(service.getServiceName());
            etDescribeContent.setText(service.getServiceDescribe());
            etServiceFee.setText(service.getServiceFee());
            ServiceTypeName = service.getServiceType() == 4 ? "医生咨询" : "家庭医生";
            tvServiceType.setText(ServiceTypeName);
            // Stored as text so it can be compared with "4" and "5" like the values set by the
            // type picker.
            serviceType = service.getServiceType()+"";

        } else {
            serviceType = "4";

        }
        // Runs after the unit text is set so that in edit mode serviceUnitsCode is derived from
        // the loaded unit.
        setViewIsVisible(serviceType);

    }


    @Override
    protected void initEvent() {
        ctTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                // Nothing is sent unless validation passes; a passed-in bean selects the update
                // endpoint, otherwise add.
                if (doJudge()) {
                    if (service != null) {
                        rqUpdate();
                    } else {
                        rqAdd();
                    }
                }

            }
        });

    }

    @Override
    protected void initRequest() {
        // The user token is baked into the URL when the proxy is built.
        rq_add = new JsonRequestProxy(PrivateServiceUrl.addPrivateService(mUserManager.getToken()));
        rq_add.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String data) {

            }

            @Override
            public void onResponseError(String data) {
                // An empty error body falls back to a generic network-problem message.
                ToastFactory.showToast(getActivity(), StringUtil.isNull(data) ? "网络不好，请重试！" : data);
            }

            @Override
            public void onResponseLocal(String data) {

            }

            @Override
            public void onResult(String data) {
                // Only a "result" value of "success" counts; any other result is ignored with no
                // message.
                addResponse(data);
            }

            private void addResponse(String data) {
                String result = mDataParser.getValue(data, "result", String.class);
                if ("success".equals(result)) {
                    ToastFactory.showToast(getActivity(), "添加服务成功");
                    // RefreshService is posted after finish() so subscribers can reload their
                    // service lists.
                    finish();
                    EventBus.getDefault().post(new RefreshService());
                }
            }
        });

        rq_update = new JsonRequestProxy(PrivateServiceUrl.updatePrivateService(mUserManager.getToken()));
        rq_update.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String data) {

            }

            @Override
            public void onResponseError(String data) {
                ToastFactory.showToast(getActivity(), StringUtil.isNull(data) ? "网络不好，请重试！" : data);

            }

            @Override
            public void onResponseLocal(String data) {

            }

            @Override
            public void onResult(String data) {
                // Same success rule as the add request, with an update-specific message.
                String result = mDataParser.getValue(data, "result", String.class);
                if ("success".equals(result)) {
                    ToastFactory.showToast(getActivity(), "更新服务成功");
                    finish();
                    EventBus.getDefault().post(new RefreshService());
                }
            }
        });
    }

    private void rqAdd() {
        // On the first submit this builds both proxies, since onCreate never calls initRequest;
        // otherwise cancel() is called on the existing proxy before it is reused.
        if (rq_add == null)
            initRequest();
        else
            rq_add.cancel();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("doctorIdNo", mUserManager.getDoctorIdNo());
            jsonObject.put("serviceDescribe", etDescribeContent.getText().toString());
            jsonObject.put("serviceFee", etServiceFee.getText().toString());
            jsonObject.put("serviceName", etServiceName.getText().toString());
            // Every field is sent whatever the type: a type 4 service sends serviceLength as the
            // empty string unless loaded, and a type 5 service still sends the hidden unit text.
            jsonObject.put("serviceUnits", tvServiceUnite.getText().toString());
            jsonObject.put("serviceUnitsCode", serviceUnitsCode);
            jsonObject.put("serviceType", serviceType);
            jsonObject.put("serviceLength", sLengthValue);
            // Sent as a boolean taken from the toggle.
            jsonObject.put("serviceStatus", tbStatus.isChecked());
            rq_add.post(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void rqUpdate() {
        if (rq_update == null)
            initRequest();
        else
            rq_update.cancel();
        JSONObject jsonObject = new JSONObject();
        try {
            // The bean's id tells the server which existing record to overwrite; otherwise the
            // body matches rqAdd.
            jsonObject.put("serviceIdNo", service.getServiceIdNo());
            jsonObject.put("doctorIdNo", mUserManager.getDoctorIdNo());
            jsonObject.put("serviceDescribe", etDescribeContent.getText().toString());
            jsonObject.put("serviceFee", etServiceFee.getText().toString());
            jsonObject.put("serviceName", etServiceName.getText().toString());
            jsonObject.put("serviceUnits", tvServiceUnite.getText().toString());
            jsonObject.put("serviceUnitsCode", serviceUnitsCode);
            jsonObject.put("serviceType", serviceType);
            jsonObject.put("serviceLength", sLengthValue);
            jsonObject.put("serviceStatus", tbStatus.isChecked());
            rq_update.post(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the screen is opened to add a new service.
        service = (ServiceBean) getIntent().getSerializableExtra(KEY_SERVICE);
        setContentView(R.layout.activity_add_doctor_service);
        // Binding must come before initValue and initEvent, which both use the bound views.
        ButterKnife.bind(this);
        initValue();
        initEvent();
    }

    /**
     * Called on load and whenever the type or unit changes; a value other than "4" or "5" changes
     * neither visibility nor the code.
     */
    private void setViewIsVisible(String serviceType2) {
        if ("4".equals(serviceType2)) {
            layoutServiceLength.setVisibility(View.GONE);
            layoutServiceUnite.setVisibility(View.VISIBLE);
        } else if ("5".equals(serviceType2)) {
            layoutServiceLength.setVisibility(View.VISIBLE);
            layoutServiceUnite.setVisibility(View.GONE);
        }
        // Map the chosen unit to its server code; type "5" always uses code "1"
        if("4".equals(serviceType2)){
            // For example unit "周" yields code "3"; empty or unrecognised text leaves the previous
            // code in place.
            if ("次".equals(tvServiceUnite.getText().toString())) {
                serviceUnitsCode = "1";
            } else if ("周".equals(tvServiceUnite.getText().toString())) {
                serviceUnitsCode = "3";
            } else if ("月".equals(tvServiceUnite.getText().toString())) {
                serviceUnitsCode = "4";
            } else if ("年".equals(tvServiceUnite.getText().toString())) {
                serviceUnitsCode = "5";
            }
        }else if("5".equals(serviceType2)){
            serviceUnitsCode = "1";
            // Refills the length choices each time type 5 is applied; the values are the same
            // every time, so repeating this is harmless.
            setLengthValues();
        }

    }

    /**
     * The binder attaches a listener to these three row ids, and this switch dispatches each to
     * its picker.
     */
    @OnClick({R.id.layout_service_type, R.id.layout_service_unite,
            R.id.layout_service_length})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_service_type:
                chooseServiceType();

                break;
            case R.id.layout_service_unite:
                chooseServiceUnite();

                break;
            case R.id.layout_service_length:
                chooseServiceLength();
                break;
        }
    }

    /**
     * Picks a length from "1" to "12": position 2 stores "3" and displays "3月".
     */
    private void chooseServiceLength() {
        ChooseSingleDialog dialog = new ChooseSingleDialog(getActivity(), R.style.dialog_warn, iLengths);
        dialog.setOnDataChangedListener(new ChooseSingleDialog.OnDataChangedListener() {
            @Override
            public void onDataChanged(int position) {
                String sLength = iLengths[position];
                sLengthValue = sLength;
                tvServiceLength.setText(sLength + "月");
            }
        });
        dialog.show();
    }

    private void chooseServiceUnite() {
        ChooseSingleDialog dialog = new ChooseSingleDialog(getActivity(), R.style.dialog_warn, unites);
        dialog.setOnDataChangedListener(new ChooseSingleDialog.OnDataChangedListener() {
            @Override
            public void onDataChanged(int position) {
                String unite = unites[position];
                tvServiceUnite.setText(unite);
                // Reapplies type handling so serviceUnitsCode follows the newly chosen unit, e.g.
                // choosing "年" sets it to "5".
                setViewIsVisible(serviceType);

            }
        });
        dialog.show();
    }

    private void chooseServiceType() {
        ChooseSingleDialog dialog = new ChooseSingleDialog(getActivity(), R.style.dialog_warn, types);
        dialog.setOnDataChangedListener(new ChooseSingleDialog.OnDataChangedListener() {
            @Override
            public void onDataChanged(int position) {
                String type = types[position];
                // Position 0 maps to type "4" and position 1 to "5"; the row visibility is updated
                // before the label changes.
                if (position == 0) {
                    serviceType = "4";
                } else if (position == 1) {
                    serviceType = "5";}
                setViewIsVisible(serviceType);
                tvServiceType.setText(type);
            }
        });
        dialog.show();
    }

    /**
     * Checks run in order and the first failure shows its toast and returns false; type "4"
     * requires unit text, while every other type requires length text.
     */
    private boolean doJudge() {
        if (StringUtil.isNull(tvServiceType.getText().toString())) {
            ToastFactory.showToast(getActivity(), "请选择服务类型");
            return false;
        } else if (StringUtil.isNull(etServiceName.getText().toString())) {
            ToastFactory.showToast(getActivity(), "请输入服务名称");
            return false;
        } else if (StringUtil.isNull(etServiceFee.getText().toString())) {
            ToastFactory.showToast(getActivity(), "请输入服务费用");
            return false;
        } else if ("4".equals(serviceType)){
            if(StringUtil.isNull(tvServiceUnite.getText().toString())){
                ToastFactory.showToast(getActivity(), "请选择计量单位");
                return false;
            }
        }else{
            if(StringUtil.isNull(tvServiceLength.getText().toString())){
                ToastFactory.showToast(getActivity(), "请选择服务时长");
                return false;
            }
        }


        return true;
    }
}
