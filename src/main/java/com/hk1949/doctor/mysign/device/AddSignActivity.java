/*
 * Builds a list of people to sign, sends one save request and then closes. A phone search loads
 * the householder and family into the shared members list, and the add-member screen appends local
 * members to it. Each row's service screen returns a package, which marks that member for saving.
 * save turns every marked member into a PrivateSign and posts them together. Every change goes
 * through the members list and then adapter.notifyDataSetChanged. The adapter holds this same
 * list, so that call is what redraws it.
 */
package com.hk1949.doctor.mysign.device;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.bean.DoctorServicePrivates;
import com.hk1949.doctor.event.RefreshPrivateOrder;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.mysign.adapter.FamilyMemberSignAdapter;
import com.hk1949.doctor.mysign.business.request.FamilyMemberRequester;
import com.hk1949.doctor.mysign.business.request.PrivateSignRequester;
import com.hk1949.doctor.mysign.business.response.OnGetFamilyMemberListener;
import com.hk1949.doctor.mysign.business.response.OnGetPrivateSignListener;
import com.hk1949.doctor.mysign.data.model.FamilyMember;
import com.hk1949.doctor.mysign.data.model.PrivateSign;
import com.hk1949.doctor.mysign.data.model.SignPerson;
import com.hk1949.doctor.ui.activity.NewBaseActivity;
import com.hk1949.doctor.ui.view.CommonTitle;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Signs a family up for private-doctor service: the family registered under a phone number is
 * looked up, members can be added, each member is given a service package, and the signing of
 * those with a package is saved.
 */
public class AddSignActivity extends NewBaseActivity {
    /**
     * The two request codes tell onActivityResult which screen answered: a service package for one
     * row, or a new member.
     */
    private static final int REQ_SERVICE = 1;
    private static final int REQ_MEMBER = 2;

    private CommonTitle ctTitle;
    private EditText etPhone;
    private ListView lvMembers;
    /**
     * Passed to the adapter by reference in initValue, so every add, remove or clear here must be
     * followed by notifyDataSetChanged to be seen.
     */
    private final List<SignPerson> members = new ArrayList<>();
    /** The phone number of the family found; a member added to it is reached through it. */
    private String familyPhone;
    private FamilyMemberSignAdapter adapter;
    private final FamilyMemberRequester familyMemberRequester = new FamilyMemberRequester();
    private final PrivateSignRequester privateSignRequester = new PrivateSignRequester();

    /**
     * Order matters: initValue needs lvMembers from initView, and initEvent sets the item listener
     * on the adapter that initValue makes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sign);
        initView();
        initValue();
        initEvent();
        initRequest();
    }

    @Override
    protected void initView() {
        ctTitle = (CommonTitle) findViewById(R.id.ct_title);
        etPhone = (EditText) findViewById(R.id.et_phone);
        lvMembers = (ListView) findViewById(R.id.lv_members);
    }

    @Override
    protected void initValue() {
        adapter = new FamilyMemberSignAdapter(this, members);
        lvMembers.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {
        ctTitle.setOnTitleClickListener(defaultOnTitleClickListener);
        adapter.setItemListener(new FamilyMemberSignAdapter.ItemListener() {
            @Override
            public void deleteMemberSign(int position) {
                // position is the adapter row, which is the same index in members because the
                // adapter reads this list.
                members.remove(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void jumpTo(int position) {
                Intent intent = new Intent(getActivity(), DoctorServiceListActivity.class);
                // Sends the member's current package, if any, so the service screen can show it as
                // already chosen.
                if (members.get(position).getDoctorServicePrivate() != null) {
                    intent.putExtra(DoctorServiceListActivity.KEY_SELECTED, members.get(position).getDoctorServicePrivate());
                }
                // The row index travels out and must come back in the result under the same key;
                // onActivityResult uses it to find the member.
                intent.putExtra("key_selected_position", position);
                startActivityForResult(intent, REQ_SERVICE);
            }
        });
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so spaces around the number do not count toward the 11-character
                // check.
                search(etPhone.getText().toString().trim());
            }
        });
        findViewById(R.id.btn_add_member).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), AddFamilyMemberSignActivity.class), REQ_MEMBER);
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    protected void initRequest() {
    }

    /**
     * Only the length is checked: any 11 characters pass and are sent, while 10 or 12 characters
     * show a toast and send nothing.
     */
    private void search(String phone) {
        if (phone.length() != 11) {
            ToastFactory.showToast(getActivity(), "请输入11位手机号码");
            return;
        }
        showProgressDialog("查询中...");
        familyMemberRequester.queryMemberByPhone(phone, mUserManager.getDoctorIdNo(), new OnGetFamilyMemberListener() {
            @Override
            public void onGetFamilyMemberSuccess(FamilyMember familyMember) {
                hideProgressDialog();
                // Set only when a search succeeds; save later uses it as the phone of local
                // members who have none.
                familyPhone = phone;
                // A new search replaces the whole list, including members added locally and
                // packages chosen so far.
                members.clear();
                // Householder comes first, then the other members; either part may be null and is
                // then skipped.
                if (familyMember.getHouseholder() != null) {
                    members.add(familyMember.getHouseholder());
                }
                if (familyMember.getFamilyMembers() != null) {
                    members.addAll(familyMember.getFamilyMembers());
                }
                for (SignPerson member : members) {
                    // Loaded members are marked as coming from the server. havePackage is true
                    // only when the member has at least one existing service order, so null or
                    // empty gives false.
                    member.setFromNet(true);
                    member.setHavePackage(member.getServicePrivateOrders() != null && !member.getServicePrivateOrders().isEmpty());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onGetFamilyMemberFail(Exception e) {
                hideProgressDialog();
                ToastFactory.showToast(getActivity(), e.getMessage(), "没有查到该号码的家庭");
            }
        });
    }

    /** Those given a package this time are signed. */
    private void save() {
        List<PrivateSign> signs = new ArrayList<>();
        for (SignPerson member : members) {
            // Only members given a package in this screen are sent; loaded members who already
            // hold an order but got no new package are left out.
            if (member.isAddPackage() && member.getDoctorServicePrivate() != null) {
                // A local member with an empty phone takes familyPhone, the number of the last
                // successful search.
                if (member.isLocal() && TextUtils.isEmpty(member.getMobilephone())) {
                    member.setMobilephone(familyPhone);
                }
                PrivateSign sign = new PrivateSign();
                sign.setDoctorIdNo(mUserManager.getDoctorIdNo());
                sign.setDoctorServiceIdNo(member.getDoctorServicePrivate().getServiceIdNo());
                sign.setServiceNum(member.getDoctorServicePrivate().getServiceNum());
                sign.setPersonInfo(member);
                signs.add(sign);
            }
        }
        // Nothing is sent when no member was given a package; the toast asks the user to choose
        // one.
        if (signs.isEmpty()) {
            ToastFactory.showToast(getActivity(), "请为成员选择服务包");
            return;
        }
        showProgressDialog("保存中...");
        // All signs go in one request as the string made by mDataParser.toDataStr, together with
        // the user's token.
        privateSignRequester.savePrivateSign(mUserManager.getToken(), mDataParser.toDataStr(signs), new OnGetPrivateSignListener() {
            @Override
            public void onGetGetPrivateSignSuccess() {
                hideProgressDialog();
                ToastFactory.showToast(getActivity(), "签约成功");
                // RefreshPrivateOrder is posted before finish, so subscribers reload private
                // orders once this screen is gone.
                EventBus.getDefault().post(new RefreshPrivateOrder());
                finish();
            }

            @Override
            public void onGetGetPrivateSignFail(Exception e) {
                hideProgressDialog();
                ToastFactory.showToast(getActivity(), e.getMessage(), "签约失败");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or one with no data changes nothing and skips the refresh below.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQ_SERVICE) {
            // Default is -1. A missing or out-of-range position, or a null service, drops the
            // result without touching any member.
            int position = data.getIntExtra("key_selected_position", -1);
            DoctorServicePrivates service = (DoctorServicePrivates) data.getSerializableExtra(DoctorServiceListActivity.KEY_SERVICE_PACKAGE);
            if (position >= 0 && position < members.size() && service != null) {
                SignPerson member = members.get(position);
                member.setDoctorServicePrivate(service);
                member.setDoctorServiceIdNo(service.getServiceIdNo());
                member.setServiceNum(service.getServiceNum());
                // addPackage is the mark save looks for; the package, its id and its count are all
                // copied onto the member first.
                member.setAddPackage(true);
                // The member's orders are replaced by those built from the chosen service through
                // AddFamilyMemberSignActivity.ordersOf.
                member.setServicePrivateOrders(AddFamilyMemberSignActivity.ordersOf(service));
            }
        } else if (requestCode == REQ_MEMBER) {
            SignPerson member = (SignPerson) data.getSerializableExtra(AddFamilyMemberSignActivity.KEY_FAMILY_MEMBER);
            if (member != null) {
                // A member from the add screen is local. It is marked for saving only if it came
                // back with a package already set.
                member.setLocal(true);
                member.setAddPackage(member.getDoctorServicePrivate() != null);
                members.add(member);
            }
        }
        // Reached for either request code whenever the result is OK with data, even if the extras
        // were dropped.
        adapter.notifyDataSetChanged();
    }
}
