/*
 * Binds the eight views of one list row to the fields of the fragment adapter's ViewHolder,
 * looking each up by resource id and casting it to the field's type; no click handlers are
 * attached. The unbinder keeps the holder until unbind nulls all eight fields.
 */
package com.hk1949.doctor.mysign.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.hk1949.doctor.R;
import com.hk1949.doctor.widget.CircleImageView;

public class MySignFragment$MyAdapter$ViewHolder$$ViewBinder<T extends MySignFragment.MyAdapter.ViewHolder> implements ViewBinder<T> {
  /**
   * Every id is required, so the row layout given as source must contain all eight views or
   * binding fails with an error naming the field.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_Icon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.iv_Icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_other_info, "field 'tvOtherInfo'");
    target.tvOtherInfo = finder.castView(view, R.id.tv_other_info, "field 'tvOtherInfo'");
    view = finder.findRequiredView(source, R.id.tv_service_date, "field 'tvServiceDate'");
    target.tvServiceDate = finder.castView(view, R.id.tv_service_date, "field 'tvServiceDate'");
    view = finder.findRequiredView(source, R.id.layout_Info, "field 'layoutInfo'");
    target.layoutInfo = finder.castView(view, R.id.layout_Info, "field 'layoutInfo'");
    view = finder.findRequiredView(source, R.id.tv_per_price, "field 'tvPerPrice'");
    target.tvPerPrice = finder.castView(view, R.id.tv_per_price, "field 'tvPerPrice'");
    view = finder.findRequiredView(source, R.id.tv_doctor_name, "field 'tvDoctorName'");
    target.tvDoctorName = finder.castView(view, R.id.tv_doctor_name, "field 'tvDoctorName'");
    view = finder.findRequiredView(source, R.id.iv_close_service, "field 'ivCloseService'");
    target.ivCloseService = finder.castView(view, R.id.iv_close_service, "field 'ivCloseService'");
    // The ViewHolder constructor ignores this return value, so these fields stay set for as long
    // as the holder exists.
    return unbinder;
  }

  /**
   * Overridable hook, so a subclass binder can supply an unbinder that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends MySignFragment.MyAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // After the first unbind the target is null, so a repeat call throws rather than clearing
      // fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls the fields in the order they were bound; there are no listeners to detach here.
     */
    protected void unbind(T target) {
      target.ivIcon = null;
      target.tvName = null;
      target.tvOtherInfo = null;
      target.tvServiceDate = null;
      target.layoutInfo = null;
      target.tvPerPrice = null;
      target.tvDoctorName = null;
      target.ivCloseService = null;
    }
  }
}
