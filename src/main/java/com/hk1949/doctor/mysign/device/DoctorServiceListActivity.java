/*
 * Lets the doctor pick one of their private service packages from a list loaded from the server,
 * and returns the choice to the caller. onCreate runs its steps in a fixed order: views, then the
 * adapter, then listeners on the title and adapter, then the request object, then the request
 * itself. When the response arrives, the list is replaced and any selection passed in by the
 * caller is pre-selected with its count. Confirming needs at least one entry flagged as selected.
 * It returns the tapped service, or the caller's preset when none was tapped, along with the
 * caller's position value.
 */
package com.hk1949.doctor.mysign.device;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.hk1949.doctor.R;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.bean.DoctorServicePrivates;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.mysign.adapter.DoctorServiceItemAdapter;
import com.hk1949.doctor.network.http.url.PrivateServiceUrl;
import com.hk1949.doctor.ui.activity.NewBaseActivity;
import com.hk1949.doctor.ui.view.CommonTitle;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.request.JsonRequestProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DoctorServiceListActivity extends NewBaseActivity {
    public static final String KEY_SELECTED = "key_selected";
    public static final String KEY_SERVICE_PACKAGE = "key_service_package";


    private CommonTitle commonTitle;
    private ListView lvService;

    private List<DoctorServicePrivates> services = new ArrayList<>();

    private DoctorServiceItemAdapter mDoctorServiceItemAdapter;

    //咨询服务
    private JsonRequestProxy rq_query_service;
    private DoctorServicePrivates doctorService;
    /**
     * Set only when the user taps a row's icon; while it is null, confirming falls back to
     * doctorService.
     */
    private DoctorServicePrivates selectedService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_service_list);
        // This preset is optional; when it is null, nothing is pre-selected.
        doctorService = (DoctorServicePrivates) getIntent().getSerializableExtra(KEY_SELECTED);
        initView();
        initValue();
        initEvent();
        initRequest();
        rqQueryService();
    }

    @Override
    protected void initView() {
        commonTitle = (CommonTitle) findViewById(R.id.ct_title);
        lvService = (ListView) findViewById(R.id.lv_service);
    }

    @Override
    protected void initValue() {
        mDoctorServiceItemAdapter = new DoctorServiceItemAdapter(this, services);
        lvService.setAdapter(mDoctorServiceItemAdapter);
    }

    @Override
    protected void initEvent() {
        commonTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {

            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                // The check reads each entry's selected flag, not selectedService, so a preset
                // marked by showDefaultSelected also passes.
                if (!vertifyServiceSelected()) {
                    Toast.makeText(DoctorServiceListActivity.this, "请选择服务",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    if (selectedService == null) {
                        selectedService = doctorService;
                    }
                    intent.putExtra(KEY_SERVICE_PACKAGE, selectedService);
                    // Copies the caller's position into the result, or -1 when the caller sent
                    // none.
                    intent.putExtra("key_selected_position", getIntent().getIntExtra
                            ("key_selected_position", -1));
                    Logger.e("gjj 将返回的位置值", " position value:"+ getIntent().getIntExtra
                            ("key_selected_position", -1));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        mDoctorServiceItemAdapter.setSelectItem(new DoctorServiceItemAdapter.SelectItem() {
            @Override
            public void selectIcon(int position) {
                selectedService = services.get(position);
            }

            @Override
            public void serviceNum(int num) {
                // A count change is written to the preset only while no row has been tapped, so
                // the fallback object returned on confirm carries the edited count.
                if (selectedService == null && doctorService != null) {
                    doctorService.setServiceNum(num);
                }
            }
        });
    }

    @Override
    protected void initRequest() {
        // The URL is built once from the current token and doctor id, and the same request object
        // is reused.
        rq_query_service = new JsonRequestProxy(PrivateServiceUrl.queryPrivateDoctorService
                (mUserManager.getToken(), mUserManager.getDoctorIdNo()));
        rq_query_service.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {

            }

            @Override
            public void onResponseError(String erroMessage) {
                hideProgressDialog();
                ToastFactory.showToast(
                        DoctorServiceListActivity.this.getActivity(),
                        StringUtil.isNull(erroMessage) ? "网络不好，请重试!"
                                : erroMessage);
            }

            @Override
            public void onResponseLocal(String response) {

            }

            // All handling happens here, since the success and local callbacks are empty. A
            // non-success result keeps the previous list, which is empty on first load, but still
            // reapplies the preset and refreshes the adapter.
            @Override
            public void onResult(String response) {
                hideProgressDialog();
                if ("success".equals(mDataParser.getValue(response.toString(), "result",
                        String.class))) {
                    String arrStr = mDataParser.getValue(response, "data", String.class);
                    services.clear();
                    services.addAll(mDataParser.parseList(arrStr, DoctorServicePrivates.class));
                }
                if (doctorService != null) {
                    showDefaultSelected();
                }
                mDoctorServiceItemAdapter.notifyDataSetChanged();
            }
        });
    }

    private void rqQueryService() {
        showProgressDialog("请稍后...");
        // Any request still in flight is cancelled before a new GET is sent with an empty JSON
        // body.
        rq_query_service.cancel();

        JSONObject object = new JSONObject();
        rq_query_service.get(object);
    }

    /*选中默认价格包*/
    private void showDefaultSelected() {
        // Every entry whose serviceIdNo matches the preset is selected and given the preset's
        // count, and all other entries are cleared. E.g. a preset with id 7 and count 3, over ids
        // 5, 7 and 9, leaves only 7 selected, with count 3.
        for (DoctorServicePrivates service : services) {
            if (doctorService.getServiceIdNo() == service.getServiceIdNo()) {
                service.setSelected(true);
                service.setServiceNum(doctorService.getServiceNum());
            } else {
                service.setSelected(false);
            }
        }
    }

    /**
     * True when at least one entry is flagged as selected; an empty list returns false.
     */
    private boolean vertifyServiceSelected() {
        List<DoctorServicePrivates> selectedServices = new ArrayList<>();
        for (DoctorServicePrivates service : services) {
            if (service.isSelected()) {
                selectedServices.add(service);
            }
        }
        return selectedServices.size() == 0 ? false : true;
    }
}
