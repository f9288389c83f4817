/*
 * Connects AddDoctorServiceActivity's annotated fields to views in its layout and routes three row
 * clicks to the activity's onClick. bind looks up each view by id through the Finder, casts it to
 * the field's type and stores it on the target; for the three clickable rows it also keeps the
 * view on the unbinder and attaches a debouncing click listener. The returned InnerUnbinder holds
 * the target until unbind is called, which removes those three listeners and nulls every bound
 * field. A second unbind call throws IllegalStateException.
 */
package com.hk1949.doctor.ui.activity.my;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.hk1949.doctor.R;
import com.hk1949.doctor.ui.view.CommonTitle;
import com.hk1949.doctor.widget.EmojiEditText;

public class AddDoctorServiceActivity$$ViewBinder<T extends AddDoctorServiceActivity> implements ViewBinder<T> {
  /**
   * findRequiredView throws when the id is not found; the description string names the field (and
   * method) in that error so a broken layout points to the right binding.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so that views with listeners can be recorded on it during
    // binding.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The single view variable is reused for every lookup; each cast result goes straight into the
    // target's field.
    view = finder.findRequiredView(source, R.id.ct_title, "field 'ctTitle'");
    target.ctTitle = finder.castView(view, R.id.ct_title, "field 'ctTitle'");
    view = finder.findRequiredView(source, R.id.et_describe_content, "field 'etDescribeContent'");
    target.etDescribeContent = finder.castView(view, R.id.et_describe_content, "field 'etDescribeContent'");
    view = finder.findRequiredView(source, R.id.tv_service_type, "field 'tvServiceType'");
    target.tvServiceType = finder.castView(view, R.id.tv_service_type, "field 'tvServiceType'");
    view = finder.findRequiredView(source, R.id.tv_service_length, "field 'tvServiceLength'");
    target.tvServiceLength = finder.castView(view, R.id.tv_service_length, "field 'tvServiceLength'");
    // The description mentions both the field and the onClick method because this view receives a
    // click binding too.
    view = finder.findRequiredView(source, R.id.layout_service_type, "field 'layoutServiceType' and method 'onClick'");
    target.layoutServiceType = finder.castView(view, R.id.layout_service_type, "field 'layoutServiceType'");
    // Kept on the unbinder so unbind can detach the listener even after the activity's field has
    // been nulled.
    unbinder.layoutServiceTypeView = view;
    // Butterknife's DebouncingOnClickListener suppresses rapid repeat clicks before forwarding to
    // doClick; each forwarded click goes to the activity's one onClick, which switches on the view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_service_name, "field 'etServiceName'");
    target.etServiceName = finder.castView(view, R.id.et_service_name, "field 'etServiceName'");
    // This row and the fee and status rows are bound as fields only, with no listener.
    view = finder.findRequiredView(source, R.id.layout_service_name, "field 'layoutServiceName'");
    target.layoutServiceName = finder.castView(view, R.id.layout_service_name, "field 'layoutServiceName'");
    view = finder.findRequiredView(source, R.id.et_service_fee, "field 'etServiceFee'");
    target.etServiceFee = finder.castView(view, R.id.et_service_fee, "field 'etServiceFee'");
    view = finder.findRequiredView(source, R.id.layout_service_fee, "field 'layoutServiceFee'");
    target.layoutServiceFee = finder.castView(view, R.id.layout_service_fee, "field 'layoutServiceFee'");
    view = finder.findRequiredView(source, R.id.tv_service_unite, "field 'tvServiceUnite'");
    target.tvServiceUnite = finder.castView(view, R.id.tv_service_unite, "field 'tvServiceUnite'");
    // Second clickable row: the unit picker.
    view = finder.findRequiredView(source, R.id.layout_service_unite, "field 'layoutServiceUnite' and method 'onClick'");
    target.layoutServiceUnite = finder.castView(view, R.id.layout_service_unite, "field 'layoutServiceUnite'");
    unbinder.layoutServiceUniteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tb_status, "field 'tbStatus'");
    target.tbStatus = finder.castView(view, R.id.tb_status, "field 'tbStatus'");
    view = finder.findRequiredView(source, R.id.layout_service_status, "field 'layoutServiceStatus'");
    target.layoutServiceStatus = finder.castView(view, R.id.layout_service_status, "field 'layoutServiceStatus'");
    // Third clickable row: the length picker.
    view = finder.findRequiredView(source, R.id.layout_service_length, "field 'layoutServiceLength' and method 'onClick'");
    target.layoutServiceLength = finder.castView(view, R.id.layout_service_length, "field 'layoutServiceLength'");
    unbinder.layoutServiceLengthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The caller must keep this unbinder to release the references later.
    return unbinder;
  }

  /**
   * Protected factory so a subclassed binder can supply its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target and the three views whose click listeners must be removed on unbind.
   */
  protected static class InnerUnbinder<T extends AddDoctorServiceActivity> implements Unbinder {
    private T target;

    View layoutServiceTypeView;

    View layoutServiceUniteView;

    View layoutServiceLengthView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is null only after a previous unbind, so this guard makes the unbinder single-use.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing the target marks this unbinder as spent and drops its reference to the activity.
      target = null;
    }

    /**
     * Mirrors bind in the same order: each clickable row has its listener removed through the
     * stored view just before its field is nulled.
     */
    protected void unbind(final T target) {
      target.ctTitle = null;
      target.etDescribeContent = null;
      target.tvServiceType = null;
      target.tvServiceLength = null;
      layoutServiceTypeView.setOnClickListener(null);
      target.layoutServiceType = null;
      target.etServiceName = null;
      target.layoutServiceName = null;
      target.etServiceFee = null;
      target.layoutServiceFee = null;
      target.tvServiceUnite = null;
      layoutServiceUniteView.setOnClickListener(null);
      target.layoutServiceUnite = null;
      target.tbStatus = null;
      target.layoutServiceStatus = null;
      layoutServiceLengthView.setOnClickListener(null);
      target.layoutServiceLength = null;
    }
  }
}
