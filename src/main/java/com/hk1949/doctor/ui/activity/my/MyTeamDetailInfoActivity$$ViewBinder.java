/*
 * Binds the nine views of the doctor detail screen: the title bar, the avatar, and the text fields
 * for name, title, mobile, hospital, department, introduction and speciality. Each view is found
 * by resource id in the activity's layout and cast to its field type. The returned unbinder nulls
 * all nine fields once and throws if it is called again.
 */
package com.hk1949.doctor.ui.activity.my;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.hk1949.doctor.R;
import com.hk1949.doctor.ui.view.CommonTitle;
import com.hk1949.doctor.widget.CircleImageView;

/**
 * MyTeamDetailInfoActivity calls ButterKnife.bind(this) after setContentView, so the lookups
 * search the activity_my_team_detail_info layout.
 */
public class MyTeamDetailInfoActivity$$ViewBinder<T extends com.hk1949.doctor.ui.activity.my.MyTeamDetailInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder exists before any view is looked up, and it is returned only after every lookup
    // has succeeded.
    MyTeamDetailInfoActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.ct_title, "field 'ctTitle'");
    target.ctTitle = (CommonTitle) finder.castView(view, R.id.ct_title, "field 'ctTitle'");
    view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
    target.ivImage = (CircleImageView) finder.castView(view, R.id.iv_image, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.tv_doctor_name, "field 'tvDoctorName'");
    target.tvDoctorName = (TextView) finder.castView(view, R.id.tv_doctor_name, "field 'tvDoctorName'");
    view = finder.findRequiredView(source, R.id.tv_technical_title, "field 'tvTechnicalTitle'");
    target.tvTechnicalTitle = (TextView) finder.castView(view, R.id.tv_technical_title, "field 'tvTechnicalTitle'");
    view = finder.findRequiredView(source, R.id.tv_mobile, "field 'tvMobile'");
    target.tvMobile = (TextView) finder.castView(view, R.id.tv_mobile, "field 'tvMobile'");
    view = finder.findRequiredView(source, R.id.tv_hospital, "field 'tvHospital'");
    target.tvHospital = (TextView) finder.castView(view, R.id.tv_hospital, "field 'tvHospital'");
    view = finder.findRequiredView(source, R.id.tv_department, "field 'tvDepartment'");
    target.tvDepartment = (TextView) finder.castView(view, R.id.tv_department, "field 'tvDepartment'");
    // The introduction and speciality fields exist only on the detail screen, not in the list row
    // binder.
    view = finder.findRequiredView(source, R.id.tv_introduce, "field 'tvIntroduce'");
    target.tvIntroduce = (TextView) finder.castView(view, R.id.tv_introduce, "field 'tvIntroduce'");
    view = finder.findRequiredView(source, R.id.tv_cure, "field 'tvCure'");
    target.tvCure = (TextView) finder.castView(view, R.id.tv_cure, "field 'tvCure'");
    return unbinder;
  }

  /**
   * Subclasses can override this to return an unbinder that clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.hk1949.doctor.ui.activity.my.MyTeamDetailInfoActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing target after the first unbind makes any repeated call throw here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls each of the nine fields that bind assigned, so the activity stops holding its views.
     */
    protected void unbind(T target) {
      target.ctTitle = null;
      target.ivImage = null;
      target.tvDoctorName = null;
      target.tvTechnicalTitle = null;
      target.tvMobile = null;
      target.tvHospital = null;
      target.tvDepartment = null;
      target.tvIntroduce = null;
      target.tvCure = null;
    }
  }
}
