/*
 * Shows one hospital physical-exam report for a patient: a header built from the Person passed in
 * the Intent, plus two tabs backed by a summary fragment and a physical-item fragment. onCreate
 * reads the visit id, package name and person, binds views, restores or adds fragments, then posts
 * a single report query. The response is parsed into mEditBean and flattened into mDatas, the list
 * of item dictionaries both fragments read. setTab and the response handler each push that shared
 * data to a fragment, because either fragment may be created before or after the response arrives.
 */
package com.hk1949.doctor.patientdetail.report.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hk1949.doctor.R;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.bean.DictPhysicalGroup;
import com.hk1949.doctor.bean.DictPhysicalItem;
import com.hk1949.doctor.bean.ItemInfoBean;
import com.hk1949.doctor.model.HealthRecordBean;
import com.hk1949.doctor.model.Person;
import com.hk1949.doctor.network.http.url.HaPhysicalVisitUrl;
import com.hk1949.doctor.patientdetail.report.fragment.HospitalReportPhysicalItemFragment;
import com.hk1949.doctor.patientdetail.report.fragment.HospitalReportSummaryFragment;
import com.hk1949.doctor.utils.AgeUtil;
import com.hk1949.doctor.utils.ImageLoader;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.request.CommonJsonResponseListener2;
import com.hk1949.request.JsonRequestProxy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class HospitalReportActivity extends BaseActivity {
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.ivHead)
    ImageView ivHead;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.ivGender)
    ImageView ivGender;
    @BindView(R.id.tvHospitalName)
    TextView tvHospitalName;
    @BindView(R.id.tvDate)
    TextView tvDate;
    /**
     * Tab titles; the pager adapter below uses this array for its titles and its page count, so
     * both tabs depend on it having exactly two entries.
     */
    String[] tabs = new String[]{"总检结论", "体检项目"};
    @BindView(R.id.tvSummary)
    TextView tvSummary;
    @BindView(R.id.laySummary)
    LinearLayout laySummary;
    @BindView(R.id.ivShowOrHideScrollView)
    ImageView ivShowOrHideScrollView;
    @BindView(R.id.layItems)
    LinearLayout layItems;
    @BindView(R.id.ivMenu)
    ImageView ivMenu;
    @BindView(R.id.laySummaryBottom)
    View laySummaryBottom;
    @BindView(R.id.layItemBottom)
    View layItemBottom;
    @BindView(R.id.tvItem)
    TextView tvItems;

    /**
     * Created lazily by setTab, or recovered by tag in initFragments after recreation; either may
     * still be null at any point.
     */
    HospitalReportSummaryFragment hospitalReportSummaryFragment;
    HospitalReportPhysicalItemFragment hospitalReportPhysicalItemFragment;
    private Person person;

    public HealthRecordBean getmEditBean() {
        return mEditBean;
    }

    public void setmEditBean(HealthRecordBean mEditBean) {
        this.mEditBean = mEditBean;
    }

    /**
     * Report parsed from the last response; null until the query succeeds, which setTab checks
     * before pushing data.
     */
    HealthRecordBean mEditBean;
    JsonRequestProxy rqRecord;
    /**
     * -1 is the default when the Intent lacks a "visitIdNo" extra; the value goes straight into
     * the query URL.
     */
    int visitIdNo = -1;//体检记录id

    public ArrayList<DictPhysicalItem> getmDatas() {
        return mDatas;
    }

    public void setmDatas(ArrayList<DictPhysicalItem> mDatas) {
        this.mDatas = mDatas;
    }

    //体检项目数据
    ArrayList<DictPhysicalItem> mDatas = new ArrayList();
    String physicalPackage;

    /**
     * Maps page 0 and page 1 to the two fragment fields, so getItem returns whatever those fields
     * hold at the time, including null if a fragment has not been created yet.
     */
    FragmentPagerAdapter mViewPagerAdaper = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return hospitalReportSummaryFragment;
            } else if (position == 1) {
                return hospitalReportPhysicalItemFragment;
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs[position];
        }

        @Override
        public int getCount() {
            return tabs.length;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All three extras are read before any view work; initViews dereferences person without a
        // null check, so the launching Intent must carry a "person" extra.
        visitIdNo = getIntent().getIntExtra("visitIdNo", -1);
        physicalPackage = getIntent().getStringExtra("physicalPackage");
        person = (Person) getIntent().getSerializableExtra("person");
        setContentView(R.layout.activity_hospital_report);
        // Binding must happen before initFragments and initViews, since setTab and the header code
        // write to the bound views.
        ButterKnife.bind(this);
        // Recovering fragments first lets setTab(0) in initViews show the restored instance
        // instead of adding a second one under the same tag.
        initFragments(savedInstanceState);
        initViews();
        setTitle(physicalPackage);
        setLeftImageButtonListener(finishActivity);
        rqRecord();//查询体检报告
    }

    private void initFragments(Bundle savedInstanceState) {
        //恢复已经存在的fragment
        if (savedInstanceState != null) {
            // The tags match those used in setTab's add calls; after a restore, the fragment
            // manager already holds these fragments.
            hospitalReportSummaryFragment = (HospitalReportSummaryFragment) getSupportFragmentManager().findFragmentByTag("hospitalReportSummaryFragment");
            hospitalReportPhysicalItemFragment = (HospitalReportPhysicalItemFragment) getSupportFragmentManager().findFragmentByTag("hospitalReportPhysicalItemFragment");
        }
    }

    /**
     * 请求体检报告
     */
    private void rqRecord() {
        // The proxy is built once, so its URL keeps the token and visitIdNo from the first call;
        // later calls cancel any request still in flight before posting again.
        if (rqRecord == null) {
            initRQs();
        } else {
            rqRecord.cancel();
        }
        rqRecord.post();
    }

    private void initRQs() {
        rqRecord = new JsonRequestProxy(HaPhysicalVisitUrl.queryReportByVisitId(mUserManager.getToken(), visitIdNo));//体检记录
        rqRecord.setJsonResponseListener(new CommonJsonResponseListener2(getActivity()) {
            @Override
            public void onResponse(JSONObject res) {
                // Every step below runs inside one try; any exception, including a bad JSON shape,
                // is printed, and the remaining UI updates for this response are skipped.
                if (res != null) {
                    try {
                        // Gson maps the "data" object onto HealthRecordBean; mDatas is cleared
                        // first, so a repeated response replaces the list instead of appending to
                        // it.
                        JSONObject data = res.getJSONObject("data");
                        Gson gson = new Gson();
                        mEditBean = gson.fromJson(data.toString(), HealthRecordBean.class);
                        mDatas.clear();
                        if (mEditBean != null) {
                            for (ItemInfoBean bean : mEditBean.getItemInfos()) {
                                // Items without a dictionary get an empty one, so the copy below
                                // always has an object to write into.
                                if (bean.getItemDict() == null) {
                                    bean.setItemDict(new DictPhysicalItem());
                                }
                                if (bean.getResultType()) {
                                }
                                // Copies the item's own fields onto its dictionary object; the
                                // list therefore holds the beans' dictionaries, not copies of
                                // them.
                                bean.getItemDict().setUnits(bean.getItemUnit());
                                bean.getItemDict().setItemCode(bean.getItemCode());
                                bean.getItemDict().setItemName(bean.getItemName());
                                bean.getItemDict().setLocalAutoIdNo(bean.getAutoIdNo());
                                bean.getItemDict().setExceptionSign(bean.getExceptionSign());
                                bean.getItemDict().setResultType(bean.getResultType());
                                bean.getItemDict().setItemGroupCode(bean.getItemGroupCode());
                                bean.getItemDict().setItemGroupName(bean.getItemGroupName());
                                bean.getItemDict().setClinicalName(bean.getClinicalName());
                                bean.getItemDict().setClinicalType(bean.getClinicalType());
                                bean.getItemDict().setReferenceScope(bean.getReferenceScope());
                                bean.getItemDict().setResultPrompt(bean.getResultPrompt());
                                bean.getItemDict().setSummarySign(bean.getSummarySign());
                                bean.getItemDict().setQualitativeResult(bean.getQualitativeResult());
                                bean.getItemDict().setQuantityResult(bean.getQuantityResult());

                                // One entry per itemInfo, in response order; an empty itemInfos
                                // leaves mDatas empty.
                                mDatas.add(bean.getItemDict());
                            }

                            // The item-list menu appears only when at least one item came back; an
                            // empty list leaves its visibility unchanged.
                            if (!mDatas.isEmpty()) {
                                ivMenu.setVisibility(View.VISIBLE);
                            }
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                            // physicalDateTime is parsed as epoch milliseconds and formatted in
                            // the device's default time zone, for example as "日期:2020年03月05日".
                            long date = Long.parseLong(mEditBean.physicalDateTime);
                            try {
                                tvDate.setText("日期:" + sdf.format(new Date(date)));
                            } catch (Exception e) {

                            }
                            tvHospitalName.setText(mEditBean.getHospitalName());

                            // The regex \r matches a carriage return, so each CR becomes a line
                            // feed: "a\r\nb" turns into "a\n\nb". A null summary or advice is
                            // left as it is.
                            if (mEditBean.getPhysicalSummary() != null) {
                                mEditBean.setPhysicalSummary(mEditBean.getPhysicalSummary().replaceAll("\\r", "\n"));
                            }
                            if (mEditBean.getPhysicalAdvice() != null) {
                                mEditBean.setPhysicalAdvice(mEditBean.getPhysicalAdvice().replaceAll("\\r", "\n"));
                            }

                            // The summary fragment always exists here, because initViews calls
                            // setTab(0) before the request is posted, so it receives the data as
                            // soon as it arrives.
                            hospitalReportSummaryFragment.setExceptionListView(mDatas);
                            hospitalReportSummaryFragment.setSummary(mEditBean.getPhysicalSummary());
                            hospitalReportSummaryFragment.setAdvice(mEditBean.getPhysicalAdvice());
                            // The recheck hint is hidden only when both the recheck date and the
                            // recheck days are null according to StringUtil.isNull; either one
                            // alone is enough to show it.
                            if (StringUtil.isNull(mEditBean.getRecheckDate()) && StringUtil.isNull(mEditBean.getRecheckDays())) {
                                hospitalReportSummaryFragment.setRecheckHint(false);
                            } else {
                                hospitalReportSummaryFragment.setRecheckHint(true);
                            }

                            hospitalReportPhysicalItemFragment.setFirstCatogeries(mDatas);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }


    private void initViews() {
        setTab(0);
        // The avatar falls back to the circular default drawable; name and sex fall back to an
        // empty string when StringUtil.isNull reports no value.
        ImageLoader.displayImage(person.getPicPath(), ivHead, ImageLoader.getCircle(R.drawable.default_touxiang));
        tvName.setText(StringUtil.isNull(person.getPersonName()) ? "" : person.getPersonName());
        if (StringUtil.isNull(person.getSex())) {
            tvSex.setText("");
        } else {
            tvSex.setText(person.getSex());
        }
        // The age comes from AgeUtil applied to the birth date, followed by the "岁" suffix.
        tvAge.setText(AgeUtil.getAge(person.getDateOfBirth()) + "岁");
    }

    /**
     * i == 0 selects the summary tab and any other value selects the item tab. Each call recolors
     * both tab labels and underlines, hides the other fragment, then shows the chosen one or adds
     * it to R.id.layFragment under its tag.
     */
    private void setTab(int i) {
        FragmentManager manager = getSupportFragmentManager();
        int titleBgColor = getResources().getColor(R.color.public_bule_title);
        if (i == 0) {
            tvSummary.setTextColor(titleBgColor);
            laySummaryBottom.setBackgroundColor(titleBgColor);
            tvItems.setTextColor(getResources().getColor(R.color.c_333333));
            layItemBottom.setBackgroundColor(getResources().getColor(R.color.transparent));

            // A null check is needed because the item fragment is only created the first time tab
            // 1 is chosen.
            if (hospitalReportPhysicalItemFragment != null) {
                manager.beginTransaction().hide(hospitalReportPhysicalItemFragment).commit();
                Logger.e("hide hospitalReportPhysicalItemFragment");
            }

            if (hospitalReportSummaryFragment != null) {
                Logger.e("show hospitalReportSummaryFragment");
                manager.beginTransaction().show(hospitalReportSummaryFragment).commit();
            } else {
                Logger.e("add hospitalReportSummaryFragment");
                hospitalReportSummaryFragment = new HospitalReportSummaryFragment();
                manager.beginTransaction().add(R.id.layFragment, hospitalReportSummaryFragment, "hospitalReportSummaryFragment").commit();
            }
            // A fragment added here after the response has already arrived would otherwise never
            // receive the report, so the data is pushed again whenever mEditBean is loaded.
            if (mEditBean != null) {
                hospitalReportSummaryFragment.setExceptionListView(mDatas);
                hospitalReportSummaryFragment.setSummary(mEditBean.getPhysicalSummary());
                hospitalReportSummaryFragment.setAdvice(mEditBean.getPhysicalAdvice());
                if (StringUtil.isNull(mEditBean.getRecheckDate()) && StringUtil.isNull(mEditBean.getRecheckDays())) {
                    hospitalReportSummaryFragment.setRecheckHint(false);
                } else {
                    hospitalReportSummaryFragment.setRecheckHint(true);
                }
            }

        } else {

            tvSummary.setTextColor(getResources().getColor(R.color.c_333333));
            laySummaryBottom.setBackgroundColor(getResources().getColor(R.color.transparent));
            tvItems.setTextColor(titleBgColor);
            layItemBottom.setBackgroundColor(titleBgColor);

            if (hospitalReportSummaryFragment != null) {
                manager.beginTransaction().hide(hospitalReportSummaryFragment).commit();
                Logger.e("hide hospitalReportSummaryFragment");
            }

            if (hospitalReportPhysicalItemFragment != null) {
                manager.beginTransaction().show(hospitalReportPhysicalItemFragment).commit();
                Logger.e("show hospitalReportPhysicalItemFragment");

            } else {
                Logger.e("add hospitalReportPhysicalItemFragment");
                hospitalReportPhysicalItemFragment = new HospitalReportPhysicalItemFragment();
                manager.beginTransaction().add(R.id.layFragment, hospitalReportPhysicalItemFragment, "hospitalReportPhysicalItemFragment").commit();
            }
            // The same applies to the item fragment: if it is created after the query finished,
            // this is the only place it gets mDatas.
            if (mEditBean != null) {
                hospitalReportPhysicalItemFragment.setFirstCatogeries(mDatas);
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * true shows the up arrow, false the down arrow; onClick keeps the arrow in step with the item
     * fragment's scroll-view state.
     */
    public void setArrowUp(boolean b) {
        if (b) {
            ivShowOrHideScrollView.setImageResource(R.drawable.p_up);
        } else {
            ivShowOrHideScrollView.setImageResource(R.drawable.p_down);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 6 matches the one used when ivMenu opens the item list; results for any
        // other code, or a cancelled result, are ignored.
        if (requestCode == 6 && resultCode == RESULT_OK) {
            final DictPhysicalGroup group = (DictPhysicalGroup) data.getSerializableExtra("group");
            if (group != null) {
                // The switch runs 100 ms later on mHandler rather than inside this callback.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // setTab(1) runs first so that the item fragment exists and is shown
                        // before it is scrolled to the chosen group.
                        setTab(1);
                        hospitalReportPhysicalItemFragment.setSelection(group);

                    }
                }, 100);
            }

        }
    }

    @OnClick({R.id.laySummary, R.id.layItems, R.id.ivMenu, R.id.ivShowOrHideScrollView})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.laySummary:
                setTab(0);
                break;
            case R.id.layItems:
                setTab(1);
                break;
            case R.id.ivShowOrHideScrollView:
                // If the item tab is not on screen, this button only switches to it; otherwise it
                // toggles the fragment's scroll view.
                if (hospitalReportPhysicalItemFragment == null || hospitalReportPhysicalItemFragment.isHidden()) {
                    setTab(1);
                } else if (hospitalReportPhysicalItemFragment.isScrollViewVisible()) {
                    hospitalReportPhysicalItemFragment.setScrollViewVisible(false);
                    setArrowUp(false);
                } else {
                    hospitalReportPhysicalItemFragment.setScrollViewVisible(true);
                    setArrowUp(true);
                }
                break;
            case R.id.ivMenu:
                // The current mDatas goes out as the "datas" extra; the group picked there comes
                // back through onActivityResult under request code 6.
                Intent intent = new Intent(getActivity(), HospitalReportItemListActivity.class);
                intent.putExtra("datas", mDatas);
                startActivityForResult(intent, 6);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }
    }
}
