/*
 * Loads and shows the operation history of one device. Loading is started through PyroManager in
 * onCreate and again from the retry text, and the result arrives as a PyroHistoryEvent on the
 * EventBus. showState switches between four panels (loading, list, failure, empty) and, while
 * loading, runs a one-second timer that shows the failure panel after its 30th tick if no event
 * has come. Every state other than loading stops the timer, and onDestroy stops it and unregisters
 * from the bus.
 */
package com.mivarex.mira.evbeza;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivarex.mira.R;
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshPinnedSectionListView;
import com.videogo.app.BaseActivity;
import com.videogo.pyronix.bean.PyroHistoryInfo;
import com.videogo.widget.TitleBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.PyroHistoryAdapter;
import unnamed.PyroHistoryEvent;
import unnamed.PyroManager;
import org.greenrobot.eventbus.Subscribe;

public class PyroHistoryActivity extends BaseActivity {
    private List<PyroHistoryInfo> historyList;
    private PyroHistoryAdapter historyAdapter;
    private String deviceId;
    private Handler handler = new Handler();
    /**
     * Counts timer ticks since the last entry into the loading state. showState(0) resets it to 0
     * before posting the task.
     */
    private int elapsedSeconds = 0;
    /**
     * Each run adds one tick and schedules itself again a second later. On the run where the count
     * reaches 30, the failure panel is shown and the reschedule just made is removed, which ends
     * the loop.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            elapsedSeconds++;
            // Post the Runnable every second
            handler.postDelayed(this, 1000);
            if (elapsedSeconds == 30) {
                showState(2);
                // Stop the Runnable
                handler.removeCallbacks(timeoutTask);
            }
        }
    };
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.history_lv)
    PullToRefreshPinnedSectionListView mHistoryLv;
    //加载页面
    @BindView(R.id.loading_layout)
    LinearLayout mLoadingLayout;
    @BindView(R.id.refresh_loading_tv)
    TextView mRefreshLoadingTv;
    @BindView(R.id.loading_fail)
    LinearLayout mLoadingFailLayout;
    @BindView(R.id.main_load_layout)
    RelativeLayout mMainLoadLayout;
    @BindView(R.id.main_layout)
    LinearLayout mMainLayout;
    @BindView(R.id.no_history_layout)
    LinearLayout mNoHistoryLayout;     // 无历史操作记录布局

    /**
     * Retry from the failure panel. showState(0) resets the counter and restarts the timer before
     * the new request goes out.
     */
    @OnClick(R.id.refresh_loading_tv)
    public void onClick() {
        showState(0);
        PyroManager.getInstance().loadHistory(deviceId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pyro_history_activity);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        mTitleBar.setTitle(R.string.pyro_history);
        mTitleBar.addBackButton();
        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        historyAdapter = new PyroHistoryAdapter(this);
        mHistoryLv.setAdapter(historyAdapter);
        // The loading state is entered before the request is sent, so the timer is already
        // counting if no answer ever arrives.
        showState(0);
        PyroManager.getInstance().loadHistory(deviceId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PyroHistoryEvent event) {
        // A successful event with a null or empty list shows the empty panel, not an error. Only a
        // failed event leads to the failure panel.
        if (event.success) {
            historyList = event.histories;
            if (historyList == null || historyList.size() == 0) {
                showState(3);
            } else {
                // showState(1) stops the timer before the adapter receives the list.
                showState(1);
                historyAdapter.setData(historyList);
                historyAdapter.notifyDataSetChanged();
            }
        } else {
            showState(2);
        }
    }

    // 0: loading, 1: history shown, 2: loading failed, 3: no history
    public final void showState(int state) {
        switch (state) {
            case 0: {
                mMainLayout.setVisibility(View.GONE);
                mMainLoadLayout.setVisibility(View.VISIBLE);
                mLoadingLayout.setVisibility(View.VISIBLE);
                mLoadingFailLayout.setVisibility(View.GONE);
                mNoHistoryLayout.setVisibility(View.GONE);
                elapsedSeconds = 0;
                // post runs the task almost at once, so the first tick counts 1 straight away and
                // the 30th falls about 29 seconds later.
                handler.post(timeoutTask);
                break;
            }
            case 1: {
                mMainLayout.setVisibility(View.VISIBLE);
                mMainLoadLayout.setVisibility(View.GONE);
                mLoadingLayout.setVisibility(View.GONE);
                mLoadingFailLayout.setVisibility(View.GONE);
                mNoHistoryLayout.setVisibility(View.GONE);
                handler.removeCallbacks(timeoutTask);
                break;
            }
            case 2: {
                mMainLayout.setVisibility(View.GONE);
                mMainLoadLayout.setVisibility(View.VISIBLE);
                mLoadingLayout.setVisibility(View.GONE);
                mLoadingFailLayout.setVisibility(View.VISIBLE);
                mNoHistoryLayout.setVisibility(View.GONE);
                handler.removeCallbacks(timeoutTask);
                break;
            }
            case 3: {
                mNoHistoryLayout.setVisibility(View.VISIBLE);
                mMainLayout.setVisibility(View.GONE);
                mMainLoadLayout.setVisibility(View.GONE);
                mLoadingLayout.setVisibility(View.GONE);
                mLoadingFailLayout.setVisibility(View.GONE);
                handler.removeCallbacks(timeoutTask);
                break;
            }
            default:
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering and removing the task before super.onDestroy keeps late events and timer
        // ticks from reaching this screen's views after it is destroyed.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(timeoutTask);
        super.onDestroy();
    }


}
