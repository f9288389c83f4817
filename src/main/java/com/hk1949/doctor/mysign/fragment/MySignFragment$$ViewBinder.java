/*
 * Connects MySignFragment's view fields to the views of a layout and sends clicks on four of them
 * to the fragment's onClick. bind looks up each view by resource id through the Finder, casts it
 * to the field's type and assigns it on the target, recording the four clickable views on an
 * InnerUnbinder as it goes. The returned unbinder later detaches those listeners and nulls every
 * field; it can be used once, since a second unbind throws.
 */
package com.hk1949.doctor.mysign.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hk1949.doctor.R;
import com.hk1949.sortlistview.ClearEditText;

public class MySignFragment$$ViewBinder<T extends MySignFragment> implements ViewBinder<T> {
  /**
   * Every lookup is required, so the layout searched through source must contain all fourteen ids;
   * the quoted description only names the field in the error raised for a missing or wrongly typed
   * view.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be stored on it the
    // moment it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tvPatinetType, "field 'tvPatinetType'");
    target.tvPatinetType = finder.castView(view, R.id.tvPatinetType, "field 'tvPatinetType'");
    view = finder.findRequiredView(source, R.id.ivPatient, "field 'ivPatient'");
    target.ivPatient = finder.castView(view, R.id.ivPatient, "field 'ivPatient'");
    view = finder.findRequiredView(source, R.id.layMyPatients, "field 'layMyPatients' and method 'onClick'");
    target.layMyPatients = finder.castView(view, R.id.layMyPatients, "field 'layMyPatients'");
    // The view is kept apart from the target's field so unbind can still remove the listener from
    // it after that field has been nulled.
    unbinder.layMyPatientsView = view;
    // All four clickable views call the same target.onClick, which tells them apart by view id;
    // the debouncing base class filters out repeated clicks arriving in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tvConsultName, "field 'tvConsultName'");
    target.tvConsultName = finder.castView(view, R.id.tvConsultName, "field 'tvConsultName'");
    view = finder.findRequiredView(source, R.id.ivConsult, "field 'ivConsult'");
    target.ivConsult = finder.castView(view, R.id.ivConsult, "field 'ivConsult'");
    view = finder.findRequiredView(source, R.id.layConsultType, "field 'layConsultType' and method 'onClick'");
    target.layConsultType = finder.castView(view, R.id.layConsultType, "field 'layConsultType'");
    unbinder.layConsultTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tvSignType, "field 'tvSignType'");
    target.tvSignType = finder.castView(view, R.id.tvSignType, "field 'tvSignType'");
    view = finder.findRequiredView(source, R.id.ivSign, "field 'ivSign'");
    target.ivSign = finder.castView(view, R.id.ivSign, "field 'ivSign'");
    view = finder.findRequiredView(source, R.id.btnAdd, "field 'btnAdd' and method 'onClick'");
    target.btnAdd = finder.castView(view, R.id.btnAdd, "field 'btnAdd'");
    unbinder.btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.laySignCurrent, "field 'laySignCurrent' and method 'onClick'");
    target.laySignCurrent = finder.castView(view, R.id.laySignCurrent, "field 'laySignCurrent'");
    unbinder.laySignCurrentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.layLabels, "field 'layLabels'");
    target.layLabels = finder.castView(view, R.id.layLabels, "field 'layLabels'");
    view = finder.findRequiredView(source, R.id.ptrlv_doctor_list, "field 'ptrlvDoctorList'");
    target.ptrlvDoctorList = finder.castView(view, R.id.ptrlv_doctor_list, "field 'ptrlvDoctorList'");
    view = finder.findRequiredView(source, R.id.ll_empty, "field 'mLlEmpty'");
    target.mLlEmpty = finder.castView(view, R.id.ll_empty, "field 'mLlEmpty'");
    view = finder.findRequiredView(source, R.id.searchEidtText, "field 'searchEidtText'");
    target.searchEidtText = finder.castView(view, R.id.searchEidtText, "field 'searchEidtText'");
    // The caller owns this unbinder and decides when to clear the bindings.
    return unbinder;
  }

  /**
   * Overridable hook, so a subclass binder can return its own InnerUnbinder that clears extra
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the target until unbind runs, plus the four views whose click listeners must be removed.
   */
  protected static class InnerUnbinder<T extends MySignFragment> implements Unbinder {
    private T target;

    View layMyPatientsView;

    View layConsultTypeView;

    View btnAddView;

    View laySignCurrentView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target means unbind has already run, so a second call fails instead of touching the
      // fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each listener is removed from the stored view before the matching field is nulled, so no
     * click can reach the target afterwards.
     */
    protected void unbind(T target) {
      target.tvPatinetType = null;
      target.ivPatient = null;
      layMyPatientsView.setOnClickListener(null);
      target.layMyPatients = null;
      target.tvConsultName = null;
      target.ivConsult = null;
      layConsultTypeView.setOnClickListener(null);
      target.layConsultType = null;
      target.tvSignType = null;
      target.ivSign = null;
      btnAddView.setOnClickListener(null);
      target.btnAdd = null;
      laySignCurrentView.setOnClickListener(null);
      target.laySignCurrent = null;
      target.layLabels = null;
      target.ptrlvDoctorList = null;
      target.mLlEmpty = null;
      target.searchEidtText = null;
    }
  }
}
