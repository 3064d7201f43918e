/*
 * Handles a pull-down on the device list by queuing two background jobs on the shared task
 * manager. The clear-up task is submitted first, then the inquiry task, which re-sends the
 * discovery request and later refreshes the list state.
 */
package com.mivarex.mira.devicemgt.sadp;

import android.widget.ListView;

import com.elvoro.iVMS.base.TaskSubmitManager;
import com.mivarex.mira.library.view.pulltorefresh.IPullToRefresh;
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshBase;

final class SADPDeviceListActivity$2
        implements IPullToRefresh.OnRefreshListener<ListView> {
    final SADPDeviceListActivity owner;


    SADPDeviceListActivity$2(SADPDeviceListActivity activity) {
        owner = activity;
    }

    public final void onRefresh(PullToRefreshBase<ListView> refreshView, boolean fromHeader) {
        TaskSubmitManager.getInstance().submit(owner.new SadpClearupTask());
        TaskSubmitManager.getInstance().submit(owner.new SadpInquiryTask());
    }
}
