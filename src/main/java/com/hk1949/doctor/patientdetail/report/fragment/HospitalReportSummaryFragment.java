/*
 * Fills the summary tab of a hospital report with three parts: abnormal test items grouped by
 * group name, summary and advice text, and a recheck hint. Views are bound in onCreateView and
 * released in onDestroyView. onActivityCreated pulls the record and the raw item list from the
 * hosting HospitalReportActivity and fills each section, hiding any that is empty. Each group row
 * gets its own inner adapter. That adapter shows each item's result as either qualitative or
 * quantitative, and when the item has a code it adds a link that opens WebViewer.
 */
package com.hk1949.doctor.patientdetail.report.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hk1949.doctor.R;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.WebViewer;
import com.hk1949.doctor.base.BaseFragment;
import com.hk1949.doctor.bean.DictPhysicalGroup;
import com.hk1949.doctor.bean.DictPhysicalItem;
import com.hk1949.doctor.model.HealthRecordBean;
import com.hk1949.doctor.network.http.url.RawResourcesUrl;
import com.hk1949.doctor.patientdetail.report.activity.HospitalReportActivity;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.doctor.widget.MyListView;

import java.util.ArrayList;

public class HospitalReportSummaryFragment extends BaseFragment {

    @BindView(R.id.parentListView)
    MyListView parentListView;
    @BindView(R.id.layExceptions)
    LinearLayout layExceptions;
    @BindView(R.id.tvSummary)
    TextView tvSummary;
    @BindView(R.id.laySummary)
    LinearLayout laySummary;
    @BindView(R.id.tvAdvice)
    TextView tvAdvice;
    @BindView(R.id.layAdvice)
    LinearLayout layAdvice;
    @BindView(R.id.tvRecheckHint)
    TextView tvRecheckHint;

    /**
     * Set in onActivityCreated by casting the host, so this fragment must be hosted by
     * HospitalReportActivity.
     */
    HospitalReportActivity mActivity;

    /**
     * Kept so onDestroyView can release the bound views; it is nulled after use so unbind runs
     * once.
     */
    private Unbinder mUnbinder;

    /**
     * Holds only groups of exception items; setExceptionListView rebuilds it.
     */
    ArrayList<DictPhysicalGroup> mDatas = new ArrayList<DictPhysicalGroup>();

    private BaseAdapter parentListViewAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public DictPhysicalGroup getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are not used; every row reports 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder = null;
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout
                        .item_hospital_report_summary, null, false);
                mViewHolder = new ViewHolder();
                mViewHolder.textView = (TextView) convertView.findViewById(R.id.textView);
                mViewHolder.subListView = (ListView) convertView.findViewById(R.id.subListView);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            // A new inner adapter is built on every bind, even for a recycled row, so the nested
            // list always shows the current group's items.
            SubListViewAdapter adapter = new SubListViewAdapter(getItem(position));
            mViewHolder.subListView.setAdapter(adapter);
            DictPhysicalGroup group = getItem(position);
            mViewHolder.textView.setText(group.getItemGroupName());
            return convertView;
        }

        class ViewHolder {
            public TextView textView;
            public ListView subListView;
        }

        class SubListViewAdapter extends BaseAdapter {
            DictPhysicalGroup mGroup;

            public SubListViewAdapter(DictPhysicalGroup group) {
                this.mGroup = group;
            }

            @Override
            public int getCount() {
                // Groups built by setExceptionListView always get a list, so for them this is at
                // least one item.
                return mGroup.getLocalItems().size();
            }

            @Override
            public DictPhysicalItem getItem(int position) {
                return (DictPhysicalItem) mGroup.getLocalItems().get(position);
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder mViewHolder = null;
                if (convertView == null) {
                    convertView = getActivity().getLayoutInflater().inflate(R.layout
                            .item_hospital_report_summary_sublistview, null, false);
                    mViewHolder = new ViewHolder();
                    // The holder is tagged before its fields are filled; the fields are set on the
                    // same object, so the tag sees them.
                    convertView.setTag(mViewHolder);

                    mViewHolder.tvItemName = (TextView) convertView.findViewById(R.id.tvItemName);
                    mViewHolder.tvItemUnit = (TextView) convertView.findViewById(R.id.tvItemUnit);
                    mViewHolder.ivMark = (ImageView) convertView.findViewById(R.id.ivMark);
                    mViewHolder.tvValue = (TextView) convertView.findViewById(R.id.tvValue);
                    mViewHolder.tvEnter = (TextView) convertView.findViewById(R.id.tvEnter);
                    mViewHolder.tvRange = (TextView) convertView.findViewById(R.id.tvRange);
                    mViewHolder.tvQualititiveResult = (TextView) convertView.findViewById(R.id
                            .tvQualititiveResult);
                } else {
                    mViewHolder = (ViewHolder) convertView.getTag();
                }


                DictPhysicalItem item = getItem(position);
                mViewHolder.tvItemName.setText(item.getItemName());
                // Units are wrapped in brackets when present, for example "mmol/L" becomes
                // "(mmol/L)". When StringUtil.isNull reports them missing, the text is cleared so
                // a recycled row keeps no old unit.
                if (StringUtil.isNull(item.getUnits())) {
                    mViewHolder.tvItemUnit.setText("");
                } else {
                    mViewHolder.tvItemUnit.setText("(" + item.getUnits() + ")");
                }
                // When getResultType is false, only the qualitative text with the diagnosis prefix
                // shows; range, mark and value are hidden.
                if (!item.getResultType()) {//为定性数据



                    mViewHolder.tvRange.setVisibility(View.GONE);
                    mViewHolder.tvQualititiveResult.setVisibility(View.VISIBLE);
                    mViewHolder.ivMark.setVisibility(View.GONE);
                    mViewHolder.tvValue.setVisibility(View.GONE);

                    mViewHolder.tvQualititiveResult.setText("诊断:" + item.getQualitativeResult());

                } else {
                    // In the quantitative case each of the four views is set explicitly, because
                    // the row may have been used for a qualitative item before.
                    mViewHolder.tvRange.setVisibility(View.VISIBLE);
                    mViewHolder.tvQualititiveResult.setVisibility(View.GONE);
                    mViewHolder.ivMark.setVisibility(View.VISIBLE);
                    mViewHolder.tvValue.setVisibility(View.VISIBLE);

                    mViewHolder.tvValue.setText(String.valueOf(item.getQuantityResult()));
                    mViewHolder.tvRange.setVisibility(View.VISIBLE);
                    mViewHolder.tvRange.setText("正常范围:" + item.getReferenceScope());
                    // A result prompt of "1" shows the report_high image and "2" shows report_low.
                    // Any other value makes the mark INVISIBLE, which keeps its space so values
                    // stay aligned.
                    if ("1".equals(item.getResultPrompt())) {
                        mViewHolder.ivMark.setImageResource(R.drawable.report_high);
                        mViewHolder.ivMark.setVisibility(View.VISIBLE);
                    } else if ("2".equals(item.getResultPrompt())) {
                        mViewHolder.ivMark.setImageResource(R.drawable.report_low);
                        mViewHolder.ivMark.setVisibility(View.VISIBLE);
                    } else {
                        mViewHolder.ivMark.setVisibility(View.INVISIBLE);
                    }
                }
                // The link shows only for items with a code. Otherwise it is made INVISIBLE, still
                // holding its space.
                if (StringUtil.isNull(item.getItemCode())) {
                    mViewHolder.tvEnter.setVisibility(View.INVISIBLE);
                } else {
                    mViewHolder.tvEnter.setVisibility(View.VISIBLE);
                    // A fresh listener is set on each bind, so it captures this row's item and not
                    // one from an earlier use of the view.
                    mViewHolder.tvEnter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), WebViewer.class);
                            intent.putExtra("id", item.getItemCode());
                            intent.putExtra("title", item.getItemName());
                            // The detail page URL is built from the item code, and "notShare" set
                            // to "1" is passed along to WebViewer.
                            intent.putExtra("URL", RawResourcesUrl.queryDetailExams(item
                                    .getItemCode()));
                            intent.putExtra("notShare", "1");
                            startActivity(intent);
                        }
                    });
                }

                return convertView;
            }

            class ViewHolder {
                public TextView tvItemName;
                public TextView tvItemUnit;
                public ImageView ivMark;
                public TextView tvValue;
                public TextView tvEnter;
                public TextView tvRange;
                public TextView tvQualititiveResult;//定性时使用
            }
        }
    };

    @Override
    public void initViews() {
        parentListView.setAdapter(parentListViewAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The local mDatas hides the field. It is the host's raw item list, and
        // setExceptionListView turns it into the grouped field.
        mActivity = (HospitalReportActivity) getActivity();
        HealthRecordBean mEditBean = mActivity.getmEditBean();
        ArrayList<DictPhysicalItem> mDatas = mActivity.getmDatas();
        Logger.e("mEditBean " + (mEditBean == null) + " mDatass " + (mDatas == null));
        // With no record from the host, no section is filled and each keeps its layout defaults.
        if (mEditBean != null) {
            setExceptionListView(mDatas);
            setSummary(mEditBean.getPhysicalSummary());
            setAdvice(mEditBean.getPhysicalAdvice());
            // The hint shows when either a recheck date or a number of recheck days is present,
            // and hides only when both are missing.
            if (StringUtil.isNull(mEditBean.getRecheckDate()) && StringUtil.isNull(mEditBean
                    .getRecheckDays())) {
                setRecheckHint(false);
            } else {
                setRecheckHint(true);
            }
        }


    }

    public void setRecheckHint(boolean show) {
        tvRecheckHint.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setAdvice(String advice) {
        // The whole advice block is hidden rather than left showing an empty label.
        if (StringUtil.isNull(advice)) {
            layAdvice.setVisibility(View.GONE);
        } else {
            layAdvice.setVisibility(View.VISIBLE);
            tvAdvice.setText(advice);
        }
    }

    public void setSummary(String summary) {
        // Same rule as advice: the block hides when the text is missing.
        if (StringUtil.isNull(summary)) {
            laySummary.setVisibility(View.GONE);
        } else {
            laySummary.setVisibility(View.VISIBLE);
            tvSummary.setText(summary);
        }
    }

    public void setExceptionListView(ArrayList<DictPhysicalItem> datas) {
        /**
         * 逐个检查化验项目并放到它的分组中
         */
        mDatas.clear();
        for (DictPhysicalItem item : datas) {
            // Only items with exception sign "0" are kept. For example, X ("0", group "Blood"), Y
            // ("1", "Blood") and Z ("0", "Liver") give Blood[X] and Liver[Z]; Y is skipped.
            if (!"0".equals(item.getExceptionSign())) {
                continue;
            }
            Logger.e("找到异常项 " + item.getItemName() + " 二级名称 " + item.getItemGroupName());
            boolean hasSameGroup = false;
            for (DictPhysicalGroup group : mDatas) {
                // Groups are matched by exact name equality, so names that differ only in case or
                // spacing form separate groups.
                if (group.getItemGroupName().equals(item.getItemGroupName())) {
                    hasSameGroup = true;
                    if (group.getLocalItems() == null) {
                        group.setLocalItems(new ArrayList<DictPhysicalItem>());
                    }
                    group.getLocalItems().add(item);
                    break;
                }
            }

            if (!hasSameGroup) {
                DictPhysicalGroup group = new DictPhysicalGroup();
                group.setItemGroupCode(item.getItemGroupCode());
                group.setItemGroupName(item.getItemGroupName());
                group.setLocalItems(new ArrayList<DictPhysicalItem>());
                group.getLocalItems().add(item);

                mDatas.add(group);
            }

        }
        // With no exception items the block is hidden and the adapter is not notified. Otherwise
        // it is shown and the list is redrawn from the rebuilt groups.
        if (mDatas.isEmpty()) {
            layExceptions.setVisibility(View.GONE);
        } else {
            layExceptions.setVisibility(View.VISIBLE);
            parentListViewAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void initRQs() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // Not attached here; the fragment manager adds the returned view to the container.
        View rootView = inflater.inflate(R.layout.fragment_hospital_report_summary, container,
                false);
        // Fills the @BindView fields from rootView, so they are usable only after this call and
        // until onDestroyView.
        mUnbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check plus clearing below prevents a second unbind, which would throw.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
