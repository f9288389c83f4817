/*
 * Binds the four views of one report list row to a ViewHolder's fields and clears them again on
 * unbind. bind looks each id up in the row view passed as source and casts it to the field's type,
 * throwing if a view is missing or has the wrong type. No listeners are attached, so the unbinder
 * only nulls fields, and it rejects a second unbind the same way the activity's does.
 */
package com.hk1949.doctor.patientdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.hk1949.doctor.R;

public class PatientDetailInfoActivity2$ReportAdapter$ViewHolder$$ViewBinder<T extends PatientDetailInfoActivity2.ReportAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.ivType, "field 'ivType'");
    target.ivType = finder.castView(view, R.id.ivType, "field 'ivType'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tvHospitalName, "field 'tvHospitalName'");
    target.tvHospitalName = finder.castView(view, R.id.tvHospitalName, "field 'tvHospitalName'");
    // The ViewHolder constructor ignores this return value, so these bindings last as long as the
    // row view.
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PatientDetailInfoActivity2.ReportAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.ivType = null;
      target.tvTitle = null;
      target.tvTime = null;
      target.tvHospitalName = null;
    }
  }
}
