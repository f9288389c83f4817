/*
 * Collects a family member's name, optional ID number, relation to the household head and service
 * package, and hands them back to the calling screen as a SignPerson. onCreate looks up the views,
 * wires the listeners, creates the requester and then fetches the relation list that the relation
 * picker reads. Choosing a package starts DoctorServiceListActivity for a result, and
 * onActivityResult stores the chosen package. Confirm validates the form, builds the SignPerson,
 * returns it with result code -1 and finishes; pending requests are cancelled when the screen is
 * destroyed.
 */
package com.hk1949.doctor.mysign.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hk1949.doctor.R;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.bean.DoctorServicePrivates;
import com.hk1949.doctor.bean.PrivateDoctorOrderBean;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.model.DoctorService;
import com.hk1949.doctor.mysign.business.request.FamilyMemberRequester;
import com.hk1949.doctor.mysign.business.response.OnGetRelationsListener;
import com.hk1949.doctor.mysign.data.model.Relation;
import com.hk1949.doctor.mysign.data.model.SignPerson;
import com.hk1949.doctor.ui.activity.NewBaseActivity;
import com.hk1949.doctor.ui.dialog.OneColumnPickDialog;
import com.hk1949.doctor.ui.view.CommonTitle;
import com.hk1949.doctor.utils.IDCardValidateUtil;

import java.util.ArrayList;
import java.util.List;

public class AddFamilyMemberSignActivity extends NewBaseActivity {

	/**
	 * Extra key under which the built SignPerson is returned to the caller in the result intent.
	 */
	public static final String KEY_FAMILY_MEMBER = "key_family_member";

	/** 服务包 */
	private static final int REQ_MEMBER_SERVICE = 10002;

	private CommonTitle commonTitle;
	private Button btnConfirm;

	private EditText etInputName;
	private EditText etInputId;
	private TextView tvRelation;
	private TextView tvServicePackage;
	private RelativeLayout layoutRelation;
	private RelativeLayout layoutServicePackage;

	/**
	 * Set only in onActivityResult; saveFamilyData dereferences it, which is reached only after
	 * validation has found a non-empty package label.
	 */
	private DoctorServicePrivates selectedService;

	private FamilyMemberRequester familyMemberRequester;

	/**
	 * Filled asynchronously by requestAllRelations; chooseRelation passes it to the dialog and
	 * indexes it by the picked position.
	 */
	private List<Relation> relations;
	private Relation selectedRelation;

	/**
	 * Rebuilt by saveFamilyData on each successful confirm and sent back as the result extra.
	 */
	private SignPerson familyPerson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_family_member_sign);

		// Order matters: initEvent attaches listeners to views that initView looks up, and
		// requestAllRelations uses the requester that initRequest creates.
		initView();
		initValue();
		initEvent();
		initRequest();

		requestAllRelations();

	}

	@Override
	protected void initView() {

		commonTitle = (CommonTitle) findViewById(R.id.ct_title);
		btnConfirm = (Button) findViewById(R.id.btn_confirm);
		etInputName = (EditText) findViewById(R.id.et_input_name);
		etInputId = (EditText) findViewById(R.id.et_input_id);
		tvRelation = (TextView) findViewById(R.id.tv_relation);
		tvServicePackage = (TextView) findViewById(R.id.tv_service_package);
		layoutRelation = (RelativeLayout) findViewById(R.id.layout_relation);
		layoutServicePackage = (RelativeLayout) findViewById(R.id.layout_service_package);
		
		etInputName.requestFocus();
	}

	@Override
	protected void initValue() {

	}

	@Override
	protected void initEvent() {
		commonTitle.setOnTitleClickListener(defaultOnTitleClickListener);
		layoutRelation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				chooseRelation();
			}
		});
		layoutServicePackage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddFamilyMemberSignActivity.this,
						DoctorServiceListActivity.class);
				// Passes the current choice under "key_selected" so the list screen can receive
				// it; on the first pick nothing is passed.
				if (selectedService != null) {//已经选过的类型
					intent.putExtra("key_selected",
							selectedService);
				}
				startActivityForResult(intent, REQ_MEMBER_SERVICE);
			}
		});
		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// saveFamilyData runs only after validation succeeds, because it reads
				// selectedService, which is set together with the package label.
				if (vertifyMemberInfo()) {
					saveFamilyData();
					Intent data = new Intent();
					data.putExtra(KEY_FAMILY_MEMBER, familyPerson);
					// -1 is the value of Activity.RESULT_OK.
					setResult(-1, data);
					finish();
				}
			}
		});
	}

	@Override
	protected void initRequest() {
		familyMemberRequester = new FamilyMemberRequester();
	}

	private void requestAllRelations() {
		// The progress dialog stays visible until either callback hides it.
		showProgressDialog("...");
		familyMemberRequester.queryFamilyRelations(mUserManager.getToken(),
				new OnGetRelationsListener() {

					@Override
					public void onGetRelationsSuccess(List<Relation> relation) {
						hideProgressDialog();
						// Replaces the whole list; the picker and its displayer both read this
						// field at the time they run.
						relations = relation;
					}

					@Override
					public void onGetRelationsFail(Exception exception) {
						hideProgressDialog();
						Toast.makeText(AddFamilyMemberSignActivity.this,
								exception.getMessage(), Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void chooseRelation() {
		OneColumnPickDialog<Relation> relationPickDialog = new OneColumnPickDialog<Relation>(
				this);
		relationPickDialog.setData(relations);
		relationPickDialog
				.setOnPickListener(new OneColumnPickDialog.OnPickListener() {

					@Override
					public void onPick(int position) {

						// The position indexes the same list given to setData, so the stored
						// relation matches the label the user saw.
						selectedRelation = relations.get(position);
						tvRelation.setText(selectedRelation.getLabel());
					}
				});
		relationPickDialog.setDisplayer(new OneColumnPickDialog.Displayer() {

			@Override
			public CharSequence display(int position) {
				return relations.get(position).getLabel();
			}
		});
		relationPickDialog.show();
	}
	//校验家庭成员信息
	private boolean vertifyMemberInfo(){
		boolean valid = false;
		if(StringUtil.isNull(etInputName.getText().toString())){
			Toast.makeText(this, "请填入姓名", Toast.LENGTH_SHORT).show();
		}else{
			if(!StringUtil.isNull(etInputId.getText().toString())){//填写了身份证，验证格式正确性
				String sID = IDCardValidateUtil.IDCardValidate(etInputId.getText().toString());
				if(!StringUtil.isNull(sID)){
					ToastFactory.showToast(this, sID);
					return valid;
				}
			}
			if(StringUtil.isNull(tvRelation.getText().toString())){
				Toast.makeText(this, "请选择与户主关系", Toast.LENGTH_SHORT).show();
			}else if(StringUtil.isNull(tvServicePackage.getText().toString())){
				Toast.makeText(this, "请选择服务包", Toast.LENGTH_SHORT).show();
			}else{
				valid = true;
			}
		}
		return valid;
	}
	//保存家庭成员信息
	private void saveFamilyData(){
		familyPerson = new SignPerson();
		familyPerson.setPersonName(etInputName.getText().toString());
		familyPerson.setIdNo(etInputId.getText().toString());
		// The relation is stored from the label shown on screen, not from selectedRelation.
		familyPerson.setRelation(tvRelation.getText().toString());
		familyPerson.setDoctorServiceIdNo(selectedService.getServiceIdNo());
		familyPerson.setServiceNum(selectedService.getServiceNum());
		
		familyPerson.setDoctorServicePrivate(selectedService);
		familyPerson.setServicePrivateOrders(ordersOf(selectedService));
		// Marks the member as added by hand on this device rather than loaded from the server.
		familyPerson.setLocal(true);//手动添加到列表
	}

	/** The orders a member's row shows its package from (FamilyMemberSignAdapter). */
	static List<PrivateDoctorOrderBean> ordersOf(DoctorServicePrivates selectedService){
		List<PrivateDoctorOrderBean> orders = new ArrayList<PrivateDoctorOrderBean>();
		PrivateDoctorOrderBean order = new PrivateDoctorOrderBean();
		DoctorService service = new DoctorService();
		service.setDoctorIdNo(selectedService.getDoctorIdNo());
		service.setServiceDescribe(selectedService.getServiceDescribe());
		service.setServiceName(selectedService.getServiceName());
		service.setServiceIdNo(selectedService.getServiceIdNo());
		order.setDoctorService(service);
		orders.add(order);
		return orders;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		
		// A cancelled result leaves the previous package selection and label unchanged.
		if (requestCode == REQ_MEMBER_SERVICE
				&& resultCode == -1) {
			selectedService = (DoctorServicePrivates) data
					.getSerializableExtra("key_service_package");
			tvServicePackage.setText(selectedService.getServiceName());
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The check covers the case where the screen is destroyed before initRequest has created
		// the requester.
		if (familyMemberRequester != null) {
			familyMemberRequester.cancelAllRequest();
		}
	}
}
