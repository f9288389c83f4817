/*
 * Shows one home-care patient's profile, service order and health reports to a doctor. It also
 * lets the doctor chat, open device data screens, edit the order remark or close the service.
 * onCreate checks the launch extras; if no order came in, it first queries the doctor's orders for
 * the patient. Once an order is known, doEvent fills the views from it and queries the patient's
 * report list. The network proxies are built lazily by initRQs and closeRQs, and their callbacks
 * update shared fields such as orderBean, orderLists and recordLists.
 */
package com.hk1949.doctor.patientdetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hk1949.doctor.R;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.bean.HealthFileBean;
import com.hk1949.doctor.bean.PrivateDoctorOrderBean;
import com.hk1949.doctor.device.electrocardio.EcgHistoryActivity;
import com.hk1949.doctor.event.RefreshPrivateOrder;
import com.hk1949.doctor.factory.DialogFactory;
import com.hk1949.doctor.factory.DrawableFactory;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.im.IM;
import com.hk1949.doctor.im.IMFactoryProxy;
import com.hk1949.doctor.im.IMUtil;
import com.hk1949.doctor.model.HealthRecordBean;
import com.hk1949.doctor.model.Person;
import com.hk1949.doctor.mysign.MedicineConditionActivity;
import com.hk1949.doctor.mysign.device.BFDataAnalysisActivity;
import com.hk1949.doctor.mysign.device.BPDataAnalysisActivity;
import com.hk1949.doctor.mysign.device.BSDataAnalysisActivity;
import com.hk1949.doctor.mysign.device.MyRemarksActivity;
import com.hk1949.doctor.mysign.dialog.PublicUnOpenedDialog;
import com.hk1949.doctor.network.http.url.HaPhysicalVisitUrl;
import com.hk1949.doctor.network.http.url.PrivateOrderUrl;
import com.hk1949.doctor.patientdetail.report.activity.CheckReportActivity;
import com.hk1949.doctor.patientdetail.report.activity.HospitalFileReportActivity;
import com.hk1949.doctor.patientdetail.report.activity.HospitalReportActivity;
import com.hk1949.doctor.report.activity.DisplayPaperReportActivity;
import com.hk1949.doctor.utils.AgeUtil;
import com.hk1949.doctor.utils.ImageLoader;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.doctor.widget.CircleImageView;
import com.hk1949.doctor.widget.MyListView;
import com.hk1949.doctor.widget.NormalDialog;
import com.hk1949.request.CommonJsonResponseListener2;
import com.hk1949.request.JsonRequestProxy;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人档案（家庭病床的个人档案界面）
 */
public class PatientDetailInfoActivity2 extends BaseActivity {

	// 绑定视图
	@BindView(R.id.iv_image)
	CircleImageView ivImage;
	@BindView(R.id.tv_name)
	TextView tvName;
	@BindView(R.id.tv_other_info)
	TextView tvOtherInfo;
	@BindView(R.id.tv_mobile_phone)
	TextView tvMobilePhone;
	@BindView(R.id.tv_service_date)
	TextView tvServiceDate;
	@BindView(R.id.tv_service_type)
	TextView tvServiceType;
	@BindView(R.id.tv_service_price)
	TextView tvServicePrice;
	@BindView(R.id.layout_Info)
	LinearLayout layoutInfo;
	@BindView(R.id.lay_mineinfo)
	RelativeLayout layMineinfo;
	@BindView(R.id.tv_note)
	TextView tvNote;
	@BindView(R.id.tv_content)
	TextView tvContent;
	@BindView(R.id.layout_note)
	RelativeLayout layoutNote;
	@BindView(R.id.layout_bp_image)
	LinearLayout layoutBpImage;
	@BindView(R.id.layout_bs_image)
	LinearLayout layoutBsImage;
	@BindView(R.id.layout_xindian)
	LinearLayout layoutXindian;
	@BindView(R.id.layout_bf_image)
	LinearLayout layoutBfImage;
	@BindView(R.id.layout_remind)
	LinearLayout layoutRemind;
	@BindView(R.id.layout_sleep_image)
	LinearLayout layoutSleepImage;
	@BindView(R.id.tv_report_recent)
	TextView tvReportRecent;
	@BindView(R.id.lv_report)
	MyListView lvReport;
	@BindView(R.id.tv_message)
	TextView tvMessage;
	@BindView(R.id.tv_video)
	TextView tvVideo;

	@BindView(R.id.iv_close_service)
	ImageView ivCloseService;

	private ImageView back;
	/**
	 * 接收从个人档案界面传入的参数
	 */
	public static final String KEY_PERSON = "key_person";
	/**
	 * Extra key under which the order id is passed to the remark editor.
	 */
	public static final String KEY_ORDERIDNO = "key_orderIdNo";
	public static final String KEY_MONITOR_TYPE = "key_monitor_type";
	public static final String KEY_HISTORY = "key_history";

	/**
	 * Order query proxy, created by initRQs on first use and then reused; any request still in
	 * flight is cancelled before each new post.
	 */
	private JsonRequestProxy rq_query_order;

	// 接收传进来的数据
	// 私人医生订单数据
	PrivateDoctorOrderBean orderBean;
	// 点击监控界面家庭病床的人的信息
	Person person;
	// 点击服务界面的 Person
	Person mine;

	// 从“我的签约”跳到该界面的标识,true说明是从“我的签约”跳来,false说明没有从“我的签约”跳过来的
	private boolean isFlag;

	JsonRequestProxy rq_query_report;
	JsonRequestProxy rq_report_detail;
	// 关闭服务
	JsonRequestProxy rq_close_service;

	ReportAdapter mReportAdapter;

	// 查询订单
	private ArrayList<PrivateDoctorOrderBean> orderLists = new ArrayList<>();

	// 服务时间
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
	/**
	 * Report dates in list rows use this dash form, while the service period in the header uses
	 * sdf's slash form.
	 */
	SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
	// 个人报告list
	ArrayList<HealthFileBean> recordLists = new ArrayList<HealthFileBean>();

	int pageNo = 1;// 当前页
	int pageCount = 20;// 每页的总数
	private IM mIMProxy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mIMProxy = IMFactoryProxy.getInstance().getIMProxy(this);
		// When neither launch path validates, the layout is never inflated, so nothing after this
		// point may touch bound views.
		if (!getAndVerifyLaunchParams()) {
			ToastFactory.showToast(getActivity(), "传入的参数为空");
			finish();
		} else {
			setContentView(R.layout.activity_service_detail_info2);
			ButterKnife.bind(this);
			// 这边包括个人信息和报告两个接口
			setTitle("个人详情");
			setLeftImageButtonListener(finishActivity);
			// orderBean can be null here only on the monitor path, because the other check
			// requires an order. That path always has person, whose id rqQueryOrder sends.
			if (orderBean == null) {
				rqQueryOrder();
			} else {
				// When an order is supplied, the order query is skipped and the views are filled
				// at once.
				doEvent();
			}
		}
	}

	/**
	 * 获取并校验参数
	 */
	private boolean getAndVerifyLaunchParams() {
		// Reads four extras: the order under "orderInfo", the monitored person under KEY_PERSON,
		// the source flag, and a separate person under "person" kept in mine.
		Intent intent = getIntent();
		orderBean = (PrivateDoctorOrderBean) intent.getSerializableExtra("orderInfo");
		person = (Person) intent.getSerializableExtra(KEY_PERSON);
		isFlag = intent.getBooleanExtra("isFlag", false);// 验证是否从“我的签约”跳来该界面
		mine = (Person) intent.getSerializableExtra("person");
		// At most one check can pass, since they need opposite isFlag values. For example, isFlag
		// false with a null person fails both, and onCreate closes the screen.
		return verifyParamsFromMySign() || verifyParamsFromMonitor();
	}

	/**
	 * 从“我的签约”跳来
	 */
	private boolean verifyParamsFromMySign() {
		return isFlag && orderBean != null;
	}

	/**
	 * 从“临床监控”跳来
	 */
	private boolean verifyParamsFromMonitor() {
		return !isFlag && person != null;
	}

	/**
	 * 具体动作实现
	 */
	private void doEvent() {
		// initViews must run before rqQuery: it creates mReportAdapter, which the report response
		// notifies, and it may replace person, whose id the report query sends.
		initViews();
		rqQuery();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		// 从“临床监控”进来时，取其数据
		if (!isFlag && person != null) {
			// On this path orderLists must hold at least one order; the order query's callback
			// calls doEvent only after finding the list non-empty. person is then replaced by the
			// order's served person, so the header, chat and report query all use the order's
			// copy.
			orderBean = orderLists.get(0);
			person = orderBean.getServiceToPersonInfo();
		}
		ImageLoader.displayImage(person.getPicPath(), ivImage, ImageLoader.getCommon(R.drawable.default_wode_touxiang));
		tvName.setText(person.getPersonName());
		tvContent.setText(orderBean.getRemark());
		tvMobilePhone.setText(StringUtil.isNull(person.getMobilephone()) ? "" : person.getMobilephone());
		if (person.getDateOfBirth() == 0) {//这里要防止出现生日为0的情况
			tvOtherInfo.setText(" (" + person.getSex() + ") " + 0 + "岁");
		} else {
			tvOtherInfo.setText(" (" + person.getSex() + ") " + AgeUtil.getAge(person.getDateOfBirth()) + "岁 ");
		}
		tvServiceDate.setText("服务时间:" + sdf.format(orderBean.getServiceStartDate()) + " - " + sdf.format(orderBean.getServiceEndDate()));

		// An empty charge shows as 0.00元, and any other value is shown as received with 元
		// appended. For example, "150" becomes "150元", with no rounding or reformatting.
		if (StringUtil.isNull(orderBean.getCharge())) {
			tvServicePrice.setText("0.00元");
		} else {
			tvServicePrice.setText(orderBean.getCharge() + "元");
		}

		// Without a doctor service, the type text keeps its layout default.
		if (orderBean.getDoctorService() != null) {
			tvServiceType.setText(orderBean.getDoctorService().getServiceTypeLable());
		}

		// The chat and video buttons are styled through id lookups because no bound field refers
		// to them.
		findViewById(R.id.btn_chat).setBackgroundDrawable(DrawableFactory.makeReserveBackground(Color.WHITE, getResources().getColor(R.color.blue)));
		findViewById(R.id.btn_video).setBackgroundDrawable(DrawableFactory.makeReserveBackground(Color.WHITE, getResources().getColor(R.color.text_green)));

		((TextView) findViewById(R.id.btn_chat)).setTextColor(DrawableFactory.makeColorStateList(getResources().getColor(R.color.blue), Color.WHITE));
		((TextView) findViewById(R.id.btn_video)).setTextColor(DrawableFactory.makeColorStateList(getResources().getColor(R.color.text_green), Color.WHITE));

		// The adapter holds this same recordLists instance, so the report callback's clear and add
		// calls change what the list shows once it calls notifyDataSetChanged.
		mReportAdapter = new ReportAdapter(recordLists, getActivity());
		lvReport.setAdapter(mReportAdapter);

		tvMessage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A blank group id means a one-to-one text chat with the served person; otherwise
				// a group chat with the order's team doctors is opened.
				if (StringUtil.isNull(orderBean.getHuanxinGroupid())) {
					mIMProxy.startTextSingleChat(IMFactoryProxy.getInstance().getIDConvertor().hkToIMofPerson(String.valueOf(orderBean.getServiceToPersonInfo().getPersonIdNo())),
							IMUtil.getChatPersonInfo(orderBean.getServiceToPersonInfo()),true, orderBean);
				} else {
					// The group id is stored on the served person first, so the person object
					// handed to the chat below carries it.
					orderBean.getServiceToPersonInfo().setGroupId(orderBean.getHuanxinGroupid());

					mIMProxy.startTextGroupChat(IMFactoryProxy.getInstance().getIDConvertor().hkToIMofGroup(orderBean.getHuanxinGroupid()),true,
							IMUtil.getChatGroupInfo(orderBean.getTeamDoctors()),
							orderBean.getServiceToPersonInfo().getPersonName(),
                            IMUtil.getChatPersonInfo(orderBean.getServiceToPersonInfo()), orderBean);

				}
			}
		});

		tvVideo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Whether or not a group id exists, the video call is one-to-one with the served
				// person's converted id.
				if (StringUtil.isNull(orderBean.getHuanxinGroupid())) {
					mIMProxy.startVideoSingleChat(
							IMFactoryProxy.getInstance().getIDConvertor().hkToIMofPerson(String.valueOf(orderBean.getServiceToPersonInfo().getPersonIdNo())), IMUtil.getChatPersonInfo(orderBean.getServiceToPersonInfo()));
				} else {
					mIMProxy.startVideoSingleChat(IMFactoryProxy.getInstance().getIDConvertor().hkToIMofPerson(orderBean.getServiceToPersonInfo().getPersonIdNo() + ""), IMUtil.getChatPersonInfo(orderBean.getServiceToPersonInfo()));
				}
			}
		});
		initValue();
	}

	private void initValue() {
		// Status 5 is treated as closed: the disabled button receives no clicks, so onClick never
		// offers to close the service again.
		if (orderBean.getCurrentStatus() == 5) {//如果服务是关闭的，那么关闭服务的按钮不再显示
			ivCloseService.setImageResource(R.drawable.close_service_gray);
			ivCloseService.setEnabled(false);
		} else {
			ivCloseService.setImageResource(R.drawable.close_service);
			ivCloseService.setEnabled(true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Builds the report list, report detail and order query proxies together. Whichever of rqQuery
	 * or rqQueryOrder runs first creates all three, and later calls find them ready.
	 */
	public void initRQs() {
		// 查询报告
		rq_query_report = new JsonRequestProxy(HaPhysicalVisitUrl.queryReportLists(mUserManager.getToken()));
		rq_query_report.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
			@Override
			public void onResult(String response) {
				queryResponse(response);
			}

			// Only a response accepted by JsonUtil.getSuccess is parsed; when it returns null, the
			// list keeps its current contents.
			private void queryResponse(String response) {
				hideProgressDialog();
				JSONObject jo = JsonUtil.getSuccess(getActivity(), response);
				if (jo != null) {
                    try {
                        JSONObject json = jo.getJSONObject("data");
                        // Clearing before refilling makes a repeated query replace the rows
                        // instead of appending to them; Gson maps each objectList entry to a
                        // HealthFileBean.
                        recordLists.clear();
                        Gson gson = new Gson();

                        JSONArray array = json.getJSONArray("objectList");
						for (int i = 0; i < array.length(); i++) {
							JSONObject record = array.getJSONObject(i);
							HealthFileBean health = gson.fromJson(record.toString(), HealthFileBean.class);
							recordLists.add(health);
						}
						// Rows are sorted newest first by ReportComparator before the adapter is
						// told to redraw.
						Collections.sort(recordLists, new ReportComparator());
						mReportAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						ToastFactory.showToast(getActivity(), "解析错误");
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
				hideProgressDialog();
				// An empty error message falls back to a generic retry text; the order and close
				// error callbacks do the same.
				ToastFactory.showToast(getActivity(), StringUtil.isNull(erroMessage) ? "网络不好，请重试!" : erroMessage);
			}
		});

		// 详细报告
		rq_report_detail = new JsonRequestProxy(HaPhysicalVisitUrl.queryReportByVisitId(mUserManager.getToken(), -1));
		// Built with visit id -1, but rqRecord sets the real visit id into the URL before each
		// post, so this initial URL is never sent.
		rq_report_detail.setJsonResponseListener(new CommonJsonResponseListener2(getActivity()) {

			@Override
			public void onResponse(JSONObject res) {
				PatientDetailInfoActivity2.this.hideProgressDialog();
				if (res != null) {
					try {
						JSONObject data = res.getJSONObject("data");
						Gson gson = new Gson();
						HealthRecordBean mEditBean = gson.fromJson(data.toString(), HealthRecordBean.class);
						if (mEditBean != null) {
							// A non-empty file list opens the file report screen with the order's
							// served person. Otherwise the text report screen gets person, the
							// visit id and the package, and is started for a result with request
							// code 7.
							if (mEditBean.getFileInfos() != null && !mEditBean.getFileInfos().isEmpty()) {
								//只上传照片的报告、混合上传（照片和文字报告）报告
								Intent intent1 = new Intent(PatientDetailInfoActivity2.this.getActivity(), HospitalFileReportActivity.class);
								intent1.putExtra("personInfo", orderBean.getServiceToPersonInfo());
								intent1.putExtra("bean", mEditBean);
								PatientDetailInfoActivity2.this.startActivity(intent1);
							} else {
								//纯文字报告
								Intent intent = new Intent(PatientDetailInfoActivity2.this.getActivity(), HospitalReportActivity.class);
								intent.putExtra("bean", mEditBean);
								intent.putExtra("person", person);
								intent.putExtra("visitIdNo", mEditBean.getVisitIdNo());
								intent.putExtra("physicalPackage", mEditBean.physicalPackage);
								PatientDetailInfoActivity2.this.startActivityForResult(intent, 7);
							}
						}
					} catch (Exception e) {
					}
				} else {
					PatientDetailInfoActivity2.this.hideProgressDialog();
					ToastFactory.showToast(PatientDetailInfoActivity2.this.getActivity(), "解析错误");
				}
			}
		});

		// 查询订单
		rq_query_order = new JsonRequestProxy(PrivateOrderUrl.queryPrivateDoctorOrder(mUserManager.getToken()));
		rq_query_order.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
			@Override
			public void onResponseSuccess(String response) {
			}

			@Override
			public void onResponseError(String erroMessage) {
				hideProgressDialog();
				ToastFactory.showToast(getActivity(), StringUtil.isNull(erroMessage) ? "网络不好，请重试!" : erroMessage);
			}

			@Override
			public void onResponseLocal(String response) {
			}

			@Override
			public void onResult(String response) {
				hideProgressDialog();
				queryResponse(response);
			}

			private void queryResponse(String response) {
				JSONObject object = JsonUtil.getSuccess(getActivity(), response);
				if (object != null) {
                    try {
						JSONObject json = object.getJSONObject("data");
						JSONArray array = json.getJSONArray("objectList");
						Gson gson = new Gson();
						for (int i = 0; i < array.length(); i++) {
							JSONObject doctorObject = array.getJSONObject(i);
							PrivateDoctorOrderBean bean = gson.fromJson(doctorObject.toString(), PrivateDoctorOrderBean.class);
							orderLists.add(bean);
						}
						// If there is no order for this doctor and patient, the screen closes;
						// otherwise doEvent fills the views from the first order.
						if (orderLists.isEmpty()) {
							finish();
						} else {
							doEvent();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	private void closeRQs() {
		// 关闭服务
		rq_close_service = new JsonRequestProxy(PrivateOrderUrl.closeFamilyService(mUserManager.getToken(), orderBean.getOrderIdNo()));
		// The order id is fixed into the URL when closeRQs runs, which rqClose does only on its
		// first call.
		rq_close_service.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {

			@Override
			public void onResponseSuccess(String response) {
			}

			@Override
			public void onResponseError(String erroMessage) {
				ToastFactory.showToast(getActivity(), StringUtil.isNull(erroMessage) ? "网络不好，请重试!" : erroMessage);
			}

			@Override
			public void onResponseLocal(String response) {
			}

			@Override
			public void onResult(String response) {
				closeResponse(response);
			}

			// On success the button takes initValue's closed look and state. A RefreshPrivateOrder
			// event is posted on the default EventBus so its subscribers learn the order changed.
			private void closeResponse(String response) {
				JSONObject object = JsonUtil.getSuccess(getActivity(), response);
				if (object != null) {
					ivCloseService.setImageResource(R.drawable.close_service_gray);
					ivCloseService.setEnabled(false);
					EventBus.getDefault().post(new RefreshPrivateOrder());
				} else {
					ToastFactory.showToast(getActivity(), "服务关闭失败");
				}
			}
		});
	}

	/**
	 * 查询订单
	 */
	private void rqQueryOrder() {
		// The dialog is shown before posting and is hidden by onResult or onResponseError.
		showProgressDialog();
		if(null == rq_query_order){
			initRQs();
		}else{
			// A request still in flight from an earlier call is cancelled, so only the latest
			// order response is handled.
			rq_query_order.cancel();
		}
		JSONObject object = new JSONObject();
		try {
			object.put("personIdNo", person.getPersonIdNo());
			object.put("doctorIdNo", mUserManager.getDoctorIdNo());
			rq_query_order.post(object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询个人档案
	 */
	private void rqQuery() {
		if (rq_query_report == null) {
			initRQs();
		}else{
			rq_query_report.cancel();
		}
		showProgressDialog();
		JSONObject object = new JSONObject();
		try {
			// Page 1 with a page size of 10000 fetches the whole report history in one response;
			// the list has no further paging.
			object.put("pageNo", 1);
			object.put("pageCount", 10000);
			Logger.e(" rqQuery ", " rqQuery personIdNo "+person.getPersonIdNo());
			object.put("personIdNo", person.getPersonIdNo());
			object.put("doctorIdNo", mUserManager.getDoctorIdNo());
			rq_query_report.post(object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void rqVideoSession() {
		final NormalDialog callDialog = DialogFactory.showNormalDialog(getActivity(), "向" + mine.getPersonName() + "发起视频会话?");
		callDialog.setChoiceTwoListener("呼叫", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * 所有按钮的监听事件
	 */
	@OnClick({ R.id.layout_bf_image, R.id.layout_bp_image, R.id.layout_bs_image, R.id.layout_xindian, R.id.layout_sleep_image, R.id.layout_remind, R.id.iv_close_service, R.id.layout_note })
	@Override
	public void onClick(View view) {
		// One intent serves every case. Navigation cases fill it and break to startActivity at the
		// end, while the sleep, close and note cases return early because they show a dialog or
		// start for a result.
		Intent intent = new Intent();
		// The dialog is created on every click, but only the sleep and close cases show it.
		final PublicUnOpenedDialog dialog = new PublicUnOpenedDialog(getActivity(), R.style.dialog_warn);
		switch (view.getId()) {
		case R.id.layout_bf_image:
			// The device screens receive the person under KEY_PERSON, while the reminder screen
			// below expects it under "personInfo".
			intent.putExtra(KEY_PERSON, person);
			intent.setClass(getActivity(), BFDataAnalysisActivity.class);
			break;
		case R.id.layout_bp_image:
			intent.setClass(getActivity(), BPDataAnalysisActivity.class);
			intent.putExtra(KEY_PERSON, person);
			break;
		case R.id.layout_bs_image:
			// 血糖
			intent.putExtra(KEY_PERSON, person);
			intent.setClass(getActivity(), BSDataAnalysisActivity.class);
			break;
		case R.id.layout_xindian:// 心电
			intent.putExtra(KEY_PERSON, person);
			intent.setClass(getActivity(), EcgHistoryActivity.class);
			break;
		case R.id.layout_sleep_image:
			// Sleep data only shows a notice that the feature is not open yet; its confirm button
			// dismisses the dialog.
			dialog.setTextViewContent("此功能暂未开放，敬请期待！");
			dialog.hideButton();
			dialog.setButtonText2("确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
			return;
		case R.id.layout_remind:
			intent.putExtra("personInfo", person);
			intent.setClass(getActivity(), MedicineConditionActivity.class);
			break;
		case R.id.iv_close_service:
			dialog.setTextViewContent("您确定关闭对该患者的服务吗？");
			dialog.setButtonText2("确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The close request is sent only after the doctor confirms, and the dialog is
					// dismissed right after sending, not after the reply.
					rqClose();
					dialog.dismiss();
				}
			});
			dialog.setButtonText1("取消");
			dialog.show();
			return;
		case R.id.layout_note:// 备注
			intent.setClass(getActivity(), MyRemarksActivity.class);
			// The remark editor gets the order id and the current remark text and is started with
			// request code 1, which onActivityResult matches to update tvContent.
			intent.putExtra(KEY_ORDERIDNO, orderBean.getOrderIdNo());
			intent.putExtra("remarkContent", tvContent.getText().toString());
			startActivityForResult(intent, 1);
			return;
		}
		startActivity(intent);
	}

	private void rqRecord(int visitId) {
		showProgressDialog();
		// The visit id is set into the URL on each call, so one proxy serves every row. The proxy
		// exists by now because rows come only from the report query, which built it.
		rq_report_detail.setURL(HaPhysicalVisitUrl.queryReportByVisitId(mUserManager.getToken(), visitId));
		rq_report_detail.post();
	}

	private void rqClose() {
		// closeRQs builds the proxy on the first close only; later closes cancel any pending close
		// before sending again.
		if(null == rq_close_service){
			closeRQs();
		}else{
			rq_close_service.cancel();
		}
		JSONObject json = new JSONObject();
		// The close is sent as a GET with an empty JSON object; the order id travels in the URL.
		rq_close_service.get(json);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the remark editor's result is handled here, and data carries the edited text under
		// "remarkInfo".
		if (requestCode == 1 && resultCode == RESULT_OK) {
			tvContent.setText(data.getStringExtra("remarkInfo"));
		}
	}

	/**
	 * 个人档案适配器
	 */
	public class ReportAdapter extends BaseAdapter {

		/**
		 * The constructor replaces this empty list with the activity's recordLists.
		 */
		private ArrayList<HealthFileBean> mBeans = new ArrayList<HealthFileBean>();
		private LayoutInflater mInflater;
		private Context mContext;

		public ReportAdapter(ArrayList<HealthFileBean> beans, Context context) {

			mBeans = beans;
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return mBeans.size();
		}

		@Override
		public HealthFileBean getItem(int position) {
			return mBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions double as ids, since rows have no stable id of their own.
			return position;
		}

		class ViewHolder {

			@BindView(R.id.ivType)
			ImageView ivType;
			@BindView(R.id.tvTitle)
			TextView tvTitle;
			@BindView(R.id.tvTime)
			TextView tvTime;
			@BindView(R.id.tvHospitalName)
			TextView tvHospitalName;

			ViewHolder(View view) {
				ButterKnife.bind(this, view);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			// Rows are recycled: a row is inflated and its holder stored as the tag only when
			// convertView is null; otherwise the tag's holder is reused.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_file, null);
				mViewHolder = new ViewHolder(convertView);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			final HealthFileBean bean = getItem(position);
			mViewHolder.tvHospitalName.setText(bean.getHospitalName());
			mViewHolder.tvTime.setText(sdf2.format(bean.getPhysicalDateTime()));
			final String dataSource = bean.getDataSource();
			// dataSource picks the icon and title. Blank gives neither, "0" falls back to 体检报告
			// when the package name is empty, and "1" and "2" fall back to an empty title. Other
			// values set neither, so a recycled row keeps what it showed before.
			if (StringUtil.isNull(dataSource)) {
				mViewHolder.tvTitle.setText("");
				mViewHolder.ivType.setImageDrawable(null);
			} else if ("0".equals(dataSource)) {// 导入数据
				mViewHolder.ivType.setImageResource(R.drawable.file_from_hospital_white);
				mViewHolder.tvTitle.setText(StringUtil.isNull(bean.physicalPackage) ? "体检报告" : bean.physicalPackage);
			} else if ("1".equals(dataSource)) {// 上传手写数据
				mViewHolder.ivType.setImageResource(R.drawable.file_add_paper_white);
				mViewHolder.tvTitle.setText(StringUtil.isNull(bean.physicalPackage) ? "" : bean.physicalPackage);
			} else if ("2".equals(dataSource)) {// 手写数据
				mViewHolder.ivType.setImageResource(R.drawable.file_write_paper_white);
				mViewHolder.tvTitle.setText(StringUtil.isNull(bean.physicalPackage) ? "" : bean.physicalPackage);
			}

			// Each row gets a fresh listener that captures its own bean and dataSource. "1" opens
			// the uploaded report in browse mode, "2" opens the paper report by visit id, "0"
			// first fetches the detail through rqRecord, and any other value does nothing.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if ("1".equals(dataSource)) {
						Intent intent = new Intent(getActivity(), CheckReportActivity.class);
						intent.putExtra("personInfo", orderBean.getServiceToPersonInfo());
						intent.putExtra("fileInfo", bean);
						intent.putExtra("browseMode", true);
						startActivity(intent);
					} else if ("2".equals(dataSource)) {
						Intent intent = new Intent(getActivity(), DisplayPaperReportActivity.class);
						intent.putExtra("visitIdNo", bean.getVisitIdNo());
						intent.putExtra("personInfo", orderBean.getServiceToPersonInfo());
						startActivity(intent);
					} else if ("0".equals(dataSource)) {
						rqRecord(bean.getVisitIdNo());
					}
				}
			});

			return convertView;
		}

	}

	/**
	 * 报告时间排序
	 */
	public static class ReportComparator implements Comparator<HealthFileBean> {
		@Override
		public int compare(HealthFileBean lhs, HealthFileBean rhs) {
			// Sorts newest first: for times 100 and 200, compare with the 100 bean on the left
			// returns 1, which places the 200 report ahead. Equal times return 0 and keep their
			// order, because Collections.sort is stable.
			return lhs.getPhysicalDateTime() < rhs.getPhysicalDateTime() ? 1 : (lhs.getPhysicalDateTime() > rhs.getPhysicalDateTime() ? -1 : 0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}
}
