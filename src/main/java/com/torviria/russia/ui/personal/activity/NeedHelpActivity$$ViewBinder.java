/*
 * Finds the pull-to-refresh list by id on bind, stores it in the activity's field, and clears that
 * field on unbind.
 */
package com.torviria.russia.ui.personal.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.torviria.russia.R;
import com.torviria.russia.widget.pulltorefresh.PullToRefreshPagedListView;

public class NeedHelpActivity$$ViewBinder<T extends NeedHelpActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws if list_view is absent from the layout; the quoted text names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.list_view, "field 'pullToRefreshView'");
    target.pullToRefreshView = finder.castView(view, R.id.list_view, "field 'pullToRefreshView'");
  }

  @Override public void unbind(T target) {
    target.pullToRefreshView = null;
  }
}
