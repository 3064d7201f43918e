/*
 * Gives PullToRefreshBase a RecyclerView and takes readiness from the view's own scroll checks
 * rather than child positions.
 */
package com.mivarex.mira.library.view.pulltorefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull-to-refresh around a RecyclerView: pulls start when the list cannot scroll further up (or,
 * at the end, further down).
 */
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshRecyclerView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        // No layout manager is set here. The caller must set one before the list can show items.
        RecyclerView recyclerView = new RecyclerView(context, attrs);
        recyclerView.setId(android.R.id.list);
        return recyclerView;
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        // Both readiness checks use canScrollVertically, which only fits a vertical pull.
        return Orientation.VERTICAL;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // -1 asks about scrolling toward the top. A list that is empty or whose content fits
        // cannot scroll either way, so both ends count as ready.
        return !getRefreshableView().canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return !getRefreshableView().canScrollVertically(1);
    }
}
