/*
 * Connects the four view fields of OpenLockProgressActivity to their layout views. bind looks up
 * each required id in the source, casts the view and stores it on the target. unbind clears the
 * same four fields so the target no longer holds the views.
 */
package com.torviria.russia.ui.map;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torviria.russia.R;

public class OpenLockProgressActivity$$ViewBinder<T extends OpenLockProgressActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is what ButterKnife's finder reports if the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.pb_input, "field 'pb'");
    target.pb = finder.castView(view, R.id.pb_input, "field 'pb'");
    view = finder.findRequiredView(source, R.id.tv_progress, "field 'tv'");
    target.tv = finder.castView(view, R.id.tv_progress, "field 'tv'");
  }

  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvRight = null;
    target.pb = null;
    target.tv = null;
  }
}
