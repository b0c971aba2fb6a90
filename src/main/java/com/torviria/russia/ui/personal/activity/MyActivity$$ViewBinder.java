/*
 * Connects MyActivity's view fields to the personal-center layout and points the clickable views
 * at the activity's single onClick, which branches on the view id. findRequiredView throws if an
 * id is absent from the layout, and castView throws if the view is not of the field's type, so the
 * layout and the field declarations have to agree. Views that are both stored and clickable get
 * their field set before the listener is attached; views that only take clicks are never stored.
 * unbind nulls the same stored fields that bind assigned.
 */
package com.torviria.russia.ui.personal.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torviria.russia.R;
import com.torviria.russia.widget.ObservableScrollView;

/**
 * T is bounded by MyActivity so the binder can write the activity's package-private fields
 * directly.
 */
public class MyActivity$$ViewBinder<T extends MyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each value is consumed before the next
    // findRequiredView replaces it.
    View view;
    view = finder.findRequiredView(source, R.id.title_layout, "field 'title_layout'");
    target.title_layout = finder.castView(view, R.id.title_layout, "field 'title_layout'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    // The head image, the credit button and the register row are the only views here that are both
    // kept in a field and clickable. Their description string names both roles, so a missing-view
    // error says which binding needed the view.
    view = finder.findRequiredView(source, R.id.iv_person_head, "field 'iv_head' and method 'onClick'");
    target.iv_head = finder.castView(view, R.id.iv_person_head, "field 'iv_head'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_personal_isnews, "field 'iv_isnews'");
    target.iv_isnews = finder.castView(view, R.id.iv_personal_isnews, "field 'iv_isnews'");
    view = finder.findRequiredView(source, R.id.bt_longin_credit, "field 'btn_credit' and method 'onClick'");
    target.btn_credit = finder.castView(view, R.id.bt_longin_credit, "field 'btn_credit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_personal_phoneno, "field 'tv_phoneNo'");
    target.tv_phoneNo = finder.castView(view, R.id.tv_personal_phoneno, "field 'tv_phoneNo'");
    view = finder.findRequiredView(source, R.id.tv_personal_total_distance, "field 'tv_total_distance'");
    target.tv_total_distance = finder.castView(view, R.id.tv_personal_total_distance, "field 'tv_total_distance'");
    view = finder.findRequiredView(source, R.id.tv_personal_total_carbon, "field 'tv_total_carbon'");
    target.tv_total_carbon = finder.castView(view, R.id.tv_personal_total_carbon, "field 'tv_total_carbon'");
    view = finder.findRequiredView(source, R.id.tv_personal_sports, "field 'tv_total_sports'");
    target.tv_total_sports = finder.castView(view, R.id.tv_personal_sports, "field 'tv_total_sports'");
    view = finder.findRequiredView(source, R.id.tv_credit_my_bag, "field 'tv_balance'");
    target.tv_balance = finder.castView(view, R.id.tv_credit_my_bag, "field 'tv_balance'");
    // The cast target here is ObservableScrollView, whose listener drives the title fade in
    // MyActivity; a layout view of another type would make castView throw.
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.ll_register, "field 'llRegister' and method 'onClick'");
    target.llRegister = finder.castView(view, R.id.ll_register, "field 'llRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_cash_center, "field 'ivCashCenter'");
    target.ivCashCenter = finder.castView(view, R.id.iv_cash_center, "field 'ivCashCenter'");
    view = finder.findRequiredView(source, R.id.iv_cash_out, "field 'ivCashOut'");
    target.ivCashOut = finder.castView(view, R.id.iv_cash_out, "field 'ivCashOut'");
    view = finder.findRequiredView(source, R.id.iv_certificate_center, "field 'ivCertificateCenter'");
    target.ivCertificateCenter = finder.castView(view, R.id.iv_certificate_center, "field 'ivCertificateCenter'");
    view = finder.findRequiredView(source, R.id.iv_certificate_out, "field 'ivCertificateOut'");
    target.ivCertificateOut = finder.castView(view, R.id.iv_certificate_out, "field 'ivCertificateOut'");
    view = finder.findRequiredView(source, R.id.iv_register, "field 'ivRegister'");
    target.ivRegister = finder.castView(view, R.id.iv_register, "field 'ivRegister'");
    // From here on, eight views are looked up only to attach listeners and are not stored. Each
    // listener is debounced, so a quick double tap reaches onClick once.
    view = finder.findRequiredView(source, R.id.rel_credit_my_bag, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.re_my_distance, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.re_my_info, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.re_invite_fre, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.re_user_guide, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.re_setting, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_return, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The logout view goes through the same onClick, which opens a confirmation dialog rather than
    // acting at once.
    view = finder.findRequiredView(source, R.id.tv_exit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * unbind nulls all seventeen stored fields but leaves the listeners set in bind on their views,
   * each still holding the target. The click-only views have no field to clear.
   */
  @Override public void unbind(T target) {
    target.title_layout = null;
    target.tv_title = null;
    target.iv_head = null;
    target.iv_isnews = null;
    target.btn_credit = null;
    target.tv_phoneNo = null;
    target.tv_total_distance = null;
    target.tv_total_carbon = null;
    target.tv_total_sports = null;
    target.tv_balance = null;
    target.scrollView = null;
    target.llRegister = null;
    target.ivCashCenter = null;
    target.ivCashOut = null;
    target.ivCertificateCenter = null;
    target.ivCertificateOut = null;
    target.ivRegister = null;
  }
}
