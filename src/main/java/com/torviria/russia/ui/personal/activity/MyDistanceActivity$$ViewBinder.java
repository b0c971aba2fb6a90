/*
 * Binds two required views onto the activity when bind runs: the pull-to-refresh list with id
 * list_view goes to pullToRefreshView, and the text view with id title goes to tvTitle. A missing
 * view makes binding throw, and unbind sets both fields back to null.
 */
package com.torviria.russia.ui.personal.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torviria.russia.R;
import com.torviria.russia.widget.pulltorefresh.PullToRefreshPagedListView;

public class MyDistanceActivity$$ViewBinder<T extends MyDistanceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'pullToRefreshView'");
    target.pullToRefreshView = finder.castView(view, R.id.list_view, "field 'pullToRefreshView'");
    view = finder.findRequiredView(source, R.id.title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.title, "field 'tvTitle'");
  }

  @Override public void unbind(T target) {
    target.pullToRefreshView = null;
    target.tvTitle = null;
  }
}
