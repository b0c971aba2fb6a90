/*
 * Generated ButterKnife binder that copies the views of the vehicle fault layout into the
 * activity's package-visible fields and routes clicks to the activity. bind looks up each required
 * view by id, casts it to the field's type and, for the picture, the submit button and the scan
 * row, attaches a debouncing listener that calls target.onClick. unbind later nulls the same
 * fields. The activity must call ButterKnife.bind after setContentView so the ids can be found.
 */
package com.torviria.russia.ui.personal.activity.userguideactivies;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torviria.russia.R;

public class VehicleFaultActivity$$ViewBinder<T extends VehicleFaultActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder resolves ids against source, which for an activity is its content view. Each
   * described string such as "field 'tvScan'" only labels the error that findRequiredView raises
   * when an id is missing from the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookups run in layout-field order, and every later use of a field in the activity
    // assumes this method has already filled it.
    view = finder.findRequiredView(source, R.id.tv_scan, "field 'tvScan'");
    target.tvScan = finder.castView(view, R.id.tv_scan, "field 'tvScan'");
    view = finder.findRequiredView(source, R.id.ll_code, "field 'llCode'");
    target.llCode = finder.castView(view, R.id.ll_code, "field 'llCode'");
    view = finder.findRequiredView(source, R.id.tv_code, "field 'tvCode'");
    target.tvCode = finder.castView(view, R.id.tv_code, "field 'tvCode'");
    view = finder.findRequiredView(source, R.id.checkbox1, "field 'cb1'");
    target.cb1 = finder.castView(view, R.id.checkbox1, "field 'cb1'");
    view = finder.findRequiredView(source, R.id.checkbox2, "field 'cb2'");
    target.cb2 = finder.castView(view, R.id.checkbox2, "field 'cb2'");
    view = finder.findRequiredView(source, R.id.checkbox3, "field 'cb3'");
    target.cb3 = finder.castView(view, R.id.checkbox3, "field 'cb3'");
    view = finder.findRequiredView(source, R.id.checkbox4, "field 'cb4'");
    target.cb4 = finder.castView(view, R.id.checkbox4, "field 'cb4'");
    view = finder.findRequiredView(source, R.id.checkbox5, "field 'cb5'");
    target.cb5 = finder.castView(view, R.id.checkbox5, "field 'cb5'");
    view = finder.findRequiredView(source, R.id.checkbox6, "field 'cb6'");
    target.cb6 = finder.castView(view, R.id.checkbox6, "field 'cb6'");
    view = finder.findRequiredView(source, R.id.checkbox7, "field 'cb7'");
    target.cb7 = finder.castView(view, R.id.checkbox7, "field 'cb7'");
    view = finder.findRequiredView(source, R.id.checkbox8, "field 'cb8'");
    target.cb8 = finder.castView(view, R.id.checkbox8, "field 'cb8'");
    // The same view both fills ivPicture and gets a click listener, so its description names the
    // field and the method.
    view = finder.findRequiredView(source, R.id.iv_picture, "field 'ivPicture' and method 'onClick'");
    target.ivPicture = finder.castView(view, R.id.iv_picture, "field 'ivPicture'");
    // DebouncingOnClickListener drops further clicks until the next frame, so a fast double tap
    // calls target.onClick once.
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
    // The scan row is bound only for its click and has no field, so unbind has nothing to clear
    // for it.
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

  /**
   * Clears the fifteen fields filled by bind so the activity stops holding its views. The click
   * listeners set in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.tvScan = null;
    target.llCode = null;
    target.tvCode = null;
    target.cb1 = null;
    target.cb2 = null;
    target.cb3 = null;
    target.cb4 = null;
    target.cb5 = null;
    target.cb6 = null;
    target.cb7 = null;
    target.cb8 = null;
    target.ivPicture = null;
    target.etRemark = null;
    target.tvLength = null;
    target.btnSubmit = null;
  }
}
