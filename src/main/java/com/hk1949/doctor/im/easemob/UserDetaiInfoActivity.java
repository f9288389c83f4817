/*
 * Shows a list of doctors passed in the launching Intent, using a `ListView` backed by
 * `GroupChatItemAdapter`. `onCreate` sets the layout and then runs the view, value, event and
 * request setup only if the doctor list extra is present. Otherwise the activity shows just the
 * empty layout.
 */
package com.hk1949.doctor.im.easemob;

import android.os.Bundle;
import android.widget.ListView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.bean.DoctorBean;
import com.hk1949.doctor.im.adapter.GroupChatItemAdapter;
import com.hk1949.doctor.ui.activity.NewBaseActivity;
import com.hk1949.doctor.ui.view.CommonTitle;

import java.util.ArrayList;
import java.util.List;

public class UserDetaiInfoActivity extends NewBaseActivity {

    /**
     * The Intent extra key for the Serializable list of `DoctorBean`.
     */
    public static final String KEY_DOCTOR = "key_doctor";
    private CommonTitle commonTitle;

    private List<DoctorBean> doctors = new ArrayList<>();

    private ListView lvMember;
    private GroupChatItemAdapter mGroupChatItemAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detai_info);
        // All four init steps depend on `doctors` being non-null, which is why they are skipped
        // together when the extra is missing.
        if (getAndVerifyLaunchParams()) {
            initView();
            initValue();
            initEvent();
            initRequest();
        }
    }

    @Override
    protected boolean getAndVerifyLaunchParams() {
        // This replaces the empty default list. A missing extra gives null, which makes
        // verification fail.
        doctors = (List<DoctorBean>) getIntent().getSerializableExtra(KEY_DOCTOR);
        return doctors != null ? true : false;
    }

    @Override
    protected void initView() {
        commonTitle = (CommonTitle) findViewById(R.id.ct_title);
        lvMember =(ListView)findViewById(R.id.lv_member);
    }

    @Override
    protected void initValue() {
        // The adapter is built from the same list that was read from the Intent.
        mGroupChatItemAdapter =new GroupChatItemAdapter(getActivity(),doctors);
        lvMember.setAdapter(mGroupChatItemAdapter);
    }

    @Override
    protected void initEvent() {
        commonTitle.setOnTitleClickListener(defaultOnTitleClickListener);
    }

    @Override
    protected void initRequest() {

    }
}
