/*
 * Wires one row holder of the medication list to its views. bind finds the required date text view
 * and the nested list by id and casts them into tvDate and listview, then returns an unbinder
 * whose unbind clears both fields.
 */
package com.hk1949.doctor.mysign;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.hk1949.doctor.R;
import com.hk1949.doctor.widget.NoScrollListView;

public class MedicineConditionActivity$MyAdapter$ViewHolder$$ViewBinder<T extends MedicineConditionActivity.MyAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before the lookups and only keeps the target, so it does not matter
    // that bind fills the fields afterwards.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MedicineConditionActivity.MyAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing target after the first unbind makes any later call throw, so a row holder's
      // bindings are released once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Both fields are nulled so the holder no longer keeps the row's views after release.
     */
    protected void unbind(T target) {
      target.tvDate = null;
      target.listview = null;
    }
  }
}
