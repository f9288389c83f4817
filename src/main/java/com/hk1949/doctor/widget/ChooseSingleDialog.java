/*
 * Shows a wheel picker dialog and, on confirm, reports the index of the wheel's current row. Rows
 * come from either a string array or a map whose keys are row indexes written as text. Each
 * constructor sets only one of values and map, and initView picks the array adapter when values is
 * non-null and the map adapter otherwise. Cancel only dismisses. Confirm dismisses, then passes
 * the index to the listener if one is set, and the caller maps the index back to its own data.
 */
package com.hk1949.doctor.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.byl.datepicker.wheelview.WheelView;
import com.byl.datepicker.wheelview.adapter.AbstractWheelTextAdapter;
import com.hk1949.doctor.R;
import com.hk1949.doctor.utils.Logger;

import java.util.HashMap;

public class ChooseSingleDialog extends Dialog {
    private Context mContext;
    private WheelView wheelview1;
    private Button btn_no, btn_yes;
    private String[] values;
    /**
     * Keys must be the decimal strings "0" to "size-1". A missing key leaves that row with null
     * text.
     */
    private HashMap<String, String> map;
    private LayoutInflater inflater;

    public ChooseSingleDialog(Context context, int theme, String[] items) {
        super(context, theme);
        values = items;
        this.mContext = context;
        initView();
    }

    /**
     * With this constructor values stays null, so initView builds the map adapter.
     */
    public ChooseSingleDialog(Context context, int theme, HashMap<String, String> m) {
        super(context, theme);
        map = m;
        this.mContext = context;
        initView();
    }

    private void initView() {

        inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.dialog_choose_single, null);
        setContentView(view, new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        WindowManager windowManager = getWindow().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = getWindow().getAttributes();  // 获取对话框当前的参数值
        // On a screen 1080 pixels wide this gives 972.
        p.width = (int) (dm.widthPixels * 0.9);    // 宽度为屏幕宽度的90%
        getWindow().setAttributes(p);

        btn_no = (Button) view.findViewById(R.id.btn_no);
        btn_yes = (Button) view.findViewById(R.id.btn_yes);

        btn_no.setOnClickListener(new MyListeners());
        btn_yes.setOnClickListener(new MyListeners());

        // 数组构造用数组适配器，否则用 map 适配器
        if (values != null) {
            initWheel(view);
        } else {
            initWheel2(view);
        }
    }

    private void initWheel(View view) {
        wheelview1 = (WheelView) view.findViewById(R.id.wheelview1);
        wheelview1.setViewAdapter(new WheelViewAdapter1(mContext));
    }

    private void initWheel2(View view) {
        wheelview1 = (WheelView) view.findViewById(R.id.wheelview1);
        wheelview1.setViewAdapter(new WheelViewAdapter2(mContext));
    }

    /**
     * 监听事件
     */
    private final class MyListeners implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_yes:
                    if (isShowing()) {
                        dismiss();
                    }
                    if (mOnDataChangedListener != null) {
                        // This passes the row position, not its text. With the map constructor,
                        // index 2 corresponds to key "2".
                        mOnDataChangedListener.onDataChanged(wheelview1.getCurrentItem());
                    }
                    break;
                case R.id.btn_no:
                    if (isShowing()) {
                        dismiss();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 数据变化监听器
     * 回调方法
     * 点击确定使用，点取消不使用
     */
    public interface OnDataChangedListener {
        public void onDataChanged(int index);
    }

    private OnDataChangedListener mOnDataChangedListener;

    /**
     * Replaces any earlier listener. If none is set, confirm only dismisses.
     */
    public void setOnDataChangedListener(OnDataChangedListener l) {
        mOnDataChangedListener = l;
    }

    /**
     * Rows come straight from values, indexed by wheel position.
     */
    private class WheelViewAdapter1 extends AbstractWheelTextAdapter {
        protected WheelViewAdapter1(Context context) {
            super(context);
            setTextSize(17);
            setTextColor(Color.parseColor("#333333"));
        }

        @Override
        public int getItemsCount() {
            return values.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return values[index];
        }

    }

    /**
     * Rows come from the map, looked up by the wheel position as a string key.
     */
    private class WheelViewAdapter2 extends AbstractWheelTextAdapter {
        protected WheelViewAdapter2(Context context) {
            super(context);
            setTextSize(17);
            setTextColor(Color.parseColor("#333333"));
        }

        @Override
        public int getItemsCount() {
            // The count is the map's size, so the keys must run from "0" without gaps to cover
            // every row.
            return map.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            Logger.e("gjj dialog", " map get index value " + map.get(String.valueOf(index)));
            // For index 3 this looks up key "3". If the map uses other keys, the row shows null.
            return map.get(String.valueOf(index));
        }
    }
}
