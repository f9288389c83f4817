/*
 * Binds the seven views of ServiceDetailInfoActivity for ButterKnife and clears them again. bind
 * looks up each view by id in the source, casts it to the field's type and stores it on the
 * target. It then returns an InnerUnbinder that holds that target, and calling unbind on it nulls
 * the same seven fields. unbind may be called only once per bind.
 */
package com.hk1949.doctor.ui.activity.my;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.hk1949.doctor.R;
import com.hk1949.doctor.ui.view.CommonTitle;

public class ServiceDetailInfoActivity$$ViewBinder<T extends ServiceDetailInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup and returned after all fields are set; if a
    // required view is missing, findRequiredView throws and bind never returns.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.ct_title, "field 'ctTitle'");
    target.ctTitle = (CommonTitle) finder.castView(view, R.id.ct_title, "field 'ctTitle'");
    view = finder.findRequiredView(source, R.id.tv_service_name, "field 'tvServiceName'");
    target.tvServiceName = (TextView) finder.castView(view, R.id.tv_service_name, "field 'tvServiceName'");
    view = finder.findRequiredView(source, R.id.tv_service_type, "field 'tvServiceType'");
    target.tvServiceType = (TextView) finder.castView(view, R.id.tv_service_type, "field 'tvServiceType'");
    view = finder.findRequiredView(source, R.id.tv_service_describe, "field 'tvServiceDescribe'");
    target.tvServiceDescribe = (TextView) finder.castView(view, R.id.tv_service_describe, "field 'tvServiceDescribe'");
    view = finder.findRequiredView(source, R.id.tv_service_fee, "field 'tvServiceFee'");
    target.tvServiceFee = (TextView) finder.castView(view, R.id.tv_service_fee, "field 'tvServiceFee'");
    view = finder.findRequiredView(source, R.id.tv_service_unite, "field 'tvServiceUnite'");
    target.tvServiceUnite = (TextView) finder.castView(view, R.id.tv_service_unite, "field 'tvServiceUnite'");
    view = finder.findRequiredView(source, R.id.tv_service_status, "field 'tvServiceStatus'");
    target.tvServiceStatus = (TextView) finder.castView(view, R.id.tv_service_status, "field 'tvServiceStatus'");
    return unbinder;
  }

  /**
   * Protected factory, so a subclass binder can return its own InnerUnbinder subclass that clears
   * extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ServiceDetailInfoActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: a second unbind finds it null and throws instead of
      // clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This must clear the same fields bind sets; a field bound above but left out here keeps its
     * view after unbind.
     */
    protected void unbind(T target) {
      target.ctTitle = null;
      target.tvServiceName = null;
      target.tvServiceType = null;
      target.tvServiceDescribe = null;
      target.tvServiceFee = null;
      target.tvServiceUnite = null;
      target.tvServiceStatus = null;
    }
  }
}
