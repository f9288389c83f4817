/*
 * Fills the six views of one team-doctor list row: the avatar and the name, title, mobile,
 * hospital and department texts. Each view is found by id inside the row's inflated layout and
 * stored on the ViewHolder. The returned unbinder nulls those fields again, and it can be used
 * only once.
 */
package com.hk1949.doctor.ui.activity.my;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.hk1949.doctor.R;
import com.hk1949.doctor.widget.CircleImageView;

/**
 * The row adapter reaches this through ButterKnife.bind(this, view) in the ViewHolder constructor,
 * with the row view as source.
 */
public class MyTeamActivity$MyAdapter$ViewHolder$$ViewBinder<T extends com.hk1949.doctor.ui.activity.my.MyTeamActivity.MyAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup, so each binding call gets its own unbinder for
    // this holder.
    MyTeamActivity$MyAdapter$ViewHolder$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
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
    return unbinder;
  }

  /**
   * Subclasses can override this to return an unbinder that clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.hk1949.doctor.ui.activity.my.MyTeamActivity.MyAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing target after the first unbind makes any later call fail here instead of nulling
      // fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Resets exactly the fields assigned in bind, in the same order.
     */
    protected void unbind(T target) {
      target.ivImage = null;
      target.tvDoctorName = null;
      target.tvTechnicalTitle = null;
      target.tvMobile = null;
      target.tvHospital = null;
      target.tvDepartment = null;
    }
  }
}
