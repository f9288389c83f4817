/*
 * Fills a patient summary card from the Person serialized under the host activity's "person"
 * extra. It shows name, sex, age in years, a labelled phone number and a picture. All of the work
 * happens in initViews, which sets the root layout before any view lookup. initRQs is empty.
 */
package com.hk1949.doctor.patientdetail;

import android.widget.ImageView;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseFragment;
import com.hk1949.doctor.model.Person;
import com.hk1949.doctor.utils.AgeUtil;
import com.hk1949.doctor.utils.DensityUtil;
import com.hk1949.doctor.utils.ImageLoader;

public class PersonInfoFragment extends BaseFragment {
    TextView tv_name, tv_gender, tv_age, tv_phone;
    ImageView iv_pic;

    @Override
    public void initViews() {
        setRootView(R.layout.fragment_person_info);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_gender = (TextView) findViewById(R.id.tv_gender);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        // The host activity's intent must carry a Person under "person". The calls below
        // dereference it without a check.
        Person person = (Person) getActivity().getIntent().getSerializableExtra("person");
        tv_name.setText(person.getPersonName());
        tv_gender.setText(person.getSex());
        // Whole years completed since birth. A negative value is shown as it is, with no check.
        int old = AgeUtil.getYears(person.getDateOfBirth());
        // Age is shown with a unit and no space, so 30 becomes "30岁".
        tv_age.setText(old + "岁");
        tv_phone.setText("手机: " + person.getMobilephone());
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        // The fourth argument is 5dp converted to pixels, so the value scales with screen density.
        ImageLoader.displayImage(person.getPicPath(), iv_pic, ImageLoader.getCommon(R.drawable.default_duihua_touxiang, R.drawable.default_duihua_touxiang,
                R.drawable.default_duihua_touxiang, (int) DensityUtil.fromDpToPx(5)));
    }

    @Override
    public void initRQs() {

    }

}
