/*
 * Binds a list of CurrentUser people to rows of the body_item layout, showing each person's name
 * and reporting a tap on a row to an optional CallBack with that row's position and item. getView
 * inflates a row only when no recycled view is given, and caches the row's lookups in a ViewHolder
 * stored as the view's tag. Text and click listener are bound again on every call. The list is
 * kept by reference, so the caller's later edits appear once the list is refreshed.
 */
package com.hk1949.doctor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.user.CurrentUser;

import java.util.ArrayList;

public class HealthExamAdapter extends BaseAdapter {

    private ArrayList<CurrentUser> personLists;
    private CallBack callBack;

    /**
     * Receives the tapped row's position and the CurrentUser at that position; if none is set
     * through setCallBack, a tap only refreshes the list.
     */
    public interface CallBack {
        void select(int position, CurrentUser bean);
    }

    public void setCallBack(CallBack cb) {
        this.callBack = cb;
    }

    LayoutInflater mLayoutInflater;

    public HealthExamAdapter(ArrayList<CurrentUser> personLists, Activity mActivity) {
        super();
        this.personLists = personLists;
        mLayoutInflater = mActivity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return personLists.size();
    }

    @Override
    public CurrentUser getItem(int position) {
        return personLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes if items are inserted or removed
        // before it.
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

        // The listener is replaced on each bind because a recycled row would otherwise report the
        // position it was first built for; position is final so the anonymous class can capture
        // it.
        mViewHolder.layRoot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Asks the list to rebind all visible rows before the callback runs.
                notifyDataSetChanged();
                if (callBack != null) {
                    callBack.select(position, getItem(position));
                }
            }
        });

        mViewHolder.tvName
                .setText(getItem(position).getPersonName());

        return convertView;
    }

    private class ViewHolder {
        public View layRoot;
        public TextView tvName;

        public void initViews(View v) {
            layRoot = (View) v.findViewById(R.id.lay_itemroot);
            tvName = (TextView) v.findViewById(R.id.tv_name);
        }
    }
}
