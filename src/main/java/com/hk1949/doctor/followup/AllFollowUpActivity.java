/*
 * Lists the doctor's follow-up persons in a pull-to-refresh list, supports search and paging, and
 * returns the tapped person as the activity result. Search and pull-down reset mPageNo to the
 * first page and set mNeedClear, while pull-up advances mPageNo and clears it. The single response
 * listener reads both fields to decide whether to replace or append rows, and whether to roll a
 * page back.
 */
package com.hk1949.doctor.followup;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hk1949.baselib.dataparse.DataParser;
import com.hk1949.baselib.dataparse.DataParserFactory;
import com.hk1949.doctor.R;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.model.Person;
import com.hk1949.doctor.network.http.url.DoctorUrl;
import com.hk1949.doctor.ui.adapter.AllFollowUpAdapter;
import com.hk1949.doctor.utils.KeyBoardUtil;
import com.hk1949.request.JsonRequestProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllFollowUpActivity extends BaseActivity {
	public static final String KEY_All_FOLLOWUP = "key_all_followup";
	private PullToRefreshListView allFollowup;
	private EditText mEtSearchContent;
	private ImageView mIvSearch;
	private LinearLayout mLlEmpty;

	private DataParser mDataParser = DataParserFactory.getDataParser();

	private JsonRequestProxy mRqAllFollowUpObj;
	/**
	 * Handed to the adapter and mutated in place by responses before notifyDataSetChanged, so it
	 * must not be reassigned.
	 */
	private List<Person> mAllFollowUpObjs = new ArrayList<Person>();
	private static final int PAGE_COUNT = 20;
	private static final int FIRST_PAGE_NO = 1;
	private RelativeLayout rl_search;
	private int mPageNo = FIRST_PAGE_NO;
	/**
	 * True when the next successful reply must replace the rows (search or pull-down) rather than
	 * append them (pull-up).
	 */
	private boolean mNeedClear = false;
	private AllFollowUpAdapter allFollowUpAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_follow_up);
		initView();
		initValue();
		initEvent();
		// The views and adapter must exist before the proxy's listener can run, and the proxy must
		// exist before the first request uses it.
		initRQs();
		rqAllFollowUpObj(mPageNo);
	}

	private void initRQs() {
		mRqAllFollowUpObj = new JsonRequestProxy(getActivity(),
				DoctorUrl.getAllFollowObj(mUserManager.getToken()));
		mRqAllFollowUpObj.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {

			@Override
			public void onResponseSuccess(String response) {

			}

			@Override
			public void onResponseError(String erroMessage) {
				// A failed append page is undone so the next pull-up asks for it again: at page 3
				// a pull-up sets 4, and the error drops it back to 3.
				if (!mNeedClear && mPageNo > FIRST_PAGE_NO) {
					mPageNo--;
				}
				if (allFollowup.isRefreshing()) {
					allFollowup.onRefreshComplete();
				}
				ToastFactory.showToast(
						getActivity(),
						StringUtil.isNull(erroMessage) ? "网络不好，请重试!"
								: erroMessage);
			}

			@Override
			public void onResponseLocal(String response) {

			}

			@Override
			public void onResult(String response) {
				if (allFollowup.isRefreshing()) {
					allFollowup.onRefreshComplete();
				}
				// Only a reply whose result field equals success is used, and its rows sit in
				// data.objectList.
				String result = mDataParser.getValue(response, "result",
						String.class);
				if ("success".equals(result)) {
					String data = mDataParser.getValue(response, "data",
							String.class);
					String arrStr = mDataParser.getValue(data, "objectList",
							String.class);
					// Clearing happens only after a successful reply, so a failed search or
					// pull-down keeps the old rows visible.
					if (mNeedClear) {
						mAllFollowUpObjs.clear();
					}
					List<Person> arr = mDataParser.parseList(arrStr,
							Person.class);
					mAllFollowUpObjs.addAll(arr);
					Log.i("O_O", "data size   " + mAllFollowUpObjs.size());
					allFollowUpAdapter.notifyDataSetChanged();
				} else if (!mNeedClear && mPageNo > FIRST_PAGE_NO) {
					mPageNo--;
				}
			}
		});
	}

	private void rqAllFollowUpObj(int pageNo) {
		// Cancelling first keeps at most one request in flight, so an older page cannot land after
		// a newer search.
		mRqAllFollowUpObj.cancel();
		Map<String, Object> parms = new HashMap<String, Object>();
		parms.put("doctorIdNo", mUserManager.getDoctorIdNo());
		List<Integer> currentStatusList = new ArrayList<Integer>();
		currentStatusList.add(4);
		parms.put("currentStatusList", currentStatusList);
		List<Integer> serviceTypes = new ArrayList<Integer>();
		serviceTypes.add(5);
		parms.put("serviceTypes", serviceTypes);
		parms.put("pageCount", PAGE_COUNT);
		parms.put("pageNo", pageNo);
		// The current search text goes with every page, so paging stays within the active filter.
		parms.put("search", mEtSearchContent.getText().toString());
		mRqAllFollowUpObj.post(mDataParser.toDataStr(parms));

	}

	private void initView() {
		setTitle("所有随访对象");
		setLeftImageButtonListener(finishActivity);

		rl_search = (RelativeLayout) findViewById(R.id.rl_search);
		allFollowup = (PullToRefreshListView) findViewById(R.id.lv_all_followup);
		mLlEmpty = (LinearLayout) findViewById(R.id.ll_empty);
		mLlEmpty.setVisibility(View.VISIBLE);
		// The list shows mLlEmpty whenever the adapter has no rows.
		allFollowup.getRefreshableView().setEmptyView(mLlEmpty);

		mEtSearchContent = (EditText) findViewById(R.id.et_search_content);
		mIvSearch = (ImageView) findViewById(R.id.iv_search);

	}

	private void initValue() {
		allFollowUpAdapter = new AllFollowUpAdapter(getActivity(),
				mAllFollowUpObjs);
		allFollowup.setAdapter(allFollowUpAdapter);

	}

	private void initEvent() {
		mIvSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyBoardUtil.hideKeyboard(getActivity());
				mPageNo = FIRST_PAGE_NO;
				mNeedClear = true;
				rqAllFollowUpObj(mPageNo);
			}
		});
		allFollowup
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mNeedClear = true;
						allFollowup.setRefreshing();
						mPageNo = FIRST_PAGE_NO;
						rqAllFollowUpObj(mPageNo);

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mNeedClear = false;
						allFollowup.setRefreshing();
						mPageNo++;
						rqAllFollowUpObj(mPageNo);
					}
				});
		allFollowup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The smaller of the list position and the row id indexes mAllFollowUpObjs;
				// position 3 with id 2 reads element 2.
				int index = Math.min(position, (int) id);
				Intent intent = new Intent();
				// The cast requires Person to be Serializable; the caller gets it under
				// KEY_All_FOLLOWUP with RESULT_OK.
				intent.putExtra(KEY_All_FOLLOWUP, (Serializable) mAllFollowUpObjs
						.get(index));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
