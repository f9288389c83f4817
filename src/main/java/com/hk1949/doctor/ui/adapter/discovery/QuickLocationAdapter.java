/*
 * Shows a horizontal-style strip of content categories in a RecyclerView, each with a name and an
 * icon, and keeps exactly one of them marked selected. The icons come from a resource array
 * indexed by the same position as the type list. A tap clears the selected state on every holder
 * ever created, marks the tapped one and remembers its position. Binding uses that position so
 * recycled holders show the right state.
 */
package com.hk1949.doctor.ui.adapter.discovery;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.model.DiscoveryContentType;

import java.util.ArrayList;
import java.util.List;

public class QuickLocationAdapter extends RecyclerView.Adapter<QuickLocationAdapter.MyViewHolder> {

    /**
     * Icon resources aligned with mTypes by index; position 3 uses the fourth entry of
     * array_content_type_icon.
     */
    private TypedArray mIcons;
    private List<DiscoveryContentType> mTypes;
    private Context mContext;
    /**
     * Every holder this adapter created, kept so a tap can clear the selection on all of them,
     * including off-screen ones.
     */
    private List<MyViewHolder> mHolders;
    private OnItemClickListener mOnItemClickListener;
    /**
     * -1 means the user has not tapped yet, which makes position 0 appear selected.
     */
    private int mSelectedPosition = -1;

    public QuickLocationAdapter(Context context, List<DiscoveryContentType> types) {
        mContext = context;
        mHolders = new ArrayList<>();
        this.mTypes = types;
        mIcons = mContext.getResources().obtainTypedArray(R.array.array_content_type_icon);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.rv_quick_location, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // Holders are only added, never removed, so the list grows with each holder the
        // RecyclerView creates.
        mHolders.add(holder);
        return holder;
    }

    @Override
    public int getItemCount() {
        return mTypes.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.name.setText(mTypes.get(position).getName());
        // getResourceId returns the default 0 when the array has no entry at this position,
        // leaving no image.
        holder.icon.setImageResource(mIcons.getResourceId(position, 0));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first keeps the selection single, since the previously selected holder
                // may be any view in mHolders.
                clearSelectedStatus();
                holder.setSelected(true);
                // Stored so later binds, including recycled holders, pick up the new selection.
                mSelectedPosition = position;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });

        // Until the user picks an item, the first one is shown as selected
        if (mSelectedPosition == -1) {
            holder.setSelected(position == 0);
        } else {
            holder.setSelected(position == mSelectedPosition);
        }
    }

    public void setOnItemClickListener(OnItemClickListener OnItemClickListener) {
        this.mOnItemClickListener = OnItemClickListener;
    }

    private void clearSelectedStatus() {
        // Only the view state changes here. mSelectedPosition is left to the caller to update.
        for (int i = 0; i < mHolders.size(); i++) {
            mHolders.get(i).setSelected(false);
        }
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView icon;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.name = (TextView) itemView.findViewById(R.id.tv_name);
            this.icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        }

        public void setSelected(boolean selected) {
            // Uses the View selected state, so the layout's state-list drawables show the
            // highlight.
            this.itemView.setSelected(selected);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
