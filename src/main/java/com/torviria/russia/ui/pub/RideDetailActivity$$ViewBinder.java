/*
 * Binds the six header and statistics views of RideDetailActivity to its @Bind fields, and clears
 * them again. bind looks up each view by id in the given source through the Finder and casts it to
 * the field's type. unbind sets the same fields back to null. The ids and field names here must
 * match the annotated fields in the activity, or binding fails.
 */
package com.torviria.russia.ui.pub;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torviria.russia.R;

public class RideDetailActivity$$ViewBinder<T extends RideDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails if the id is absent from source, and the description string
   * names the field in that error. Note that tvTime is bound to the tv_ride_result_time id.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_header, "field 'ivHeader'");
    target.ivHeader = finder.castView(view, R.id.iv_header, "field 'ivHeader'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'");
    target.tvNickname = finder.castView(view, R.id.tv_nickname, "field 'tvNickname'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance'");
    target.tvDistance = finder.castView(view, R.id.tv_distance, "field 'tvDistance'");
    view = finder.findRequiredView(source, R.id.tv_lock_num, "field 'tvLockNum'");
    target.tvLockNum = finder.castView(view, R.id.tv_lock_num, "field 'tvLockNum'");
    view = finder.findRequiredView(source, R.id.tv_ride_result_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_ride_result_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_calorie, "field 'tvCalorie'");
    target.tvCalorie = finder.castView(view, R.id.tv_calorie, "field 'tvCalorie'");
  }

  /**
   * Nulls each field that bind set, so the views are no longer referenced from the target.
   */
  @Override public void unbind(T target) {
    target.ivHeader = null;
    target.tvNickname = null;
    target.tvDistance = null;
    target.tvLockNum = null;
    target.tvTime = null;
    target.tvCalorie = null;
  }
}
