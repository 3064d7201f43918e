/*
 * Supplies the pull-to-refresh list with its loading header: every request gets a fresh
 * PullToRefreshHeader for the given context, whether or not the pull starts at the top.
 */
package com.mivarex.mira.devicemgt.sadp;

import android.content.Context;

import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshBase;
import com.mivarex.mira.library.view.pulltorefresh.loading.PullToRefreshHeader;

import unnamed.LoadingLayout;

final class SADPDeviceListActivity$1
        extends PullToRefreshBase.LoadingLayoutCreator {
    final SADPDeviceListActivity owner;

    SADPDeviceListActivity$1(SADPDeviceListActivity activity) {
        super();
        owner = activity;
    }

    public final LoadingLayout create(Context context, boolean pullFromStart) {
        return new PullToRefreshHeader(context);
    }
}
