/*
 * PullToRefreshBase implements this contract. Callers pick a Mode, read the State that the base
 * moves through during a pull, and get the refresh callback through OnRefreshListener. The base
 * consults the Mode helpers to decide which loading layouts are shown and whether drags are
 * intercepted.
 */
package com.mivarex.mira.library.view.pulltorefresh;

import android.view.View;

/**
 * What a pull-to-refresh view offers: which ends may be pulled, its state and the refresh callback.
 */
public interface IPullToRefresh<T extends View> {

    Mode getMode();

    void setMode(Mode mode);

    State getState();

    boolean isRefreshing();

    T getRefreshableView();

    void onRefreshComplete();

    void setRefreshing(boolean doScroll);

    void setOnRefreshListener(OnRefreshListener<T> listener);

    /** Which ends of the view can be pulled to refresh. */
    enum Mode {
        DISABLED,
        PULL_FROM_START,
        PULL_FROM_END,
        BOTH,
        MANUAL_REFRESH_ONLY;

        /**
         * DISABLED and MANUAL_REFRESH_ONLY both return false, so the base ignores drags in those
         * modes. A refresh can then only be started from code.
         */
        public boolean permitsPullToRefresh() {
            return this != DISABLED && this != MANUAL_REFRESH_ONLY;
        }

        public boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        /**
         * MANUAL_REFRESH_ONLY counts here even though it permits no pulling, so the base keeps the
         * footer VISIBLE in that mode.
         */
        public boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    /**
     * REFRESHING follows a release past the threshold, and MANUAL_REFRESHING follows
     * setRefreshing. isRefreshing treats both alike.
     */
    enum State {
        RESET,
        PULL_TO_REFRESH,
        RELEASE_TO_REFRESH,
        REFRESHING,
        MANUAL_REFRESHING
    }

    /** Called when a refresh starts; fromHeader is true for a pull at the start, false at the end. */
    interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView, boolean fromHeader);
    }
}
