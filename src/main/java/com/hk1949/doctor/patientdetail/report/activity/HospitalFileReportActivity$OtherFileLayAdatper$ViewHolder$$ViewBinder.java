/*
 * Binds the two row views of OtherFileLayAdatper's ViewHolder. bind finds the required views with
 * ids imageview and tv_name in source, casts them and stores them in imageview and tvName, then
 * returns an InnerUnbinder for the holder. That unbinder's unbind nulls both fields and drops the
 * holder, and a second call throws IllegalStateException.
 */
package com.hk1949.doctor.patientdetail.report.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.hk1949.doctor.R;

public class HospitalFileReportActivity$OtherFileLayAdatper$ViewHolder$$ViewBinder<T extends HospitalFileReportActivity.OtherFileLayAdatper.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.imageview, "field 'imageview'");
    target.imageview = finder.castView(view, R.id.imageview, "field 'imageview'");
    // The id tv_name fills the tvName field. A row layout that lacks either id makes
    // findRequiredView fail, and the holder is left incomplete.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends HospitalFileReportActivity.OtherFileLayAdatper.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * The holder reference is cleared only after both fields are nulled, so a repeated call finds
     * null and throws instead of doing nothing.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.imageview = null;
      target.tvName = null;
    }
  }
}
