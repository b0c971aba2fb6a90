/*
 * Binds the unable-to-open form into an UnableOpenActivity. bind finds each view by id and casts
 * it into the target's field. It gives the submit button and the scan row debounced listeners that
 * both call the target's onClick. bind must come before any use of the fields; unbind sets them
 * back to null and keeps the listeners.
 */
package com.torviria.russia.ui.personal.activity.userguideactivies;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torviria.russia.R;

public class UnableOpenActivity$$ViewBinder<T extends com.torviria.russia.ui.personal.activity.userguideactivies.UnableOpenActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_scan, "field 'tvScan'");
    target.tvScan = finder.castView(view, R.id.tv_scan, "field 'tvScan'");
    view = finder.findRequiredView(source, R.id.ll_code, "field 'llCode'");
    target.llCode = finder.castView(view, R.id.ll_code, "field 'llCode'");
    view = finder.findRequiredView(source, R.id.tv_code, "field 'tvCode'");
    target.tvCode = finder.castView(view, R.id.tv_code, "field 'tvCode'");
    view = finder.findRequiredView(source, R.id.et_remark, "field 'etRemark'");
    target.etRemark = finder.castView(view, R.id.et_remark, "field 'etRemark'");
    view = finder.findRequiredView(source, R.id.tv_length, "field 'tvLength'");
    target.tvLength = finder.castView(view, R.id.tv_length, "field 'tvLength'");
    // The submit button's lookup text names both the field and the handler, so a missing id
    // reports both uses in one error.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_scan, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only fields are cleared; the scan row was never stored, so it has no entry here.
   */
  @Override public void unbind(T target) {
    target.tvScan = null;
    target.llCode = null;
    target.tvCode = null;
    target.etRemark = null;
    target.tvLength = null;
    target.btnSubmit = null;
  }
}
