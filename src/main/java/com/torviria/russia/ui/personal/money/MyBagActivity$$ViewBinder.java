/*
 * Binds the wallet screen's views into MyBagActivity's fields and sends clicks on three of them to
 * the activity's single onClick method. Each view is fetched with findRequiredView, so a layout
 * without one of these ids fails during bind rather than later. Each click listener is a
 * DebouncingOnClickListener, which passes the clicked view through to onClick so the activity can
 * switch on its id. unbind clears only the six fields and does not remove the listeners.
 */
package com.torviria.russia.ui.personal.money;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torviria.russia.R;

public class MyBagActivity$$ViewBinder<T extends MyBagActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The Finder abstracts where views are looked up, so the same code serves whatever source object
   * the activity is bound against.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_mybag_money, "field 'tv_money'");
    target.tv_money = finder.castView(view, R.id.tv_mybag_money, "field 'tv_money'");
    view = finder.findRequiredView(source, R.id.tv_cash_ammount, "field 'tvAmmount'");
    target.tvAmmount = finder.castView(view, R.id.tv_cash_ammount, "field 'tvAmmount'");
    // This view is both stored in a field and wired for clicks, so the same looked-up view gets
    // the listener.
    view = finder.findRequiredView(source, R.id.tv_cash_charge, "field 'tvCharge' and method 'onClick'");
    target.tvCharge = finder.castView(view, R.id.tv_cash_charge, "field 'tvCharge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'onClick'");
    target.tvBuy = finder.castView(view, R.id.tv_buy, "field 'tvBuy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_card_type, "field 'tvCardType'");
    target.tvCardType = finder.castView(view, R.id.tv_card_type, "field 'tvCardType'");
    view = finder.findRequiredView(source, R.id.tv_valid_period, "field 'tvValidPeriod'");
    target.tvValidPeriod = finder.castView(view, R.id.tv_valid_period, "field 'tvValidPeriod'");
    // The recharge view is bound for its click only and has no field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.tv_mybag_recharge, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_money = null;
    target.tvAmmount = null;
    target.tvCharge = null;
    target.tvBuy = null;
    target.tvCardType = null;
    target.tvValidPeriod = null;
  }
}
