/*
 * Binds the two annotated view fields of DiseaseDetailInfoActivity to their views by id and clears
 * them again on unbind. bind looks up each required view, casts it to the field's type, and
 * returns an InnerUnbinder that keeps the target until unbind.
 */
package com.hk1949.doctor.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hk1949.doctor.R;
import com.hk1949.doctor.ui.view.CommonTitle;

public class DiseaseDetailInfoActivity$$ViewBinder<T extends com.hk1949.doctor.ui.activity.DiseaseDetailInfoActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The field description is passed so that a lookup or cast failure can name the field that
    // could not be bound.
    view = finder.findRequiredView(source, R.id.ct_title, "field 'ctTitle'");
    target.ctTitle = (CommonTitle) finder.castView(view, R.id.ct_title, "field 'ctTitle'");
    view = finder.findRequiredView(source, R.id.ptrlv_disease_list, "field 'ptrlvDiseaseList'");
    target.ptrlvDiseaseList = (PullToRefreshListView) finder.castView(view, R.id.ptrlv_disease_list, "field 'ptrlvDiseaseList'");
    return unbinder;
  }

  /**
   * A protected factory, so a subclass can return an unbinder that also clears fields it adds.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.hk1949.doctor.ui.activity.DiseaseDetailInfoActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind sets target to null after the first call, so any second call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.ctTitle = null;
      target.ptrlvDiseaseList = null;
    }
  }
}
