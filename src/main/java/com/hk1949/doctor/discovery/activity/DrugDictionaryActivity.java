/*
 * Shows a drug dictionary screen whose single PullToRefreshListView switches between a server name
 * search, a server category listing and a locally indexed alphabetical list. The name search and
 * the category request both fill the shared mDatas list and share pageNo. Each reply clears mDatas
 * on page 1 and appends otherwise, then moves pageNo to the next page and turns on pull-up only
 * while more pages remain. changeMode swaps the adapter, the side bar's visibility and the refresh
 * listeners. Tapping a row opens SharedWebViewer on that drug's detail URL. The category picker
 * reports back through onActivityResult under request code 1.
 */
package com.hk1949.doctor.discovery.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.bean.DrugBean;
import com.hk1949.doctor.db.DrugDBManager;
import com.hk1949.doctor.factory.DrawableFactory;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.DrugUrl;
import com.hk1949.doctor.network.http.url.RawResourcesUrl;
import com.hk1949.doctor.url.URL;
import com.hk1949.doctor.utils.DensityUtil;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.utils.KeyBoardUtil;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.request.JsonRequestProxy;
import com.hk1949.sortlistview.ClearEditText;
import com.hk1949.sortlistview.SideBar;
import com.hk1949.sortlistview.SortModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrugDictionaryActivity extends BaseActivity {
    private ClearEditText mClearEditText;
    private SideBar sideBar;
    private TextView dialog;
    private PullToRefreshListView listview;
    private SortAdapter queryLocalAdapter;
    DrugDBManager mDrugDBManager;
    /**
     * Maps a first letter, as a one-character string, to the list position where that letter first
     * appears. init replaces it with the database result, and SortAdapter.getPositionForSection
     * reads it.
     */
    HashMap<String, Integer> mIndex = new HashMap<>();
    /**
     * Rows shown by both network adapters, so whichever request answers last decides the content.
     */
    ArrayList<DrugBean> mDatas = new ArrayList<>();
    JsonRequestProxy rq_drug_by_group;
    JsonRequestProxy search_drug;
    /**
     * Category chosen in the picker, sent as the drugCode parameter on every category page
     * request.
     */
    String classCode = "";
    /**
     * One-based page number. Callers reset it to 1 before a new query, and the response handlers
     * advance it after a successful reply, so a pull-up always sends the following page.
     */
    int pageNo = 1;
    /**
     * Page size. It is sent to the server and also divides totalRecord to compute the page count.
     */
    int pageCount = 30;
    /**
     * 1 = local alphabetical list, 2 = category results, 3 = name search. It starts at 1 so that
     * the changeMode(3) call in onCreate is not skipped as a no-op.
     */
    private int mode = 1;
    /**
     * Renders mDatas for category results. getItem returns the DrugBean at the position, and the
     * row's tap listener reads the id and name stored on the row's holder.
     */
    private BaseAdapter searchByGroupAdapter = new BaseAdapter() {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row and its holder from the view tag, so findViewById runs only
            // when a row is first inflated.
            ViewHolder mViewHolder;
            if (null == convertView) {
                convertView = getLayoutInflater().inflate(
                        R.layout.medicine_listview_item, null);
                mViewHolder = new ViewHolder();
                mViewHolder.intiViews(convertView);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            DrugBean amt = getItem(position);
            // Keeps the id and name on the holder because the single shared click listener has no
            // position to look them up with.
            mViewHolder.drug_id = amt.getDrugIdNo();
            mViewHolder.drug_name = amt.getDrugName();
            mViewHolder.tv_title.setText(amt.getDrugName());
            mViewHolder.tv_title.setText(amt.getDrugName());
            if (BaseActivity.isNull(amt.getProduceCorporation())) {
                mViewHolder.tv_content.setText("");
            } else {
                mViewHolder.tv_content.setText(amt.getProduceCorporation());
            }
            convertView.setOnClickListener(mOnItemClickListener);
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public com.hk1949.doctor.bean.DrugBean getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        class ViewHolder {
            public ImageView iv_img;
            public TextView tv_title;
            public TextView tv_content;
            public int drug_id;//自定义属性
            public String drug_name;//自定义属性

            public void intiViews(View rootView) {
                tv_title = (TextView) rootView.findViewById(R.id.title);
                tv_content = (TextView) rootView.findViewById(R.id.tv_content);
                iv_img = (ImageView) rootView.findViewById(R.id.iv_img);
            }
        }

        // One listener instance serves every row. It reads the holder from the tapped view's tag,
        // which getView set when the row was inflated.
        private
        View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolder mViewHolder = (ViewHolder) v.getTag();
                Intent mIntent = new Intent(getActivity(), SharedWebViewer.class);
                // Passes the collect type, drug id, title and detail URL built from the id as
                // extras to the web viewer.
                mIntent.putExtra("type", URL.getEnumValue(URL.CollectEnum.Drug));
                mIntent.putExtra("id", mViewHolder.drug_id);
                mIntent.putExtra("title", mViewHolder.drug_name);
                mIntent.putExtra("URL", RawResourcesUrl.getDrugDetailURL(mViewHolder.drug_id));
                startActivity(mIntent);
            }
        };
    };
    /**
     * Renders mDatas for name search results with the same layout and tap behaviour as the
     * category adapter. Its getItem returns null, so getView reads mDatas directly.
     */
    private BaseAdapter mSearchAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            if (null == convertView) {
                convertView = getLayoutInflater().inflate(
                        R.layout.medicine_listview_item, null);
                mViewHolder = new ViewHolder();
                mViewHolder.intiViews(convertView);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            // Reads the row straight from mDatas, since getItem here yields null.
            DrugBean amt = mDatas.get(position);
            mViewHolder.drug_id = amt.getDrugIdNo();
            mViewHolder.drug_name = amt.getDrugName();
            mViewHolder.tv_title.setText(amt.getDrugName());
            mViewHolder.tv_title.setText(amt.getDrugName());
            if (BaseActivity.isNull(amt.getProduceCorporation())) {
                mViewHolder.tv_content.setText("");
            } else {
                mViewHolder.tv_content.setText(amt.getProduceCorporation());
            }
            convertView.setOnClickListener(mOnItemClickListener);
            return convertView;
        }

        class ViewHolder {
            public ImageView iv_img;
            public TextView tv_title;
            public TextView tv_content;
            public int drug_id;//自定义属性
            public String drug_name;//自定义属性

            public void intiViews(View rootView) {
                tv_title = (TextView) rootView.findViewById(R.id.title);
                tv_content = (TextView) rootView.findViewById(R.id.tv_content);
                iv_img = (ImageView) rootView.findViewById(R.id.iv_img);
            }
        }


        private
        View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolder mViewHolder = (ViewHolder) v.getTag();
                Intent mIntent = new Intent(getActivity(), SharedWebViewer.class);
                mIntent.putExtra("type", URL.getEnumValue(URL.CollectEnum.Drug));
                mIntent.putExtra("id", mViewHolder.drug_id);
                mIntent.putExtra("title", mViewHolder.drug_name);
                mIntent.putExtra("URL", RawResourcesUrl.getDrugDetailURL(mViewHolder.drug_id));
                startActivity(mIntent);
            }
        };
    };

    /**
     * initViews must run before changeMode, which touches sideBar and listview. initRQs must run
     * before searchDrug, which posts through search_drug. The screen then opens in search mode and
     * requests page 1 with an empty drug name.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine_dictionary2);
        setTitle("药典");
        setLeftImageButtonListener(finishActivity);
        initViews();
        initRQs();
        pageNo = 1;
        changeMode(3);
        showProgressDialog();
        searchDrug("");
    }

    /**
     * Builds the name search request. Its success handler parses the page into mDatas and
     * refreshes mSearchAdapter.
     */
    private void initRQs() {
        search_drug = new JsonRequestProxy(DrugUrl.searchDrug());
        search_drug.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
                // Dismisses the progress dialog and ends the pull animation before parsing, so a
                // parse failure still leaves the list usable.
                onResponse(response);
                try {
                    JSONObject responseJSON = JsonUtil.getSuccess(getActivity(), response);
                    if (responseJSON != null) {
                        JSONObject data = responseJSON.getJSONObject("data");
                        int totalRecord = data.getInt("totalRecord");
                        // The result is rounded up so that a partial last page counts. For
                        // example, totalRecord 75 with pageCount 30 gives ceil(2.5) = 3 pages.
                        // With 0 records the count is 0.
                        int totalPage = (int) Math.ceil((double) totalRecord / pageCount);
                        // The clear must come before pageNo is incremented. Otherwise a page-1
                        // reply would already read 2 here and be appended to the old rows.
                        if (pageNo == 1) {
                            mDatas.clear();
                        }
                        // On page 1 of 3 pageNo becomes 2 and pull-up is enabled. On page 3 of 3
                        // pageNo stays at 3 and only pull-down remains. A 0-record result also
                        // ends here because 1 is not less than 0.
                        if (pageNo < totalPage) {
                            pageNo++;
                            listview.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        JSONArray objectList = data.getJSONArray("objectList");
                        // An empty page shows a toast but still falls through to
                        // notifyDataSetChanged, so a page-1 clear empties the visible list.
                        if (objectList.length() != 0) {
                            for (int i = 0; i < objectList.length(); i++) {
                                JSONObject drug = objectList.getJSONObject(i);

                                // optInt and optString return 0 and an empty string for missing
                                // fields, so a malformed entry still becomes a row instead of
                                // throwing.
                                int drugIdNo = drug.optInt("drugIdNo");
                                String drugName = drug.optString("drugName");
                                DrugBean amt = new DrugBean();
                                amt.setDrugIdNo(drugIdNo);
                                amt.setDrugName(drugName);
                                amt.setProduceCorporation(drug.optString("produceCorporation"));
                                amt.setDrugPic(drug.optString("drugPic"));
                                mDatas.add(amt);
                            }
                        } else {
                            ToastFactory.showToast(getActivity(), "未搜索到相关药品");
                        }
                        mSearchAdapter.notifyDataSetChanged();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastFactory.showToast(getActivity(), "解析失败");
                }
            }

            @Override
            public void onResult(String response) {

            }

            @Override
            public void onResponseLocal(String response) {
                onResponse(response);
            }

            private void onResponse(String response) {
                hideProgressDialog();
                listview.onRefreshComplete();
            }

            // Shows the error text. Ending the refresh animation is posted on mHandler 100 ms
            // later rather than done at once.
            @Override
            public void onResponseError(String erroMessage) {
                hideProgressDialog();
                ToastFactory.showToast(getActivity(), erroMessage);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listview.onRefreshComplete();
                    }
                }, 100);
            }
        });
    }

    /**
     * Sends whatever pageNo currently holds, so a new query must reset pageNo to 1 first, while a
     * pull-up relies on the value the last reply advanced.
     */
    private void searchDrug(String drugName) {
        // Both requests are cancelled first because pageNo and mDatas are shared. A late reply to
        // an older query or a category would otherwise clear or extend the list built for this one.
        search_drug.cancel();
        if (rq_drug_by_group != null) {
            rq_drug_by_group.cancel();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("pageCount", pageCount + "");
        params.put("pageNo", pageNo + "");
        params.put("drugName", "" + drugName);
        search_drug.post(params);
    }

    /**
     * Loads the first-letter index on a worker thread, then on the main thread via mHandler
     * dismisses the loading dialog, wires the side bar and installs the database-backed
     * SortAdapter. queryLocalAdapter is only assigned here.
     */
    private void init() {
        mDrugDBManager = new DrugDBManager(getActivity());
        showProgressDialog("加载中...");
        new Thread() {

            @Override
            public void run() {

                long startTime = System.currentTimeMillis();
                // mIndex is replaced from the worker thread, before the adapter that reads it is
                // created on the main thread.
                mIndex = mDrugDBManager.queryFirstSectionSet();
                // Logs the elapsed milliseconds divided by 1000, so the figure is in seconds.
                Logger.e("首字母出现的位置  加载完毕 用时 " + (System.currentTimeMillis() - startTime) / 1000f);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

                            @Override
                            public void onTouchingLetterChanged(String s) {
                                // Lowercases the touched letter before it is used as the lookup
                                // key. Its first char is passed as an int section, which
                                // getPositionForSection casts back to a char.
                                String str = s.toLowerCase();
                                // 该字母首次出现的位置
                                int position = queryLocalAdapter
                                        .getPositionForSection(str.charAt(0));
                                // Letters with no drugs give -1 and leave the scroll position
                                // unchanged.
                                if (position != -1) {
                                    Logger.e("pos " + position);
                                    listview.getRefreshableView().setSelection(position + 1);
                                }
                            }
                        });
                        queryLocalAdapter = new SortAdapter(getActivity());
                        listview.setAdapter(queryLocalAdapter);

                    }
                });
            }

        }.start();
    }


    /**
     * Wires the search box, the letter side bar with its overlay text view, the list and the
     * top-right button that opens the category picker.
     */
    private void initViews() {
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        mClearEditText
                .setBackgroundDrawable(DrawableFactory
                        .makeStrokeGradientDrawable(Color.WHITE, 0, (int) DensityUtil.fromDpToPx(1f), Color.parseColor("#AFAFAF")));
        mClearEditText
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        boolean handled = false;
                        // Reacts to the keyboard's search action or a hardware search key. event
                        // is null for plain IME actions, hence the null check.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH
                                || (event != null
                                && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                            String search_name = mClearEditText
                                    .getText().toString();
                            // Both branches reset paging and start a fresh search in search mode.
                            // Only a non-empty query shows the progress dialog.
                            if (!TextUtils.isEmpty(search_name)) {
                                pageNo = 1;
                                showProgressDialog();
                                changeMode(3);
                                searchDrug(search_name);
                            } else {
                                search_name = "";
                                pageNo = 1;
                                changeMode(3);
                                searchDrug(search_name);
                            }
                            KeyBoardUtil
                                    .hideKeyBoard(getActivity(),
                                            mClearEditText);
                            // Returning true consumes the action, so the editor does not also run
                            // its default handling.
                            handled = true;
                        }
                        return handled;
                    }
                });

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        dialog.setBackgroundDrawable(DrawableFactory.makeNoStrokeGradientDrawable(Color.parseColor("#44000000")));
        sideBar.setTextView(dialog);

        listview = (PullToRefreshListView) findViewById(
                R.id.listview);
        // Pull gestures stay off until the first reply sets BOTH or PULL_FROM_START.
        listview.setMode(PullToRefreshBase.Mode.DISABLED);
        findViewById(R.id.iv_top_right2).setVisibility(View.GONE);
        // Request code 1 here is the code onActivityResult checks for the picker's reply.
        setRightImg(R.drawable.button_top_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GroupMedicineActivity.class);
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Accepts only a RESULT_OK reply to request code 1. A missing or empty classCode is ignored,
     * and the previous category and list stay in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String classCode = data.getStringExtra("classCode");
            String className = data.getStringExtra("className");
            if (!TextUtils.isEmpty(classCode)) {
                this.classCode = classCode;
                Logger.e("回调类目 " + classCode + " 名称 " + className);
                pageNo = 1;
                // The list and mode do not change here. The switch to category mode happens only
                // when the page-1 reply is parsed.
                rqMedicineByGroup();
            }
        }
    }

    /**
     * Creates the category request on first use. Both requests are then cancelled before the new
     * page is posted.
     */
    private void rqMedicineByGroup() {
        if (rq_drug_by_group == null) {
            initRQDrugByGroup();
        }
        // Both cancelled for the same reason as in searchDrug: a stale reply would clear or append
        // to the shared list.
        rq_drug_by_group.cancel();
        search_drug.cancel();
        HashMap<String, String> params = new HashMap<>();
        params.put("drugCode", classCode);
        params.put("pageCount", pageCount + "");
        params.put("pageNo", pageNo + "");
        rq_drug_by_group.post(params);
    }

    /**
     * Does nothing when newMode equals the current mode. Refresh listeners are therefore installed
     * only on a transition, e.g. onCreate going from 1 to 3, and repeated searches keep the
     * listener from that switch.
     */
    private void changeMode(int newMode) {
        if (mode != newMode) {
            mode = newMode;
            switch (newMode) {
                case 1:
                    sideBar.setVisibility(View.VISIBLE);
                    // Mode 1 shows the side bar and the database-backed list with pull gestures
                    // off.
                    listview.setAdapter(queryLocalAdapter);
                    listview.setMode(PullToRefreshBase.Mode.DISABLED);
                    break;
                case 2:
                    sideBar.setVisibility(View.GONE);
                    listview.setAdapter(searchByGroupAdapter);
                    // In category mode pull-down restarts at page 1 and pull-up fetches the page
                    // that pageNo already points to.
                    listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                        @Override
                        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                            pageNo = 1;
                            // Clears the category request's cache before refetching page 1.
                            rq_drug_by_group.clearCache();
                            rqMedicineByGroup();
                        }

                        @Override
                        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                            rqMedicineByGroup();
                        }
                    });
                    break;
                case 3:
                    sideBar.setVisibility(View.GONE);
                    listview.setAdapter(mSearchAdapter);
                    // In search mode both pulls reuse the current search box text. Only pull-down
                    // resets to page 1.
                    listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                        @Override
                        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                            pageNo = 1;
                            String search_name = mClearEditText
                                    .getText().toString();
                            searchDrug(search_name);
                        }

                        @Override
                        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                            String search_name = mClearEditText
                                    .getText().toString();
                            searchDrug(search_name);
                        }
                    });
                    break;
            }
        }
    }


    /**
     * Builds the category request with a named cache whose lifetime is 24 × 60 × 60 × 1000 =
     * 86,400,000 ms. Network and cached replies both go through the same onResponse parser.
     */
    private void initRQDrugByGroup() {
        rq_drug_by_group = new JsonRequestProxy(getActivity(), DrugUrl.queryDrugByGroup());
        rq_drug_by_group.setCache(true);
        rq_drug_by_group.setCacheTime(24 * 60 * 60 * 1000);
        rq_drug_by_group.setCacheName("cache_medicine_list_by_group");
        rq_drug_by_group.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
                onResponse(response);
            }

            @Override
            public void onResult(String response) {

            }

            @Override
            public void onResponseLocal(String response) {
                // A locally delivered reply is parsed on mHandler 200 ms later instead of
                // immediately.
                final String res = response;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onResponse(res);
                    }
                }, 200);
            }

            // Parses a category page into mDatas. On page 1 it first clears the list and switches
            // to category mode, which installs searchByGroupAdapter and its pull listeners.
            private void onResponse(String response) {
                hideProgressDialog();
                listview.onRefreshComplete();
                try {
                    JSONObject responseJSON = JsonUtil.getSuccess(getActivity(), response);
                    if (responseJSON != null) {
                        if (pageNo == 1) {
                            mDatas.clear();
                            changeMode(2);
                        }
                        JSONObject data = responseJSON.getJSONObject("data");
                        int totalRecord = data.getInt("totalRecord");
                        // Same page arithmetic as the search reply. For example, 61 records give
                        // ceil(61 / 30) = 3 pages.
                        int totalPage = (int) Math.ceil((double) totalRecord / pageCount);
                        if (pageNo == 1) {
                            mDatas.clear();
                        }
                        // pageNo advances only while pages remain, so after the last page a
                        // pull-up is no longer offered.
                        if (pageNo < totalPage) {
                            pageNo++;
                            listview.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        JSONArray objectList = data.getJSONArray("objectList");
                        // Unlike the name search, an empty category page shows no toast. The list
                        // is simply left cleared.
                        for (int i = 0; i < objectList.length(); i++) {
                            JSONObject drug = objectList.getJSONObject(i);
                            int drugIdNo = drug.optInt("drugIdNo");
                            String drugName = drug.optString("drugName");
                            DrugBean amt = new DrugBean();
                            amt.setDrugIdNo(drugIdNo);
                            amt.setDrugName(drugName);
                            amt.setProduceCorporation(drug.optString("produceCorporation"));
                            amt.setDrugPic(drug.optString("drugPic"));
                            mDatas.add(amt);
                        }

                        // Notifies only the category adapter. This matches the adapter installed
                        // by changeMode(2) on page 1.
                        searchByGroupAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastFactory.showToast(getActivity(), "解析失败");
                }
            }

            // Same handling as a failed search: a toast with the message, and the pull animation
            // ended 100 ms later.
            @Override
            public void onResponseError(String erroMessage) {
                hideProgressDialog();
                ToastFactory.showToast(getActivity(), erroMessage);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listview.onRefreshComplete();
                    }
                }, 100);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideProgressDialog();
    }

    /**
     * Alphabetical list that reads every row from DrugDBManager on demand. It uses the first
     * pinyin letter of each drug as its section and mIndex to find where each letter starts.
     */
    public class SortAdapter extends BaseAdapter implements
            SectionIndexer {
        private Context mContext;

        public SortAdapter(Context mContext) {
            this.mContext = mContext;
        }

        /**
         * Ignores the passed list and only asks the list to redraw from the database.
         */
        public void updateListView(List<SortModel> list) {
            notifyDataSetChanged();
        }


        public int getCount() {
            // The row count comes from the database total, not from mDatas.
            return mDrugDBManager.getTotalCount();
        }

        public DrugBean getItem(int position) {
            // Each call queries the database. getView reaches this for the row, for the header
            // letter and for the section of the row and of the next row.
            return mDrugDBManager.queryDrugByDefaultIndex(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View view, ViewGroup arg2) {

            final DrugBean mContent = getItem(position);

            ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.medicinedictionary_item, null);
                viewHolder.tvTitle = (TextView) view
                        .findViewById(R.id.title);
                viewHolder.tvLetter = (TextView) view
                        .findViewById(R.id.catalog);
                viewHolder.lay_catalog = (View) view
                        .findViewById(R.id.lay_catalog);
                viewHolder.v_bottom_border = (View) view
                        .findViewById(R.id.v_bottom_border);
                viewHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);

                viewHolder.iv_img = (ImageView) view.findViewById(R.id.iv_img);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // Example: if mIndex maps "b" to 12, the row at position 12 whose pinyin starts with
            // "b" has section 98, which maps back to position 12. That row shows the header "B",
            // and rows 13 onward hide it.
            int section = getSectionForPosition(position);

            int first_appear_position = getPositionForSection(section);
            // 当前位置等于同部首字母的首次出现位置
            if (position == first_appear_position) {
                viewHolder.lay_catalog.setVisibility(View.VISIBLE);
                viewHolder.tvLetter
                        .setText(getItem(position).getPinyin()
                                .subSequence(0, 1).toString().toUpperCase());
            } else {
                viewHolder.lay_catalog.setVisibility(View.GONE);
            }
            // Hides the bottom divider when the next row opens a new letter, since that row shows
            // its own header. The last row has no next row, so its divider is left as it was.
            if (position + 1 < getCount()) {
                section = getSectionForPosition(position + 1);
                int next_first_appear_position = getPositionForSection(section);
                if (position + 1 == next_first_appear_position) {
                    viewHolder.v_bottom_border.setVisibility(View.GONE);
                } else {
                    viewHolder.v_bottom_border.setVisibility(View.VISIBLE);
                }
            }
            viewHolder.tvTitle.setText(mContent.getDrugName());

            if (BaseActivity.isNull(mContent.getProduceCorporation())) {
                viewHolder.tv_content.setText("");
            } else {
                viewHolder.tv_content.setText(mContent.getProduceCorporation());
            }


            // Only the title text opens the detail page; the rest of the row has no click handler
            // here.
            viewHolder.tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(getActivity(), SharedWebViewer.class);
                    mIntent.putExtra("type", URL.getEnumValue(URL.CollectEnum.Drug));
                    mIntent.putExtra("id", mContent.getDrugIdNo());
                    mIntent.putExtra("title", mContent.getDrugName());
                    mIntent.putExtra("URL", RawResourcesUrl.getDrugDetailURL(mContent.getDrugIdNo()));
                    startActivity(mIntent);
                }
            });
            return view;

        }

        private class ViewHolder {
            TextView tvLetter;
            TextView tvTitle;
            TextView tv_content;
            ImageView iv_img;
            View lay_catalog;
            View v_bottom_border;
        }

        /**
         * Returns the char code of the first pinyin character, e.g. 97 for a pinyin starting with
         * "a". An empty pinyin string would throw here.
         */
        @Override
        public int getSectionForPosition(int position) {
            return getItem(position).getPinyin().charAt(0);

        }

        @Override
        public int getPositionForSection(int section) {
            char key = (char) section;

            Integer pos = mIndex.get(String.valueOf(key));
            return pos != null ? pos : -1;
        }

        @Override
        public Object[] getSections() {
            return null;
        }
    }
}
