/*
 * Connects the activity's fields and clicks to its layout. bind looks up six required views by id,
 * casts each into the matching field of target, and sends clicks on the code button, the
 * country-code label and the submit button to the target's single onClick. unbind sets the same
 * six fields back to null. bind needs the views to already exist in source, so it runs after the
 * layout is set.
 */
package com.torviria.russia.ui.register;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torviria.russia.R;

public class ValidationMobileActivity$$ViewBinder<T extends ValidationMobileActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'et_code'");
    target.et_code = finder.castView(view, R.id.et_code, "field 'et_code'");
    view = finder.findRequiredView(source, R.id.t_obtain_code, "field 't_obtain_code' and method 'onClick'");
    target.t_obtain_code = finder.castView(view, R.id.t_obtain_code, "field 't_obtain_code'");
    // The debouncing listener drops extra clicks that arrive in quick succession, so a double tap
    // starts one request rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.et_repeat, "field 'etRepeat'");
    target.etRepeat = finder.castView(view, R.id.et_repeat, "field 'etRepeat'");
    view = finder.findRequiredView(source, R.id.tv_country_code, "field 'tvCountryCode' and method 'onClick'");
    target.tvCountryCode = finder.castView(view, R.id.tv_country_code, "field 'tvCountryCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The submit button has no field, so only its listener is set here and unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.btn_register, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override public void unbind(T target) {
    target.et_phone = null;
    target.et_code = null;
    target.t_obtain_code = null;
    target.etPassword = null;
    target.etRepeat = null;
    target.tvCountryCode = null;
  }
}
