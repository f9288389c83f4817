/*
 * Lists the diseases of one class code in a pull-to-refresh list and opens a web detail page when
 * a row is tapped. onCreate reads the part code and name from the intent and finishes if either is
 * empty. Otherwise it binds the views, creates the query request, sets up the list and title, and
 * posts the first page. pageNo is shared state: rqQuery sends it, pull-down resets it to 1, and
 * the response handler advances it while more pages remain. Each response clears diseases on page
 * 1 and appends the parsed rows, which the adapter reads directly.
 */
package com.hk1949.doctor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hk1949.doctor.R;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.bean.DiseaseBean;
import com.hk1949.doctor.discovery.activity.SharedWebViewer;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.DiseaseUrl;
import com.hk1949.doctor.network.http.url.RawResourcesUrl;
import com.hk1949.doctor.ui.view.CommonTitle;
import com.hk1949.doctor.url.URL;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.request.JsonRequestProxy;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 疾病列表页面
 */

public class DiseaseDetailInfoActivity extends NewBaseActivity {

    //控件
    @BindView(R.id.ct_title)
    CommonTitle ctTitle;
    /**
     * ButterKnife.bind in onCreate fills both annotated fields; they are null before that call.
     */
    @BindView(R.id.ptrlv_disease_list)
    PullToRefreshListView ptrlvDiseaseList;

    //变量
    private ArrayList<DiseaseBean> diseases = new ArrayList<>();
    /**
     * The adapter is given the same list instance as diseases, so rows added or cleared there
     * appear after notifyDataSetChanged.
     */
    private MyAdapter mMyAdapter;
    /**
     * The 1-based number of the next page to request.
     */
    private int pageNo = 1;
    /**
     * The page size sent to the server, also the divisor for the total page count.
     */
    private int pageCount = 20;

    //传入参数
    private String sPartCode;
    /**
     * Both extras must be non-empty, or onCreate shows a toast and finishes at once.
     */
    public static final String KEY_PART_CODE = "key_part_code";
    private String sPartName;
    public static final String KEY_PART_NAME = "key_part_name";

    @Override
    protected void initView() {

    }

    @Override
    protected void initValue() {

    }

    /**
     * Must run after ButterKnife.bind, since it uses ptrlvDiseaseList, and before the first
     * response calls notifyDataSetChanged on mMyAdapter.
     */
    private void initListView() {

        mMyAdapter = new MyAdapter(diseases, getActivity());

        ptrlvDiseaseList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes the response clear the old rows before the first page is
                // added.
                pageNo = 1;
                rqQuery();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // No increment here: the previous response already advanced pageNo to the next
                // unread page.
                rqQuery();
            }
        });

        ptrlvDiseaseList.setAdapter(mMyAdapter);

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

    /**
     * Created in initRequest and used by rqQuery, so initRequest must run before the first query.
     */
    private JsonRequestProxy rq_query;


    @Override
    protected void initRequest() {
        rq_query = new JsonRequestProxy(DiseaseUrl.listDiseaseByClass());
        rq_query.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
            }

            @Override
            public void onResponseError(String erroMessage) {
                ptrlvDiseaseList.onRefreshComplete();
                ToastFactory.showToast(getActivity(), StringUtil.isNull(erroMessage) ? "网络不好，请重试！" : erroMessage);
            }

            @Override
            public void onResponseLocal(String response) {
            }

            @Override
            public void onResult(String response) {
                JSONObject jo = JsonUtil.getSuccess(getActivity(), response);

                Gson gson = new Gson();
                // The refresh indicator is stopped before jo is checked, so it also stops when no
                // usable response object is returned.
                ptrlvDiseaseList.onRefreshComplete();
                if (null != jo) {
                    try {
                        JSONObject json = jo.getJSONObject("data");

                        //获得总页数
                        int totalRecord = json.getInt("totalRecord");
                        // Adding 0.0 forces floating division. Example: 45 records with pageCount
                        // 20 gives 2.25, and ceil gives 3 pages; integer division would give 2.
                        // With 0 records totalPage is 0.
                        int totalPage = (int) Math.ceil((totalRecord + 0.0) / pageCount);
                        // Clearing only on page 1 means a pull-down replaces the list while a
                        // pull-up appends to it.
                        if (pageNo == 1) {
                            diseases.clear();
                        }
                        // With 3 pages, after page 1 pageNo becomes 2 and BOTH allows pull-up.
                        // After page 3 no increment happens and PULL_FROM_START stops further
                        // paging. For 0 records, 1 < 0 is false, so only pull-down remains.
                        if (pageNo < totalPage) {
                            pageNo++;
                            ptrlvDiseaseList.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            ptrlvDiseaseList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        // 得到列表数据
                        JSONArray array = json.getJSONArray("objectList");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject diseaseObject = array.getJSONObject(i);
                            // Each entry is serialised back to a string so that Gson can map it
                            // onto DiseaseBean.
                            DiseaseBean disease = gson.fromJson(diseaseObject.toString(), DiseaseBean.class);
                            diseases.add(disease);
                        }

                        mMyAdapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        // A missing key or a wrong type ends handling of this response here, and
                        // notifyDataSetChanged is then not called.
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    private void rqQuery() {
        // Cancelling first keeps an earlier query that is still running from being handled after
        // this one.
        rq_query.cancel();

        //请求疾病分类列表
        //参数：classCode-病种分类代码   classNorm 1  pageNo  pageCount
        JSONObject object = new JSONObject();
        try {
            object.put("classCode", sPartCode);
            object.put("classNorm", 1);
            object.put("pageNo", pageNo);
            object.put("pageCount", pageCount);
            rq_query.post(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取传入参数
        sPartCode = getIntent().getStringExtra(KEY_PART_CODE);
        sPartName = getIntent().getStringExtra(KEY_PART_NAME);
        Logger.e("xyz onCreate sPartName", " sPartName value "+sPartName);

        // If either extra is empty by StringUtil.isNull, the content view is never set and the
        // activity shows a toast and finishes.
        if (!StringUtil.isNull(sPartCode) && !StringUtil.isNull(sPartName)) {
            setContentView(R.layout.activity_disease_detail_info);
            ButterKnife.bind(this);
            //设置ctTitle
            if (!StringUtil.isNull(sPartName)) {
                ctTitle.setTitle(sPartName);
            } else {
                ctTitle.setTitle("");
            }
            //初始化UI
            initRequest();
            // initRequest comes first because rqQuery needs rq_query. The list is set up before
            // the query, so the adapter exists when the response arrives.
            initListView();
            initEvent();
            // First load, with pageNo still at its initial value of 1.
            rqQuery();
        } else {
            ToastFactory.showToast(getActivity(), "传入参数为空");
            finish();
        }

    }

    /**
     * Adapter over the activity's diseases list. Each row shows a disease name and opens its
     * detail page when tapped.
     */
    public class MyAdapter extends BaseAdapter {

        /**
         * The constructor replaces this initial empty list with the list it is passed.
         */
        private ArrayList<DiseaseBean> diseaseDatas = new ArrayList<>();
        private LayoutInflater inflater;
        private Context context;

        public MyAdapter(ArrayList<DiseaseBean> diseaseDatas, Context context) {
            inflater = LayoutInflater.from(context);
            this.diseaseDatas = diseaseDatas;
            this.context = context;
        }


        @Override
        public int getCount() {
            return diseaseDatas.size();
        }

        @Override
        public DiseaseBean getItem(int i) {
            return diseaseDatas.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position serves as the item id.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            MyAdapter.ViewHolder viewHolder;
            // A view is inflated only when none is recycled. Its holder is stored in the tag so
            // later calls skip findViewById.
            if (view == null) {
                view = inflater.inflate(R.layout.single_iv_textview, null);
                viewHolder = new MyAdapter.ViewHolder();
                viewHolder.initView(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (MyAdapter.ViewHolder) view.getTag();
            }
            final DiseaseBean disease = getItem(i);
            viewHolder.tvName.setText(disease.getDiseaseName());

            // The listener is set again on every call, so a recycled row opens the disease it now
            // shows, not the one it was first created for.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), SharedWebViewer.class);
                    intent.putExtra("title",disease.getDiseaseName());
                    intent.putExtra("type", URL.getEnumValue(URL.CollectEnum.Disease));
                    intent.putExtra("id", disease.getDiseaseIdNo());
                    // The id is concatenated with "" to give the URL builder a string. The same id
                    // is also passed unchanged under "id".
                    intent.putExtra("URL", RawResourcesUrl.getDiseaseDetailURL(disease.getDiseaseIdNo()+""));
                    startActivity(intent);
                }
            });
            return view;
        }

        public class ViewHolder {
            private TextView tvName;
            public void initView(View v) {
                tvName = (TextView) v.findViewById(R.id.tv_name);
            }
        }
    }
}
