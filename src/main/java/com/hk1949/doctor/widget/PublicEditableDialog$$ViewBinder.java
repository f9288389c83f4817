/*
 * Binds the views of a PublicEditableDialog to its fields after its layout is set. It wires the
 * cancel button to the dialog's onClick through a debouncing listener that drops repeated rapid
 * clicks. The returned unbinder keeps its own reference to the cancel button so it can remove that
 * listener later, and it clears every bound field when unbind is called.
 */
package com.hk1949.doctor.widget;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.hk1949.doctor.R;

public class PublicEditableDialog$$ViewBinder<T extends PublicEditableDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is absent from the layout; the text names the field in
    // that error message.
    view = finder.findRequiredView(source, R.id.tv_title_name, "field 'tvTitleName'");
    target.tvTitleName = finder.castView(view, R.id.tv_title_name, "field 'tvTitleName'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm'");
    target.btnConfirm = finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    // Saved so unbind can detach the listener through its own reference rather than through the
    // target's field.
    unbinder.btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.view_split, "field 'viewSplit'");
    target.viewSplit = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PublicEditableDialog> implements Unbinder {
    private T target;

    View btnCancelView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind fails here instead of clearing fields of a dialog that was already
      // cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Nulled after the fields are reset, so the check above trips on any later call.
      target = null;
    }

    protected void unbind(T target) {
      target.tvTitleName = null;
      target.etContent = null;
      target.btnConfirm = null;
      // Detaches the debounced listener so the cancel view no longer calls back into the dialog.
      btnCancelView.setOnClickListener(null);
      target.btnCancel = null;
      target.viewSplit = null;
    }
  }
}
