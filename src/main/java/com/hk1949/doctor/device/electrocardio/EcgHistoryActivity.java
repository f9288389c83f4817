/*
 * Shows one patient's ECG measurement records grouped by calendar day, with a list of days beside
 * a list of the records on the chosen day. The launch intent must carry a Person; onCreate stores
 * it in SessionPersonHolder, builds the views and adapters, queries all records, starts a sync,
 * and listens for a local sync-success broadcast that re-runs the query. Each query result
 * replaces allRecords, then refreshData regroups them into a newest-first day map and settles the
 * selected day, and selectDate copies that day's records into the list the record adapter shows.
 * Deleting through the context menu re-queries on success, and tapping a record opens
 * ECGDataDetailActivity with that record as an extra.
 */
package com.hk1949.doctor.device.electrocardio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hk1949.doctor.R;
import com.hk1949.doctor.device.electrocardio.business.request.EcgDataRequester;
import com.hk1949.doctor.device.electrocardio.business.response.OnDeleteRecordListener;
import com.hk1949.doctor.device.electrocardio.business.response.OnQueryEcgMeasureRecordListener;
import com.hk1949.doctor.device.electrocardio.data.model.EcgMeasureRecord;
import com.hk1949.doctor.device.electrocardio.ui.service.EcgSynchronizeService;
import com.hk1949.doctor.model.Person;
import com.hk1949.doctor.ui.activity.NewBaseActivity;
import com.hk1949.doctor.ui.view.CommonTitle;
import com.hk1949.doctor.utils.DateUtil;
import com.hk1949.doctor.utils.SessionPersonHolder;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

public class EcgHistoryActivity extends NewBaseActivity {
    private ListView lvDate;
    private ListView lvRecords;
    private CommonTitle title;

    public static final String KEY_ECGDATA = "KEY_ECGDATA";

    public static final String KEY_PERSON = "key_person";
    private Person person;
    /**
     * Keys are "yyyy-MM-dd" day strings ordered newest first by the comparator built in initValue;
     * each value holds that day's records in allRecords order.
     */
    private TreeMap<String, List<EcgMeasureRecord>> recordsDateMap;
    /**
     * This list, and recordsOfDate below, are the same instances handed to the adapters, so they
     * are only changed in place with clear/addAll and never reassigned, or the adapters would keep
     * showing the old lists.
     */
    private List<String> dates = new ArrayList<>();
    private List<EcgMeasureRecord> recordsOfDate = new ArrayList<>();
    /**
     * Null only when there are no records; otherwise always one of the keys in dates after
     * refreshData.
     */
    private String currentSelectedDate;
    private RecordAdapter recordAdapter;
    private DateAdapter dateAdapter;
    private List<EcgMeasureRecord> allRecords = new ArrayList<>();

    private EcgDataRequester ecgDataRequester = new EcgDataRequester();

    private SyncSuccessReceiver syncSuccessReceiver = new SyncSuccessReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electrocardio_history);
        // Without a Person none of the setup runs; the activity shows a toast and finishes, which
        // is why onDestroy checks person for null.
        if (getAndVerifyLaunchParams()) {
            SessionPersonHolder.setPerson(person);
            initView();
            // initValue must run before rqEcg, because the query callback uses recordsDateMap and
            // both adapters.
            initValue();
            initEvent();
            initRequest();
            rqEcg();
            EcgSynchronizeService.syncEcgToNetwork(this,
                    SessionPersonHolder.getPerson().getPersonIdNo());
            // The action string here must match the one SyncSuccessReceiver checks, or sync
            // results would never trigger a reload.
            LocalBroadcastManager.getInstance(this).registerReceiver(
                    syncSuccessReceiver,
                    new IntentFilter(
                            "EcgLocalNetSynchronizer.ACTION_SYNC_ECG_SUCCESS"));
        } else {
            Toast.makeText(this, "启动参数缺失", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected boolean getAndVerifyLaunchParams() {
        person = (Person) getIntent().getSerializableExtra(KEY_PERSON);
        return (person != null);
    }

    @Override
    protected void initView() {
        title = (CommonTitle) findViewById(R.id.ct_title);
        lvDate = (ListView) findViewById(R.id.lvDate);
        lvRecords = (ListView) findViewById(R.id.lvRecords);
        registerForContextMenu(lvRecords);
    }

    @Override
    protected void initValue() {
        // Reversing String order gives newest-first days, because the fixed-width zero-padded
        // "yyyy-MM-dd" fields compare digit by digit; a day in month 03 sorts ahead of a day in
        // month 02 of the same year.
        recordsDateMap = new TreeMap<String, List<EcgMeasureRecord>>(
                new Comparator<String>() {
                    @Override
                    public int compare(String lhs, String rhs) {
                        return rhs.compareTo(lhs);
                    }
                });
        dateAdapter = new DateAdapter(dates);
        lvDate.setAdapter(dateAdapter);
        recordAdapter = new RecordAdapter(recordsOfDate);
        lvRecords.setAdapter(recordAdapter);
    }

    @Override
    protected void initEvent() {
        title.setOnTitleClickListener(defaultOnTitleClickListener);
        lvRecords.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(getActivity(),
                        ECGDataDetailActivity.class);
                // The record is passed under KEY_ECGDATA; the cast requires EcgMeasureRecord to
                // implement Serializable.
                intent.putExtra(KEY_ECGDATA, (Serializable) recordsOfDate.get(position));
                startActivity(intent);
            }
        });
        lvDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes dates directly, since the date adapter displays that list one
                // row per entry.
                currentSelectedDate = dates.get(position);
                selectDate();
            }
        });
    }

    @Override
    protected void initRequest() {

    }

    /**
     * Regroups allRecords by day without notifying the adapters, so each caller must follow it
     * with selectDate. A selected day that still has records stays selected; otherwise the newest
     * day (index 0 under the descending order) is chosen, or null when nothing is left, for
     * example after deleting the last record of the chosen day.
     */
    private void refreshData() {
        recordsDateMap.clear();
        EcgMeasureRecord measureRecord;
        for (int i = 0; i < allRecords.size(); i++) {
            measureRecord = allRecords.get(i);
            String date = DateUtil.getFormatDate(
                    measureRecord.getMeasureDatetime(), "yyyy-MM-dd");
            List<EcgMeasureRecord> recordList = recordsDateMap.get(date);
            if (recordList == null) {
                recordList = new ArrayList<>();
                recordsDateMap.put(date, recordList);
            }
            recordList.add(measureRecord);
        }
        dates.clear();
        dates.addAll(recordsDateMap.keySet());
        if (!dates.contains(currentSelectedDate)) {
            if (dates.isEmpty()) {
                currentSelectedDate = null;
            } else {
                currentSelectedDate = dates.get(0);
            }
        }
        recordsOfDate.clear();
        // When currentSelectedDate is null the map is empty, so this lookup finds no entry and
        // returns null instead of reaching the comparator with a null key.
        if (recordsDateMap.get(currentSelectedDate) != null) {
            recordsOfDate.addAll(recordsDateMap.get(currentSelectedDate));
        }
    }

    /**
     * Rebuilds the visible record list for currentSelectedDate, moves the date highlight to its
     * index, and refreshes both lists; it relies on currentSelectedDate being a key of
     * recordsDateMap whenever it is non-null.
     */
    private void selectDate() {
        recordsOfDate.clear();
        if (currentSelectedDate != null) {
            // With no selected day the highlight index is left as it was, which has no effect
            // because the date list is then empty.
            dateAdapter.setSelectedPos(dates.indexOf(currentSelectedDate));
            recordsOfDate.addAll(recordsDateMap.get(currentSelectedDate));
        }
        dateAdapter.notifyDataSetChanged();
        recordAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // Only lvRecords is registered for a context menu, so this single delete item (group 1, id
        // 1) always refers to a record row.
        menu.add(1, 1, 1, "删除");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu position is a row index in lvRecords, which is also the index into
        // recordsOfDate.
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        switch (item.getItemId()) {
            case 1:
                deleteData(menuInfo.position);
                break;
        }
        return true;
    }

    /**
     * Deletes one record from the server, then re-fetches the full list instead of removing it
     * locally; refreshData keeps the current day if it still has records. On failure the lists are
     * left unchanged and the exception message is shown.
     */
    private void deleteData(int position) {
        showProgressDialog("加载中...");
        ecgDataRequester.deleteMeasureRecord(this, recordsOfDate.get(position),
                new OnDeleteRecordListener() {

                    @Override
                    public void onDeleteRecordSuccess() {
                        hideProgressDialog();
                        rqEcg();
                    }

                    @Override
                    public void onDeleteRecordFail(Exception exception) {
                        hideProgressDialog();
                        Toast.makeText(EcgHistoryActivity.this,
                                exception.getMessage(), Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }

    /**
     * Fetches every record for the current person. On success allRecords is replaced, regrouped
     * and redisplayed; on failure the previous lists stay on screen and only a toast appears.
     * Called at start, after a delete, and after each sync broadcast.
     */
    private void rqEcg() {
        showProgressDialog("加载中...");
        ecgDataRequester.queryAllMeasureRecord(this, person.getPersonIdNo(),
                new OnQueryEcgMeasureRecordListener() {
                    @Override
                    public void onQueryEcgMeasureRecordSuccess(
                            List<EcgMeasureRecord> recordList) {
                        hideProgressDialog();
                        allRecords.clear();
                        allRecords.addAll(recordList);
                        refreshData();
                        selectDate();
                    }

                    @Override
                    public void onQueryEcgMeasureRecordFail(Exception error) {
                        hideProgressDialog();
                        Toast.makeText(EcgHistoryActivity.this,
                                error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Renders recordsOfDate, the shared list of the selected day's records, one row per record
     * with full time and measure mode.
     */
    private class RecordAdapter extends BaseAdapter {
        List<EcgMeasureRecord> data;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        public RecordAdapter(List<EcgMeasureRecord> arrayList) {
            this.data = arrayList;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public EcgMeasureRecord getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new view gets a ViewHolder stored in its tag, a reused view
            // takes its holder back from the tag.
            ViewHolder mViewHolder = null;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.item_ecg_history_file, null);
                mViewHolder = new ViewHolder();
                mViewHolder.tvDate = (TextView) convertView
                        .findViewById(R.id.tvDate);
                mViewHolder.tvDetail = (TextView) convertView
                        .findViewById(R.id.tvDetail);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            EcgMeasureRecord data = getItem(position);
            // getMeasureDatetime is passed to new Date(long), so it is epoch milliseconds;
            // refreshData groups by the same value.
            mViewHolder.tvDate.setText(sdf.format(new Date(data
                    .getMeasureDatetime())));
            mViewHolder.tvDetail.setText(getMode(data.getMeasureMode()));
            return convertView;
        }

        /**
         * Maps measure modes 0 to 3 to their lead labels; any other value shows an empty string.
         */
        private String getMode(int type) {
            String mode = "";
            switch (type) {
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
            }
            return mode;
        }

        class ViewHolder {
            TextView tvDate;
            TextView tvDetail;
        }
    }

    /**
     * Renders the day strings and colours the row at selectedPos green, all other rows gray.
     */
    private class DateAdapter extends BaseAdapter {
        List<String> data;
        /**
         * Starts at 0, which matches the newest day that refreshData picks by default.
         */
        private int selectedPos = 0;

        public DateAdapter(List<String> arrayList) {
            this.data = arrayList;
        }

        public int getSelectedPos() {
            return selectedPos;
        }

        public void setSelectedPos(int selectedPos) {
            this.selectedPos = selectedPos;
        }

        @Override
        public int getCount() {
            Log.e("XXX", "data.size() : " + data.size() + "   " + currentSelectedDate);
            return data.size();
        }

        @Override
        public String getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder = null;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.item_ecg_history_date, null);
                mViewHolder = new ViewHolder();
                mViewHolder.tvDate = (TextView) convertView
                        .findViewById(R.id.tvDate);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            String value = getItem(position);
            mViewHolder.tvDate.setText(value);
            if (selectedPos == position) {
                mViewHolder.tvDate
                        .setTextColor(getResources().getColor(R.color.green_1));
            } else {
                mViewHolder.tvDate.setTextColor(getResources().getColor(
                        R.color.gray_4));
            }
            return convertView;
        }

        class ViewHolder {
            TextView tvDate;
        }
    }

    /**
     * Starts another sync when a person was loaded, stops listening for sync broadcasts, and puts
     * this activity's person back into SessionPersonHolder.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (person != null) {
            EcgSynchronizeService.syncEcgToNetwork(this,
                    person.getPersonIdNo());
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(
                syncSuccessReceiver);
        SessionPersonHolder.setPerson(person);
    }

    /**
     * Re-queries the server after a sync-success broadcast, so records that have just been
     * uploaded appear in the lists.
     */
    private class SyncSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("EcgLocalNetSynchronizer.ACTION_SYNC_ECG_SUCCESS".equals(intent
                    .getAction())) {
                rqEcg();
            }
        }
    }
}
