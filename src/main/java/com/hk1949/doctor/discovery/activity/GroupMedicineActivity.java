/*
 * Loads every drug class once when the screen opens and shows them as a two-level list. Each
 * level-1 class is followed by the classes whose parentCode equals its classCode, indented by four
 * spaces. The lists classes and names are built in the same order, so a row position indexes both.
 * A tap returns that class's code and name and finishes.
 */
package com.hk1949.doctor.discovery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.discovery.bean.MedicalBean;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.DrugUrl;
import com.hk1949.request.JsonRequestProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a drug category: the server's categories, the second level indented under the first; the
 * picked one goes back as "classCode" and "className".
 */
public class GroupMedicineActivity extends BaseActivity {
    private final List<MedicalBean> classes = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private JsonRequestProxy rqClasses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_medicine);
        setTitle("药品分类");
        setLeftImageButtonListener(finishActivity);
        ListView lvClasses = (ListView) findViewById(R.id.lv_classes);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        lvClasses.setAdapter(adapter);
        lvClasses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An indented row returns its own second-level class, not its parent.
                MedicalBean picked = classes.get(position);
                setResult(RESULT_OK, new Intent().putExtra("classCode", picked.classCode)
                        .putExtra("className", picked.className));
                finish();
            }
        });
        rqClasses = new JsonRequestProxy(getActivity(), DrugUrl.queryAllClass());
        rqClasses.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
            }

            @Override
            public void onResponseError(String erroMessage) {
                hideProgressDialog();
                ToastFactory.showToast(getActivity(), erroMessage, "网络不好，请重试！");
            }

            @Override
            public void onResponseLocal(String response) {
            }

            @Override
            public void onResult(String response) {
                hideProgressDialog();
                // A reply that fails getSussessJSON leaves the current list unchanged; the
                // progress dialog has already been hidden.
                if (getSussessJSON(response) == null) {
                    return;
                }
                // Unlike the disease search, "data" is parsed directly as the list.
                List<MedicalBean> all = mDataParser.parseList(mDataParser.getValue(response, "data", String.class), MedicalBean.class);
                classes.clear();
                names.clear();
                // Order follows the server's order for level-1 classes. For each one, the whole
                // list is scanned for its children, so n classes cost n² comparisons. A class that
                // is neither level 1 nor a child of a level-1 class is not shown. For A (level 1,
                // code "01") and B (parent "01") the rows are "A" and "    B".
                for (MedicalBean first : all) {
                    if (first.codeLevel == 1) {
                        classes.add(first);
                        names.add(first.className);
                        for (MedicalBean second : all) {
                            if (first.classCode.equals(second.parentCode)) {
                                classes.add(second);
                                names.add("    " + second.className);
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        // The dialog is hidden in both onResult and onResponseError, so every reply closes it.
        showProgressDialog("加载中...");
        rqClasses.post();
    }
}
