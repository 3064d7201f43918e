/*
 * Shows discovered devices in a pull-to-refresh list. On create and on every pull, a clear-up task
 * and an inquiry task are queued. The inquiry resets and sends the discovery request, then hides
 * the spinner and updates the list state, either after 15 seconds or at once if sending fails.
 * Found devices arrive separately through a RefreshSadpListEvent, which copies the manager's
 * device list into the adapter's backing list on the main thread. The list shows only when it
 * holds at least one device; otherwise a background view replaces it.
 */
package com.mivarex.mira.devicemgt.sadp;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elvoro.iVMS.base.TaskSubmitManager;
import com.elvoro.iVMS.business.sadpdevice.RefreshSadpListEvent;
import com.elvoro.iVMS.manager.sadpdevice.SADPDeviceManager;
import com.elvoro.iVMS.ui.control.main.BaseActivity;
import com.mivarex.mira.R;
import com.mivarex.mira.library.view.pulltorefresh.IPullToRefresh;
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshListView;
import com.videogo.device.SADPDevice;
import com.mivarex.ys.pub.utils.SadpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.DeviceModifier;
import unnamed.SadpDeviceListAdapter;
import org.greenrobot.eventbus.Subscribe;
@Route(path = "/device/SADPDeviceListActivity")
public class SADPDeviceListActivity extends BaseActivity {

    private PullToRefreshListView deviceListView;
    /**
     * The adapter and the item click listener share this list by reference, so it is always
     * cleared and refilled in place, never replaced.
     */
    final List<SADPDevice> devices = new ArrayList<>();
    /**
     * Created while the activity is constructed on the main thread, so background tasks post their
     * view updates through it back onto that thread.
     */
    private Handler handler = new Handler();

    private LinearLayout backgroundLayout;
    private LinearLayout waitProgressBar;
    private SadpDeviceListAdapter deviceAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sadp_device_list_activity);
        // Registered before the first inquiry is queued, so a refresh event sent in response can
        // reach this screen; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);

        deviceListView = (PullToRefreshListView) findViewById(R.id.sadp_device_listview);
        deviceListView.setLoadingLayoutCreator(new SADPDeviceListActivity$1(this));
        deviceListView.setMode(IPullToRefresh.Mode.PULL_FROM_START);
        deviceListView.setOnRefreshListener(new SADPDeviceListActivity$2(this));

        deviceAdapter = new SadpDeviceListAdapter(this, devices);
        deviceListView.setAdapter(deviceAdapter);

        rightButton.setVisibility(View.GONE);
        centerTitle.setText(getResources().getString(R.string.kOnlineDevice));

        waitProgressBar = (LinearLayout) findViewById(R.id.sadp_device_wait_progress_bar);
        backgroundLayout = (LinearLayout) findViewById(R.id.sadp_device_background);

        leftButton.setOnClickListener(new SADPDeviceListActivity$3(this));
        deviceListView.setOnItemClickListener(new SADPDeviceListActivity$4(this));

        // Starts in the waiting state: the spinner is visible and the empty-state background stays
        // hidden until the first refresh decides which view to show.
        waitProgressBar.setVisibility(View.VISIBLE);
        backgroundLayout.setVisibility(View.GONE);

        TaskSubmitManager.getInstance().submit(new SadpClearupTask());

        TaskSubmitManager.getInstance().submit(new SadpInquiryTask());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The clear-up still runs in the background after this screen has stopped receiving
        // events.
        TaskSubmitManager.getInstance().submit(new SadpClearupTask());
    }

    /**
     * EventBus delivers this on the main thread, so views and the adapter can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshSadpListEvent event) {
        waitProgressBar.setVisibility(View.GONE);
        // If the manager returns an empty list, devices ends up empty and updateListState shows
        // the background instead of the list.
        devices.clear();
        devices.addAll(SADPDeviceManager.getInstance().getDeviceList());
        deviceAdapter.notifyDataSetChanged();
        updateListState();
    }

    /**
     * Ends any running pull animation, then picks a view by count: with 3 devices the list is
     * shown, with 0 the background is shown.
     */
    private void updateListState() {
        if (deviceListView != null) {
            deviceListView.onRefreshComplete();
        }
        if (devices.size() > 0) {
            deviceListView.setVisibility(ListView.VISIBLE);
            backgroundLayout.setVisibility(View.GONE);
        } else {
            deviceListView.setVisibility(ListView.GONE);
            backgroundLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on a task manager thread and only calls the modifier's clearup.
     */
    final class SadpClearupTask implements Runnable {

        @Override
        public final void run() {
            DeviceModifier.getInstance().clearup();
        }
    }

    /**
     * Resets and sends the discovery inquiry off the main thread, then hands the view update back
     * to the main thread through the handler.
     */
    final class SadpInquiryTask implements Runnable {

        @Override
        public final void run() {
            SadpUtils.callSadpMethod("SADP_Clearup()");
            SadpUtils.callSadpMethod("SADP_SendInquiry()");
            // If sending fails, the spinner is hidden and the list state updated at once, with no
            // wait.
            boolean initialized = DeviceModifier.getInstance().sendInquiry();
            if (!initialized) {
                handler.post(() -> hideProgressAndRefresh());
                return;
            }
            // Give devices 15 seconds to answer before hiding the progress bar
            Timer timer = new Timer();
            // Each inquiry creates a new Timer, and its task posts the same view update whether or
            // not any device has answered.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(() -> hideProgressAndRefresh());
                }
                private void hideProgressAndRefresh() {
                    waitProgressBar.setVisibility(View.GONE);
                    updateListState();
                }
            }, 15000L);
        }

        /**
         * Changes views, so it is only reached through handler.post on the main thread.
         */
        private void hideProgressAndRefresh() {
            waitProgressBar.setVisibility(View.GONE);
            updateListState();
        }
    }
}
