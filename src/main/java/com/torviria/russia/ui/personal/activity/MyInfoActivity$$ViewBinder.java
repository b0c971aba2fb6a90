/*
 * Fills the activity's pullToRefreshView field with the required list view whose id is list_view
 * when bind runs, throwing if that view is absent, and clears the field again on unbind.
 */
package com.torviria.russia.ui.personal.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.torviria.russia.R;
import com.torviria.russia.widget.pulltorefresh.PullToRefreshPagedListView;

public class MyInfoActivity$$ViewBinder<T extends MyInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'pullToRefreshView'");
    target.pullToRefreshView = finder.castView(view, R.id.list_view, "field 'pullToRefreshView'");
  }

  @Override public void unbind(T target) {
    target.pullToRefreshView = null;
  }
}
