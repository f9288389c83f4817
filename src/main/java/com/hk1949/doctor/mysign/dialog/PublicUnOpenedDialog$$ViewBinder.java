/*
 * Looks up the dialog's four views in the given source by id, casts them into the target's fields,
 * and sends cancel-button clicks to the target's onClick through a debouncing listener. The
 * returned InnerUnbinder keeps the target and the cancel view, so that one later unbind call can
 * detach that listener and null every bound field.
 */
package com.hk1949.doctor.mysign.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.hk1949.doctor.R;

public class PublicUnOpenedDialog$$ViewBinder<T extends PublicUnOpenedDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm'");
    target.btnConfirm = finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    ((InnerUnbinder) unbinder).btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // viewSplit is a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.view_split, "field 'viewSplit'");
    target.viewSplit = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends PublicUnOpenedDialog> implements Unbinder {
    private T target;

    View btnCancelView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target null and throws, so each unbinder clears its bindings only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvContent = null;
      target.btnConfirm = null;
      btnCancelView.setOnClickListener(null);
      target.btnCancel = null;
      target.viewSplit = null;
    }
  }
}
