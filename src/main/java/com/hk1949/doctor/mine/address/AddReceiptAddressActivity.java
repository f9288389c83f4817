/*
 * Lets the user create a new receipt address, or edit one passed in through the intent, and sends
 * it to the server. The optional AddressEntity extra read in onCreate decides the title, which
 * request proxy is built (rq_update or rq_add), and whether init fills the form. The region parts
 * province, city and zone are shared state, filled by init from the entity or by ChooseCityDialog
 * through onDataChanged, and both request bodies read them. Saving runs validate and then posts a
 * JSON body. On a successful reply the activity finishes and posts RefreshAddress on EventBus so
 * subscribed screens reload.
 */
package com.hk1949.doctor.mine.address;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.bean.AddressEntity;
import com.hk1949.doctor.event.RefreshAddress;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.AddressRecordUrl;
import com.hk1949.doctor.user.UserManager;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.doctor.widget.ChooseCityDialog;
import com.hk1949.request.JsonRequestProxy;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加收货地址
 * 
 */
public class AddReceiptAddressActivity extends BaseActivity implements
		ChooseCityDialog.OnDataChangedListener {

	/**
	 * Supplies the token built into the request URLs and the doctorIdNo sent in each request body.
	 */
	private UserManager mUserManager;

	private EditText etName;
	private EditText etPhone;
	private EditText etPostalCode;
	private EditText etDetailAss;

	private TextView tvSelectAddress;
	/**
	 * Region parts sent as province, city and county; init starts them as empty strings before any
	 * entity values are copied in.
	 */
	private String province, city, zone;
	private CheckBox isSelected;
	private LinearLayout layoutSelect, layoutDefault;

	/**
	 * Created on the first tap and then reused, so it keeps its state between openings.
	 */
	private ChooseCityDialog dialog;

	private AddressEntity addressEntity;

	/**
	 * Only the proxy for the current mode is built in onCreate; save picks its request method by
	 * the same addressEntity check, so it always uses the built one.
	 */
	private JsonRequestProxy rq_add, rq_update;

	/**
	 * Returned to the caller as the "bool" extra of the result intent after a successful update.
	 */
	private boolean bool = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_receipt_address);

		mUserManager = UserManager.getInstance(getActivity());

		// an existing address is passed in when editing
		addressEntity = (AddressEntity) getIntent().getSerializableExtra(
				"AddressEntity");

		// initView must run before init, because init writes into the views that initView looks
		// up.
		initView();

		if (addressEntity != null) {
			updateRQs();
		} else {
			initRQs();
		}
		init();
	}

	private void initView() {
		setLeftImageButtonListener(finishActivity);
		if (addressEntity != null) {
			setTitle("编辑地址");
		} else {
			setTitle("添加地址");
		}

		// The right-hand title text acts as the save button.
		setRightText("保存", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				save();

			}
		});

		etName = (EditText) findViewById(R.id.et_name);
		etPhone = (EditText) findViewById(R.id.et_phone);
		etPostalCode = (EditText) findViewById(R.id.et_postalcode);
		etDetailAss = (EditText) findViewById(R.id.et_detail_address);

		tvSelectAddress = (TextView) findViewById(R.id.tv_select_address);
		isSelected = (CheckBox) findViewById(R.id.iv_isselected);
		layoutSelect = (LinearLayout) findViewById(R.id.layout_select);
		layoutDefault = (LinearLayout) findViewById(R.id.layout_default);

		tvSelectAddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The listener is registered only when the dialog is created, and a tap while it
				// is already showing does nothing.
				if (dialog == null) {
					dialog = new ChooseCityDialog(getActivity(),
							R.style.dialog_warn);
					dialog.setOnDataChangedListener(AddReceiptAddressActivity.this);
					dialog.show();
				} else if (!dialog.isShowing()) {
					dialog.show();
				}
			}
		});
	}

	/**
	 * Checks the fields in order (name, phone, postal code, region, detail) and stops at the first
	 * failure with a toast naming that field; returns true only when every check passes.
	 */
	private boolean validate() {
		boolean flag = false;

		// Name and detail address drop every space, so input made only of spaces counts as empty;
		// phone and postal code are only trimmed. The request bodies send the raw text, not these
		// cleaned copies.
		String name = etName.getText().toString().replace(" ", "");
		String phone = etPhone.getText().toString().trim();
		String postal = etPostalCode.getText().toString().trim();
		String detailAss = etDetailAss.getText().toString().replace(" ", "");

		if (TextUtils.isEmpty(name)) {
			ToastFactory.showToast(getActivity(), "请填写收货人姓名");
		} else if (TextUtils.isEmpty(phone)
				|| !phone.matches("[1]\\d{10}")) {
			ToastFactory.showToast(getActivity(), "请填写正确的手机号码");
		} else if (TextUtils.isEmpty(postal)
				|| !postal.matches("[1-9][0-9]{5}")) {
			ToastFactory.showToast(getActivity(), "请填写正确的邮政编码");
		} else if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city)
				&& TextUtils.isEmpty(zone)) {
			ToastFactory.showToast(getActivity(), "请选择省、市、区");
		} else if (TextUtils.isEmpty(detailAss)) {
			ToastFactory.showToast(getActivity(), "请填写详细地址");
		} else {
			flag = true;
		}
		return flag;
	}

	private void save() {
		if (validate()) {
			if (addressEntity != null) {
				rqUpdateAddress();
			} else {
				rqAddAddress();

			}

		}
	}

	/**
	 * The token is built into the URL once, when the proxy is created.
	 */
	private void initRQs() {
		rq_add = new JsonRequestProxy(AddressRecordUrl.addAddress(mUserManager.getToken()));
		rq_add.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {

			@Override
			public void onResult(String json) {
				hideProgressDialog();
				// A non-null object from JsonUtil.getSuccess counts as success; otherwise nothing
				// more happens here after the dialog is hidden.
				JSONObject jsonObject = JsonUtil.getSuccess(getActivity(), json);
				if (jsonObject != null) {
					ToastFactory.showToast(getActivity(), "保存成功");
					// The event is posted after finish is called; it still reaches subscribers
					// such as the address list, which then queries again.
					finish();
					EventBus.getDefault().post(new RefreshAddress());
				}
			}

			@Override
			public void onResponseSuccess(String json) {
			}

			@Override
			public void onResponseLocal(String json) {
			}

			@Override
			public void onResponseError(String erroMessage) {
				hideProgressDialog();
				ToastFactory.showToast(getActivity(), erroMessage);
			}
		});
	}

	private void updateRQs() {
		rq_update = new JsonRequestProxy(AddressRecordUrl.updateAddress(mUserManager.getToken()));
		rq_update.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {

			@Override
			public void onResult(String json) {
				hideProgressDialog();
				JSONObject jsonObject = JsonUtil.getSuccess(getActivity(), json);
				if (jsonObject != null) {
					// The result intent goes back to a caller that started this screen with
					// startActivityForResult.
					Intent intent = new Intent();
					intent.putExtra("bool", bool);
					setResult(RESULT_OK, intent);
					ToastFactory.showToast(getActivity(), "更新成功");
					finish();
					EventBus.getDefault().post(new RefreshAddress());

				}

			}

			@Override
			public void onResponseSuccess(String json) {
			}

			@Override
			public void onResponseLocal(String json) {
			}

			@Override
			public void onResponseError(String erroMessage) {
				hideProgressDialog();
				ToastFactory.showToast(getActivity(), "更新失败");
			}
		});

	}

	private void init() {

		province = "";
		city = "";
		zone = "";
		if (addressEntity != null) {
			etName.setText(addressEntity.getName());
			etPhone.setText(addressEntity.getPhone());
			etPostalCode.setText(addressEntity.getZipcode());
			etDetailAss.setText(addressEntity.getAddress());
			province = addressEntity.getProvince();
			city = addressEntity.getCity();
			zone = addressEntity.getCounty();
			tvSelectAddress.setText(province + " " + city + " " + zone);
			// Shows whether the edited address is currently the default one.
			isSelected.setChecked(addressEntity.isDefaultSign());
		}

	}

	private void rqUpdateAddress() {
		showProgressDialog("请稍等...");
		rq_update.cancel();

		JSONObject params = new JSONObject();
		try {
			params.put("doctorIdNo", mUserManager.getDoctorIdNo());
			params.put("consignee", etName.getText().toString());
			params.put("province", province);
			params.put("city", city);
			params.put("county", zone);
			params.put("streetAddress", etDetailAss.getText().toString());
			params.put("zipCode", etPostalCode.getText().toString());
			params.put("mobilePhone", etPhone.getText().toString());
			// The record id is the only field this body adds to the ones sent when adding.
			params.put("addressIdNo", addressEntity.id);
			params.put("defaultSign", isSelected.isChecked());

			rq_update.post(params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void rqAddAddress() {
		showProgressDialog("请稍等...");
		rq_add.cancel();

		JSONObject params = new JSONObject();
		try {
			params.put("doctorIdNo", mUserManager.getDoctorIdNo());
			params.put("consignee", etName.getText().toString());
			params.put("province", province);
			params.put("city", city);
			params.put("county", zone);
			params.put("streetAddress", etDetailAss.getText().toString());
			params.put("zipCode", etPostalCode.getText().toString());
			params.put("mobilePhone", etPhone.getText().toString());
			params.put("defaultSign", isSelected.isChecked());

			rq_add.post(params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDataChanged(String province, String city, String zone) {
		// The dialog's choice replaces all three region parts at once, and the label shows them
		// separated by spaces.
		this.province = province;
		this.city = city;
		this.zone = zone;

		tvSelectAddress.setText(province + " " + city + " " + zone);
		com.hk1949.doctor.utils.Logger.e("onDataChanged province " + province
				+ " city " + city + " zone " + zone);
	}
}
