/*
 * Shows the doctor's saved receipt addresses in a list and lets the user add, edit, delete or mark
 * one as default. onCreate registers with EventBus, builds the views and the adapter over the
 * shared mAddress list, wires the listeners, builds the reusable query request, and then fetches
 * the list. A successful query replaces the contents of mAddress in place and refreshes the
 * adapter. Setting a default re-queries directly when its response arrives. A delete instead posts
 * RefreshAddress, which onEventMainThread receives to re-query, so registration in onCreate must
 * stay paired with the unregister in onDestroy.
 */
package com.hk1949.doctor.ui.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.bean.AddressEntity;
import com.hk1949.doctor.event.RefreshAddress;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.mine.address.AddReceiptAddressActivity;
import com.hk1949.doctor.model.Address;
import com.hk1949.doctor.mysign.dialog.PublicUnOpenedDialog;
import com.hk1949.doctor.network.http.url.AddressRecordUrl;
import com.hk1949.doctor.ui.activity.NewBaseActivity;
import com.hk1949.doctor.ui.adapter.MyAddressAdapter;
import com.hk1949.doctor.ui.view.CommonTitle;
import com.hk1949.doctor.user.UserManager;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.request.JsonRequestProxy;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class NewMyAddressActivity extends NewBaseActivity {
    private Button mBtnAddAddress;
    private ListView mLvAddress;
    private CommonTitle mCtTitle;

    /**
     * The adapter holds this exact list, so it is only changed in place with clear and addAll;
     * assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<Address> mAddress = new ArrayList<>();
    private MyAddressAdapter mAdapter;

    private PublicUnOpenedDialog mDeleteAddressDialog;

    /**
     * Records the row whose delete button opened the dialog, because the dialog's confirm handler
     * has no position of its own and reads it from here.
     */
    private int mDeletePosition;

    private boolean flag;
    /**
     * Equals the literal 1 passed to startActivityForResult for editing, so onActivityResult
     * recognises results from the edit screen.
     */
    private final static int REQ_CODE_EDIT_ADDRESS = 1;

    private JsonRequestProxy mRqQueryAll;
    private JsonRequestProxy mRqDeleteAddress;
    private JsonRequestProxy mRqSetDefaultAddress;

    boolean choose = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false when the starting intent has no "choose" extra.
        choose = getIntent().getBooleanExtra("choose", false);
        // Registered before any request is sent, so a RefreshAddress posted after a delete always
        // reaches onEventMainThread.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_new_my_address);

        // The order matters: initView creates the dialog and initValue creates the adapter, and
        // initEvent attaches listeners to both; initRequest must build mRqQueryAll before
        // rqQueryAll posts it.
        initView();
        initValue();
        initEvent();
        initRequest();

        rqQueryAll();
    }

    @Override
    protected void initView() {
        mBtnAddAddress = (Button) findViewById(R.id.btn_add_address);
        mLvAddress = (ListView) findViewById(R.id.listview);
        mCtTitle = (CommonTitle) findViewById(R.id.ct_title);
        // A single dialog is created here and reused for every delete, and only its confirm target
        // changes through mDeletePosition.
        mDeleteAddressDialog = new PublicUnOpenedDialog(this, R.style.dialog_warn);
        mDeleteAddressDialog.setCenter();
        mDeleteAddressDialog.setTextViewContent("您确定删除该地址吗");
    }

    @Override
    protected void initValue() {
        mAdapter = new MyAddressAdapter(this, mAddress);
        mLvAddress.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        mCtTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        mBtnAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewMyAddressActivity.this, AddReceiptAddressActivity.class);
                // Started without a request code, so onActivityResult is never called for the add
                // screen.
                startActivity(intent);
            }
        });
        mAdapter.setOnAddressListener(new MyAddressAdapter.OnAddressListener() {
            @Override
            public void onSetDefault(int position) {
                rqSetDefault(mAddress.get(position));
            }

            @Override
            public void onEditAddress(int position) {
                Intent intent = new Intent(NewMyAddressActivity.this, AddReceiptAddressActivity.class);
                // Copies the tapped Address into an AddressEntity for the edit screen; defaultSign
                // is also sent as a separate "defaultSign" extra.
                AddressEntity assEntity = new AddressEntity();
                assEntity.address = mAddress.get(position).getStreetAddress();
                assEntity.phone = mAddress.get(position).getMobilePhone();
                assEntity.province = mAddress.get(position).getProvince();
                assEntity.city = mAddress.get(position).getCity();
                assEntity.county = mAddress.get(position).getCounty();
                assEntity.zipcode = mAddress.get(position).getZipcode();
                assEntity.name = mAddress.get(position).getConsignee();
                assEntity.id = mAddress.get(position).getAddressIdNo();
                assEntity.defaultSign = mAddress.get(position).isDefaultSign();
                intent.putExtra("AddressEntity", assEntity);
                Logger.e("dev", " defaultSign== "+ mAddress.get(position).isDefaultSign() + " id= " + mAddress.get(position).getId());
                intent.putExtra("defaultSign", mAddress.get(position).isDefaultSign());
                startActivityForResult(intent,1);
            }

            @Override
            public void onDeleteAddress(int position) {
                mDeletePosition = position;
                mDeleteAddressDialog.show();
            }
        });
        mDeleteAddressDialog.setButtonText2("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rqDelete(mAddress.get(mDeletePosition));
                mDeleteAddressDialog.cancel();
            }
        });
        mDeleteAddressDialog.setButtonText1("取消");
    }

    @Override
    protected void initRequest() {
        // The token and doctor id are read once, here, into the URL, and the same proxy is reused
        // for every later query.
        mRqQueryAll = new JsonRequestProxy(AddressRecordUrl.queryAllAddress(UserManager.getInstance(this).getToken(), UserManager.getInstance(this).getDoctorIdNo()));
        mRqQueryAll.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResult(String response) {
                hideProgressDialog();
                String result = mDataParser.getValue(response, "result", String.class);
                // Only a "success" result replaces the list; any other result hides the progress
                // dialog and leaves the current rows unchanged without a message.
                if ("success".equals(result)) {

                    String arrStr = mDataParser.getValue(response, "data", String.class);
                    // Clearing first stops the rows from being duplicated when the query runs
                    // again after a set-default or a delete.
                    mAddress.clear();
                    mAddress.addAll(mDataParser.parseList(arrStr, Address.class));
                    mAdapter.notifyDataSetChanged();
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
                ToastFactory.showToast(NewMyAddressActivity.this, erroMessage, "请求失败!");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode== Activity.RESULT_OK)
                if (requestCode == REQ_CODE_EDIT_ADDRESS) {
                        flag = data.getBooleanExtra("flag", false);
                    Logger.e("onActivityResult", "onActivityResult flag "+ flag);
                }
    }

    /**
     * 设置默认地址
     */
    private void rqSetDefault(Address address) {
        showProgressDialog("");
        // A new proxy is built for each call because the address id is part of the URL.
        mRqSetDefaultAddress = new JsonRequestProxy(AddressRecordUrl.setDoctorDefaultAddress(mUserManager.getToken(), mUserManager.getDoctorIdNo(), address.getAddressIdNo()));
        mRqSetDefaultAddress.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResult(String response) {
                hideProgressDialog();
                // Re-queries whatever the response says, so the list refreshes to match the server
                // after each attempt.
                rqQueryAll();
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
                ToastFactory.showToast(NewMyAddressActivity.this, "设置失败！");
            }
        });
        mRqSetDefaultAddress.post();
    }

    private void rqQueryAll() {
        showProgressDialog("");
        // Cancels whatever is still pending on the shared query proxy before posting it again; the
        // empty map is sent because the parameters are already in the URL.
        mRqQueryAll.cancel();
        HashMap<String, String> maps = new HashMap<>();
        mRqQueryAll.post(maps);
    }

    private void rqDelete(Address address) {
        showProgressDialog("");
        // The delete URL carries only the token and the address id, with no doctor id.
        mRqDeleteAddress = new JsonRequestProxy(AddressRecordUrl.deleteAddress(mUserManager.getToken(), address.getAddressIdNo()));

        mRqDeleteAddress.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResult(String response) {

                hideProgressDialog();

                JSONObject jo = JsonUtil.getSuccess(NewMyAddressActivity.this, response);
                // A non-null result from JsonUtil.getSuccess counts as success; on null this
                // listener shows no toast and posts no refresh.
                if(jo!=null){
                    ToastFactory.showToast(NewMyAddressActivity.this, "删除成功！");
                    // The list is not refreshed here; the event loops back to onEventMainThread in
                    // this activity, which re-queries.
                    EventBus.getDefault().post(new RefreshAddress());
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

                ToastFactory.showToast(NewMyAddressActivity.this, "删除失败！");
            }
        });

        mRqDeleteAddress.post();
    }

    /**
     * By EventBus naming convention this runs on the main thread for every RefreshAddress posted
     * while registered, including ones from other screens.
     */
    public void onEventMainThread(RefreshAddress address) {
        rqQueryAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching the destroyed activity and stops the bus from
        // keeping a reference to it.
        EventBus.getDefault().unregister(this);
    }
}
