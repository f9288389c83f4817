/*
 * Binds and releases the pull-to-refresh list view of MedicineConditionActivity. bind looks up the
 * required view by id, casts it into the activity's pvListview field and returns an unbinder, and
 * that unbinder's unbind clears the field again.
 */
package com.hk1949.doctor.mysign;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hk1949.doctor.R;

public class MedicineConditionActivity$$ViewBinder<T extends MedicineConditionActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.pv_listview, "field 'pvListview'");
    target.pvListview = finder.castView(view, R.id.pv_listview, "field 'pvListview'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MedicineConditionActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call finds target already null and throws, so each unbinder can release
      // its bindings only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.pvListview = null;
    }
  }
}
