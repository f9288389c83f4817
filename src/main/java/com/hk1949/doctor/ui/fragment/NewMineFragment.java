/*
 * Shows the signed-in doctor's name, picture, department, title and hospital, all read from
 * UserManager, plus a count fetched from the server, and turns each row into a way into another
 * screen. onCreateView creates the event store and the version updater, then runs initView,
 * initValue, initEvent and initRequest in that order before posting the count request. The request
 * proxies are built in initRequest, so both posts depend on it having run first. Tapping the daily
 * arrangement row fetches events from a year back to a year ahead, swaps the stored reminders and
 * rows for the server's list, then opens the arrangement screen. The version row shows a progress
 * dialog, then either the update dialog or a toast.
 */
package com.hk1949.doctor.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hk1949.doctor.R;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.VersionUpdater;
import com.hk1949.doctor.mine.wallet.MyWalletActivity;
import com.hk1949.doctor.business.params.DoctorScheduleParamCreator;
import com.hk1949.doctor.db.DailyEventDBManager;
import com.hk1949.doctor.factory.DialogFactory;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.mine.activity.CollectionManagerActivity;
import com.hk1949.doctor.mine.activity.DailyArrangeActivity;
import com.hk1949.doctor.mine.alarm.MyAlarmManager;
import com.hk1949.doctor.mine.dailyarrage.Event;
import com.hk1949.doctor.mine.settings.activity.SettingsActivity;
import com.hk1949.doctor.model.AppVersion;
import com.hk1949.doctor.network.http.url.DoctorScheduleUrl;
import com.hk1949.doctor.network.http.url.DoctorUrl;
import com.hk1949.doctor.ui.activity.my.MyIncome01Activity;
import com.hk1949.doctor.ui.activity.my.MyQrCodeActivity;
import com.hk1949.doctor.ui.activity.my.MyTeamActivity;
import com.hk1949.doctor.ui.activity.my.NewMyServiceActivity;
import com.hk1949.doctor.ui.activity.my.UserIntroduceActivity;
import com.hk1949.doctor.ui.activity.my.UserProfileActivity;
import com.hk1949.doctor.user.UserManager;
import com.hk1949.doctor.utils.ImageLoader;
import com.hk1949.request.JsonRequestProxy;

import java.util.Calendar;
import java.util.List;

/**
 * Des:我的页面
 */
public class NewMineFragment extends NewBaseFragment {
    /**
     * These are bound in initView and used by initEvent, so initView has to run first or the click
     * setup hits null views.
     */
    private RelativeLayout mRlMineInfo, mRlMineIntro, mRlMyService, mRlSettings, mRlCollection, mRlMyCloud;
    private View versionUpdateLayout;
    private LinearLayout mLlDailyArrange,mLlIncome,mLlIntroduce,mLlQrcode;//每日安排

    private TextView mTvDoctorname, mTvTitle, mTvHospital, mTvDept, mTvCloudNum;
    private ImageView mIvHeadImage;

    /**
     * Both proxies are built once in initRequest, with the token and doctor id read at that
     * moment. The URLs keep those values until the view is created again.
     */
    private JsonRequestProxy mRqDailyEvents, mRqCloudNum;

    /**
     * Local copy of the schedule. Each successful daily-events fetch replaces its contents
     * wholesale.
     */
    private DailyEventDBManager mDailyEventDBManager;

    private VersionUpdater versionUpdater;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created before initRequest because the daily-events success listener reads and rewrites
        // this store.
        mDailyEventDBManager = new DailyEventDBManager(getActivity());
        versionUpdater = new VersionUpdater(getActivity());
        View rootView = inflater.inflate(R.layout.fragment_mine_new, container, false);
        initView(rootView);
        initValue();
        initEvent();
        initRequest();
        // Needs mRqCloudNum, which initRequest assigned just above. Calling this earlier would
        // dereference null.
        rqCloudNum();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Name and picture are refreshed on every resume, so a change made on another screen shows
        // up on return. Department, title and hospital are only read once, in initValue.
        String personName = UserManager.getInstance(getActivity()).getPersonName();
        // An absent name clears the text rather than leaving whatever was there before.
        if (StringUtil.isNull(personName)) {
            mTvDoctorname.setText("");
        } else {
            mTvDoctorname.setText(personName);
        }
        ImageLoader.displayImage(mUserManager.getPicPath(), mIvHeadImage, ImageLoader.getCommon(R.drawable.default_wode_touxiang, R.drawable.default_wode_touxiang, R.drawable.default_wode_touxiang));

    }

    @Override
    protected void initView(View rootView) {
        // The casts require the layout to declare these ids with these view types; otherwise a
        // ClassCastException is thrown here.
        mRlMineInfo = (RelativeLayout) rootView.findViewById(R.id.lay_mineinfo);
        mRlMineIntro = (RelativeLayout) rootView.findViewById(R.id.lay_mineintro);
        mLlDailyArrange = (LinearLayout) rootView.findViewById(R.id.ll_daily_arrange);
        mRlSettings = (RelativeLayout) rootView.findViewById(R.id.lay_settings);
        versionUpdateLayout = rootView.findViewById(R.id.lay_version_update);
        mRlCollection = (RelativeLayout) rootView.findViewById(R.id.lay_shoucang);
        mRlMyCloud = (RelativeLayout) rootView.findViewById(R.id.layout_qianbao);
        mRlMyService = (RelativeLayout) rootView.findViewById(R.id.lay_my_service);
        mTvCloudNum = (TextView) rootView.findViewById(R.id.tv_cloud_num);
        mTvDoctorname = (TextView) rootView.findViewById(R.id.tv_doctorname);
        mTvTitle = (TextView) rootView.findViewById(R.id.tv_zhicheng);
        mTvHospital = (TextView) rootView.findViewById(R.id.tv_hospital);
        mTvDept = (TextView) rootView.findViewById(R.id.tv_keshi);
        mIvHeadImage = (ImageView) rootView.findViewById(R.id.iv_image);

        mLlIntroduce = (LinearLayout) rootView.findViewById(R.id.ll_introduce);
        mLlIncome = (LinearLayout) rootView.findViewById(R.id.ll_income);
        mLlQrcode = (LinearLayout) rootView.findViewById(R.id.ll_qrcode);

    }

    @Override
    protected void initValue() {
        // Each field that StringUtil.isNull flags is shown as empty text instead of a missing
        // value.
        String keshi, zhicheng, hospital;
        keshi = UserManager.getInstance(getActivity()).getDepName();
        zhicheng = UserManager.getInstance(getActivity()).getTechnicalTitle();
        hospital = UserManager.getInstance(getActivity()).getHospitalName();
        if (!StringUtil.isNull(keshi)) {
            mTvDept.setText(keshi);
        } else {
            mTvDept.setText("");
        }
        if (!StringUtil.isNull(zhicheng)) {
            mTvTitle.setText(zhicheng);
        } else {
            mTvTitle.setText("");
        }
        if (!StringUtil.isNull(hospital)) {
            mTvHospital.setText(hospital);
        } else {
            mTvHospital.setText("");
        }
    }

    @Override
    protected void initEvent() {
        mLlIntroduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserIntroduceActivity.class);
                startActivity(intent);
            }
        });
        //收益
        mLlIncome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyIncome01Activity.class);
                startActivity(intent);
            }
        });
        mLlQrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyQrCodeActivity.class);
                startActivity(intent);
            }
        });
        mRlMineInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserProfileActivity.class);
                startActivity(intent);
            }
        });
        mRlMyService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NewMyServiceActivity.class);
                startActivity(intent);
            }
        });
        mRlMineIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyTeamActivity.class);
                startActivity(intent);
            }
        });
        // This row does not open its screen directly. The screen is started from the request's
        // onResult once the fetch answers.
        mLlDailyArrange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rqDailyEvens();
            }
        });
        mRlSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SettingsActivity.class);
                startActivity(intent);
            }
        });
        mRlMyCloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MyWalletActivity.class));
            }
        });
        mRlCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CollectionManagerActivity.class);
                startActivity(intent);
            }
        });
        versionUpdateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is hidden inside the check callback, in both the newer-version branch
                // and the up-to-date branch.
                showProgressDialog("检测新版本...");
                checkNewVersion();
            }
        });
    }

    private void checkNewVersion() {
        versionUpdater.checkNewVersion(new VersionUpdater.OnCheckVersionListener() {
            @Override
            public void onCheckVersion(@Nullable AppVersion newVersion) {
                hideProgressDialog();
                if (newVersion != null) {
                    versionUpdater.showVersionUpdateDialog();
                } else {
                    Toast.makeText(getActivity(), "当前已是最新版本", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void initRequest() {
        mRqDailyEvents = new JsonRequestProxy(getActivity(),
                DoctorScheduleUrl.queryDailyEvents(mUserManager.getToken(),
                        mUserManager.getDoctorIdNo()));

        mRqDailyEvents.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResult(String response) {
                // Hides the dialog shown in rqDailyEvens and opens the arrangement screen without
                // looking at the response's result field.
                DialogFactory.hideProgressDialog(getActivity());
                Intent intent = new Intent();
                intent.setClass(getActivity(), DailyArrangeActivity.class);
                startActivity(intent);
            }

            @Override
            public void onResponseSuccess(String response) {
                // Only a "success" result touches alarms or the store. Any other value leaves the
                // stored events and their reminders as they were.
                String result = mDataParser.getValue(response, "result", String.class);
                if ("success".equals(result)) {
                    String arrStr = mDataParser.getValue(response, "data", String.class);
                    List<Event> events = mDataParser.parseList(arrStr, Event.class);

                    // Reminders of the stored events go first, so an event dropped on the
                    // server keeps no alarm.
                    for (Event oldEvent : mDailyEventDBManager.queryEventsByDuration(Long.MIN_VALUE, Long.MAX_VALUE)) {
                        // The full long range passed to queryEventsByDuration selects every stored
                        // event, whatever its time.
                        MyAlarmManager.cancelRemind(getActivity(), oldEvent);
                    }
                    for (Event event : events) {
                        // The server's boolean wholeDaySign becomes the 1 or 0 kept in isWholeDay
                        // before the reminder and the store use the event.
                        event.isWholeDay = event.wholeDaySign ? 1 : 0;
                        // 取消原有提醒，再设置新的提醒
                        MyAlarmManager.cancelRemind(getActivity(), event);
                        MyAlarmManager.saveRemind(getActivity(), event);
                    }

                    // Deleting before adding makes the table mirror the server list exactly. An
                    // empty list leaves it empty.
                    mDailyEventDBManager.deleteAll();
                    mDailyEventDBManager.addAll(events);
                }
            }

            @Override
            public void onResponseLocal(String response) {

            }

            @Override
            public void onResponseError(String erroMessage) {
                // On error the dialog is hidden and a toast is shown, with no navigation. The
                // fallback text is passed alongside the error message.
                DialogFactory.hideProgressDialog(getActivity());
                ToastFactory.showToast(getActivity(), erroMessage, "数据获取失败");
            }
        });
        // Unlike the daily-events proxy, this one is built without an activity context.
        mRqCloudNum = new JsonRequestProxy(DoctorUrl.getCloudNumb(mUserManager.getToken(),
                mUserManager.getDoctorIdNo()));
        mRqCloudNum.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {

            }

            @Override
            public void onResponseError(String erroMessage) {
                ToastFactory.showToast(getActivity(), erroMessage, "数据获取失败");
            }

            @Override
            public void onResponseLocal(String response) {

            }

            @Override
            public void onResult(String response) {
                // The count is handled in onResult, not onResponseSuccess. Because it is parsed as
                // a double, a value of 5 is shown as "5.0个".
                String result = mDataParser.getValue(response, "result", String.class);
                if ("success".equals(result)) {
                    double number = mDataParser.getValue(response, "data", double.class);
                    mTvCloudNum.setText(number + "个");
                }
            }
        });
    }

    /**
     * Builds a two-year window around today, with both ends moved to local midnight. For example,
     * a tap at 14:30 asks for events from 00:00 on the same calendar day a year earlier up to
     * 00:00 on that day a year later. On February 29, Calendar.add moves both ends to February 28.
     */
    private void rqDailyEvens() {
        // Closed in onResult or onResponseError of the daily-events listener.
        DialogFactory.showProgressDialog(getActivity(), "获取中...");
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        nextYear.set(Calendar.HOUR_OF_DAY, 0);
        nextYear.set(Calendar.MINUTE, 0);
        nextYear.set(Calendar.SECOND, 0);
        nextYear.set(Calendar.MILLISECOND, 0);

        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        lastYear.set(Calendar.HOUR_OF_DAY, 0);
        lastYear.set(Calendar.MINUTE, 0);
        lastYear.set(Calendar.SECOND, 0);
        lastYear.set(Calendar.MILLISECOND, 0);

        mRqDailyEvents.post(
                mDataParser.toDataStr(
                        DoctorScheduleParamCreator.createQueryDoctorSchedulesByIdParams(
                                lastYear.getTimeInMillis(),
                                nextYear.getTimeInMillis()))
        );
    }

    private void rqCloudNum() {
        // The proxy's cancel is called before posting again, so a repeated call starts from a
        // single request.
        mRqCloudNum.cancel();
        mRqCloudNum.post();
    }
}
