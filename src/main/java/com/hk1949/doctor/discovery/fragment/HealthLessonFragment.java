/*
 * Shows a pull-to-refresh list of generated lesson rows for one tab, whose name arrives through
 * the arguments bundle set by newInstance. onCreate reads the tab, and onCreateView fills mDatas
 * with ten rows before wiring the adapter and refresh listener to that same list. Every later
 * change is therefore made in place on mDatas and followed by notifyDataSetChanged. Pull-down
 * rebuilds the ten rows, while pull-up appends ten more and counts pages in curPage against
 * totalPage, switching pull-up off once the limit is reached. Tapping any row opens
 * VideoPlayerListActivity.
 */
package com.hk1949.doctor.discovery.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hk1949.doctor.R;
import com.hk1949.doctor.discovery.activity.VideoPlayerListActivity;

import java.util.ArrayList;
import java.util.Random;

public class HealthLessonFragment extends Fragment {

  View rootView;

  String tab;

  /* Class Variables */
  PullToRefreshListView ptrlv_lessons;

  // ListView的数据源
  ArrayList<Item> mDatas = new ArrayList<Item>();

  // ListView的适配器
  BaseAdapter mAdapter;

  // 当前页
  private int curPage = 1;

  // 总共页数
  private int totalPage = 3;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Requires the arguments set by newInstance; without them getArguments() returns null and this
    // line throws.
    tab = getArguments().getString("tab");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = getActivity().getLayoutInflater().inflate(
        R.layout.fragment_healthclass, null);
    // Rows are generated before the adapter is created, so the first layout already shows ten
    // items; a recreated view clears and regenerates them.
    initFakeDatas(mDatas);
    initViews(rootView);
    return rootView;
  }

  private void initViews(View rootView) {
    ptrlv_lessons = (PullToRefreshListView) rootView
        .findViewById(R.id.ptrlv_lessons);

    mAdapter = new MyAdapter(getActivity(), mDatas);

    ptrlv_lessons.setAdapter(mAdapter);

    ptrlv_lessons.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

      @Override
      public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // After 1 s, pull-down swaps the list for ten fresh items and resets curPage and the pull
        // mode so pull-up can load more again.
        ptrlv_lessons.postDelayed(new Runnable() {

          @Override
          public void run() {

            // 刷新数据 list
            initFakeDatas(mDatas);
            curPage = 1;
            ptrlv_lessons.setMode(PullToRefreshBase.Mode.BOTH);
            // 通知刷新adapter
            mAdapter.notifyDataSetChanged();
            // 完成刷新，显示刷新完成文字
            ptrlv_lessons.onRefreshComplete();
          }
        }, 1000L);

      }

      @Override
      public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // After a 0.5 s delay the next ten rows are appended to the end of the list rather than
        // replacing it.
        ptrlv_lessons.postDelayed(new Runnable() {

          @Override
          public void run() {
            // 加载更多list
            addFakeDatas(mDatas);
            // 通知刷新adapter
            mAdapter.notifyDataSetChanged();
            // 页码更改
            curPage++;

            // With curPage starting at 1 and totalPage 3, the first pull-up makes curPage 2 and
            // keeps both directions. The second makes it 3, so only pull-down remains and the list
            // stops at 30 rows until a pull-down resets it.
            if (curPage < totalPage) {
              ptrlv_lessons.setMode(PullToRefreshBase.Mode.BOTH);
              // 完成刷新，显示刷新完成文字
              ptrlv_lessons.onRefreshComplete();
            } else {
              ptrlv_lessons.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
              // 完成刷新，显示刷新完成文字
              ptrlv_lessons.onRefreshComplete();
            }

          }
        }, 500L);
      }
    });

  }

  /**
   * Clears the list and adds ten rows titled with the tab and 0 to 9, all typed 医学, with total
   * counting from 1 to 10.
   */
  private void initFakeDatas(ArrayList<Item> datas) {
    datas.clear();

    Random random = new Random();
    for (int i = 0; i < 10; i++) {
      Item item = new Item();
      item.title = tab + " 标题" + i;
      item.type = "医学";
      item.total = (i + 1) + "";
      // nextInt(i + 1) returns 0 to i, so the translated count stays below total; for i = 2, total
      // is "3" and translate is 0, 1 or 2.
      item.translate = random.nextInt(i + 1) + "";
      datas.add(item);
    }
  }

  /**
   * Builds the same ten rows as initFakeDatas but appends them without clearing, so titles 0 to 9
   * repeat once per loaded page.
   */
  private void addFakeDatas(ArrayList<Item> datas) {

    Random random = new Random();
    for (int i = 0; i < 10; i++) {
      Item item = new Item();
      item.title = tab + " 标题" + i;
      item.type = "医学";
      item.total = (i + 1) + "";
      item.translate = random.nextInt(i + 1) + "";
      datas.add(item);
    }

  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  /**
   * Factory to use instead of the constructor: it stores the tab under the key that onCreate reads
   * back.
   */
  public static HealthLessonFragment newInstance(String tab) {
    HealthLessonFragment tf = new HealthLessonFragment();
    Bundle bundle = new Bundle();
    bundle.putString("tab", tab);
    tf.setArguments(bundle);
    return tf;
  }

  /**
   * Row model; counts are kept as strings because the adapter concatenates them straight into
   * label text.
   */
  private class Item {
    /* 标题 */
    public String title;

    /* 图片URL */
    public String imgURL;

    /* 类型 */
    public String type;

    /* 共有多少集 */
    public String total;

    /* 已经翻译了多少集 */
    public String translate;

    /* 目标URL */
    public String targetURL;
  }

  /**
   * Adapts the fragment's own mDatas list object, so in-place changes show after
   * notifyDataSetChanged.
   */
  private class MyAdapter extends BaseAdapter {

    ArrayList<Item> mDatas;

    LayoutInflater mInflater;

    public MyAdapter(Activity activity, ArrayList<Item> datas) {
      super();
      mInflater = activity.getLayoutInflater();
      mDatas = datas;
    }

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

      ViewHolder mViewHolder = null;

      // Inflates and looks up child views only for a new row; recycled rows reuse the ViewHolder
      // stored in the tag.
      if (convertView == null) {
        convertView = mInflater.inflate(R.layout.healthclass_listview_item,
            null);

        mViewHolder = new ViewHolder();
        mViewHolder.initViews(convertView);
        convertView.setTag(mViewHolder);
      } else {
        mViewHolder = (ViewHolder) convertView.getTag();
      }

      Item item = mDatas.get(position);

      // 此处可通过图片url使用imageLoader加载远程图片，或者 url转为本地图片后，直接设置图片资源

      mViewHolder.tv_title.setText(item.title);

      mViewHolder.tv_type.setText("类型:" + item.type);

      // A row with total 3 and translate 1 renders as 集数:3 已译:1.
      mViewHolder.tv_total_and_translate.setText("集数:" + item.total + " 已译:"
          + item.translate);

      // A listener is attached on every bind; it starts VideoPlayerListActivity without extras, so
      // all rows open the same screen.
      convertView.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          Intent intent = new Intent(getActivity(),
              VideoPlayerListActivity.class);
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

      // 类型

      public TextView tv_type;

      // 集数和翻译了多少集

      public TextView tv_total_and_translate;

      // 初始化控件
      public void initViews(View rootView) {
        iv_pic = (ImageView) rootView.findViewById(R.id.iv_pic);
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_type = (TextView) rootView.findViewById(R.id.tv_type);
        tv_total_and_translate = (TextView) rootView
            .findViewById(R.id.tv_total_and_translate);
      }

    }
  }
}
