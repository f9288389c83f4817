/*
 * Binds the five TextViews of one adapter row holder from an inflated row view and returns an
 * unbinder that nulls them again. Each id must exist in the row layout. A second unbind call
 * throws IllegalStateException.
 */
package com.hk1949.doctor.ui.activity.my;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.hk1949.doctor.R;

public class NewMyServiceActivity$MyPrivateDoctorAdapter$ViewHolder$$ViewBinder<T extends com.hk1949.doctor.ui.activity.my.NewMyServiceActivity.MyPrivateDoctorAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created before the lookups, but returned only if all five required views are found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_service_period, "field 'tvServicePeriod'");
    target.tvServicePeriod = finder.castView(view, R.id.tv_service_period, "field 'tvServicePeriod'");
    view = finder.findRequiredView(source, R.id.tv_service_name, "field 'tvServiceName'");
    target.tvServiceName = finder.castView(view, R.id.tv_service_name, "field 'tvServiceName'");
    view = finder.findRequiredView(source, R.id.tv_service_status, "field 'tvServiceStatus'");
    target.tvServiceStatus = finder.castView(view, R.id.tv_service_status, "field 'tvServiceStatus'");
    view = finder.findRequiredView(source, R.id.tv_service_describe, "field 'tvServiceDescribe'");
    target.tvServiceDescribe = finder.castView(view, R.id.tv_service_describe, "field 'tvServiceDescribe'");
    view = finder.findRequiredView(source, R.id.tv_service_fee, "field 'tvServiceFee'");
    target.tvServiceFee = finder.castView(view, R.id.tv_service_fee, "field 'tvServiceFee'");
    return unbinder;
  }

  /**
   * Overridable hook for a subclass that needs to clear further fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.hk1949.doctor.ui.activity.my.NewMyServiceActivity.MyPrivateDoctorAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against clearing twice; the target is set to null after the first unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the same five fields that bind set.
     */
    protected void unbind(T target) {
      target.tvServicePeriod = null;
      target.tvServiceName = null;
      target.tvServiceStatus = null;
      target.tvServiceDescribe = null;
      target.tvServiceFee = null;
    }
  }
}
