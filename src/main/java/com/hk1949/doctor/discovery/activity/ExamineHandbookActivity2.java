/*
 * Shows a lab-test handbook as a paged list of items loaded from a server and opens an item's
 * detail page in SharedWebViewer on tap. The list can be filled in three ways: by a name search
 * from the search box, by a body part or by a medical class picked in a two-level panel. All three
 * list queries share one request proxy whose single listener parses each page into mDatas. That
 * listener also advances pageNo, and changeMode swaps the adapter and the pull-to-refresh listener
 * to match the current query type. The two category lists come from separate cached requests. Each
 * response fills a pair of level lists and opens its picker panel, and choosing a leaf closes the
 * panel and reloads page 1. A letter-indexed adapter backed by a local database, with a side
 * letter bar, is used in mode 1 once init has loaded the first-letter positions.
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
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.bean.BookBean;
import com.hk1949.doctor.db.BookDBManager;
import com.hk1949.doctor.discovery.adapter.CatogoryAdapter;
import com.hk1949.doctor.discovery.adapter.CatogoryAdapter2;
import com.hk1949.doctor.discovery.adapter.CatogorySubAdapter;
import com.hk1949.doctor.discovery.adapter.CatogorySubAdapter2;
import com.hk1949.doctor.discovery.bean.BodyBean;
import com.hk1949.doctor.discovery.bean.MedicalBean;
import com.hk1949.doctor.factory.DrawableFactory;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.BodyPartUrl;
import com.hk1949.doctor.network.http.url.ItemUrl;
import com.hk1949.doctor.network.http.url.RawResourcesUrl;
import com.hk1949.doctor.url.URL;
import com.hk1949.doctor.utils.DensityUtil;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.utils.KeyBoardUtil;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.request.JsonRequestProxy;
import com.hk1949.request.JsonRequestProxy.JsonResponseListener;
import com.hk1949.sortlistview.ClearEditText;
import com.hk1949.sortlistview.SideBar;
import com.hk1949.sortlistview.SortModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the two header buttons that open the medical-class and body-part
 * pickers.
 */
public class ExamineHandbookActivity2 extends BaseActivity implements
        View.OnClickListener {

    /**
     * Search box; its current text is re-read on every mode 3 pull, so a next page uses whatever
     * the box holds at that moment.
     */
    private ClearEditText mClearEditText;

    /**
     * Created only in init; supplies the row count, rows and first-letter index for SortAdapter.
     */
    BookDBManager mBookDBManager;

    /**
     * Letter bar for jumping through the local list; it is shown only in mode 1.
     */
    private SideBar sideBar;
    /**
     * Popup view the side bar uses to display the letter being touched.
     */
    private TextView dialog;
    private PullToRefreshListView listview;

    /**
     * Shared proxy for every item-list query. Its URL is switched by each rq method before
     * posting, and one listener parses every page into mDatas.
     */
    JsonRequestProxy jsonRequestProxy;

    /**
     * Rows of the current server list. They are cleared only when a response arrives while pageNo
     * is 1, so later pages append.
     */
    ArrayList<BookBean> mDatas;

    /**
     * Plain one-line adapter over mDatas, attached in modes 2, 3 and 4.
     */
    private BaseAdapter mAdapter;

    /**
     * Next page to request, counted from 1. A new query sets it to 1, and the list listener raises
     * it by one after each page while more pages remain.
     */
    int pageNo;
    /**
     * Page size sent to the server and also the divisor used to work out the total number of
     * pages.
     */
    int pageCount;

    JsonRequestProxy rq_bodies;

    JsonRequestProxy rq_medical;

    /**
     * Top-level body part highlighted in the picker; set to the first serialNo 1 entry whenever
     * the body list loads.
     */
    BodyBean selected_first_bean;

    /**
     * Body part whose partCode is sent as classCode by rqItemByBody; it must be set before that
     * call, since it is dereferenced there.
     */
    BodyBean selected_body;

    /**
     * Medical class whose classCode is sent as itemCode by rqItemByMedical; it must be set before
     * that call.
     */
    MedicalBean selected_medical;

    /**
     * Top-level medical class highlighted in the picker; set to the first codeLevel 1 entry
     * whenever the medical list loads.
     */
    MedicalBean selected_first_medical;

    View layChooseBody;

    View layChooseMedical;

    /**
     * Passed to chooseBody and chooseMedical, which do not use their argument.
     */
    View lay_headviewroot;

    /**
     * Medical classes split by codeLevel, 1 into the first list and 2 into the second. Entries at
     * any other level are dropped.
     */
    private ArrayList<MedicalBean> first_medical_beans = new ArrayList<MedicalBean>();
    private ArrayList<MedicalBean> second_medical_beans = new ArrayList<MedicalBean>();

    /**
     * Body parts with serialNo 1; those with serialNo 2 go to the next list, and any other
     * serialNo is dropped.
     */
    ArrayList<BodyBean> first_body_catogeries = new ArrayList<BodyBean>();

    ArrayList<BodyBean> second_body_catogeries = new ArrayList<BodyBean>();

    SortAdapter queryLocalAdapter;

    /**
     * Maps a one-letter string to the list position where that letter first appears; init replaces
     * it with the map read from the database.
     */
    HashMap<String, Integer> mIndex = new HashMap<String, Integer>();

    /**
     * Builds the views and request proxies, then starts with an empty-name search so the screen
     * opens on a server list rather than the local one.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handbook2);

        setTitle("检验手册");
        setLeftImageButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ExamineHandbookActivity2.this.onBackPressed();
            }
        });
        mDatas = new ArrayList<BookBean>();
        pageNo = 1;
        // Each list request asks for 30 rows per page.
        pageCount = 30;

        // Views are looked up here before the listeners created in initRQs can touch them.
        initViews();

        initRQs();

        pageNo = 1;
        // mode starts at 1, so this switch to 3 runs. It attaches mAdapter and the search refresh
        // listener before the first response arrives.
        changeMode(3);
        showProgressDialog();
        rqItemByName("");

    }

    /**
     * If a picker panel is open, back closes it and restores the title; only with both panels gone
     * does it finish the activity.
     */
    @Override
    public void onBackPressed() {
        if (needRecoverTitle()) {
            recoverTitle();
        } else {
            finish();
        }
    }

    /**
     * 从数据库加载首字母出现的位置放到缓存里
     * */
    private void init() {

        mBookDBManager = new BookDBManager(getActivity());

        showProgressDialog("加载中...");
        /**
         * 耗时操作不要放在主线程
         * */
        new Thread() {

            @Override
            public void run() {
                long _start = System.currentTimeMillis();
                // Replaces the whole map with the database result; SortAdapter receives this new
                // map in its constructor below.
                mIndex = mBookDBManager.queryFirstSectionSet();
                Logger.e("首字母出现的位置  加载完毕 用时 "
                        + (System.currentTimeMillis() - _start) / 1000f);

                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        hideProgressDialog();
                        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                            @Override
                            public void onTouchingLetterChanged(String s) {
                                // 该字母首次出现的位置
                                s = s.toLowerCase();
                                int position = queryLocalAdapter
                                        .getPositionForSection(s.charAt(0));
                                // getPositionForSection returns -1 when no item starts with that
                                // letter, and then the list does not move.
                                if (position != -1) {
                                    Logger.e("pos " + position);
                                    // Adds one to the adapter index before selecting on the inner
                                    // ListView, for example index 12 is selected as 13.
                                    position += 1;
                                    listview.getRefreshableView().setSelection(position);
                                }

                            }
                        });
                        queryLocalAdapter = new SortAdapter(getActivity(),
                                mBookDBManager, mIndex);
                        listview.setAdapter(queryLocalAdapter);
                    }
                });
            }

        }.start();
    }

    /**
     * Looks up the panels and list, wires the header buttons and search box, and builds mAdapter
     * for the server-backed modes.
     */
    private void initViews() {
        layChooseBody = findViewById(R.id.layChooseBody);

        layChooseMedical = findViewById(R.id.layChooseMedical);

        lay_headviewroot = findViewById(R.id.lay_headviewroot);

        findViewById(R.id.iv_top_right2).setOnClickListener(this);
        findViewById(R.id.iv_top_right).setOnClickListener(this);

        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        // Gives the search box a white fill with a 1 dp grey stroke.
        mClearEditText
                .setBackgroundDrawable(DrawableFactory
                        .makeStrokeGradientDrawable(Color.WHITE, 0, (int) DensityUtil
                                .fromDpToPx(1), Color
                                .parseColor("#AFAFAF")));
        mClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the keyboard search action or the hardware search key; event may be
                // null for editor actions, so it is checked first.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        event != null &&
                                event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                    String search_name = mClearEditText.getText().toString();
                    // Both branches restart at page 1 in mode 3; an empty box sends an empty
                    // itemName instead of a blank one.
                    if (!TextUtils.isEmpty(search_name)) {
                        pageNo = 1;
                        changeMode(3);
                        showProgressDialog();
                        rqItemByName(search_name);
                    } else {
                        pageNo = 1;
                        search_name = "";
                        changeMode(3);
                        showProgressDialog();
                        rqItemByName(search_name);
                    }
                    KeyBoardUtil.hideKeyBoard(getActivity(), mClearEditText);
                    // Returning true consumes the action after the keyboard is hidden; other
                    // actions fall through with false.
                    return true;
                }
                return false;
            }
        });

        sideBar = ((SideBar) findViewById(R.id.sidrbar));
        dialog = (TextView) findViewById(R.id.dialog);
        dialog.setBackgroundDrawable(DrawableFactory
                .makeNoStrokeGradientDrawable(Color.parseColor("#44000000")));
        sideBar.setTextView(dialog);

        listview = (PullToRefreshListView) findViewById(R.id.listview);

        // Pulling stays off until the first list response sets a mode based on the page count.
        listview.setMode(Mode.DISABLED);

        mAdapter = new BaseAdapter() {
            class ViewHolder {
                public TextView textView;

                public void initViews(View convertView) {
                    textView = (TextView) convertView
                            .findViewById(R.id.textView);
                }
            }

            @Override
            public long getItemId(int position) {
                // Every row reports id 0; rows are identified by their position in mDatas.
                return 0;
            }

            @Override
            public int getCount() {
                return mDatas.size();
            }

            @Override
            public BookBean getItem(int position) {
                return mDatas.get(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder mViewHolder;
                // Reuses a recycled row and its ViewHolder from the tag, and inflates only when no
                // view is passed in.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(
                            R.layout.single_textview, null);
                    mViewHolder = new ViewHolder();
                    mViewHolder.initViews(convertView);
                    convertView.setTag(mViewHolder);
                } else {
                    mViewHolder = (ViewHolder) convertView.getTag();
                }
                final BookBean bean = getItem(position);
                mViewHolder.textView.setText(bean.getItemName());
                // A new listener is bound on each getView call, so a recycled row always opens the
                // item now shown in it.
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Opens the detail viewer with the item's type, id, title and a detail URL
                        // built from the item id.
                        Intent intent = new Intent(getActivity(),
                                SharedWebViewer.class);
                        intent.putExtra("type",
                                URL.getEnumValue(URL.CollectEnum.Item));
                        intent.putExtra("id", bean.getItemIdNo());
                        intent.putExtra("title", bean.getItemName());
                        intent.putExtra("URL",
                                RawResourcesUrl.getItemDetailURL(""
                                        + bean.getItemIdNo()));
                        startActivity(intent);

                    }
                });
                return convertView;
            }
        };

    }

    /**
     * Builds the three request proxies. Only the list proxy has a named cache; all three keep
     * cached responses for 86400000 ms, which is 24 hours.
     */
    private void initRQs() {
        // Starts on the hot-item URL; rqItemByName, rqItemByBody and rqItemByMedical each set
        // their own URL before posting.
        jsonRequestProxy = new JsonRequestProxy(getActivity(),
                ItemUrl.getHotItem());

        jsonRequestProxy.setCache(true);
        jsonRequestProxy.setCacheName("cache_handbook_list");
        jsonRequestProxy.setCacheTime(86400000L);
        jsonRequestProxy
                .setJsonResponseListener(new JsonResponseListener() {

                    @Override
                    public void onResult(String response) {
                    }

                    @Override
                    public void onResponseSuccess(String response) {
                        onResponse(response);
                    }

                    // A cached response is handled 200 ms later on mHandler instead of at once.
                    @Override
                    public void onResponseLocal(final String response) {
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                onResponse(response);
                            }
                        }, 200);
                    }

                    // Shared by network and cache results. It clears the spinner and the refresh
                    // state first, so a failed parse still leaves the list usable.
                    private void onResponse(String response) {
                        hideProgressDialog();
                        listview.onRefreshComplete();
                        JSONObject responseJSON = JsonUtil.getSuccess(
                                getActivity(), response);
                        // JsonUtil.getSuccess yields null for a response it does not accept, and
                        // then the list is left as it was.
                        if (responseJSON != null) {
                            try {
                                JSONObject data = responseJSON
                                        .getJSONObject("data");
                                int totalRecord = data.getInt("totalRecord");
                                // The cast to double avoids integer division. For example 65
                                // records at 30 per page give ceil(2.17) = 3 pages, while 0
                                // records give 0 pages.
                                int totalPage = (int) Math.ceil((double) totalRecord
                                        / pageCount);
                                // Clearing is checked before pageNo is raised, so only the
                                // response to a page 1 request replaces the list.
                                if (pageNo == 1) {
                                    mDatas.clear();
                                }

                                // With 3 pages, the replies to pages 1 and 2 raise pageNo to 2 and
                                // then 3 and allow pulling up for more. The reply to page 3 allows
                                // only pull-down.
                                if (pageNo < totalPage) {
                                    pageNo++;
                                    listview.setMode(Mode.BOTH);
                                } else {
                                    listview.setMode(Mode.PULL_FROM_START);
                                }
                                JSONArray objectList = data
                                        .getJSONArray("objectList");
                                for (int i = 0; i < objectList.length(); i++) {
                                    JSONObject item = objectList.getJSONObject(i);

                                    int itemIdNo = item.getInt("itemIdNo");
                                    String itemName = item.getString("itemName");
                                    BookBean bean = new BookBean();
                                    bean.setItemIdNo(itemIdNo);
                                    bean.setItemName(itemName);
                                    mDatas.add(bean);
                                }

                                mAdapter.notifyDataSetChanged();

                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastFactory.showToast(getActivity(), "解析失败");
                            }

                        }
                    }

                    @Override
                    public void onResponseError(String erroMessage) {
                        hideProgressDialog();
                        listview.onRefreshComplete();
                        ToastFactory.showToast(getActivity(), erroMessage);
                    }
                });

        // Requests the body-part tree; each response, whether cached or from the network, rebuilds
        // both level lists and opens the body picker.
        rq_bodies = new JsonRequestProxy(getActivity(),
                BodyPartUrl.queryBodies());

        rq_bodies.setCache(true);
        rq_bodies.setCacheTime(86400000L);
        rq_bodies
                .setJsonResponseListener(new JsonResponseListener() {

                    @Override
                    public void onResult(String response) {
                    }

                    @Override
                    public void onResponseSuccess(String response) {
                        onResponse(response);
                    }

                    private void onResponse(String response) {
                        hideProgressDialog();
                        JSONObject responseJSON = JsonUtil.getSuccess(
                                getActivity(), response);
                        if (responseJSON != null) {
                            try {
                                // Both level lists are emptied first, so a repeated response
                                // replaces them rather than adding duplicates.
                                first_body_catogeries.clear();
                                second_body_catogeries.clear();

                                JSONArray data = responseJSON
                                        .getJSONArray("data");

                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject bodyJson = data
                                            .getJSONObject(i);
                                    String partCode = bodyJson
                                            .getString("partCode");
                                    String partName = bodyJson
                                            .getString("partName");
                                    int serialNo = bodyJson.getInt("serialNo");

                                    BodyBean bean = new BodyBean();
                                    bean.partCode = partCode;
                                    bean.partName = partName;
                                    bean.serialNo = serialNo;

                                    if (bean.serialNo == 1) {
                                        first_body_catogeries.add(bean);
                                    } else if (bean.serialNo == 2) {
                                        second_body_catogeries.add(bean);
                                    }

                                }
                                // The picker opens only when at least one top-level part exists,
                                // with the first one preselected.
                                if (!first_body_catogeries.isEmpty()) {
                                    selected_first_bean = first_body_catogeries
                                            .get(0);

                                    chooseBody(lay_headviewroot);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastFactory.showToast(getActivity(), "解析失败");
                            }

                        }
                    }

                    @Override
                    public void onResponseLocal(String response) {
                        onResponse(response);
                    }

                    @Override
                    public void onResponseError(String erroMessage) {
                        hideProgressDialog();
                        ToastFactory.showToast(getActivity(), erroMessage);
                    }
                });

        // Requests the medical-class tree; it is handled the same way as the body tree, with
        // codeLevel choosing the level.
        rq_medical = new JsonRequestProxy(getActivity(),
                ItemUrl.queryMedical());

        rq_medical.setCache(true);
        rq_medical.setCacheTime(86400000L);
        rq_medical.setJsonResponseListener(new JsonResponseListener() {

            @Override
            public void onResult(String response) {
            }

            @Override
            public void onResponseSuccess(String response) {
                onResponse(response);
            }

            private void onResponse(String response) {
                hideProgressDialog();
                JSONObject responseJSON = JsonUtil.getSuccess(getActivity(),
                        response);
                if (responseJSON != null) {
                    try {
                        first_medical_beans.clear();
                        second_medical_beans.clear();

                        JSONArray data = responseJSON.getJSONArray("data");

                        for (int i = 0; i < data.length(); i++) {
                            JSONObject medJson = data.getJSONObject(i);
                            String classCode = medJson.getString("classCode");
                            String className = medJson.getString("className");
                            String parentCode = medJson
                                    .getString("parentCode");
                            // endSign is read and stored, but the level split below depends only
                            // on codeLevel.
                            boolean endSign = medJson.getBoolean("endSign");
                            int codeLevel = medJson.getInt("codeLevel");

                            MedicalBean bean = new MedicalBean();
                            bean.classCode = classCode;
                            bean.className = className;
                            bean.parentCode = parentCode;
                            bean.endSign = endSign;
                            bean.codeLevel = codeLevel;

                            if (bean.codeLevel == 1) {
                                first_medical_beans.add(bean);
                            } else if (bean.codeLevel == 2) {
                                second_medical_beans.add(bean);
                            }

                        }
                        // Opens the medical picker with the first top-level class preselected,
                        // only when such a class exists.
                        if (!first_medical_beans.isEmpty()) {
                            selected_first_medical = first_medical_beans
                                    .get(0);

                            chooseMedical(lay_headviewroot);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastFactory.showToast(getActivity(), "解析失败");
                    }

                }
            }

            @Override
            public void onResponseLocal(String response) {
                onResponse(response);
            }

            @Override
            public void onResponseError(String erroMessage) {
                hideProgressDialog();
                ToastFactory.showToast(getActivity(), erroMessage);
            }
        });
    }

    /**
     * Cancels any pending category request, then posts with no parameters.
     */
    private void rqMedical() {

        showProgressDialog();

        rq_medical.cancel();
        HashMap<String, String> params = new HashMap<String, String>();

        rq_medical.post(params);

    }

    /**
     * Sends the name search for the current pageNo. It does not change the mode, so the caller
     * sets mode 3 itself.
     */
    protected void rqItemByName(String searchName) {
        jsonRequestProxy.setURL(ItemUrl.queryItemByName());
        jsonRequestProxy.cancel();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("itemName", searchName);
        params.put("pageCount", "" + pageCount);
        params.put("pageNo", "" + pageNo);
        jsonRequestProxy.post(params);
    }

    /**
     * Switches to mode 2 first, so the body refresh listener is in place, then asks for items of
     * the selected part with classNorm 1.
     */
    private void rqItemByBody() {
        changeMode(2);
        jsonRequestProxy.setURL(ItemUrl.listItemByClass());
        jsonRequestProxy.cancel();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("classCode", "" + selected_body.partCode);
        params.put("classNorm", "" + 1);
        params.put("pageCount", "" + pageCount);
        params.put("pageNo", "" + pageNo);
        jsonRequestProxy.post(params);
    }

    /**
     * Switches to mode 4, then asks for items of the selected medical class for the current page.
     */
    private void rqItemByMedical() {
        changeMode(4);
        jsonRequestProxy.setURL(ItemUrl.listItemByMedClass());
        jsonRequestProxy.cancel();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("itemCode", "" + selected_medical.classCode);

        params.put("pageCount", "" + pageCount);
        params.put("pageNo", "" + pageNo);
        jsonRequestProxy.post(params);
    }

    private void rqBodies() {

        showProgressDialog();

        rq_bodies.cancel();

        HashMap<String, String> params = new HashMap<String, String>();

        rq_bodies.post(params);

    }

    /**
     * Posts only page parameters to whatever URL the shared proxy last had set.
     */
    private void rqHotDisease() {
        showProgressDialog();
        jsonRequestProxy.cancel();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pageCount", "" + pageCount);
        params.put("pageNo", "" + pageNo);
        jsonRequestProxy.post(params);
    }

    /**
     * The first tap on a header button loads its category tree, whose response opens the panel.
     * Once loaded, later taps reopen the panel from the lists in memory.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_top_right:
            if (first_medical_beans.isEmpty() && second_medical_beans.isEmpty()) {
                rqMedical();
            } else {
                chooseMedical(lay_headviewroot);
            }
            break;
        case R.id.iv_top_right2:
            if (first_body_catogeries.isEmpty()
                    && second_body_catogeries.isEmpty()) {
                rqBodies();
            } else {
                chooseBody(lay_headviewroot);
            }
            break;

        default:
            break;

        }
    }

    /**
     * Hides the body panel, rebuilds the medical lists from the current selection and shows the
     * medical panel under the title "医学".
     */
    private void chooseMedical(View v) {
        setTitle("医学");

        if (layChooseBody.getVisibility() != View.GONE) {
            layChooseBody.setVisibility(View.GONE);
        }
        initLayMedical(layChooseMedical);

        layChooseMedical.setVisibility(View.VISIBLE);
    }

    /**
     * Both adapters are rebuilt on each call. The right list gets the level-2 classes with the
     * current top-level selection, and the left list gets the level-1 classes.
     */
    private void initLayMedical(View layMedical) {

        final ListView lv_catogory_sub = (ListView) layMedical
                .findViewById(R.id.lv_catogory_sub);

        final CatogorySubAdapter2 mCatogorySubAdapter = new CatogorySubAdapter2(
                selected_first_medical, second_medical_beans, getActivity());

        lv_catogory_sub.setAdapter(mCatogorySubAdapter);

        mCatogorySubAdapter
                .setCallBack(new CatogorySubAdapter2.CallBack() {

                    @Override
                    public void select(int pos, MedicalBean bean) {

                        selected_medical = bean;

                        recoverTitle();

                        if (!TextUtils.isEmpty(selected_medical.classCode)) {
                            pageNo = 1;

                            rqItemByMedical();
                        }

                    }
                });

        ListView lv_catogory = (ListView) layMedical
                .findViewById(R.id.lv_catogory);

        final CatogoryAdapter2 mCatogoryAdapter = new CatogoryAdapter2(
                selected_first_medical, first_medical_beans, getActivity());

        lv_catogory.setAdapter(mCatogoryAdapter);

        mCatogoryAdapter
                .setCallBack(new CatogoryAdapter2.CallBack() {

                    @Override
                    public void select(int pos, MedicalBean bean) {
                        boolean hasChild = false;

                        selected_first_medical = bean;

                        for (MedicalBean b : second_medical_beans) {

                            if (b.parentCode
                                    .equals(selected_first_medical.classCode)) {
                                hasChild = true;

                                CatogorySubAdapter2 mCatogorySubAdapter = new CatogorySubAdapter2(
                                        selected_first_medical,
                                        second_medical_beans, getActivity());

                                lv_catogory_sub
                                        .setAdapter(mCatogorySubAdapter);

                                mCatogorySubAdapter
                                        .setCallBack(new CatogorySubAdapter2.CallBack() {

                                            @Override
                                            public void select(int pos,
                                                               MedicalBean bean) {
                                                selected_medical = bean;

                                                recoverTitle();

                                                if (!TextUtils
                                                        .isEmpty(selected_medical.classCode)) {
                                                    pageNo = 1;

                                                    rqItemByMedical();
                                                }
                                            }
                                        });

                                // One match is enough to rebuild the sub list, so the scan stops
                                // at the first child found.
                                break;
                            }

                        }

                        // For example, a top-level class with no children closes the panel and
                        // lists its own items from page 1.
                        if (!hasChild) {
                            recoverTitle();
                            selected_medical = bean;
                            pageNo = 1;

                            rqItemByMedical();
                        }
                    }
                });

    }

    /**
     * Mirrors chooseMedical for body parts under the title "部位", hiding the medical panel first.
     */
    private void chooseBody(View v) {
        setTitle("部位");

        if (layChooseMedical.getVisibility() != View.GONE) {
            layChooseMedical.setVisibility(View.GONE);
        }

        initLayBody(layChooseBody);

        layChooseBody.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the handbook title and hides both picker panels; the list underneath is left as it
     * is.
     */
    private void recoverTitle() {
        setTitle("检验手册");

        layChooseBody.setVisibility(View.GONE);
        layChooseMedical.setVisibility(View.GONE);
    }

    /**
     * Reports whether either picker panel is showing; a null panel counts as not showing.
     */
    private boolean needRecoverTitle() {
        if (layChooseBody != null
                && layChooseBody.getVisibility() != View.GONE) {
            return true;
        }

        if (layChooseMedical != null
                && layChooseMedical.getVisibility() != View.GONE) {
            return true;
        }
        return false;
    }

    /**
     * Same layout as initLayMedical, but it uses body parts and decides children by a partCode
     * prefix instead of a parent code.
     */
    private void initLayBody(View layBody) {

        final ListView lv_catogory_sub = (ListView) layBody
                .findViewById(R.id.lv_catogory_sub);

        final CatogorySubAdapter mCatogorySubAdapter = new CatogorySubAdapter(
                selected_first_bean, second_body_catogeries, getActivity());

        lv_catogory_sub.setAdapter(mCatogorySubAdapter);

        mCatogorySubAdapter
                .setCallBack(new CatogorySubAdapter.CallBack() {

                    @Override
                    public void select(int pos, BodyBean bean) {

                        selected_body = bean;

                        recoverTitle();

                        if (!TextUtils.isEmpty(selected_body.partCode)) {
                            pageNo = 1;

                            rqItemByBody();
                        }

                    }
                });

        ListView lv_catogory = (ListView) layBody
                .findViewById(R.id.lv_catogory);

        final CatogoryAdapter mCatogoryAdapter = new CatogoryAdapter(
                selected_first_bean, first_body_catogeries, getActivity());

        lv_catogory.setAdapter(mCatogoryAdapter);

        mCatogoryAdapter
                .setCallBack(new CatogoryAdapter.CallBack() {

                    @Override
                    public void select(int pos, BodyBean bean) {

                        boolean hasChild = false;
                        selected_first_bean = bean;
                        for (BodyBean b : second_body_catogeries) {

                            if (b.partCode
                                    .startsWith(selected_first_bean.partCode)) {
                                hasChild = true;

                                CatogorySubAdapter mCatogorySubAdapter = new CatogorySubAdapter(
                                        selected_first_bean,
                                        second_body_catogeries, getActivity());
                                mCatogorySubAdapter
                                        .setCallBack(new CatogorySubAdapter.CallBack() {

                                        @Override
                                        public void select(
                                                int pos, BodyBean bean) {
                                            selected_body = bean;

                                            recoverTitle();

                                            if (!TextUtils
                                                    .isEmpty(selected_body.partCode)) {
                                                pageNo = 1;

                                                rqItemByBody();
                                            }
                                        }
                                    });

                                lv_catogory_sub
                                        .setAdapter(mCatogorySubAdapter);

                                break;
                            }

                        }

                        if (!hasChild) {
                            recoverTitle();
                            selected_body = bean;
                            pageNo = 1;

                            rqItemByBody();
                        }

                    }
                });

    }

    /**
     * Current list mode. It starts at 1 so that the first switch to any other mode takes effect.
     */
    private int mode = 1;

    /**
     * 1 检验手册总列表 2 部位 3 确定搜索 4 医学
     *
     * @param _mode
     */
    private void changeMode(int _mode) {
        // Runs only on an actual change. Repeating a query in the same mode keeps the listener
        // already set, which reads pageNo and the selections when it fires.
        if (mode != _mode) {
            mode = _mode;
            switch (mode) {
                case 1:
                    sideBar.setVisibility(View.VISIBLE);
                    listview.setAdapter(queryLocalAdapter);
                    // Mode 1 shows the local letter-indexed list with pulling turned off.
                    listview.setMode(Mode.DISABLED);
                    break;

                case 2:
                    sideBar.setVisibility(View.GONE);
                    listview.setAdapter(mAdapter);
                    listview.setOnRefreshListener(new OnRefreshListener2<ListView>() {
                        @Override
                        public void onPullDownToRefresh(
                                PullToRefreshBase<ListView> refreshView) {
                            // Pull-down restarts at page 1. Pull-up sends the pageNo the list
                            // listener already advanced, which is the next unseen page.
                            pageNo = 1;
                            rqItemByBody();
                        }

                        @Override
                        public void onPullUpToRefresh(
                                PullToRefreshBase<ListView> refreshView) {
                            rqItemByBody();
                        }
                    });
                    break;
                case 3:
                    sideBar.setVisibility(View.GONE);
                    listview.setAdapter(mAdapter);
                    listview.setOnRefreshListener(new OnRefreshListener2<ListView>() {

                        @Override
                        public void onPullDownToRefresh(
                                PullToRefreshBase<ListView> refreshView) {
                            pageNo = 1;
                            String search_name = mClearEditText.getText().toString();
                            rqItemByName(search_name);
                        }

                        @Override
                        public void onPullUpToRefresh(
                                PullToRefreshBase<ListView> refreshView) {
                            String search_name = mClearEditText.getText().toString();
                            // A next page here uses whatever text the box holds at the moment of
                            // the pull.
                            rqItemByName(search_name);
                        }
                    });
                    break;

                case 4:
                    sideBar.setVisibility(View.GONE);
                    listview.setAdapter(mAdapter);
                    listview.setOnRefreshListener(new OnRefreshListener2<ListView>() {
                        @Override
                        public void onPullDownToRefresh(
                                PullToRefreshBase<ListView> refreshView) {
                            pageNo = 1;
                            rqItemByMedical();
                        }

                        @Override
                        public void onPullUpToRefresh(
                                PullToRefreshBase<ListView> refreshView) {
                            rqItemByMedical();
                        }
                    });
                    break;

                default:
                    break;

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the progress dialog so it does not stay attached to a finished activity.
        hideProgressDialog();
    }

    /**
     * listview适配器
     */
    public class SortAdapter extends BaseAdapter implements SectionIndexer {
        private Context mContext;
        /**
         * Separate from the activity's mIndex field; the constructor replaces it with the map it
         * is given.
         */
        HashMap<String, Integer> mIndex = new HashMap<String, Integer>();
        private BookDBManager BookDBManager;

        /**
         * Keeps a reference to the given map, so it sees the same map the activity passed in.
         */
        public SortAdapter(Context mContext, BookDBManager mBookDBManager,
                           HashMap<String, Integer> index) {
            mIndex = index;
            this.BookDBManager = mBookDBManager;
            this.mContext = mContext;
        }

        /**
         * 当ListView数据发生变化时,调用此方法来更新ListView
         *
         * @param list
         */
        public void updateListView(List<SortModel> list) {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The row count is read from the database each time it is asked for.
            return BookDBManager.getTotalCount();
        }

        @Override
        public BookBean getItem(int position) {
            // Each row is fetched from the database by its position. getView and the section
            // methods may fetch the same row several times per draw.
            return BookDBManager.queryBookByDefaultIndex(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Shows a letter header on the first row of each letter, and hides the bottom border of a
         * row whose next row starts a new letter.
         */
        @Override
        public View getView(int position, View view, ViewGroup arg2) {
            ViewHolder viewHolder = null;
            final BookBean mContent = getItem(position);
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.book_item, null);
                viewHolder.tvTitle = (TextView) view
                        .findViewById(R.id.title);
                viewHolder.tvLetter = (TextView) view
                        .findViewById(R.id.catalog);
                viewHolder.lay_catalog = view.findViewById(R.id.lay_catalog);
                viewHolder.v_bottom_border = view
                        .findViewById(R.id.v_bottom_border);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // 根据position获取分类的首字母的Char ascii值
            int section = getSectionForPosition(position);

            // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
            int first_appear_position = getPositionForSection(section);
            // For example, if "b" first appears at position 12, row 12 shows the header "B" and
            // row 11 has its bottom border hidden.
            if (position == first_appear_position) {
                viewHolder.lay_catalog.setVisibility(View.VISIBLE);
                // The header shows the upper-cased first character of the row's pinyin.
                viewHolder.tvLetter.setText(getItem(position).getPinyin()
                        .toUpperCase().substring(0, 1));
            } else {
                viewHolder.lay_catalog.setVisibility(View.GONE);
            }
            // Only a row with a following row is compared against it.
            if ((position + 1) < getCount()) {
                int next_section = getSectionForPosition(position + 1);

                int next_appear_position = getPositionForSection(next_section);
                if ((position + 1) == next_appear_position) {
                    viewHolder.v_bottom_border.setVisibility(View.GONE);
                } else {
                    viewHolder.v_bottom_border.setVisibility(View.VISIBLE);
                }
            }

            viewHolder.tvTitle.setText(mContent.getItemName());
            // The click is bound to the title text, and it opens the same detail viewer as the
            // server-list rows.
            viewHolder.tvTitle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getActivity(),
                            SharedWebViewer.class);
                    intent.putExtra("type",
                            URL.getEnumValue(URL.CollectEnum.Item));
                    intent.putExtra("id", mContent.getItemIdNo());
                    intent.putExtra("title", mContent.getItemName());
                    intent.putExtra("URL",
                            RawResourcesUrl.getItemDetailURL(""
                                    + mContent.getItemIdNo()));
                    startActivity(intent);
                }
            });

            return view;

        }

        private class ViewHolder {
            TextView tvLetter;
            TextView tvTitle;
            View lay_catalog;
            View v_bottom_border;
        }

        @Override
        public int getSectionForPosition(int position) {
            // The section is the character code of the pinyin's first letter, for example 'b'
            // gives 98.
            return getItem(position).getPinyin().charAt(0);
        }

        @Override
        public int getPositionForSection(int section) {
            // Turns the section code back into a one-letter key. A letter with no entry in the map
            // gives -1.
            char value = (char) section;
            Integer pos = mIndex.get(String.valueOf(value));
            return null == pos ? -1 : pos;
        }

        @Override
        public Object[] getSections() {
            // No section array is supplied; letter jumps go through the SideBar listener instead.
            return null;
        }

    }
}
