/*
 * Shows a paged, pull-to-refresh list of private-doctor orders, narrowed by three popup filters
 * (patient scope, service type, signing status) and a search box. A filter pick, a search, a
 * pull-down or a RefreshPrivateOrder event resets to page 1 and sets mNeedClear, while a pull-up
 * only increments mPageNo. Every load goes through rqQuery, which reuses the single rq_query
 * proxy, cancels its pending call and posts a JSON body built from patientId, consultId, signId
 * and searchName. The shared response listener replaces or appends to orderLists, which backs the
 * list adapter, and steps mPageNo back when a pull-up load fails. Tapping a row opens the patient
 * detail screen for that order.
 */
package com.hk1949.doctor.mysign.device;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hk1949.doctor.R;
import com.hk1949.doctor.adapter.CurrentSignAdapter;
import com.hk1949.doctor.adapter.DoctorConsultAdapter;
import com.hk1949.doctor.adapter.PatientSignAdapter;
import com.hk1949.doctor.bean.AllConsultBean;
import com.hk1949.doctor.bean.AllPatientBean;
import com.hk1949.doctor.bean.AllSignBean;
import com.hk1949.doctor.bean.PrivateDoctorOrderBean;
import com.hk1949.doctor.event.RefreshPrivateOrder;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.mysign.adapter.MySignItemAdapter;
import com.hk1949.doctor.network.http.url.PrivateOrderUrl;
import com.hk1949.doctor.patientdetail.PatientDetailInfoActivity2;
import com.hk1949.doctor.ui.activity.NewBaseActivity;
import com.hk1949.doctor.ui.view.CommonTitle;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.request.JsonRequestProxy;
import com.hk1949.sortlistview.ClearEditText;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySignActivity extends NewBaseActivity {
    private PullToRefreshListView ptrlvDoctorList;
    private RelativeLayout layMyPatients;
    private RelativeLayout layConsultType;
    private RelativeLayout laySignCurrent;
    private Button btnAdd;
    private TextView tvPatinetType;
    private TextView tvConsultName;
    private TextView tvSignType;
    private ClearEditText searchEidtText;
    private CommonTitle commonTitle;
    private View layLable;
    private LinearLayout mLlEmpty;
    String doctorIdNo;
    AllPatientBean mPatientBean;
    AllConsultBean mConsultBean;
    AllSignBean mSignBean;
    JsonRequestProxy rq_query;
    /**
     * Option lists for the three popups, filled from the string arrays below; each bean's id is
     * its array index, and the selected index is what rqQuery tests.
     */
    ArrayList<AllPatientBean> patientLists = new ArrayList<AllPatientBean>();
    ArrayList<AllConsultBean> consultLists = new ArrayList<AllConsultBean>();
    ArrayList<AllSignBean> signLists = new ArrayList<AllSignBean>();
    ArrayList<PrivateDoctorOrderBean> orderLists = new ArrayList<>();
    String[] sMyPatients = {"全部患者", "我的患者", "科室患者"};
    String[] sDocConsults = {"全部服务", "医生咨询", "家庭医生"};
    public String[] sCurSigns = {"全部签约", "当前签约", "历史签约"};
    int serviceType = 4;
    /**
     * Defaults for the first load: patientId 1 sends only doctorIdNo, consultId 0 sends no
     * serviceType, and signId 1 asks for statuses "2" and "4".
     */
    private int patientId = 1;
    private int consultId = 0;
    private int signId = 1;
    private String searchName = "";
    private int mPageNo = FIRST_PAGE_NO;
    private static final int FIRST_PAGE_NO = 1;
    private static final int PAGE_COUNT = 20;
    /**
     * True makes the next successful response replace orderLists; false makes it append, as a
     * pull-up needs.
     */
    private boolean mNeedClear = false;
    private MySignItemAdapter mySignItemAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_sign);
        EventBus.getDefault().register(this);
        // Views must be found before initEvent and initListView attach listeners, and the adapter
        // must exist before the first rqQuery response calls notifyDataSetChanged.
        initView();
        initValue();
        initEvent();
        initListView();
        searchListener();
        // First load uses page 1 with mNeedClear false, which is harmless because orderLists
        // starts empty.
        rqQuery(mPageNo);
    }

    @Override
    protected void initView() {
        commonTitle=(CommonTitle)findViewById(R.id.ct_title);
        layLable = findViewById(R.id.layLabels);
        layMyPatients = (RelativeLayout) findViewById(R.id.layMyPatients);
        layConsultType = (RelativeLayout) findViewById(R.id.layConsultType);
        laySignCurrent = (RelativeLayout) findViewById(R.id.laySignCurrent);
        mLlEmpty = (LinearLayout) findViewById(R.id.ll_empty);

        tvPatinetType = (TextView) findViewById(R.id.tvPatinetType);
        tvConsultName = (TextView) findViewById(R.id.tvConsultName);
        tvSignType = (TextView) findViewById(R.id.tvSignType);

        btnAdd = (Button) findViewById(R.id.btnAdd);

        ptrlvDoctorList = (PullToRefreshListView) findViewById(R.id.ptrlv_doctor_list);

        searchEidtText = (ClearEditText) findViewById(R.id.searchEidtText);
    }

    @Override
    protected void initValue() {

        // Concatenating with "" turns the id into a String.
        doctorIdNo = mUserManager.getDoctorIdNo() + "";

        initPatientsDatas();
        initConsultsDatas();
        initSignDatas();
    }

    @Override
    protected void initEvent() {
        commonTitle.setOnTitleClickListener(defaultOnTitleClickListener);
        layMyPatients.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lists are filled in initValue, so this branch only refills an empty list,
                // and the popup opens on the next tap.
                if (patientLists.isEmpty()) {
                    initPatientsDatas();
                } else {
                    choosePatientTypeName();
                }

            }
        });
        layConsultType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (consultLists.isEmpty()) {
                    initConsultsDatas();
                } else {
                    chooseConsultTypeName();
                }
            }
        });

        laySignCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (signLists.isEmpty()) {
                    initSignDatas();
                } else {
                    chooseSignTypeName();
                }
            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddSignActivity.class);
                startActivity(intent);
            }
        });
        ptrlvDoctorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the smaller of position and id so that a header row counted in position
                // does not shift the index; position 3 with id 2 reads orderLists.get(2).
                int index = Math.min(position, (int) id);
                Intent intent = new Intent(getActivity(), PatientDetailInfoActivity2.class);
                Logger.e("gjj I_I", " position value:" + position + "id value:" + id);

                // Passes the whole order plus its served person to the detail screen.
                intent.putExtra("orderInfo", orderLists.get(index));
                intent.putExtra("isFlag", true);
                intent.putExtra("key_person", orderLists.get(index).getServiceToPersonInfo());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initRequest() {
    }

    private void initListView() {
        mySignItemAdapter = new MySignItemAdapter(getActivity(), orderLists);
        ptrlvDoctorList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads from page 1 and replaces the list.
                mNeedClear = true;
                ptrlvDoctorList.setRefreshing();
                mPageNo = FIRST_PAGE_NO;
                rqQuery(mPageNo);
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                mNeedClear = false;
                ptrlvDoctorList.setRefreshing();
                // Page is advanced before the request; both failure paths in the listener step it
                // back.
                mPageNo++;
                rqQuery(mPageNo);

            }
        });
        ptrlvDoctorList.setAdapter(mySignItemAdapter);
        // 设置 EmpyView
        ptrlvDoctorList.getRefreshableView().setEmptyView(mLlEmpty);
    }

    public void initRQs() {
        // The URL, including the token, is built once on the first rqQuery, and the one listener
        // below serves every later request.
        rq_query = new JsonRequestProxy(PrivateOrderUrl.queryPrivateDoctorOrder(mUserManager.getToken()));
        rq_query.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
                hideProgressDialog();
                queryResponse(response);
            }

            @Override
            public void onResponseError(String erroMessage) {
                // Stops the pull indicator so the list can be pulled again after a failure.
                if (ptrlvDoctorList.isRefreshing()) {
                    ptrlvDoctorList.onRefreshComplete();
                }
                // Only an appending load past page 1 has an increment to undo; a pull-up from 2 to
                // 3 that fails returns mPageNo to 2, so the next pull-up asks for page 3 again.
                if (!mNeedClear && mPageNo > FIRST_PAGE_NO) {
                    mPageNo--;
                }
                hideProgressDialog();
                // Falls back to a fixed network message when the error text is empty.
                ToastFactory.showToast(getActivity(), (StringUtil
                        .isNull(erroMessage)) ? "网络不好，请重试!"
                        : erroMessage);
            }

            @Override
            public void onResponseLocal(String response) {

            }

            @Override
            public void onResult(String response) {

            }

            private void queryResponse(String response) {
                // The progress dialog is already hidden by onResponseSuccess; here only the pull
                // indicator is stopped.
                if (ptrlvDoctorList.isRefreshing()) {
                    ptrlvDoctorList.onRefreshComplete();
                }
                String result = mDataParser.getValue(response, "result", String.class);
                // Any result other than "success" leaves orderLists untouched. The refresh
                // indicator is stopped and a failed pull-up's page is stepped back.
                if ("success".equals(result)) {
                    // Rows are read from data.objectList in the response.
                    String sData = mDataParser.getValue(response, "data", String.class);
                    String arrStr = mDataParser.getValue(sData, "objectList", String.class);
                    // Cleared only after a successful reset load, so a failed reset keeps the old
                    // rows on screen.
                    if (mNeedClear) {
                        orderLists.clear();
                    }
                    orderLists.addAll(mDataParser.parseList(arrStr, PrivateDoctorOrderBean.class));
                    Logger.e("O_O", "data size   " + orderLists.size());
                    mySignItemAdapter.notifyDataSetChanged();
                } else if (!mNeedClear && mPageNo > FIRST_PAGE_NO) {
                    mPageNo--;
                }
            }
        });
    }

    private void searchListener() {
        searchEidtText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // Reacts only to the keyboard's search action; other actions return false so their
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // searchName is kept and sent with every later page and filter change until
                    // the next search, including an empty string.
                    searchName = searchEidtText.getText().toString();
                    mPageNo = 1;
                    mNeedClear = true;
                    rqQuery(mPageNo);
                    result = true;
                }
                return result;
            }
        });
    }

    private void rqQuery(int pageNo) {
        // A dialog is shown on each call and hidden by either response callback.
        showProgressDialog("加载中...");

        // Creates the proxy lazily on the first call; afterwards cancels the pending request
        // before posting the new one.
        if (rq_query == null) {
            initRQs();
        } else {
            rq_query.cancel();
        }
        JSONObject object = new JSONObject();
        try {
            object.put("pageNo", pageNo);
            object.put("pageCount", PAGE_COUNT);
            // patientId 0 filters by department code, 1 by doctor id, 2 by both; any other value
            // adds neither.
            if (patientId == 0) {
                object.put("deptCode", mUserManager.getDepCode());
            } else if (patientId == 1) {
                object.put("doctorIdNo", mUserManager.getDoctorIdNo());
            } else if (patientId == 2) {
                object.put("deptCode", mUserManager.getDepCode());
                object.put("doctorIdNo", mUserManager.getDoctorIdNo());
            }

            // consultId 0 sends no serviceType; 1 sends 4 and 2 sends 5.
            if (consultId == 1) {
                object.put("serviceType", 4);
            } else if (consultId == 2) {
                object.put("serviceType", 5);
            }

            // signId 0 sends the union of the status lists used for 1 and 2.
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
            // Pagination and the search text are sent on every request.
            object.put("isPagination", true);
            object.put("search", searchName);
            rq_query.post(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initPatientsDatas() {
        // Appends without clearing, so a second call on a filled list would duplicate options;
        // initEvent calls these only when the list is empty.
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


    private void chooseSignTypeName() {
        // All three popups use the same layout and differ only in the adapter set by initPopViews,
        // initPopViews2 or initPopViews3; initPopupWin already shows the window before its adapter
        // is attached.
        View content = getActivity().getLayoutInflater().inflate(R.layout.choose_my_sign_type_listview, null);
        PopupWindow mPopupWindow = initPopupWin(content);
        initPopViews3(mPopupWindow, content);
    }

    private void chooseConsultTypeName() {
        View content = getActivity().getLayoutInflater().inflate(R.layout.choose_my_sign_type_listview, null);
        PopupWindow mPopupWindow = initPopupWin(content);
        initPopViews2(mPopupWindow, content);
    }

    private void choosePatientTypeName() {
        View content = getActivity().getLayoutInflater().inflate(R.layout.choose_my_sign_type_listview, null);
        PopupWindow mPopupWindow = initPopupWin(content);
        initPopViews(mPopupWindow, content);
    }

    private void initPopViews(final PopupWindow mPopupWindow, View v) {

        ListView typeListView = (ListView) v.findViewById(R.id.typeListView);
        // Passes the last selected bean, which is null before the first choice.
        PatientSignAdapter typeAdapter = new PatientSignAdapter(mPatientBean, patientLists, getActivity());
        typeListView.setAdapter(typeAdapter);
        typeAdapter.setCallBack(new PatientSignAdapter.CallBack() {
            @Override
            public void select(int pos, AllPatientBean bean) {
                // The tapped position becomes the filter id rqQuery maps, then the list reloads
                // from page 1 and is replaced.
                patientId = pos;
                mPatientBean = bean;
                tvPatinetType.setText(mPatientBean.getPatientName());
                mPopupWindow.dismiss();
                mPageNo = FIRST_PAGE_NO;
                mNeedClear = true;
                rqQuery(mPageNo);
            }
        });
    }

    private void initPopViews2(final PopupWindow mPopupWindow, View v) {

        ListView typeListView = (ListView) v.findViewById(R.id.typeListView);
        // Same flow as initPopViews, but the position sets consultId and the label in
        // tvConsultName.
        final DoctorConsultAdapter consultAdapter = new DoctorConsultAdapter(mConsultBean, consultLists, getActivity());
        typeListView.setAdapter(consultAdapter);
        consultAdapter.setCallBack(new DoctorConsultAdapter.CallBack() {
            @Override
            public void select(int pos, AllConsultBean bean) {
                consultId = pos;
                mConsultBean = bean;
                tvConsultName.setText(mConsultBean.getConsultName());
                mPopupWindow.dismiss();
                mPageNo = FIRST_PAGE_NO;
                mNeedClear = true;
                rqQuery(mPageNo);
            }
        });
    }

    private void initPopViews3(final PopupWindow mPopupWindow, View v) {

        ListView typeListView = (ListView) v.findViewById(R.id.typeListView);
        // Same flow again; the position sets signId, which picks the status list sent by rqQuery.
        final CurrentSignAdapter signAdapter = new CurrentSignAdapter(mSignBean, signLists, getActivity());
        typeListView.setAdapter(signAdapter);
        signAdapter.setCallBack(new CurrentSignAdapter.CallBack() {
            @Override
            public void select(int pos, AllSignBean bean) {
                signId = pos;
                mSignBean = bean;
                tvSignType.setText(mSignBean.getSignName());
                mPopupWindow.dismiss();
                mPageNo = FIRST_PAGE_NO;
                mNeedClear = true;
                rqQuery(mPageNo);
            }
        });
    }

    private PopupWindow initPopupWin(View content) {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Fills the screen and is not focusable, so the filter row stays usable under it.
        final PopupWindow mPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        mPopupWindow.setContentView(content);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // A translucent black backdrop (alpha 80 of 255) dims the list under the options.
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#000000"));
        colorDrawable.setAlpha(80);
        mPopupWindow.setBackgroundDrawable(colorDrawable); // 要为popWindow设置一个背景才有效
        // Touches outside the window dismiss it.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(false);
        mPopupWindow.update();
        // Tapping the dimmed content root closes the popup without changing the filter.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        // Anchored below the filter row so the labels stay visible.
        mPopupWindow.showAsDropDown(layLable);
        return mPopupWindow;
    }

    /**
     * EventBus delivers it on the main thread by the method's name, so the reload can touch views
     * directly. It always restarts at page 1 and replaces the list.
     */
    public void onEventMainThread(RefreshPrivateOrder order) {
        mPageNo = FIRST_PAGE_NO;
        mNeedClear = true;
        rqQuery(mPageNo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering to a destroyed activity; the pending
        // request is cancelled and the proxy dropped.
        EventBus.getDefault().unregister(this);
        if (rq_query != null) {
            rq_query.cancel();
        }
        rq_query = null;

    }
}
