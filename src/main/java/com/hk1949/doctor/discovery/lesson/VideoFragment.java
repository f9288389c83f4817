/*
 * Builds a tab strip of lesson columns from the server and shows one VideoPageFragment per column
 * in a ViewPager. onCreateView finds the indicator and pager, hides the indicator, creates the
 * request proxy and posts an empty request; the proxy caches its response for a week under
 * cache_info_type. The response keeps only columns whose code is two characters long, wraps them
 * in a new MyPagerFragment and attaches it to the pager, then links and reveals the indicator. An
 * error only shows a toast, so the tabs stay hidden.
 */
package com.hk1949.doctor.discovery.lesson;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hk1949.doctor.R;
import com.hk1949.doctor.bean.InfoTypeBean;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.LessonColumnUrl;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.request.JsonRequestProxy;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoFragment extends Fragment {
    private TabPageIndicator indicator;
    private ViewPager vPager;
    private MyPagerFragment pagerAdapter;

    private JsonRequestProxy rq_type;
    private ArrayList<InfoTypeBean> typeLists = new ArrayList<InfoTypeBean>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pull_health_items, container,
                false);
        // Views are found before the request is sent, because the response handler writes to
        // vPager and indicator.
        initListView(view);
        initRQs();
        rqType();
        return view;
    }

    private void initRQs() {
        rq_type = new JsonRequestProxy(LessonColumnUrl.queryLessonColumns());
        rq_type.setCache(true);
        rq_type.setCacheName("cache_info_type");
        // 缓存一周
        rq_type.setCacheTime(604800000L);
        rq_type.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {

            @Override
            public void onResult(String response) {
                typeResponse(response);
            }

            private void typeResponse(String response) {
                JSONObject jo = JsonUtil.getSuccess(VideoFragment.this.getActivity(),
                        response);
                if (jo != null) {
                    try {
                        JSONArray json = jo.getJSONArray("data");
                        // A fresh list per response; each response also builds a new adapter, so
                        // an earlier adapter keeps its own list.
                        typeLists = new ArrayList<InfoTypeBean>();
                        for (int i = 0; i < json.length(); i++) {
                            JSONObject object = json.getJSONObject(i);
                            String columnCode = object.optString("columnCode");
                            String columnName = object.optString("columnName");

                            InfoTypeBean type = new InfoTypeBean();
                            // Only two-character codes become tabs: "01" is kept and "0101" is
                            // skipped.
                            if (columnCode.length() == 2) {
                                type = new InfoTypeBean();
                                type.columnCode = columnCode;
                                type.columnName = columnName;
                                typeLists.add(type);
                            }
                            Logger.e("devlog", "--type name--"
                                    + type.columnName);
                        }
                        Logger.e("devlog", "--typeLists size()--"
                                + typeLists.size());
                        // The child fragment manager is used because the page fragments live
                        // inside this fragment.
                        pagerAdapter = new MyPagerFragment(
                                getChildFragmentManager(), typeLists);
                        // The adapter must be on the pager before setViewPager, which reads pages
                        // and titles from it.
                        vPager.setAdapter(pagerAdapter);
                        indicator.setViewPager(vPager);
                        indicator.setVisibility(View.VISIBLE);
                        vPager.setCurrentItem(0);
                    } catch (JSONException e) {
                        ToastFactory.showToast(VideoFragment.this.getActivity(), "解析错误");
                        e.printStackTrace();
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
                // After an error the indicator stays hidden and no request is retried.
                ToastFactory.showToast(VideoFragment.this.getActivity(), erroMessage);
            }
        });

    }

    /**
     * Cancels any pending column request and posts with no parameters.
     */
    private void rqType() {
        rq_type.cancel();
        HashMap<String, String> maps = new HashMap<String, String>();
        rq_type.post(maps);
    }

    private void initListView(View v) {
        indicator = (TabPageIndicator) v.findViewById(R.id.indicator);
        vPager = (ViewPager) v.findViewById(R.id.vPager);
        // Hidden until the column list arrives, so an empty strip never shows.
        indicator.setVisibility(View.GONE);

    }

    /**
     * Pager adapter over the given column list: one page per column, titled with its columnName.
     */
    public class MyPagerFragment extends FragmentPagerAdapter {
        public ArrayList<InfoTypeBean> typeLists = new ArrayList<InfoTypeBean>();

        /**
         * This constructor leaves the list empty, which gives a pager with zero pages.
         */
        public MyPagerFragment(FragmentManager fm) {
            super(fm);
        }

        public MyPagerFragment(FragmentManager fm,
                               ArrayList<InfoTypeBean> typeLists) {
            super(fm);
            this.typeLists = typeLists;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment exists yet for the position;
            // the page receives the column code.
            return VideoPageFragment.newInstance(typeLists.get(position).columnCode);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return typeLists.get(position).columnName;
        }

        @Override
        public int getCount() {
            return typeLists.size();
        }
    }
}
