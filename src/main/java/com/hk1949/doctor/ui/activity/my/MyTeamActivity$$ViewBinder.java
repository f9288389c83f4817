/*
 * Looks up the title bar and the pull-to-refresh list of a MyTeamActivity by resource id, casts
 * each view to its field type and stores it in the activity. It returns an unbinder that later
 * nulls those same two fields, so bind must run before unbind.
 */
package com.hk1949.doctor.ui.activity.my;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hk1949.doctor.R;
import com.hk1949.doctor.ui.view.CommonTitle;

public class MyTeamActivity$$ViewBinder<T extends com.hk1949.doctor.ui.activity.my.MyTeamActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    MyTeamActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field and appears in the failure message if the layout has
    // no view with this id.
    view = finder.findRequiredView(source, R.id.ct_title, "field 'ctTitle'");
    target.ctTitle = (CommonTitle) finder.castView(view, R.id.ct_title, "field 'ctTitle'");
    view = finder.findRequiredView(source, R.id.listview, "field 'pullListView'");
    target.pullListView = (PullToRefreshListView) finder.castView(view, R.id.listview, "field 'pullListView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.hk1949.doctor.ui.activity.my.MyTeamActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target already null and throws, so each unbinder clears its fields
      // only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls each field that bind set, so the activity no longer holds its views.
     */
    protected void unbind(T target) {
      target.ctTitle = null;
      target.pullListView = null;
    }
  }
}
