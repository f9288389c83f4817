/*
 * Shows a titled list of physical-exam item names for one category passed in the launching intent,
 * and opens a web page with an item's details when a row is tapped. onCreate checks the two intent
 * extras, builds the list and its adapter, sets up one cached JSON request and fires it. The
 * response handler refills the list that the adapter reads from. The activity and MyAdapter share
 * one ArrayList instance, so the handler only has to clear it, refill it and notify.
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

import com.google.gson.Gson;
import com.hk1949.doctor.R;
import com.hk1949.doctor.WebViewer;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.bean.CatesExamCodeBean;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.PhysicalItemUrl;
import com.hk1949.doctor.network.http.url.RawResourcesUrl;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.request.JsonRequestProxy;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 项目公共名称列表的显示
 */
@SuppressWarnings("unchecked")
public class ProjectListsActivity extends BaseActivity{
    private String code;
    private String titleName;
    /**
     * This is the same list object that MyAdapter holds. It is refilled in place and never
     * replaced, so the adapter always sees the current rows.
     */
    private ArrayList<CatesExamCodeBean> codeLists = new ArrayList<>();
    private ListView listView;
    private MyAdapter adapter;

    private PinyinComparator pinyinComparator;
    private HashMap<String,Integer> mIndex= new HashMap<>();

    private JsonRequestProxy rq_query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        code = intent.getStringExtra("physicalItemClass");
        titleName = intent.getStringExtra("physicalClassName");

        // Both extras are required: code selects the query URL and titleName sets the screen
        // title. Returning right after finish() keeps setContentView and the request from running.
        if(StringUtil.isNull(code) || StringUtil.isNull(titleName)){
            ToastFactory.showToast(getActivity(),"传入的参数为空");
            finish();
            return ;
        }

        pinyinComparator = new PinyinComparator();

        setContentView(R.layout.activity_project_lists);

        initView();
        initRQs();

        rqQuery();

    }

    private void initView(){
        setTitle(titleName);
        setLeftImageButtonListener(finishActivity);

        listView = (ListView) findViewById(R.id.listview);
        adapter = new MyAdapter(codeLists,getActivity());
        listView.setAdapter(adapter);
    }

    private void initRQs(){
        // The category code is built into the request URL, so this proxy only ever queries that
        // one category.
        rq_query = new JsonRequestProxy(getActivity(),PhysicalItemUrl.queryPhysicalItem(code));
        rq_query.setCache(true);
        rq_query.setCacheName("cache_project_code_lists");
        // 604800000 ms is 7 × 24 × 60 × 60 × 1000, so a cached reply is kept for seven days.
        rq_query.setCacheTime(604800000l);
        rq_query.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {

            }

            @Override
            public void onResponseError(String erroMessage) {
                hideProgressDialog();
                ToastFactory.showToast(getActivity(),erroMessage);
            }

            @Override
            public void onResult(String response) {

                // Only onResult feeds the list; the other success callbacks do nothing.
                queryResponse(response);
            }

            @Override
            public void onResponseLocal(String response) {

            }
        });
    }

    /**
     * Hides the dialog shown by rqQuery, then rebuilds codeLists from the reply's "data" array,
     * mapping each element to a CatesExamCodeBean with Gson. A reply whose array has three
     * elements yields three rows. A reply without a "data" key throws JSONException and shows the
     * parse-failure toast.
     */
    private void queryResponse(String response){
        hideProgressDialog();
        JSONObject jo = JsonUtil.getSuccess(getActivity(), response);

        // The list is emptied before the null check, so earlier rows are dropped whatever the
        // reply holds.
        codeLists.clear();
        if (jo != null) {
            try {
                Gson gson = new Gson();

                JSONArray array = jo.getJSONArray("data");

                for (int i = 0; i < array.length(); i++) {

                    JSONObject object = array.optJSONObject(i);

                    CatesExamCodeBean codeBean = gson.fromJson(object.toString(), CatesExamCodeBean.class);

                    codeLists.add(codeBean);
                }

                // The adapter is notified once after the whole loop rather than once per item, so
                // the list redraws a single time.
                adapter.notifyDataSetChanged();

            } catch (JSONException e) {
                ToastFactory.showToast(getActivity(), "解析失败");
                e.printStackTrace();
            }
        }
    }

    private void rqQuery(){
        showProgressDialog();
        // Cancelling first leaves at most one query of this proxy pending.
        rq_query.cancel();

        // The request body is an empty map; the category is carried only by the URL.
        HashMap<String,String> maps = new HashMap<>();
        rq_query.post(maps);
    }

    public class MyAdapter extends BaseAdapter{
        public ArrayList<CatesExamCodeBean> codeLists = new ArrayList<>();
        private LayoutInflater mInflater;

        private Context context;

        /**
         * Keeps the caller's list reference instead of the empty list from the field initializer,
         * so changes made by the activity show up here.
         */
        public MyAdapter(ArrayList<CatesExamCodeBean> codeLists,Context context){
            this.codeLists = codeLists;
            this.context = context;

            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return  codeLists.size();
        }

        @Override
        public CatesExamCodeBean getItem(int i) {
            return codeLists.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row ids are simply the positions.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // A recycled row already carries its ViewHolder as its tag, so inflation and
            // findViewById run only for newly created rows.
            if(view == null){
                view = mInflater.inflate(R.layout.single_iv_textview,null);

                holder = new ViewHolder();
                holder.initView(view);
                view.setTag(holder);
            }else {
                holder = (ViewHolder) view.getTag();
            }

            final CatesExamCodeBean bean = getItem(i);

            //名称
            holder.tvName.setText(bean.getPhysicalItemName());

            // The listener is set on every bind, not only on inflation, so that a recycled row
            // opens the bean now at this position rather than the one it showed before.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(),WebViewer.class);

                    Logger.e("rose","--adapter 传递的id--"+bean.physicalItemIdNo+" name value "+bean.physicalItemName);
                    intent.putExtra("id",bean.physicalItemIdNo);
                    intent.putExtra("title",bean.physicalItemName);

                    // The numeric id is turned into a string for the details URL; the same id goes
                    // in alone as "id" and the name as "title".
                    intent.putExtra("URL",RawResourcesUrl.queryDetailExams(bean.physicalItemIdNo+""));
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

    /**
     * Orders beans by the lower-cased first character of pinyin only. So "Bc" and "bz" compare
     * equal with 0, and "a…" against "b…" gives -1.
     */
    private class PinyinComparator implements Comparator<CatesExamCodeBean> {

        @Override
        public int compare(CatesExamCodeBean b1, CatesExamCodeBean b2) {
            char s1 = b1.pinyin.toLowerCase().charAt(0);
            char s2 = b2.pinyin.toLowerCase().charAt(0);

            return (s1-s2);
        }
    }
}
