/*
 * Searches exam items by the searchName extra and lists the matching CatesExamCodeBean names in a
 * pull-to-refresh RecyclerView. Each row opens a detail page in WebViewer, with notShare set.
 * rqSearch posts the current pageNo and page size. The response handler clears phyLists on page 1,
 * advances pageNo while pages remain, appends the parsed beans and notifies mSearchAdapter.
 * Pulling down resets pageNo to 1, and pulling up requests whatever page the last response left in
 * pageNo.
 */
package com.hk1949.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hk1949.doctor.R;
import com.hk1949.doctor.WebViewer;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.bean.CatesExamCodeBean;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.PhysicalItemUrl;
import com.hk1949.doctor.network.http.url.RawResourcesUrl;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.doctor.widget.PullToRefreshRecyclerView;
import com.hk1949.request.JsonRequestProxy;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamSearchActivity extends BaseActivity {
    private PullToRefreshListView pullListView;
    private JsonRequestProxy rq_search;
    /**
     * Backing list for mSearchAdapter. Only a page-1 response clears it.
     */
    private ArrayList<CatesExamCodeBean> phyLists = new ArrayList<>();
    /**
     * The 1-based page to request next. The response handler advances it and a pull-down resets
     * it.
     */
    private int pageNo = 1;
    /**
     * Rows per request, and also the divisor for the total page count. For example, 250 matches
     * take 3 pages.
     */
    private int pageCount = 100;
    String searchName;
    /**
     * Assigned in initRecyclerView. Both the response and error handlers touch it, so it must
     * exist before any response arrives.
     */
    PullToRefreshRecyclerView swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the layout is set. If the caller gave no extra it is null, and it is sent as
        // it stands.
        searchName = getIntent().getStringExtra("searchName");
        setContentView(R.layout.activity_exam_search);
        // initView creates the list and adapter, and initRQs creates the proxy. Both must finish
        // before rqSearch, which posts through rq_search and whose response notifies
        // mSearchAdapter.
        initView();
        initRQs();
        rqSearch(searchName);
    }

    private void initView() {
        setLeftImageButtonListener(finishActivity);
        setTitle("搜索结果");
        // Creates swipeRefreshLayout and mSearchAdapter, which the response handler uses later.
        initRecyclerView();
    }

    private void initRQs() {
        rq_search = new JsonRequestProxy(PhysicalItemUrl.searchExamByCon());
        rq_search.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {

            @Override
            public void onResult(String response) {
                searchResponse(response);
            }

            private void searchResponse(String response) {
                // 检查项
                swipeRefreshLayout.setRefreshing(false);
                // A null result skips the update, so the list, pageNo and pull mode stay
                // unchanged.
                JSONObject jo = JsonUtil.getSuccess(getActivity(), response);
                if (jo != null) {

                    try {
                        JSONObject json = jo.getJSONObject("data");
                        int totalRecord = json.getInt("totalRecord");
                        // Rounds up. For example, 250 records at 100 per page is 2.5, which
                        // becomes 3 pages; zero records gives 0 pages, so pageNo stays at 1 and
                        // only pull-down remains.
                        int totalPage = (int) Math.ceil((double) totalRecord
                                / pageCount);

                        // Only a first-page response replaces the list; later pages append to it.
                        if (pageNo == 1) {
                            phyLists.clear();
                        }
                        // Checked before appending. With 3 pages, the page-1 response moves pageNo
                        // to 2 and enables both pulls, while the page-3 response keeps pageNo at 3
                        // and switches to PULL_DOWN.
                        if (pageNo < totalPage) {
                            pageNo++;
                            swipeRefreshLayout.setMode(PullToRefreshRecyclerView.Mode.BOTH);
                        } else {
                            swipeRefreshLayout.setMode(PullToRefreshRecyclerView.Mode.PULL_DOWN);
                        }

                        Gson gson = new Gson();
                        // Each objectList element is written back to a string and mapped onto
                        // CatesExamCodeBean by Gson, kept in server order.
                        JSONArray array = json.getJSONArray("objectList");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);
                            CatesExamCodeBean bean = gson.fromJson(object.toString(), CatesExamCodeBean.class);
                            phyLists.add(bean);
                        }

                        // A full refresh is used because a page-1 response may have cleared rows
                        // as well as added them.
                        mSearchAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        // A missing data, totalRecord or objectList key ends up here. A clear or
                        // pageNo change made before the failure remains, and no notify happens.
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
                // Stops the spinner and shows the message without touching pageNo, so the next
                // pull retries the same page.
                swipeRefreshLayout.setRefreshing(false);
                ToastFactory.showToast(getActivity(), erroMessage);
            }
        });
    }
    /**
     * Created in initRecyclerView. The response handler calls notifyDataSetChanged on it after
     * each parsed page.
     */
    SearchAdapter mSearchAdapter;
    private void initRecyclerView() {
        swipeRefreshLayout = (PullToRefreshRecyclerView) findViewById(R.id.swipeRefreshLayout);
        mSearchAdapter = new SearchAdapter();
        // The adapter reads phyLists live, so row count follows the list at each notify.
        swipeRefreshLayout.getRecyclerView().setAdapter(mSearchAdapter);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Both pulls go through rqSearch with the stored searchName. Only pageNo decides which
        // page comes back.
        swipeRefreshLayout.setOnPullCallBack(new PullToRefreshRecyclerView.OnPullCallBack() {
            @Override
            public void onPullUp() {
                // Turns on the spinner itself before asking for the page pageNo already points at.
                swipeRefreshLayout.setRefreshing(true);
                rqSearch(searchName);
            }

            @Override
            public void onPullDown() {
                // Reset so the response clears phyLists and paging starts over from the first
                // page.
                pageNo = 1;
                rqSearch(searchName);
            }
        });
    }

    private void rqSearch(String searchName) {
        // Cancels the previous request on the shared proxy before posting the new one.
        rq_search.cancel();
        HashMap<String, String> maps = new HashMap<>();
        maps.put("pageNo", pageNo+"");
        maps.put("pageCount", pageCount+"");
        // This endpoint takes the query under the key search, alongside pageNo and pageCount.
        maps.put("search", searchName);
        rq_search.post(maps);
    }

    private BaseAdapter searchAdapter =new BaseAdapter() {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.project_sort_item, null);
                mViewHolder = new ViewHolder();
                mViewHolder.initView(convertView);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            final CatesExamCodeBean physical = getItem(position);
            Logger.e("search name"," ItemName "+physical.getPhysicalItemName());
            mViewHolder.tvName.setText(physical.getPhysicalItemName());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), WebViewer.class);
                    intent.putExtra("title", physical.getPhysicalItemName());
                    intent.putExtra("URL", RawResourcesUrl.queryDetailExams(physical.getPhysicalItemIdNo() + ""));
                    intent.putExtra("notShare","1");
                    startActivity(intent);
                }
            });
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public CatesExamCodeBean getItem(int position) {
            return phyLists.get(position);
        }

        @Override
        public int getCount() {
            return phyLists.size();
        }
        class ViewHolder {
            private TextView tvName;

            private void initView(View v)
            {
                tvName  = (TextView) v.findViewById(R.id.tv_name);
            }

        }
    };
    private void initListView() {

        pullListView.setAdapter(searchAdapter);
        pullListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        pageNo = 1;
                        rqSearch(searchName);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        rqSearch(searchName);
                    }
                });
    }

    /**
     * RecyclerView adapter over phyLists; it is what initRecyclerView attaches and what the
     * response handler notifies.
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
            // Captured as final so the click uses the bean bound at this moment. A rebind of a
            // recycled holder sets a new listener.
            final CatesExamCodeBean bean= phyLists.get(position);
            mholder.tvName.setText(bean.getPhysicalItemName());
            mholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), WebViewer.class);
                    intent.putExtra("title", bean.getPhysicalItemName());
                    // The item id is concatenated into a string to build the detail URL.
                    intent.putExtra("URL", RawResourcesUrl.queryDetailExams(bean.getPhysicalItemIdNo() + ""));
                    // notShare is passed as the string "1" together with the title and URL.
                    intent.putExtra("notShare","1");
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return phyLists.size();
        }
        public class ViewHolder extends RecyclerView.ViewHolder{
            private TextView tvName;

            public ViewHolder(View itemView) {
                super(itemView);
                // The lookup is done once per holder, so onBindViewHolder only sets text and a
                // click listener.
                tvName= (TextView) itemView.findViewById(R.id.tv_name);
            }
        }
    }
}
