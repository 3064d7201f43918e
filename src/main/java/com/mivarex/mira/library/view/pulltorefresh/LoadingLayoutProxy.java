/*
 * Gathers the header and/or footer LoadingLayout of a pull-to-refresh view into one list, which
 * getLoadingLayoutProxy builds fresh on each call.
 */
package com.mivarex.mira.library.view.pulltorefresh;

import java.util.ArrayList;
import java.util.List;

import unnamed.LoadingLayout;

/**
 * The loading layouts of one end of a pull-to-refresh view (see PullToRefreshBase.getLoadingLayoutProxy).
 * Callers read the list under either name; both are the same list.
 */
public class LoadingLayoutProxy {

    public final List<LoadingLayout> loadingLayouts = new ArrayList<>();
    public final List<LoadingLayout> layouts = loadingLayouts;

    /**
     * Null layouts are skipped, so the list holds only existing layouts. It is empty when no
     * creator supplied any.
     */
    void add(LoadingLayout layout) {
        if (layout != null) {
            loadingLayouts.add(layout);
        }
    }
}
