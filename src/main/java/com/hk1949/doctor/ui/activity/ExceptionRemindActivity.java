/*
 * Shows the doctor's exception reminder messages in a pull-to-refresh list, loaded 20 at a time
 * from the notify-message service, and opens a monitoring screen for the message the doctor taps.
 * onCreate runs the init steps and posts page 1; a pull-down goes back to page 1 and sets
 * mNeedClear, and a pull-up asks for the next page. Every request goes through rqException on the
 * one proxy built in initRequest. The proxy's callbacks fill mSystemMsg, which is the same list
 * the adapter holds, and then refresh the adapter. The refresh listener and the callbacks share
 * mPageNo and mNeedClear: the callbacks read them to decide whether to replace or append rows and
 * whether to step the page back.
 */
package com.hk1949.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hk1949.doctor.R;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.business.params.NotifyMessageParamCreator;
import com.hk1949.doctor.device.electrocardio.EcgHistoryActivity;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.model.SystemMsg;
import com.hk1949.doctor.mysign.device.BFDataAnalysisActivity;
import com.hk1949.doctor.mysign.device.BPDataAnalysisActivity;
import com.hk1949.doctor.mysign.device.BSDataAnalysisActivity;
import com.hk1949.doctor.network.http.url.NotifyMessageUrl;
import com.hk1949.doctor.ui.adapter.ExceptionRemindAdapter;
import com.hk1949.doctor.ui.view.CommonTitle;
import com.hk1949.request.JsonRequestProxy;

import java.util.ArrayList;
import java.util.List;

public class ExceptionRemindActivity extends NewBaseActivity {

    private static final int FIRST_PAGE_NO = 1;
    /**
     * Number of rows asked for in each request; it is passed to the request params together with
     * the page number.
     */
    private static final int PAGE_COUNT = 20;

    private CommonTitle mCtTitle;

    private PullToRefreshListView mLvExceptionRemind;

    private LinearLayout mLlEmpty;

    private ExceptionRemindAdapter mExceptionRemindAdapter;

    /**
     * The same list object is handed to the adapter, so it has to be cleared and appended in
     * place, not replaced, or the adapter would keep showing the old list.
     */
    private List<SystemMsg> mSystemMsg = new ArrayList<>();

    private JsonRequestProxy mRqException;

    private int mPageNo = FIRST_PAGE_NO;

    /**
     * True when the last request came from a pull-down, so its result replaces the rows. False for
     * the first load and for pull-ups, whose results are appended.
     */
    private boolean mNeedClear = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exception_remind);
        initView();
        initValue();
        initEvent();
        // The proxy has to exist before rqException runs, so initRequest comes before the first
        // load.
        initRequest();
        showProgressDialog("加载中...");
        rqException(mPageNo);
    }

    @Override
    protected void initView() {
        mCtTitle = (CommonTitle) findViewById(R.id.ct_title);
        mLvExceptionRemind = (PullToRefreshListView) findViewById(R.id.lv_exception_remind);
        mLlEmpty = (LinearLayout) findViewById(R.id.ll_empty);
        // When the adapter has no rows, the list shows the empty layout in their place.
        mLvExceptionRemind.getRefreshableView().setEmptyView(mLlEmpty);
    }

    @Override
    protected void initValue() {
        mExceptionRemindAdapter = new ExceptionRemindAdapter(this, mSystemMsg);
        mLvExceptionRemind.setAdapter(mExceptionRemindAdapter);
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
        mLvExceptionRemind.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mNeedClear = true;
                mLvExceptionRemind.setRefreshing();
                mPageNo = FIRST_PAGE_NO;
                rqException(mPageNo);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mNeedClear = false;
                mLvExceptionRemind.setRefreshing();
                // The page number moves forward before the request and back again if it fails,
                // so a failed pull-up asks for the same page again.
                mPageNo++;
                rqException(mPageNo);
            }
        });
        mLvExceptionRemind.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("WR","position:"+position+" id:"+id);
                // The smaller of position and id is used as the index into mSystemMsg. For
                // example, position 3 with id 2 picks entry 2, so a row whose position is offset
                // still maps to its own message.
                int index=Math.min(position, (int)id);
                Intent intent=new Intent();
                // Types 1 to 3 open the matching data-analysis screen and type 4 opens the ECG
                // history, each given the message's person under "key_person". Any other type
                // returns here and starts nothing.
                switch (mSystemMsg.get(index).getMonitorType()){
                    case 1:
                        intent.setClass(getActivity(), BPDataAnalysisActivity.class);
                        intent.putExtra("key_person", mSystemMsg.get(index).getPersonInfo());
                        break;
                    case 2:
                        intent.setClass(getActivity(), BSDataAnalysisActivity.class);
                        intent.putExtra("key_person", mSystemMsg.get(index).getPersonInfo());
                        break;
                    case 3:
                        intent.setClass(getActivity(), BFDataAnalysisActivity.class);
                        intent.putExtra("key_person", mSystemMsg.get(index).getPersonInfo());
                        break;
                    case 4:
                        intent.setClass(getActivity(), EcgHistoryActivity.class);
                        intent.putExtra("key_person", mSystemMsg.get(index).getPersonInfo());
                        break;
                    default:
                        return;
                }
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initRequest() {
        // The URL carries the token read at this moment, and the same proxy is reused for every
        // page.
        mRqException = new JsonRequestProxy(this, NotifyMessageUrl.getMessage(mUserManager.getToken()));
        mRqException.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {

            }

            @Override
            public void onResponseError(String erroMessage) {
                // On failure the dialog and the refresh spinner are stopped and the server's
                // message is shown, or a default retry text when that message is empty.
                hideProgressDialog();
                if (mLvExceptionRemind.isRefreshing()) {
                    mLvExceptionRemind.onRefreshComplete();
                }
                ToastFactory.showToast(ExceptionRemindActivity.this, StringUtil.isNull(erroMessage)?"网络不好，请重试!":erroMessage);
                // Only a failed pull-up steps the page back, since a pull-down or the first load
                // is already on page 1. Example: page 3 is loaded, a pull-up asks for page 4, the
                // request fails, and mPageNo returns to 3.
                if (!mNeedClear && mPageNo > FIRST_PAGE_NO) {
                    mPageNo--;
                }
            }

            @Override
            public void onResponseLocal(String response) {

            }

            @Override
            public void onResult(String response) {
                hideProgressDialog();
                if (mLvExceptionRemind.isRefreshing()) {
                    mLvExceptionRemind.onRefreshComplete();
                }

                // Rows are read only when result is "success"; they come from data.objectList and
                // are parsed as SystemMsg.
                String result = mDataParser.getValue(response, "result", String.class);
                if ("success".equals(result)) {
                    String dataStr = mDataParser.getValue(response, "data", String.class);
                    String arrStr = mDataParser.getValue(dataStr, "objectList", String.class);
                    // After a pull-down the old rows are dropped, so the list restarts from page
                    // 1.
                    if (mNeedClear) {
                        mSystemMsg.clear();
                    }
                    mSystemMsg.addAll(mDataParser.parseList(arrStr, SystemMsg.class));
                    mExceptionRemindAdapter.notifyDataSetChanged();
                } else if (!mNeedClear && mPageNo > FIRST_PAGE_NO) {
                    mPageNo--;
                }
            }
        });
    }

    private void rqException(int pageNo) {
        // cancel is called on the shared proxy before every post. The doctor id, the page and
        // PAGE_COUNT are then serialized as the request body.
        mRqException.cancel();
        mRqException.post(mDataParser.toDataStr(NotifyMessageParamCreator.createGetMessageParams(
                mUserManager.getDoctorIdNo(), pageNo, PAGE_COUNT)));
    }
}
