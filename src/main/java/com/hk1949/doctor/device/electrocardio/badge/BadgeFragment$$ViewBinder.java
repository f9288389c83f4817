/*
 * Finds five views of a BadgeFragment's root by resource id, casts each to its field's type and
 * stores it on the fragment. It then returns an unbinder that sets those same five fields back to
 * null, so the bind and unbind lists must stay in step.
 */
package com.hk1949.doctor.device.electrocardio.badge;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.hk1949.doctor.R;

public class BadgeFragment$$ViewBinder<T extends BadgeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup and holds the target until unbind is called.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from source,
    // so each of these ids must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.layWebViewContainer, "field 'layWebViewContainer'");
    target.layWebViewContainer = finder.castView(view, R.id.layWebViewContainer, "field 'layWebViewContainer'");
    view = finder.findRequiredView(source, R.id.tvReportDate, "field 'tvReportDate'");
    target.tvReportDate = finder.castView(view, R.id.tvReportDate, "field 'tvReportDate'");
    view = finder.findRequiredView(source, R.id.tvReportName, "field 'tvReportName'");
    target.tvReportName = finder.castView(view, R.id.tvReportName, "field 'tvReportName'");
    view = finder.findRequiredView(source, R.id.layPart1, "field 'layPart1'");
    target.layPart1 = finder.castView(view, R.id.layPart1, "field 'layPart1'");
    view = finder.findRequiredView(source, R.id.layLogo, "field 'layLogo'");
    target.layLogo = finder.castView(view, R.id.layLogo, "field 'layLogo'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends BadgeFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call finds target already null and throws instead of clearing the fields
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.layWebViewContainer = null;
      target.tvReportDate = null;
      target.tvReportName = null;
      target.layPart1 = null;
      target.layLogo = null;
    }
  }
}
