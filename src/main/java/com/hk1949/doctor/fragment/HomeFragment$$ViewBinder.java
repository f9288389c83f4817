/*
 * Binds HomeFragment's four layout fields to the views with matching ids, and gives layout_my_sign
 * and layout_service a debounced click listener that forwards to HomeFragment.onClick. bind
 * returns an InnerUnbinder that keeps those two clickable views, so that unbind can detach their
 * listeners and null every bound field.
 */
package com.hk1949.doctor.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.hk1949.doctor.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // createUnbinder is protected, so a subclass binder can supply its own InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails if no view has this id; the description string only feeds that
    // failure message.
    view = finder.findRequiredView(source, R.id.layout_my_sign, "field 'layoutMySign' and method 'onClick'");
    target.layoutMySign = finder.<LinearLayout>castView(view, R.id.layout_my_sign, "field 'layoutMySign'");
    // Kept on the unbinder so unbind can remove this view's click listener later.
    unbinder.mLayoutMySignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_service, "field 'layoutService' and method 'onClick'");
    target.layoutService = finder.<LinearLayout>castView(view, R.id.layout_service, "field 'layoutService'");
    unbinder.mLayoutServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view and the next get no click listener, so the unbinder does not keep them and only
    // nulls the fields.
    view = finder.findRequiredView(source, R.id.layout_doctor_info, "field 'layoutDoctorInfo'");
    target.layoutDoctorInfo = finder.<RelativeLayout>castView(view, R.id.layout_doctor_info, "field 'layoutDoctorInfo'");
    view = finder.findRequiredView(source, R.id.layout_doc_detail, "field 'layoutDocDetail'");
    target.layoutDocDetail = finder.<LinearLayout>castView(view, R.id.layout_doc_detail, "field 'layoutDocDetail'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends HomeFragment> implements Unbinder {
    private T target;

    View mLayoutMySignView;
    View mLayoutServiceView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is set to null after the first unbind, so a second call throws instead of clearing
      // the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      mLayoutMySignView.setOnClickListener(null);
      target.layoutMySign = null;
      mLayoutServiceView.setOnClickListener(null);
      target.layoutService = null;
      target.layoutDoctorInfo = null;
      target.layoutDocDetail = null;
    }
  }
}
