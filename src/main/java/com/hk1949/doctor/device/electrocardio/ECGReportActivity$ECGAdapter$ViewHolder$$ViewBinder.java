/*
 * Binds the three horizontal item views of one adapter row to its ViewHolder fields and returns an
 * unbinder that nulls them again; the ViewHolder constructor calls bind with its item view as the
 * source.
 */
package com.hk1949.doctor.device.electrocardio;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.hk1949.doctor.R;
import com.hk1949.doctor.device.electrocardio.widget.ECGHorizontalItemView;

public class ECGReportActivity$ECGAdapter$ViewHolder$$ViewBinder<T extends ECGReportActivity.ECGAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup fails if the inflated item layout lacks the id or holds a view of another type,
    // so all three views must be present even for modes that hide rows.
    view = (View) finder.findRequiredView(source, R.id.ecgHorizontalItemView1, "field 'ecgHorizontalItemView1'");
    target.ecgHorizontalItemView1 = (ECGHorizontalItemView) finder.castView(view, R.id.ecgHorizontalItemView1, "field 'ecgHorizontalItemView1'");
    view = (View) finder.findRequiredView(source, R.id.ecgHorizontalItemView2, "field 'ecgHorizontalItemView2'");
    target.ecgHorizontalItemView2 = (ECGHorizontalItemView) finder.castView(view, R.id.ecgHorizontalItemView2, "field 'ecgHorizontalItemView2'");
    view = (View) finder.findRequiredView(source, R.id.ecgHorizontalItemView3, "field 'ecgHorizontalItemView3'");
    target.ecgHorizontalItemView3 = (ECGHorizontalItemView) finder.castView(view, R.id.ecgHorizontalItemView3, "field 'ecgHorizontalItemView3'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ECGReportActivity.ECGAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding twice throws, because the target is set to null after the first pass.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the same three fields that bind assigned.
     */
    protected void unbind(T target) {
      target.ecgHorizontalItemView1 = null;
      target.ecgHorizontalItemView2 = null;
      target.ecgHorizontalItemView3 = null;
    }
  }
}
