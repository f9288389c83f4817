/*
 * Binds HospitalReportSummaryFragment's views with ButterKnife. bind looks up each of seven
 * required views by id in source, casts it to the field's type and assigns it to the target. It
 * returns an unbinder that holds the target. unbind nulls the same seven fields and drops the
 * target, so a second call throws IllegalStateException. The ids and fields here must stay in step
 * with the fragment's @BindView declarations.
 */
package com.hk1949.doctor.patientdetail.report.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.hk1949.doctor.R;
import com.hk1949.doctor.widget.MyListView;

public class HospitalReportSummaryFragment$$ViewBinder<T extends HospitalReportSummaryFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field in the error ButterKnife raises when the view is
    // missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.parentListView, "field 'parentListView'");
    target.parentListView = (MyListView) finder.castView(view, R.id.parentListView, "field 'parentListView'");
    view = finder.findRequiredView(source, R.id.layExceptions, "field 'layExceptions'");
    target.layExceptions = (LinearLayout) finder.castView(view, R.id.layExceptions, "field 'layExceptions'");
    view = finder.findRequiredView(source, R.id.tvSummary, "field 'tvSummary'");
    target.tvSummary = (TextView) finder.castView(view, R.id.tvSummary, "field 'tvSummary'");
    view = finder.findRequiredView(source, R.id.laySummary, "field 'laySummary'");
    target.laySummary = (LinearLayout) finder.castView(view, R.id.laySummary, "field 'laySummary'");
    view = finder.findRequiredView(source, R.id.tvAdvice, "field 'tvAdvice'");
    target.tvAdvice = (TextView) finder.castView(view, R.id.tvAdvice, "field 'tvAdvice'");
    view = finder.findRequiredView(source, R.id.layAdvice, "field 'layAdvice'");
    target.layAdvice = (LinearLayout) finder.castView(view, R.id.layAdvice, "field 'layAdvice'");
    view = finder.findRequiredView(source, R.id.tvRecheckHint, "field 'tvRecheckHint'");
    target.tvRecheckHint = (TextView) finder.castView(view, R.id.tvRecheckHint, "field 'tvRecheckHint'");
    return unbinder;
  }

  /**
   * Protected so that a binder for a subclass can supply an unbinder that also clears its own
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends HospitalReportSummaryFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing target below makes the unbinder single-use; a repeated unbind fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Overridable so that subclasses can clear extra fields, calling this to clear these seven.
     */
    protected void unbind(T target) {
      target.parentListView = null;
      target.layExceptions = null;
      target.tvSummary = null;
      target.laySummary = null;
      target.tvAdvice = null;
      target.layAdvice = null;
      target.tvRecheckHint = null;
    }
  }
}
