/*
 * Gives PullToRefreshBase a ListView and answers its readiness checks the way the other list
 * wrappers do: from visible positions and the edges of the first and last child views. The
 * adapter, item click and empty view setters forward to the inner list.
 */
package com.mivarex.mira.library.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView: pulls start when the list is scrolled to its top (or, at the
 * end, to its last row). The list carries one header row (the frame the loading header pulls
 * into), so item positions handed to an item click listener start at 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        // An empty FrameLayout goes in as a header row with no data and no selection. It takes
        // position 0, so list positions and getCount include it.
        listView.addHeaderView(new FrameLayout(context), null, false);
        return listView;
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // The parent passed to the listener is the inner ListView, not this view.
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setEmptyView(View emptyView) {
        // The caller must place the empty view in a layout. The ListView only switches its
        // visibility.
        getRefreshableView().setEmptyView(emptyView);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        if (list.getCount() == 0) {
            return true;
        }
        if (list.getFirstVisiblePosition() > 0) {
            return false;
        }
        View first = list.getChildAt(0);
        // Position 0 is the header frame, so this compares that frame's top with the list's top
        // padding. A null child (nothing laid out yet) counts as ready.
        return first == null || first.getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        int count = list.getCount();
        if (count == 0) {
            return true;
        }
        // A last visible position below count - 1 means the last row is off screen, and a pull at
        // the end must wait.
        if (list.getLastVisiblePosition() < count - 1) {
            return false;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        // The last child must end at or above the bottom padding edge, so a partly hidden last row
        // means not ready.
        return last == null || last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }
}
