/*
 * Binds the remark edit text and the save button of the remark screen, and routes save clicks to
 * the activity's onClick through a debouncing listener. The unbinder clears both fields and
 * removes that listener. It keeps its own reference to the button view because the activity's
 * field is set to null during unbind, and it works only once, since a second unbind call throws.
 */
package com.hk1949.doctor.mysign.device;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.hk1949.doctor.R;
import com.hk1949.doctor.widget.EmojiEditText;

public class MyRemarksActivity$$ViewBinder<T extends MyRemarksActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.et_remarks, "field 'etRemarks'");
    target.etRemarks = finder.castView(view, R.id.et_remarks, "field 'etRemarks'");
    // The button is looked up as required, so a layout without btn_save fails at bind time.
    view = finder.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
    target.btnSave = finder.castView(view, R.id.btn_save, "field 'btnSave'");
    // The view is held here so its click listener can still be removed after target.btnSave has
    // been nulled.
    unbinder.btnSaveView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap sends only one save
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MyRemarksActivity> implements Unbinder {
    private T target;

    View btnSaveView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so calling it again reaches this throw.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.etRemarks = null;
      // Removing the listener lets go of the anonymous listener that references the target
      // activity.
      btnSaveView.setOnClickListener(null);
      target.btnSave = null;
    }
  }
}
