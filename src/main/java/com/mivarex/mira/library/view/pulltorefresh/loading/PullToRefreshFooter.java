/*
 * Shows the pull-to-load-more footer by inflating its layout and switching between a text hint and
 * a loading row as the base class calls its state methods (pull, release, refreshing, reset, no
 * more). The Style passed in only changes how noMore presents itself.
 */
package com.mivarex.mira.library.view.pulltorefresh.loading;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshBase;

import com.mivarex.mira.R;
import unnamed.LoadingLayout;

/**
 * @类简介:底部下拉加载更多控件
 */
public final class PullToRefreshFooter extends LoadingLayout {

    // 底部加载更多采用的样式
    private Style style = Style.NORMAL;

    /**
     * Loading row: made visible only by refreshing, and hidden again by reset.
     */
    private LinearLayout loadingLayout;
    private TextView hintView;
    /**
     * Extra hint made visible only by noMore under the MORE style; reset hides it again.
     */
    private TextView moreHintView;

    public PullToRefreshFooter(Context context, final Style style) {
        super(context, false, PullToRefreshBase.Orientation.VERTICAL);
        setContentView(R.layout.pull_to_refresh_footer);
        loadingLayout = (LinearLayout) findViewById(R.id.footer_loading_layout);
        hintView = (TextView) findViewById(R.id.footer_hint);
        moreHintView = (TextView) findViewById(R.id.footer_hint_more);
        // The constructor argument replaces the NORMAL default. A null style matches neither
        // branch in noMore, so it behaves like NORMAL.
        this.style = style;
    }


    @Override
    public final void pullToRefresh() {
        hintView.setText(R.string.xlistview_footer_hint_normal);
    }

    @Override
    public final void refreshing() {
        // The hint is hidden while loading, not retexted. Reset restores both its visibility and
        // its normal text.
        hintView.setVisibility(GONE);
        loadingLayout.setVisibility(VISIBLE);
    }

    @Override
    public final void releaseToRefresh() {
        hintView.setText(R.string.xlistview_footer_hint_ready);
    }

    @Override
    public final void reset() {
        hintView.setText(R.string.xlistview_footer_hint_normal);
        hintView.setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
        moreHintView.setVisibility(GONE);
    }

    @Override
    public final void noMore() {
        // NORMAL only changes the text. EMPTY_NO_MORE hides the hint, so the text set below stays
        // unseen until reset replaces it.
        if (style == Style.MORE) {
            moreHintView.setVisibility(VISIBLE);
        } else if (style == Style.EMPTY_NO_MORE) {
            hintView.setVisibility(GONE);
        }
        hintView.setText(R.string.xlistview_footer_no_more);
    }

    public enum Style {
        NORMAL, MORE, EMPTY_NO_MORE
    }
}
