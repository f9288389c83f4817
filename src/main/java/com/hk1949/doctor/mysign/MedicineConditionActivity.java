/*
 * Shows a patient's medication records as a pull-to-refresh list grouped by calendar day, with the
 * newest day first. onCreate reads the patient from the intent, binds the views and sends the
 * first query, and rqQueryRecord posts the page number, page size and patient id. queryResponse
 * works out the page count, moves pageNo forward and turns pull-up paging on or off. It then
 * parses the records, files each one into its day group, sorts the groups and refreshes the
 * adapter. pageNo and infoLists are shared state: a pull-down resets pageNo, and the adapter reads
 * the same list instance that queryResponse fills.
 */
package com.hk1949.doctor.mysign;

import android.content.Context;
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
import com.hk1949.doctor.adapter.MedicRecordItemAdapter;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.bean.MedicRecordBean;
import com.hk1949.doctor.bean.MedicRecordInfoBean;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.model.Person;
import com.hk1949.doctor.network.http.url.DrugUseRecordUrl;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.doctor.widget.NoScrollListView;
import com.hk1949.request.JsonRequestProxy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedicineConditionActivity extends BaseActivity {

    /**
     * Created on the first query and reused afterwards; rqQueryRecord cancels it before each new
     * post.
     */
    private JsonRequestProxy rq_queryRecord;

    @BindView(R.id.pv_listview)
    PullToRefreshListView pvListview;

    /**
     * Page to ask for next: it starts at 1, pull-down resets it to 1, and queryResponse advances
     * it only while more pages remain.
     */
    int pageNo = 1;
    /**
     * Page size sent to the server, and also the divisor that turns totalRecord into a page count.
     */
    int pageCount = 20;


    Person person;
    /**
     * Day groups of records; this same instance is handed to MyAdapter, so it is changed in place
     * and never replaced.
     */
    ArrayList<MedicRecordInfoBean> infoLists=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine_condition);
        person = (Person) getIntent().getSerializableExtra("personInfo");
        // Without a patient there is nothing to query, so the activity closes before binding views
        // or sending a request.
        if(person==null){
            finish();
        }
        else{
            ButterKnife.bind(this);
            initViews();
            initListView();
            rqQueryRecord();
        }
    }


    private void initViews() {
        setLeftImageButtonListener(finishActivity);
        setTitle("用药");
    }

    private void initRQs() {
        rq_queryRecord = new JsonRequestProxy(DrugUseRecordUrl
                .queryMedicRecord(mUserManager.getToken()));
        rq_queryRecord.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
            }

            @Override
            public void onResponseError(String erroMessage) {
                pvListview.onRefreshComplete();
            }

            @Override
            public void onResponseLocal(String response) {
            }

            // A failed request only stops the pull; every reply goes through queryResponse.
            @Override
            public void onResult(String response) {
                queryResponse(response);
            }
        });
    }

    private void queryResponse(String response) {
        hideProgressDialog();
        pvListview.onRefreshComplete();
        // When getSuccess returns null the method stops here, after the progress dialog and the
        // refresh indicator have already been cleared.
        JSONObject json = JsonUtil.getSuccess(getActivity(), response);
        if (json == null) {
            return;
        }
        try {
            JSONObject object = json.getJSONObject("data");
            int totalRecord=object.getInt("totalRecord");
            // Example: totalRecord 45 with pageCount 20 gives ceil(2.25) = 3 pages, and
            // totalRecord 0 gives 0 pages.
            int totalPage= (int) Math.ceil((double)totalRecord/pageCount);
            // Only the first page replaces the earlier groups; later pages add to them.
            if(pageNo==1){
                infoLists.clear();
            }
            // pageNo moves forward after the reply, so the next pull-up asks for the following
            // page. With 3 pages, the replies to pages 1 and 2 leave pull-up on, and the reply to
            // page 3 leaves pageNo at 3 and allows only pull-down. With 0 pages, pull-up is off
            // from the first reply.
            if(pageNo<totalPage){
                pageNo++;
                pvListview.setMode(PullToRefreshBase.Mode.BOTH);
            }
            else{
                pvListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            Gson gson=new Gson();
            ArrayList<MedicRecordBean> recordLists=new ArrayList<MedicRecordBean>();
            JSONArray array = object.getJSONArray("objectList");
            for (int i=0;i<array.length();i++){
                JSONObject jsonObject=array.getJSONObject(i);
                MedicRecordBean record=gson.fromJson(jsonObject.toString(),MedicRecordBean.class);
                recordLists.add(record);
            }
            // One Calendar is reused; each record's eatTime sets it, and its year, month and day
            // form the group key. MONTH is zero-based here, and the comparator and getView pass it
            // back into Calendar the same way.
            Calendar c=Calendar.getInstance();
            for (int i=0;i<recordLists.size();i++){
                MedicRecordBean record=recordLists.get(i);
                c.setTimeInMillis(record.getEatTime());
                int year=c.get(Calendar.YEAR);
                int month=c.get(Calendar.MONTH);
                int day=c.get(Calendar.DAY_OF_MONTH);
                boolean findGroup=false;
                // A linear search over the existing groups, so a record joins a group from an
                // earlier page when its day matches.
                for (MedicRecordInfoBean bean:infoLists){
                    if(bean.year==year && bean.month==month && bean.day==day){
                        bean.getRecordLists().add(record);
                        findGroup=true;
                        break;
                    }
                }
                if(!findGroup){
                    MedicRecordInfoBean bean=new MedicRecordInfoBean();
                    bean.year=year;
                    bean.month=month;
                    bean.day=day;
                    bean.getRecordLists().add(record);
                    infoLists.add(bean);
                }
            }
            // Sorting after every page keeps the groups newest-first even when a later page adds
            // new days.
            Collections.sort(infoLists,new InfoTimeCompabale());
            mMyAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            // On a parse failure the adapter is not notified, although infoLists may already have
            // been cleared or partly filled.
            ToastFactory.showToast(getActivity(),"解析失败");
            e.printStackTrace();
        }
    }


    MyAdapter mMyAdapter;
    private void initListView() {
        mMyAdapter= new MyAdapter(getActivity(),infoLists);
        pvListview.setAdapter(mMyAdapter);
        // OnRefreshListener2 separates the two directions: pull-down restarts from page 1, and
        // pull-up requests whatever pageNo queryResponse last set.
        pvListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo=1;
                rqQueryRecord();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                rqQueryRecord();
            }
        });
    }


    private void rqQueryRecord() {
        // The proxy is built on the first call; later calls cancel the previous request before
        // posting again.
        if (rq_queryRecord == null) {
            initRQs();
        } else {
            rq_queryRecord.cancel();
        }
        HashMap<String, String> maps = new HashMap<>();
        // All parameters are sent as strings, for example pageCount "20" and pageNo "1".
        maps.put("pageCount",""+pageCount);
        maps.put("pageNo",""+pageNo);
        maps.put("personIdNo", person.getPersonIdNo() + "");
        rq_queryRecord.post(maps);

    }


    /**
     * 用药记录信息项比较
     */
    private class InfoTimeCompabale implements Comparator<MedicRecordInfoBean> {
        /**
         * Builds a timestamp for each group from its year, month and day on one Calendar. The time
         * of day left over from getInstance is the same for both, so only the date decides. A
         * later date returns -1, which gives descending order.
         */
        @Override
        public int compare(MedicRecordInfoBean mb1, MedicRecordInfoBean mb2) {

            int bYear = mb1.getYear();
            int bMonth = mb1.getMonth();
            int bDay= mb1.getDay();
            int eYear = mb2.getYear();
            int eMonth = mb2.getMonth();
            int eDay = mb2.getDay();

            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, bYear);
            cal.set(Calendar.MONTH, bMonth);
            cal.set(Calendar.DAY_OF_MONTH,bDay);
            long lTime1 = cal.getTimeInMillis();
            cal.set(Calendar.YEAR, eYear);
            cal.set(Calendar.MONTH, eMonth);
            cal.set(Calendar.DAY_OF_MONTH,eDay);
            long lTime2 = cal.getTimeInMillis();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Logger.e("format time", " format lTime1 value " + sdf.format(lTime1) + " format lTime2 value " + sdf.format(lTime2));
            return lTime1 > lTime2 ? -1 : (lTime1 == lTime2 ? 0 : 1);
        }
    }


    /**
     * Rows are day groups. The adapter holds the activity's infoLists by reference, so
     * notifyDataSetChanged is enough after queryResponse changes the list.
     */
    public class MyAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater mInflater;
        private ArrayList<MedicRecordInfoBean> infoLists;

        public MyAdapter(Context context, ArrayList<MedicRecordInfoBean> lists) {
            this.context = context;
            this.infoLists = lists;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return infoLists.size();
        }

        @Override
        public MedicRecordInfoBean getItem(int position) {
            return infoLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;

            // Rows are recycled: a new view gets a ViewHolder stored in its tag, and a reused view
            // gets its holder back from the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.medicine_add_record_item, null);
                mViewHolder = new ViewHolder(convertView);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
            MedicRecordInfoBean info=getItem(position);
            // The group's year, zero-based month and day are put back into a Calendar to print the
            // header as yyyy-MM-dd.
            Calendar cal=Calendar.getInstance();
            cal.set(Calendar.YEAR,info.getYear());
            cal.set(Calendar.MONTH,info.getMonth());
            cal.set(Calendar.DAY_OF_MONTH,info.getDay());
            String sFormatTime=sdf.format(cal.getTime());

            mViewHolder.tvDate.setText(sFormatTime);
            // Each getView call builds a new inner adapter over the group's record list, so a
            // recycled row always shows the current group's records.
            final MedicRecordItemAdapter medicAdapter= new MedicRecordItemAdapter(getActivity(),info.getRecordLists());
            mViewHolder.listview.setAdapter(medicAdapter);
            mViewHolder.listview.setBackgroundColor(getResources().getColor(R.color.white));
            medicAdapter.notifyDataSetChanged();

            return convertView;
        }

        /**
         * ButterKnife fills these fields from the row view when the constructor runs.
         */
        class ViewHolder {
            @BindView(R.id.tv_date)
            TextView tvDate;

            @BindView(R.id.listview)
            NoScrollListView listview;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

}
