/*
 * Decodes a GIF resource into a Movie, sizes the view to that movie and draws the frame for the
 * time since the first draw. The time wraps modulo the movie's duration, so the GIF loops.
 * setMovieResource resets both the movie and the start time, then asks for a new layout and a
 * redraw; onMeasure and onDraw read that shared state.
 */
package com.videogo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/** Plays an animated GIF resource (device pictures and guides of the add-device screens) in a loop. */
public class GifView extends View {
    private Movie movie;
    /**
     * uptimeMillis of the first frame drawn. Zero means not started yet, so the next onDraw sets
     * it.
     */
    private long movieStart;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shows the GIF of that raw or drawable resource; a resource that is no GIF shows nothing. */
    public void setMovieResource(int resId) {
        movie = null;
        try (InputStream in = getResources().openRawResource(resId)) {
            movie = Movie.decodeStream(in);
        } catch (Exception e) {
            movie = null;
        }
        // Zeroing makes the new movie start from its first frame on the next draw.
        movieStart = 0;
        requestLayout();
        invalidate();
    }

    public Movie getMovie() {
        return movie;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie != null && movie.width() > 0 && movie.height() > 0) {
            setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec), resolveSize(movie.height(), heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        // A movie that reports no duration falls back to 1000 ms, so the modulo never divides by
        // zero. E.g. with a duration of 800 and 2100 ms elapsed, the frame shown is at 2100 % 800
        // = 500 ms.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime((int) ((now - movieStart) % duration));
        movie.draw(canvas, 0, 0);
        // The next frame is scheduled only while the view is visible, so a hidden view stops
        // looping until it is invalidated again.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
