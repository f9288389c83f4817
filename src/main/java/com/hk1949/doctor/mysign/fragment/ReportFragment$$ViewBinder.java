/*
 * Binds five views of a ReportFragment by resource id into its fields and returns an unbinder that
 * nulls those same fields again. bind looks up each view in the source through the Finder, casts
 * it to the field's declared type and assigns it. The returned InnerUnbinder keeps the target
 * until unbind clears the fields, so each binding can be released exactly once.
 */
package com.hk1949.doctor.mysign.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.hk1949.doctor.R;

public class ReportFragment$$ViewBinder<T extends ReportFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup so it covers every field assigned below.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = (View) finder.findRequiredView(source, R.id.layWebViewContainer, "field 'layWebViewContainer'");
    target.layWebViewContainer = (ViewGroup) finder.castView(view, R.id.layWebViewContainer, "field 'layWebViewContainer'");
    view = (View) finder.findRequiredView(source, R.id.layPart1, "field 'layPart1'");
    target.layPart1 = (ViewGroup) finder.castView(view, R.id.layPart1, "field 'layPart1'");
    view = (View) finder.findRequiredView(source, R.id.tvReportDate, "field 'tvReportDate'");
    target.tvReportDate = (TextView) finder.castView(view, R.id.tvReportDate, "field 'tvReportDate'");
    view = (View) finder.findRequiredView(source, R.id.tvReportName, "field 'tvReportName'");
    target.tvReportName = (TextView) finder.castView(view, R.id.tvReportName, "field 'tvReportName'");
    view = (View) finder.findRequiredView(source, R.id.layLogo, "field 'layLogo'");
    target.layLogo = (ViewGroup) finder.castView(view, R.id.layLogo, "field 'layLogo'");
    return unbinder;
  }

  /**
   * Protected so that a subclass of this binder can return its own InnerUnbinder subclass with
   * extra fields to clear.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ReportFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks bindings already released, so a second unbind throws instead of
      // silently repeating.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Must null the same five fields that bind assigns; a field added to bind but missing here
     * would keep its view alive after unbind.
     */
    protected void unbind(T target) {
      target.layWebViewContainer = null;
      target.layPart1 = null;
      target.tvReportDate = null;
      target.tvReportName = null;
      target.layLogo = null;
    }
  }
}
