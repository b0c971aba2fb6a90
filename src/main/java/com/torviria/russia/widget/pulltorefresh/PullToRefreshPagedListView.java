/*
 * Gives PullToRefreshBase a PagedListView as its refreshable view. It tells the base when the list
 * sits at its very top, and it sends indicator text to the list's header row.
 */
package com.torviria.russia.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

/** Pull-to-refresh around a PagedListView; the indicator is the list's header row. */
public class PullToRefreshPagedListView extends PullToRefreshBase<PagedListView> {

    public PullToRefreshPagedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected PagedListView createRefreshableView(Context context, AttributeSet attrs) {
        // The attributes belong to this container, so the list is built without them.
        return new PagedListView(context, null);
    }

    @Override
    protected boolean isReadyForPull() {
        PagedListView list = getRefreshableView();
        // Position 0 is the header row, so the list is ready only when that row is visible and not
        // scrolled above the top padding. A list with no children also counts as ready.
        return list.getFirstVisiblePosition() == 0
                && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    @Override
    protected void showIndicator(int textRes) {
        getRefreshableView().setHeaderText(textRes);
    }
}
