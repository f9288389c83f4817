/*
 * Fills the six views of one blood-sugar list row into a row holder's fields by id, casting each
 * to the field's type, and returns an unbinder that clears them again. The holder binds itself
 * this way once per inflated row, and that row view is then recycled with the holder kept in its
 * tag.
 */
package com.hk1949.doctor.mysign.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.hk1949.doctor.R;

public class BSLogFragment$MyAdapter$ViewHolder$$ViewBinder<T extends BSLogFragment.MyAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is built before any lookup, but it is returned only when all six views are
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tvMeasureTime, "field 'tvMeasureTime'");
    target.tvMeasureTime = finder.castView(view, R.id.tvMeasureTime, "field 'tvMeasureTime'");
    view = finder.findRequiredView(source, R.id.tvCondition, "field 'tvCondition'");
    target.tvCondition = finder.castView(view, R.id.tvCondition, "field 'tvCondition'");
    view = finder.findRequiredView(source, R.id.tvSugarValue, "field 'tvSugarValue'");
    target.tvSugarValue = finder.castView(view, R.id.tvSugarValue, "field 'tvSugarValue'");
    view = finder.findRequiredView(source, R.id.iv_des, "field 'ivDes'");
    target.ivDes = finder.castView(view, R.id.iv_des, "field 'ivDes'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends BSLogFragment.MyAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final, so the single-use check cannot be bypassed by a subclass; subclasses change what gets
     * cleared by overriding unbind(T) below.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls exactly the six fields assigned in bind, so the holder stops pointing at views.
     */
    protected void unbind(T target) {
      target.tvDate = null;
      target.tvMeasureTime = null;
      target.tvCondition = null;
      target.tvSugarValue = null;
      target.ivDes = null;
      target.tvContent = null;
    }
  }
}
