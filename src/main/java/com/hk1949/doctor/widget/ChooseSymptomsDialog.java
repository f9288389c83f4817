/*
 * Shows a dialog with a grid of symptom checkboxes, one per string in the given array, and returns
 * the checked names as one '|'-joined string on confirm. Checked state is kept in
 * AddBPDataActivity.MyAddedSymptom objects through their added flag. Each row shows its name in a
 * separate TextView beside the checkbox. The constructor stores the items and the preselected
 * string, then initView sizes the window, builds the list with preselected names checked, and
 * attaches the grid adapter. The adapter and the confirm handler share that list, so checkbox
 * changes reach the joined result. Cancel only dismisses.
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
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.followup.bloodpressure.ui.AddBPDataActivity;
import com.hk1949.doctor.utils.Logger;

import java.util.ArrayList;

/**
 * 自定义症状对话框
 *
 */
public class ChooseSymptomsDialog extends Dialog {
    private Context mContext;
    private Button btn_no, btn_yes;
    /**
     * Must be non-null, because initView loops over it during construction.
     */
    private String[] values;
    String selectedValues;
    private LayoutInflater inflater;

    /**
     * selectedItems may be null or empty, and then nothing starts checked. Otherwise it holds
     * names separated by '|'.
     */
    public ChooseSymptomsDialog(Context context, int theme, String[] items,
                                String selectedItems) {
        super(context, theme);
        values = items;
        selectedValues = selectedItems;
        this.mContext = context;
        initView();
    }

    /**
     * One entry per value in the same order, shared by the adapter and the confirm handler.
     */
    ArrayList<AddBPDataActivity.MyAddedSymptom> symptom_data = new ArrayList<AddBPDataActivity.MyAddedSymptom>();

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
        // On a screen 1080 pixels wide this gives 972.
        p.width = (int) (dm.widthPixels * 0.9);    // 宽度为屏幕宽度的90%
        getWindow().setAttributes(p);

        btn_no = (Button) view.findViewById(R.id.btn_no);
        btn_yes = (Button) view.findViewById(R.id.btn_yes);

        gridview = (GridView) view.findViewById(R.id.gridview);
        btn_no.setOnClickListener(new MyListeners());
        btn_yes.setOnClickListener(new MyListeners());

        String[] symp_array = null;
        if (selectedValues != null && selectedValues.length() > 0) {
            // The pipe is escaped because split takes a regular expression.
            symp_array = selectedValues.split("\\|");
        }
        for (int i = 0; i < values.length; i++) {
            AddBPDataActivity.MyAddedSymptom m = new AddBPDataActivity.MyAddedSymptom();
            m.added = false;
            m.name = values[i];
            // Splitting a non-empty string yields at least one part, so a single name such as
            // "fever" is matched here too.
            if (symp_array != null && symp_array.length > 0) {
                for (String str : symp_array) {
                    if (str.equals(m.name)) {
                        m.added = true;
                        break;
                    }
                }
            }

            symptom_data.add(m);
        }
        // The adapter field already exists, and attaching it here lets its first count see the
        // filled list.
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
                    // An empty values array means no callback. With items but none checked, the
                    // callback receives an empty string.
                    if (mOnDataChangedListener != null && !symptom_data.isEmpty()) {
                        StringBuffer buffer = new StringBuffer();
                        String symp = "";
                        for (int i = 0; i < symptom_data.size(); i++) {
                            AddBPDataActivity.MyAddedSymptom s = symptom_data.get(i);
                            if (s.added) {
                                buffer.append(s.name + "|");
                            }
                        }
                        // Drops the trailing '|'. For example, "A|B|" becomes "A|B".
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
     * Each call inflates a new row. The checkbox listener captures position and writes added back
     * into symptom_data.
     */
    private BaseAdapter mGridAdapter = new BaseAdapter() {

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            View root = LayoutInflater.from(getContext()).inflate(
                    R.layout.symptom_checkbox, null);
            CheckBox cb = (CheckBox) root.findViewById(R.id.checkbox);
            TextView txt = (TextView) root.findViewById(R.id.textview);

            // The checked state is set before the listener is attached, so restoring it does not
            // write back.
            cb.setChecked(symptom_data.get(position).added);
            // The name goes on the separate TextView, and the checkbox's own text is left unset.
            txt.setText(symptom_data.get(position).name);
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    symptom_data.get(position).added = isChecked;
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
            return symptom_data.size();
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
        void onDataChanged(String symptoms);
    }

    private OnDataChangedListener mOnDataChangedListener;

    public void setOnDataChangedListener(OnDataChangedListener l) {
        mOnDataChangedListener = l;
    }
}
