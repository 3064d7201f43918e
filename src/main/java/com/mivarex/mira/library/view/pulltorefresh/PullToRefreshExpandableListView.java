/*
 * Gives PullToRefreshBase an ExpandableListView built from the same attributes, with the pull
 * direction fixed to vertical and setAdapter forwarded to the list. The readiness checks read the
 * list's visible positions and the edges of its first and last child views.
 */
package com.mivarex.mira.library.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * Pull-to-refresh around an ExpandableListView: pulls start when the list is scrolled to its top
 * (or, at the end, to its last row).
 */
public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

    public PullToRefreshExpandableListView(Context context) {
        super(context);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshExpandableListView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        ExpandableListView listView = new ExpandableListView(context, attrs);
        // This gives the inner list the fixed id android.R.id.list. Because attrs are passed too,
        // the XML attributes of this view also apply to the list.
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    public void setAdapter(ExpandableListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ExpandableListView list = getRefreshableView();
        // An empty list counts as being at its start, so a pull works with no rows.
        if (list.getCount() == 0) {
            return true;
        }
        if (list.getFirstVisiblePosition() > 0) {
            return false;
        }
        View first = list.getChildAt(0);
        // Row 0 is showing here. The list is ready only when that row's top has not scrolled above
        // the top padding, and a null child (nothing laid out yet) counts as ready.
        return first == null || first.getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ExpandableListView list = getRefreshableView();
        int count = list.getCount();
        if (count == 0) {
            return true;
        }
        // A last visible position below count - 1 means the last row is off screen. For example,
        // with 20 rows and rows 10 to 18 shown, 18 < 19 means not ready.
        if (list.getLastVisiblePosition() < count - 1) {
            return false;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        // The last child must end at or above the bottom padding edge. A partly hidden last row
        // means not ready.
        return last == null || last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }
}
