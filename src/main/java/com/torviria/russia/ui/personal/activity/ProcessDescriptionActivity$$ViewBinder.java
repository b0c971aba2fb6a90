/*
 * Wires ProcessDescriptionActivity's layout. bind fetches the title bar, its title text and the
 * scroll view into the target's fields, and routes clicks on the login and return buttons to the
 * target's onClick. unbind nulls the three fields, and the click listeners remain on the views.
 */
package com.torviria.russia.ui.personal.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torviria.russia.R;
import com.torviria.russia.widget.ObservableScrollView;

public class ProcessDescriptionActivity$$ViewBinder<T extends com.torviria.russia.ui.personal.activity.ProcessDescriptionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_layout, "field 'title_layout'");
    target.title_layout = finder.castView(view, R.id.title_layout, "field 'title_layout'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    // The view is cast to ObservableScrollView, so the layout's view with this id must be of that
    // type or binding fails.
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_return, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.title_layout = null;
    target.tv_title = null;
    target.scrollView = null;
  }
}
