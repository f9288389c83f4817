/*
 * Binds the two view fields of a DiseaseSearchActivity to views found by id in its layout and
 * returns an unbinder that later nulls those same fields. Each lookup goes through
 * findRequiredView, so a layout without one of the ids fails there, and the quoted field name
 * identifies which binding failed.
 */
package com.hk1949.doctor.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.hk1949.doctor.R;
import com.hk1949.doctor.ui.view.CommonTitle;
import com.hk1949.doctor.widget.PullToRefreshRecyclerView;

public class DiseaseSearchActivity$$ViewBinder<T extends DiseaseSearchActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.ct_title, "field 'ctTitle'");
    target.ctTitle = finder.castView(view, R.id.ct_title, "field 'ctTitle'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    return unbinder;
  }

  /**
   * Protected hook, so a subclass binder can return its own InnerUnbinder that also clears any
   * extra fields it binds.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends DiseaseSearchActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Works once. The second call finds target null and throws, and nulling target stops the
     * unbinder from holding the activity.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls exactly the fields that bind assigns, so the two lists must be kept in step when a
     * binding is added.
     */
    protected void unbind(T target) {
      target.ctTitle = null;
      target.swipeRefreshLayout = null;
    }
  }
}
