/*
 * Renders a single-choice list of service items. Each row shows a name, a description, a fee label
 * and an integer stepper for how many times the service is taken. getView reuses the tagged
 * ViewHolder, then initValue copies the item's state into the views and initEvent rebinds the
 * click and stepper listeners for that position. Selection and count are stored on the
 * DoctorServicePrivates items themselves, so the data list is the shared state. A row click
 * rewrites every item's selected flag and redraws the list, and the stepper writes its value back
 * into its item. The optional SelectItem callback hears about each selection and each count
 * change.
 */
package com.hk1949.doctor.mysign.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.bean.DoctorServicePrivates;
import com.hk1949.doctor.ui.adapter.BaseListAdapter;
import com.hk1949.doctor.utils.NumberUtil;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.widget.IntegerAddSubTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 私人医生服务项目适配器
 */
public class DoctorServiceItemAdapter extends BaseListAdapter<DoctorServicePrivates> {

    private Handler mHandler = new Handler();
    private List<Boolean> mExpandFlag = new ArrayList<>();
    private List<Boolean> mLineCountsComputedFlag = new ArrayList<>();
    private List<Integer> mLineCounts = new ArrayList<>();
    private List<ViewTreeObserver.OnPreDrawListener> mOnPreDrawListeners = new ArrayList<>();
    private List<Integer> labelPosition;
    public DoctorServiceItemAdapter(Context context, List datas) {
        super(context, datas);
    }

    private SelectItem selectItem;

    /**
     * selectIcon is called after the data's selection flags are already updated. serviceNum
     * receives only the new count, not the row, so a listener that cares which row changed must
     * read it from the data.
     */
    public interface SelectItem {
        void selectIcon(int position);
        void serviceNum(int Num);
    }

    public void setSelectItem(SelectItem selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // The view is inflated without attaching it to the parent, because the list attaches row
        // views itself. The holder is stored as the tag so later bindings can skip the
        // findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_doctor_service_item, parent, false);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        initValue(mViewHolder, position);
        // Listeners are rebound on every call because a recycled view may last have shown another
        // position, and each anonymous listener captures the position it was bound with.
        initEvent(mViewHolder, position);
        return convertView;
    }

    private void createAllFlags() {
        mExpandFlag.clear();
        for (int i = 0; i < mDatas.size(); i++) {
            mExpandFlag.add(false);
        }
        mLineCountsComputedFlag.clear();
        for (int i = 0; i < mDatas.size(); i++) {
            mLineCountsComputedFlag.add(false);
        }
        mLineCounts.clear();
        for (int i = 0; i < mDatas.size(); i++) {
            mLineCounts.add(-1);
        }
        mOnPreDrawListeners.clear();
        for (int i = 0; i < mDatas.size(); i++) {
            mOnPreDrawListeners.add(null);
        }
    }

    private void initValue(final ViewHolder mViewHolder, int position) {
        DoctorServicePrivates service = mDatas.get(position);
        // Both the image and the selected state are set on every bind, so a recycled view never
        // keeps the previous row's icon.
        if(service.isSelected()){
            mViewHolder.cbSelectIcon.setImageResource(R.drawable.icon_selected);
        }else {
            mViewHolder.cbSelectIcon.setImageResource(R.drawable.icon_unselected);
        }
        mViewHolder.cbSelectIcon.setSelected(service.isSelected());
        // The stepper range is 1 to Integer.MAX_VALUE, so the user cannot step the count below
        // one.
        mViewHolder.addSubServiceLength.setMax(Integer.MAX_VALUE);
        mViewHolder.addSubServiceLength.setMin(1);
        // An item whose count is 0 is changed to 1 in the data itself before display, so it
        // matches the stepper's minimum and later readers see 1 as well.
        if (service.getServiceNum() == 0) {//默认的服务次数
            service.setServiceNum(1);
        }
        mViewHolder.addSubServiceLength.setValue(service.getServiceNum());
        mViewHolder.tvServiceName.setText(service.getServiceName());
        // Ellipsizing and max lines are reset so a recycled view shows the full description text.
        mViewHolder.tvServiceDescribe.setEllipsize(null);
        mViewHolder.tvServiceDescribe.setMaxLines(Integer.MAX_VALUE);
        if (StringUtil.isNull(service.getServiceDescribe())) {
            mViewHolder.tvServiceDescribe.setText("服务描述:无");
        } else {
            mViewHolder.tvServiceDescribe.setText("服务描述:" + service.getServiceDescribe());
        }
        // The fee label has three cases. A fee of 0 shows 免费. A length of 0 shows the fee per
        // unit: fee 50 with unit 次 gives NumberUtil.formatValue(50) followed by 元/次. Any other
        // length is placed before the unit: length 3 with unit 月 gives the formatted fee followed
        // by 元/3月.
        if (service.getServiceFee() == 0) {
            mViewHolder.tvServiceFee.setText("免费");
        } else if(service.getServiceLength()==0){
            mViewHolder.tvServiceFee.setText(NumberUtil.formatValue(service.getServiceFee()) + "元/" +
                    service.getServiceUnits());
        }else {
            mViewHolder.tvServiceFee.setText(NumberUtil.formatValue(service.getServiceFee()) + "元/" +
                    service.getServiceLength() + service.getServiceUnits());
        }
    }

    private void initEvent(ViewHolder mViewHolder, final int position) {
        mViewHolder.layoutServiceItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every item is cleared before the clicked one is set, so at most one item is
                // selected. notifyDataSetChanged then rebinds all visible rows so their icons
                // follow the data.
                for(DoctorServicePrivates serv:mDatas){
                    serv.setSelected(false);
                }
                mDatas.get(position).setSelected(true);
                notifyDataSetChanged();
                if(selectItem!=null){
                    selectItem.selectIcon(position);
                }
            }
        });

        mViewHolder.addSubServiceLength.setOnValueChangedListener(new IntegerAddSubTextView.OnValueChangedListener() {
            @Override
            public void onValueChanged(final int value) {
                // The value is stored in the item so a later rebind of this row shows the same
                // count.
                mDatas.get(position).setServiceNum(value);
                if(selectItem!=null){
                    selectItem.serviceNum(value);
                }
            }
        });
    }

    private class ViewHolder {
        private ImageView cbSelectIcon;
        private TextView tvServiceName;
        private TextView tvServiceFee;
        private TextView tvIsSpread;
        private TextView tvServiceDescribe;
        private IntegerAddSubTextView addSubServiceLength;
        private RelativeLayout layoutServiceItem;

        public ViewHolder(View view) {
            cbSelectIcon = (ImageView) view.findViewById(R.id.cb_select_icon);
            tvServiceName = (TextView) view.findViewById(R.id.tv_service_name);
            tvServiceFee = (TextView) view.findViewById(R.id.tv_service_fee);
            tvIsSpread = (TextView) view.findViewById(R.id.tv_is_spread);
            tvServiceDescribe = (TextView) view.findViewById(R.id.tv_service_describe);
            addSubServiceLength = (IntegerAddSubTextView) view.findViewById(R.id.service_length);
            layoutServiceItem = (RelativeLayout) view.findViewById(R.id.layout_service_item);
        }
    }

}
