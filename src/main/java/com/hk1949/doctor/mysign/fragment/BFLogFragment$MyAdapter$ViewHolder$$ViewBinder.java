/*
 * Connects the row holder's ten view fields to the views with matching ids in a row, and returns
 * an unbinder that nulls the same ten fields. bind looks up each id in source through the Finder,
 * casts the view to the field's type and stores it. The description string names the field in any
 * lookup error.
 */
package com.hk1949.doctor.mysign.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.hk1949.doctor.R;

public class BFLogFragment$MyAdapter$ViewHolder$$ViewBinder<T extends BFLogFragment.MyAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made before any lookup and holds the same target the fields are written to;
    // it is protected so a subclass can supply its own.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each view is looked up as required, so a row lacking any of these ids stops binding at that
    // field instead of leaving it null.
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_weight_value, "field 'tvWeightValue'");
    target.tvWeightValue = finder.castView(view, R.id.tv_weight_value, "field 'tvWeightValue'");
    view = finder.findRequiredView(source, R.id.tv_water_value, "field 'tvWaterValue'");
    target.tvWaterValue = finder.castView(view, R.id.tv_water_value, "field 'tvWaterValue'");
    view = finder.findRequiredView(source, R.id.tv_BMR_value, "field 'tvBMRValue'");
    target.tvBMRValue = finder.castView(view, R.id.tv_BMR_value, "field 'tvBMRValue'");
    view = finder.findRequiredView(source, R.id.tv_fat_value, "field 'tvFatValue'");
    target.tvFatValue = finder.castView(view, R.id.tv_fat_value, "field 'tvFatValue'");
    view = finder.findRequiredView(source, R.id.tv_muscle_value, "field 'tvMuscleValue'");
    target.tvMuscleValue = finder.castView(view, R.id.tv_muscle_value, "field 'tvMuscleValue'");
    view = finder.findRequiredView(source, R.id.tv_skeleton_value, "field 'tvSkeletonValue'");
    target.tvSkeletonValue = finder.castView(view, R.id.tv_skeleton_value, "field 'tvSkeletonValue'");
    view = finder.findRequiredView(source, R.id.tv_BMI_value, "field 'tvBMIValue'");
    target.tvBMIValue = finder.castView(view, R.id.tv_BMI_value, "field 'tvBMIValue'");
    view = finder.findRequiredView(source, R.id.iv_des, "field 'ivDes'");
    target.ivDes = finder.castView(view, R.id.iv_des, "field 'ivDes'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends BFLogFragment.MyAdapter.ViewHolder> implements Unbinder {
    /**
     * Non-null until the first unbind; its null value is what marks the bindings as cleared.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second call finds target already null and throws, so each unbinder clears its holder at
      // most once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls the same ten fields bind assigned, dropping the holder's references to the row views.
     */
    protected void unbind(T target) {
      target.tvDate = null;
      target.tvWeightValue = null;
      target.tvWaterValue = null;
      target.tvBMRValue = null;
      target.tvFatValue = null;
      target.tvMuscleValue = null;
      target.tvSkeletonValue = null;
      target.tvBMIValue = null;
      target.ivDes = null;
      target.tvContent = null;
    }
  }
}
