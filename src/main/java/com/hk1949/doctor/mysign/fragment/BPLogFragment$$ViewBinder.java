/*
 * Connects a BPLogFragment to its layout: bind looks up the ptrListView view in the given source,
 * casts it, stores it in the fragment's field and returns an unbinder that later clears that
 * field.
 */
package com.hk1949.doctor.mysign.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hk1949.doctor.R;

public class BPLogFragment$$ViewBinder<T extends BPLogFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // This lookup is required, so a layout without R.id.ptrListView fails here instead of leaving
    // the field null.
    view = finder.findRequiredView(source, R.id.ptrListView, "field 'ptrListView'");
    target.ptrListView = finder.castView(view, R.id.ptrListView, "field 'ptrListView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends BPLogFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The target is dropped after the first call, so a second unbind throws instead of clearing
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.ptrListView = null;
    }
  }
}
