/*
 * Shows blood-pressure measures as a list grouped by day, with a non-clickable date header row
 * above each day's measures. notifyDataSetChanged rebuilds three derived structures from mDatas in
 * a fixed order: it groups measures per day, computes each day's header position, then assembles
 * the flat list of headers and measures. getCount, getItemViewType, isEnabled and both row
 * builders read only those derived structures, so changes to mDatas show up only after
 * notifyDataSetChanged. Clicking a measure row hands that measure to the registered listener.
 */
package com.hk1949.doctor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.model.Person;
import com.hk1949.doctor.model.PressureMeasure;
import com.hk1949.doctor.utils.CalendarUtil;
import com.hk1949.doctor.utils.DateUtil;
import com.hk1949.doctor.utils.ImageLoader;
import com.hk1949.doctor.utils.StringUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class HealthMonitorPressureAdapter extends BaseListAdapter<PressureMeasure> {

    /**
     * Reverses natural Long order so larger day timestamps, that is later days, sort first in the
     * grouping map.
     */
    private Comparator<Long> mComparator = new Comparator<Long>() {
        @Override
        public int compare(Long lhs, Long rhs) {
            return rhs.compareTo(lhs);
        }
    };
    /**
     * Day start in milliseconds mapped to that day's measures, iterated newest day first; each
     * list keeps the order the measures had in mDatas.
     */
    private Map<Long, List<PressureMeasure>> mDateToEcgDataMap = new TreeMap<>(mComparator);
    /**
     * Day start mapped to the position of its header row in mFormatedData; only the values are
     * ever looked up, by a linear containsValue scan.
     */
    private Map<Long, Integer> mDateToPositionMap = new TreeMap<>();
    /**
     * Flat list that backs every position: one placeholder header item per day followed by that
     * day's measures. It starts empty, so the count is 0 until notifyDataSetChanged has run.
     */
    private List<PressureMeasure> mFormatedData = new ArrayList<>();
    private OnMonitorPressureEventListener mOnMonitorPressureEventListener;

    public HealthMonitorPressureAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public int getCount() {
        // Header rows are counted too: two days with 2 and 3 measures give 2 + 3 + 2 = 7 rows.
        return mFormatedData.size();
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows are disabled so the list does not treat them as selectable or clickable
        // items.
        return !mDateToPositionMap.containsValue(position);
    }

    public void setOnMonitorPressureEventListener(
            OnMonitorPressureEventListener onMonitorPressureEventListener) {
        this.mOnMonitorPressureEventListener = onMonitorPressureEventListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Routing by view type lets the list hand back only a convertView of the same layout, so
        // each branch can cast the tag to its own holder.
        return getItemViewType(position) == DataType.DATE.ordinal() ?
                getDateView(position, convertView, parent) :
                getMonitorView(position, convertView, parent);
    }

    private View getMonitorView(final int position, View convertView, ViewGroup parent) {
        MonitorViewHolder holder = null;
        if (convertView != null) {
            holder = (MonitorViewHolder) convertView.getTag();
        } else {
            holder = new MonitorViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_health_monitor_pressure,
                    parent, false);
            holder.head = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.user = (TextView) convertView.findViewById(R.id.tv_user);
            holder.exception = (TextView) convertView.findViewById(R.id.tv_exception);
            holder.result = (TextView) convertView.findViewById(R.id.tv_result);
            holder.date = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        }

        initMonitorValue(holder, position);
        // The listener is set again on every bind so a recycled row reports its current position,
        // not the one it was created for.
        initMonitorEvent(convertView, position);
        return convertView;
    }

    private void initMonitorEvent(View convertView, final int position) {
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMonitorPressureEventListener != null) {
                    // The item is looked up at click time from the current mFormatedData.
                    mOnMonitorPressureEventListener.onClickPressureData(mFormatedData.get(position));
                }
            }
        });
    }

    private View getDateView(int position, View convertView, ViewGroup parent) {
        DateViewHolder holder = null;
        if (convertView != null) {
            holder = (DateViewHolder) convertView.getTag();
        } else {
            holder = new DateViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.lv_health_monitor_pressure_date, parent, false);
            holder.date = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        }
        initDateValue(holder, position);
        return convertView;
    }

    private void initMonitorValue(MonitorViewHolder holder, int position) {
        PressureMeasure pressureMeasure = mFormatedData.get(position);
        holder.date.setText(DateUtil.getFormatDate(pressureMeasure.getMeasureDatetime(),
                "MM月dd日 HH:mm"));
        // Without a person, a null image path and an empty name still overwrite what a recycled
        // row showed for an earlier patient.
        Person person = pressureMeasure.getPersonInfo();
        if (person != null) {
            ImageLoader.displayImage(person.getPicPath(), holder.head,
                    ImageLoader.getCommon(R.drawable.ic_head_default_patient));
            holder.user.setText(person.getPersonName());
        } else {
            ImageLoader.displayImage(null, holder.head,
                    ImageLoader.getCommon(R.drawable.ic_head_default_patient));
            holder.user.setText("");
        }
        // Blank descriptions are written as an empty string explicitly so reused rows do not keep
        // old text.
        if (StringUtil.isNull(pressureMeasure.getResultDescription())) {
            holder.result.setText("");
        } else {
            holder.result.setText(pressureMeasure.getResultDescription());
        }

        // Sign "1" and "2" pick the high and low markers; any other value, including null, clears
        // the marker.
        if ("1".equals(pressureMeasure.getResultSign())) {
            holder.exception.setText("(偏高)");
        } else if ("2".equals(pressureMeasure.getResultSign())) {
            holder.exception.setText("(偏低)");
        } else {
            holder.exception.setText("");
        }
    }

    private void initDateValue(DateViewHolder holder, int position) {
        // Header rows hold a placeholder whose only set field is the day start, so only the date
        // is shown, without a time.
        PressureMeasure pressureMeasure = mFormatedData.get(position);
        holder.date.setText(DateUtil.getFormatDate(pressureMeasure.getMeasureDatetime(),
                "yyyy年MM月dd日"));
    }

    @Override
    public int getViewTypeCount() {
        // Two types, matching the ordinals 0 and 1 that getItemViewType returns.
        return DataType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // A position is a header exactly when it equals a stored header position, e.g. 0 and 3 in
        // the 2-and-3 example.
        return mDateToPositionMap.containsValue(position) ? DataType.DATE.ordinal() : DataType
                .MEASURE_DATA.ordinal();
    }

    @Override
    public void notifyDataSetChanged() {
        // The derived data is rebuilt before the base notification so the list reads the new count
        // and types.
        showFormatData();
        super.notifyDataSetChanged();
    }

    private void showFormatData() {
        // Order matters: the header positions and the flat list are both derived from the grouped
        // map built first.
        createDateToEcgDataMap();
        createDateToPositionMap();
        createFormatedDataList();
    }

    // Groups measures by the start of their day, newest day first
    private void createDateToEcgDataMap() {
        mDateToEcgDataMap.clear();
        for (int i = 0; i < mDatas.size(); i++) {
            PressureMeasure ecgMeasure = mDatas.get(i);
            long dayInMills = CalendarUtil.getBeginOfDayInMills(ecgMeasure.getMeasureDatetime());
            List<PressureMeasure> pressureMeasures = mDateToEcgDataMap.get(dayInMills);
            if (pressureMeasures == null) {
                pressureMeasures = new ArrayList<>();
                mDateToEcgDataMap.put(dayInMills, pressureMeasures);
            }
            pressureMeasures.add(ecgMeasure);
        }
    }

    // Each day header takes one row, followed by that day's measures
    private void createDateToPositionMap() {
        mDateToPositionMap.clear();
        int nextIndex = 0;
        Set<Map.Entry<Long, List<PressureMeasure>>> entrySet = mDateToEcgDataMap.entrySet();
        for (Map.Entry<Long, List<PressureMeasure>> entry : entrySet) {
            mDateToPositionMap.put(entry.getKey(), nextIndex);
            // The next header follows this header row and all its measures: with 2 measures under
            // header 0, the next header lands at 0 + 2 + 1 = 3.
            nextIndex = nextIndex + entry.getValue().size() + 1;
        }
    }

    private void createFormatedDataList() {
        mFormatedData.clear();
        Set<Map.Entry<Long, List<PressureMeasure>>> entrySet = mDateToEcgDataMap.entrySet();
        for (Map.Entry<Long, List<PressureMeasure>> entry : entrySet) {
            // Placeholder item that only carries the day for the header row
            PressureMeasure pressureMeasure = new PressureMeasure();
            pressureMeasure.setMeasureDatetime(entry.getKey());
            mFormatedData.add(pressureMeasure);
            // Measures follow their header in the grouping map's order, matching the positions
            // computed in createDateToPositionMap.
            mFormatedData.addAll(entry.getValue());
        }
    }

    public interface OnMonitorPressureEventListener {
        void onClickPressureData(PressureMeasure pressureMeasure);
    }

    /**
     * MEASURE_DATA is declared first, so measure rows get type 0 and headers type 1.
     */
    private enum DataType {
        MEASURE_DATA,
        DATE
    }

    /**
     * Caches the measure row's child views in its tag so recycled rows skip findViewById.
     */
    private static class MonitorViewHolder {
        ImageView head;
        TextView user;
        TextView exception;
        TextView result;
        TextView date;
    }

    private static class DateViewHolder {
        TextView date;
    }
}
