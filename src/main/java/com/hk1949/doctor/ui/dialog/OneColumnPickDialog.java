/*
 * A dialog that shows one scrolling wheel of items with sure and cancel buttons and returns the
 * index the user chose. Items come from the list passed to the constructor or to setData, and each
 * time they are wrapped in a new adapter built from an array made from that list. Each row's label
 * comes from the Displayer if one is set, and otherwise from the adapter's default text for the
 * item. Tapping sure closes the dialog and passes the wheel's current index to OnPickListener, and
 * the caller maps that index back into its own list.
 */
package com.hk1949.doctor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.byl.datepicker.wheelview.WheelView;
import com.byl.datepicker.wheelview.adapter.ArrayWheelAdapter;
import com.hk1949.doctor.R;

import java.util.List;

public class OneColumnPickDialog<T> extends Dialog {

    private Context mContext;

    private WheelView mWvDatas;
    private Button mBtnSure;
    private Button mBtnCancel;

    /**
     * This stays null when the one-argument constructor is used, and then the wheel has no adapter
     * until setData is called.
     */
    private List<T> mDatas;

    private OnPickListener mOnPickListener;
    private ObjectArrayWheelAdapter mAdapter;
    private Displayer mDisplayer;

    public OneColumnPickDialog(Context context) {
        this(context, null);
    }

    public OneColumnPickDialog(Context context, List<T> datas) {
        this(context, R.style.dialog_warn, datas);
    }

    public OneColumnPickDialog(Context context, int theme, List<T> datas) {
        super(context, theme);
        mContext = context;
        mDatas = datas;
        setContentView(R.layout.dialog_one_column_pick);
        init();
    }

    /**
     * initValue and initEvent depend on the views that initView looks up, so they must run after
     * it.
     */
    private void init() {
        initView();
        initValue();
        initEvent();
        resizeWindow();
    }

    private void resizeWindow() {
        WindowManager manager = getWindow().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = (int) (dm.widthPixels * 0.8);
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(p);
    }

    private void initView() {
        mWvDatas = (WheelView) findViewById(R.id.wv_data);
        mBtnSure = (Button) findViewById(R.id.btn_sure);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);

        mWvDatas.setDrawShadows(false);
    }

    private void initValue() {
        if (mDatas != null) {
            // toArray takes a snapshot of the list, so later changes to the list do not reach the
            // wheel until setData is called again.
            mAdapter = new ObjectArrayWheelAdapter(mContext, mDatas.toArray());
            mWvDatas.setViewAdapter(mAdapter);
        }
    }

    private void initEvent() {
        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                if (mOnPickListener != null) {
                    // The index refers to the array given to the adapter, which is the order of
                    // the list as it was at the last constructor or setData call.
                    mOnPickListener.onPick(mWvDatas.getCurrentItem());
                }
            }
        });

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    /**
     * A null argument is ignored and the current items stay. A non-null list replaces the adapter,
     * and then the window is sized again.
     */
    public void setData(List<T> datas) {
        if (datas != null) {
            mDatas = datas;
            mAdapter = new ObjectArrayWheelAdapter(mContext, mDatas.toArray());
            mWvDatas.setViewAdapter(mAdapter);
            resizeWindow();
        }
    }

    public void setOnPickListener(OnPickListener onPickListener) {
        this.mOnPickListener = onPickListener;
    }

    public void setDisplayer(Displayer displayer) {
        this.mDisplayer = displayer;
    }

    /**
     * ArrayWheelAdapter's text lookup is overridden so the caller can choose each label by its
     * index.
     */
    private class ObjectArrayWheelAdapter extends ArrayWheelAdapter {
        public ObjectArrayWheelAdapter(Context context, Object[] items) {
            super(context, items);
        }

        @Override
        public CharSequence getItemText(int index) {
            // mDisplayer is read on every call rather than stored when the adapter is built. So a
            // Displayer set after setData still takes effect the next time labels are requested.
            return mDisplayer != null ? mDisplayer.display(index) : super.getItemText(index);
        }
    }

    public interface OnPickListener {
        /**
         * The position is the wheel's current index when sure is tapped. The cancel button never
         * calls this.
         */
        void onPick(int position);
    }

    public interface Displayer {
        /**
         * The Displayer receives only the index, so it must look up the same list that was handed
         * to the dialog.
         */
        CharSequence display(int index);
    }
}
