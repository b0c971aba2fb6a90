/*
 * Connects the RechargeActivity layout to its fields and its click handler. bind finds each view
 * by resource id in source, casts it into the matching field of target, and sends clicks on five
 * views to target.onClick. unbind sets the eight fields back to null. Every lookup is required, so
 * bind has to run after the layout that holds these ids has been set.
 */
package com.torviria.russia.ui.register;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torviria.russia.R;

public class RechargeActivity$$ViewBinder<T extends RechargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from source. A
    // layout that drops tv_cash therefore breaks bind here, rather than leaving a null field to
    // fail later.
    view = finder.findRequiredView(source, R.id.tv_cash, "field 'tvCash'");
    target.tvCash = finder.castView(view, R.id.tv_cash, "field 'tvCash'");
    // One lookup serves both the field and the listener. The description names both uses, so an
    // error says which binding failed.
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = finder.castView(view, R.id.tv_submit, "field 'tvSubmit'");
    // The debouncing wrapper drops a repeat click that arrives before the previous one has been
    // dispatched. It then passes the clicked view on, so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_cash_out, "field 'ivCashOut'");
    target.ivCashOut = finder.castView(view, R.id.iv_cash_out, "field 'ivCashOut'");
    view = finder.findRequiredView(source, R.id.iv_mc, "field 'ivMc'");
    target.ivMc = finder.castView(view, R.id.iv_mc, "field 'ivMc'");
    view = finder.findRequiredView(source, R.id.iv_visa, "field 'ivVisa'");
    target.ivVisa = finder.castView(view, R.id.iv_visa, "field 'ivVisa'");
    view = finder.findRequiredView(source, R.id.title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ll_coupon, "field 'llCoupon'");
    target.llCoupon = finder.castView(view, R.id.ll_coupon, "field 'llCoupon'");
    view = finder.findRequiredView(source, R.id.iv_coupon, "field 'ivCoupon' and method 'onClick'");
    target.ivCoupon = finder.castView(view, R.id.iv_coupon, "field 'ivCoupon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // rl_mc, rl_visa and back get a listener but no field, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.rl_mc, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_visa, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the eight fields are reset to null; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.tvCash = null;
    target.tvSubmit = null;
    target.ivCashOut = null;
    target.ivMc = null;
    target.ivVisa = null;
    target.tvTitle = null;
    target.llCoupon = null;
    target.ivCoupon = null;
  }
}
