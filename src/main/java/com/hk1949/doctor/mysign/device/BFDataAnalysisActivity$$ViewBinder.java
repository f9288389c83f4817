/*
 * Binds the view fields and tab click handlers for BFDataAnalysisActivity, and returns an object
 * that undoes those bindings. bind looks up four required views in source by id and assigns them
 * to the target's fields. It attaches a debounced click listener to each of the three tab
 * TextViews, and each listener forwards to target.onClick. The returned InnerUnbinder keeps those
 * three views so that unbind can later detach their listeners and null every bound field. unbind
 * works only once per bind.
 */
package com.hk1949.doctor.mysign.device;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.hk1949.doctor.R;

public class BFDataAnalysisActivity$$ViewBinder<T extends com.hk1949.doctor.mysign.device.BFDataAnalysisActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names both the field and the click method, so the error raised for a
    // missing tv_log view points at both.
    view = finder.findRequiredView(source, R.id.tv_log, "field 'tvLog' and method 'onClick'");
    target.tvLog = finder.castView(view, R.id.tv_log, "field 'tvLog'");
    unbinder.tvLogView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // triggers only one tab switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_chart, "field 'tvChart' and method 'onClick'");
    target.tvChart = finder.castView(view, R.id.tv_chart, "field 'tvChart'");
    unbinder.tvChartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_report, "field 'tvReport' and method 'onClick'");
    target.tvReport = finder.castView(view, R.id.tv_report, "field 'tvReport'");
    unbinder.tvReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tabframe only gets a field and no listener, so the unbinder does not need to keep a
    // reference to its view.
    view = finder.findRequiredView(source, R.id.tabframe, "field 'tabframe'");
    target.tabframe = finder.castView(view, R.id.tabframe, "field 'tabframe'");
    return unbinder;
  }

  /**
   * Protected so that a subclass can return its own InnerUnbinder that clears extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.hk1949.doctor.mysign.device.BFDataAnalysisActivity> implements Unbinder {
    private T target;

    View tvLogView;

    View tvChartView;

    View tvReportView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a second call fails instead of touching views
      // that are no longer bound.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * For each tab, the listener is removed from the kept view before the target field is cleared,
     * and tabframe only needs its field cleared.
     */
    protected void unbind(T target) {
      tvLogView.setOnClickListener(null);
      target.tvLog = null;
      tvChartView.setOnClickListener(null);
      target.tvChart = null;
      tvReportView.setOnClickListener(null);
      target.tvReport = null;
      target.tabframe = null;
    }
  }
}
