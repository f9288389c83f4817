/*
 * Shows one daily schedule event loaded from the local database by the "event_id" intent extra. If
 * no event is found, it shows a toast and closes before any layout is set. Otherwise it shows the
 * content, the start and end as date, weekday and time, and a reminder label. That label comes
 * from the minutes between the start and the reminder time, matched against HintTimePicker.Item's
 * preset lists. The "编辑" action opens AddOrEditDailyEventActivity with the same id and closes this
 * screen.
 */
package com.hk1949.doctor.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.db.DailyEventDBManager;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.mine.dailyarrage.Event;
import com.hk1949.doctor.utils.DateUtil;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.doctor.widget.HintTimePicker;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ShowDailyEventActivity extends BaseActivity{
    TextView tv_event_content;
    TextView tv_event_begin_time;
    TextView tv_event_end_time;
    TextView tv_hint_time;
    /**
     * sdf formats the date part and sdf2 the hour and minute; DateUtil's weekday goes between
     * them.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
    SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
    Event mEvent;
    DailyEventDBManager mDailyEventDBManager;
    private long event_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDailyEventDBManager = new DailyEventDBManager(getActivity());
        // Falls back to id 0 when the extra is missing; the lookup below decides what that finds.
        event_id = getIntent().getLongExtra("event_id", 0);
        mEvent = mDailyEventDBManager.queryEventById(event_id);
        // This check must come before initViews, which reads mEvent's fields straight away.
        if(mEvent == null)
        {
            ToastFactory.showToast(getActivity(), "日程不存在");
            finish();
            return;
        }
        setContentView(R.layout.activity_show_daily_arrange_detail);
        setLeftImageButtonListener(finishActivity);
        setTitle("日程详情");
        setRightText("编辑", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),AddOrEditDailyEventActivity.class);
                intent.putExtra("event_id", event_id);
                startActivity(intent);
                // The event is loaded only once, in onCreate, so this screen closes rather than
                // showing pre-edit data when the user comes back.
                finish();
            }
        });
        initViews();
    }

    private void initViews()
    {
        tv_event_content = (TextView) findViewById(R.id.tv_event_content);
        tv_event_begin_time = (TextView) findViewById(R.id.tv_event_begin_time);
        tv_event_end_time   = (TextView) findViewById(R.id.tv_event_end_time);
        tv_hint_time = (TextView) findViewById(R.id.tv_hint_time);

        // startTime, endTime and hintTime are used as millisecond timestamps for Date.
        Date _beginTime = new Date(mEvent.startTime);
        Date _endTime = new Date(mEvent.endTime);

        Logger.e("开始时间 "+_beginTime.toString());
        Logger.e("提醒时间 "+new Date(mEvent.hintTime));

        tv_event_content.setText(mEvent.hintText);
        tv_event_begin_time.setText(sdf.format(_beginTime) + " " + DateUtil.getWeekDay(_beginTime) + " " +sdf2.format(_beginTime));
        tv_event_end_time.setText(sdf.format(_endTime)+" "+DateUtil.getWeekDay(_endTime)+" "+sdf2.format(_endTime));
        // A negative hintTime shows texts[0]. Otherwise the gap is turned into whole minutes: a
        // start at 10:00 with a reminder at 9:45 gives 900000 ms / 60000 = 15, which is matched
        // against times[i].
        if(mEvent.hintTime >= 0)
        {
            long _hintTime = mEvent.hintTime;
            long _deltaMinute = (mEvent.startTime - _hintTime)/(1000 * 60);
            // times and texts are read with the same index, so their entries must line up. If no
            // entry matches, the label keeps its layout text.
            for(int i= 0;i < HintTimePicker.Item.times.length;i++)
            {
                if(_deltaMinute == HintTimePicker.Item.times[i])
                {
                    tv_hint_time.setText("提醒 " + HintTimePicker.Item.texts[i]);
                    // Stops at the first matching preset.
                    return;
                }
            }
        }else
        {
            tv_hint_time.setText(HintTimePicker.Item.texts[0]);
        }
    }

}
