/*
 * Shows a finished ECG measurement as a report: patient details, the lead traces, two RR scatter
 * plots, heart-rate and ST trend charts, and a text summary with counted findings. onCreate takes
 * the record from EcgDataHolder, clears the holder, binds the views and fills everything that
 * needs no decoding straight from the record. The raw waveform is decoded only after an
 * ECGOnCaculateHeightFinish2 event arrives. initData then splits the bytes on an io thread into
 * 40000-byte windows and stores one EachSecondData per window in the shared datas list. Back on
 * the main thread it hands that list to ECGAdapter, which shows each window as one horizontal
 * item. The measure mode decides how many lead rows are shown, both in the fixed views and in the
 * adapter rows.
 */
package com.hk1949.doctor.device.electrocardio;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.hk1949.anycare.device.electrocardio.jni.ECGJNI;
import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.common.MyYAxisValueFormatter;
import com.hk1949.doctor.device.electrocardio.business.process.EcgDataProcessor;
import com.hk1949.doctor.device.electrocardio.data.BitmapCache;
import com.hk1949.doctor.device.electrocardio.data.model.EcgMeasureRecord;
import com.hk1949.doctor.device.electrocardio.data.model.EcgSectionData;
import com.hk1949.doctor.device.electrocardio.widget.ECGBackgroudView2;
import com.hk1949.doctor.device.electrocardio.widget.ECGHeartRateView;
import com.hk1949.doctor.device.electrocardio.widget.ECGHorizontalItemView;
import com.hk1949.doctor.device.electrocardio.widget.ECGRRView;
import com.hk1949.doctor.device.electrocardio.widget.ECGStandardView2;
import com.hk1949.doctor.event.ECGOnCaculateHeightFinish2;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.utils.AgeUtil;
import com.hk1949.doctor.utils.DecimalUtil;
import com.hk1949.doctor.utils.DensityUtil;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.doctor.utils.ScreenUtil;
import com.hk1949.doctor.utils.SessionPersonHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 心电报告
 */

public class ECGReportActivity extends BaseActivity {
    public static final String KEY_ECGDATA = "KEY_ECGDATA";
    /**
     * One bitmap cache per lead row; every adapter item passes its row's view the same cache, and
     * onDestroy clears all three.
     */
    BitmapCache mBitmapCache1;
    BitmapCache mBitmapCache2;
    BitmapCache mBitmapCache3;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvAge)
    TextView tvAge;
    @BindView(R.id.tvSex)
    TextView tvSex;
    @BindView(R.id.ecgStandardView1)
    ECGStandardView2 ecgStandardView1;
    @BindView(R.id.ecgStandardView2)
    ECGStandardView2 ecgStandardView2;
    @BindView(R.id.ecgStandardView3)
    ECGStandardView2 ecgStandardView3;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ECGBackgroudView)
    ECGBackgroudView2 ECGBackgroudView;
    @BindView(R.id.layECGFrame)
    FrameLayout layECGFrame;
    @BindView(R.id.tvECGDes)
    TextView tvECGDes;
    @BindView(R.id.tvECGSituations)
    TextView tvECGSituations;
    @BindView(R.id.rrView)
    ECGRRView mECGRRView;
    @BindView(R.id.heartRateView)
    ECGHeartRateView mECGHeartRateView;
    @BindView(R.id.lineChartHeartRate)
    LineChart lineChartHeartRate;
    @BindView(R.id.lineChartSTHeight)
    LineChart lineChartSTHeight;
    @BindView(R.id.layShare)
    LinearLayout layShare;
    @BindView(R.id.layPart1)
    ViewGroup layPart1;
    @BindView(R.id.layLogo)
    ViewGroup layLogo;
    @BindView(R.id.tvECGType)
    TextView tvECGType;
    ECGJNI mECGJNI = new ECGJNI();
    EcgMeasureRecord mData;
    ECGAdapter ecgAdapter;
    /**
     * Filled on the io thread by initData and read on the main thread by ECGAdapter; it holds one
     * entry per 40000-byte window of raw data, in order.
     */
    LinkedList<EachSecondData> datas = new LinkedList<>();
    /**
     * Guards initData so the decode runs once per activity even if the finish event is posted
     * again.
     */
    boolean receiveMeasureEvent = false;
    /**
     * Taken from the intent extra "id", with -1 when the extra is absent.
     */
    long id;
    /**
     * Kept so onDestroy can stop a decode that is still running.
     */
    Subscription mSubscription;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBitmapCache1 = new BitmapCache();
        mBitmapCache2 = new BitmapCache();
        mBitmapCache3 = new BitmapCache();
        // Registration lets onECGOnCaculateHeightFinish2 start the decode; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        id = getIntent().getLongExtra("id", -1);
        // The record must be read before recycle clears the holder; initViews assumes mData is not
        // null.
        mData = EcgDataHolder.getInstance().getSessionGlobalEcgData();

        //测量完毕后清空数据
        EcgDataHolder.recycle();

        setContentView(R.layout.activity_ecgreport);
        // Binding must follow setContentView, since the binder looks the views up in the inflated
        // layout, and must precede initViews, which writes to them.
        ButterKnife.bind(this);

        initViews();
    }

    /**
     * Fills everything that comes straight from the record; the waveform list stays empty until
     * the decode finishes.
     */
    private void initViews() {
        setTitle("心电报告");
        setLeftImageButtonListener(finishActivity);
        initECGDraw();
        initScatterDiagram();
        initHeartRateChartAndST();

    }

    /**
     * The trend series come from EcgDataProcessor rather than from the decoded windows, so these
     * charts are ready before initData runs.
     */
    private void initHeartRateChartAndST() {
        setHeartRateChart(lineChartHeartRate, EcgDataProcessor.getHeartRate(mData));
        setSTChart(lineChartSTHeight, EcgDataProcessor.getStHeight(mData));
    }

    /**
     * Builds two scatter plots from the RR list: each point of the first pairs an interval with
     * the next one, and each point of the second pairs two successive changes. For RR values 800,
     * 820, 790 the first plot gets (800, 820) and (820, 790), and the second gets (20, -30).
     */
    private void initScatterDiagram() {
        ArrayList<PointF> points = new ArrayList<>();
        ArrayList<PointF> points2 = new ArrayList<>();
        List<Integer> values = EcgDataProcessor.getRR(mData);
        // With n values the first plot gets n - 1 points and the second n - 2; fewer than two
        // values leave both empty, because the loop bound is then zero or below.
        for (int i = 0; i < values.size() - 1; i++) {
            PointF point = new PointF();
            point.x = values.get(i);
            point.y = values.get(i + 1);
            points.add(point);


            // Requiring i to be at most size - 3 keeps i + 2 inside the list.
            if (i <= values.size() - 3) {
                PointF point2 = new PointF();
                point2.x = values.get(i + 1) - values.get(i);
                point2.y = values.get(i + 2) - values.get(i + 1);
                Logger.e("p2 x " + point2.x + " y " + point2.y);
                points2.add(point2);
            }
        }
        Logger.e("共有节点 " + points.size());
        mECGRRView.setPoints(points);
        // Both views get the same duration text, the record's measure duration divided by 1000.
        mECGRRView.setDuration(String.valueOf(mData.getMeasureDuration() / 1000));
        // invalidate makes the view redraw with the points just replaced.
        mECGRRView.invalidate();

        Logger.e("共有节点2 " + points2.size());
        mECGHeartRateView.setPoints(points2);
        mECGHeartRateView.setDuration(String.valueOf(mData.getMeasureDuration() / 1000));
        mECGHeartRateView.invalidate();
    }

    private void initECGDraw() {

        String typeStr = "";
        // Modes 0 to 3 pick the lead name for the heading; any other mode leaves the prefix empty,
        // so only the suffix is shown.
        switch (mData.getMeasureMode()) {
            case 0://模拟胸导联
                typeStr = "模拟胸导联";
                break;
            case 1://模拟肢体导联
                typeStr = "模拟肢体导联";
                break;
            case 2://肢体导联
                typeStr = "肢体导联";
                break;
            case 3://简易肢体
                typeStr = "简易肢体导联";
                break;
        }
        tvECGType.setText(typeStr + "波形图");
        tvName.setText("姓名:" + SessionPersonHolder.getPerson().getPersonName());
        int age = 0;
        // A failing age calculation is logged and leaves age at 0, which, like a real age of 0,
        // blanks the field.
        try {
            age = AgeUtil.getAge(SessionPersonHolder.getPerson().getDateOfBirth());
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvAge.setText(age == 0 ? "" : "年龄：" + age);
        String sex = SessionPersonHolder.getPerson().getSex();
        // An empty or null sex likewise leaves the field blank instead of showing the bare label.
        tvSex.setText(TextUtils.isEmpty(sex) ? "" : "性别:" + sex);


        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        tvDate.setText("日期:" + sdf.format(new Date(mData.getMeasureDatetime())));


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // A horizontal layout lets the decoded windows scroll side by side as one strip.
        recyclerView.setLayoutManager(linearLayoutManager);


        // The fixed standard views and the frame height follow the same mode rule as the
        // ECGAdapter rows. Mode 3 shows one row at 100dp, modes 1 and 2 show three rows at 300dp,
        // and every other mode, mode 0 included, shows two rows at 200dp, so each row gets 100dp.
        if (mData.getMeasureMode() == 3) {
            ecgStandardView1.setVisibility(View.VISIBLE);
            ecgStandardView2.setVisibility(View.GONE);
            ecgStandardView3.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = layECGFrame.getLayoutParams();
            params.height = (int) DensityUtil.fromDpToPx(100);
            layECGFrame.setLayoutParams(params);
        } else if (mData.getMeasureMode() == 2 || mData.getMeasureMode() == 1) {
            ecgStandardView1.setVisibility(View.VISIBLE);
            ecgStandardView2.setVisibility(View.VISIBLE);
            ecgStandardView3.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = layECGFrame.getLayoutParams();
            params.height = (int) DensityUtil.fromDpToPx(300);
            layECGFrame.setLayoutParams(params);
        } else {
            ecgStandardView1.setVisibility(View.VISIBLE);
            ecgStandardView2.setVisibility(View.VISIBLE);
            ecgStandardView3.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = layECGFrame.getLayoutParams();
            params.height = (int) DensityUtil.fromDpToPx(200);
            layECGFrame.setLayoutParams(params);
        }
    }

    /**
     * Decodes the raw waveform off the main thread and then builds the list; it does nothing when
     * mData is null, and the finish event handler is its only caller.
     */
    private void initData() {


        if (mData != null) {
            Observable<String> observable = Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    subscriber.onStart();

                    long startTime = System.currentTimeMillis();
                    // Clearing first means the list holds only the windows of this pass.
                    datas.clear();

                    ECGDataHelper mECGDataHelper = new ECGDataHelper(20000);
                    //把byte 数据发送到心电算法库那边，获取自己想要的画图数据和数据
                    byte[] bytes = mData.getRawData();
                    Logger.e("共要发送" + (bytes.length / 256) + "条数据");

                    // The raw data is handled in 256-byte blocks, so a length that is not a
                    // multiple of 256 is rejected. The toast and finish are handed to mHandler
                    // rather than run here on the io thread. The stream still completes, so the
                    // dialog is hidden and the list stays empty.
                    if (bytes.length % 256 != 0) {//校验失败
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastFactory.showToast(getActivity(), "数据校验失败，无效的数据");
                                getActivity().finish();
                            }
                        });
                        subscriber.onCompleted();
                    } else {
                        // For 81920 bytes there are 320 blocks; the running byte count reaches
                        // multiples of 40000 at 40000 and 80000, giving two windows, and the last
                        // 1920 bytes never fill a window and are not drawn.
                        for (int i = 0; i < bytes.length / 256; i++) {
                            DecimalUtil.divide(i + 1, bytes.length / 256f);
                            byte[] child = new byte[256];

                            for (int j = 0; j < child.length; j++) {
                                child[j] = bytes[i * 256 + j];

                                if ((i * 256 + j + 1) % (10 * 4000) == 0) {//每4000byte数据，就是1S的数据，刚好可以计算，所以数据要满十秒，即40000byte
                                    byte[] anylysisBytes = new byte[10 * 4000];
                                    // start is the running count minus 40000, so consecutive
                                    // windows cover bytes 0 to 39999, then 40000 to 79999 and so
                                    // on, without overlap.
                                    int start = i * 256 + j + 1 - 10 * 4000;
                                    for (int k = 0; k < anylysisBytes.length; k++) {
                                        anylysisBytes[k] = bytes[k + start];
                                    }
                                    EachSecondData data = new EachSecondData();
                                    short[][] sData = mECGDataHelper.getDrawData(anylysisBytes);
                                    data.datas = sData;
                                    data.measureMode = mData.getMeasureMode();
                                    // Every window after the first records the last sample of rows
                                    // 1 and 2 of the window before, with row 0 set to 0, and the
                                    // item views receive this through setLastValue; the first
                                    // window keeps lastValue null.
                                    if (datas.size() != 0) {
                                        data.lastValue = new short[3];
                                        data.lastValue[0] = 0;
                                        data.lastValue[1] = datas.getLast().datas[1][datas.getLast().datas[1].length - 1];
                                        data.lastValue[2] = datas.getLast().datas[2][datas.getLast().datas[2].length - 1];
                                    }
                                    // Windows are appended in byte order, which is the order in
                                    // which the adapter shows them.
                                    datas.add(data);
                                }
                            }
                        }
                        Logger.e("转换数据耗时 " + (System.currentTimeMillis() - startTime));
                        subscriber.onCompleted();
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());


            // Runs on the main thread because of observeOn. onNext does nothing, and a failed
            // decode hides the dialog and shows the summary but leaves the list empty.
            Subscriber<String> subscriber = new Subscriber<String>() {
                // Runs after the io work, for a rejected length as well, so the adapter is created
                // here once per decode with whatever datas holds.
                @Override
                public void onCompleted() {
                    hideProgressDialog();
                    Logger.e("得到一秒数据 " + datas.size() + "个");
                    if (!datas.isEmpty() && datas.get(0).datas.length != 0)
                        Logger.e(datas.get(0).datas[0].length + "");

                    ecgAdapter = new ECGAdapter();
                    recyclerView.setAdapter(ecgAdapter);
                    // The text summary is filled only now, after the decode ends.
                    setECGDesAndSituations();


                }

                @Override
                public void onNext(String s) {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    hideProgressDialog();
                    setECGDesAndSituations();
                }

                // The dialog is shown when the subscription starts and hidden in onCompleted or
                // onError.
                @Override
                public void onStart() {
                    super.onStart();

                    showProgressDialog("正在处理数据...");
                }
            };
            // The subscription is kept so onDestroy can cancel it before the callbacks touch the
            // views of a destroyed activity.
            mSubscription = observable.subscribe(subscriber);


        }
    }

    /**
     * Writes two texts from the record: the metrics line and a count of findings across its
     * sections.
     */
    private void setECGDesAndSituations() {
        if (mData != null) {
            StringBuffer buffer = new StringBuffer();
            // The summary is laid out as heart rate and QRS width on the first line, ST height on
            // its own line, then the PR and QT intervals, each with its unit.
            if (!TextUtils.isEmpty(String.valueOf(mData.getHeartRate())))
                buffer.append("平均心率:" + mData.getHeartRate() + "  ");
            if (!TextUtils.isEmpty(String.valueOf(mData.getQrsWidth())))
                buffer.append("QRS宽度:" + mData.getQrsWidth() + "(ms)  ");

            if (!TextUtils.isEmpty(String.valueOf(mData.getStHeight())))
                buffer.append("\nST高度:" + mData.getStHeight() + "(mV)  \n");
            if (!TextUtils.isEmpty(String.valueOf(mData.getPrInterval())))
                buffer.append("PR间期:" + mData.getPrInterval() + "(ms)  ");
            if (!TextUtils.isEmpty(String.valueOf(mData.getQtInterval())))
                buffer.append("QT间期:" + mData.getQtInterval() + "(ms)  ");

            tvECGDes.setText(buffer.toString());

            List<EcgSectionData> mECGAnalysisList = mData.getEcgParts();
            if (mECGAnalysisList != null) {
                Logger.e("共有节点 " + mECGAnalysisList.size());
                HashMap<String, Integer> map = new HashMap<>();
                for (EcgSectionData anylysis : mECGAnalysisList
                        ) {
                    // Only the low 13 bits of each section's info, mask 0x1FFF, go to
                    // getSituation; its trimmed result is split on commas into finding labels.
                    String situations = EcgDataProcessor.getSituation(anylysis.getInfo() & 0x1FFF).trim();

                    if (!TextUtils.isEmpty(situations)) {
                        String[] strs = situations.split(",");
                        Logger.e("situations = " + situations + " ");
                        for (int i = 0; i < strs.length; i++) {
                            Logger.e("key = " + strs[i] + " ");
                            // Counts every label occurrence, so sections giving "A,B" and "A" end
                            // as A:2 and B:1; a label repeated within one section is counted each
                            // time.
                            map.put(strs[i], map.get(strs[i]) == null ? 1 : map.get(strs[i]) + 1);
                        }

                    }
                }
                // The text is reset before appending, so a second call does not add to the old
                // lines.
                tvECGSituations.setText("");
                // HashMap keeps no insertion order, so the lines do not follow the order of the
                // sections.
                for (String key : map.keySet()
                        ) {
                    Logger.e(key + ":" + map.get(key) + "次");
                    tvECGSituations.append(key + ":" + map.get(key) + "次\n");

                }

            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onECGOnCaculateHeightFinish2(ECGOnCaculateHeightFinish2 obj) {
        // The flag turns later events into no-ops; it is set once initData has subscribed, not
        // once the decode has ended.
        if (!receiveMeasureEvent) {
            initData();
            receiveMeasureEvent = true;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The subscription exists only after the finish event has started a decode, hence the null
        // check.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // Empties the three row caches shared by all adapter items.
        mBitmapCache1.clear();
        mBitmapCache2.clear();
        mBitmapCache3.clear();

    }

    private void setSTChart(LineChart lineChartSTHeight, List<Double> stArray) {
        lineChartSTHeight.setNoDataText("");
        lineChartSTHeight.setNoDataTextDescription("");
        lineChartSTHeight.setDescription("");
        // Zooms the x axis so that about 60 points fill the width. For 150 values, 150/60 is 2 in
        // integer division, which is not 0, so the scale is 150/60f = 2.5. Below 60 values the
        // integer quotient is 0 and the scale stays 1. The zoom centre is set at the screen width
        // on x and at 0 on y.
        lineChartSTHeight.zoom(stArray.size() / 60 == 0 ? 1 : stArray.size() / 60f, 1f, ScreenUtil.getScreenWidth(getActivity()), 0f, YAxis.AxisDependency.RIGHT);

        XAxis xAxis = lineChartSTHeight.getXAxis();
        List<String> xValues = new ArrayList<>();
        // One label per ST value, "0" to "n-1", so labels and entries share indices.
        for (int i = 0; i < stArray.size(); i++) {
            xValues.add(String.valueOf(i));
        }


        xAxis.setValues(xValues);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);


        lineChartSTHeight.getAxisRight().setEnabled(false);

        YAxis leftAxis = lineChartSTHeight.getAxisLeft();

        // The axis is fixed to -3 to 3 instead of following the data.
        leftAxis.setAxisMinValue(-3F);
        leftAxis.setAxisMaxValue(3F);


        // Two dashed red reference lines sit at 0.2 and -0.1, with the upper label placed above
        // its line and the lower label below its line.
        LimitLine l1 = new LimitLine(0.2F, "0.2");
        l1.enableDashedLine(10f, 10f, 0f);
        l1.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
        l1.setTextSize(12f);
        l1.setTextColor(Color.RED);
        leftAxis.addLimitLine(l1);
        LimitLine l2 = new LimitLine(-0.1F, "-0.1");
        l2.enableDashedLine(10f, 10f, 0f);
        l2.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
        l2.setTextSize(12f);
        l2.setTextColor(Color.RED);
        leftAxis.addLimitLine(l2);


        ArrayList<Entry> values = new ArrayList<>();
        for (int i = 0; i < stArray.size(); i++) {
            // Entry takes the value first and the x index second, so point i lines up with label
            // i.
            Entry entry = new Entry(stArray.get(i).floatValue(), i);
            values.add(entry);
        }
        LineDataSet lineDataSet = new LineDataSet(values, "ST变化趋势(mV)");
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawValues(false);
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        lineDataSet.setLineWidth(2.0F);
        lineDataSet.setColor(getActivity().getResources().getColor(R.color.green_1));

        LineData lineData = new LineData(xValues, lineDataSet);
        lineChartSTHeight.setData(lineData);
        // This description replaces the empty one set at the top.
        lineChartSTHeight.setDescription("测量次数");


    }

    /**
     * Builds the heart-rate trend with the same zoom rule as setSTChart and a fixed 0 to 300 axis.
     */
    private void setHeartRateChart(LineChart lineChartHeartRate, List<Integer> heartRateArray) {
        ArrayList<String> dataLabels = new ArrayList<>();
        for (int i = 0; i < heartRateArray.size(); i++) {
            dataLabels.add(String.valueOf(i));
        }
        // The data labels get one extra empty entry, so the chart data has n + 1 x slots for n
        // values, while the axis below is given only n labels.
        dataLabels.add("");
        ArrayList<Entry> entries = new ArrayList<>();
        for (int i = 0; i < heartRateArray.size(); i++) {
            Entry entry = new Entry(heartRateArray.get(i), i);
            entries.add(entry);
        }


        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        LineDataSet set1 = new LineDataSet(entries, "心率变化趋势(次/分钟)");

        set1.setDrawCircles(false);
        set1.setDrawValues(false);
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        set1.setLineWidth(2.0F);
        set1.setColor(getActivity().getResources().getColor(R.color.green_1));
        dataSets.add(set1); // add the datasets

        // create a data object with the datasets
        LineData lineData = new LineData(dataLabels, dataSets);
        lineChartHeartRate.setData(lineData);
        XAxis xAxis = lineChartHeartRate.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        List<String> xValues = new ArrayList<>();
        for (int i = 0; i < heartRateArray.size(); i++) {
            xValues.add(String.valueOf(i));
        }


        xAxis.setValues(xValues);


        lineChartHeartRate.getAxisRight().setEnabled(false);

        YAxis leftAxis = lineChartHeartRate.getAxisLeft();
        leftAxis.setStartAtZero(false);
        leftAxis.setDrawGridLines(true);
        // With bounds 0 and 300 and setLabelCount(7, true), the labels fall at 0, 50, 100 and so
        // on up to 300, a step of 300/6 = 50.
        leftAxis.setAxisMinValue(0);
        leftAxis.setAxisMaxValue(300);
        leftAxis.setGridColor(Color.DKGRAY);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setTextSize(14f);
        leftAxis.setTextColor(Color.DKGRAY);
        leftAxis.setLabelCount(7, true);
        leftAxis.setValueFormatter(new MyYAxisValueFormatter());


        lineChartHeartRate.setDescription("");

        // Scaling ends up enabled, because setScaleEnabled(true) runs later in this method; the
        // empty description above is likewise replaced near the end.
        lineChartHeartRate.setScaleEnabled(false);

        lineChartHeartRate.getLegend().setFormSize(12f);

        // Both axes animate linearly over 2000 ms after the data is set.
        lineChartHeartRate.animateXY(2000, 2000, Easing.EasingOption.Linear, Easing.EasingOption.Linear);
        lineChartHeartRate.notifyDataSetChanged();
        lineChartHeartRate.setDragEnabled(true);
        lineChartHeartRate.setScaleXEnabled(true);
        lineChartHeartRate.setScaleEnabled(true);
        lineChartHeartRate.setDescription("博次(时间)");
        // The same zoom rule as in the ST chart: size/60 when there are at least 60 values,
        // otherwise 1.
        lineChartHeartRate.zoom(heartRateArray.size() / 60 == 0 ? 1 : heartRateArray.size() / 60f, 1f, ScreenUtil.getScreenWidth(getActivity()), 0f, YAxis.AxisDependency.RIGHT);


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * One decoded window: datas holds the rows returned by getDrawData, measureMode is copied from
     * the record so each item can choose its rows, and lastValue stays null for the first window.
     */
    public static class EachSecondData {
        public short[][] datas;
        public int measureMode;
        public short[] lastValue;
    }

    public static class ECGJNINode {

        public int heartRate;

        String situationStrs;
        int situationValue;
        String STValue;
        int PRValue;
        int QRSValue;
        int QTValue;
    }

    /**
     * Shows each decoded window as one horizontal item and reads datas directly; it is created
     * only after the decode has completed.
     */
    public class ECGAdapter extends RecyclerView.Adapter {

        // 第一段数据的开头只截掉一次
        private boolean headTrimmed = false;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_ecg_report_horizontal, null);
            ViewHolder holder = new ViewHolder(view);

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder mholder = (ViewHolder) holder;
            EachSecondData data = datas.get(position);
            // Each of the three views gets the item position and the cache shared by its row
            // across all items.
            mholder.ecgHorizontalItemView1.setCurrentPos(position);
            mholder.ecgHorizontalItemView2.setCurrentPos(position);
            mholder.ecgHorizontalItemView3.setCurrentPos(position);
            mholder.ecgHorizontalItemView1.setCache(mBitmapCache1);
            mholder.ecgHorizontalItemView2.setCache(mBitmapCache2);
            mholder.ecgHorizontalItemView3.setCache(mBitmapCache3);
            // 第一段数据去掉开头的640个点
            if (position == 0 && !headTrimmed) {
                // The trim changes the shared EachSecondData, replacing each row with a copy that
                // starts 640 samples in (40 * 16). headTrimmed stops a later rebind of position 0
                // from cutting another 640. Every row of the first window needs at least 640
                // samples, or copyOfRange throws.
                headTrimmed = true;
                for (int i = 0; i < data.datas.length; i++) {

                    short[] temp = Arrays.copyOfRange(data.datas[i], 40 * 16, data.datas[i].length);
                    data.datas[i] = new short[temp.length];
                    data.datas[i] = temp;
                }
            }

            // All three views receive the same rows; they differ only in the draw type set below.
            mholder.ecgHorizontalItemView1.setDatas(data.datas);
            mholder.ecgHorizontalItemView2.setDatas(data.datas);
            mholder.ecgHorizontalItemView3.setDatas(data.datas);
            // The first window has no lastValue, so none is set on its views here.
            if (data.lastValue != null) {
                mholder.ecgHorizontalItemView1.setLastValue(data.lastValue);
                mholder.ecgHorizontalItemView2.setLastValue(data.lastValue);
                mholder.ecgHorizontalItemView3.setLastValue(data.lastValue);
            }
            // Mirrors the mode rule in initECGDraw. Mode 3 uses draw type 2 in the first view.
            // Modes 1 and 2 use types 1, 2 and 3. All other modes use types 3 and 2, with the
            // third view hidden.
            if (data.measureMode == 3) {
                mholder.ecgHorizontalItemView1.setDrawType(2);
                mholder.ecgHorizontalItemView1.setVisibility(View.VISIBLE);
                mholder.ecgHorizontalItemView2.setVisibility(View.GONE);
                mholder.ecgHorizontalItemView3.setVisibility(View.GONE);
            } else if (data.measureMode == 2 || data.measureMode == 1) {
                mholder.ecgHorizontalItemView1.setDrawType(1);
                mholder.ecgHorizontalItemView2.setDrawType(2);
                mholder.ecgHorizontalItemView3.setDrawType(3);
                mholder.ecgHorizontalItemView1.setVisibility(View.VISIBLE);
                mholder.ecgHorizontalItemView2.setVisibility(View.VISIBLE);
                mholder.ecgHorizontalItemView3.setVisibility(View.VISIBLE);
            } else {
                mholder.ecgHorizontalItemView1.setDrawType(3);
                mholder.ecgHorizontalItemView2.setDrawType(2);
                mholder.ecgHorizontalItemView1.setVisibility(View.VISIBLE);
                mholder.ecgHorizontalItemView2.setVisibility(View.VISIBLE);
                mholder.ecgHorizontalItemView3.setVisibility(View.GONE);

            }
        }

        @Override
        public int getItemCount() {
            // Logged on each call; the count is the number of decoded windows.
            Logger.e("个数 " + datas.size());
            return datas.size();
        }

        /**
         * The generated ViewHolder binder fills the three views when the holder is constructed.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.ecgHorizontalItemView1)
            public ECGHorizontalItemView ecgHorizontalItemView1;
            @BindView(R.id.ecgHorizontalItemView2)
            public ECGHorizontalItemView ecgHorizontalItemView2;
            @BindView(R.id.ecgHorizontalItemView3)
            public ECGHorizontalItemView ecgHorizontalItemView3;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
