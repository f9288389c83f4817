/*
 * Connects HospitalFileReportActivity's thirteen view fields to views in a layout, and later
 * clears them. bind looks up each id in source through the Finder, casts the view it finds to the
 * field's type and stores it on the target. It then returns an InnerUnbinder that holds the
 * target. Calling unbind on that object nulls the same thirteen fields and forgets the target, so
 * each bind is followed by at most one unbind.
 */
package com.hk1949.doctor.patientdetail.report.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.hk1949.doctor.R;
import com.hk1949.doctor.widget.MyGridView;
import com.hk1949.doctor.widget.MyListView;

public class HospitalFileReportActivity$$ViewBinder<T extends HospitalFileReportActivity> implements ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a view missing from source ends binding at that field,
   * and the quoted text names the field in the resulting error. Fields are assigned in the order
   * listed, so the earlier ones may already be set when a later lookup fails.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.ivHead, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.ivHead, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvPicCount, "field 'tvPicCount'");
    target.tvPicCount = finder.castView(view, R.id.tvPicCount, "field 'tvPicCount'");
    view = finder.findRequiredView(source, R.id.tvHospitalName, "field 'tvHospitalName'");
    target.tvHospitalName = finder.castView(view, R.id.tvHospitalName, "field 'tvHospitalName'");
    view = finder.findRequiredView(source, R.id.tvDate, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tvDate, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.ivGender, "field 'ivGender'");
    target.ivGender = finder.castView(view, R.id.ivGender, "field 'ivGender'");
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.layPic, "field 'layPic'");
    target.layPic = finder.castView(view, R.id.layPic, "field 'layPic'");
    view = finder.findRequiredView(source, R.id.tvFileCount, "field 'tvFileCount'");
    target.tvFileCount = finder.castView(view, R.id.tvFileCount, "field 'tvFileCount'");
    view = finder.findRequiredView(source, R.id.layFile, "field 'layFile'");
    target.layFile = finder.castView(view, R.id.layFile, "field 'layFile'");
    view = finder.findRequiredView(source, R.id.lvFiles, "field 'lvFiles'");
    target.lvFiles = finder.castView(view, R.id.lvFiles, "field 'lvFiles'");
    // The layout ids tv_sex and tv_age are spelled differently from the fields tvSex and tvAge.
    // The lookup uses the id; the quoted text only labels the field.
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'");
    target.tvSex = finder.castView(view, R.id.tv_sex, "field 'tvSex'");
    view = finder.findRequiredView(source, R.id.tv_age, "field 'tvAge'");
    target.tvAge = finder.castView(view, R.id.tv_age, "field 'tvAge'");
    return unbinder;
  }

  /**
   * A subclass can override this factory to return its own InnerUnbinder, for example one whose
   * unbind(T) also clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends HospitalFileReportActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * The target reference also serves as the bound flag. It is nulled only after the fields are
     * cleared, so a second call finds null and throws IllegalStateException.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This must clear exactly the fields that bind assigned. A field added to bind but not here
     * would keep its view reference after unbind.
     */
    protected void unbind(T target) {
      target.ivHead = null;
      target.tvName = null;
      target.tvPicCount = null;
      target.tvHospitalName = null;
      target.tvDate = null;
      target.ivGender = null;
      target.gridView = null;
      target.layPic = null;
      target.tvFileCount = null;
      target.layFile = null;
      target.lvFiles = null;
      target.tvSex = null;
      target.tvAge = null;
    }
  }
}
