/*
 * Binds each address to one row and reports clicks on the default checkbox, edit and delete back
 * by position. The adapter changes no data itself. The listener must update the list and call
 * notifyDataSetChanged for a change to show.
 */
package com.hk1949.doctor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.model.Address;

import java.util.List;

/**
 * The doctor's addresses: consignee, phone, full address, and the default, edit and delete
 * actions, which go to the listener with the row's position.
 */
public class MyAddressAdapter extends BaseListAdapter<Address> {
    /**
     * Each callback gets the row position, which is the index in the list given to the
     * constructor.
     */
    public interface OnAddressListener {
        void onSetDefault(int position);

        void onEditAddress(int position);

        void onDeleteAddress(int position);
    }

    private OnAddressListener mListener;

    public MyAddressAdapter(Context context, List<Address> datas) {
        super(context, datas);
    }

    public void setOnAddressListener(OnAddressListener listener) {
        mListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only re-bound; a new one is inflated only when there is
        // none to reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_my_address, parent, false);
        }
        Address address = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(address.getConsignee());
        ((TextView) convertView.findViewById(R.id.tv_phone)).setText(address.getMobilePhone());
        ((TextView) convertView.findViewById(R.id.tv_address)).setText(address.getProvince() + address.getCity()
                + address.getCounty() + address.getStreetAddress());
        CheckBox isDefault = (CheckBox) convertView.findViewById(R.id.cb_default);
        // The checkbox is reset from defaultSign on each bind. A tap that flips it visually is
        // undone at the next refresh unless the listener changed the data.
        isDefault.setChecked(address.isDefaultSign());
        // Listeners are set again on every bind, so a recycled row reports its current position,
        // not the one it had before.
        isDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (mListener != null) {
                    mListener.onSetDefault(position);
                }
            }
        });
        convertView.findViewById(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onEditAddress(position);
                }
            }
        });
        convertView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDeleteAddress(position);
                }
            }
        });
        return convertView;
    }
}
