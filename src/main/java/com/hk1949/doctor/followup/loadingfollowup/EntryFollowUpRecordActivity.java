/*
 * Shows the list of physical-exam item groups for entering a follow-up record and tracks which
 * groups already hold entered data. On creation it builds two requests: one loads all groups into
 * mDatas and its unfiltered copy mDatasOrigin, and the other loads a visit's saved items into
 * PhysicalDataHolder when a visitIdNo was passed. The adapter draws mDatas and colours a group red
 * when InputBusiness finds held data for it. Tapping a row opens the detail entry screen for that
 * group, and the search button filters mDatas from mDatasOrigin by name. Leaving asks for
 * confirmation and then clears PhysicalDataHolder.
 */
package com.hk1949.doctor.followup.loadingfollowup;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hk1949.doctor.R;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.bean.DictPhysicalGroup;
import com.hk1949.doctor.bean.DictPhysicalItem;
import com.hk1949.doctor.model.Person;
import com.hk1949.doctor.network.http.url.DicPhysicalUrl;
import com.hk1949.doctor.network.http.url.HaPhysicalVisitUrl;
import com.hk1949.doctor.report.PhysicalDataHolder;
import com.hk1949.doctor.report.business.InputBusiness;
import com.hk1949.doctor.ui.dialog.CommonTipDialog;
import com.hk1949.request.CommonJsonResponseListener2;
import com.hk1949.request.JsonRequestProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntryFollowUpRecordActivity extends BaseActivity implements
        View.OnClickListener {
    public static final String KEY_PERSON_ENTRY_LOAD_INFO = "key_person_entry_load_info";
    private Person person;
    /**
     * Groups currently displayed, which may be filtered by search; the adapter and the row click
     * handler both index into this list.
     */
    ArrayList<DictPhysicalGroup> mDatas = new ArrayList<>();
    /**
     * Full group list from the last response, used to rebuild mDatas on each search.
     */
    ArrayList<DictPhysicalGroup> mDatasOrigin = new ArrayList<>();
    private ListView listView;

    EditText etSearch;
    ImageButton btnSearch;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        person = (Person) getIntent().getSerializableExtra(KEY_PERSON_ENTRY_LOAD_INFO);//从上一级传递参数
        // A value of -1 means no saved visit, so requestSavedItems is skipped. It is read before
        // initRQs because that method puts visitIdNo into the saved-items request URL.
        visitIdNo = getIntent().getIntExtra("visitIdNo", -1);

        setContentView(R.layout.activity_entry_follow_up_record);

        setTitle("录入随访记录");
        setLeftImageButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showExitTipDialog();
            }
        });

        listView = (ListView) findViewById(R.id.listView);
        etSearch = findEditText(R.id.etSearch);
        btnSearch = (ImageButton) findImageView(R.id.btnSearch);

        listView.setAdapter(mGroupAdapter);
        btnSearch.setOnClickListener(this);

        // Confirming clears the shared PhysicalDataHolder before finishing, so entered data does
        // not carry over to the next entry session. Cancel just dismisses the dialog.
        mExitTipDialog = new CommonTipDialog(this);
        mExitTipDialog.setTitle("确认放弃录入？");
        mExitTipDialog.setOnTipDialogListener(new CommonTipDialog.OnTipDialogListener() {

            @Override
            public void onSure() {
                PhysicalDataHolder.clear();
                finish();
            }

            @Override
            public void onCancel() {

            }
        });

        // The position refers to mDatas, so after a search the click opens the filtered group that
        // is actually shown.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                //进入类别录入页面
                Intent intent = makeNewIntent(EFollowUpRecordDetailActivity.class);
                intent.putExtra("groupIdNo", mDatas.get(position).getGroupIdNo());
                intent.putExtra("itemGroupName", mDatas.get(position).getItemGroupName());
                intent.putExtra("itemGroupCode", mDatas.get(position).getItemGroupCode());
                intent.putExtra("clinicalName", mDatas.get(position).getClinicalName());
                intent.putExtra("clinicalType", mDatas.get(position).getClinicalType());
                intent.putExtra("key_person_entry_detail_load_info", person);
                intent.putExtra("key_group", mDatas.get(position));
                startActivity(intent);
            }
        });
        // Must run before requestGroups and requestSavedItems, which post the proxies created
        // here.
        initRQs();
        requestGroups();

        if (visitIdNo != -1) {
            requestSavedItems();
        }
        // The lists are still empty at this point, so this only refreshes the adapter. Colours
        // update again when the responses arrive.
        highlightGroup();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Closes this screen too when a screen started with request code 1 returns RESULT_OK.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels both requests so their listeners do not update a destroyed screen.
        rqGroups.cancel();
        rqSavedItems.cancel();
        super.onDestroy();
    }

    /**
     * 请求已保存的数据
     */
    private void requestSavedItems() {
        // Cancelling first keeps repeated calls from leaving two of the same request in flight.
        rqSavedItems.cancel();
        showProgressDialog();
        rqSavedItems.post();
    }

    private void requestGroups() {
        rqGroups.cancel();
        showProgressDialog();
        rqGroups.post();
    }

    JsonRequestProxy rqGroups;
    JsonRequestProxy rqSavedItems;


    /**
     * Items already entered for the visit. The list is cleared and refilled on each successful
     * saved-items response.
     */
    List<DictPhysicalItem> alreadyinputedItems = new ArrayList<>();
    int visitIdNo = -1;

    private void initRQs() {
        rqGroups = new JsonRequestProxy(DicPhysicalUrl.queryDicPhysical(mUserManager.getToken()));
        rqGroups.setJsonResponseListener(new CommonJsonResponseListener2(getActivity()) {

            @Override
            public void onResponse(JSONObject res) {
                EntryFollowUpRecordActivity.this.hideProgressDialog();
                // Both lists are cleared before parsing, so a null or malformed response leaves an
                // empty list rather than stale groups.
                mDatas.clear();
                mDatasOrigin.clear();
                if (res != null) {
                    try {
                        // getJSONObject throws if "data" is missing, which the catch below
                        // handles. optJSONArray returns null when "objectList" is absent.
                        JSONArray data = res.getJSONObject("data").optJSONArray("objectList");
                        if (data != null) {
                            DictPhysicalGroup group;
                            Gson gson = new Gson();
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject obj = data.optJSONObject(i);
                                // Null array entries are skipped instead of failing the whole
                                // list.
                                if (obj != null) {
                                    group = gson.fromJson(obj.toString(), DictPhysicalGroup.class);
                                    mDatas.add(group);
                                }
                            }
                            // Copied only after the loop, so mDatasOrigin holds the same group
                            // objects as the unfiltered mDatas.
                            mDatasOrigin.addAll(mDatas);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                mGroupAdapter.notifyDataSetChanged();

            }
        });

        rqSavedItems = new JsonRequestProxy(HaPhysicalVisitUrl.queryReportByVisitId(mUserManager.getToken(), visitIdNo));
        // Only onResult and onResponseError hide the progress dialog. The other two callbacks do
        // nothing.
        rqSavedItems.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {

            }

            @Override
            public void onResponseError(String erroMessage) {
                EntryFollowUpRecordActivity.this.hideProgressDialog();
            }

            @Override
            public void onResponseLocal(String response) {

            }

            @Override
            public void onResult(String response) {
                EntryFollowUpRecordActivity.this.hideProgressDialog();
                // Proceeds only when the "result" field equals "success". It then extracts "data"
                // as a string and, from it, the "itemInfos" array string.
                if ("success".equals(mDataParser.getValue(response.toString(), "result", String.class))) {
                    String data = mDataParser.getValue(response, "data", String.class);
                    String arrStr = mDataParser.getValue(data, "itemInfos", String.class);


                    alreadyinputedItems.clear();
                    alreadyinputedItems.addAll(mDataParser.parseList(arrStr, DictPhysicalItem.class));
                    // Hands the saved items to PhysicalDataHolder and redraws, so groups with
                    // saved values turn red.
                    PhysicalDataHolder.addAdd(alreadyinputedItems);
                    highlightGroup();
                }

            }
        });
    }

    private void highlightGroup() {

        mGroupAdapter.notifyDataSetChanged();


    }

    private BaseAdapter mGroupAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public DictPhysicalGroup getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder = null;
            // Reuses recycled rows through the ViewHolder tag and inflates a new row only when
            // none is given.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.item_single_textview, null, false);
                mViewHolder = new ViewHolder();
                mViewHolder.textView = (TextView) convertView
                        .findViewById(R.id.textView);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            mViewHolder.textView.setText(getItem(position).getItemGroupName());

            // The colour is set in both branches because a recycled row would otherwise keep the
            // previous row's red. For example, a group with held data shows #ff0000 and one
            // without shows #333333.
            if (InputBusiness.hasInputed(mDatas.get(position), PhysicalDataHolder.getAll())) {
                mViewHolder.textView.setTextColor(Color.parseColor("#ff0000"));
            } else {
                mViewHolder.textView.setTextColor(Color.parseColor("#333333"));
            }

            return convertView;
        }

        class ViewHolder {
            public TextView textView;
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnSearch:
                // An empty keyword restores the full list from mDatasOrigin.
                if (StringUtil.isEmpty(etSearch.getText().toString())) {
                    mDatas.clear();
                    mDatas.addAll(mDatasOrigin);
                    mGroupAdapter.notifyDataSetChanged();
                } else {

                    String keyword = etSearch.getText().toString();
                    mDatas.clear();
                    for (DictPhysicalGroup group : mDatasOrigin) {
                        // Case-sensitive substring match on the group name. For example, keyword
                        // "血" keeps every group whose name contains that character.
                        if (group.getItemGroupName().contains(keyword)) {
                            mDatas.add(group);
                        }
                    }
                    mGroupAdapter.notifyDataSetChanged();
                }

                break;
            default:
                break;
        }
    }

    private CommonTipDialog mExitTipDialog;

    @Override
    public void onBackPressed() {
        // The back key shows the same confirmation as the title-bar left button instead of closing
        // at once.
        showExitTipDialog();
    }

    /**
     * 退出录入时弹出对话框确认
     */
    private void showExitTipDialog() {

        mExitTipDialog.show();
    }
}
