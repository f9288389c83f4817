/*
 * Binds every annotated view field of the patient detail activity to its layout view and routes
 * the clicks of eight of those views to the activity's onClick. bind looks each id up in the
 * source, casts the view to the field's type and stores it on the target. For each clickable view
 * it also keeps the view on an InnerUnbinder and attaches a debouncing listener. The returned
 * InnerUnbinder is the only handle for undoing this: its unbind nulls the fields and detaches the
 * listeners, and it may be called just once.
 */
package com.hk1949.doctor.patientdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.hk1949.doctor.R;
import com.hk1949.doctor.widget.CircleImageView;
import com.hk1949.doctor.widget.MyListView;

public class PatientDetailInfoActivity2$$ViewBinder<T extends PatientDetailInfoActivity2> implements ViewBinder<T> {
  /**
   * Runs in field order, and a missing id or a view of the wrong type stops the bind with an
   * exception whose message names the field from the description string. Fields bound before the
   * failing one are already set when it throws.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as soon as its
    // listener is attached.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The third argument only feeds the error message; the lookup itself is by id alone.
    view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_other_info, "field 'tvOtherInfo'");
    target.tvOtherInfo = finder.castView(view, R.id.tv_other_info, "field 'tvOtherInfo'");
    view = finder.findRequiredView(source, R.id.tv_mobile_phone, "field 'tvMobilePhone'");
    target.tvMobilePhone = finder.castView(view, R.id.tv_mobile_phone, "field 'tvMobilePhone'");
    view = finder.findRequiredView(source, R.id.tv_service_date, "field 'tvServiceDate'");
    target.tvServiceDate = finder.castView(view, R.id.tv_service_date, "field 'tvServiceDate'");
    view = finder.findRequiredView(source, R.id.tv_service_type, "field 'tvServiceType'");
    target.tvServiceType = finder.castView(view, R.id.tv_service_type, "field 'tvServiceType'");
    view = finder.findRequiredView(source, R.id.tv_service_price, "field 'tvServicePrice'");
    target.tvServicePrice = finder.castView(view, R.id.tv_service_price, "field 'tvServicePrice'");
    view = finder.findRequiredView(source, R.id.layout_Info, "field 'layoutInfo'");
    target.layoutInfo = finder.castView(view, R.id.layout_Info, "field 'layoutInfo'");
    view = finder.findRequiredView(source, R.id.lay_mineinfo, "field 'layMineinfo'");
    target.layMineinfo = finder.castView(view, R.id.lay_mineinfo, "field 'layMineinfo'");
    view = finder.findRequiredView(source, R.id.tv_note, "field 'tvNote'");
    target.tvNote = finder.castView(view, R.id.tv_note, "field 'tvNote'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    // The description names both the field and onClick because this view serves both, so a failure
    // reports both uses.
    view = finder.findRequiredView(source, R.id.layout_note, "field 'layoutNote' and method 'onClick'");
    target.layoutNote = finder.castView(view, R.id.layout_note, "field 'layoutNote'");
    // Kept on the unbinder so unbind can detach the listener through its own reference, whatever
    // the activity has done to its field in the meantime.
    unbinder.layoutNoteView = view;
    // The debouncing listener ignores further clicks until the previous one has been dispatched
    // and re-enabled on the next main-thread loop. A rapid double tap therefore calls onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Every clickable view forwards to the same target method, which tells them apart by view
        // id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_bp_image, "field 'layoutBpImage' and method 'onClick'");
    target.layoutBpImage = finder.castView(view, R.id.layout_bp_image, "field 'layoutBpImage'");
    unbinder.layoutBpImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_bs_image, "field 'layoutBsImage' and method 'onClick'");
    target.layoutBsImage = finder.castView(view, R.id.layout_bs_image, "field 'layoutBsImage'");
    unbinder.layoutBsImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_xindian, "field 'layoutXindian' and method 'onClick'");
    target.layoutXindian = finder.castView(view, R.id.layout_xindian, "field 'layoutXindian'");
    unbinder.layoutXindianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_bf_image, "field 'layoutBfImage' and method 'onClick'");
    target.layoutBfImage = finder.castView(view, R.id.layout_bf_image, "field 'layoutBfImage'");
    unbinder.layoutBfImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_remind, "field 'layoutRemind' and method 'onClick'");
    target.layoutRemind = finder.castView(view, R.id.layout_remind, "field 'layoutRemind'");
    unbinder.layoutRemindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_sleep_image, "field 'layoutSleepImage' and method 'onClick'");
    target.layoutSleepImage = finder.castView(view, R.id.layout_sleep_image, "field 'layoutSleepImage'");
    unbinder.layoutSleepImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a listener need no unbinder reference; unbind only nulls their fields.
    view = finder.findRequiredView(source, R.id.tv_report_recent, "field 'tvReportRecent'");
    target.tvReportRecent = finder.castView(view, R.id.tv_report_recent, "field 'tvReportRecent'");
    view = finder.findRequiredView(source, R.id.lv_report, "field 'lvReport'");
    target.lvReport = finder.castView(view, R.id.lv_report, "field 'lvReport'");
    view = finder.findRequiredView(source, R.id.tv_message, "field 'tvMessage'");
    target.tvMessage = finder.castView(view, R.id.tv_message, "field 'tvMessage'");
    view = finder.findRequiredView(source, R.id.tv_video, "field 'tvVideo'");
    target.tvVideo = finder.castView(view, R.id.tv_video, "field 'tvVideo'");
    view = finder.findRequiredView(source, R.id.iv_close_service, "field 'ivCloseService' and method 'onClick'");
    target.ivCloseService = finder.castView(view, R.id.iv_close_service, "field 'ivCloseService'");
    unbinder.ivCloseServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The caller receives this unbinder, and clearing these bindings goes through it alone.
    return unbinder;
  }

  /**
   * Protected factory, so a binder for a subclass of the activity can supply an InnerUnbinder
   * subclass that also clears that subclass's extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the eight click-bound views between bind and unbind; a null target marks
   * the bindings as already cleared.
   */
  protected static class InnerUnbinder<T extends PatientDetailInfoActivity2> implements Unbinder {
    private T target;

    View layoutNoteView;

    View layoutBpImageView;

    View layoutBsImageView;

    View layoutXindianView;

    View layoutBfImageView;

    View layoutRemindView;

    View layoutSleepImageView;

    View ivCloseServiceView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Calling unbind twice is an error: the first call leaves target null, so a second call
      // reaches this throw.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Delegating to the overridable unbind(T) lets subclasses clear extra fields, while this
      // final wrapper keeps the single-use check.
      unbind(target);
      // Dropping the reference stops this unbinder from keeping the activity reachable after
      // unbinding.
      target = null;
    }

    protected void unbind(T target) {
      target.ivImage = null;
      target.tvName = null;
      target.tvOtherInfo = null;
      target.tvMobilePhone = null;
      target.tvServiceDate = null;
      target.tvServiceType = null;
      target.tvServicePrice = null;
      target.layoutInfo = null;
      target.layMineinfo = null;
      target.tvNote = null;
      target.tvContent = null;
      // Each listener is removed through the unbinder's own view reference before its field is
      // nulled, so the view no longer calls back into the target.
      layoutNoteView.setOnClickListener(null);
      target.layoutNote = null;
      layoutBpImageView.setOnClickListener(null);
      target.layoutBpImage = null;
      layoutBsImageView.setOnClickListener(null);
      target.layoutBsImage = null;
      layoutXindianView.setOnClickListener(null);
      target.layoutXindian = null;
      layoutBfImageView.setOnClickListener(null);
      target.layoutBfImage = null;
      layoutRemindView.setOnClickListener(null);
      target.layoutRemind = null;
      layoutSleepImageView.setOnClickListener(null);
      target.layoutSleepImage = null;
      target.tvReportRecent = null;
      target.lvReport = null;
      target.tvMessage = null;
      target.tvVideo = null;
      ivCloseServiceView.setOnClickListener(null);
      target.ivCloseService = null;
    }
  }
}
