/*
 * Shows the check items of one physical-examination group for a person, fetched from the server by
 * group number, and lets the user fill in or view their results. initRQs must run before rqItems:
 * the first builds the request and its listener, the second posts it. The response fills mDatas,
 * merges in values already held in the shared PhysicalDataHolder for the same group, and refreshes
 * the list. Edits flow back into the DictPhysicalItem objects, either through per-position
 * TextWatchers or through choice dialogs. The confirm and add-more buttons push the entered items
 * into the holder; confirming also passes every held entered item on to the next screen.
 */
package com.hk1949.doctor.followup.loadingfollowup;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.bean.DictPhysicalGroup;
import com.hk1949.doctor.bean.DictPhysicalItem;
import com.hk1949.doctor.model.HealthRecordBean;
import com.hk1949.doctor.model.Person;
import com.hk1949.doctor.network.http.url.DicPhysicalItemUrl;
import com.hk1949.doctor.report.PhysicalDataHolder;
import com.hk1949.doctor.report.UpdateHashSet;
import com.hk1949.doctor.report.business.InputBusiness;
import com.hk1949.doctor.ui.dialog.CommonTipDialog;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.widget.ChooseMultiDialog;
import com.hk1949.doctor.widget.ChooseSingleDialog;
import com.hk1949.doctor.widget.InputNumberDialog;
import com.hk1949.doctor.widget.InputTextDialog;
import com.hk1949.doctor.widget.InterceptEventRelativeLayout;
import com.hk1949.request.CommonJsonResponseListener2;
import com.hk1949.request.JsonRequestProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class EFollowUpRecordDetailActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Backing list for the adapter; onResponse rebuilds it and updateValuesFromHistory replaces
     * its contents, so the adapter always reads the current list object.
     */
    ArrayList<DictPhysicalItem> mDatas = new ArrayList<>();
    /**
     * 点击返回，弹框确保放弃录入
     */
    private CommonTipDialog mExitTipDialog;
    Button btnOK;
    Button btnAddmore;
    private ListView listView;
    private DictPhysicalGroup mGroup;
    private Person person;
    /**
     * Read from the "browseMode" extra; when true every row is shown read-only and row clicks are
     * ignored.
     */
    boolean browseMode = false;
    /**
     * Stays -1 when the "visitIdNo" extra is absent; isInEdit treats any other value as editing an
     * existing visit.
     */
    int visitIdNo = -1;
    int groupIdNo;
    HealthRecordBean mEditBean;

    /**
     * Renders one row per DictPhysicalItem: the name with its unit in grey, the current result,
     * and input behaviour chosen by the item's show style ("1" text, "2" decimal number, "3"
     * single choice, "4" multi choice).
     */
    private BaseAdapter mItemAdapter = new BaseAdapter() {

        // One watcher per list position, created on first bind and reused afterwards. Each watcher
        // writes into the item it captured when it was created.
        private Map<Integer, TextWatcher> mPositionTextWatcherMap
                = new HashMap<Integer, TextWatcher>();

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public DictPhysicalItem getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse the ViewHolder stored in the view tag, so findViewById runs only
            // when a new row is inflated.
            ViewHolder mViewHolder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_write_paper_detail, null, false);
                mViewHolder = new ViewHolder();
                mViewHolder.iv_arrow = convertView.findViewById(R.id.iv_arrow);
                mViewHolder.tvKey = (TextView) convertView.findViewById(R.id.tvKey);
                mViewHolder.etValue = (EditText) convertView.findViewById(R.id.etValue);
                mViewHolder.root = (InterceptEventRelativeLayout) convertView.findViewById(R.id.root);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            final DictPhysicalItem item = getItem(position);

            // 防止TextWatcher重复监听，并避免回收的View在设值时写入上一个item
            for (Map.Entry<Integer, TextWatcher> entry : mPositionTextWatcherMap.entrySet()) {
                // Every stored watcher is removed, not only this position's, because a recycled
                // EditText may still hold the watcher of any earlier position. Without this, the
                // setText below would write this item's text into another item.
                mViewHolder.etValue.removeTextChangedListener(entry.getValue());

            }

            String strUnite;
            // A missing unit becomes "", so the span below has zero length and only the name is
            // shown.
            if (StringUtil.isNull(getItem(position).getUnits())) {
                strUnite = "";
            } else {
                strUnite = getItem(position).getUnits();
            }
            String strNameAndUnite = item.getItemName() + strUnite;
            SpannableStringBuilder spannable = new SpannableStringBuilder(strNameAndUnite);
            // Only the unit suffix is greyed. For name "Weight" and unit "kg", the text is
            // "Weightkg" and the span covers 6 to 8.
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ffd7d7d7")), strNameAndUnite.length() - strUnite.length(), strNameAndUnite.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mViewHolder.tvKey.setText(spannable);

            // 先判读定量结果是否为空
            if (item.getQuantityResult() == null) {
                // 定性结果不为空，则设值就设置定性结果
                mViewHolder.etValue.setText(
                        StringUtil.isNull(item.getQualitativeResult())
                                ?
                                ""
                                :
                                item.getQualitativeResult());
            } else {
                // 设置定量结果
                mViewHolder.etValue.setText(String.valueOf(item.getQuantityResult()));
            }

            // Alternates row backgrounds: even positions white, odd positions public_bg.
            if (position % 2 == 0) {
                convertView.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                convertView.setBackgroundColor(getResources().getColor(R.color.public_bg));
            }

            if (isBrowseMode()) {   // 不可编辑

                mViewHolder.iv_arrow.setVisibility(View.INVISIBLE); // 设置箭头是否显示
                mViewHolder.etValue.setEnabled(false);      // 是否可以为输入的
            } else if ("3".equals(item.getShowStyle()) || "4".equals(item.getShowStyle())) {  // 可以编辑，有箭头，不可直接设值


                // Choice items show the arrow and refuse focus and direct typing, so the value can
                // only change through the dialog opened by the row click.
                mViewHolder.iv_arrow.setVisibility(View.VISIBLE); // 设置箭头是否显示
                mViewHolder.etValue.setFocusable(false);
                mViewHolder.etValue.setFocusableInTouchMode(false);
                mViewHolder.etValue.clearFocus();
                mViewHolder.etValue.setEnabled(false);      // 是否可以为输入的
                mViewHolder.etValue.setSingleLine();
                mViewHolder.etValue.setEllipsize(TextUtils.TruncateAt.END);
                // Makes the root layout take the touch instead of the disabled EditText, so the
                // row click listener below fires.
                mViewHolder.root.setIntercept(true);
            } else {  // 可以编辑，无箭头，可直接设值

                mViewHolder.iv_arrow.setVisibility(View.INVISIBLE); // 设置箭头是否显示
                mViewHolder.etValue.setFocusable(true);
                mViewHolder.etValue.setFocusableInTouchMode(true);
                mViewHolder.etValue.setEnabled(true);      // 是否可以为输入的
                // Free-input rows let the EditText take touches itself, so typing goes straight
                // into the field.
                mViewHolder.root.setIntercept(false);
            }

            // 输入文本
            if ("1".equals(item.getShowStyle())) {
                mViewHolder.etValue.setSingleLine();
                mViewHolder.etValue.setInputType(InputType.TYPE_CLASS_TEXT);
            }

            // 输入数字
            else if ("2".equals(item.getShowStyle())) {
                mViewHolder.etValue.setSingleLine();
                // The two constants are separate bits, so adding them equals OR-ing them: a
                // numeric keyboard that accepts a decimal point.
                mViewHolder.etValue.setInputType(InputType.TYPE_CLASS_NUMBER + InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }

            // Final copy so the click listener can reach this row's EditText.
            final ViewHolder holder = mViewHolder;
            // 有箭头的话，设置item点击事件，不可直接设值
            mViewHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Logger.e("item style " + item.getShowStyle());
                    // Read-only rows do nothing on click; text and number rows also do nothing
                    // here, because they are edited in place.
                    if (isBrowseMode()) {
                        return;
                    }

                    // 输入文本
                    if ("1".equals(item.getShowStyle())) {
                    }
                    // 输入数字
                    else if ("2".equals(item.getShowStyle())) {
                    }
                    // 单选
                    else if ("3".equals(item.getShowStyle())) {
                        // Options come from the item's showValueSet, separated by "|". For
                        // example, "Normal|Abnormal" gives two choices.
                        String[] values = item.getShowValueSet().split("\\|");
                        showChooseSingleDialog(item, holder.etValue, values);
                    }
                    //多选
                    else if ("4".equals(item.getShowStyle())) {
                        String[] values = item.getShowValueSet().split("\\|");
                        showChooseMultiDialog(item, holder.etValue, values);
                    }
                }
            });

            // Reused if this position was bound before, so each position keeps a single watcher
            // however often it is rebound.
            TextWatcher textWatcherAtPosition = mPositionTextWatcherMap.get(position);

            if (textWatcherAtPosition == null) {
                textWatcherAtPosition = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // 输入文本
                        if ("1".equals(item.getShowStyle())) {
                            item.setQualitativeResult(s.toString());
                        }
                        // 输入数字
                        else if ("2".equals(item.getShowStyle())) {
                            String s1 = s.toString();
                            // Only text matching isNumber updates the quantity. For example, "7."
                            // parses to 7.0, while "" or "-3" leave the old value in place.
                            if (isNumber(s1)) {
                                // 将值给item的定量结果
                                item.setQuantityResult(Double.valueOf(s.toString()));

                            }
                        }
                        // 单选
                        else if ("3".equals(item.getShowStyle())) {
                            // Choice styles also store the text as the qualitative result, so text
                            // set by the choice dialogs is kept even apart from their own
                            // callbacks.
                            item.setQualitativeResult(s.toString());
                        }
                        //多选
                        else if ("4".equals(item.getShowStyle())) {
                            item.setQualitativeResult(s.toString());
                        }
                    }
                };

                mPositionTextWatcherMap.put(position, textWatcherAtPosition);
            }

            // Attached only after setText, so binding the row's own value does not trigger the
            // watcher.
            mViewHolder.etValue.addTextChangedListener(textWatcherAtPosition);


            return convertView;
        }

        // Matches the numbers the decimal field takes: "12", "0", "7.2" and "7." match, but "",
        // "." and "-3" do not. When the text does not match, the item keeps its previous
        // quantity result.
        private boolean isNumber(String str){
            Pattern pa = Pattern.compile("^(\\d+\\.?\\d*|\\.\\d+)$");
            Matcher m = pa.matcher(str);
            return m.matches();
        }

        // Row view references cached in the row's tag by getView.
        class ViewHolder {
            public TextView tvKey;
            public EditText etValue;
            public View iv_arrow;
            public InterceptEventRelativeLayout root;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The person is forwarded unchanged to whichever screen follows, through the add-more or
        // confirm path.
        person = (Person) getIntent().getSerializableExtra(KEY_PERSON_ENTRY_DETAIL_LOAD_INFO);
        visitIdNo = getIntent().getIntExtra("visitIdNo", -1);
        browseMode = getIntent().getBooleanExtra("browseMode", false);

        // Group number used in the item query URL; it stays -1 when the extra is missing.
        groupIdNo = getIntent().getIntExtra("groupIdNo", -1);

        // onResponse reads this group's code and name and stamps them onto each item, and
        // updateValuesFromHistory filters held data by it.
        mGroup = (DictPhysicalGroup) getIntent().getSerializableExtra(KEY_GROUP);
        setContentView(R.layout.activity_efollow_up_record_detail);
        // The title comes straight from the "itemGroupName" extra.
        setTitle(getIntent().getStringExtra("itemGroupName"));
        setLeftImageButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitTipDialog();
            }
        });

        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(mItemAdapter);

        btnOK = findButton(R.id.btnOK);
        btnOK.setOnClickListener(this);
        // Shared by the toolbar back button and the back key. Confirming drops every held entry,
        // not only this group's, and closes the screen; cancelling keeps everything.
        mExitTipDialog = new CommonTipDialog(this);
        mExitTipDialog.setTitle("确认放弃录入？");
        mExitTipDialog.setOnTipDialogListener(new CommonTipDialog.OnTipDialogListener() {
            @Override
            public void onSure() {
                PhysicalDataHolder.clear(); // 清除数据
                EFollowUpRecordDetailActivity.this.finish();
            }

            @Override
            public void onCancel() {
            }
        });
        btnAddmore = (Button) findViewById(R.id.btn_add_more);
        btnAddmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs each item's group name and code before the items are stored.
                for (int i = 0; i < mDatas.size(); i++) {
                    Log.i("O_O", mDatas.get(i).getItemGroupName() + " - " + mDatas.get(i).getItemGroupCode());
                }
                // 先存到holder里面
                PhysicalDataHolder.addAdd(InputBusiness.removeAllNotInputedItem(mDatas)); // 只添加已录入的item

                // Returns to the entry screen without clearing the holder, so entries from several
                // groups accumulate there until confirm or exit.
                Intent intent = new Intent(EFollowUpRecordDetailActivity.this, EntryFollowUpRecordActivity.class);
                intent.putExtra("key_person_entry_load_info", person);
                startActivity(intent);
                EFollowUpRecordDetailActivity.this.finish();
            }
        });


        if (isBrowseMode()) {


        } else {


            // 是否在编辑状态
            if (isInEdit()) {
            } else {
            }


        }

        // Must come before rqItems(), which calls cancel and post on the rqItems field that this
        // method assigns.
        this.initRQs();

        this.rqItems();

    }

    private boolean isBrowseMode() {
        return browseMode;
    }


    /**
     * Merges earlier entries into the freshly fetched list. The set is seeded with the server
     * items and then given the held items of this group, so values entered before can reappear
     * when the group is reopened. Which copy wins for equal items is decided by UpdateHashSet and
     * DictPhysicalItem equality.
     */
    private void updateValuesFromHistory() {
        Set<DictPhysicalItem> items = new UpdateHashSet<DictPhysicalItem>(mDatas);
        items.addAll(InputBusiness.filterByGroup(PhysicalDataHolder.getAll(), this.mGroup));
        // The list is cleared and refilled rather than replaced, because the adapter reads mDatas
        // directly.
        mDatas.clear();
        mDatas.addAll(items);
    }


    /**
     * True only when a visit number other than the -1 default was passed in.
     */
    private boolean isInEdit() {
        boolean inEdit = (visitIdNo != -1);
        return inEdit;
    }


    /*****************
     * 网络请求
     ****************************/


    private void rqItems() {
        // Any pending request is cancelled before a new post, so a late reply from an earlier call
        // does not overwrite the list.
        this.rqItems.cancel();
        this.showProgressDialog();
        this.rqItems.post();
    }

    /**
     * Built once by initRQs; its URL is fixed at that time from the token and groupIdNo.
     */
    JsonRequestProxy rqItems;



    private void initRQs() {

        // The token and group number are baked into the URL here, so later changes to groupIdNo do
        // not affect this request.
        rqItems = new JsonRequestProxy(DicPhysicalItemUrl.queryDicPhysicalItem(mUserManager.getToken(), groupIdNo));
        rqItems.setJsonResponseListener(new CommonJsonResponseListener2(getActivity()) {
            @Override
            public void onResponse(JSONObject res) {
                hideProgressDialog();
                // The list is emptied even when the response or its data array is absent; the held
                // entries for the group are then still merged in below.
                mDatas.clear();
                if (res != null) {
                    JSONArray data = res.optJSONArray("data");
                    if (data != null) {
                        Gson gson = new Gson();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject obj = data.optJSONObject(i);
                            if (obj != null) {
                                DictPhysicalItem group = gson
                                        .fromJson(obj.toString(), DictPhysicalItem.class);
                                // Items missing either code or name are dropped and only logged.
                                if (StringUtil.isNull(group.getItemCode()) || StringUtil.isNull(group.getItemName())) {
                                    /** 过滤 名称或Code为空的item*/
                                    Logger.e("过滤空名称或Code");
                                } else {
                                    // Each kept item is tagged with the current group, so held
                                    // items can later be matched to this group by filterByGroup.
                                    group.setItemGroupCode(mGroup.getItemGroupCode());
                                    group.setItemGroupName(mGroup.getItemGroupName());
                                    mDatas.add(group);
                                }


                            }
                        }
                    }
                }

                // Merging runs after parsing, so held values for the group sit alongside the fresh
                // items before the list redraws.
                updateValuesFromHistory();
                mItemAdapter.notifyDataSetChanged();

            }
        });
    }

    private void showTextDialog(final DictPhysicalItem item, final TextView tvValue) {
        Logger.e("showTextDialog");
        InputTextDialog dialog = new InputTextDialog(getActivity(), R.style.dialog_warn, tvValue.getText().toString(), "请输入检查结果", item.getItemName());
        dialog.setCallBack(new InputTextDialog.CallBack() {
            @Override
            public void getText(String string) {
                tvValue.setText(string);
            }
        });
        dialog.show();
    }

    private void showNumberDialog(final DictPhysicalItem item, final TextView tvValue) {
        Logger.e("showNumberDialog");
        InputNumberDialog dialog = new InputNumberDialog(getActivity(), R.style.dialog_warn, tvValue.getText().toString(), "请输入检查结果", item.getItemName());
        dialog.setCallBack(new InputNumberDialog.CallBack() {
            @Override
            public void getText(String string) {
                tvValue.setText(string);
            }
        });
        dialog.show();
    }

    /**
     * The chosen index selects from the same values array the dialog was built with. The text and
     * the qualitative result are both set, and the setText also fires the row's watcher.
     */
    private void showChooseSingleDialog(final DictPhysicalItem item, final EditText etValue, final String[] values) {
        Logger.e("showChooseSingleDialog");
        ChooseSingleDialog dialog = new ChooseSingleDialog(getActivity(), R.style.dialog_warn, values);
        dialog.setOnDataChangedListener(new ChooseSingleDialog.OnDataChangedListener() {
            @Override
            public void onDataChanged(int index) {
                String value = values[index];
                etValue.setText(value);
                item.setQualitativeResult(value);
            }
        });
        dialog.show();
    }

    /**
     * The dialog receives the field's current text together with the options. Whatever string it
     * reports back replaces both the field text and the qualitative result.
     */
    private void showChooseMultiDialog(final DictPhysicalItem item, final EditText etValue, final String[] values) {
        Logger.e("showChooseSingleDialog");
        ChooseMultiDialog dialog = new ChooseMultiDialog(getActivity(), R.style.dialog_warn, values, etValue.getText().toString());
        dialog.setOnDataChangedListener(new ChooseMultiDialog.OnDataChangedListener() {
            @Override
            public void onDataChanged(String symptoms) {
                etValue.setText(symptoms);
                item.setQualitativeResult(symptoms);
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnOK) {
            // Entered items from this group are added to the holder first, so the list sent next
            // includes them with the other groups' entries.
            PhysicalDataHolder.addAdd(InputBusiness.removeAllNotInputedItem(mDatas)); // 只添加已录入的item


            Intent intent = new Intent(this.getActivity(), LoadFollowUpActivity.class);
            Log.i("O_O", "PhysicalDataHolder.getAll().size() : " + PhysicalDataHolder.getAll().size());
            Log.i("O_O", "InputBusiness.removeAllNotInputedItem(PhysicalDataHolder.getAll()).size() : " + InputBusiness.removeAllNotInputedItem(PhysicalDataHolder.getAll()).size());
            // Only items with an entered value travel to the next screen, under the "items" extra,
            // cast to ArrayList for the Serializable overload.
            intent.putExtra("items", (ArrayList) InputBusiness.removeAllNotInputedItem(PhysicalDataHolder.getAll()));
            intent.putExtra("key_person_load_info", person);


            intent.putExtra("mEditBean", mEditBean);
            startActivityForResult(intent, 1);
            // The holder is emptied once the items are in the intent, so a later screen starts
            // without stale entries.
            PhysicalDataHolder.clear();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the confirm path. A successful result is passed up to this
        // screen's caller, and this screen closes too.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key never closes the screen directly; only the dialog's confirm does.
        showExitTipDialog();
    }

    /**
     * Intent extra keys: the person passed to this screen and the DictPhysicalItem group it shows.
     */
    public static final String KEY_PERSON_ENTRY_DETAIL_LOAD_INFO
            = "key_person_entry_detail_load_info";

    public static final String KEY_GROUP
            = "key_group";

    /**
     * 弹框确认退出
     */
    private void showExitTipDialog() {
        // Shows the confirm-exit dialog built in onCreate, which holds the clear-and-finish
        // action.
        mExitTipDialog.show();
    }

}
