/*
 * Shows a dialog with a grid of checkboxes, one per string in the given array, and hands back the
 * checked names as one '|'-joined string when the confirm button is pressed. The constructor
 * stores the items and the preselected string, then initView inflates the layout and sets the
 * window to 90% of the screen width. initView also builds one MultiItem per item, with its checked
 * state read from the preselected string. The grid adapter reads and writes those same MultiItem
 * objects, so ticking a box changes the list that the confirm handler later joins. Cancel only
 * dismisses the dialog. Confirm dismisses it, then calls the listener if one was set and the list
 * is not empty.
 */
package com.hk1949.doctor.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.utils.Logger;

import java.util.ArrayList;

/**
 * 多选对话框
 *
 */
public class ChooseMultiDialog extends Dialog {
    private Context mContext;
    private Button btn_no, btn_yes;
    /**
     * Item labels in grid order. These must be non-null, because initView reads their length while
     * the constructor is still running.
     */
    private String[] values;
    /**
     * 已经选中了的
     */
    String selectedValues;
    private LayoutInflater inflater;

    /**
     * selectedItems may be null or empty, and then nothing starts checked. Otherwise it holds
     * names separated by '|', for example "A|C".
     */
    public ChooseMultiDialog(Context context, int theme, String[] items,
                             String selectedItems) {
        super(context, theme);
        values = items;
        selectedValues = selectedItems;
        this.mContext = context;
        initView();
    }

    /**
     * Holds one entry per value in the same order, so grid position i matches values[i]. The
     * adapter and the confirm handler both use this list.
     */
    ArrayList<MultiItem> multiItems = new ArrayList<MultiItem>();

    GridView gridview;

    private void initView() {
        inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.dialog_choose_symptoms, null);
        setContentView(view, new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        WindowManager windowManager = getWindow().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = getWindow().getAttributes();  // 获取对话框当前的参数值
        // On a screen 1080 pixels wide this gives 972. The int cast drops any fraction.
        p.width = (int) (dm.widthPixels * 0.9);    // 宽度为屏幕宽度的90%
        getWindow().setAttributes(p);

        btn_no = (Button) view.findViewById(R.id.btn_no);
        btn_yes = (Button) view.findViewById(R.id.btn_yes);

        gridview = (GridView) view.findViewById(R.id.gridview);
        btn_no.setOnClickListener(new MyListeners());
        btn_yes.setOnClickListener(new MyListeners());

        String[] selected = null;
        if (selectedValues != null && selectedValues.length() > 0) {
            // String.split takes a regular expression, so the pipe must be escaped. An unescaped
            // '|' would match the empty string and split the text between every character.
            selected = selectedValues.split("\\|");
        }
        // Example: values {"A","B","C"} with selectedItems "A|C" checks A and C. With "B" alone,
        // the split has one part and the else branch checks only B.
        for (int i = 0; i < values.length; i++) {
            MultiItem m = new MultiItem();
            m.selected = false;
            m.name = values[i];
            // With several parts, an item is checked when its name equals any part. A string with
            // no '|' splits to one part and falls to the else branch. That branch compares the
            // whole string.
            if (selected != null && selected.length > 1) {
                for (String str : selected) {
                    if (str.equals(m.name)) {
                        m.selected = true;
                        break;
                    }
                }
            } else if (selectedValues != null && selectedValues.length() > 0
                    && selectedValues.equals(m.name)) {
                m.selected = true;
            }

            multiItems.add(m);
        }
        // The adapter is a field, so it already exists here. Setting it after the loop means its
        // first count sees the full list.
        gridview.setAdapter(mGridAdapter);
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
                    // If values was empty, the listener is not called. If nothing is checked, it
                    // receives an empty string.
                    if (mOnDataChangedListener != null && !multiItems.isEmpty()) {
                        StringBuffer buffer = new StringBuffer();
                        String symp = "";
                        for (int i = 0; i < multiItems.size(); i++) {
                            MultiItem s = multiItems.get(i);
                            if (s.selected) {
                                buffer.append(s.name + "|");
                            }
                        }
                        // Removes the trailing '|'. For example, "A|C|" becomes "A|C".
                        if (buffer.length() > 0) {
                            symp = buffer.subSequence(0, buffer.length() - 1)
                                    .toString();
                        }
                        Logger.e("症状 " + symp);
                        mOnDataChangedListener.onDataChanged(symp);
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
     * Grid row state. selected is changed directly by the row's checkbox listener.
     */
    public static class MultiItem {
        public boolean selected = false;
        public String name;
    }

    /**
     * Each call inflates a fresh row and ignores convertView. Rows write their checked state back
     * into multiItems through the position they captured. getItem and getItemId return
     * placeholders.
     */
    private BaseAdapter mGridAdapter = new BaseAdapter() {

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            View root = LayoutInflater.from(getContext()).inflate(
                    R.layout.symptom_checkbox, null);
            CheckBox cb = (CheckBox) root.findViewById(R.id.checkbox);

            // The checked state is set before the listener is attached, so restoring the state
            // does not trigger a write-back.
            cb.setChecked(multiItems.get(position).selected);
            cb.setText(multiItems.get(position).name);
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    multiItems.get(position).selected = isChecked;
                }
            });
            return root;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public int getCount() {
            return multiItems.size();
        }
    };

    /**
     * 数据变化监听器
     * 回调方法
     * 点击确定使用，点取消不使用
     */
    public interface OnDataChangedListener {
        /**
         * symptoms holds the checked names joined by '|', in grid order, and may be empty.
         */
        public void onDataChanged(String symptoms);
    }

    private OnDataChangedListener mOnDataChangedListener;

    public void setOnDataChangedListener(OnDataChangedListener l) {
        mOnDataChangedListener = l;
    }
}
