/*
 * Shows a paged, pull-to-refresh list of service orders, filtered by three popup choices (patient
 * scope, service type, sign status) and a search box. Each filter pick, search, pull-down and
 * EventBus refresh resets pageNo to 1 and calls rqQuery, which builds a JSON body from patientId,
 * consultId, signId and searchName and posts it through the one shared rq_query. The response
 * handler fills orderLists, the same list MyAdapter reads, and advances pageNo when more pages
 * remain, so a pull-up simply posts again. Views are bound in onCreateView, and the first query is
 * sent from onActivityCreated.
 */
package com.hk1949.doctor.mysign.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hk1949.doctor.R;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.adapter.CurrentSignAdapter;
import com.hk1949.doctor.adapter.DoctorConsultAdapter;
import com.hk1949.doctor.adapter.PatientSignAdapter;
import com.hk1949.doctor.base.BaseFragment;
import com.hk1949.doctor.bean.AllConsultBean;
import com.hk1949.doctor.bean.AllPatientBean;
import com.hk1949.doctor.bean.AllSignBean;
import com.hk1949.doctor.bean.PrivateDoctorOrderBean;
import com.hk1949.doctor.event.RefreshPrivateOrder;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.mysign.device.AddSignActivity;
import com.hk1949.doctor.network.http.url.PrivateOrderUrl;
import com.hk1949.doctor.patientdetail.PatientDetailInfoActivity2;
import com.hk1949.doctor.utils.AgeUtil;
import com.hk1949.doctor.utils.ImageLoader;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.utils.NumberUtil;
import com.hk1949.doctor.widget.CircleImageView;
import com.hk1949.request.JsonRequestProxy;
import com.hk1949.sortlistview.ClearEditText;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySignFragment extends BaseFragment {
    @BindView(R.id.tvPatinetType)
    TextView tvPatinetType;
    @BindView(R.id.ivPatient)
    ImageView ivPatient;
    @BindView(R.id.layMyPatients)
    RelativeLayout layMyPatients;
    @BindView(R.id.tvConsultName)
    TextView tvConsultName;
    @BindView(R.id.ivConsult)
    ImageView ivConsult;
    @BindView(R.id.layConsultType)
    RelativeLayout layConsultType;
    @BindView(R.id.tvSignType)
    TextView tvSignType;
    @BindView(R.id.ivSign)
    ImageView ivSign;
    @BindView(R.id.btnAdd)
    Button btnAdd;
    @BindView(R.id.laySignCurrent)
    RelativeLayout laySignCurrent;
    @BindView(R.id.layLabels)
    LinearLayout layLabels;
    @BindView(R.id.ptrlv_doctor_list)
    PullToRefreshListView ptrlvDoctorList;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.searchEidtText)
    ClearEditText searchEidtText;

    /**
     * Last pick in each popup, handed to the matching popup adapter; each is null until that popup
     * has been used once.
     */
    AllPatientBean mPatientBean;
    AllConsultBean mConsultBean;
    AllSignBean mSignBean;
    /**
     * Options for each popup, built from the label arrays below, where each option's id equals its
     * index.
     */
    ArrayList<AllPatientBean> patientLists = new ArrayList<>();
    ArrayList<AllConsultBean> consultLists = new ArrayList<>();
    ArrayList<AllSignBean> signLists = new ArrayList<>();
    /**
     * The same list instance is given to MyAdapter, so the adapter sees every change once
     * notifyDataSetChanged is called.
     */
    ArrayList<PrivateDoctorOrderBean> orderLists = new ArrayList<>();
    /**
     * Created on first use by rqQuery through initRQs and reused afterwards; rqQuery cancels it
     * before each new post.
     */
    JsonRequestProxy rq_query;
    MyAdapter mMyAdapter;
    /**
     * Next page to request: reset to 1 for a fresh load and raised by the response handler while
     * pages remain.
     */
    int pageNo = 1;
    /**
     * Page size sent to the server, and also the divisor used to work out the page count.
     */
    int pageCount = 20;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
    String[] sMyPatients = new String[]{"全部患者", "我的患者", "科室患者"};
    String[] sDocConsults = new String[]{"全部服务", "医生咨询", "家庭医生"};
    public static String[] sCurSigns = new String[]{"全部签约", "当前签约", "历史签约"};
    int serviceType = 4;
    /**
     * Starting filters are the indexes into the label arrays: patientId 1 and signId 1 select the
     * second entries, and consultId 0 the first, so the first request filters by doctor and by
     * statuses 2 and 4, with no service type.
     */
    private int patientId = 1;
    private int consultId = 0;
    private int signId = 1;
    /**
     * Sent as "search" on every request, so it stays empty until the user runs a search.
     */
    private String searchName = "";
    String doctorIdNo;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The first page is requested here, once the hosting activity exists.
        super.onActivityCreated(savedInstanceState);
        doctorIdNo = mUserManager.getDoctorIdNo();
        rqQuery();
    }

    @Override
    public void initViews() {
        // Registered here and unregistered in onDestroy, so RefreshPrivateOrder events reach this
        // fragment in between.
        EventBus.getDefault().register(this);
        setRootView(inflate(R.layout.fragment_my_sign));
        // The option lists are filled once here; onClick refills any list that has been found
        // empty.
        initPatientsDatas();
        initConsultsDatas();
        initSignDatas();
    }

    private void initListView() {
        // The adapter reads orderLists directly rather than a copy.
        mMyAdapter = new MyAdapter(getActivity(), orderLists);
        ptrlvDoctorList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down starts over at the first page, so the handler clears the list before
                // adding results.
                pageNo = 1;
                rqQuery();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageNo already points at the next page, because the handler raised it after the
                // previous page arrived.
                rqQuery();

            }
        });
        ptrlvDoctorList.setAdapter(mMyAdapter);
        // The ListView shows mLlEmpty whenever the adapter has no rows.
        ptrlvDoctorList.getRefreshableView().setEmptyView(mLlEmpty);
    }

    @Override
    public void initRQs() {
        // The token is read once, when the request is built; rq_query is only rebuilt after it
        // becomes null, so later posts keep this URL.
        rq_query = new JsonRequestProxy(PrivateOrderUrl.queryPrivateDoctorOrder(mUserManager.getToken()));
        rq_query.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
                hideProgressDialog();
                queryResponse(response);
            }

            @Override
            public void onResponseError(String erroMessage) {
                hideProgressDialog();
                // Stops the refresh spinner so the list can be pulled again after a failed
                // request.
                ptrlvDoctorList.onRefreshComplete();
                // When StringUtil.isNull reports the message as empty, a fixed retry message is
                // shown instead.
                ToastFactory.showToast(getActivity(), StringUtil.isNull(erroMessage) ? "网络不好，请重试!" : erroMessage);
            }

            @Override
            public void onResponseLocal(String response) {

            }

            @Override
            public void onResult(String response) {

            }

            private void queryResponse(String response) {
                // The spinner is stopped first, so it also stops when the response is not a
                // success.
                ptrlvDoctorList.onRefreshComplete();
                // Only a non-null result from JsonUtil.getSuccess is parsed; a null result leaves
                // the list unchanged.
                JSONObject object = JsonUtil.getSuccess(getActivity(), response);
                if (object != null) {
                    JSONObject json = null;
                    try {
                        json = object.getJSONObject("data");

                        int totalRecord = json.getInt("totalRecord");//全部数据条数
                        // For example, totalRecord 45 with pageCount 20 gives 2.25, rounded up to
                        // 3 pages; totalRecord 0 gives 0 pages.
                        int totalPage = (int) Math.ceil((double) totalRecord / pageCount);
                        // Only a first-page response replaces the list; any later page is appended
                        // to it.
                        if (pageNo == 1) {
                            orderLists.clear();
                        }
                        // With 3 pages, page 1 raises pageNo to 2 and enables pull-up; when pageNo
                        // reaches 3, or when there are 0 pages, only pull-down stays enabled.
                        if (pageNo < totalPage) {
                            pageNo++;
                            ptrlvDoctorList.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            ptrlvDoctorList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        JSONArray array = json.getJSONArray("objectList");
                        Gson gson = new Gson();
                        // Each entry is turned back into JSON text and mapped onto
                        // PrivateDoctorOrderBean by Gson.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject doctorObject = array.getJSONObject(i);
                            PrivateDoctorOrderBean bean = gson.fromJson(doctorObject.toString(),
                                    PrivateDoctorOrderBean.class);
                            orderLists.add(bean);
                        }
                        mMyAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void searchListener() {
        // Only the keyboard's search action runs a query; it returns true to consume that action,
        // and false so every other action keeps its default handling.
        searchEidtText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // The typed text becomes the search term, and the results start again at page
                    // 1.
                    searchName = searchEidtText.getText().toString();
                    pageNo = 1;
                    rqQuery();
                    flag = true;
                }
                return flag;
            }
        });
    }

    private void rqQuery() {
        showProgressDialog();
        // The first call builds the request and its listener; every later call cancels the pending
        // request before posting a new one.
        if (rq_query == null) {
            initRQs();
        } else {
            rq_query.cancel();
        }
        JSONObject object = new JSONObject();
        try {
            object.put("pageNo", pageNo);
            object.put("pageCount", pageCount);
            // patientId 0 filters by department only, 1 by doctor only, and 2 sends both
            // department and doctor.
            if (patientId == 0) {

                object.put("deptCode", mUserManager.getDepCode());
            } else if (patientId == 1) {

                object.put("doctorIdNo", mUserManager.getDoctorIdNo());
            } else if (patientId == 2) {

                object.put("deptCode", mUserManager.getDepCode());
                object.put("doctorIdNo", mUserManager.getDoctorIdNo());
            }
            // consultId 0 sends no serviceType, so every type is returned; 1 sends 4 and 2 sends
            // 5.
            if (consultId == 1) {
                object.put("serviceType", 4);
            } else if (consultId == 2) {
                object.put("serviceType", 5);
            }
            // The statuses are sent as strings: signId 0 sends 2, 4, 5 and 6, signId 1 sends 2 and
            // 4, and signId 2 sends 5 and 6.
            if (signId == 0) {
                JSONArray array = new JSONArray();
                array.put("2");
                array.put("4");
                array.put("5");
                array.put("6");
                object.put("currentStatusList", array);
            } else if (signId == 1) {
                JSONArray array = new JSONArray();
                array.put("2");
                array.put("4");
                object.put("currentStatusList", array);

            } else if (signId == 2) {
                JSONArray array = new JSONArray();
                array.put("5");
                array.put("6");
                object.put("currentStatusList", array);
            }
            // Pagination and the search term are sent on every request, even when the term is
            // empty.
            object.put("isPagination", true);
            object.put("search", searchName);
            // The reply is handled by the listener set in initRQs.
            rq_query.post(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void initPatientsDatas() {
        // The popup callbacks store the picked row position as patientId, which matches this id
        // only while the list keeps this order.
        for (int i = 0; i < sMyPatients.length; i++) {
            AllPatientBean bean = new AllPatientBean();
            bean.setPatientId(i);
            bean.setPatientName(sMyPatients[i]);
            patientLists.add(bean);
        }
    }

    private void initConsultsDatas() {
        for (int i = 0; i < sDocConsults.length; i++) {
            AllConsultBean bean = new AllConsultBean();
            bean.setConsultId(i);
            bean.setConsultName(sDocConsults[i]);
            consultLists.add(bean);
        }
    }

    private void initSignDatas() {
        for (int i = 0; i < sCurSigns.length; i++) {
            AllSignBean bean = new AllSignBean();
            bean.setSignId(i);
            bean.setSignName(sCurSigns[i]);
            signLists.add(bean);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view comes from BaseFragment; binding must come before initListView and
        // searchListener, because both use bound views.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        initListView();
        searchListener();
        return rootView;

    }


    @OnClick({R.id.layMyPatients, R.id.layConsultType, R.id.laySignCurrent, R.id.btnAdd})
    public void onClick(View view) {
        // Handles the four views the binder routes here, telling them apart by id.
        switch (view.getId()) {
            case R.id.btnAdd:
                Intent intent = new Intent(getActivity(), AddSignActivity.class);
                startActivity(intent);

                break;
            case R.id.layMyPatients:
                // An empty list is refilled and no popup opens on this click; the next click opens
                // it.
                if (patientLists.isEmpty()) {
                    initPatientsDatas();
                } else {
                    choosePatientTypeName();
                }

                break;

            case R.id.layConsultType:
                if (consultLists.isEmpty()) {
                    initConsultsDatas();
                } else {
                    chooseConsultTypeName();
                }

                break;

            case R.id.laySignCurrent:
                if (signLists.isEmpty()) {
                    initSignDatas();
                } else {
                    chooseSignTypeName();
                }

                break;

            default:
                break;
        }

    }

    /**
     * All three choosers inflate the same list layout and differ only in the adapter and the
     * filter that a pick sets.
     */
    private void chooseSignTypeName() {
        View content = getActivity().getLayoutInflater().inflate(R.layout.choose_my_sign_type_listview, null);
        initPopViews3(initPopupWin(content), content);

    }

    private void chooseConsultTypeName() {
        View content = getActivity().getLayoutInflater().inflate(R.layout.choose_my_sign_type_listview, null);
        initPopViews2(initPopupWin(content), content);
    }

    private void choosePatientTypeName() {

        View content = getActivity().getLayoutInflater().inflate(R.layout.choose_my_sign_type_listview, null);
        initPopViews(initPopupWin(content), content);

    }

    private void initPopViews(final PopupWindow mPopupWindow, View v) {
        ListView typeListView = (ListView) v.findViewById(R.id.typeListView);
        // The current pick, null before the first one, is passed in along with every option.
        PatientSignAdapter typeAdapter = new PatientSignAdapter(mPatientBean, patientLists, getActivity());
        typeListView.setAdapter(typeAdapter);
        typeAdapter.setCallBack(new PatientSignAdapter.CallBack() {
            @Override
            public void select(int pos, AllPatientBean bean) {
                // Stores the row position as the filter, updates the label, closes the popup and
                // reloads from page 1.
                patientId = pos;
                mPatientBean = bean;
                tvPatinetType.setText(mPatientBean.getPatientName());
                mPopupWindow.dismiss();
                pageNo = 1;
                rqQuery();
            }
        });

    }

    private void initPopViews2(final PopupWindow mPopupWindow, View v) {
        ListView typeListView = (ListView) v.findViewById(R.id.typeListView);
        DoctorConsultAdapter consultAdapter = new DoctorConsultAdapter(mConsultBean, consultLists, getActivity());
        typeListView.setAdapter(consultAdapter);
        consultAdapter.setCallBack(new DoctorConsultAdapter.CallBack() {
            @Override
            public void select(int pos, AllConsultBean bean) {
                // Position 1 or 2 adds serviceType 4 or 5 to the next request; position 0 drops
                // it.
                consultId = pos;
                mConsultBean = bean;
                tvConsultName.setText(mConsultBean.getConsultName());
                mPopupWindow.dismiss();
                pageNo = 1;
                rqQuery();
            }
        });

    }

    private void initPopViews3(final PopupWindow mPopupWindow, View v) {
        ListView typeListView = (ListView) v.findViewById(R.id.typeListView);
        CurrentSignAdapter signAdapter = new CurrentSignAdapter(mSignBean, signLists, getActivity());
        typeListView.setAdapter(signAdapter);
        signAdapter.setCallBack(new CurrentSignAdapter.CallBack() {
            @Override
            public void select(int pos, AllSignBean bean) {
                // Position 0, 1 or 2 selects which status list rqQuery sends.
                signId = pos;
                mSignBean = bean;
                tvSignType.setText(mSignBean.getSignName());
                mPopupWindow.dismiss();
                pageNo = 1;
                rqQuery();

            }
        });

    }

    /**
     * Builds a popup that fills the screen, shows it below layLabels, and returns it already open,
     * so callers only have to attach their adapter.
     */
    private PopupWindow initPopupWin(View content) {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        final PopupWindow mPopupWindow = new PopupWindow(content,
                android.app.ActionBar.LayoutParams.MATCH_PARENT, android.app.ActionBar.LayoutParams.MATCH_PARENT,
                false);
        mPopupWindow.setContentView(content);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mPopupWindow.dismiss();

            }
        });
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#000000"));
        // An alpha of 80 out of 255 makes the black backdrop about 31 percent opaque, dimming the
        // list behind it.
        colorDrawable.setAlpha(80);
        mPopupWindow.setBackgroundDrawable(colorDrawable);
        // The popup is not focusable and accepts outside touches; a tap on the content's own
        // background also closes it.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(false);
        mPopupWindow.update();
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        // findViewById here is called on the fragment itself, not on the popup content.
        mPopupWindow.showAsDropDown(findViewById(R.id.layLabels));
        return mPopupWindow;
    }


    /**
     * EventBus delivers RefreshPrivateOrder here on the main thread by method name. The list is
     * reloaded from the first page, as every other refresh does.
     */
    public void onEventMainThread(RefreshPrivateOrder order) {
        pageNo = 1;
        rqQuery();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering matches the registration in initViews; with rq_query null, any later
        // rqQuery would build a new request.
        EventBus.getDefault().unregister(this);
        rq_query = null;
    }

    /**
     * 适配器
     */
    public class MyAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater mInflater;
        private boolean isHistory = false;

        /**
         * This is the fragment's orderLists, so the row count follows every change the response
         * handler makes.
         */
        ArrayList<PrivateDoctorOrderBean> mOrderLists;

        public MyAdapter(Context context, ArrayList<PrivateDoctorOrderBean> infoLists) {
            this.context = context;

            mOrderLists = infoLists;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mOrderLists.size();
        }

        @Override
        public PrivateDoctorOrderBean getItem(int position) {
            return mOrderLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id, so ids are not kept when the list is
            // reloaded.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder = null;

            // A new row inflates the layout and keeps its holder in the tag; a recycled row takes
            // its holder back from the tag.
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.fragment_my_sign_item, null);
                mViewHolder = new ViewHolder(convertView);
                convertView.setTag(mViewHolder);

            } else {
                mViewHolder = (ViewHolder) convertView.getTag();

            }

            final PrivateDoctorOrderBean order = getItem(position);
            // With no person info, the icon, name and age views are reset for this row.
            if (order.getServiceToPersonInfo() != null) {
                ImageLoader.displayImage(order.getServiceToPersonInfo().getPicPath(), mViewHolder.ivIcon,
                        ImageLoader.getCommon(R.drawable.default_wode_touxiang));
                mViewHolder.tvName.setText(order.getServiceToPersonInfo().getPersonName());
                // A birth date of 0 shows age 0 instead of passing it to AgeUtil.
                if (order.getServiceToPersonInfo().getDateOfBirth() == 0) {
                    mViewHolder.tvOtherInfo.setText(" (" + order.getServiceToPersonInfo().getSex() + ") " + 0 + "岁");
                } else {
                    mViewHolder.tvOtherInfo.setText(" (" + order.getServiceToPersonInfo().getSex() + ") " +
                            AgeUtil.getAge(order.getServiceToPersonInfo().getDateOfBirth()) + "岁 ");
                }
            } else {
                mViewHolder.ivIcon.setImageResource(R.drawable.default_wode_touxiang);
                mViewHolder.tvName.setText("");
                mViewHolder.tvOtherInfo.setText("");
            }
            // sdf formats the end date as year/month/day, separated by slashes.
            mViewHolder.tvServiceDate.setText("服务到期:" + sdf.format(order.getServiceEndDate()));
            // An empty charge shows a fixed zero price; any other value is passed through
            // NumberUtil.formatValue.
            if (StringUtil.isNull(order.getCharge())) {
                mViewHolder.tvPerPrice.setText("¥0.00");

            } else {
                mViewHolder.tvPerPrice.setText("¥" + NumberUtil.formatValue(order.getCharge()));
            }
            // The doctor id is turned into text and compared with the logged-in doctor's id, so
            // another doctor's name appears only on that doctor's orders, such as department
            // results.
            if (!mUserManager.getDoctorIdNo().equals(order.getDoctorInfo().getDoctorIdNo() + "")) {
                mViewHolder.tvDoctorName.setVisibility(View.VISIBLE);
                mViewHolder.tvDoctorName.setText(order.getDoctorInfo().getPersonName());

            } else {
                mViewHolder.tvDoctorName.setVisibility(View.GONE);
            }

            // The close icon appears only for statuses 5 and 6, the same statuses that signId 2
            // requests.
            if (order.getCurrentStatus() != 5 && order.getCurrentStatus() != 6) {
                mViewHolder.ivCloseService.setVisibility(View.GONE);
            } else {
                mViewHolder.ivCloseService.setVisibility(View.VISIBLE);

            }

            // The listener is replaced on every call, because a recycled row can now show a
            // different order.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), PatientDetailInfoActivity2.class);
                    intent.putExtra("orderInfo", order);
                    intent.putExtra("isFlag", true);
                    // The person info may be null here, the same case in which the row's name and
                    // age views were reset.
                    intent.putExtra("key_person", order.getServiceToPersonInfo());
                    startActivity(intent);


                }
            });

            return convertView;
        }

        /**
         * Fields are filled by the matching ViewBinder when the constructor calls
         * ButterKnife.bind.
         */
        class ViewHolder {
            @BindView(R.id.iv_Icon)
            CircleImageView ivIcon;
            @BindView(R.id.tv_name)
            TextView tvName;
            @BindView(R.id.tv_other_info)
            TextView tvOtherInfo;
            @BindView(R.id.tv_service_date)
            TextView tvServiceDate;
            @BindView(R.id.layout_Info)
            LinearLayout layoutInfo;
            @BindView(R.id.tv_per_price)
            TextView tvPerPrice;
            @BindView(R.id.tv_doctor_name)
            TextView tvDoctorName;
            @BindView(R.id.iv_close_service)
            ImageView ivCloseService;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }

        }

    }


}
