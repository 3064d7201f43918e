/*
 * Draws hour marks and recording spans on a wide canvas, and measures itself to that width so the
 * enclosing scroll view can scroll across the day. setFileSearch copies each file's start and stop
 * into millisecond pairs once. onDraw places them from the search window's start at hourWidth
 * pixels per hour, offset by half a screen. The width, and with it the scroll mapping, changes
 * with the screen width, which updateScreenWidth refreshes.
 */
package com.videogo.remoteplayback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.videogo.restful.bean.resp.CloudFile;

import java.util.ArrayList;
import java.util.List;

/**
 * The 24-hour ruler of a playback screen, inside a TimeBarHorizontalScrollView: hour marks and the
 * recordings found by a RemoteFileSearch (device files and cloud files in two colours). It is
 * getViewWidth() wide: half a screen of margin on each side and the day between them, so the time
 * under the screen's middle line follows the scroll offset (RemoteFileSearch.getScrollXByTime and
 * getTimeByScrollX map both ways).
 */
public class RemoteFileTimeBar extends View {

    /** Width of one hour on the bar, in dp. */
    private static final float HOUR_WIDTH_DP = 60f;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint localPaint = new Paint();
    private final Paint cloudPaint = new Paint();

    private RemoteFileSearch fileSearch;
    /**
     * Each entry is a start and a stop in ms. They are a snapshot, so later changes to the
     * search's lists show only after setFileSearch is called again.
     */
    private final List<long[]> localSpans = new ArrayList<long[]>();
    private final List<long[]> cloudSpans = new ArrayList<long[]>();
    private float screenWidth;
    private float hourWidth;

    public RemoteFileTimeBar(Context context) {
        this(context, null);
    }

    public RemoteFileTimeBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RemoteFileTimeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Example: at density 3 an hour is 180 px and the day is 4320 px.
        hourWidth = HOUR_WIDTH_DP * dm.density;
        linePaint.setColor(Color.GRAY);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(10 * dm.scaledDensity);
        localPaint.setColor(0xFF4A90E2);
        cloudPaint.setColor(0xFFF5A623);
        updateScreenWidth();
    }

    /** The recordings are gone (no search result, or a new search runs): the bar shows an empty day. */
    public void clearFiles() {
        fileSearch = null;
        localSpans.clear();
        cloudSpans.clear();
        invalidate();
    }

    /** Shows the recordings of this search on the bar. */
    public void setFileSearch(RemoteFileSearch search) {
        fileSearch = search;
        localSpans.clear();
        cloudSpans.clear();
        if (search != null) {
            if (search.mLocalFileList != null) {
                for (RemoteFileInfo file : search.mLocalFileList) {
                    if (file.startTime != null && file.stopTime != null) {
                        localSpans.add(new long[] {file.startTime.getTimeInMillis(), file.stopTime.getTimeInMillis()});
                    }
                }
            }
            if (search.mCloudFileList != null) {
                for (CloudFile file : search.mCloudFileList) {
                    cloudSpans.add(new long[] {file.getStartMillis(), file.getStopMillis()});
                }
            }
        }
        invalidate();
    }

    /** The screen width changed (rotation): the margins follow it. */
    public void updateScreenWidth() {
        // The measured width depends on the screen width, so a new layout pass is requested as
        // well as a redraw.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        requestLayout();
        invalidate();
    }

    /** Width of the whole bar: the day plus half a screen on each side. */
    public float getViewWidth() {
        // Example: a 1080 px screen with 180 px hours gives 1080 + 4320 = 5400.
        return screenWidth + 24 * hourWidth;
    }

    public float getScreenWidth() {
        return screenWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // The width is forced to getViewWidth whatever the parent offers; only the height follows
        // the measure spec.
        setMeasuredDimension((int) getViewWidth(), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 00:00 sits half a screen in, so at scroll 0 it lies under the middle line.
        float left = screenWidth / 2;
        int height = getHeight();
        if (fileSearch != null && fileSearch.mSearchStartTime != null) {
            long dayStart = fileSearch.mSearchStartTime.getTimeInMillis();
            drawSpans(canvas, localSpans, dayStart, left, height, localPaint);
            drawSpans(canvas, cloudSpans, dayStart, left, height, cloudPaint);
        }
        // 25 marks close both ends of the day, but the 24:00 label is skipped.
        for (int hour = 0; hour <= 24; hour++) {
            float x = left + hour * hourWidth;
            canvas.drawLine(x, 0, x, height / 3f, linePaint);
            if (hour < 24) {
                canvas.drawText(String.format("%02d:00", hour), x + 2, height / 3f + textPaint.getTextSize(), textPaint);
            }
        }
    }

    private void drawSpans(Canvas canvas, List<long[]> spans, long dayStart, float left, int height, Paint paint) {
        // Example: 180 px per hour is 0.00005 px per ms.
        float perMilli = hourWidth / (60 * 60 * 1000f);
        for (long[] span : spans) {
            float start = left + Math.max(0, span[0] - dayStart) * perMilli;
            // Spans are clamped to the day: one from 23:00 the day before to 01:00 draws from
            // 00:00 to 01:00, that is from left to left + 180 at 180 px hours.
            float stop = left + Math.min(24 * 60 * 60 * 1000L, Math.max(0, span[1] - dayStart)) * perMilli;
            // A span wholly before the day clamps both ends to 0, and one wholly after it gets a
            // start past the clamped stop; both are skipped here.
            if (stop > start) {
                canvas.drawRect(start, height / 2f, stop, height, paint);
            }
        }
    }

    /** Files of the day as shown (for a search that is set). */
    public RemoteFileSearch getFileSearch() {
        return fileSearch;
    }
}
