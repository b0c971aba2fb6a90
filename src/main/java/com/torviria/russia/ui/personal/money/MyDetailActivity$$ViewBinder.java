/*
 * Looks up the required list_view in the source and casts it into MyDetailActivity's
 * pullToRefreshView field; unbind clears that field again. No click listeners are attached.
 */
package com.torviria.russia.ui.personal.money;

import android.view.View;

import butterknife.ButterKnife;

import com.torviria.russia.R;
import com.torviria.russia.widget.pulltorefresh.PullToRefreshPagedListView;

public class MyDetailActivity$$ViewBinder<T extends MyDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'pullToRefreshView'");
    target.pullToRefreshView = finder.castView(view, R.id.list_view, "field 'pullToRefreshView'");
  }

  @Override public void unbind(T target) {
    target.pullToRefreshView = null;
  }
}
