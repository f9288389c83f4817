/*
 * Shows the pictures of a health report in a swipeable pager of zoomable image views, opened at
 * the picture that was tapped. onCreate reads the picture list and start position from the launch
 * intent; if either is absent it shows a toast and finishes instead of building the screen. Each
 * file entry becomes one path string. The inner adapter builds one ZoomImageView per string up
 * front, then attaches that view and loads its image when the pager asks for the page.
 */
package com.hk1949.doctor.patientdetail.report.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.hk1949.doctor.R;
import com.hk1949.doctor.bean.HealthFileBean;
import com.hk1949.doctor.ui.activity.NewBaseActivity;
import com.hk1949.doctor.utils.ImageLoader;
import com.hk1949.doctor.widget.ZoomImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 显示报告图片
 * </p><br/>
 *
 */
public class DisplayReportPicActivity extends NewBaseActivity {
    private List<HealthFileBean.FileInfoBean> picPaths = new ArrayList<>();
    public static final String KEY_PIC_PATHS = "key_pic_paths";
    private ViewPager vpager;
    public static final String KEY_PIC_POSITION = "key_pic_position";
    private int clickPicPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_report_pic);
        // initView must run before initValue, because initValue sets the adapter on the pager that
        // initView looks up.
        if (getAndVerifyLaunchParams()) {
            initView();
            initValue();
        } else {
            Toast.makeText(getActivity(), "传递参数不合法", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected boolean getAndVerifyLaunchParams() {
        // -1 marks a missing position extra and makes the check below fail.
        clickPicPos = getIntent().getIntExtra(KEY_PIC_POSITION, -1);
        picPaths = (List<HealthFileBean.FileInfoBean>) getIntent().getSerializableExtra(KEY_PIC_PATHS);
        // An empty list passes this check and gives a pager with no pages.
        if (clickPicPos != -1 && picPaths != null) {
            return true;
        }

        return false;
    }

    @Override
    protected void initView() {
        vpager = (ViewPager) findViewById(R.id.vp_pager);
    }

    @Override
    protected void initValue() {
        List<String> pics = new ArrayList<>();

        for (HealthFileBean.FileInfoBean fileInfo: picPaths) {
            // Local files give their prefixed path and the rest give their URL, so pics keeps the
            // same order and indexes as picPaths.
            pics.add(fileInfo.isLocal() ? fileInfo.getFilePathWithPrefix() : fileInfo.getFileURL());
        }

        PicPagerAdapter picPagerAdapter = new PicPagerAdapter(pics);
        vpager.setAdapter(picPagerAdapter);
        // With a position of 2, the pager opens on the third picture rather than the first.
        vpager.setCurrentItem(clickPicPos);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initRequest() {

    }

    private class PicPagerAdapter extends PagerAdapter {
        private List<String> reportPics;
        private List<ImageView> imageViews;

        public PicPagerAdapter(List<String> pics) {
            this.reportPics = pics;
            imageViews = new ArrayList<ImageView>();
            // The views are built once and kept, so instantiateItem and destroyItem find the same
            // view for a position.
            for (int i = 0; i < reportPics.size(); i++) {
                ImageView imageView = new ZoomImageView(getActivity());
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(params);
                imageViews.add(imageView);
            }
        }

        @Override
        public int getCount() {
            return reportPics.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(imageViews.get(position));
            // The image is loaded again each time a page is instantiated, with the default report
            // drawable passed in as an option.
            ImageLoader.displayImage(reportPics.get(position), imageViews.get(position), ImageLoader.getCommon(R.drawable.default_baogao_tupian));

            return imageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // The view is detached from the pager but stays in imageViews to be reused.
            container.removeView(imageViews.get(position));
        }
    }

}
