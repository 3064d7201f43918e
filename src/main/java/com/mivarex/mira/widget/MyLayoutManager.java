/*
 * A vertical LinearLayoutManager whose onMeasure, when the height is not fixed, measures every
 * adapter row once and adds up their heights plus the vertical padding. An exact height or an
 * empty adapter falls back to the normal measurement. The width is always taken from the width
 * spec as given.
 */
package com.mivarex.mira.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Vertical list layout for a RecyclerView placed inside a wrap_content panel: it measures its
 * rows so the list is as tall as its content instead of taking the whole height.
 */
public class MyLayoutManager extends LinearLayoutManager {

    public MyLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        if (heightMode == View.MeasureSpec.EXACTLY || state.getItemCount() == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = 0;
        // Every row is fetched, bound and measured on each measure pass, so the work grows with
        // getItemCount().
        for (int i = 0; i < state.getItemCount(); i++) {
            View row = recycler.getViewForPosition(i);
            ViewGroup.LayoutParams lp = row.getLayoutParams();
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), lp.width);
            // Rows get an UNSPECIFIED height spec so that wrap_content rows report their natural
            // height.
            int childHeightSpec = ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    getPaddingTop() + getPaddingBottom(), lp.height);
            row.measure(childWidthSpec, childHeightSpec);
            height += row.getMeasuredHeight();
            // Handing the row back to the recycler lets the later layout pass reuse it.
            recycler.recycleView(row);
        }
        height += getPaddingTop() + getPaddingBottom();
        if (heightMode == View.MeasureSpec.AT_MOST) {
            // Under AT_MOST the sum is capped. Example: rows of 60, 60 and 60 px plus 10 px of
            // padding total 190, which a 150 px limit cuts to 150.
            height = Math.min(height, View.MeasureSpec.getSize(heightSpec));
        }
        setMeasuredDimension(width, height);
    }
}
