/*
 * Wires the report activity's layout into its fields. bind looks up each required view in source
 * by resource id, casts it to the field's type and stores it on the target. It then returns an
 * InnerUnbinder that later sets those same fields back to null. bind must run after the layout
 * exists, and unbind may run only once per bind.
 */
package com.hk1949.doctor.device.electrocardio;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.mikephil.charting.charts.LineChart;
import com.hk1949.doctor.R;
import com.hk1949.doctor.device.electrocardio.widget.ECGBackgroudView2;
import com.hk1949.doctor.device.electrocardio.widget.ECGHeartRateView;
import com.hk1949.doctor.device.electrocardio.widget.ECGRRView;
import com.hk1949.doctor.device.electrocardio.widget.ECGStandardView2;

/**
 * Butter Knife calls bind with the Finder that knows how to search source; for an activity binding
 * the source is the activity itself.
 */
public class ECGReportActivity$$ViewBinder<T extends ECGReportActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is made before any lookup and keeps a reference to target until unbind clears
    // it.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each field takes two steps: findRequiredView fails when the id is absent, and castView fails
    // when the view is not of the field's type; the quoted text names the field in either error.
    view = (View) finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tvName, "field 'tvName'");
    view = (View) finder.findRequiredView(source, R.id.tvDate, "field 'tvDate'");
    target.tvDate = (TextView) finder.castView(view, R.id.tvDate, "field 'tvDate'");
    view = (View) finder.findRequiredView(source, R.id.tvAge, "field 'tvAge'");
    target.tvAge = (TextView) finder.castView(view, R.id.tvAge, "field 'tvAge'");
    view = (View) finder.findRequiredView(source, R.id.tvSex, "field 'tvSex'");
    target.tvSex = (TextView) finder.castView(view, R.id.tvSex, "field 'tvSex'");
    // The three standard views share one type but have separate ids, so all three must exist in
    // the layout even when the measure mode later hides some of them.
    view = (View) finder.findRequiredView(source, R.id.ecgStandardView1, "field 'ecgStandardView1'");
    target.ecgStandardView1 = (ECGStandardView2) finder.castView(view, R.id.ecgStandardView1, "field 'ecgStandardView1'");
    view = (View) finder.findRequiredView(source, R.id.ecgStandardView2, "field 'ecgStandardView2'");
    target.ecgStandardView2 = (ECGStandardView2) finder.castView(view, R.id.ecgStandardView2, "field 'ecgStandardView2'");
    view = (View) finder.findRequiredView(source, R.id.ecgStandardView3, "field 'ecgStandardView3'");
    target.ecgStandardView3 = (ECGStandardView2) finder.castView(view, R.id.ecgStandardView3, "field 'ecgStandardView3'");
    view = (View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = (View) finder.findRequiredView(source, R.id.ECGBackgroudView, "field 'ECGBackgroudView'");
    target.ECGBackgroudView = (ECGBackgroudView2) finder.castView(view, R.id.ECGBackgroudView, "field 'ECGBackgroudView'");
    view = (View) finder.findRequiredView(source, R.id.layECGFrame, "field 'layECGFrame'");
    target.layECGFrame = (FrameLayout) finder.castView(view, R.id.layECGFrame, "field 'layECGFrame'");
    view = (View) finder.findRequiredView(source, R.id.tvECGDes, "field 'tvECGDes'");
    target.tvECGDes = (TextView) finder.castView(view, R.id.tvECGDes, "field 'tvECGDes'");
    view = (View) finder.findRequiredView(source, R.id.tvECGSituations, "field 'tvECGSituations'");
    target.tvECGSituations = (TextView) finder.castView(view, R.id.tvECGSituations, "field 'tvECGSituations'");
    // The id and the field name differ here, rrView against mECGRRView, and the message uses the
    // field name, so an error points at the Java field rather than the layout id.
    view = (View) finder.findRequiredView(source, R.id.rrView, "field 'mECGRRView'");
    target.mECGRRView = (ECGRRView) finder.castView(view, R.id.rrView, "field 'mECGRRView'");
    view = (View) finder.findRequiredView(source, R.id.heartRateView, "field 'mECGHeartRateView'");
    target.mECGHeartRateView = (ECGHeartRateView) finder.castView(view, R.id.heartRateView, "field 'mECGHeartRateView'");
    view = (View) finder.findRequiredView(source, R.id.lineChartHeartRate, "field 'lineChartHeartRate'");
    target.lineChartHeartRate = (LineChart) finder.castView(view, R.id.lineChartHeartRate, "field 'lineChartHeartRate'");
    view = (View) finder.findRequiredView(source, R.id.lineChartSTHeight, "field 'lineChartSTHeight'");
    target.lineChartSTHeight = (LineChart) finder.castView(view, R.id.lineChartSTHeight, "field 'lineChartSTHeight'");
    view = (View) finder.findRequiredView(source, R.id.layShare, "field 'layShare'");
    target.layShare = (LinearLayout) finder.castView(view, R.id.layShare, "field 'layShare'");
    view = (View) finder.findRequiredView(source, R.id.layPart1, "field 'layPart1'");
    // layPart1 and layLogo are cast only to ViewGroup, so any container type in the layout
    // satisfies them.
    target.layPart1 = (ViewGroup) finder.castView(view, R.id.layPart1, "field 'layPart1'");
    view = (View) finder.findRequiredView(source, R.id.layLogo, "field 'layLogo'");
    target.layLogo = (ViewGroup) finder.castView(view, R.id.layLogo, "field 'layLogo'");
    view = (View) finder.findRequiredView(source, R.id.tvECGType, "field 'tvECGType'");
    target.tvECGType = (TextView) finder.castView(view, R.id.tvECGType, "field 'tvECGType'");
    return unbinder;
  }

  /**
   * Kept as a separate protected method so a subclass binder can return its own unbinder that
   * clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the bound target only between bind and unbind.
   */
  protected static class InnerUnbinder<T extends ECGReportActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target already null and throws instead of touching the activity again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference means the unbinder no longer keeps the activity reachable after
      // unbinding.
      target = null;
    }

    /**
     * Must clear exactly the fields that bind assigns; a field added to bind but not here would
     * keep its view after unbinding.
     */
    protected void unbind(T target) {
      target.tvName = null;
      target.tvDate = null;
      target.tvAge = null;
      target.tvSex = null;
      target.ecgStandardView1 = null;
      target.ecgStandardView2 = null;
      target.ecgStandardView3 = null;
      target.recyclerView = null;
      target.ECGBackgroudView = null;
      target.layECGFrame = null;
      target.tvECGDes = null;
      target.tvECGSituations = null;
      target.mECGRRView = null;
      target.mECGHeartRateView = null;
      target.lineChartHeartRate = null;
      target.lineChartSTHeight = null;
      target.layShare = null;
      target.layPart1 = null;
      target.layLogo = null;
      target.tvECGType = null;
    }
  }
}
