/*
 * Binds PicAdapter's ViewHolder to one grid cell: iv_pic becomes ivPic and iv_delete becomes
 * ivDelete. Each is found as a required view in source and cast to ImageView. The returned
 * InnerUnbinder later nulls both fields and forgets the holder, and unbinding twice throws
 * IllegalStateException.
 */
package com.hk1949.doctor.patientdetail.report.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.hk1949.doctor.R;

public class HospitalFileReportActivity$PicAdapter$ViewHolder$$ViewBinder<T extends HospitalFileReportActivity.PicAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Both ids must exist in the cell layout, because findRequiredView fails on a missing view and
    // binding stops at that field.
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'ivPic'");
    target.ivPic = finder.castView(view, R.id.iv_pic, "field 'ivPic'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete'");
    target.ivDelete = finder.castView(view, R.id.iv_delete, "field 'ivDelete'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends HospitalFileReportActivity.PicAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * target works as the bound flag: it is set to null only after unbind(target) has cleared
     * ivPic and ivDelete.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.ivPic = null;
      target.ivDelete = null;
    }
  }
}
