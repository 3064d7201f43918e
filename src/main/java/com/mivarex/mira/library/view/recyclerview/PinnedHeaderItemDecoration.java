/*
 * Keeps the nearest header item above the first visible row drawn at the top of a RecyclerView
 * that uses a LinearLayoutManager. onDraw walks up from the first visible position to the closest
 * pinned view type and builds its own bound copy of that item through the adapter. It then
 * measures and lays that copy out, works out how far the next header pushes it up, and clips the
 * list below it. onDrawOver then draws the copy at that offset. The two methods share pinnedView,
 * clipBounds and headerOffset, so onDrawOver depends on onDraw having run in the same frame. Only
 * adapters implementing PinnedHeaderCallback take part.
 */
package com.mivarex.mira.library.view.recyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {
    private static final String LOG_TAG = "PinnedHeaderItemDecoration";

    /**
     * The adapter implements this to mark which view types stay pinned. Answers are cached per
     * type until the adapter changes.
     */
    public interface PinnedHeaderCallback {
        boolean isPinnedHeader(int viewType);
    }

    /**
     * Stays null when the adapter does not implement the callback, which turns off both the search
     * and the drawing.
     */
    RecyclerView.Adapter adapter = null;      // 当前使用的 Adapter
    /**
     * A copy created and bound by the adapter, never added as a child of the list. Because of
     * that, it is measured, laid out and drawn by hand here.
     */
    View           pinnedView = null;         // 固定的 header 对应内容的 view 的缓存
    /**
     * -1 means no header. Comparing against it rebuilds the copy only when the header position
     * changes, so data changes at the same position are not rebound.
     */
    int            pinnedPosition = -1;       // 固定的 header 对应的 position
    /**
     * Cached per view type: the adapter's isPinnedHeader(viewType) answer for each type.
     */
    Map<Integer, Boolean> pinnedStates = new HashMap<>();  // 各 view type 对应的 状态->是否 pinned

    private Rect clipBounds;              // 画布的裁剪区域
    private int headerOffset;             // 固定 header 的绘制偏移(被下一个 header 顶上去的距离)

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Swapping the adapter drops the cached view and type answers, so nothing from the old
        // adapter is reused.
        if (adapter != parent.getAdapter()) {
            pinnedView = null;
            pinnedPosition = -1;
            pinnedStates.clear();
            if (parent.getAdapter() instanceof PinnedHeaderCallback) {
                adapter = parent.getAdapter();
            } else {
                adapter = null;
            }
        }

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (adapter != null && layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            // The result is NO_POSITION (-1) when nothing is visible, and the loop then ends at
            // once. Example: first visible 7, with header types at 0 and 3: the loop stops at 3.
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            // 从第一个可见项向上查找最近的固定 header
            for (firstVisibleItemPosition = (firstVisibleItemPosition > adapter.getItemCount()) ? -1 : firstVisibleItemPosition;
                 firstVisibleItemPosition >= 0 && !isPinnedViewType(adapter.getItemViewType(firstVisibleItemPosition));
                 firstVisibleItemPosition--) {
            }

            if (firstVisibleItemPosition >= 0 && pinnedPosition != firstVisibleItemPosition) {
                pinnedPosition = firstVisibleItemPosition;
                int viewType = adapter.getItemViewType(pinnedPosition);
                // This holder belongs to the decoration only; the adapter's create and bind
                // callbacks run for it as for any other holder.
                RecyclerView.ViewHolder vh = adapter.createViewHolder(parent, viewType);
                adapter.bindViewHolder(vh, pinnedPosition);
                pinnedView = vh.itemView;

                ViewGroup.LayoutParams params = pinnedView.getLayoutParams();
                if (params == null) {
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);  // 可能都用不到, itemView 本来应该已经有 LayoutParams 了
                    pinnedView.setLayoutParams(params);
                }

                // params.height is read as a MeasureSpec. Example: a fixed height of 48 px carries
                // no mode bits, so it reads as UNSPECIFIED and becomes EXACTLY 48.
                int heightMode = View.MeasureSpec.getMode(params.height);
                int heightSize = View.MeasureSpec.getSize(params.height);
                if (heightMode == View.MeasureSpec.UNSPECIFIED) {
                    heightMode = View.MeasureSpec.EXACTLY;
                }
                // Caps the header at the list's inner height, excluding padding.
                int maxHeight = parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom();
                if (heightSize > maxHeight) {
                    heightSize = maxHeight;
                }

                int wSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.EXACTLY);
                int hSpec = View.MeasureSpec.makeMeasureSpec(heightSize, heightMode);
                pinnedView.measure(wSpec, hSpec);
                // Laid out at 0,0, so getTop() below is 0 and the on-screen position comes only
                // from the canvas translate.
                pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
            }
        }

        if (pinnedView != null) {
            int startTop = pinnedView.getTop() + pinnedView.getHeight();
            // Probes one pixel below the pinned copy's bottom edge, at the horizontal center, to
            // find the row it currently covers.
            View view = parent.findChildViewUnder(c.getWidth() / 2, startTop + 1);
            int pos = parent.getChildPosition(view);
            // If that row is another header, the offset is its top minus the pinned height.
            // Example: height 40, next header top 30 gives -10, so the copy is drawn 10 px higher.
            // Otherwise the offset is 0.
            headerOffset = pos != RecyclerView.NO_POSITION && isPinnedViewType(adapter.getItemViewType(pos))
                    ? view.getTop() - pinnedView.getHeight()
                    : 0;
            // getClipBounds returns a new Rect, kept in a field for onDrawOver to reuse.
            clipBounds = c.getClipBounds();
            // No save comes before this clip, so it stays in effect for whatever the canvas draws
            // after it in this pass.
            clipBounds.top = headerOffset + pinnedView.getHeight();

            /** 使得列表的 onDraw 只能在固定物下任下部的范围内绘制 **/
            c.clipRect(clipBounds);

        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (pinnedView != null) {
            // The save lets restore undo both the union clip and the translate below.
            c.save();

            /** 使得固定物的绘制可以绘制顶部固定物及上方被遮挡部分的绘制，不受 setPading 等影响 **/
            clipBounds.top = 0;
            // Reuses the Rect from onDraw with its top reset to 0, reopening the strip that onDraw
            // clipped away.
            c.clipRect(clipBounds, Region.Op.UNION);

            // A negative offset slides the copy up as the next header pushes against it.
            c.translate(0, headerOffset);
            pinnedView.draw(c);
            c.restore();
        }
    }

    /**
     * The cast holds because pinnedView and the search exist only while adapter is a non-null
     * PinnedHeaderCallback. An adapter change also clears this cache.
     */
    private boolean isPinnedViewType(int viewType) {
        if (!pinnedStates.containsKey(viewType)) {
            pinnedStates.put(viewType, ((PinnedHeaderCallback) adapter).isPinnedHeader(viewType));
        }
        return pinnedStates.get(viewType);
    }

}
