/*
 * Binds FareChargeActivity's amount field, preset grid and charge button. It routes clicks on the
 * charge button and the agreement text to the activity's single onClick.
 */
package com.torviria.russia.ui.personal.money;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torviria.russia.R;

public class FareChargeActivity$$ViewBinder<T extends FareChargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_ammount, "field 'etAmmount'");
    target.etAmmount = finder.castView(view, R.id.et_ammount, "field 'etAmmount'");
    view = finder.findRequiredView(source, R.id.grid_view, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.grid_view, "field 'gridView'");
    // The same view serves as the btnCharge field and as a click source; the quoted text names
    // both in lookup errors.
    view = finder.findRequiredView(source, R.id.btn_charge, "field 'btnCharge' and method 'onClick'");
    target.btnCharge = finder.castView(view, R.id.btn_charge, "field 'btnCharge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The agreement text is only a click target, so no field is assigned for it.
    view = finder.findRequiredView(source, R.id.tv_recharge_agreement, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the three bound fields are cleared; listeners remain on their views.
   */
  @Override public void unbind(T target) {
    target.etAmmount = null;
    target.gridView = null;
    target.btnCharge = null;
  }
}
