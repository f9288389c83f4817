/*
 * Searches a drug catalogue by name, shows the paged results in a pull-to-refresh list, and opens
 * a drug's detail page in a web viewer when a row is tapped. Pressing the keyboard search action
 * resets to page 1 and posts a request. Pulling down repeats page 1. Pulling up posts the current
 * pageNo, which the response handler has already advanced. The success handler works out
 * totalPage, clears the list on page 1, appends rows to mDatas (which the adapter reads) and
 * switches the list between two-way and top-only pulling. Success and error responses both end the
 * refresh animation through mHandler.
 */
package com.hk1949.doctor.discovery.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hk1949.doctor.R;
import com.hk1949.doctor.WebViewer;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.factory.DrawableFactory;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.DrugUrl;
import com.hk1949.doctor.network.http.url.RawResourcesUrl;
import com.hk1949.doctor.utils.DensityUtil;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.utils.KeyBoardUtil;
import com.hk1949.request.JsonRequestProxy;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchMedicineActivity extends BaseActivity {
    View lay_headviewroot;

    JsonRequestProxy search_drug;

    PullToRefreshListView ptrlv_medicine;
    EditText et_filter;

    /**
     * Next page to request. A new search or a pull-down resets it to 1, and the success handler
     * increments it only while pages remain, so a pull-up sends it unchanged.
     */
    int pageNo = 1;
    /**
     * Used both as the page size sent to the server and as the divisor for totalPage.
     */
    int pageCount = 30;
    int totalPage = 0;

    /**
     * Last submitted query. When it is null or empty, both pull gestures just end the refresh.
     */
    String search_name;

    /**
     * Backing list for mAdapter. It is cleared on a page-1 response or when an empty query is
     * submitted.
     */
    ArrayList<DrugBean> mDatas = new ArrayList<DrugBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_medicine);
        setTitle("药典");
        setLeftImageButtonListener(finishActivity);
        lay_headviewroot = findViewById(R.id.lay_headviewroot);
        initViews();
        // Requests are built after the views; searchDrug, which uses search_drug, only runs from
        // user actions after onCreate returns.
        initRQs();
    }

    private void initRQs() {
        search_drug = new JsonRequestProxy(DrugUrl.searchDrug());
        search_drug.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseLocal(String response) {
                // A local response only hides the progress dialog; it does not touch the list or
                // the refresh state.
                onResponse(response);
            }

            @Override
            public void onResult(String response) {

            }

            private void onResponse(String response) {
                hideProgressDialog();
            }

            @Override
            public void onResponseSuccess(String response) {
                onResponse(response);
                // When this yields null, the only step taken is ending the refresh.
                JSONObject responseJSON = JsonUtil.getSuccess(getActivity(), response);
                if (responseJSON != null){
                    try {
                        JSONObject data = responseJSON.getJSONObject("data");
                        int totalRecord = data.getInt("totalRecord");
                        // For example, 61 records at 30 per page gives ceil(2.03) = 3 pages. Zero
                        // records gives 0 pages, so page 1 is not below totalPage and the list
                        // goes top-only.
                        totalPage = (int) Math.ceil((double) totalRecord / (double) pageCount);
                        // The list is cleared only when page 1 arrives, so the old rows stay
                        // visible while a new search is loading.
                        if (pageNo == 1){
                            mDatas.clear();
                        }
                        // More pages left: advance the page and allow pulling up to load it
                        if (pageNo < totalPage){
                            // For example, after page 1 of 3 arrives, pageNo becomes 2 and the
                            // next pull-up asks for page 2.
                            pageNo++;
                            ptrlv_medicine.setMode(PullToRefreshBase.Mode.BOTH);
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ptrlv_medicine.onRefreshComplete();
                                }
                            }, 0);
                        }else {
                            // On the last page pageNo is left as it is, and pull-up is turned off
                            // so no further page is requested.
                            ptrlv_medicine.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ptrlv_medicine.onRefreshComplete();
                                }
                            }, 0);
                        }

                        JSONArray objectList = data.getJSONArray("objectList");
                        // An empty page shows a toast. On page 1 the list was already cleared, so
                        // the list is left empty.
                        if (objectList.length() != 0){
                            for (int i = 0; i < objectList.length(); i++) {
                                JSONObject drug = objectList.getJSONObject(i);
                                // optString turns a missing key into an empty string instead of
                                // throwing.
                                String drugIdNo = drug.optString("drugIdNo");
                                String drugName = drug.optString("drugName");
                                DrugBean bean = new DrugBean();
                                bean.drugIdNo = drugIdNo;
                                bean.drugName = drugName;
                                mDatas.add(bean);
                            }
                        }else {
                            ToastFactory.showToast(getActivity(), "未搜索到相关药品");
                        }
                        mAdapter.notifyDataSetChanged();
                        // The final refresh completion is posted 100 ms after the adapter is
                        // notified.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ptrlv_medicine.onRefreshComplete();
                            }
                        }, 100);
                    } catch (JSONException e) {
                        // A parse failure shows a toast and still ends the refresh, so the pull
                        // indicator does not stay spinning.
                        e.printStackTrace();
                        ToastFactory.showToast(getActivity(), "解析失败");
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ptrlv_medicine.onRefreshComplete();
                            }
                        }, 100);
                    }
                }else {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ptrlv_medicine.onRefreshComplete();
                        }
                    }, 100);
                }
            }

            @Override
            public void onResponseError(String erroMessage) {
                // Hides the dialog shown by pull-up and shows the message text as a toast.
                hideProgressDialog();
                ToastFactory.showToast(getActivity(), erroMessage);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrlv_medicine.onRefreshComplete();
                    }
                }, 100);
            }
        });
    }

    private void searchDrug(String drugName){
        // The proxy is cancelled before each post. All three parameters are sent as strings built
        // by concatenation.
        search_drug.cancel();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pageCount", "" + pageCount);
        params.put("pageNo", "" + pageNo);
        params.put("drugName", "" + drugName);
        search_drug.post(params);
    }
    private void initViews() {
        ptrlv_medicine = (PullToRefreshListView) findViewById(R.id.ptrlv_medicine);
        et_filter = (EditText) findViewById(R.id.et_filter);
        et_filter.setBackgroundDrawable(DrawableFactory.makeStrokeGradientDrawable(Color.WHITE,
                0f, (int) DensityUtil.fromDpToPx(1), Color.parseColor("#AFAFAF")));
        et_filter.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the IME search action or a hardware search key. The event is
                // checked for null because IME actions may arrive without one.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)){
                    search_name = et_filter.getText().toString();
                    // An empty query clears the list without a request. Because search_name is now
                    // empty, later pulls do nothing.
                    if (!TextUtils.isEmpty(search_name)){
                        pageNo = 1;
                        searchDrug(search_name);
                    }else {
                        mDatas.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    KeyBoardUtil.hideKeyBoard(getActivity(), et_filter);
                    // Returning true consumes the action; other editor actions fall through with
                    // false.
                    return true;
                }
                return false;
            }
        });
        // mAdapter is created when its field is initialised, which happens before onCreate, so it
        // is already set here.
        ptrlv_medicine.setAdapter(mAdapter);
        ptrlv_medicine.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!TextUtils.isEmpty(search_name)){
                    pageNo = 1;
                    searchDrug(search_name);
                }else {
                    ptrlv_medicine.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!TextUtils.isEmpty(search_name)){
                    // The progress dialog shown here is hidden by the response listener.
                    showProgressDialog();
                    searchDrug(search_name);
                }else {
                    ptrlv_medicine.onRefreshComplete();
                    // With no query, the pull-up just returns focus to the search box.
                    et_filter.requestFocus();
                }
            }
        });
    }

    /**
     * Reads mDatas directly. getItem and getItemId return fixed placeholders, and rows are looked
     * up by position instead.
     */
    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            // Recycled row views reuse the ViewHolder stored in their tag, so inflation and view
            // lookup happen once per row view.
            if (convertView == null){
                convertView = getLayoutInflater().inflate(R.layout.medicine_listview_item, null);
                mViewHolder = new ViewHolder();
                mViewHolder.intiViews(convertView);
                convertView.setTag(mViewHolder);
            }else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            DrugBean bean = mDatas.get(position);
            // The holder records the id and name of the drug the row shows right now, so the
            // shared click listener can read them back from the tag.
            mViewHolder.drug_id = bean.drugIdNo;
            mViewHolder.drug_name = bean.drugName;
            mViewHolder.tv_title.setText(bean.drugName);
            // One listener instance serves every row; it tells rows apart by the view's tag.
            convertView.setOnClickListener(mOnItemClickListener);
            return convertView;
        }

        private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolder mViewHolder = (ViewHolder) v.getTag();

                Intent intent = new Intent(getActivity(), WebViewer.class);
                intent.putExtra("title", mViewHolder.drug_name);
                // The drug id string is parsed as an integer to build the detail URL, and the drug
                // name becomes the viewer's title.
                intent.putExtra("URL", RawResourcesUrl.getDrugDetailURL(Integer.valueOf(mViewHolder.drug_id)));
                startActivity(intent);
            }
        };
        // Holds the row's title view and the drug id and name for the row's current position.
        class ViewHolder
        {
            public TextView tv_title;
            public String drug_id;
            public String drug_name;

            public void intiViews(View rootView)
            {
                tv_title = (TextView) rootView.findViewById(R.id.tv_title);
            }

        }
    };


    /**
     * Appends four fixed category labels to the caller's list.
     */
    private void initFakeCatogorySubDatas(ArrayList<String> al_catogory) {
        al_catogory.add("家庭必备");
        al_catogory.add("儿童用药");
        al_catogory.add("妇科用药");
        al_catogory.add("男性用药");
    }

    /**
     * One search result, holding the id and name read from an objectList entry.
     */
    public static class DrugBean {
        public String drugIdNo;
        public String drugName;
    }

}
