/*
 * Binds the four TextView fields of RideResultActivity and routes clicks on the detail row and the
 * check view to target.onClick. Each listener is a ButterKnife DebouncingOnClickListener, which
 * ignores further clicks until a re-enable it posts to the main thread has run, so a quick double
 * tap triggers only one action.
 */
package com.torviria.russia.ui.map;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torviria.russia.R;

public class RideResultActivity$$ViewBinder<T extends RideResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_ride_result_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_ride_result_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.tv_pay, "field 'tvPay'");
    target.tvPay = finder.castView(view, R.id.tv_pay, "field 'tvPay'");
    view = finder.findRequiredView(source, R.id.tv_balance, "field 'tvBalance'");
    target.tvBalance = finder.castView(view, R.id.tv_balance, "field 'tvBalance'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    // The detail row is looked up only to attach its listener; it is not kept in a field.
    view = finder.findRequiredView(source, R.id.ll_ride_result_detail, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_check, "method 'onClick'");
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
   * Only the four fields are cleared; the click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.tvMoney = null;
    target.tvPay = null;
    target.tvBalance = null;
    target.tvTime = null;
  }
}
