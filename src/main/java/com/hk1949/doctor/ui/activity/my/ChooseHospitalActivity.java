/*
 * Lets the user pick a hospital in the city passed in the launch Intent, and returns that hospital
 * to the caller as the activity result. onCreate first checks for the city. It then builds the
 * views, the empty backing list with its adapter, the listeners and the request proxy, and fires
 * the first query. The search icon reruns the same query with the typed keyword. Each successful
 * response refills the shared mHospitals list that the adapter renders. Tapping a row sends that
 * entry back with RESULT_OK and closes the screen.
 */
package com.hk1949.doctor.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.bean.City;
import com.hk1949.doctor.bean.HospitalBean;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.HospitalUrl;
import com.hk1949.doctor.ui.activity.NewBaseActivity;
import com.hk1949.doctor.ui.adapter.my.ChooseHospitalAdapter;
import com.hk1949.doctor.ui.view.CommonTitle;
import com.hk1949.doctor.utils.KeyBoardUtil;
import com.hk1949.request.JsonRequestProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择医院
 *
 */
public class ChooseHospitalActivity extends NewBaseActivity {

    /**
     * Result Intent extra key that holds the chosen HospitalBean, stored as a Serializable.
     */
    public static final String KEY_PICKED_HOSPITAL = "key_picked_hospital";
    /**
     * Launch extra key; the caller must put a City here, or onCreate finishes the screen before
     * any view or request is set up.
     */
    public static final String KEY_CITY = "key_city";

    private ListView mLvHospitals;
    private View mVEmpty;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, so the adapter
     * keeps drawing from the same instance.
     */
    private List<HospitalBean> mHospitals;
    private ChooseHospitalAdapter mChooseHospitalAdapter;
    private City mCity;
    private CommonTitle mCtTitle;
    private ImageView mIvSearch;
    private EditText mEtHospitalNameKeyword;

    private JsonRequestProxy rqHospitals;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_hospital);
        // The order matters: initValue needs the ListView from initView, and rqHospitals needs
        // both the proxy from initRequest and the search field from initView.
        if (getAndVerifyLaunchParams()) {
            initView();
            initValue();
            initEvent();
            initRequest();
            rqHospitals();
        } else {
            finish();
        }
    }

    @Override
    protected boolean getAndVerifyLaunchParams() {
        super.getAndVerifyLaunchParams();
        // An absent extra gives null here, which sends onCreate down the finish() branch.
        mCity = (City) getIntent().getSerializableExtra(KEY_CITY);
        if (mCity == null) {
            return false;
        }
        return true;
    }

    @Override
    protected void initView() {
        mCtTitle = (CommonTitle) findViewById(R.id.ct_title);
        mLvHospitals = (ListView) findViewById(R.id.lv_hospitals);
        mVEmpty = findViewById(R.id.v_empty);
        // The placeholder view shows whenever the list has no rows, including before the first
        // response arrives.
        mLvHospitals.setEmptyView(mVEmpty);
        mEtHospitalNameKeyword = (EditText) findViewById(R.id.et_search_content);
        mIvSearch = (ImageView) findViewById(R.id.iv_search);
    }

    @Override
    protected void initValue() {
        mHospitals = new ArrayList<>();
        mChooseHospitalAdapter = new ChooseHospitalAdapter(this, mHospitals);
        mLvHospitals.setAdapter(mChooseHospitalAdapter);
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

        mLvHospitals.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent data = new Intent();
                // No header views are added in this class, so the click position indexes
                // mHospitals directly; the cast needs HospitalBean to be Serializable, or it
                // throws ClassCastException.
                data.putExtra(KEY_PICKED_HOSPITAL, (Serializable) mHospitals.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });

        mIvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard first, then reruns the query using whatever keyword is now in
                // the field.
                KeyBoardUtil.hideKeyboard(ChooseHospitalActivity.this);
                rqHospitals();
            }
        });

    }

    @Override
    protected void initRequest() {
        // The token is read once, when the URL is built; the request body is built fresh on each
        // call to rqHospitals.
        rqHospitals = new JsonRequestProxy(ChooseHospitalActivity.this,
                HospitalUrl.queryAllHospitalInfo(mUserManager.getToken()));
        rqHospitals.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {

            }

            @Override
            public void onResponseError(String erroMessage) {
                hideProgressDialog();
                ToastFactory.showToast(ChooseHospitalActivity.this, erroMessage);
            }

            @Override
            public void onResponseLocal(String response) {

            }

            @Override
            public void onResult(String response) {
                hideProgressDialog();
                // Only a "success" result changes the list; any other result just drops the dialog
                // and leaves the previous rows showing.
                String rs = mDataParser.getValue(response, "result", String.class);
                if ("success".equals(rs)) {
                    String arrStr = mDataParser.getValue(response, "data", String.class);
                    mHospitals.clear();
                    // Replaces rather than appends: with 3 old rows and 5 parsed, the list ends
                    // with exactly those 5.
                    mHospitals.addAll(mDataParser.parseList(arrStr, HospitalBean.class));
                    mChooseHospitalAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void rqHospitals() {
        showProgressDialog("");
        // Cancels any earlier query on this proxy before posting the new one built from the
        // current city and keyword.
        rqHospitals.cancel();
        HashMap<String, Object> params = new HashMap<>();
        params.put("provinceCode", mCity.getProvince());
        params.put("cityCode", mCity.getCityCode());
        // The field text is sent as typed, with no trimming.
        params.put("search", mEtHospitalNameKeyword.getText().toString());
        rqHospitals.post(mDataParser.toDataStr(params));
    }
}
