/*
 * Fills the five TextView fields of one blood-pressure row holder (date, systolic, diastolic,
 * pulse and symptoms) from a row view, and returns an unbinder that nulls those same fields. Each
 * field is looked up and cast the same way, in a fixed order, and unbinding a second time throws
 * IllegalStateException.
 */
package com.hk1949.doctor.mysign.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.hk1949.doctor.R;

public class BPLogFragment$MyAdapter$ViewHolder$$ViewBinder<T extends BPLogFragment.MyAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup is required, so a row layout missing any of these ids fails during binding, and
    // the fields after it are not set.
    view = finder.findRequiredView(source, R.id.tvDate, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tvDate, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tvSBP, "field 'tvSBP'");
    target.tvSBP = finder.castView(view, R.id.tvSBP, "field 'tvSBP'");
    view = finder.findRequiredView(source, R.id.tvDBP, "field 'tvDBP'");
    target.tvDBP = finder.castView(view, R.id.tvDBP, "field 'tvDBP'");
    view = finder.findRequiredView(source, R.id.tvBPM, "field 'tvBPM'");
    target.tvBPM = finder.castView(view, R.id.tvBPM, "field 'tvBPM'");
    view = finder.findRequiredView(source, R.id.tvSituations, "field 'tvSituations'");
    target.tvSituations = finder.castView(view, R.id.tvSituations, "field 'tvSituations'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends BPLogFragment.MyAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference marks this unbinder as used, which the null check above relies on.
      target = null;
    }

    /**
     * This must clear the same five fields that bind sets, so a field added to bind needs a
     * matching line here.
     */
    protected void unbind(T target) {
      target.tvDate = null;
      target.tvSBP = null;
      target.tvDBP = null;
      target.tvBPM = null;
      target.tvSituations = null;
    }
  }
}
