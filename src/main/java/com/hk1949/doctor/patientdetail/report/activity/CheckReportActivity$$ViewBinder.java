/*
 * Binds five views of a CheckReportActivity layout to its fields and clears them again. bind looks
 * each id up as a required view in source, casts it to the field's type and stores it on the
 * target, then returns an InnerUnbinder holding that target. Calling unbind on it sets the same
 * five fields to null; a second call throws IllegalStateException because the target reference was
 * dropped by the first.
 */
package com.hk1949.doctor.patientdetail.report.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.hk1949.doctor.R;
import com.hk1949.doctor.widget.EmojiEditText;
import com.hk1949.doctor.widget.MyGridView;

public class CheckReportActivity$$ViewBinder<T extends CheckReportActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description text names the field in the error reported when the lookup or the cast
    // fails.
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvType, "field 'tvType'");
    target.tvType = (TextView) finder.castView(view, R.id.tvType, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.tvDate, "field 'tvDate'");
    target.tvDate = (TextView) finder.castView(view, R.id.tvDate, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.etHospitalName, "field 'etHospitalName'");
    target.etHospitalName = (EmojiEditText) finder.castView(view, R.id.etHospitalName, "field 'etHospitalName'");
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = (MyGridView) finder.castView(view, R.id.gridView, "field 'gridView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CheckReportActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the target makes any later unbind fail at once instead of clearing the fields
      // again.
      target = null;
    }

    protected void unbind(T target) {
      target.tvName = null;
      target.tvType = null;
      target.tvDate = null;
      target.etHospitalName = null;
      target.gridView = null;
    }
  }
}
