/*
 * Shows a grid of entries for the disease encyclopedia tab, each with a part code and name, loaded
 * from the server with caching turned on, and opens a detail screen for the tapped entry. Typed
 * searches are not run here: the search button passes the text to a separate search activity, and
 * onResume empties the box when the user comes back. The grid and adapter share mDiseases, which
 * each successful response replaces in full. No refresh listener is registered, so the request
 * made in onCreateView is the only load this class starts.
 */
package com.hk1949.doctor.ui.fragment.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.hk1949.doctor.R;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.bean.BodyItemBean;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.IdBodyPartDictUrl;
import com.hk1949.doctor.ui.activity.DiseaseDetailInfoActivity;
import com.hk1949.doctor.ui.activity.DiseaseSearchActivity;
import com.hk1949.doctor.ui.adapter.discovery.NewContentDiseaseAdapter;
import com.hk1949.doctor.utils.KeyBoardUtil;
import com.hk1949.request.JsonRequestProxy;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 疾病百科
 */
public class NewDiscoveryDiseaseFragment extends DiscoveryDataFragment {

    /**
     * Intent extra keys under which the tapped entry's part code and name go to the detail
     * activity; they are public constants, so the receiving side can use the same names.
     */
    public static final String KEY_PART_CODE = "key_part_code";
    public static final String KEY_PART_NAME = "key_part_name";

    private static final int FIRST_PAGE_NO = 1;
    private static final int PAGE_COUNT = 21;

    private EditText mEtSearchContent;
    private ImageView mIvSearch;

    private LinearLayout mLlEmpty;
    private PullToRefreshGridView mGvDiseases;

    /**
     * Shared with the adapter; onResult clears and refills it in place.
     */
    private ArrayList<BodyItemBean> mDiseases = new ArrayList<>();

    private JsonRequestProxy mRqDisease;
    private NewContentDiseaseAdapter mNewContentDiseaseAdapter;

    private int mPageNo = FIRST_PAGE_NO;
    private boolean mNeedClear = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_discovery_disease, container, false);
        initView(rootView);
        initValue();
        initEvent();
        initRequest();
        // The list is requested here and nowhere else in this class, so it loads once for each
        // created view.
        rqDisease();
        return rootView;
    }

    @Override
    protected void initView(View rootView) {
        mGvDiseases = (PullToRefreshGridView) rootView.findViewById(R.id.gv_diseases);
        mEtSearchContent = (EditText) rootView.findViewById(R.id.et_search_content);
        mIvSearch = (ImageView) rootView.findViewById(R.id.iv_search);
        mLlEmpty = (LinearLayout) rootView.findViewById(R.id.ll_empty);
        // The empty layout is shown while mDiseases has no rows, including before the response
        // arrives.
        mGvDiseases.getRefreshableView().setEmptyView(mLlEmpty);
    }

    @Override
    protected void initValue() {
        mNewContentDiseaseAdapter = new NewContentDiseaseAdapter(getActivity(), mDiseases);
        mGvDiseases.setAdapter(mNewContentDiseaseAdapter);
    }

    @Override
    protected void initEvent() {
        mGvDiseases.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the entry using the row id cast to a list index, then passes its code
                // and name to the detail screen.
                BodyItemBean bean = mDiseases.get((int) id);
                Intent intent = new Intent(getActivity(), DiseaseDetailInfoActivity.class);
                intent.putExtra(KEY_PART_CODE, bean.getPartCode());
                intent.putExtra(KEY_PART_NAME, bean.getPartName());
                startActivity(intent);
            }
        });

        mIvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When StringUtil.isNull accepts the text, only a toast is shown and nothing is
                // started.
                if (StringUtil.isNull(mEtSearchContent.getText().toString())) {
                    ToastFactory.showToast(getActivity(), "请输入搜索内容!");
                } else {
                    //将疾病名称传递过去,在另外一个Activity里进行搜索
                    Intent intent = new Intent(getActivity(), DiseaseSearchActivity.class);
                    intent.putExtra("searchName", mEtSearchContent.getText().toString());
                    startActivity(intent);
                    KeyBoardUtil.hideKeyBoard(getActivity(), mEtSearchContent);
                }
            }
        });
    }

    @Override
    protected void initRequest() {
        mRqDisease = new JsonRequestProxy(IdBodyPartDictUrl.queryBodyByCond());
        // Caching is turned on with a lifetime in milliseconds, set below: 7 × 24 × 3600 × 1000 =
        // 604800000.
        mRqDisease.setCache(true);
        // 缓存7天
        mRqDisease.setCacheTime(604800000L);
        mRqDisease.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {

            }

            @Override
            public void onResponseLocal(String response) {

            }

            @Override
            public void onResponseError(String erroMessage) {
                // An error only shows a toast; the grid keeps whatever it already shows.
                ToastFactory.showToast(getActivity(),erroMessage);
            }

            @Override
            public void onResult(String response) {
                String result = mDataParser.getValue(response, "result", String.class);
                // Any result other than success is ignored without a message, and the previous
                // rows stay.
                if ("success".equals(result)) {
                    String data = mDataParser.getValue(response, "data", String.class);
                    String objectList = mDataParser.getValue(data, "objectList", String.class);
                    // Replaces the rows rather than appending, because this class keeps no paging
                    // state that would call for appending.
                    mDiseases.clear();
                    mDiseases.addAll(mDataParser.parseList(objectList, BodyItemBean.class));
                    mNewContentDiseaseAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public String getTitle() {
        return "疾病百科";
    }

    protected void rqDisease() {
        mRqDisease.cancel();
        HashMap<String, Object> params = new HashMap<>();
        // The text in the box at call time is sent as the diseaseName filter.
        params.put("diseaseName", mEtSearchContent.getText().toString());
        mRqDisease.post(mDataParser.toDataStr(params));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the box on every return, so text typed before opening the search activity is gone
        // when the user comes back; this does not reload the list.
        mEtSearchContent.setText("");
    }
}
