/*
 * Gives PullToRefreshBase a PinnedSectionListView built from the same attributes, with setAdapter
 * forwarded to the list. As in the other list wrappers, the readiness checks come from visible
 * positions and the edges of the first and last child views.
 */
package com.mivarex.mira.library.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import com.videogo.widget.PinnedSectionListView;

/**
 * Pull-to-refresh around a PinnedSectionListView (the message lists): pulls start when the list
 * is scrolled to its top (or, at the end, to its last row).
 */
public class PullToRefreshPinnedSectionListView extends PullToRefreshBase<PinnedSectionListView> {

    public PullToRefreshPinnedSectionListView(Context context) {
        super(context);
    }

    public PullToRefreshPinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshPinnedSectionListView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        // The list gets the same attrs as this view, so the XML attributes apply to both, and it
        // takes the fixed id android.R.id.list.
        PinnedSectionListView listView = new PinnedSectionListView(context, attrs);
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    @Override
    protected boolean isReadyForPullStart() {
        PinnedSectionListView list = getRefreshableView();
        if (list.getCount() == 0) {
            // An empty list counts as being at both ends, so a pull works with no rows.
            return true;
        }
        if (list.getFirstVisiblePosition() > 0) {
            return false;
        }
        View first = list.getChildAt(0);
        // With row 0 showing, the list is ready only if that row's top is at or below the top
        // padding. A null child counts as ready.
        return first == null || first.getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        PinnedSectionListView list = getRefreshableView();
        int count = list.getCount();
        if (count == 0) {
            return true;
        }
        // For example, 30 rows with the last visible position at 25 gives 25 < 29, so the list is
        // not at its end.
        if (list.getLastVisiblePosition() < count - 1) {
            return false;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        // The last child must end at or above the bottom padding edge, so a partly hidden last row
        // means not ready.
        return last == null || last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }
}
