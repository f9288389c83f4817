/*
 * Copies the fragment's measure button and pull-to-refresh list out of a root view into its
 * fields, then returns an unbinder that sets those fields back to null; that unbinder can be used
 * only once.
 */
package com.hk1949.doctor.mysign.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hk1949.doctor.R;

public class BSLogFragment$$ViewBinder<T extends BSLogFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted field name is only text for the error that Finder raises when the id is absent
    // from the source view.
    view = finder.findRequiredView(source, R.id.btnMeasure1, "field 'btnMeasure1'");
    target.btnMeasure1 = finder.castView(view, R.id.btnMeasure1, "field 'btnMeasure1'");
    view = finder.findRequiredView(source, R.id.lv_listView, "field 'lvListView'");
    target.lvListView = finder.castView(view, R.id.lv_listView, "field 'lvListView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends BSLogFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The first call nulls target, so a second call ends up here and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.btnMeasure1 = null;
      target.lvListView = null;
    }
  }
}
