/*
 * Shows alarm messages in one of three modes, chosen in initData from the fragment arguments: a
 * paged server list with pull-to-refresh, the newest push alarms for one device channel, or the
 * push alarms behind a tapped notification. In the server mode, a sticky FilterMessageEvent can
 * switch the page to filter mode, where loadFilterPage fetches pages of 15 by serial and day into
 * filteredList instead of alarmList. The adapter, the shared AlarmCache lists and the parent
 * MessageTabFragment's buttons all track the same state, so each task updates the lists first,
 * then the adapter, then the empty and error views. MarkReadTask and DeleteAlarmTask accept no
 * argument, one AlarmLogInfoEx or a List of alarm id strings, and branch on that shape both in the
 * background and when the result comes back.
 */
package com.mivarex.mira.message;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.oblatix.ezvizlog.OblatixLog;
import com.mivarex.mira.R;
import com.mivarex.mira.library.view.pulltorefresh.IPullToRefresh;
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshBase;
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshPinnedSectionListView;
import com.mivarex.mira.library.view.pulltorefresh.loading.PullToRefreshFooter;
import com.mivarex.mira.library.view.pulltorefresh.loading.PullToRefreshHeader;
import com.mivarex.mira.util.ActivityUtils;
import com.videogo.alarm.AlarmLogInfo;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.app.BaseFragment;
import com.videogo.common.HikAsyncTask;
import com.videogo.common.NetworkManager;
import com.videogo.device.DeviceInfoEx;
import com.videogo.log.AppPushClickEvent;
import com.videogo.pre.http.api.MessageApi;
import com.videogo.pre.http.bean.message.FilterListResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.message.FilterAlarmInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.MessageUtils;
import com.videogo.util.Utils;
import com.videogo.widget.PinnedSectionListView;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AlarmCache;
import unnamed.AlarmLogWrapper;
import unnamed.AlarmRepository;
import unnamed.AlarmSelectEvent;
import unnamed.BooleanCallback;
import unnamed.CameraManager;
import unnamed.DeviceManager;
import unnamed.FilterMessageEvent;
import unnamed.LoadingDialog;
import unnamed.LoadingLayout;
import unnamed.LocalInfo;
import unnamed.LogEvent;
import unnamed.Logger2;
import unnamed.MessageAdapter;
import unnamed.MessageController;
import org.greenrobot.eventbus.Subscribe;
/**
 * Implements BooleanCallback so that the parent tab can switch check (multi-select) mode on and
 * off through onResult2.
 */
public class MessageFragment extends BaseFragment implements BooleanCallback {
    /**
     * Shows alarmList or filteredList, swapped in with setItems depending on filterMode; every
     * list change here is followed by notifyDataSetChanged so the rows redraw.
     */
    MessageAdapter adapter;
    private View rootView;

    /**
     * 标题栏
     */
    private TitleBar titleBar;

    /**
     * 标题栏右侧按钮
     */
    TextView selectAllButton;

    /**
     * 列表
     */
    private PullToRefreshPinnedSectionListView listView;
    /**
     * The code makes emptyView visible only while errorLayout is GONE, so the no-message hint and
     * the error panel do not show together.
     */
    private TextView emptyView;
    private ViewGroup errorLayout;
    /**
     * A click on the bottom bar goes through clickListener to refreshData2.
     */
    private ViewGroup bottomBar;
    private TextView errorText;

    /**
     * 准备清除布局
     */
    private ViewGroup checkModeLayout;
    /**
     * Shown and hidden together with checkModeLayout in onResult2, so both are visible only in
     * check mode.
     */
    private View checkModeBar;
    private TextView deleteButton;
    private TextView markReadButton;

    /**
     * 数据列表
     */
    List<AlarmLogInfoEx> alarmList;

    /**
     * Set by a FilterMessageEvent whose criteria differ from the current ones; onStart consumes it
     * by clearing the stale filter results and scrolling back to the top.
     */
    private boolean filterChanged;

    /**
     * 当前是否处于编辑模式
     */
    private boolean checkMode;

    /**
     * Set from the "deviceSerial" argument in local mode, or from fields of the NOTIFICATION_EXT
     * string; loadPushAlarms and the title use them.
     */
    private String deviceSerial;
    private int channelNo;

    /**
     * Shared singleton cache. In net mode alarmList is assigned this cache's alarmLogs field, and
     * GetAlarmListTask writes results only through the cache before it shows alarmList.
     */
    private AlarmCache alarmLogManager;
    private MessageController alarmStore;
    private MessageApi messageApi;
    /**
     * 最后刷新时间
     */
    private long lastRefreshTime;

    /**
     * Registered in onResume and unregistered in onPause, so broadcasts are handled only while the
     * page is resumed.
     */
    private BroadcastReceiver refreshReceiver;
    private IntentFilter refreshFilter;

    /**
     * 数据类型
     */
    int dataType = DATA_LIST_FROM_NET;

    /**
     * Possible values of dataType. NET is used when the arguments carry neither a device serial
     * nor a notification ext string.
     */
    public static final int DATA_LIST_FROM_NET = 1;
    public static final int DATA_LIST_FROM_LOCAL = 2;
    public static final int DATA_LIST_FROM_NOTIFICATION = 3;

    // reload the filter result from the first page
    private static final int FILLING_CLEAR = 0x01;
    // load the next filter page
    private static final int FILLING_MORE = 0x02;
    // merge the newest filter result into the list
    private static final int FILLING_REFRESH = 0x03;
    /**
     * Sentinel in filterSerial, filterDay and FilterMessageEvent that means "no criterion";
     * loadFilterPage sends an empty string in its place.
     */
    private static final String NO_VALUE = "-1";
    /**
     * Static, so any code in the process can set it; the next onResume of any instance refreshes
     * once and clears it.
     */
    public static boolean needsRefresh;
    /**
     * 上下文菜单操作下的位置索引
     */
    int selectedPosition;
    /**
     * True while a device or day filter is active; it routes pulls, refreshes, item clicks and
     * deletions to filteredList instead of alarmList.
     */
    boolean filterMode = false;
    /**
     * Holds the merged filter result pages. It is created once and only cleared or refilled, never
     * reassigned, so the adapter can keep a reference to it.
     */
    List<AlarmLogInfoEx> filteredList = new ArrayList<>();
    /**
     * setUserVisibleHint can be called before the views exist; this flag keeps it from touching
     * views until initViews has finished.
     */
    private boolean viewCreated = false;
    /**
     * filterDay and filterSerial start as empty strings rather than NO_VALUE, so the first filter
     * event with real criteria counts as a change, unless both of its fields are empty strings.
     */
    private String filterDay = "";
    private String filterSerial = "";
    /**
     * Enables the footer "load more" after a filter page. It is set only from a response whose
     * page reports hasNext, and reset by FILLING_CLEAR and by filter events.
     */
    private boolean hasMorePages = false;
    /**
     * 点击监听
     */
    private View.OnClickListener clickListener;

    /**
     * Zero-based filter page counter; loadFilterPage turns it into an offset of pageIndex * 15.
     */
    private int pageIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setRetainInstance keeps this instance, with its lists and filter state, across
        // configuration changes; the views are rebound on each onViewCreated.
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger2.verbose("MessageFragment", "onCreateView: " + this);
        rootView = inflater.inflate(R.layout.message_page, container, false);
        return rootView;
    }

    /**
     * Registers for EventBus here and unregisters in onDestroyView, matching the view's lifetime.
     * The isRegistered check avoids a second registration, which EventBus rejects with an
     * exception.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Logger2.verbose("MessageFragment", "onViewCreated: " + this);
        titleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
        // The select-all button belongs to the parent tab's title. Outside a MessageTabFragment it
        // stays null, and the later uses check for that.
        if (getParentFragment() instanceof MessageTabFragment) {
            selectAllButton = ((MessageTabFragment) getParentFragment()).getMSelectAllButton();
        }
        listView = (PullToRefreshPinnedSectionListView) rootView.findViewById(R.id.pinned_list);
        emptyView = (TextView) rootView.findViewById(R.id.text_hint);
        errorLayout = (ViewGroup) rootView.findViewById(R.id.error_layout);
        bottomBar = (ViewGroup) rootView.findViewById(R.id.bottom_btn_bar);
        errorText = (TextView) rootView.findViewById(R.id.error_text);

        checkModeLayout = (ViewGroup) rootView.findViewById(R.id.check_options);
        checkModeBar = rootView.findViewById(R.id.check_options_bar);
        deleteButton = (TextView) rootView.findViewById(R.id.delete);
        markReadButton = (TextView) rootView.findViewById(R.id.mark_read);

        // initData must run first, because initViews reads dataType and attaches the adapter that
        // initData creates.
        initData();
        initViews();
    }

    /**
     * Decides the mode and the backing list. A "deviceSerial" argument selects local push alarms
     * for that channel, a "NOTIFICATION_EXT" argument selects the notification's push alarms, and
     * anything else uses the cache's server list. The same alarmList reference is then handed to
     * the adapter.
     */
    private void initData() {
        Logger2.debug("MessageFragment", this + "initData: ");

        alarmLogManager = AlarmCache.getInstance();
        alarmStore = MessageController.getInstance();
        messageApi = RetrofitFactory.getDomainRetrofit().create(MessageApi.class);
        lastRefreshTime = 0;

        if (getArguments() != null && getArguments().containsKey("deviceSerial")) {
            deviceSerial = getArguments().getString("deviceSerial");
            // The channel defaults to 1 when the "channelno" argument is absent.
            channelNo = getArguments().getInt("channelno", 1);
            dataType = DATA_LIST_FROM_LOCAL;

            Logger2.debug("MessageFragment", "initData: deviceSerial:" + filterSerial + " ,channeno :" + channelNo);
            //每个通道发的最新通知
            alarmList = alarmLogManager.getDevicePushAlarms(getContext(), deviceSerial,
                    channelNo, 1);
            OblatixLog.log(new AppPushClickEvent(getArguments().getString("NOTIFICATION_ID")));
            // With exactly one alarm for the channel, it is marked read right away. If it has a
            // picture URL, the image viewer opens directly with request code 1000, and
            // onActivityResult then finishes the host activity when the viewer returns.
            if (alarmList != null && alarmList.size() == 1) {
                markAlarmRead(alarmList.get(0)); //  把这一条消息设置为已读
                //有图片url的情况跳大图
                if (!TextUtils.isEmpty(alarmList.get(0).picUrl)) {
                    Intent intent = new Intent(getContext(), MessageImageActivity.class);
                    intent.putExtra("com.videogo.EXTRA_ALARM_INFO", alarmList.get(0));
                    ArrayList<AlarmLogInfoEx> mMessageList = new ArrayList<>();
                    mMessageList.addAll(alarmList);
                    intent.putParcelableArrayListExtra("com.videogo.EXTRA_ALARM_LIST", mMessageList);
                    intent.putExtra("com.videogo.EXTRA_FLAG", dataType);
                    startActivityForResult(intent, 1000);
                }
            }
        } else {

            if (getArguments() != null && getArguments().containsKey("NOTIFICATION_EXT")) {
                String alarmId = getArguments().getString("NOTIFICATION_EXT");
                dataType = DATA_LIST_FROM_NOTIFICATION;
                // NOTIFICATION_EXT is comma separated, with the serial at index 2 and the channel
                // at index 3, read only when there are more than three parts. Example: "a,b,S1,2"
                // gives deviceSerial "S1" and channelNo 2. A non-numeric fourth part leaves
                // channelNo at its previous value.
                String ids[] = alarmId.split(",");
                if (ids.length > 3) {
                    deviceSerial = ids[2];
                    if (ids[3] != null && !ids[3].isEmpty()) {
                        try {
                            channelNo = Integer.parseInt(ids[3]);
                        } catch (NumberFormatException e) {
                            // do nothing
                        }
                    }
                }
                alarmList = alarmLogManager.getPushAlarms(1);

                // The cache's push alarm logs are cleared right after they are read into alarmList
                // for this screen.
                alarmLogManager.clearPushAlarmLogs();

                OblatixLog.log(new AppPushClickEvent(getArguments().getString("NOTIFICATION_ID")));
            } else {
                alarmList = alarmLogManager.alarmLogs;
            }
        }

        adapter = new MessageAdapter(getContext(), alarmList);
        // Context menus are offered only for the server list; both push modes disable them.
        adapter.menuDisabled = dataType != DATA_LIST_FROM_NET;
    }

    /**
     * Configures the title bar, the pull-to-refresh behaviour, the shared click handler, the
     * adapter callbacks and the broadcast receiver. It reads dataType, so it must run after
     * initData.
     */
    private void initViews() {
        // 设置导航栏
        if (dataType == DATA_LIST_FROM_NET) {
            titleBar.setVisibility(View.GONE);
        } else {
            if (dataType == DATA_LIST_FROM_NOTIFICATION) {
                titleBar.setTitle(R.string.push_out_event_alarm_title);
            } else {
                DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
                titleBar.setTitleText(null == deviceInfoEx ? deviceSerial : deviceInfoEx.getDisplayName());
            }

            titleBar.setVisibility(View.VISIBLE);
            // Coming from a notification, the back button first opens the main page so that
            // leaving does not end with no screen behind this one.
            titleBar.addBackButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dataType == DATA_LIST_FROM_NOTIFICATION) {
                        ActivityUtils.goToMainPage(getActivity());
                    }
                    getActivity().onBackPressed();
                }
            });
        }
        if (dataType == DATA_LIST_FROM_NET) {
            Logger2.debug("MessageFragment", this + "initViews: mDataType == DATA_LIST");
            // The list asks this creator for its loading views: a header for the top and a
            // normal-style footer for the bottom.
            listView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
                @Override
                public LoadingLayout create(Context context, boolean headOrFoot) {
                    if (headOrFoot) {
                        return new PullToRefreshHeader(context);
                    }
                    return new PullToRefreshFooter(context, PullToRefreshFooter.Style.NORMAL);
                }
            });
            // BOTH enables pulling down from the header and pulling up from the footer; onRefresh
            // tells them apart with fromHeader.
            listView.setMode(IPullToRefresh.Mode.BOTH);
            listView.setOnRefreshListener(new IPullToRefresh.OnRefreshListener<PinnedSectionListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<PinnedSectionListView> refreshView, boolean fromHeader) {
                    // In filter mode, a header pull reloads filter page 0 and a footer pull
                    // fetches the next page. Otherwise a header pull passes true, so fetchAlarms
                    // sends an empty key and starts from the top, and a footer pull passes false,
                    // so the last item's alarmKey is sent as the paging cursor.
                    if (filterMode) {
                        loadFilterPage(fromHeader ? FILLING_CLEAR : FILLING_MORE);
                    } else {

                        fetchAlarms(true, fromHeader);
                    }
                }
            });
            listView.setAdapter(adapter);
        } else {
            Logger2.debug("MessageFragment", this + "initViews: mDataType != DATA_LIST");
            listView.setAdapter(adapter);
        }
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.select_all:
                        OblatixLog.log(new LogEvent(160006));
                        // The Boolean tag written by updateCheckModeLayout says whether every row
                        // is checked, so this toggles between checking all rows and clearing the
                        // checks.
                        if (!(Boolean) selectAllButton.getTag()) {
                            adapter.checkAll();
                        } else {
                            adapter.clearChecked();
                        }
                        updateCheckModeLayout(false);
                        break;
                    case R.id.delete:
                        List<String> checked = adapter.getCheckedIds();

                        // With nothing checked, the delete button acts as "clear all": after
                        // confirmation, DeleteAlarmTask runs with no argument, which deletes every
                        // alarm on the server and clears the local caches.
                        if (checked.size() == 0) { // 编辑模式下，执行清楚操作
                            OblatixLog.log(new LogEvent(160008));
                            new AlertDialog.Builder(getContext())
                                    .setMessage(R.string.clear_all_confirm)
                                    .setNegativeButton(R.string.hc_public_cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .setPositiveButton(R.string.hc_public_confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            OblatixLog.log(new LogEvent(160009));
                                            new DeleteAlarmTask().execute();
                                        }
                                    }).show();

                        } else {
                            OblatixLog.log(new LogEvent(
                                    adapter.isAllChecked() ?
                                            160013 :
                                            160011
                            ));
                            // Checked rows are deleted by id after their own confirmation dialog.
                            showDeleteConfirm(checked);
                        }
                        break;
                    case R.id.mark_read: {
                        List<String> checked1 = adapter.getCheckedIds();
                        // With nothing checked, MarkReadTask runs with no argument and marks every
                        // alarm read; otherwise it receives the list of checked ids.
                        if (checked1.size() == 0) {
                            OblatixLog.log(new LogEvent(160007));
                            new MarkReadTask(true).execute();
                        } else {
                            OblatixLog.log(new LogEvent(
                                    adapter.isAllChecked() ?
                                            160012 :
                                            160010
                            ));
                            new MarkReadTask(true).execute(checked1);
                        }
                        break;
                    }
                    case R.id.text_hint:
                        break;
                    case R.id.bottom_btn_bar:
                        refreshData2();
                        break;
                }
            }

        };
        bottomBar.setOnClickListener(clickListener);
        emptyView.setOnClickListener(clickListener);
        if (null != selectAllButton) {
            selectAllButton.setOnClickListener(clickListener);
        }
        deleteButton.setOnClickListener(clickListener);
        markReadButton.setOnClickListener(clickListener);

        // Adapter callbacks: tapping a row opens the image viewer, a long press records the row
        // for the context menu, and check changes update the check-mode labels.
        adapter.listener = new MessageAdapter.MessageActionListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, int position) {
                AlarmLogInfoEx alarmInfo = (AlarmLogInfoEx) adapter.getItem(position);
                // The alarm is marked read before the viewer opens; markAlarmRead skips alarms
                // that are already read.
                markAlarmRead(alarmInfo);
                OblatixLog.log(new LogEvent(160001, "hc"));
                Intent intent = new Intent(getContext(), MessageImageActivity.class);
                intent.putExtra("com.videogo.EXTRA_ALARM_INFO", alarmInfo);
                intent.putExtra("com.videogo.EXTRA_FLAG", dataType);
                // The push modes pass the whole alarmList so the viewer can page through it. Net
                // mode passes filteredList with the filtering flag only in filter mode, and
                // otherwise passes neither list.
                if (dataType != DATA_LIST_FROM_NET) {
                    Logger2.debug("MessageFragment", this + "onItemClick: mDataType = " + dataType);
                    ArrayList<AlarmLogInfoEx> mMessageList = new ArrayList<>();
                    mMessageList.addAll(alarmList);
                    intent.putParcelableArrayListExtra("com.videogo.EXTRA_ALARM_LIST", mMessageList);
                } else {
                    if (filterMode) {
                        Logger2.debug("MessageFragment", "onItemClick: mFilterMode :" + filterMode);
                        intent.putExtra("com.videogo.IS_FILTERING", filterMode);
                        ArrayList<AlarmLogInfoEx> mMessageList = new ArrayList<>();
                        mMessageList.addAll(filteredList);
                        intent.putParcelableArrayListExtra("com.videogo.FILTER_LIST", mMessageList);
                    }
                }
                startActivity(intent);
            }

            @Override
            public void onContextMenu(int position) {
                selectedPosition = position;
            }

            @Override
            public void onSelectionChanged() {
                updateCheckModeLayout(false);
            }
        };
        // MESSAGE_REFRESH_ACTION reloads only the server list. The two display actions reload push
        // alarms in local mode and just redraw in the other modes.
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.vedeogo.action.MESSAGE_REFRESH_ACTION")) {
                    if (dataType == DATA_LIST_FROM_NET) {
                        refreshData2();
                    }
                } else {
                    if (dataType == DATA_LIST_FROM_LOCAL) {
                        loadPushAlarms();
                    }
                    adapter.notifyDataSetChanged();
                }

            }
        };
        refreshFilter = new IntentFilter();
        refreshFilter.addAction("com.vedeogo.action.ALARM_MESSAGE_DISPLAY_ACTION");
        refreshFilter.addAction("com.vedeogo.action.ALARM_MESSAGE_DISPLAY_PASSWORD_UPDATE");
        refreshFilter.addAction("com.vedeogo.action.MESSAGE_REFRESH_ACTION");
        // Set last, so that setUserVisibleHint touches the views only after every one of them is
        // bound.
        viewCreated = true;

    }

    @Override
    public void onStart() {
        super.onStart();
        Logger2.verbose("MessageFragment", "onStart: ");
        if (filterChanged && filterMode) {
            if (null != filteredList) {
                Logger2.debug("MessageFragment", "onStart: mFilterMessageList.clear()");
                filteredList.clear();
                adapter.setItems(filteredList);
                adapter.notifyDataSetChanged();
            }
            listView.getRefreshableView().smoothScrollToPosition(0);
            filterChanged = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.verbose("MessageFragment", "onResume()" + this);
        getContext().registerReceiver(refreshReceiver, refreshFilter);
        // A refresh requested through the static needsRefresh flag runs once, and the flag is
        // cleared.
        if (needsRefresh) {
            refreshData2();
            needsRefresh = false;
        }
        // 300000 ms is 5 minutes. Because initData sets lastRefreshTime to 0, the first resume in
        // net mode always refreshes; after that, a refresh happens only when the list is stale or
        // the empty hint is showing.
        if (dataType == DATA_LIST_FROM_NET && (System.currentTimeMillis() - lastRefreshTime >= 300000 //5 Min
                || emptyView.getVisibility() == View.VISIBLE)) {
            refreshData2();
        } else if (dataType == DATA_LIST_FROM_NET && filterMode) {
            loadFilterPage(FILLING_REFRESH);
        } else if (dataType == DATA_LIST_FROM_LOCAL) {
            loadPushAlarms();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registerReceiver call in onResume.
        getContext().unregisterReceiver(refreshReceiver);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger2.debug("MessageFragment", "onDestroyView: " + this);
        // Pairs with the EventBus registration in onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger2.debug("MessageFragment", "setUserVisibleHint: " + isVisibleToUser);
        if (isVisibleToUser && viewCreated) {
            if (adapter != null && adapter.getCount() > 0) {
                setNoMessageVisible(false);
                errorLayout.setVisibility(View.GONE);

            } else {
                setNoMessageVisible(true);
            }
        } else {
            if (viewCreated && !isVisibleToUser) {
                if (checkMode) {
                    onResult2(false);
                }
            }
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger2.debug("MessageFragment", "onHiddenChanged() called with: hidden = [" + hidden + "]");
    }

    /**
     * target is passed unchanged to DeleteAlarmTask, so its type (an AlarmLogInfoEx or a List of
     * id strings) decides what is deleted and how the lists are pruned.
     */
    private void showDeleteConfirm(final Object target) {
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.delete_confirm)
                .setNegativeButton(R.string.hc_public_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new DeleteAlarmTask().execute(target);
                    }
                })
                .show();
    }

    /**
     * Hides both the empty hint and the error panel before reloading, so the previous outcome does
     * not linger. Outside filter mode no task is started here: fetchAlarms with fromNet false only
     * calls setRefreshing(true) on the list.
     */
    private void refreshData2() {


        Logger2.debug("MessageFragment", this + "refreshData()");
        emptyView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        if (filterMode) {
            loadFilterPage(FILLING_REFRESH);
        } else {
            fetchAlarms(false, true);
        }

    }

    /**
     * 消息已读
     */
    public final void markAlarmRead(AlarmLogInfoEx alarmLogInfo) {
        Logger2.info("MessageFragment", this + "alarmInfo" + alarmLogInfo);
        if (alarmLogInfo.readStatus == 0) {
            new MarkReadTask(false).execute(alarmLogInfo);
        }
    }


    /**
     * fromNet true starts GetAlarmListTask. The key sent is empty when loadMore is true or the
     * list is empty, and otherwise it is the alarmKey of the last item shown; loadMore also
     * becomes the task's refreshing flag.
     */
    private void fetchAlarms(boolean fromNet, boolean loadMore) {
        if (fromNet) {
            // 从网络加载
            String nextFile = "";

            if (!loadMore && alarmList != null && alarmList.size() > 0) {
                nextFile = alarmList.get(alarmList.size() - 1).alarmKey;
            }
            new GetAlarmListTask(loadMore).execute(nextFile);
        } else {
            listView.setRefreshing(true);
        }
    }

    /**
     * Loads a page of 15 filtered alarms and merges it into filteredList according to type.
     * FILLING_CLEAR resets to page 0, and FILLING_MORE advances the page (from pageIndex 1 it
     * becomes 2, offset 30). FILLING_REFRESH keeps pageIndex but always asks for offset 0.
     */
    private void loadFilterPage(int type) {
        int offset = 0;

        switch (type) {
            case FILLING_CLEAR:
                pageIndex = 0;
                hasMorePages = false;
                break;
            case FILLING_MORE:
                pageIndex++;
                offset = pageIndex * 15;
                break;
        }
        // The loading dialog is shown only while this page is user-visible, but both callbacks
        // dismiss it either way.
        final Dialog dialog = new LoadingDialog(getContext());
        if (getUserVisibleHint()) {
            dialog.setCancelable(false);
            dialog.show();
        }
        //获取筛选结果
        String serial = "";
        if (!NO_VALUE.equals(filterSerial)) {
            serial = filterSerial;
        }

        // filterDay carries no year, so the current year and a dash are put in front, and the
        // query range runs from 00:00:00 to 23:59:59 of that day. With no day filter, both bounds
        // are empty strings.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        String day = "";
        if (!filterDay.equals(NO_VALUE)) {
            day = year + "-" + filterDay;
        }
        Logger2.debug("MessageFragment", this + "deviceSerial = "
                + serial + "  ,alarmDayTime = " + day);
        String startDay = "";
        if (!filterDay.equals(NO_VALUE)) {
            startDay = day + " 00:00:00";
        }
        String endDay = "";
        if (!filterDay.equals(NO_VALUE)) {
            endDay = day + " 23:59:59";
        }
        Logger2.debug("MessageFragment", "getFilterMessageList: "
                + "serial = " + serial + ",startTime=" + startDay + ",endTime=" + endDay);
        // The page size of 15 must match the multiplier used for offset above.
        AlarmRepository.getAlarmBySerialAndDate(15,
                serial, startDay,
                endDay, offset).asyncGet(new AsyncListener<FilterListResp, VideoGoNetSDKException>() {

            @Override
            public void onError(VideoGoNetSDKException videoGoNetSDKException) {
                super.onError(videoGoNetSDKException);
                Logger2.error("MessageFragment", "getAlarmBySerialAndDate.onError() called with: "
                        + "e = [" + videoGoNetSDKException + "]" + videoGoNetSDKException.getErrorCode());
                // Undoes the page advance, so that the next footer pull asks for the same page
                // again.
                if (type == FILLING_MORE) {
                    pageIndex--;
                }
                listView.onRefreshComplete();
                dialog.dismiss();
                CharSequence text;
                // For the server, network and default error codes, a first load or refresh into an
                // empty adapter shows the full error panel and turns the footer off; otherwise
                // only a toast appears. Code 99998 is handled as "no data", not as an error.
                switch (videoGoNetSDKException.getErrorCode()) {

                    case 100500:
                    case 99999:
                        text = getTextById(R.string.message_refresh_fail_server_exception);
                        if (type != FILLING_MORE && adapter != null && adapter.getCount() == 0) {
                            errorText.setText(text);
                            errorLayout.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            if (listView != null)
                                listView.setFooterRefreshEnabled(false);
                        } else {
                            showToast(text.toString());
                        }
                        break;
                    case 99997:
                        ActivityUtils.handleUserError(getActivity());
                        break;
                    case 106002:
                        ActivityUtils.handleSessionError(getContext());
                        break;
                    case 99998:
                        if (alarmList.size() == 0) {
                            setNoMessageVisible(true);
                            errorLayout.setVisibility(View.GONE);
                        } else {
                            errorLayout.setVisibility(View.GONE);
                            listView.setFooterRefreshEnabled(false);
                        }
                        break;
                    default:
                        text = getTextById(R.string.get_message_fail_service_exception) + " (" + videoGoNetSDKException.getErrorCode() + ")";
                        if (type != FILLING_MORE && adapter != null && adapter.getCount() == 0) {
                            errorText.setText(text);
                            errorLayout.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            if (listView != null)
                                listView.setFooterRefreshEnabled(false);
                        } else {
                            showToast(text.toString());
                        }
                        break;
                    case 99991:
                        text = getTextById(R.string.message_refresh_fail_network_exception);
                        if (type != FILLING_MORE && adapter != null && adapter.getCount() == 0) {
                            errorText.setText(text);
                            errorLayout.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            if (listView != null)
                                listView.setFooterRefreshEnabled(false);
                        } else {
                            showToast(text.toString());
                        }
                        break;
                }
            }

            @Override
            public void onResult(FilterListResp filterListResponse, From from) {
                listView.onRefreshComplete();
                dialog.dismiss();
                List<FilterAlarmInfo> alarms = filterListResponse != null && filterListResponse.alarms != null
                        ? filterListResponse.alarms : new ArrayList<FilterAlarmInfo>();
                // The merge proceeds if the response has alarms or the adapter is already
                // non-empty. In the second case a missing response or alarm list is treated as
                // an empty page.
                if (filterListResponse != null && filterListResponse.alarms != null && filterListResponse.alarms.size() != 0 || adapter.getCount() != 0) {
                    // Only a FILLING_CLEAR or FILLING_MORE page, or a refresh while still on page
                    // 0, may turn hasMorePages on; a refresh after deeper pages leaves it as it
                    // is.
                    if ((type != FILLING_REFRESH || pageIndex == 0) && filterListResponse != null && filterListResponse.page != null && filterListResponse.page.hasNext) {
                        hasMorePages = true;
                    }
                    // A cleared load replaces filteredList in place, so the adapter's reference
                    // stays valid.
                    if (type == FILLING_CLEAR) {
                        List<AlarmLogInfoEx> messageEventList = new ArrayList<>();

                        for (FilterAlarmInfo filterAlarmInfo : alarms) {
                            messageEventList.add(MessageUtils.toAlarmLogInfo(filterAlarmInfo));
                        }
                        filteredList.clear();
                        filteredList.addAll(messageEventList);
                    } else if (type == FILLING_REFRESH) {
                        List<AlarmLogInfoEx> moreFilterList = new ArrayList<>();
                        for (FilterAlarmInfo filterAlarmInfo : alarms) {
                            moreFilterList.add(MessageUtils.toAlarmLogInfo(filterAlarmInfo));
                        }
                        if (moreFilterList.size() > filteredList.size()) {
                            filteredList.removeAll(moreFilterList);
                        } else {
                            moreFilterList.removeAll(filteredList);
                        }
                        filteredList.addAll(0, moreFilterList);
                    } else {
                        // A next page is appended without the entries that are already present in
                        // filteredList.
                        List<AlarmLogInfoEx> filterEventList = new ArrayList<>();
                        for (FilterAlarmInfo filterAlarmInfo : alarms) {
                            filterEventList.add(MessageUtils.toAlarmLogInfo(filterAlarmInfo));
                        }
                        filterEventList.removeAll(filteredList);
                        filteredList.addAll(filterEventList);
                    }
                    // The footer stays enabled only when there are results and hasMorePages is
                    // true; the check after this one overrides the branch when no more pages
                    // exist.
                    if (filteredList.size() == 0) {

                        setNoMessageVisible(true);
                        listView.setFooterRefreshEnabled(false);
                    } else {
                        setNoMessageVisible(false);
                        listView.setFooterRefreshEnabled(true);
                    }
                    if (!hasMorePages) {
                        listView.setFooterRefreshEnabled(false);
                    }
                    adapter.setItems(filteredList);
                    updateCheckModeLayout(false);
                    adapter.notifyDataSetChanged();
                } else {
                    // No alarms came back and the adapter was already empty, so the list is
                    // emptied and paging is turned off.
                    setNoMessageVisible(true);
                    adapter.setItems(new ArrayList<AlarmLogInfoEx>());
                    adapter.notifyDataSetChanged();
                    listView.setFooterRefreshEnabled(false);
                }
            }
        });

    }

    /**
     * Prepends the channel's newest push alarms that are not already in alarmList. Example:
     * alarmList [B,C] with push alarms [A,B] gives [A,B,C]. It relies on deviceSerial and
     * channelNo set in initData.
     */
    final void loadPushAlarms() {
        List<AlarmLogInfoEx> pushAlarms = alarmLogManager.getDevicePushAlarms(getContext(), deviceSerial,
                channelNo, 1);
        Logger2.debug("MessageFragment", "getPushAlarmMessageList: getpushlistfromNotifer size = " + pushAlarms.size());
        pushAlarms.removeAll(alarmList);
        alarmList.addAll(0, pushAlarms);
        adapter.setItems(alarmList);
        adapter.notifyDataSetChanged();
        Logger2.debug("MessageFragment", "getPushAlarmMessageList: mMessageList size" + alarmList.size());
    }

    /**
     * Called by the parent tab to enter or leave check mode; a repeated value returns early, so
     * the button and layout visibility change only on a real switch.
     */
    @Override
    public final void onResult2(boolean result) {
        if (checkMode == result)
            return;
        this.checkMode = result;
        // 重置标题栏
        if (null != selectAllButton) {
            selectAllButton.setVisibility(checkMode ? View.VISIBLE : View.GONE);
            if (checkMode) {
                selectAllButton.setOnClickListener(clickListener);
            }
        }
        if (null != checkModeLayout)
            checkModeLayout.setVisibility(checkMode ? View.VISIBLE : View.GONE);
        if (null != checkModeBar)
            checkModeBar.setVisibility(checkMode ? View.VISIBLE : View.GONE);

        if (checkMode) {
            // Entering check mode resets the labels as if nothing were checked, ignoring any
            // earlier selection in the adapter.
            updateCheckModeLayout(true);
        }

        adapter.setSelectionMode(checkMode);
    }


    /**
     * Shows or hides the no-message hint and keeps the parent tab in step: the parent's check-mode
     * button changes only while this page is user-visible, content enables the filter button, and
     * an empty list outside filter mode switches the parent's filter display off.
     */
    private void setNoMessageVisible(boolean visible) {
        Logger2.debug("MessageFragment", "setNoMessageLayoutVisibility() called with: "
                + "visible = [" + visible + "]"
                + " userVisible=" + getUserVisibleHint()
        );
        if (getParentFragment() instanceof MessageTabFragment) {
            if(getUserVisibleHint()) {
                ((MessageTabFragment) getParentFragment()).setCheckModeButtonVisibility2(!visible);
                Logger2.debug("MessageFragment", "getParentFragment()).setCheckModeButtonVisibility(!visible): " + !visible);
            }
        }
        if (!visible) {
            ((MessageTabFragment) (getParentFragment())).enableFilterButton();
        } else if (!filterMode) {
            ((MessageTabFragment) (getParentFragment())).updateFilterForMode(false);
        }
        emptyView.setVisibility(visible && errorLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }

    /**
     * 更新
     *
     * @param reset 是否重置
     */
    final void updateCheckModeLayout(boolean reset) {
        Logger2.debug("MessageFragment", "setupCheckModeLayout() called with: init = [" + reset + "]");
        if (!checkMode)
            return;

        List<String> checked = new ArrayList<>();
        boolean isAllChecked = false;
        if (!reset) {
            checked.addAll(adapter.getCheckedIds());
            isAllChecked = adapter.isAllChecked();
        }
        if (null != selectAllButton) {
            selectAllButton.setTag(isAllChecked);
            selectAllButton.setText(isAllChecked ? R.string.cancel_all : R.string.select_all);
        }
        if (deleteButton != null && markReadButton != null) {
            if (checked.size() == 0) {
                if (!filterMode) {
                    deleteButton.setText(R.string.clear_all);
                    markReadButton.setText(R.string.make_all_read);
                } else {
                    deleteButton.setText("");
                    markReadButton.setText("");
                }
            } else {
                deleteButton.setText(getString(R.string.delete) + "(" + checked.size() + ")");
                markReadButton.setText(R.string.make_read);
            }
        }
    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Context item selections are dispatched to every fragment; a page the user cannot see
        // passes the item on instead of acting on it.
        if (!getUserVisibleHint()) {
            return super.onContextItemSelected(item);
        }
        if (adapter == null || adapter.getCount() == 0) {
            return true;
        }
        // Uses the row recorded by onContextMenu when the menu was opened.
        AlarmLogInfoEx alarmInfo = (AlarmLogInfoEx) adapter.getItem(selectedPosition);
        if (alarmInfo == null)
            return true;
        switch (item.getItemId()) {
            // Item 2 deletes the selected alarm after confirmation; item 3 asks the parent tab to
            // turn check mode on.
            case 2:
                // Delete in here.
                showDeleteConfirm(alarmInfo);
                break;
            case 3:
                // Enter default editing mode
                if (getParentFragment() instanceof MessageTabFragment) {
                    ((MessageTabFragment) getParentFragment()).setCheckModeButtonChecked(true);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * A non-empty alarmKey in the event asks for that alarm to be marked read; an empty key means
     * the event carries a deletion target, which goes through the usual confirmation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlarmSelectEvent selectEvent) {
        // A non-empty key asks to mark that alarm read. If no item in alarmList matches, nothing
        // is marked.
        if (!TextUtils.isEmpty(selectEvent.alarmKey)) {
            String alarmId = selectEvent.alarmKey;
            AlarmLogInfoEx alarmInfo = null;
            for (int i = 0; i < alarmList.size(); i++) {
                if (alarmList.get(i).alarmKey.equals(alarmId)) {
                    alarmInfo = alarmList.get(i);
                    break;
                }
            }
            if (alarmInfo != null) {
                markAlarmRead(alarmInfo);
            }
        } else {
            showDeleteConfirm(selectEvent.deleteTarget);
        }
    }

    /**
     * Sticky, so a filter chosen before this fragment registered is still delivered on
     * registration. Both fields equal to NO_VALUE leave filter mode; new criteria clear the old
     * results and restart paging; the same criteria keep the current results.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(FilterMessageEvent event) {

        Logger2.trace("MessageFragment", "onEventMainThread() called with: event = [" + event.toString() + "]");
        if (event.alarmDay.equals(NO_VALUE) && event.deviceSerial.equals(NO_VALUE)) {
            Logger2.debug("MessageFragment", "onEventMainThread: " + "筛选条件改变");
            filterChanged = true;
            filterMode = false;
            filterDay = NO_VALUE;
            filterSerial = NO_VALUE;
            pageIndex = 0;
            hasMorePages = false;
        } else {
            filterMode = true;
            if (filterSerial.equals(event.deviceSerial) && filterDay.equals(event.alarmDay)) {
                Logger2.debug("MessageFragment", "onEventMainThread: " + "筛选条件未改变");
                filterChanged = false;
            } else {
                Logger2.debug("MessageFragment", "onEventMainThread: " + "筛选条件改变");
                filterChanged = true;
                if (null != filteredList) {
                    filteredList.clear();
                    if (null != adapter) {
                        adapter.setItems(filteredList);
                        adapter.notifyDataSetChanged();
                    }
                }
                filterSerial = event.deviceSerial;
                filterDay = event.alarmDay;
                pageIndex = 0;
                hasMorePages = false;
            }

        }

    }

    /**
     * Request code 1000 comes only from initData opening the image viewer for a single push alarm,
     * so that screen closes once the viewer returns.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000) {

            getActivity().finish();
        }
    }

    /**
     * The wrapper is only a signal that cached alarm data changed, and the list is simply redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlarmLogWrapper adapter1) {
        adapter.notifyDataSetChanged();
    }


    /**
     * 把消息标为已读
     */
    public final class MarkReadTask extends HikAsyncTask<Object, Void, Object> {
        /**
         * Created and shown only when showProgress is true, and dismissed under the same
         * condition.
         */
        private Dialog progressDialog;
        /**
         * 100000 is the "no error" value; any VideoGoNetSDKException in doInBackground replaces it
         * with the exception's code.
         */
        private int errorCode = 100000;
        private boolean showProgress;

        public MarkReadTask(boolean showProgress) {
            this.showProgress = showProgress;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (showProgress) {
                progressDialog = new LoadingDialog(getContext());
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        /**
         * No argument marks every alarm read and falls through to return null, which onPostExecute
         * reads as "all read". One alarm is marked by its id, or by serial, channel, type and key
         * when it has no id. A list is sent as one comma-joined id string.
         */
        @Override
        public Object doInBackground(Object... params) {
            try {
                if (params == null || params.length == 0) {
                    messageApi.setAllAlarmRead().execute();
                } else if (params[0] instanceof AlarmLogInfoEx) {
                    AlarmLogInfoEx alarmInfo = (AlarmLogInfoEx) params[0];
                    if (TextUtils.isEmpty(alarmInfo.alarmId)) {
                        messageApi.setAlarmRead(alarmInfo.deviceSerial, alarmInfo.channelNo, alarmInfo.alarmType, alarmInfo.alarmKey).execute();
                    } else {
                        messageApi.setAlarmRead(alarmInfo.alarmId).execute();
                    }
                    // Runs on the background thread, and only after the server call succeeded.
                    alarmInfo.readStatus = 1;// mark read
                    return params[0];
                } else if (params[0] instanceof List<?>) {
                    List<String> alarmIds = (List<String>) params[0];
                    // An empty id list skips the server call but is still returned, so
                    // onPostExecute shows the success toast.
                    if (alarmIds.size() > 0) {
                        messageApi.setAlarmRead(TextUtils.join(",", alarmIds)).execute();
                    }
                    return params[0];
                }
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
            }
            return null;
        }

        @Override
        public void onPostExecute(Object responseBody) {
            super.onPostExecute(responseBody);
            if (showProgress) {
                progressDialog.dismiss();
            }
            if (errorCode == 100000) {
                if (responseBody instanceof AlarmLogInfoEx) {
                    AlarmLogInfoEx alarmInfo = (AlarmLogInfoEx) responseBody;
                    // One newly read alarm leaves the unread cache and lowers the camera's unread
                    // count by one.
                    alarmLogManager.unreadAlarmLogs.remove(alarmInfo);
                    alarmStore.decreaseCameraUnreadCount(getContext());
                } else if (responseBody instanceof List<?>) {
                    List<String> alarmIds = (List<String>) responseBody;


                    // Each id is marked read in alarmList and in filteredList. The unread count
                    // drops only for ids found in alarmList, so filtered-only rows do not change
                    // it.
                    for (String alarmId : alarmIds) {
                        AlarmLogInfo log = null;
                        for (int i = 0; i < alarmList.size(); i++) {
                            if (alarmList.get(i).alarmId.equals(alarmId)) {
                                log = alarmList.get(i);
                                log.readStatus = 1;// mark read
                                break;
                            }
                        }
                        if (filteredList != null && filteredList.size() > 0) {
                            for (Iterator<AlarmLogInfoEx> iterator = filteredList.iterator(); iterator.hasNext(); ) {
                                AlarmLogInfoEx logInfo = iterator.next();
                                if (logInfo.alarmId.equals(alarmId)) {
                                    logInfo.readStatus = 1;
                                }
                            }
                        }
                        // 如果在未读警报信息，则获取并删除
                        if (log != null) {
                            alarmLogManager.unreadAlarmLogs.remove(log);
                            alarmStore.decreaseCameraUnreadCount(getContext());
                        }
                    }
                    showToast(getStringById(R.string.message_make_read_success));

                    if (getParentFragment() instanceof MessageTabFragment) {
                        ((MessageTabFragment) getParentFragment()).setCheckModeButtonChecked(false);
                    }
                } else {
                    // Marking everything read clears the unread caches, the system notifications
                    // and the camera alarm counts, then recomputes the unread totals.
                    alarmLogManager.clearUnreadAlarmLogs();
                    Utils.clearNotifications(getContext());
                    alarmLogManager.clearCameraUnreadAlarms();
                    CameraManager.getInstance().clearAlarmCount();
                    // 更新所有未读信息
                    alarmStore.checkAllUnreadCount(getContext());

                    showToast(getStringById(R.string.alarm_message_check_success));

                    if (getParentFragment() instanceof MessageTabFragment) {
                        ((MessageTabFragment) getParentFragment()).setCheckModeButtonChecked(false);
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                Logger2.error("MessageFragment", "CheckAlarmInfoTask.onError() called with: errorCode = [" + errorCode + "]");

                switch (errorCode) {
                    case 106002:
                        ActivityUtils.handleSessionError(getContext());
                        break;
                    case 99999:
                        showToast(getStringById(R.string.alarm_message_check_fail));
                        break;
                    case 99991:
                        showToast(getStringById(R.string.alarm_message_check_fail_network_exception));
                        break;
                    case 99997:
                        ActivityUtils.handleUserError(getActivity());
                        break;
                    default:
                        showToast(getTextById(R.string.alarm_message_check_fail) + " (" + errorCode + ")");
                        break;
                }
            }
        }
    }

    /**
     * 删除消息
     */
    final class DeleteAlarmTask extends HikAsyncTask<Object, Void, Object> {
        /**
         * Shown in onPreExecute and dismissed in onPostExecute for every outcome.
         */
        private Dialog progressDialog;
        /**
         * 100000 means success; an exception in doInBackground replaces it with the exception's
         * error code.
         */
        private int errorCode = 100000;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(getContext());
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public Object doInBackground(Object... params) {
            try {
                if (params == null || params.length == 0) {
                    messageApi.deleteAllAlarm().execute();
                } else if (params[0] instanceof AlarmLogInfoEx) {
                    AlarmLogInfoEx alarmInfo = (AlarmLogInfoEx) params[0];
                    if (TextUtils.isEmpty(alarmInfo.alarmId)) {
                        messageApi.deleteAlarm(alarmInfo.deviceSerial, alarmInfo.channelNo, alarmInfo.alarmType, alarmInfo.alarmKey).execute();
                    } else {
                        messageApi.deleteAlarm(alarmInfo.alarmId).execute();
                    }

                    return params[0];
                } else if (params[0] instanceof List<?>) {
                    List<String> alarmIds = (List<String>) params[0];
                    if (alarmIds.size() > 0) {
                        messageApi.deleteAlarm(TextUtils.join(",", alarmIds)).execute();
                    }
                    return params[0];
                }
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
            }
            return null;
        }

        @Override
        public void onPostExecute(Object responseBody) {
            super.onPostExecute(responseBody);
            progressDialog.dismiss();
            if (errorCode == 100000) {
                if (responseBody instanceof AlarmLogInfoEx) {
                    AlarmLogInfoEx alarmInfo = (AlarmLogInfoEx) responseBody;

                    // In local mode the alarm is also removed from alarmList, which holds the push
                    // alarms loaded for this channel.
                    alarmLogManager.deleteAlarmLogList(alarmInfo);
                    // 如果在列表中，则删除
                    if (dataType == DATA_LIST_FROM_LOCAL)
                        alarmList.remove(alarmInfo);
                    // 如果在未读警报信息，则获取并删除
                    if (0 == alarmInfo.readStatus) {
                        alarmStore.decreaseCameraUnreadCount(getContext());

                    }
                } else if (responseBody instanceof List<?>) {
                    List<String> alarmIds = (List<String>) responseBody;

                    for (String alarmId : alarmIds) {
                        // deleteAlarmLog returns the removed log, or null when the id is not
                        // cached; only unread logs that were found lower the count.
                        AlarmLogInfo log = alarmLogManager.deleteAlarmLog(alarmId);
                        if (log != null && 0 == log.readStatus) {
                            alarmStore.decreaseCameraUnreadCount(getContext());

                        }
                    }
                } else {
                    alarmList.clear();
                    alarmLogManager.clearAlarmLogs();
                    alarmLogManager.clearDeviceAlarmLogs();
                    alarmLogManager.clearPushAlarmLogs();
                    alarmLogManager.clearNotifyAlarmLogs();
                    alarmStore.clearUnreadMessage(getContext());

                }

                // Every branch of this loop calls next() exactly once per pass, which keeps the
                // iterator in step before any remove(). With a null result (delete all), every
                // filtered entry is removed.
                if (filterMode) {
                    if (filteredList != null && filteredList.size() > 0) {
                        for (Iterator<AlarmLogInfoEx> iterator = filteredList.iterator(); iterator.hasNext(); ) {
                            if (responseBody instanceof AlarmLogInfoEx) {
                                AlarmLogInfo alarmInfo1 = (AlarmLogInfoEx) responseBody;
                                AlarmLogInfoEx logInfo = iterator.next();
                                if (logInfo.alarmId.equals(alarmInfo1.alarmId)) {
                                    iterator.remove();
                                }
                            } else if (responseBody instanceof List<?>) {
                                List<String> alarmIds = (List<String>) responseBody;
                                AlarmLogInfoEx logInfo = iterator.next();
                                for (String alarmId : alarmIds) {
                                    if (logInfo.alarmId.equals(alarmId)){
                                        iterator.remove();
                                    }
                                }

                            } else {
                                // all messages were deleted
                                iterator.next();
                                iterator.remove();
                            }
                        }
                    }
                    adapter.setItems(filteredList); //在筛选情况下已经移除过

                } else {
                    adapter.setItems(alarmList);
                }
                updateCheckModeLayout(false);

                adapter.notifyDataSetChanged();
                showToast(R.string.alarm_message_del_success_txt);

                if (getParentFragment() instanceof MessageTabFragment) {
                    ((MessageTabFragment) getParentFragment()).setCheckModeButtonChecked(false);
                }

                // 如果筛选后没有消息, 刷新当前页面
                if (dataType == DATA_LIST_FROM_NET) {
                    if (filterMode) {
                        if (filteredList.size() == 0 && responseBody != null) {
                            refreshData2();
                        }
                    } else if (alarmList != null && alarmList.size() == 0) {
                        setNoMessageVisible(true);
                        if (responseBody != null)
                            refreshData2();
                    }
                }

            } else {
                Logger2.error("MessageFragment", "DeleteAlarmMessageTask.onError() called with: errorCode = [" + errorCode + "]");

                switch (errorCode) {
                    case 106002:
                        ActivityUtils.handleSessionError(getContext());
                        break;
                    case 99999:
                        showToast(getStringById(R.string.alarm_message_del_fail_txt));
                        break;
                    case 99991:
                        showToast(getStringById(R.string.alarm_message_del_fail_network_exception));
                        break;
                    case 99997:
                        ActivityUtils.handleUserError(getActivity());
                        break;
                    default:
                        showToast(getTextById(R.string.alarm_message_del_fail_txt) + " (" + errorCode + ")");
                        break;
                }
            }
            // 无内容
            if (adapter.getCount() == 0) {
                listView.setFooterRefreshEnabled(false);
            }
        }
    }

    /**
     * 获取当前的通知列表信息（分页）
     * 参数0为上次最后一条信息的时间
     */


    final class GetAlarmListTask extends HikAsyncTask<String, Void, List<AlarmLogInfoEx>> {

        /**
         * 100000 means success; 99991 is set when no network is available, and 99998 when the
         * server returned no alarms.
         */
        private int errorCode = 100000;
        /**
         * True for a header pull; it decides whether the cache is cleared before new rows are
         * added and whether errors get the full-screen panel.
         */
        private boolean refreshing;

        public GetAlarmListTask(boolean refresh) {
            this.refreshing = refresh;
        }

        @Override
        public List<AlarmLogInfoEx> doInBackground(String... params) {
            if (!NetworkManager.getInstance().getNetworkInfo().isAvailable()) {
                errorCode = 99991;
                return null;
            }

            try {
                List<AlarmLogInfoEx> logInfoList = new ArrayList<>();
                alarmStore.fetchAlarmLogs(logInfoList, params[0]);

                try {
                    alarmStore.fetchUnreadMsgCount(LocalInfo.getInstance().context);
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                }
                if (logInfoList.size() == 0) {
                    errorCode = 99998;
                }
                return logInfoList;
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                if (errorCode == 99998) {
                    try {
                        alarmStore.fetchUnreadMsgCount(LocalInfo.getInstance().context);
                    } catch (VideoGoNetSDKException e1) {
                        e1.printStackTrace();
                    }
                    return new ArrayList<>();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(List<AlarmLogInfoEx> alarmLogInfos) {
            super.onPostExecute(alarmLogInfos);

            // 释放
            listView.onRefreshComplete();

            // 更新上次更新时间
            if (refreshing && (errorCode == 100000 || errorCode == 99998)) {
                CharSequence curTime = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date());
                List<LoadingLayout> loadingLayouts = listView.getLoadingLayoutProxy().loadingLayouts;
                for (LoadingLayout layout : loadingLayouts) {
                    PullToRefreshHeader header = (PullToRefreshHeader) layout;
                    header.setLastRefreshTime(":" + curTime);
                }
                listView.setFooterRefreshEnabled(true);
                alarmLogManager.clearAlarmLogs();
            }

            // 如果消息数据获取到
            if (alarmLogInfos != null) {
                alarmLogManager.addAlarmLogs(alarmLogInfos);
                adapter.setItems(alarmList);
                updateCheckModeLayout(false);
                adapter.notifyDataSetChanged();
                lastRefreshTime = System.currentTimeMillis();
            }

            // 无错误
            if (errorCode == 100000) {

                // On success, the parent's check-mode and filter buttons and the empty hint follow
                // whether any alarm is now shown.
                boolean noMessage = alarmList.size() == 0;

                if (getParentFragment() instanceof MessageTabFragment) {
                    ((MessageTabFragment) getParentFragment()).setCheckModeButtonVisibility2(!noMessage);
                    Logger2.debug("MessageFragment", "getParentFragment()).setCheckModeButtonVisibility(!visible): " + !noMessage);
                    if (!noMessage) {
                        ((MessageTabFragment) getParentFragment()).enableFilterButton();
                    }
                }
                emptyView.setVisibility(noMessage && errorLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);

                return;
            }
            Logger2.error("MessageFragment", "GetAlarmMessageTask.onError() called with: errorCode = [" + errorCode + "]");
            switch (errorCode) {

                case 99999:
                    showEmptyOrToast(getTextById(R.string.message_refresh_fail_server_exception));
                    break;
                case 106002:
                    ActivityUtils.handleSessionError(getContext());
                    break;
                case 99997:
                    ActivityUtils.handleUserError(getActivity());
                    break;
                case 99991:
                    showEmptyOrToast(getTextById(R.string.message_refresh_fail_network_exception));
                    break;
                // No more data: paging is turned off, and the empty hint is shown only when
                // nothing was loaded at all.
                case 99998:
                    if (alarmList.size() == 0) {
                        setNoMessageVisible(true);
                        listView.setFooterRefreshEnabled(false);
                        errorLayout.setVisibility(View.GONE);
                    } else {
                        errorLayout.setVisibility(View.GONE);
                        listView.setFooterRefreshEnabled(false);
                    }

                    break;
                default:
                    showEmptyOrToast(getTextById(R.string.get_message_fail_service_exception) + " (" + errorCode + ")");
                    break;
            }
        }

        /**
         * A header refresh into an empty adapter shows the full error panel and hides the parent's
         * check-mode button while this page is visible; any other case keeps the rows on screen
         * and shows only a toast.
         */
        private void showEmptyOrToast(CharSequence text) {
            if (refreshing && adapter != null && adapter.getCount() == 0) {
                errorText.setText(text);
                errorLayout.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                if (getParentFragment() instanceof MessageTabFragment && getUserVisibleHint())
                    ((MessageTabFragment) getParentFragment()).setCheckModeButtonVisibility2(false);
            } else {
                showToast(text.toString());
            }

        }
    }
}
