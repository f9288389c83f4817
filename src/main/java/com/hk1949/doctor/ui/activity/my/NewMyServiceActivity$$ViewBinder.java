/*
 * Binds ten view fields of NewMyServiceActivity to the views with matching ids in the given
 * source, and returns an unbinder that later sets those same fields back to null. Each lookup goes
 * through findRequiredView, so the layout must contain every id. The unbinder is single-use: a
 * second unbind call throws instead of clearing again.
 */
package com.hk1949.doctor.ui.activity.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.hk1949.doctor.R;
import com.hk1949.doctor.ui.view.CommonTitle;
import com.hk1949.doctor.widget.NoScrollListView;

public class NewMyServiceActivity$$ViewBinder<T extends com.hk1949.doctor.ui.activity.my.NewMyServiceActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is made first so it holds the target; it is returned only after all ten lookups
    // succeed.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.ct_title, "field 'mCtTitle'");
    target.mCtTitle = finder.castView(view, R.id.ct_title, "field 'mCtTitle'");
    view = finder.findRequiredView(source, R.id.layout_consult_doctor, "field 'layoutConsultDoctor'");
    target.layoutConsultDoctor = finder.castView(view, R.id.layout_consult_doctor, "field 'layoutConsultDoctor'");
    view = finder.findRequiredView(source, R.id.list_consult_doctor, "field 'listConsultDoctor'");
    target.listConsultDoctor = finder.castView(view, R.id.list_consult_doctor, "field 'listConsultDoctor'");
    view = finder.findRequiredView(source, R.id.layout_family_doctor, "field 'layoutFamilyDoctor'");
    target.layoutFamilyDoctor = finder.castView(view, R.id.layout_family_doctor, "field 'layoutFamilyDoctor'");
    view = finder.findRequiredView(source, R.id.list_family_doctor, "field 'listFamilyDoctor'");
    target.listFamilyDoctor = finder.castView(view, R.id.list_family_doctor, "field 'listFamilyDoctor'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    // layEmpty is declared as a plain View, so the found view is assigned directly with no
    // castView step.
    view = finder.findRequiredView(source, R.id.layEmpty, "field 'layEmpty'");
    target.layEmpty = view;
    view = finder.findRequiredView(source, R.id.tvShowInfo, "field 'tvShowInfo1'");
    target.tvShowInfo1 = finder.castView(view, R.id.tvShowInfo, "field 'tvShowInfo1'");
    view = finder.findRequiredView(source, R.id.tvShowInfo2, "field 'tvShowInfo2'");
    target.tvShowInfo2 = finder.castView(view, R.id.tvShowInfo2, "field 'tvShowInfo2'");
    view = finder.findRequiredView(source, R.id.ivShowImg, "field 'ivShowImg'");
    target.ivShowImg = finder.castView(view, R.id.ivShowImg, "field 'ivShowImg'");
    return unbinder;
  }

  /**
   * Protected factory, so a subclass binder can supply its own InnerUnbinder that clears extra
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.hk1949.doctor.ui.activity.my.NewMyServiceActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so repeat calls fail here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the target reference lets the activity be collected even if this unbinder object
      // is still held.
      target = null;
    }

    /**
     * Nulls exactly the fields set in bind, so the activity stops holding the views.
     */
    protected void unbind(T target) {
      target.mCtTitle = null;
      target.layoutConsultDoctor = null;
      target.listConsultDoctor = null;
      target.layoutFamilyDoctor = null;
      target.listFamilyDoctor = null;
      target.scrollView = null;
      target.layEmpty = null;
      target.tvShowInfo1 = null;
      target.tvShowInfo2 = null;
      target.ivShowImg = null;
    }
  }
}
