/*
 * Shows one person's ECG measurement records grouped by calendar day, with a list of days (newest
 * first) and a list of the selected day's records, each of which opens a detail screen. onCreate
 * reads the Person from the intent, publishes it through SessionPersonHolder until onDestroy,
 * binds views, builds the request and posts it. A successful response replaces mEcgMeasures and
 * calls initValue, which groups the records into mGroup, sorts the day keys and installs both
 * adapters. The selected day lives in DateListAdapter.selectedPos, which the click listener
 * compares against before swapping the records list.
 */
package com.hk1949.doctor.mysign.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk1949.doctor.R;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.device.electrocardio.data.model.EcgMeasureRecord;
import com.hk1949.doctor.device.electrocardio.ECGDataDetailActivity;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.model.Person;
import com.hk1949.doctor.network.http.url.EcgUrl;
import com.hk1949.doctor.ui.activity.NewBaseActivity;
import com.hk1949.doctor.ui.view.CommonTitle;
import com.hk1949.doctor.utils.SessionPersonHolder;
import com.hk1949.request.JsonRequestProxy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ECGDataAnalysisActivity extends NewBaseActivity
{
    /**
     * Extra key under which a tapped record is handed to ECGDataDetailActivity.
     */
    public static final String KEY_ECGDATA = "KEY_ECGDATA";
    public static final String KEY_MONITOR_TYPE = "key_monitor_type";
    /**
     * Extra key for the required Person; without that extra the screen shows a toast and finishes
     * in onCreate.
     */
    public static final String KEY_PERSON = "key_person";
    @BindView(R.id.ct_title)
    CommonTitle ctTitle;
    @BindView(R.id.lvDate)
    ListView lvDate;
    @BindView(R.id.lvRecords)
    ListView lvRecords;

    //网络相关数据
    private JsonRequestProxy mRqEcg;
    /**
     * Emptied and refilled on each successful response, then regrouped by initValue.
     */
    private ArrayList<EcgMeasureRecord> mEcgMeasures = new ArrayList<>();//所有的数据
    /**
     * Sent as "pageNo" with every request and never changed here, so only the first page is ever
     * asked for.
     */
    private int pageNo = 1;
    private int pageCount = 20;


    //本地工具相关数据
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Keyed by the day-only string from sdf; each value holds that day's records in response
     * order.
     */
    private HashMap<String, ArrayList<EcgMeasureRecord>> mGroup = new HashMap<>();//分组排序

    /**
     * Kept as a field so the day-list click listener can read and move the selection.
     */
    private DateListAdapter mDateListAdapter;

    @Override
    protected void initView()
    {
    }

    /**
     * Runs after each successful response, not from onCreate; with no records it returns at once
     * and both lists keep whatever adapter they had.
     */
    @Override
    protected void initValue()
    {
        //重组数据
        if (!mEcgMeasures.isEmpty())
        {
            for (EcgMeasureRecord ecgdata : mEcgMeasures)
            {
                // The timestamp is cut down to its calendar day in the default time zone, so two
                // readings taken on the same day share one key and one group.
                String date = sdf.format(ecgdata.getMeasureDatetime());
                ArrayList<EcgMeasureRecord> childArray = mGroup.get(date);
                // The first record of a day creates its list; putting an existing list back under
                // the same key changes nothing.
                if (childArray == null) childArray = new ArrayList<>();
                childArray.add(ecgdata);
                mGroup.put(date, childArray);
            }

            // Keys are copied into a list because HashMap order is unspecified and the day list
            // needs a fixed order.
            ArrayList<String> mDates = new ArrayList<>(mGroup.keySet());


            //根据时间从大到小排序
            Collections.sort(mDates, new Comparator<String>()
            {
                @Override
                public int compare(String lhs, String rhs)
                {
                    int result = 0;
                    //按照时间先后排序
                    try
                    {
                        Date lTime = sdf.parse(lhs);
                        Date rTime = sdf.parse(rhs);
                        // A later day compares as smaller, so it sorts first; the result is 0 only
                        // when a key fails to parse, which cannot happen for keys that sdf itself
                        // produced.
                        result = (lTime.getTime() - rTime.getTime()) > 0 ? -1 : 1;
                    } catch (ParseException e)
                    {
                        e.printStackTrace();
                    }
                    return result;
                }
            });


            mDateListAdapter = new DateListAdapter(mDates);
            // The records list starts on the first, newest day, which matches the date adapter's
            // initial selectedPos of 0.
            FileListAdapter mFileListAdapter = new FileListAdapter(mGroup.get(mDates.get(0)));


            lvDate.setAdapter(mDateListAdapter);
            lvRecords.setAdapter(mFileListAdapter);


            lvDate.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {

                    //更新
                    if (mDateListAdapter.getSelectedPos() != position)
                    {
                        mDateListAdapter.setSelectedPos(position);
                        mDateListAdapter.notifyDataSetChanged();

                        FileListAdapter mFileListAdapter = new FileListAdapter(mGroup.get(mDates.get(position)));
                        lvRecords.setAdapter(mFileListAdapter);

                    }
                }
            });

        }

    }

    @Override
    protected void initEvent()
    {
        // The left title button closes the screen; the right one has no action.
        ctTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener()
        {
            @Override
            public void onLeftClick()
            {
                finish();
            }

            @Override
            public void onRightClick()
            {

            }
        });
    }

    @Override
    protected void initRequest()
    {
        // Built once with the current user token; rqEcg cancels and posts on this object, so it
        // must exist before the first rqEcg call.
        mRqEcg = new JsonRequestProxy(getActivity(), EcgUrl.ecgQuery(mUserManager.getToken()));
        mRqEcg.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener()
        {
            @Override
            public void onResponseSuccess(String response)
            {

            }

            @Override
            public void onResponseError(String erroMessage)
            {
                ToastFactory.showToast(getActivity(), StringUtil.isNull(erroMessage) ?
                        "网络不好，请重试!" : erroMessage);
            }

            @Override
            public void onResponseLocal(String response)
            {

            }

            @Override
            public void onResult(String response)
            {
                // Only a "success" result is handled, by reading data.objectList as records; any
                // other result changes nothing on screen.
                if ("success".equals(mDataParser.getValue(response, "result", String.class)))
                {
                    String data = mDataParser.getValue(response, "data", String.class);
                    String arrStr = mDataParser.getValue(data, "objectList", String.class);
                    mEcgMeasures.clear();
                    mEcgMeasures.addAll(mDataParser.parseList(arrStr, EcgMeasureRecord.class));
                    initValue();
                }
            }
        });
    }

    private void rqEcg()
    {
        // Cancels any request still in flight so that an older reply cannot overwrite a newer one.
        mRqEcg.cancel();
        JSONObject object = new JSONObject();
        try
        {
            object.put("pageNo", pageNo);
            object.put("pageCount", pageCount);
            // person is assigned in onCreate before rqEcg runs, so it is non-null here.
            object.put("personIdNo", person.getPersonIdNo());
            mRqEcg.post(object);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    private Person person;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The Person is required; with a null person the else branch never runs, so no layout,
        // bindings or request are set up.
        person = (Person) getIntent().getSerializableExtra(KEY_PERSON);

        if (person == null)
        {
            ToastFactory.showToast(getActivity(), "传入的参数为空");
            finish();
        } else
        {
            // 持有person，以便子Activity能够随时获取
            SessionPersonHolder.setPerson(person);

            setContentView(R.layout.activity_ecgdata_analysis);
            ButterKnife.bind(this);
            // initRequest must precede rqEcg, which posts on mRqEcg, and ButterKnife.bind must
            // precede initEvent, which uses ctTitle.
            initRequest();
            initEvent();
            rqEcg();

        }


    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Clears the shared person so screens opened later do not see this one.
        SessionPersonHolder.setPerson(null);
    }


    /**
     * Lists the sorted day strings and colours the selected row with the title blue and every
     * other row grey.
     */
    private class DateListAdapter extends BaseAdapter
    {


        ArrayList<String> mDates;
        private int selectedPos = 0;

        public DateListAdapter(ArrayList<String> listdata)
        {
            mDates = listdata;
        }

        public int getSelectedPos()
        {
            return selectedPos;
        }

        public void setSelectedPos(int selectedPos)
        {
            this.selectedPos = selectedPos;
        }

        @Override
        public int getCount()
        {
            return mDates.size();
        }

        @Override
        public String getItem(int position)
        {
            return mDates.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder mViewHolder;
            if (convertView == null)
            {
                convertView = getLayoutInflater().inflate(R.layout.item_ecg_history_date, null);
                mViewHolder = new ViewHolder();
                mViewHolder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
                convertView.setTag(mViewHolder);
            } else
            {
                mViewHolder = (ViewHolder) convertView.getTag();
            }


            final String date = getItem(position);

            mViewHolder.tvDate.setText(date);


            // Rows are recycled, so both colours must be set each time or a reused row would keep
            // an old highlight.
            if (selectedPos == position)
            {
                mViewHolder.tvDate.setTextColor(getResources().getColor(R.color.public_bule_title));
            } else
            {
                mViewHolder.tvDate.setTextColor(getResources().getColor(R.color.c_666666));
            }


            return convertView;
        }

        class ViewHolder
        {
            TextView tvDate;
        }
    }


    /**
     * Lists one day's records with the full measurement time and a lead-mode label, and opens the
     * detail screen for the tapped record.
     */
    private class FileListAdapter extends BaseAdapter
    {

        /**
         * This format includes the time and shadows the activity's day-only sdf inside this
         * adapter.
         */
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        ArrayList<EcgMeasureRecord> mDates;

        public FileListAdapter(ArrayList<EcgMeasureRecord> listdata)
        {
            mDates = listdata;
        }


        @Override
        public int getCount()
        {
            return mDates.size();
        }

        @Override
        public EcgMeasureRecord getItem(int position)
        {
            return mDates.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder mViewHolder;
            if (convertView == null)
            {
                convertView = getLayoutInflater().inflate(R.layout.item_ecg_history_file, null);
                mViewHolder = new ViewHolder();
                mViewHolder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
                mViewHolder.tvDetail = (TextView) convertView.findViewById(R.id.tvDetail);
                convertView.setTag(mViewHolder);
            } else
            {
                mViewHolder = (ViewHolder) convertView.getTag();
            }


            final EcgMeasureRecord data = getItem(position);

            mViewHolder.tvDate.setText(sdf.format(new Date(data.getMeasureDatetime())));
            mViewHolder.tvDetail.setText(getMode(data.getMeasureMode()));

            // The listener is set again on every bind, so a recycled row opens the record it
            // currently shows rather than the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(getActivity(), ECGDataDetailActivity.class);
                    intent.putExtra(KEY_ECGDATA, data);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Maps mode codes 0 to 3 to their lead-mode labels; any other code yields an empty string,
         * so that row's detail text is blank.
         */
        private String getMode(int type)
        {
            String mode = "";
            switch (type)
            {
                case 0:
                    mode = "模拟胸导联";
                    break;
                case 1:
                    mode = "模拟肢体导联";
                    break;
                case 2:
                    mode = "肢体导联";
                    break;
                case 3:
                    mode = "简易肢体导联";
                    break;

                default:
                    break;

            }
            return mode;
        }

        class ViewHolder
        {
            TextView tvDate;
            TextView tvDetail;

        }
    }


}
