/*
 * Shows the saved items of one paper report, fetched by visit id and listed in groups by
 * PaperReportDetailAdapter. onCreate reads the id from the intent, builds the views and the
 * adapter, prepares the request, then fires it. The JSON response replaces the contents of the
 * shared item list in place and tells the adapter to regroup and redraw.
 */
package com.hk1949.doctor.report.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.bean.DictPhysicalItem;
import com.hk1949.doctor.network.http.url.HaPhysicalVisitUrl;
import com.hk1949.doctor.report.adapter.PaperReportDetailAdapter;
import com.hk1949.doctor.ui.activity.NewBaseActivity;
import com.hk1949.doctor.ui.view.CommonTitle;
import com.hk1949.request.JsonRequestProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:纸质报告详情
 */

public class DisplayPaperReportActivity extends NewBaseActivity {
    private CommonTitle mCtTitle;
    private ListView mLvItems;

    /**
     * The adapter is built with this same list instance, so it must be refilled in place and never
     * reassigned for updates to reach the list view.
     */
    private List<DictPhysicalItem> mSavedItems = new ArrayList<>();
    private PaperReportDetailAdapter mPaperReportDetailAdapter;

    private JsonRequestProxy rqSavedItems;

    //传过来的id
    private int visitIdNo = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_paper_report);

        // This is -1 when the extra is absent. The value is baked into the request URL in
        // initRequest, so it must be read before that call.
        visitIdNo = getIntent().getIntExtra("visitIdNo",-1);

        initView();
        initValue();
        initEvent();
        initRequest();

        // This runs only after initRequest, since it needs rqSavedItems to be built.
        requestSavedItems();
    }

    @Override
    protected void initView() {
        mCtTitle = (CommonTitle) findViewById(R.id.ct_title);
        mLvItems = (ListView) findViewById(R.id.lv_items);
    }

    @Override
    protected void initValue() {
        mPaperReportDetailAdapter = new PaperReportDetailAdapter(this, mSavedItems);
        mLvItems.setAdapter(mPaperReportDetailAdapter);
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
        rqSavedItems = new JsonRequestProxy(HaPhysicalVisitUrl.queryReportByVisitId(mUserManager.getToken(),visitIdNo));
        rqSavedItems.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {

            }

            @Override
            public void onResponseError(String erroMessage) {
                hideProgressDialog();
            }

            @Override
            public void onResponseLocal(String response) {

            }

            @Override
            public void onResult(String response) {
                hideProgressDialog();
                // Expects a body shaped like {result, data:{itemInfos:[...]}}. Any result other
                // than "success" leaves the current list untouched.
                String result = mDataParser.getValue(response.toString(), "result", String.class);
                if ("success".equals(result)) {
                    String arrStr = mDataParser.getValue(response, "data", String.class);
                    String itemInfos = mDataParser.getValue(arrStr, "itemInfos", String.class);
                    mSavedItems.clear();
                    mSavedItems.addAll(mDataParser.parseList(itemInfos, DictPhysicalItem.class));
                    mPaperReportDetailAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void requestSavedItems() {
        // Cancels any earlier call before posting again. The progress dialog shown here is hidden
        // in onResult or onResponseError.
        rqSavedItems.cancel();
        showProgressDialog("");
        rqSavedItems.post();
    }
}
