/*
 * Binds each HospitalReportActivity field to the view with the matching id in source, and wires
 * four of those views (laySummary, ivShowOrHideScrollView, layItems, ivMenu) to the activity's
 * onClick through debouncing listeners. bind returns an InnerUnbinder that keeps those four views,
 * because unbinding later removes their listeners after the activity's own fields have been
 * cleared. Calling unbind once nulls every bound field; a second call throws
 * IllegalStateException.
 */
package com.hk1949.doctor.patientdetail.report.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.hk1949.doctor.R;

public class HospitalReportActivity$$ViewBinder<T extends HospitalReportActivity> implements ViewBinder<T> {
  /**
   * Each findRequiredView call fails when the id is missing from source, naming the field from its
   * description string; castView then types the view to the field's declared class.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'");
    target.tvSex = finder.castView(view, R.id.tv_sex, "field 'tvSex'");
    view = finder.findRequiredView(source, R.id.tv_age, "field 'tvAge'");
    target.tvAge = finder.castView(view, R.id.tv_age, "field 'tvAge'");
    view = finder.findRequiredView(source, R.id.ivHead, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.ivHead, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.ivGender, "field 'ivGender'");
    target.ivGender = finder.castView(view, R.id.ivGender, "field 'ivGender'");
    view = finder.findRequiredView(source, R.id.tvHospitalName, "field 'tvHospitalName'");
    target.tvHospitalName = finder.castView(view, R.id.tvHospitalName, "field 'tvHospitalName'");
    view = finder.findRequiredView(source, R.id.tvDate, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tvDate, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tvSummary, "field 'tvSummary'");
    target.tvSummary = finder.castView(view, R.id.tvSummary, "field 'tvSummary'");
    // This view is both a field and a click source, so it is also stored in the unbinder; unbind
    // needs that reference to detach the listener.
    view = finder.findRequiredView(source, R.id.laySummary, "field 'laySummary' and method 'onClick'");
    target.laySummary = finder.castView(view, R.id.laySummary, "field 'laySummary'");
    unbinder.view2131690074 = view;
    // The debouncing wrapper filters rapid repeated clicks before forwarding to doClick, which
    // hands the clicked view to the activity's shared onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivShowOrHideScrollView, "field 'ivShowOrHideScrollView' and method 'onClick'");
    target.ivShowOrHideScrollView = finder.castView(view, R.id.ivShowOrHideScrollView, "field 'ivShowOrHideScrollView'");
    unbinder.view2131690079 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layItems, "field 'layItems' and method 'onClick'");
    target.layItems = finder.castView(view, R.id.layItems, "field 'layItems'");
    unbinder.view2131690077 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivMenu, "field 'ivMenu' and method 'onClick'");
    target.ivMenu = finder.castView(view, R.id.ivMenu, "field 'ivMenu'");
    unbinder.view2131690082 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // laySummaryBottom and layItemBottom are declared as plain View, so they are assigned directly
    // with no castView step.
    view = finder.findRequiredView(source, R.id.laySummaryBottom, "field 'laySummaryBottom'");
    target.laySummaryBottom = view;
    // The field tvItems is bound to R.id.tvItem; the field name and the id differ.
    view = finder.findRequiredView(source, R.id.tvItem, "field 'tvItems'");
    target.tvItems = finder.castView(view, R.id.tvItem, "field 'tvItems'");
    view = finder.findRequiredView(source, R.id.layItemBottom, "field 'layItemBottom'");
    target.layItemBottom = view;
    return unbinder;
  }

  /**
   * Overridable hook for the unbinder instance that bind fills in and returns.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the target until unbind, plus the four views whose click listeners must be removed.
   */
  protected static class InnerUnbinder<T extends HospitalReportActivity> implements Unbinder {
    private T target;

    View view2131690074;

    View view2131690079;

    View view2131690077;

    View view2131690082;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, so this guard makes a repeated unbind throw
      // instead of touching a released activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the fields in the order bind set them; each listener is removed through the
     * unbinder's own stored view, not through the target field nulled right after it.
     */
    protected void unbind(final T target) {
      target.tvSex = null;
      target.tvAge = null;
      target.ivHead = null;
      target.tvName = null;
      target.ivGender = null;
      target.tvHospitalName = null;
      target.tvDate = null;
      target.tvSummary = null;
      view2131690074.setOnClickListener(null);
      target.laySummary = null;
      view2131690079.setOnClickListener(null);
      target.ivShowOrHideScrollView = null;
      view2131690077.setOnClickListener(null);
      target.layItems = null;
      view2131690082.setOnClickListener(null);
      target.ivMenu = null;
      target.laySummaryBottom = null;
      target.tvItems = null;
      target.layItemBottom = null;
    }
  }
}
