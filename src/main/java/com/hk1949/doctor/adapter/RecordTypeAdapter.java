/*
 * Shows a list of RecordTypeBean entries in body_item rows, one typeName per row, and passes a
 * tapped row's position and entry to an optional CallBack. A row is inflated only when the list
 * view has none to recycle. Its two views are looked up once and kept in a ViewHolder tag, while
 * text and click listener are bound again on each getView call.
 */
package com.hk1949.doctor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.bean.RecordTypeBean;

import java.util.ArrayList;

public class RecordTypeAdapter extends BaseAdapter {

    /**
     * This empty default is replaced by the constructor argument, which is kept by reference
     * rather than copied.
     */
    private ArrayList<RecordTypeBean> typeLists = new ArrayList<RecordTypeBean>();
    private CallBack callBack;

    LayoutInflater mLayoutInflater;

    public RecordTypeAdapter(ArrayList<RecordTypeBean> typeLists, Activity mActivity) {
        super();
        this.typeLists = typeLists;
        mLayoutInflater = mActivity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return typeLists.size();
    }

    @Override
    public RecordTypeBean getItem(int position) {
        return typeLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder mViewHolder;

        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.body_item, null);
            mViewHolder = new ViewHolder();
            mViewHolder.initViews(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Set anew for every bind so a recycled row reports its current position, not the one it
        // was created with.
        mViewHolder.layRoot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Refreshes all visible rows, then reports the tap; without a callback set, only
                // the refresh happens.
                notifyDataSetChanged();
                if (callBack != null) {
                    callBack.select(position, getItem(position));
                }
            }
        });

        mViewHolder.tvName
                .setText(getItem(position).typeName);

        return convertView;
    }

    public interface CallBack {
        void select(int position, RecordTypeBean bean);
    }

    public void setCallBack(CallBack cb) {
        this.callBack = cb;
    }

    /**
     * Caches the row root that takes clicks and the name label, found once per inflated row.
     */
    private class ViewHolder {
        public View layRoot;
        public TextView tvName;

        public void initViews(View v) {
            layRoot = (View) v.findViewById(R.id.lay_itemroot);
            tvName = (TextView) v.findViewById(R.id.tv_name);
        }
    }
}
