/*
 * Shows the alarm event records of one door-access device in a pull-to-refresh list, with a
 * drop-down filter panel for choosing a day or an event type. onCreate reads the device serial
 * from the intent and closes the screen if DeviceManager has no device for it. Otherwise it hands
 * loading to an EntraceAlarmPresent built with this activity as its view. Each filter choice is
 * written into the presenter's startTime, endTime or eventType fields before loadData runs again,
 * so the presenter holds the query state this activity shares with it. The AlarmView callbacks
 * switch among the loading, empty, failure and list layouts and decide whether paging from the
 * list footer stays enabled.
 */
package com.mivarex.mira.pre.entraceguard;

import android.os.Bundle;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivarex.mira.R;
import com.mivarex.mira.library.view.pulltorefresh.IPullToRefresh;
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshBase;
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshListView;
import com.mivarex.mira.library.view.pulltorefresh.loading.PullToRefreshFooter;
import com.mivarex.mira.library.view.pulltorefresh.loading.PullToRefreshHeader;
import com.mivarex.mira.widget.MyLayoutManager;
import com.videogo.app.BaseActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.model.device.entracedoor.DoorAlarmDataInfo;
import com.videogo.pre.model.device.entracedoor.EventTypeInfo;
import com.videogo.widget.ExCalendarView;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.CalendarController;
import unnamed.DeviceManager;
import unnamed.DoorAlarmAdapter;
import unnamed.LoadingLayout;

/**
 * Registered under an ARouter path so it can be opened by that route string; it implements three
 * listener roles, so the calendar, the event type list and the presenter all call back into this
 * one instance.
 */
@Route(path = "/device/entrance/entraceAlarmActivity")
public class EntraceAlarmActivity extends BaseActivity implements CalendarController.OnDateSelectListener, EntraceAlarmContract.AlarmView, EventTypeAdapter.OnEventTypeSelectListener {
    /**
     * 门禁告警视图
     */
    @BindView(R.id.calendar_view)
    ExCalendarView mCalendarView;
    /**
     * Panel that holds both filters; a tap on the panel itself reaches onViewClicked, which closes
     * it.
     */
    @BindView(R.id.filter_layout)
    LinearLayout mFilterLayout;
    @BindView(R.id.time_filter_rb)
    RadioButton mTimeFilterRb;
    @BindView(R.id.event_type_rb)
    RadioButton mEventTypeRb;
    @BindView(R.id.event_list_lv)
    PullToRefreshListView mEventListLv;
    @BindView(R.id.event_type_list_lv)
    RecyclerView mEventTypeListLv;
    @BindView(R.id.entrace_norecord_layout)
    LinearLayout mEntraceNorecordLayout;
    @BindView(com.mivarex.mira.R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(com.mivarex.mira.R.id.loading_layout)
    LinearLayout mLoadingLayout;
    @BindView(com.mivarex.mira.R.id.failure_layout)
    LinearLayout mLoadingFailLayout;
    @BindView(com.mivarex.mira.R.id.fail_reason_tv)
    TextView mFailReasonTv;
    @BindView(com.mivarex.mira.R.id.refresh_tv)
    TextView mRefreshLoadingTv;

    /**
     * 门禁设备信息
     */
    String deviceId;
    /**
     * Looked up from deviceId in onCreate; when the lookup returns null the activity finishes
     * before any adapter or refresh listener is set up.
     */
    private DeviceInfoEx deviceInfo;
    private EventTypeAdapter eventTypeAdapter;
    /**
     * Passed to present.loadTypeList and then to eventTypeAdapter, so both work on this one list
     * object.
     */
    private List<EventTypeInfo> eventTypes = new ArrayList<>();
    /**
     * Created lazily by the first showCalendarPicker call and null until then, which is why
     * hideCalendarPicker checks it.
     */
    CalendarController calendarPicker;
    private DoorAlarmAdapter alarmAdapter;
    /**
     * Holds the query state (startTime, endTime, eventType, selectedIndex) that this activity
     * reads or writes around each loadData call.
     */
    EntraceAlarmPresent present;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Locks the screen to portrait, requested before super.onCreate and setContentView.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.entrace_alarm_activity);
        ButterKnife.bind(this);
        // Created right after binding and before the title bar button and refresh listener that
        // call into it are set.
        present =new EntraceAlarmPresent(this,this);
        mTitleBar.addBackButton();
        mTitleBar.setTitle(R.string.event_record);
        // The right button toggles the filter panel: a tap while it is visible slides it away,
        // otherwise it slides in.
        mTitleBar.addRightButton(getString(R.string.filter), view -> {
            if (mFilterLayout.getVisibility() == View.VISIBLE) {
                hideFilterLayout();
            } else {
                showCalendarPicker();
                // Y runs from -1 to 0 times the panel's own height, so the panel slides down into
                // place over 200 ms.
                TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF,
                        0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
                ta.setDuration(200);
                mFilterLayout.setAnimation(ta);
                mFilterLayout.setVisibility(View.VISIBLE);
                // Opening always starts on the date tab: calendar shown, event type list hidden,
                // time radio checked.
                mEventTypeListLv.setVisibility(View.GONE);
                mTimeFilterRb.setChecked(true);
            }
        });
        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceId);
        // An unknown serial ends the activity here, skipping the rest of setup.
        if (deviceInfo == null) {
            finish();
            return;
        }
        // 判断是否默认显示非法事件
        boolean isDefaultIllEvent = false;
        // Without the extra the flag stays false before it is passed to loadTypeList.
        if (getIntent().hasExtra("key_is_default_illegal_events")) {
            isDefaultIllEvent = getIntent().getBooleanExtra("key_is_default_illegal_events", false);
        }
        // Runs before eventTypeAdapter is built on the same eventTypes list.
        present.loadTypeList(deviceInfo, eventTypes, isDefaultIllEvent);
        // 设置下拉刷新
        mEventListLv.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public LoadingLayout create(Context context, boolean headerOrFooter) {
                // true asks for the pull-down header view, false for the load-more footer view.
                if (headerOrFooter)
                    return new PullToRefreshHeader(context);
                else
                    return new PullToRefreshFooter(context, PullToRefreshFooter.Style.NORMAL);
            }
        });
        // BOTH allows refresh from the top and paging from the bottom; showAlarms and appendAlarms
        // later narrow this to PULL_FROM_START when their mode flag is true.
        mEventListLv.setMode(IPullToRefresh.Mode.BOTH);
        mEventListLv.setFooterRefreshEnabled(true);
        mEventListLv.setOnRefreshListener(new IPullToRefresh.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView, boolean headerOrFooter) {
                // A header pull reloads through loadData; a footer pull asks the presenter for
                // more rows through loadMoreData.
                if (headerOrFooter) {
                    present.loadData(deviceId);
                } else {
                    present.loadMoreData(deviceId);
                }
            }
        });
        // The adapter receives the presenter's selectedIndex, and this activity is set as its
        // listener so a pick lands in onEventTypeSelected.
        eventTypeAdapter = new EventTypeAdapter(this, eventTypes, present.selectedIndex);
        mEventTypeListLv.setLayoutManager(new MyLayoutManager(this));
        mEventTypeListLv.setAdapter(eventTypeAdapter);
        eventTypeAdapter.listener = this;

        alarmAdapter = new DoorAlarmAdapter(this);
        mEventListLv.setAdapter(alarmAdapter);
        // The loading layout is shown before the first loadData so the list, empty and failure
        // views stay hidden until a callback replaces them.
        showLoading();
        present.loadData(deviceId);
    }

    /**
     * The first call builds the CalendarController on mCalendarView and registers this activity as
     * its date listener; later calls only make the existing calendar view visible again.
     */
    public void showCalendarPicker() {
        if (calendarPicker == null) {
            calendarPicker = new CalendarController(this, mCalendarView);
            calendarPicker.dateListener = this;
        } else {
            calendarPicker.calendarView.setVisibility(View.VISIBLE);
        }
    }

    private void hideCalendarPicker() {
        if (calendarPicker != null)
            calendarPicker.calendarView.setVisibility(View.GONE);
    }

    @Override
    public void onDateSelected(Calendar calendar) {
        hideFilterLayout();
        hideCalendarPicker();
        showLoading();
        //更换起止时间，重新获取数据
        present.startTime = (Calendar) calendar.clone();
        present.startTime.set(Calendar.HOUR_OF_DAY, 0);
        present.startTime.set(Calendar.MINUTE, 0);
        present.startTime.set(Calendar.SECOND, 0);
        present.endTime = (Calendar) calendar.clone();
        present.endTime.set(Calendar.HOUR_OF_DAY, 23);
        present.endTime.set(Calendar.MINUTE, 59);
        present.endTime.set((Calendar.SECOND), 59);
        present.loadData(deviceId);
    }

    @OnClick({R.id.filter_layout, R.id.time_filter_rb, R.id.event_type_rb, R.id.refresh_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.filter_layout:
                hideFilterLayout();
                break;
            // Tab switch to the calendar; the colors are recomputed after the radio's checked
            // state has already changed.
            case R.id.time_filter_rb:
                showCalendarPicker();
                mEventTypeListLv.setVisibility(View.GONE);
                updateFilterColors();
                break;
            case R.id.event_type_rb:
                hideCalendarPicker();
                mEventTypeListLv.setVisibility(View.VISIBLE);
                updateFilterColors();
                break;
            // Retry from the failure layout reruns loadData.
            case R.id.refresh_tv:
                present.loadData(deviceId);
                break;
            default:
                break;
        }
    }

    /**
     * Mirror of the opening animation: Y runs from 0 to -1 of the panel's own height, so it slides
     * up out of view over 200 ms before staying GONE.
     */
    private void hideFilterLayout() {
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        ta.setDuration(200);
        mFilterLayout.setAnimation(ta);
        mFilterLayout.setVisibility(View.GONE);
    }

    /**
     * The checked radio gets color c4 and the other c13, read from each radio's current checked
     * state.
     */
    private void updateFilterColors() {
        RadioButton timeFilterRb = (RadioButton) findViewById(R.id.time_filter_rb);
        RadioButton eventTypeRb = (RadioButton) findViewById(R.id.event_type_rb);
        int onColor = ContextCompat.getColor(this, R.color.c4);
        int offColor = ContextCompat.getColor(this, R.color.c13);
        timeFilterRb.setTextColor(timeFilterRb.isChecked() ? onColor : offColor);
        eventTypeRb.setTextColor(eventTypeRb.isChecked() ? onColor : offColor);
    }

    @Override
    public void showAlarms(List<DoorAlarmDataInfo> dataInfos, boolean mode) {
        // An empty result shows the no-record layout and hides the list; otherwise the list is
        // shown. Either way the adapter is given the new list, replacing the old rows.
        if (dataInfos.size() == 0) {
            mLoadingLayout.setVisibility(View.GONE);
            mEntraceNorecordLayout.setVisibility(View.VISIBLE);
            mLoadingFailLayout.setVisibility(View.GONE);
            mEventListLv.setVisibility(View.GONE);
        } else {
            mLoadingLayout.setVisibility(View.GONE);
            mEntraceNorecordLayout.setVisibility(View.GONE);
            mLoadingFailLayout.setVisibility(View.GONE);
            mEventListLv.setVisibility(View.VISIBLE);
        }
        alarmAdapter.setAlarmData(dataInfos);
        mEventListLv.onRefreshComplete();
        // mode true limits the list to pull-from-start, which turns off footer paging; false
        // restores both directions.
        if (mode)
            mEventListLv.setMode(IPullToRefresh.Mode.PULL_FROM_START);
        else
            mEventListLv.setMode(IPullToRefresh.Mode.BOTH);
    }

    @Override
    public void showLoadFailure() {
        // A failure also closes the filter panel and ends any pull in progress.
        mLoadingLayout.setVisibility(View.GONE);
        mEventListLv.setVisibility(View.GONE);
        mFilterLayout.setVisibility(View.GONE);
        mLoadingFailLayout.setVisibility(View.VISIBLE);
        mEventListLv.onRefreshComplete();
    }

    @Override
    public void appendAlarms(List<DoorAlarmDataInfo> dataInfos, boolean mode) {
        mLoadingLayout.setVisibility(View.GONE);
        mLoadingFailLayout.setVisibility(View.GONE);
        mEventListLv.setVisibility(View.VISIBLE);
        mEventListLv.onRefreshComplete();
        // Builds a new list of the current rows followed by the new ones and passes that to the
        // adapter. An empty batch leaves the rows as they were and does not show the no-record
        // layout.
        List<DoorAlarmDataInfo> allAlarms = new ArrayList<>();
        allAlarms.addAll(alarmAdapter.alarmList);
        allAlarms.addAll(dataInfos);
        alarmAdapter.setAlarmData(allAlarms);
        if (mode)
            mEventListLv.setMode(IPullToRefresh.Mode.PULL_FROM_START);
        else
            mEventListLv.setMode(IPullToRefresh.Mode.BOTH);
    }

    @Override
    public void finishRefresh() {
        mEventListLv.onRefreshComplete();
    }

    /**
     * Hides every other state layout and the filter panel so only the loading view shows.
     */
    private void showLoading() {
        mLoadingLayout.setVisibility(View.VISIBLE);
        mEventListLv.setVisibility(View.GONE);
        mFilterLayout.setVisibility(View.GONE);
        mEntraceNorecordLayout.setVisibility(View.GONE);
        mLoadingFailLayout.setVisibility(View.GONE);
    }

    @Override
    public void onEventTypeSelected(EventTypeInfo type) {
        hideFilterLayout();
        showLoading();
        present.eventType = type;
        present.loadData(deviceId);
    }
}
