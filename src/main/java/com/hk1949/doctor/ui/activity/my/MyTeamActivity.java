/*
 * Shows the current user's team doctors in a pull-to-refresh list and opens a detail screen when a
 * row is tapped. onCreate binds the views, hooks the title's back button, sends the first query
 * and then builds the adapter. The adapter holds the same `doctors` list the response handler
 * refills, so one clear, addAll and notifyDataSetChanged redraws the rows. Pulling down and
 * pulling up both send the same request, and each successful result replaces the whole list rather
 * than appending to it.
 */
package com.hk1949.doctor.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hk1949.doctor.R;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.bean.DoctorBean;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.DoctorUrl;
import com.hk1949.doctor.ui.activity.NewBaseActivity;
import com.hk1949.doctor.ui.view.CommonTitle;
import com.hk1949.doctor.utils.ImageLoader;
import com.hk1949.doctor.widget.CircleImageView;
import com.hk1949.request.JsonRequestProxy;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 我的团队
 *
 * 团队医生List
 */
public class MyTeamActivity extends NewBaseActivity {

    @BindView(R.id.ct_title)
    CommonTitle ctTitle;
    @BindView(R.id.listview)
    PullToRefreshListView pullListView;

    private MyAdapter mMyAdapter;
    /**
     * This exact instance is handed to the adapter, so it must be refilled in place and never
     * reassigned.
     */
    private ArrayList<DoctorBean> doctors = new ArrayList<>();
    private JsonRequestProxy rq_query;
    private int pageNo = 1;
    private int pageCount = 1000;

    /**
     * Intent extra key for the tapped DoctorBean; it has the same value as the detail activity's
     * key of the same name.
     */
    public static final String KEY_DOCTOR = "key_doctor";

    @Override
    protected void initView() {

    }

    @Override
    protected void initValue() {

    }

    /**
     * Must run after ButterKnife.bind, because it uses pullListView.
     */
    private void initListView() {

        mMyAdapter = new MyAdapter(getActivity(), doctors);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo = 1;
                rqQuery();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Unlike pull-down, this does not reset pageNo; it sends the same empty request
                // body.
                rqQuery();
            }
        });
        pullListView.setAdapter(mMyAdapter);

    }

    @Override
    protected void initEvent() {

        ctTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
    }

    @Override
    protected void initRequest() {

        // The token is read once, when the proxy is built, and it is sent as part of the URL.
        rq_query = new JsonRequestProxy(DoctorUrl.queryTeamDoctors(mUserManager.getToken()));
        rq_query.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {

            }

            @Override
            public void onResponseError(String erroMessage) {

                // An empty error message falls back to a generic retry prompt, and the refresh
                // indicator is stopped so the list does not keep spinning.
                ToastFactory.showToast(getActivity(), StringUtil.isNull(erroMessage) ? "网络不好，请重试！" : erroMessage);
                pullListView.onRefreshComplete();
            }

            @Override
            public void onResponseLocal(String response) {

            }

            @Override
            public void onResult(String response) {

                // The indicator is stopped before the result is checked, so it also stops when the
                // result is not a success.
                pullListView.onRefreshComplete();
                // Any result other than "success" leaves the list as it is.
                if ("success".equals(mDataParser.getValue(response, "result", String.class))) {
                    String data = mDataParser.getValue(response, "data", String.class);
                    // The doctor array sits two levels deep, under data and then objectList.
                    String arrStr = mDataParser.getValue(data, "objectList", String.class);
                    // Clearing the list before adding replaces the old rows, so a repeated query
                    // never shows duplicates.
                    doctors.clear();
                    doctors.addAll(mDataParser.parseList(arrStr, DoctorBean.class));
                    mMyAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Creates the request on first use; on later calls it cancels the pending request before
     * posting the same one again.
     */
    private void rqQuery() {

        if (rq_query == null) {
            initRequest();
        } else {
            rq_query.cancel();
        }
        // The body is an empty JSON object, because the only parameter, the token, is already in
        // the URL.
        JSONObject object = new JSONObject();
        rq_query.post(object);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_team);
        // Binding must come before initEvent and initListView, which both use the bound fields.
        ButterKnife.bind(this);

        initEvent();
        rqQuery();
        initListView();
    }


    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        /**
         * The constructor replaces this initial empty list with the activity's shared list.
         */
        private ArrayList<DoctorBean> doctors = new ArrayList<>();
        private Context context;

        public MyAdapter(Context context, ArrayList<DoctorBean> doctors) {

            this.context = context;
            this.doctors = doctors;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return doctors.size();
        }

        @Override
        public DoctorBean getItem(int position) {

            return doctors.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder mViewHolder;

            // A new row is inflated only when there is no recycled view; a recycled view reuses
            // the holder stored in its tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.inflate_my_team_item, null);
                mViewHolder = new ViewHolder(convertView);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            final DoctorBean doctor = getItem(position);
            mViewHolder.tvDoctorName.setText(doctor.getPersonName());
            mViewHolder.tvMobile.setText(doctor.getMobilephone());

            ImageLoader.displayImage(doctor.getPicPath(), mViewHolder.ivImage, ImageLoader.getCommon(R.drawable.default_wode_touxiang));
            mViewHolder.tvHospital.setText(doctor.getHospitalBasicInfo().getHospitalName());
            mViewHolder.tvTechnicalTitle.setText(doctor.getTechnicalTitle());

            // A recycled row may still show the previous doctor's department, so a missing
            // department writes an empty string.
            if (doctor.getDeptInfo() != null) {
                mViewHolder.tvDepartment.setText(doctor.getDeptInfo().getDeptName());
            } else {
                mViewHolder.tvDepartment.setText("");
            }

            // The listener is set again for each position, so a recycled row opens the doctor it
            // now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The doctor travels as an extra, which the detail screen reads back with
                    // getSerializableExtra.
                    startActivity(new Intent(getActivity(), MyTeamDetailInfoActivity.class).putExtra(KEY_DOCTOR, doctor));
                }
            });

            return convertView;
        }

        /**
         * Holds the row's six views so getView does not look them up again for a recycled row.
         */
        class ViewHolder {

            @BindView(R.id.iv_image)
            CircleImageView ivImage;
            @BindView(R.id.tv_doctor_name)
            TextView tvDoctorName;
            @BindView(R.id.tv_technical_title)
            TextView tvTechnicalTitle;
            @BindView(R.id.tv_mobile)
            TextView tvMobile;
            @BindView(R.id.tv_hospital)
            TextView tvHospital;
            @BindView(R.id.tv_department)
            TextView tvDepartment;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

    }

}
