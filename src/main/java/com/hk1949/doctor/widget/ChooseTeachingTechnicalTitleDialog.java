/*
 * Loads the list of teaching technical titles over HTTP when the dialog is constructed and shows
 * them as a tappable list. Tapping a row passes that title to the callback and dismisses the
 * dialog. The constructor first configures rq_titles, then posts an empty JSON object while a
 * progress dialog shows. A success or cached response is parsed into mDatas, and only then is the
 * content view built, with an adapter over that same list. An error response hides the progress
 * dialog and shows the error message as a toast.
 */
package com.hk1949.doctor.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.factory.DialogFactory;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.global.data.model.DataModel;
import com.hk1949.doctor.network.http.url.TeachingTechnicalTitleUrl;
import com.hk1949.doctor.user.UserManager;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.request.JsonRequestProxy;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseTeachingTechnicalTitleDialog extends Dialog {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Must be configured by initRQs before rqTechnicalTitles posts with it.
     */
    JsonRequestProxy rq_titles;
    /**
     * Filled by the response handler. The adapter holds this same list object.
     */
    private ArrayList<TeachingTechnicalTitleBean> mDatas = new ArrayList<TeachingTechnicalTitleBean>();

    public ChooseTeachingTechnicalTitleDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // Must run before rqTechnicalTitles, which uses the proxy this sets up.
        initRQs();
        rqTechnicalTitles();
    }

    private void rqTechnicalTitles() {
        DialogFactory.showProgressDialog(mContext);
        JSONObject obj = new JSONObject();
        rq_titles.post(obj);
    }

    private void initRQs() {
        rq_titles = new JsonRequestProxy(mContext, TeachingTechnicalTitleUrl.queryTeachingTechnicalTitles(UserManager.getInstance(mContext).getToken()));
        rq_titles.setCache(true);
        // 7 × 24 × 60 × 60 × 1000 is 604,800,000 milliseconds, which is seven days.
        rq_titles.setCacheTime(7 * 24 * 60 * 60 * 1000L);
        rq_titles.setCacheName("cache_teachingtechnicaltitles");
        rq_titles.setJsonResponseListener(chooseTechnicalTiResponseListener);
    }

    /**
     * This is called after each response is parsed successfully, and it builds a new view and
     * adapter each time.
     */
    private void initView() {
        mInflater = LayoutInflater.from(mContext);
        View rootView = mInflater.inflate(R.layout.dialog_choose_doctor_technicaltitle, null);
        initViews(rootView);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        // The window is MATCH_PARENT in both directions and centred on both axes.
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        setContentView(rootView, params);
    }

    private void initViews(View rootView) {
        ListView lv_catogory = (ListView) rootView.findViewById(R.id.lv_catogory);
        SingleTextAdapter mSingleTextAdapter = new SingleTextAdapter(mDatas, mContext);
        lv_catogory.setAdapter(mSingleTextAdapter);
    }

    JsonRequestProxy.JsonResponseListener chooseTechnicalTiResponseListener = new JsonRequestProxy.JsonResponseListener() {
        @Override
        public void onResponseSuccess(String response) {
            onResponse(response);
        }

        @Override
        public void onResponseLocal(String response) {
            onResponse(response);
        }

        // Cached and network responses share this path, and the progress dialog is hidden first. A
        // null from getSuccess stops here. mDatas is cleared so a new response replaces the old
        // list. If a JSONException occurs partway through, mDatas keeps the entries parsed so far,
        // and initView does not run.
        private void onResponse(String response) {
            DialogFactory.hideProgressDialog(mContext);
            JSONObject responseJSON = JsonUtil.getSuccess(mContext, response);
            if (responseJSON != null) {
                try {
                    mDatas.clear();
                    JSONArray data = responseJSON.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject titleJson = data.getJSONObject(i);
                        // getString throws JSONException when the key is missing, which ends
                        // parsing and shows the toast.
                        String teachingTitleCode = titleJson.getString("teachingTitleCode");
                        String teachingTitleName = titleJson.getString("teachingTitleName");
                        TeachingTechnicalTitleBean bean = new TeachingTechnicalTitleBean();
                        bean.teachingTitleCode = teachingTitleCode;
                        bean.teachingTitleName = teachingTitleName;
                        mDatas.add(bean);
                    }
                    initView();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastFactory.showToast(mContext, "解析失败");
                }
            }
        }

        @Override
        public void onResult(String result) {
        }

        @Override
        public void onResponseError(String erroMessage) {
            DialogFactory.hideProgressDialog(mContext);
            ToastFactory.showToast(mContext, erroMessage);
        }
    };
    /**
     * If null, tapping a row does nothing and the dialog stays open.
     */
    ChooseTitleCallBack mCallBack;

    public void setCallBack(ChooseTitleCallBack callBack) {
        mCallBack = callBack;
    }

    public interface ChooseTitleCallBack {
        void choose(TeachingTechnicalTitleBean item);
    }

    public static class TeachingTechnicalTitleBean extends DataModel {
        public String teachingTitleCode;
        public String teachingTitleName;
    }

    public class SingleTextAdapter extends BaseAdapter {
        /**
         * Shadows the outer mDatas. The constructor receives the same list.
         */
        private ArrayList<TeachingTechnicalTitleBean> mDatas;
        LayoutInflater mLayoutInflater;

        public SingleTextAdapter(ArrayList<TeachingTechnicalTitleBean> datas, Context context) {
            mDatas = datas;
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public TeachingTechnicalTitleBean getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            // The row view and holder are reused when convertView is given. Otherwise a new row is
            // inflated and tagged with its holder.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.single_textview, null);
                mViewHolder = new ViewHolder();
                mViewHolder.initViews(convertView);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            // The click listener is replaced on every bind, so a reused row reports its current
            // position and not the one it was first built for.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (null != mCallBack) {
                        mCallBack.choose(getItem(position));
                        // The dialog is dismissed only after the callback has run, and only when a
                        // callback is set.
                        dismiss();
                    }
                }
            });
            mViewHolder.textView.setText(getItem(position).teachingTitleName);

            return convertView;
        }

        private class ViewHolder {
            public TextView textView;

            public void initViews(View rootView) {
                textView = (TextView) rootView
                        .findViewById(R.id.textView);
            }
        }
    }
}
