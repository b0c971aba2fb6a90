/*
 * Connects OtherActivity's annotated fields and click handler to its layout. bind looks up each
 * view by id and casts it to the field's type. The picture, submit and scan views also get a
 * listener that forwards to target.onClick; the scan row has a listener but no field. unbind nulls
 * the seven fields but leaves the listeners on the views.
 */
package com.torviria.russia.ui.personal.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torviria.russia.R;

public class OtherActivity$$ViewBinder<T extends OtherActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing; the quoted text names the field or method in
    // that error.
    view = finder.findRequiredView(source, R.id.tv_scan, "field 'tvScan'");
    target.tvScan = finder.castView(view, R.id.tv_scan, "field 'tvScan'");
    view = finder.findRequiredView(source, R.id.ll_code, "field 'llCode'");
    target.llCode = finder.castView(view, R.id.ll_code, "field 'llCode'");
    view = finder.findRequiredView(source, R.id.tv_code, "field 'tvCode'");
    target.tvCode = finder.castView(view, R.id.tv_code, "field 'tvCode'");
    view = finder.findRequiredView(source, R.id.iv_picture, "field 'ivPicture' and method 'onClick'");
    target.ivPicture = finder.castView(view, R.id.iv_picture, "field 'ivPicture'");
    // DebouncingOnClickListener drops a click that arrives right after another, so a double tap
    // reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_remark, "field 'etRemark'");
    target.etRemark = finder.castView(view, R.id.et_remark, "field 'etRemark'");
    view = finder.findRequiredView(source, R.id.tv_length, "field 'tvLength'");
    target.tvLength = finder.castView(view, R.id.tv_length, "field 'tvLength'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // This row gets only a click listener; the activity keeps no field for it.
    view = finder.findRequiredView(source, R.id.ll_scan, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.tvScan = null;
    target.llCode = null;
    target.tvCode = null;
    target.ivPicture = null;
    target.etRemark = null;
    target.tvLength = null;
    target.btnSubmit = null;
  }
}
