/*
 * Fetches the logged-in doctor's services from the server, sorts them by service type into two
 * lists, and shows each list in its own NoScrollListView inside a ScrollView. When the reply has
 * no rows, a placeholder replaces the scroll view. onCreate binds views, then sets up the title
 * bar and a reusable request, then sends the first query. Each RefreshService event on EventBus
 * sends the query again, and onDestroy unregisters from the bus. Tapping a row opens
 * ServiceDetailInfoActivity with that service's id.
 */
package com.hk1949.doctor.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.hk1949.doctor.R;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.bean.ServiceBean;
import com.hk1949.doctor.event.RefreshService;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.PrivateServiceUrl;
import com.hk1949.doctor.ui.activity.NewBaseActivity;
import com.hk1949.doctor.ui.view.CommonTitle;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.widget.NoScrollListView;
import com.hk1949.request.JsonRequestProxy;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewMyServiceActivity extends NewBaseActivity {
    /**
     * Extra key under which a row click passes getServiceIdNo to ServiceDetailInfoActivity.
     */
    public static final String KEY_SERVICEIDNO = "kay_serviceIdNo";
    @BindView(R.id.ct_title)
    CommonTitle mCtTitle;
    @BindView(R.id.layout_consult_doctor)
    LinearLayout layoutConsultDoctor;
    @BindView(R.id.list_consult_doctor)
    NoScrollListView listConsultDoctor;
    @BindView(R.id.layout_family_doctor)
    LinearLayout layoutFamilyDoctor;
    @BindView(R.id.list_family_doctor)
    NoScrollListView listFamilyDoctor;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;

    @BindView(R.id.layEmpty)
    View layEmpty;
    @BindView(R.id.tvShowInfo)
    TextView tvShowInfo1;
    @BindView(R.id.tvShowInfo2)
    TextView tvShowInfo2;
    @BindView(R.id.ivShowImg)
    ImageView ivShowImg;


    /**
     * One request object is built in initRequest and reused for every query.
     */
    private JsonRequestProxy rq_query_service;
    /**
     * Reassigned twice in initListView, so afterwards it refers to the adapter on
     * listFamilyDoctor.
     */
    private MyPrivateDoctorAdapter doctorAdapter;
    /**
     * Every row parsed from the last reply; getDatas fills the two lists below from it.
     */
    private ArrayList<ServiceBean> services = new ArrayList<>();
    /**
     * The adapters hold these exact list objects, so clearing or refilling them changes what the
     * rows show on the next redraw.
     */
    private ArrayList<ServiceBean> consultervices = new ArrayList<>();
    private ArrayList<ServiceBean> familyservices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_new_my_service);
        // Must follow setContentView, because the bound views come from the content view; the init
        // methods below use those fields.
        ButterKnife.bind(this);
        initView();
        initValue();
        initEvent();
        initRequest();
        rqQueryService();
    }

    @Override
    protected void initView() {

    }

    private void initListView() {
        doctorAdapter = new MyPrivateDoctorAdapter(getActivity(), consultervices);
        listConsultDoctor.setAdapter(doctorAdapter);
        doctorAdapter = new MyPrivateDoctorAdapter(getActivity(), familyservices);
        listFamilyDoctor.setAdapter(doctorAdapter);
    }

    @Override
    protected void initValue() {
        // Placeholder content is set once; it becomes visible only when a reply yields no rows.
        ivShowImg.setImageResource(R.drawable.no_service);
        tvShowInfo1.setText("您还未添加服务，请先去添加!");
        tvShowInfo2.setText("");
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
                // The right title button opens AddDoctorServiceActivity without waiting for a
                // result.
                Intent intent = new Intent(getActivity(), AddDoctorServiceActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initRequest() {
        // The URL is built once, using the token and doctor id as they are at creation, and later
        // refreshes reuse it.
        rq_query_service = new JsonRequestProxy(
                PrivateServiceUrl.queryPrivateDoctorService(
                        mUserManager.getToken(),
                        mUserManager.getDoctorIdNo()));
        rq_query_service.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String msg) {

            }

            @Override
            public void onResponseError(String erroMessage) {
                hideProgressDialog();
                // Falls back to a fixed retry message when the server message is null or empty by
                // StringUtil.isNull.
                ToastFactory.showToast(getActivity(), StringUtil.isNull(erroMessage) ? "网络不好，请重试!" : erroMessage);
            }

            @Override
            public void onResponseLocal(String msg) {

            }

            @Override
            public void onResult(String result) {
                hideProgressDialog();
                JSONObject jsonObject = JsonUtil.getSuccess(getActivity(), result);
                Gson gson = new Gson();
                // Cleared before the null check: if getSuccess yields null, services is emptied,
                // but the two visible lists and the visibility states stay as they were.
                services.clear();
                if (jsonObject != null) {
                    try {
                        // A missing "data" array throws JSONException, which clears the shown
                        // rows and tells the user.
                        JSONArray rowsArray = jsonObject
                                .getJSONArray("data");
                        // The split and adapter rebuild rerun for each row, so after the last pass
                        // both lists contain all rows. For example, three rows mean three
                        // rebuilds, and the last one sees all three.
                        for (int i = 0; i < rowsArray.length(); i++) {
                            JSONObject serviceObject = rowsArray.getJSONObject(i);
                            ServiceBean serviceBean = gson.fromJson(serviceObject.toString(), ServiceBean.class);
                            services.add(serviceBean);
                            getDatas();
                            initListView();
                        }
                        // A reply with an empty "data" array skips the loop, so the scroll view is
                        // hidden and the placeholder shown.
                        if (services.isEmpty()) {
                            scrollView.setVisibility(View.GONE);
                            layEmpty.setVisibility(View.VISIBLE);
                        } else {
                            scrollView.setVisibility(View.VISIBLE);
                            layEmpty.setVisibility(View.GONE);
                            doctorAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        services.clear();
                        getDatas();
                        initListView();
                        ToastFactory.showToast(getActivity(), "网络不好，请重试!");
                    }
                }
            }
        });
    }

    /**
     * 将收到的数据集合分类
     */
    private void getDatas() {
        // Both lists are emptied before refilling, so repeated calls don't duplicate rows. A type
        // of 4 goes to the consult list and 5 to the family list; a row with any other type, e.g.
        // 3, appears in neither.
        consultervices.clear();
        familyservices.clear();
        for (ServiceBean serviceBean : services) {
            if (serviceBean.getServiceType() == 4) {
                consultervices.add(serviceBean);
            } else if (serviceBean.getServiceType() == 5) {
                familyservices.add(serviceBean);
            }
        }
    }

    private void setIsVisible() {
        if (consultervices.isEmpty()) {
            layoutConsultDoctor.setVisibility(View.GONE);
        } else if (familyservices.isEmpty()) {
            layoutFamilyDoctor.setVisibility(View.GONE);
        }
    }

    private void rqQueryService() {
        // Any request still in flight is cancelled before the same proxy sends again; the body is
        // an empty object because the query values are already in the URL.
        rq_query_service.cancel();
        JSONObject jsonObject = new JSONObject();
        rq_query_service.get(jsonObject);
    }

    /**
     * EventBus calls this on the main thread for each RefreshService posted while the activity is
     * registered.
     */
    public void onEventMainThread(RefreshService refreshService) {
        rqQueryService();
    }

    /**
     * A non-static inner class, so rows can use the activity's getActivity, getResources and
     * startActivity.
     */
    public class MyPrivateDoctorAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater mInflater;
        /**
         * The initial empty list is replaced by the constructor argument, which is one of the
         * activity's own lists.
         */
        ArrayList<ServiceBean> services = new ArrayList<>();

        public MyPrivateDoctorAdapter(Context context, ArrayList<ServiceBean> services) {
            this.context = context;
            this.services = services;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return services.size();
        }

        @Override
        public ServiceBean getItem(int position) {
            return services.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            // A row view is inflated only when none is recycled, and its holder is kept in the
            // view tag so later reuse skips the lookups.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.inflate_doctor_service_item, null);
                mViewHolder = new ViewHolder(convertView);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            final ServiceBean service = getItem(position);
            mViewHolder.tvServiceName.setText(service.getServiceName());
            mViewHolder.tvServiceDescribe.setText("服务描述:" + service.getServiceDescribe());

            // A null or empty fee shows the label 免费 and a fixed period text; otherwise the period
            // shows the service units.
            if (StringUtil.isNull(service.getServiceFee())) {
                mViewHolder.tvServiceFee.setText("免费");
                mViewHolder.tvServicePeriod.setText("免");
            } else {
                mViewHolder.tvServicePeriod.setText(service.getServiceUnits());
            }

            // A free service keeps its "免费" label
            if (!StringUtil.isNull(service.getServiceFee())) {
                // Fee text depends on type: with fee "30" and units "U", type 4 shows "30元/U", and
                // type 5 with length "3" shows "30元/3U".
                if (service.getServiceType() == 4) {
                    mViewHolder.tvServiceFee.setText(service.getServiceFee() + "元/" + service.getServiceUnits());
                } else if (service.getServiceType() == 5) {
                    mViewHolder.tvServiceFee.setText(service.getServiceFee() + "元/" + service.getServiceLength() + service.getServiceUnits());
                }
            }

            // The boolean status picks both the bracketed label and its colour.
            if (service.getServiceStatus()) {
                mViewHolder.tvServiceStatus.setText("【开启】");
                mViewHolder.tvServiceStatus.setTextColor(getResources().getColor(R.color.public_bule_title));
            } else {
                mViewHolder.tvServiceStatus.setText("【关闭】");
                mViewHolder.tvServiceStatus.setTextColor(getResources().getColor(R.color.red));
            }


            // The listener is set again on every bind, so a recycled row opens the service it now
            // shows; service is final so the listener can capture it.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ServiceDetailInfoActivity.class);
                    intent.putExtra(KEY_SERVICEIDNO, service.getServiceIdNo());
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Its fields are bound once, when the row view is inflated.
         */
        class ViewHolder {

            @BindView(R.id.tv_service_period)
            TextView tvServicePeriod;
            @BindView(R.id.tv_service_name)
            TextView tvServiceName;
            @BindView(R.id.tv_service_status)
            TextView tvServiceStatus;
            @BindView(R.id.tv_service_describe)
            TextView tvServiceDescribe;
            @BindView(R.id.tv_service_fee)
            TextView tvServiceFee;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop reaching this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
