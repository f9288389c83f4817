/*
 * Searches lessons by title keyword and lists the results page by page in a pull-to-refresh list.
 * A keyboard search action stores the keyword and resets pageNo to 1, then rqLessons posts the
 * keyword with pageNo and pageCount through one reused request proxy. The response listener clears
 * the list on page 1, appends the parsed LessonBean items and advances pageNo to the next page to
 * fetch, turning pull-up off at the last page. Pull-down restarts at page 1, and pull-up fetches
 * the already advanced pageNo. Tapping a row opens VideoPlayerListActivity with that lesson's
 * ContentIdNo.
 */
package com.hk1949.doctor.discovery.lesson;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.bean.LessonBean;
import com.hk1949.doctor.discovery.activity.VideoPlayerListActivity;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.LessonContentUrl;
import com.hk1949.doctor.url.URL;
import com.hk1949.doctor.utils.ImageLoader;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.utils.KeyBoardUtil;
import com.hk1949.request.JsonRequestProxy;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchVideoInfoActivity extends BaseActivity {

  /* Class Variables */
    private PullToRefreshListView pullListView;
    private MyAdapter mAdapter;

    private JsonRequestProxy rq_lessons;

    /**
     * pageNo is the next page to request. It is advanced in onResult once totalRecord is read, and
     * goes back to 1 on a new search or pull-down.
     */
    private int pageNo = 1;
    /**
     * Rows per page; this value is sent to the server and also used to derive the page count from
     * totalRecord.
     */
    private int pageCount = 30;
    private String searchName;

    private EditText etSearch;

    private ArrayList<LessonBean> mDatas = new ArrayList<LessonBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_video_info);
        initView();
        initListView();
        initRQs();
    }

    private void initView() {
        setLeftImageButtonListener(finishActivity);
        pullListView = (PullToRefreshListView) findViewById(R.id.listview);
        etSearch = (EditText) findViewById(R.id.et_search);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the keyboard's search action or a hardware search key; event is
                // null for plain IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                    searchName = etSearch.getText().toString();
                    pageNo = 1;
                    // A blank keyword sends nothing and leaves the current results on screen; the
                    // keyboard is hidden either way.
                    if (!TextUtils.isEmpty(searchName)) {
                        rqLessons();
                    } else {
                        searchName = "";
                    }
                    KeyBoardUtil.hideKeyBoard(getActivity(), etSearch);
                    return true;
                }
                return false;
            }
        });
        etSearch.requestFocus();
        KeyBoardUtil.showKeyBoard(getActivity(), etSearch);
    }

    private void initListView() {
        mAdapter = new MyAdapter(getActivity(), mDatas);
        pullListView.setAdapter(mAdapter);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from page 1 so that the response clears the list before
                // adding rows.
                pageNo = 1;
                rqLessons();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up requests pageNo as already advanced by the last response.
                rqLessons();
            }
        });
    }

    private void initRQs() {
        // Built once after the views and adapter exist; rqLessons reuses this proxy, so it must be
        // set up before any search action calls it.
        rq_lessons = new JsonRequestProxy(LessonContentUrl.queryLessonList());
        rq_lessons.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {

            @Override
            public void onResult(String response) {
                // Ends the refresh indicator before parsing so it stops even when the response
                // fails or cannot be parsed.
                pullListView.onRefreshComplete();
                // A null result from JsonUtil.getSuccess skips every list update.
                JSONObject jsonOBJ = JsonUtil.getSuccess(getActivity(),
                        response);
                if (jsonOBJ != null) {
                    try {

                        JSONObject data = jsonOBJ.getJSONObject("data");
                        int totalRecord = data.getInt("totalRecord");
                        // Example: totalRecord 65 with pageCount 30 gives ceil(2.17) = 3 pages; 0
                        // records gives 0 pages, so pull-up is turned off at once.
                        int totalPage = (int) Math
                                .ceil((double) totalRecord / pageCount);
                        // pageNo still equals the page just requested here, because it is only
                        // advanced below.
                        if (pageNo == 1) {
                            mDatas.clear();
                        }
                        // Continuing the example, loading pages 1 and 2 moves pageNo to 2 and then
                        // 3. Loading page 3 fails the test, keeps pageNo at 3 and leaves only
                        // pull-down.
                        if (pageNo < totalPage) {
                            pageNo += 1;
                            pullListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }

                        JSONArray objectList = data
                                .getJSONArray("objectList");
                        Gson gson = new Gson();

                        // Each array entry is turned back into text and mapped by Gson onto a
                        // LessonBean, then appended after any rows from earlier pages.
                        for (int i = 0; i < objectList.length(); i++) {
                            JSONObject lesson = objectList.getJSONObject(i);
                            LessonBean lBean = gson.fromJson(
                                    lesson.toString(), LessonBean.class);
                            mDatas.add(lBean);

                        }
                        mAdapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A missing data, totalRecord or objectList key lands here and shows a
                        // parse-failure toast.
                        ToastFactory.showToast(getActivity(), "解析失败");
                    }

                }
            }

            @Override
            public void onResponseSuccess(String response) {

            }

            @Override
            public void onResponseLocal(String response) {

            }

            @Override
            public void onResponseError(String erroMessage) {
                // Ends the refresh indicator on error so the list can be pulled again.
                pullListView.onRefreshComplete();
                ToastFactory.showToast(getActivity(), erroMessage, "获取失败");
            }
        });

    }

    private void rqLessons() {
        // Cancels any request still in flight so only the latest page or keyword updates the list.
        rq_lessons.cancel();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pageCount", pageCount + "");
        params.put("pageNo", pageNo + "");
        // With no keyword nothing is posted, and a pull gesture just ends its indicator.
        if (TextUtils.isEmpty(searchName)) {
            pullListView.onRefreshComplete();
        } else {
            params.put("titleKeyWord", searchName);
            rq_lessons.post(params);
        }

    }

    private class MyAdapter extends BaseAdapter {
        public ArrayList<LessonBean> mDatas;
        public LayoutInflater mInflater;

        public MyAdapter(Activity activity, ArrayList<LessonBean> datas) {
            super();
            mInflater = activity.getLayoutInflater();
            mDatas = datas;
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public LessonBean getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder mViewHolder = null;

            // Looks up child views once per new row and reuses the ViewHolder from the tag on
            // recycled rows.
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.healthclass_listview_item, null);
                mViewHolder = new ViewHolder();
                mViewHolder.initViews(convertView);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            final LessonBean item = mDatas.get(position);
            mViewHolder.tv_title.setText(item.getTitle());
            mViewHolder.tvOverview.setText(item.getContentOverview());
            // The image URL joins the health picture base and the lesson's titlePic with a slash;
            // the same default drawable is passed for all three ImageLoader.getCommon arguments.
            ImageLoader.displayImage(URL.getHealthPic() + "/" + item.getTitlePic(), mViewHolder.iv_pic, ImageLoader.getCommon(R.drawable.default_liebiao_fuwu, R.drawable.default_liebiao_fuwu, R.drawable.default_liebiao_fuwu));
            // Reattached on every bind so that a recycled row opens the lesson now at this
            // position, passing its ContentIdNo.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), VideoPlayerListActivity.class);
                    intent.putExtra("ContentIdNo", mDatas.get(position).getContentIdNo());
                    startActivity(intent);
                }
            });

            return convertView;
        }

        private class ViewHolder {
            // 图片
            public ImageView iv_pic;
            // 标题
            public TextView tv_title;
            // 内容
            public TextView tv_content;
            // 概要
            public TextView tvOverview;
            public TextView tvNum;

            // 初始化控件
            public void initViews(View rootView) {
                iv_pic = (ImageView) rootView.findViewById(R.id.iv_pic);
                tv_title = (TextView) rootView.findViewById(R.id.tv_title);
                tv_content = (TextView) rootView.findViewById(R.id.tv_content);
                tvNum = (TextView) rootView
                        .findViewById(R.id.tv_total_and_translate);
                tvOverview = (TextView) rootView.findViewById(R.id.tv_overview);
            }
        }
    }
}
