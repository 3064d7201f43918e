/*
 * Keeps a copy of the current section's header row drawn over the top of the list. Every
 * constructor installs an internal scroll listener, which passes each scroll to the caller's
 * listener and then runs updatePinned. updatePinned finds the nearest header at or above the first
 * visible row, builds its view only when that header changes, and works out how far the next
 * header pushes it up. dispatchDraw paints that view over the rows. setAdapter clears the cached
 * header, so a view from the old adapter is never drawn.
 */
package com.videogo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose section header rows stay pinned at the top while the rows of their section
 * scroll under them. The adapter says which rows are headers: by view type
 * (PinnedSectionListAdapter) or by position (SectionAdapter).
 */
public class PinnedSectionListView extends ListView {

    /** Adapter whose header rows are those of the view types it names. */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    /** Adapter whose header rows are the positions it names. */
    public interface SectionAdapter extends ListAdapter {
        boolean isPinned(int position);
    }

    private OnScrollListener delegateScrollListener;
    private View pinnedView;
    /**
     * -1 means no header is pinned; any other value is the list position of the cached pinnedView.
     */
    private int pinnedPosition = -1;
    private int pinnedOffset;

    private final OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (delegateScrollListener != null) {
                delegateScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (delegateScrollListener != null) {
                delegateScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            updatePinned(firstVisibleItem, visibleItemCount);
        }
    };

    public PinnedSectionListView(Context context) {
        super(context);
        super.setOnScrollListener(scrollListener);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(scrollListener);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(scrollListener);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // The caller's listener is only stored and called from scrollListener, so replacing it
        // never removes the pinning listener.
        delegateScrollListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        pinnedView = null;
        pinnedPosition = -1;
        super.setAdapter(adapter);
    }

    /** Whether the row at position (of the adapter, header views excluded) is a section header. */
    public boolean isPinnedPosition(int position) {
        ListAdapter adapter = getAdapter();
        // With a wrapping adapter, the position is shifted by the header view count before the
        // inner adapter is asked. E.g. with two header views, position 5 becomes adapter position
        // 3.
        if (adapter instanceof android.widget.HeaderViewListAdapter) {
            adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
            position -= getHeaderViewsCount();
        }
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return false;
        }
        // SectionAdapter is checked first, so an adapter implementing both interfaces is judged by
        // position.
        if (adapter instanceof SectionAdapter) {
            return ((SectionAdapter) adapter).isPinned(position);
        }
        if (adapter instanceof PinnedSectionListAdapter) {
            return ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
        }
        return false;
    }

    private void updatePinned(int firstVisibleItem, int visibleItemCount) {
        ListAdapter adapter = getAdapter();
        if (adapter == null || visibleItemCount == 0) {
            pinnedView = null;
            pinnedPosition = -1;
            return;
        }
        int section = -1;
        // Walks back from the first visible row, and the first header found owns the rows on
        // screen. If there is none at or above it, nothing is pinned.
        for (int p = firstVisibleItem; p >= 0; p--) {
            if (isPinnedPosition(p)) {
                section = p;
                break;
            }
        }
        if (section < 0) {
            pinnedView = null;
            pinnedPosition = -1;
            return;
        }
        // The header view is fetched with no convertView and measured only when the section
        // changes, so scrolling within one section reuses it.
        if (section != pinnedPosition || pinnedView == null) {
            pinnedPosition = section;
            View view = adapter.getView(section, null, this);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // A positive fixed height in the layout params is used exactly; any other value lets
            // the view take its natural height.
            int heightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            view.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY), heightSpec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            pinnedView = view;
        }
        // the next header pushes the pinned one up
        pinnedOffset = 0;
        // getChildAt(i) holds position firstVisibleItem + i. E.g. if the pinned header is 40 px
        // high and the next header's top is at 25, the offset is 25 - 40 = -15, drawing the pinned
        // header 15 px higher.
        for (int i = 1; i < visibleItemCount; i++) {
            if (isPinnedPosition(firstVisibleItem + i)) {
                View next = getChildAt(i);
                if (next != null && pinnedView != null && next.getTop() < pinnedView.getHeight()) {
                    pinnedOffset = next.getTop() - pinnedView.getHeight();
                }
                break;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // When the header itself is the first visible row it is already drawn in place, so the
        // copy is skipped.
        if (pinnedView != null && getFirstVisiblePosition() != pinnedPosition) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
            pinnedView.draw(canvas);
            canvas.restore();
        }
    }
}
