package com.torviria.russia.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.torviria.russia.R;

/**
 * A ListView with the pull indicator as its header row (position 0) and a load-more footer.
 * Load-more fires once when the last row shows and more items exist, until onFinishLoading.
 */
public class PagedListView extends ListView {
    private final TextView mHeaderText;
    private final View mFooterText;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean mHasMore;
    private boolean mLoading;

    public PagedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        View header = inflater.inflate(R.layout.pull_to_refresh_header, this, false);
        mHeaderText = (TextView) header.findViewById(R.id.tv_pull_header);
        addHeaderView(header, null, false);
        View footer = inflater.inflate(R.layout.paged_list_footer, this, false);
        mFooterText = footer.findViewById(R.id.tv_load_more);
        addFooterView(footer, null, false);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (mHasMore && !mLoading && first + visible >= total && mOnLoadMoreListener != null) {
                    mLoading = true;
                    mOnLoadMoreListener.onLoadMoreItems();
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /** Ends a load; more items turn load-more (and the footer's loading text) on. */
    public void onFinishLoading(boolean hasMoreItems) {
        mHasMore = hasMoreItems;
        mLoading = false;
        mFooterText.setVisibility(hasMoreItems ? VISIBLE : GONE);
    }

    /** Shows the header text, or hides the header row's content for 0. */
    void setHeaderText(int textRes) {
        if (textRes != 0) mHeaderText.setText(textRes);
        mHeaderText.setVisibility(textRes != 0 ? VISIBLE : GONE);
    }

    public interface OnLoadMoreListener {
        void onLoadMoreItems();
    }
}
