/*
 * Looks up the login screen's views by id in the given source and stores six of them in fields on
 * the target activity. It also attaches debounced click listeners to six views, and all of them
 * forward to the same target.onClick, which then dispatches on the clicked view's id. bind must
 * run before the target reads any of these fields, and unbind later clears the six field
 * references.
 */
package com.torviria.russia.ui.register;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torviria.russia.R;
import com.torviria.russia.widget.ClearEditText;

public class LoginActivity$$ViewBinder<T extends com.torviria.russia.ui.register.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every id bound
    // here must exist in the inflated layout; the single view variable is reused for each lookup.
    view = finder.findRequiredView(source, R.id.tv_Login_comfirm, "field 'login' and method 'onClick'");
    target.login = (TextView) finder.castView(view, R.id.tv_Login_comfirm, "field 'login'");
    // DebouncingOnClickListener drops a further click that arrives before the previous one has
    // been dispatched, so a double tap on this view reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login_get_code, "field 'tv_get_code' and method 'onClick'");
    target.tv_get_code = (TextView) finder.castView(view, R.id.tv_login_get_code, "field 'tv_get_code'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_phone_name, "field 'phone_num'");
    target.phone_num = (ClearEditText) finder.castView(view, R.id.login_phone_name, "field 'phone_num'");
    view = finder.findRequiredView(source, R.id.login_edit_yanzheng, "field 'ed_put_code'");
    target.ed_put_code = (ClearEditText) finder.castView(view, R.id.login_edit_yanzheng, "field 'ed_put_code'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = (ClearEditText) finder.castView(view, R.id.et_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.tv_country_code, "field 'tvCountryCode' and method 'onClick'");
    target.tvCountryCode = (TextView) finder.castView(view, R.id.tv_country_code, "field 'tvCountryCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The next three views get listeners only; no field on the target holds them.
    view = finder.findRequiredView(source, R.id.tv_rule, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_register, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_forget, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the six fields are cleared; the click listeners set in bind stay on their views.
    target.login = null;
    target.tv_get_code = null;
    target.phone_num = null;
    target.ed_put_code = null;
    target.etPassword = null;
    target.tvCountryCode = null;
  }
}
