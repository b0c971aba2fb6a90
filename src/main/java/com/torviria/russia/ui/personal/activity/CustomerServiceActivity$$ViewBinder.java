/*
 * Binds rgTab, ivPicture, etCode and tvSubmit of CustomerServiceActivity, and sends clicks on the
 * picture, the submit view and the tv_view link to target.onClick through debouncing listeners.
 * The picture and submit views are stored and given a listener from one lookup each, while tv_view
 * only gets a listener. unbind nulls the four fields and leaves the listeners in place.
 */
package com.torviria.russia.ui.personal.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torviria.russia.R;

public class CustomerServiceActivity$$ViewBinder<T extends CustomerServiceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rg_tab, "field 'rgTab'");
    target.rgTab = finder.castView(view, R.id.rg_tab, "field 'rgTab'");
    view = finder.findRequiredView(source, R.id.iv_picture, "field 'ivPicture' and method 'onClick'");
    target.ivPicture = finder.castView(view, R.id.iv_picture, "field 'ivPicture'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
    target.etCode = finder.castView(view, R.id.et_code, "field 'etCode'");
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = finder.castView(view, R.id.tv_submit, "field 'tvSubmit'");
    // Setting a click listener also makes the view clickable; the activity then switches that on
    // and off with setClickable.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // tv_view is not stored in any field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_view, "method 'onClick'");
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
    target.rgTab = null;
    target.ivPicture = null;
    target.etCode = null;
    target.tvSubmit = null;
  }
}
