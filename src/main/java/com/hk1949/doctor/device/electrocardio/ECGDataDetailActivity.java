/*
 * Shows one ECG measurement record across five tabs (report, wave, scatter diagram, heart rate and
 * ST height), each hosted as a fragment in the mainframe container. onCreate reads the record from
 * the intent and writes its sampling rate and gain into static fields of MeasuringActivity and
 * ECGDrawer, and onDestroy puts those fields back. onCreate then queries the record detail. When
 * the server reports incomplete data, the record is pulled through EcgLocalInflater and the detail
 * query runs again. A successful query selects the report tab. Each tab builds its fragment on
 * first use with the current record as argument, and after that it is only hidden or shown.
 */
package com.hk1949.doctor.device.electrocardio;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.hk1949.baselib.dataparse.DataParser;
import com.hk1949.baselib.dataparse.DataParserFactory;
import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.device.electrocardio.business.process.EcgLocalInflater;
import com.hk1949.doctor.device.electrocardio.business.request.EcgDataRequester;
import com.hk1949.doctor.device.electrocardio.business.response.OnGetEcgMeasureRecordDetailListener;
import com.hk1949.doctor.device.electrocardio.data.model.EcgMeasureRecord;
import com.hk1949.doctor.device.electrocardio.fragment.ECGWaveFragment;
import com.hk1949.doctor.device.electrocardio.fragment.HeartRateFragment;
import com.hk1949.doctor.device.electrocardio.fragment.ReportFragment;
import com.hk1949.doctor.device.electrocardio.fragment.STHeightFragment;
import com.hk1949.doctor.device.electrocardio.fragment.ScatterDiagramFragment;
import com.hk1949.doctor.device.electrocardio.widget.ECGDrawer;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.utils.DecimalUtil;

import java.util.ArrayList;

public class ECGDataDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which callers pass the EcgMeasureRecord as a Serializable; onCreate
     * toasts and finishes when it is absent.
     */
    public static final String KEY_ECGDATA = "KEY_ECGDATA";




    /**
     * Starts as the record from the intent and is replaced by the server detail on success; a
     * fragment gets whichever instance is current when its tab is first opened.
     */
    EcgMeasureRecord measureRecord;

    ViewGroup layReport;
    ViewGroup layWave;
    ViewGroup layScatterDiagram;
    ViewGroup layHeartRate;
    ViewGroup layST;


    ReportFragment mReportFragment;
    ECGWaveFragment mECGWaveFragment;
    ScatterDiagramFragment mScatterDiagramFragment;
    HeartRateFragment mHeartRateFragment;
    STHeightFragment mSTHeightFragment;

    FragmentManager fragmentManager;

    /**
     * Filled by initMenus so handleMenuClick can reset the look of every tab.
     */
    ArrayList<ViewGroup> mMenus = new ArrayList<>();
    protected DataParser mDataParser = DataParserFactory.getDataParser();

    long id;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mECGWaveFragment != null && mECGWaveFragment.isVisible()) { // 如果波形Fragment当前可见
            mECGWaveFragment.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecg_data_detail);
        fragmentManager = getSupportFragmentManager();
        measureRecord = (EcgMeasureRecord) getIntent().getSerializableExtra(KEY_ECGDATA);
        if (measureRecord == null) {
            ToastFactory.showToast(this.getActivity(), "传递的参数为空!");
            finish();
        }else {
            // A sampling rate of 0 in the record is treated as 1000. This is a static that other
            // code reads, such as ECGDataHelper when it sizes drawing segments.
            MeasuringActivity.SAMPLING = measureRecord.getFs() == 0?
                    1000 : measureRecord.getFs();
            // Gain is applied only when it is present and non-zero, which avoids dividing by zero;
            // for gd = 200 the drawer scale becomes 1 / 200 = 0.005. Otherwise the current static
            // value stays.
            if(measureRecord.getGd()!=null&&measureRecord.getGd()!=0) {
                double gd = measureRecord.getGd();
                ECGDrawer.CONST1 = (float) (1d / gd);
            }
            // Views must exist before the request starts, because the success callback clicks
            // layReport.
            initViews();
            initFragments(savedInstanceState);
            initRequest();
            rqEcgDetail();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 恢复默认采样率
        MeasuringActivity.SAMPLING = 500;
        // Both statics outlive this activity, so they are set back here; the drawer scale returns
        // to 33 / (4096 × 3).
        ECGDrawer.CONST1 = DecimalUtil.divide(33f, 4096f*3);
        ecgDataRequester.cancelAllRequest();
    }

    ///********************************网络部分开始********************************************///
    private EcgDataRequester ecgDataRequester = new EcgDataRequester();
    /**
     * 查询心电测量记录详情
     */
    private void rqEcgDetail() {
        // Every callback of the listener below hides this dialog again.
        showProgressDialog("加载中...\n请耐心等待");
        ecgDataRequester.queryMeasureRecordDetail(ECGDataDetailActivity.this, measureRecord.getEcgId(),
                new OnGetEcgMeasureRecordDetailListener() {
                    @Override
                    public void onGetEcgMeasureRecordDetailSuccess(@NonNull EcgMeasureRecord recordDetail) {
                        hideProgressDialog();
                        // Tab fragments created from now on get this detailed record; the record
                        // from the intent only supplied the id for the query.
                        measureRecord = recordDetail;
                        // 默认触发点击第一个tab
                        layReport.performClick();
                    }

                    @Override
                    public void onNoRecordOfThisId(Exception error) {
                        hideProgressDialog();
                        Toast.makeText(ECGDataDetailActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                        // 关闭页面
                        finish();
                    }

                    @Override
                    public void onIncompleteData(Exception error) {
                        hideProgressDialog();
                        // A download is started only while the inflater has not finished. Once it
                        // has finished and the query still reports incomplete data, the user gets
                        // an "invalid data" toast instead, which ends the query and download
                        // cycle.
                        if (ecgLocalInflater == null || !ecgLocalInflater.finished()) {
                            downloadFromNetwork();
                            return;
                        }
                        Toast.makeText(ECGDataDetailActivity.this, "无效数据", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private EcgLocalInflater ecgLocalInflater;

    /**
     * Creates the inflater once, with the current token and record, and reuses it on later calls
     * so its finished() state carries over between queries; on failure the activity closes.
     */
    private void downloadFromNetwork() {
        if (ecgLocalInflater == null) {
            ecgLocalInflater = new EcgLocalInflater(this, mUserManager.getToken(), measureRecord);
        }
        showProgressDialog("加载网络数据...");
        ecgLocalInflater.tryInflate(new EcgLocalInflater.InflateListener() {
            @Override
            public void onSuccess() {
                hideProgressDialog();
                // The detail query runs again after the download; if the data is still incomplete,
                // onIncompleteData now checks the inflater's finished() state.
                rqEcgDetail();
            }

            @Override
            public void onFail() {
                hideProgressDialog();
                Toast.makeText(ECGDataDetailActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
    ///********************************网络部分结束********************************************///
    private void initRequest() {
    }

    private void initViews() {
        setTitle("心电");
        setLeftImageButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (id != -1) {
            setRightText("报告", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ECGReportActivity.class);
                    // The current record reaches ECGReportActivity through the EcgDataHolder
                    // singleton rather than through the intent.
                    EcgDataHolder.getInstance().setSessionGlobalEcgData(measureRecord);
                    startActivity(intent);
                }
            });
        }
        initMenus();
    }

    private void initMenus() {
        layReport = (ViewGroup) findViewById(R.id.layReport);
        layWave = (ViewGroup) findViewById(R.id.layWave);
        layScatterDiagram = (ViewGroup) findViewById(R.id.layScatterDiagram);
        layHeartRate = (ViewGroup) findViewById(R.id.layHeartRate);
        layST = (ViewGroup) findViewById(R.id.layST);

        // The order in mMenus matters only for resetting styles; tab positions are fixed by the
        // switch in onClick.
        mMenus.add(layReport);
        mMenus.add(layWave);
        mMenus.add(layScatterDiagram);
        mMenus.add(layHeartRate);
        mMenus.add(layST);

        setMenuClickListener(layReport);
        setMenuClickListener(layWave);
        setMenuClickListener(layScatterDiagram);
        setMenuClickListener(layHeartRate);
        setMenuClickListener(layST);
    }

    private void setMenuClickListener(ViewGroup groupView) {
        groupView.setOnClickListener(this);
    }

    /**
     * Each tab layout must hold a TextView at child 0 and an indicator view at child 1. All tabs
     * are reset to gray text and a transparent indicator, and then the chosen tab gets green text
     * and a green indicator before its fragment is shown.
     */
    private void handleMenuClick(ViewGroup group, int pos) {
        for (ViewGroup menu : mMenus) {
            TextView textView = (TextView) menu.getChildAt(0);
            textView.setTextColor(getResources().getColor(R.color.gray_4));
            View v = menu.getChildAt(1);
            v.setBackgroundColor(0);
        }
        TextView textView = (TextView) group.getChildAt(0);
        textView.setTextColor(getResources().getColor(R.color.green_1));
        View v = group.getChildAt(1);
        v.setBackgroundColor(getResources().getColor(R.color.green_1));

        setTabSelection(pos);
    }

    /**
     * -1 means no tab is chosen yet, so the first click, including the one from performClick,
     * always builds a fragment.
     */
    int curIndex = -1;

    @Override
    public void onClick(View v) {
        // 监听ecg波形界面的点击
        if (mECGWaveFragment != null) {
            // The wave fragment's drawer is visible only when the wave tab is clicked and is
            // hidden for any other tab, before the tab itself switches.
            if (R.id.layWave == v.getId()) {
                mECGWaveFragment.setDrawerVisible(View.VISIBLE);
            } else {
                mECGWaveFragment.setDrawerVisible(View.INVISIBLE);
            }

        }
        // Positions 0 to 4 here must match the cases in setTabSelection.
        switch (v.getId()) {
            case R.id.layReport:
                handleMenuClick((ViewGroup) v, 0);
                break;
            case R.id.layWave:
                handleMenuClick((ViewGroup) v, 1);
                break;
            case R.id.layScatterDiagram:
                handleMenuClick((ViewGroup) v, 2);
                break;
            case R.id.layHeartRate:
                handleMenuClick((ViewGroup) v, 3);
                break;
            case R.id.layST:
                handleMenuClick((ViewGroup) v, 4);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void setTabSelection(int index) {
        // Clicking the tab that is already selected does nothing, so its fragment is neither
        // rebuilt nor shown again.
        if(curIndex!=index) {
            curIndex = index;
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", measureRecord);
            // 开启一个Fragment事务
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Hiding a tab that was never added then only marks it: the support library would
            // otherwise create it without its record.
            transaction.setAllowOptimization(true);
            // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
            hideFragments(transaction);
            switch (index) {
                case 0:
                    // A fragment that is not yet added, including a placeholder from
                    // initFragments, is replaced by a new instance that carries the bundle, and is
                    // added with the tag that initFragments looks up after recreation. A fragment
                    // that is already added is only shown, so it keeps the record it was first
                    // given.
                    if (!mReportFragment.isAdded()) {
                        mReportFragment = new ReportFragment();
                        mReportFragment.setArguments(bundle);
                        transaction.add(R.id.mainframe, mReportFragment, "report");
                    } else {
                        transaction.show(mReportFragment);
                    }
                    break;
                case 1:
                    if (!mECGWaveFragment.isAdded()) {
                        mECGWaveFragment = new ECGWaveFragment();
                        mECGWaveFragment.setArguments(bundle);
                        transaction.add(R.id.mainframe, mECGWaveFragment, "ecgwave");
                    } else {
                        transaction.show(mECGWaveFragment);
                    }
                    break;
                case 2:
                    if (!mScatterDiagramFragment.isAdded()) {
                        mScatterDiagramFragment = new ScatterDiagramFragment();
                        mScatterDiagramFragment.setArguments(bundle);
                        transaction.add(R.id.mainframe, mScatterDiagramFragment, "scatter");
                    } else {
                        transaction.show(mScatterDiagramFragment);
                    }
                    break;
                case 3:
                    if (!mHeartRateFragment.isAdded()) {
                        mHeartRateFragment = new HeartRateFragment();
                        mHeartRateFragment.setArguments(bundle);
                        transaction.add(R.id.mainframe, mHeartRateFragment, "hear");
                    } else {
                        transaction.show(mHeartRateFragment);
                    }
                    break;
                case 4:
                    if (!mSTHeightFragment.isAdded()) {
                        mSTHeightFragment = new STHeightFragment();
                        mSTHeightFragment.setArguments(bundle);
                        transaction.add(R.id.mainframe, mSTHeightFragment, "st");
                    } else {
                        transaction.show(mSTHeightFragment);
                    }
                    break;
            }
            // commitAllowingStateLoss lets the switch go through without throwing even when it
            // runs after the state was saved, for example from a network callback.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * After recreation the fragment manager still holds the fragments added earlier, so they are
     * found again by their tags. Any slot left empty gets a fresh instance that has not been
     * added, so all five fields are non-null for hideFragments and for the isAdded checks.
     */
    private void initFragments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mReportFragment = (ReportFragment) fragmentManager.findFragmentByTag("report");
            mECGWaveFragment = (ECGWaveFragment) fragmentManager.findFragmentByTag("ecgwave");
            mScatterDiagramFragment = (ScatterDiagramFragment) fragmentManager.findFragmentByTag("scatter");
            mHeartRateFragment = (HeartRateFragment) fragmentManager.findFragmentByTag("hear");
            mSTHeightFragment = (STHeightFragment) fragmentManager.findFragmentByTag("st");
        }

        if (mReportFragment == null)
            mReportFragment = new ReportFragment();
        if (mECGWaveFragment == null)
            mECGWaveFragment = new ECGWaveFragment();
        if (mScatterDiagramFragment == null)
            mScatterDiagramFragment = new ScatterDiagramFragment();
        if (mHeartRateFragment == null)
            mHeartRateFragment = new HeartRateFragment();
        if (mSTHeightFragment == null)
            mSTHeightFragment = new STHeightFragment();
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    @SuppressLint("NewApi")
    private void hideFragments(FragmentTransaction transaction) {
        // Hiding all five before one is added or shown leaves only a single fragment visible in
        // the container.
        if (mReportFragment != null) {
            transaction.hide(mReportFragment);
        }
        if (mECGWaveFragment != null) {
            transaction.hide(mECGWaveFragment);
        }
        if (mScatterDiagramFragment != null) {
            transaction.hide(mScatterDiagramFragment);
        }
        if (mHeartRateFragment != null) {
            transaction.hide(mHeartRateFragment);
        }
        if (mSTHeightFragment != null) {
            transaction.hide(mSTHeightFragment);
        }
    }
}
