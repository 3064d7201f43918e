/*
 * Shows the pull-down header by inflating its layout and updating the hint text, arrow and
 * progress bar as the base class calls its state methods. The Style chosen at construction sets
 * the first visibility of the time bar. It also picks the texts for the MORE variant and whether
 * noMore shows anything. setLastRefreshTime may be called at any point to fill in the time bar and
 * show it.
 */
package com.mivarex.mira.library.view.pulltorefresh.loading;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshBase;

import com.mivarex.mira.R;
import unnamed.LoadingLayout;

/**
 * @类简介:HeaderLayout下拉头
 */
public final class PullToRefreshHeader extends LoadingLayout {

    /**
     * The arrow is a TextView. It is shown while pulling, removed while refreshing, and made
     * invisible on reset.
     */
    private TextView arrowView;
    private TextView hintView;
    private TextView timeView;
    private ProgressBar headProgressbar;
    /**
     * Container of the time text. Its visibility starts from the style, and only
     * setLastRefreshTime makes it visible.
     */
    private ViewGroup timeHeaderView;
    private TextView headMoreHint;

    /**
     * Replaced by the constructor argument.
     */
    private Style style = Style.NORMAL;

    public PullToRefreshHeader(Context context) {
        this(context, Style.NORMAL);
    }

    public PullToRefreshHeader(Context ctx, final Style style) {
        super(ctx, true, PullToRefreshBase.Orientation.VERTICAL);
        setContentView(R.layout.pull_to_refresh_header);
        // 下拉头
        arrowView = (TextView) findViewById(R.id.arrow_tv);
        hintView = (TextView) findViewById(R.id.header_hint);
        timeView = (TextView) findViewById(R.id.header_time);
        headProgressbar = (ProgressBar) findViewById(R.id.header_progress);
        timeHeaderView = (ViewGroup) findViewById(R.id.header_time_layout);
        headMoreHint = (TextView) findViewById(R.id.header_hint_more);
        // NO_TIME and MORE remove the time bar from the layout (GONE). Other styles keep its space
        // (INVISIBLE), so the header height does not change when a time is shown later.
        if (style == Style.NO_TIME) {
            timeHeaderView.setVisibility(GONE);
        } else if (style == Style.MORE) {
            timeHeaderView.setVisibility(GONE);
        } else {
            timeHeaderView.setVisibility(INVISIBLE);
        }
        // The check above uses the parameter, so a null style takes the INVISIBLE branch and later
        // matches no MORE check.
        this.style = style;
    }

    /**
     * 设置最后一次刷新时间,并显示时间栏
     */
    public final void setLastRefreshTime(CharSequence lastRefreshTime) {
        // Makes the bar visible for every style, overriding the GONE set by the constructor for
        // NO_TIME and MORE.
        timeView.setText(lastRefreshTime);
        timeHeaderView.setVisibility(VISIBLE);
    }

    @Override
    public final void pullToRefresh() {
        if (style == Style.MORE) {
            hintView.setText(R.string.xlistview_header_hint_more);
        } else {
            hintView.setText(R.string.xlistview_header_hint_normal);
        }
        arrowView.setVisibility(VISIBLE);
    }

    @Override
    public final void refreshing() {
        // Not style-dependent: MORE headers show the same loading text and progress bar.
        hintView.setText(R.string.xlistview_header_hint_loading);
        arrowView.setVisibility(GONE);
        headProgressbar.setVisibility(VISIBLE);
    }

    @Override
    public final void releaseToRefresh() {
        if (style == Style.MORE) {
            // The MORE header shows the footer's ready string here.
            hintView.setText(R.string.xlistview_footer_hint_ready);
        } else {
            hintView.setText(R.string.xlistview_header_hint_ready);
        }
    }

    @Override
    public final void reset() {
        if (style == Style.MORE) {
            hintView.setText(R.string.xlistview_header_hint_more);
        } else {
            hintView.setText(R.string.xlistview_header_hint_normal);
        }
        // The arrow stays invisible, keeping its space, until pullToRefresh shows it again.
        arrowView.setVisibility(INVISIBLE);
        headProgressbar.setVisibility(GONE);
        headMoreHint.setVisibility(GONE);
    }

    @Override
    public final void noMore() {
        // Only the MORE style reacts. Its extra hint stays visible until reset hides it.
        if (style == Style.MORE) {
            headMoreHint.setVisibility(VISIBLE);
            hintView.setText(R.string.xlistview_footer_no_more);
        }
    }

    public enum Style {
        NORMAL, NO_TIME, MORE;
    }

}
