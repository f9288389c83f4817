/*
 * Lets the user search diseases by name and returns the tapped one to the caller. onCreate wires
 * the views, the adapter and the listeners, and initRequest then sends a first search with an
 * empty name. Each search button press posts the trimmed text. A successful reply in onResult
 * refills two parallel lists, diseases and names, and the adapter shows names, so a row position
 * indexes both. Tapping a row sets RESULT_OK with the disease's extras and finishes.
 */
package com.hk1949.doctor.discovery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.bean.DiseaseBean;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.DiseaseUrl;
import com.hk1949.doctor.network.http.url.RawResourcesUrl;
import com.hk1949.doctor.ui.activity.NewBaseActivity;
import com.hk1949.doctor.ui.view.CommonTitle;
import com.hk1949.request.JsonRequestProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Picks a disease for a treatment advice in a chat: the diseases found by name; the picked one
 * goes back as "type", "id", "title", "URL" (its page) and "content" (its overview).
 */
public class DiseaseEncyclopediaActivity2 extends NewBaseActivity {
    private CommonTitle ctTitle;
    private EditText etSearch;
    private ListView lvDiseases;
    /**
     * Parallel to names: index i of names is the name of diseases.get(i). Both are cleared and
     * refilled together in onResult, and names is the adapter's backing list.
     */
    private final List<DiseaseBean> diseases = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private JsonRequestProxy rqSearch;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disease_encyclopedia2);
        initView();
        initValue();
        initEvent();
        // Called last because it starts a search at once. Its reply needs the adapter from
        // initValue, and search() needs rqSearch to exist.
        initRequest();
    }

    @Override
    protected void initView() {
        ctTitle = (CommonTitle) findViewById(R.id.ct_title);
        etSearch = (EditText) findViewById(R.id.et_search);
        lvDiseases = (ListView) findViewById(R.id.lv_diseases);
    }

    @Override
    protected void initValue() {
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        lvDiseases.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {
        ctTitle.setOnTitleClickListener(defaultOnTitleClickListener);
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(etSearch.getText().toString().trim());
            }
        });
        lvDiseases.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes diseases because names was filled from it in the same
                // order.
                DiseaseBean disease = diseases.get(position);
                Intent data = new Intent();
                data.putExtra("type", "disease");
                data.putExtra("id", disease.getDiseaseIdNo());
                data.putExtra("title", disease.getDiseaseName());
                data.putExtra("URL", RawResourcesUrl.getDiseaseDetailURL(disease.getDiseaseIdNo() + ""));
                data.putExtra("content", disease.getOverview());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void initRequest() {
        rqSearch = new JsonRequestProxy(DiseaseUrl.queryDiseaseByName());
        rqSearch.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
            }

            @Override
            public void onResponseError(String erroMessage) {
                hideProgressDialog();
                ToastFactory.showToast(getActivity(), erroMessage);
            }

            @Override
            public void onResponseLocal(String response) {
            }

            @Override
            public void onResult(String response) {
                hideProgressDialog();
                // Only a reply whose "result" is "success" replaces the list; any other reply
                // keeps the previous rows. The progress dialog is hidden either way.
                if ("success".equals(mDataParser.getValue(response, "result", String.class))) {
                    // The list sits two levels deep, under "data" and then "objectList", so each
                    // level is read out as a string before parsing.
                    String list = mDataParser.getValue(mDataParser.getValue(response, "data", String.class),
                            "objectList", String.class);
                    diseases.clear();
                    names.clear();
                    diseases.addAll(mDataParser.parseList(list, DiseaseBean.class));
                    for (DiseaseBean disease : diseases) {
                        names.add(disease.getDiseaseName());
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // The first query on opening sends an empty name.
        search("");
    }

    private void search(String name) {
        showProgressDialog("请稍等...");
        rqSearch.cancel();
        HashMap<String, String> params = new HashMap<>();
        params.put("diseaseName", name);
        params.put("pageNo", "1");
        // Every search asks for page 1 with a pageCount of 50, and no later page is ever requested
        // here.
        params.put("pageCount", "50");
        rqSearch.post(params);
    }
}
