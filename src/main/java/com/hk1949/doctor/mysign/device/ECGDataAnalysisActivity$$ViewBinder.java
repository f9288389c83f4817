/*
 * Binds the ECG analysis screen's title bar and its two list views into the activity's fields by
 * resource id, and returns an unbinder that clears those same fields. bind looks up each view as
 * required, casts it to the field's type and stores it on the target. The unbinder works only
 * once: it drops its target reference after clearing, so a second unbind call throws.
 */
package com.hk1949.doctor.mysign.device;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.hk1949.doctor.R;
import com.hk1949.doctor.ui.view.CommonTitle;

public class ECGDataAnalysisActivity$$ViewBinder<T extends ECGDataAnalysisActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each view is looked up as required, so a layout that lacks one of these ids fails here
    // rather than leaving a null field for later code to hit.
    view = finder.findRequiredView(source, R.id.ct_title, "field 'ctTitle'");
    target.ctTitle = finder.castView(view, R.id.ct_title, "field 'ctTitle'");
    view = finder.findRequiredView(source, R.id.lvDate, "field 'lvDate'");
    target.lvDate = finder.castView(view, R.id.lvDate, "field 'lvDate'");
    view = finder.findRequiredView(source, R.id.lvRecords, "field 'lvRecords'");
    target.lvRecords = finder.castView(view, R.id.lvRecords, "field 'lvRecords'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ECGDataAnalysisActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing the reference is what makes a repeated unbind detectable by the check above.
      target = null;
    }

    protected void unbind(T target) {
      target.ctTitle = null;
      target.lvDate = null;
      target.lvRecords = null;
    }
  }
}
