/*
 * Binds a filter's choices to rows of one name each and marks the row whose name equals that of
 * the choice given at construction; a subclass only says how a choice is named. A tapped row
 * passes its position and choice to an optional callback.
 */
package com.hk1949.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.ui.adapter.BaseListAdapter;

import java.util.List;

/**
 * The rows of a filter's pop-up list: one name a row, the chosen one marked; a tapped row goes to
 * the callback.
 */
public abstract class ChoiceAdapter<T> extends BaseListAdapter<T> {
    public interface CallBack<T> {
        void select(int pos, T bean);
    }

    /**
     * Fixed for the adapter's life, so showing a different selection needs a new adapter.
     */
    private final T mSelected;
    private CallBack<T> mCallBack;

    public ChoiceAdapter(T selected, List<T> datas, Context context) {
        super(context, datas);
        mSelected = selected;
    }

    protected abstract String getName(T bean);

    public void setCallBack(CallBack<T> callBack) {
        mCallBack = callBack;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_choose_type, parent, false);
        }
        final T bean = getItem(position);
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        name.setText(getName(bean));
        // Compared by name, not by identity, so a copy of the chosen bean still marks its row, and
        // every row sharing that name is marked; a null selection marks none.
        name.setSelected(mSelected != null && getName(mSelected).equals(getName(bean)));
        // Set again on every bind, so a recycled row reports the item it now shows; with no
        // callback, a tap does nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.select(position, bean);
                }
            }
        });
        return convertView;
    }
}
