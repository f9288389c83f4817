/*
 * Shows a paged list of diseases whose names match the searchName extra, and each row opens a
 * detail page in WebViewer. onCreate binds views, creates the request proxy, then builds the
 * pull-to-refresh list and adapter, and only then fires the first search. The response listener
 * parses each page into diseaseLists, which mSearchAdapter reads directly. pageNo is the shared
 * paging state: a pull-down resets it to 1, and a successful response advances it while pages
 * remain, so a pull-up fetches the next page.
 */
package com.hk1949.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.hk1949.doctor.R;
import com.hk1949.doctor.WebViewer;
import com.hk1949.doctor.bean.DiseaseBean;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.DiseaseUrl;
import com.hk1949.doctor.network.http.url.RawResourcesUrl;
import com.hk1949.doctor.ui.view.CommonTitle;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.widget.PullToRefreshRecyclerView;
import com.hk1949.request.JsonRequestProxy;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiseaseSearchActivity extends NewBaseActivity {
    @BindView(R.id.ct_title)
    CommonTitle ctTitle;
    @BindView(R.id.swipeRefreshLayout)
    PullToRefreshRecyclerView swipeRefreshLayout;
    /**
     * One proxy is reused for every page. It is created in initRequest, so rqSearch must not run
     * before that.
     */
    private JsonRequestProxy rq_search;
    /**
     * The 1-based page to request next. The response handler advances it and a pull-down resets
     * it.
     */
    private int pageNo=1;
    /**
     * Page size sent to the server, and also the divisor used to work out the total page count.
     */
    private int pageCount = 20;
    private String searchName;
    /**
     * Backing list for mSearchAdapter. Only a page-1 response clears it; later pages append to it.
     */
    private ArrayList<DiseaseBean> diseaseLists=new ArrayList<>();

    @Override
    protected void initView() {
        ctTitle.setTitle("搜索结果");
    }

    @Override
    protected void initValue() {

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

            }
        });
    }

    private void rqSearch(String searchName) {
        // Cancels the previous request on the shared proxy before posting the new one.
        rq_search.cancel();
        HashMap<String, String> maps = new HashMap<>();
        maps.put("diseaseName", searchName);
        maps.put("pageCount", pageCount + "");
        // pageNo is sent as it stands; the response handler, not this method, increments it.
        maps.put("pageNo", pageNo + "");

        rq_search.post(maps);
    }

    @Override
    protected void initRequest() {
        rq_search = new JsonRequestProxy(DiseaseUrl.queryDiseaseByName());
        rq_search.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {

            @Override
            public void onResult(String response) {
                searchResponse(response);
            }

            private void searchResponse(String response) {
                // The spinner stops before parsing, so it also stops when the response is not a
                // success or fails to parse.
                swipeRefreshLayout.setRefreshing(false);
                JSONObject jo = JsonUtil.getSuccess(getActivity(), response);
                // A null result skips the whole update, leaving the list, pageNo and the pull mode
                // unchanged.
                if (jo != null) {

                    try {
                        JSONObject json = jo.getJSONObject("data");
                        int totalRecord = json.getInt("totalRecord");
                        // Rounds up. For example, 45 records at 20 per page is 2.25, which becomes
                        // 3 pages; 0 records gives 0 pages.
                        int totalPage = (int) Math.ceil((double) totalRecord
                                / pageCount);

                        // Only a first-page response replaces the list, so a pull-down reload does
                        // not duplicate rows.
                        if (pageNo == 1) {
                            diseaseLists.clear();
                        }
                        // Checked before the rows are added. With 3 pages, the page-1 response
                        // sets pageNo to 2 and allows both pulls, while the page-3 response leaves
                        // pageNo at 3 and switches to PULL_DOWN mode.
                        if (pageNo < totalPage) {
                            pageNo++;
                            swipeRefreshLayout.setMode(PullToRefreshRecyclerView.Mode.BOTH);
                        } else {
                            swipeRefreshLayout.setMode(PullToRefreshRecyclerView.Mode.PULL_DOWN);
                        }

                        Gson gson = new Gson();
                        // Each objectList element is written back to a string and mapped onto
                        // DiseaseBean by Gson, in server order.
                        JSONArray array = json.getJSONArray("objectList");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);
                            DiseaseBean bean = gson.fromJson(object.toString(), DiseaseBean.class);
                            diseaseLists.add(bean);
                        }
                       // A full refresh is used because the list may have been cleared as well as
                       // appended to.
                       mSearchAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        // A missing data, totalRecord or objectList key lands here. Any clear or
                        // pageNo change made before the failing key stays in effect, and the
                        // adapter is not notified.
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onResponseSuccess(String response) {

            }

            @Override
            public void onResponseLocal(String response) {

            }

            @Override
            public void onResponseError(String erroMessage) {
                // Only stops the spinner and shows the message. pageNo and the list stay as they
                // were, so the next pull requests the same page again.
                swipeRefreshLayout.setRefreshing(false);
                ToastFactory.showToast(getActivity(), erroMessage);
            }
        });
    }
    private SearchAdapter mSearchAdapter;

    private void initRecyclerView() {
        swipeRefreshLayout = (PullToRefreshRecyclerView) findViewById(R.id.swipeRefreshLayout);
        mSearchAdapter = new SearchAdapter();
        // The adapter reads diseaseLists live, so the list must only change on the main thread
        // before a notify call.
        swipeRefreshLayout.getRecyclerView().setAdapter(mSearchAdapter);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // A pull-up keeps pageNo, which the last response already advanced, so it loads the next
        // page. A pull-down resets pageNo to 1, so its response clears and reloads the list.
        swipeRefreshLayout.setOnPullCallBack(new PullToRefreshRecyclerView.OnPullCallBack() {
            @Override
            public void onPullUp() {
                // The pull-up path turns on the spinner itself before requesting.
                swipeRefreshLayout.setRefreshing(true);
                rqSearch(searchName);
            }

            @Override
            public void onPullDown() {
                pageNo = 1;
                rqSearch(searchName);
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any request. If no extra was set, searchName is null and is put into the
        // request map as it stands.
        searchName = getIntent().getStringExtra("searchName");
        setContentView(R.layout.activity_disease_search);
        ButterKnife.bind(this);
        initView();
        initEvent();
        initRequest();
        initRecyclerView();
        // Runs last because the response handler needs rq_search from initRequest and both
        // swipeRefreshLayout and mSearchAdapter from initRecyclerView.
        rqSearch(searchName);
    }
    /**
     * Reads diseaseLists directly; its item count changes only when the response handler edits the
     * list and notifies.
     */
    private class SearchAdapter extends RecyclerView.Adapter{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.project_sort_item, null);
            return new ViewHolder(view) ;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder mholder= (ViewHolder) holder;
            // Captured as final so the click opens the bean bound at this moment. Rebinding a
            // recycled holder sets a new listener for the new row.
            final DiseaseBean bean= diseaseLists.get(position);
            mholder.tvName.setText(bean.getDiseaseName());
            mholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), WebViewer.class);
                    intent.putExtra("title", bean.getDiseaseName());
                    // The id is concatenated into a string before the detail URL is built from it.
                    intent.putExtra("URL", RawResourcesUrl.getDiseaseDetailURL(bean.getDiseaseIdNo() + ""));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return diseaseLists.size();
        }
        public class ViewHolder extends RecyclerView.ViewHolder{
            private TextView tvName;

            public ViewHolder(View itemView) {
                super(itemView);
                // The lookup is done once per holder, so binding only sets text and a listener.
                tvName= (TextView) itemView.findViewById(R.id.tv_name);
            }
        }
    }
}
