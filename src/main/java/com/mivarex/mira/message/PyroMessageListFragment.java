/*
 * Shows pyro alarm messages in one of three modes chosen from the fragment arguments: every
 * message from a local database (mode 1), one device's alarm logs (mode 2), or cached logs opened
 * from a notification (mode 3). onViewCreated builds one shared messages list and a MessageAdapter
 * over it, wires the clicks, and registers a broadcast receiver and an EventBus subscriber that
 * onDestroyView removes. In mode 1, pull-to-refresh, a stale resume or a display broadcast reloads
 * rows through loadMessagesFromDb, which refills the list in place. Edit mode, set through
 * onResult2, drives the select-all bar, delete count and read-all action. Deletes and read-all
 * write to the database, reload the list and broadcast an unread-count change.
 */
package com.mivarex.mira.message;

import android.app.AlertDialog;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.oblatix.ezvizlog.OblatixLog;
import com.mivarex.mira.R;
import com.mivarex.mira.library.view.pulltorefresh.IPullToRefresh;
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshBase;
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshPinnedSectionListView;
import com.mivarex.mira.library.view.pulltorefresh.loading.PullToRefreshFooter;
import com.mivarex.mira.library.view.pulltorefresh.loading.PullToRefreshHeader;
import com.mivarex.mira.util.ActivityUtils;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.app.BaseFragment;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.UnreadTabMessageEvent;
import com.videogo.pyronix.bean.PyroMsgInfo;
import com.videogo.util.Utils;
import com.videogo.widget.PinnedSectionListView;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AlarmCache;
import unnamed.BooleanCallback;
import unnamed.DeviceManager;
import unnamed.LoadingLayout;
import unnamed.LocalDeviceStore;
import unnamed.Logger2;
import unnamed.LogEvent;
import unnamed.MessageAdapter;
import unnamed.MessageController;
import unnamed.PyroMessageEvent;
import org.greenrobot.eventbus.Subscribe;
import rx.Observable;
import rx.Subscriber;
/**
 * Implements BooleanCallback so that onResult2 can switch the list in and out of multi-select edit
 * mode.
 */
public class PyroMessageListFragment extends BaseFragment implements BooleanCallback {
    // 消息列表
    private PullToRefreshPinnedSectionListView listView;
    private ViewGroup emptyLayout;
    private ViewGroup noticeLayout;
    private ViewGroup retryLayout;
    private TextView hintText;

    private View noMoreFooter;
    private ViewGroup checkModeTop;
    private View checkModeDivider;
    CheckBox selectAllBox;
    private ViewGroup checkModeBottom;
    private View checkModeBottomDivider;
    private Button deleteButton;
    private Button readButton;
    private TitleBar titleBar;


    // 变量
    int mode = 1;
    /**
     * Serial of the device whose logs are shown; set only in modes 2 and 3, from the arguments or
     * from the notification string.
     */
    private String deviceSerial;
    private int channelNo;
    /**
     * Row position saved by the adapter's onContextMenu callback and read back in
     * onContextItemSelected, because the menu item itself carries no position.
     */
    int selectedPosition;
    /**
     * Wall-clock milliseconds of the last completed database load; it stays 0 until then, so the
     * first mode-1 resume always counts as stale.
     */
    private long lastRefreshTime;
    /**
     * Set by the receiver when a pyro message broadcast arrives; onResume consumes it and forces a
     * reload.
     */
    boolean needRefresh = false;
    // 开启编辑模式
    private boolean editMode;
    /**
     * Guards setUserVisibleHint, which can be called before onViewCreated has found the views and
     * built the adapter.
     */
    private boolean dataInitialized = false;

    LocalDeviceStore pyroMsgDao;
    MessageController pyroManager;
    private AlarmCache alarmLogManager;
    MessageAdapter adapter;
    private BroadcastReceiver messageReceiver;
    /**
     * Single list instance shared with the adapter; loaders clear and refill it rather than
     * replacing it, so the adapter keeps seeing the current rows.
     */
    ArrayList<PyroMsgInfo> messages;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger2.e("PyroMessageListFragment", "onCreateView() called with: " + " savedInstanceState = [" + savedInstanceState + "]");
        return inflater.inflate(R.layout.leave_message_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pairs with the unregister in onDestroyView; registering the same subscriber twice would
        // fail if the view were recreated without it.
        EventBus.getDefault().register(this);

        titleBar = (TitleBar) getView().findViewById(R.id.title_bar);
        // 消息列表
        listView = (PullToRefreshPinnedSectionListView) getView().findViewById(R.id.lv_leave_message);
        emptyLayout = (ViewGroup) getView().findViewById(R.id.empty_layout);
        noticeLayout = (ViewGroup) getView().findViewById(R.id.alarm_message_notice);
        retryLayout = (ViewGroup) getView().findViewById(R.id.alarm_message_retry);
        hintText = (TextView) getView().findViewById(R.id.msg_hint_text);

        checkModeTop = (ViewGroup) getView().findViewById(R.id.check_mode_top);
        checkModeDivider = getView().findViewById(R.id.check_mode_top_divider);
        selectAllBox = (CheckBox) getView().findViewById(R.id.check_mode_select_all);
        checkModeBottom = (ViewGroup) getView().findViewById(R.id.check_mode_bottom);
        checkModeBottomDivider = getView().findViewById(R.id.check_mode_bottom_divider);
        deleteButton = (Button) getView().findViewById(R.id.del_button);
        readButton = (Button) getView().findViewById(R.id.read_button);

        // 初始隐藏多选栏
        checkModeTop.setVisibility(View.GONE);
        // Edit mode starts off, so only the top bar is hidden here; onResult2 shows or hides all
        // four edit-mode views together later.
        checkModeDivider.setVisibility(View.GONE);

        alarmLogManager = AlarmCache.getInstance();
        pyroMsgDao = LocalDeviceStore.getInstance(getContext());
        pyroManager = MessageController.getInstance();
        // Mode 2: a device serial in the arguments means only that device's alarm logs are shown,
        // converted into PyroMsgInfo rows in the order the cache returns them.
        if (getArguments() != null && getArguments().containsKey("deviceSerial")) {
            deviceSerial = getArguments().getString("deviceSerial");
            channelNo = getArguments().getInt("channelno", 0);
            mode = 2;

            List<AlarmLogInfoEx> list = alarmLogManager.getAlarmLogs(getContext(), deviceSerial, channelNo, 2);
            list.size();
            messages = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                AlarmLogInfoEx log = list.get(i);
                PyroMsgInfo msg = new PyroMsgInfo();
                msg.fromAlarmLog(log);
                messages.add(msg);
            }

        } else if (getArguments() != null && getArguments().containsKey("NOTIFICATION_PYRO")) {
            // Mode 3: opened from a notification whose payload is a comma-separated string.
            String notifyStr = getArguments().getString("NOTIFICATION_PYRO");
            mode = 3;
            // Fields 2 and 3 hold serial and channel, so at least four fields are needed; for
            // "a,b,SN,1" the serial is SN and the channel is 1. A blank or non-numeric channel
            // leaves channelNo at its default of 0.
            String[] msgData = notifyStr.split(",");
            if (msgData.length > 3) {
                deviceSerial = msgData[2];
                if (msgData[3] != null && !msgData[3].isEmpty()) {
                    try {
                        channelNo = Integer.parseInt(msgData[3]);
                    } catch (NumberFormatException e) {
                    }
                }
            }
            // Copies the cached logs into rows, then clears the cache, so the next
            // notification-opened list starts from whatever is cached after this one.
            List<AlarmLogInfoEx> msgs5 = alarmLogManager.getCachedAlarmLogs(5);
            messages = new ArrayList<>();
            for (int i = 0; i < msgs5.size(); i++) {
                AlarmLogInfoEx log = msgs5.get(i);
                PyroMsgInfo msg = new PyroMsgInfo();
                msg.fromAlarmLog(log);
                messages.add(msg);
            }
            alarmLogManager.clearCachedAlarmLogs();
        } else {
            // Mode 1: the list starts empty and is filled when the database query delivers; the
            // waiting dialog stays up until onNext or onError.
            messages = new ArrayList<>();

            showWaitingDialog();
            Observable observable = pyroMsgDao.queryMessages().compose(Utils.<List<PyroMsgInfo>>applySchedulers());
            observable.subscribe(new Subscriber() {
                @Override
                public void onNext(Object arg) {
                    List<PyroMsgInfo> pyroMsgInfos = (List<PyroMsgInfo>) arg;
                    messages.clear();
                    messages.addAll(pyroMsgInfos);
                    // The branch covers a callback that runs before the adapter has been built;
                    // once the adapter exists it wraps this same list, so a notify is enough.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter = new MessageAdapter(getContext(), messages);
                        adapter.menuDisabled = mode != 1;
                    }
                    dismissWaitingDialog();
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    dismissWaitingDialog();
                }
            });
        }

        // Built in every mode over the shared list. menuDisabled is true for modes 2 and 3, so
        // only the database list gets per-row menu actions.
        adapter = new MessageAdapter(getContext(), messages);
        adapter.menuDisabled = mode != 1;
        dataInitialized = true;

        // The title bar is hidden in mode 1. Mode 3 shows a fixed title, and mode 2 shows the
        // device name, or the raw serial when DeviceManager has no device for it.
        if (mode == 1) {
            titleBar.setVisibility(View.GONE);
        } else {
            if (mode == 3) {
                titleBar.setTitle(R.string.push_out_event_alarm_title);
            } else {
                DeviceInfoEx info = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
                titleBar.setTitle(info == null ? deviceSerial : info.getDeviceName());
            }
            titleBar.setVisibility(View.VISIBLE);
            titleBar.addBackButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // From a notification there may be no main screen behind this one, so mode 3
                    // opens the main screen before the normal back handling.
                    if (mode == 3) {
                        ActivityUtils.goToMain(getActivity());
                    }
                    getActivity().onBackPressed();
                }
            });
        }

        if (mode == 1) {
            // Pull-to-refresh in both directions is set up only for the database list; the footer
            // says there are no more messages.
            noMoreFooter = getLayoutInflater().inflate(R.layout.no_more_footer, null);
            TextView noMoreHint = (TextView) noMoreFooter.findViewById(R.id.no_more_hint);
            noMoreHint.setText(R.string.no_more_leave_tip);

            listView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
                @Override
                public LoadingLayout createLoadingLayout(Context context, boolean headerOrFooter) {
                    if (headerOrFooter) {
                        // header
                        return new PullToRefreshHeader(context);
                    } else {
                        // footer
                        return new PullToRefreshFooter(context, PullToRefreshFooter.Style.EMPTY_NO_MORE);
                    }
                }
            });
            listView.setMode(IPullToRefresh.Mode.BOTH);
            listView.setOnRefreshListener(new IPullToRefresh.OnRefreshListener<PinnedSectionListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<PinnedSectionListView> refreshView, boolean isPullDown) {
                    refreshMessages(true);
                }
            });
            PinnedSectionListView refreshableView = listView.getRefreshableView();
            // A ListView footer added before setAdapter makes the list wrap the adapter, so
            // footers can be added and removed later; the footer is removed straight away so it
            // starts hidden.
            refreshableView.addFooterView(noMoreFooter);
            listView.setAdapter(adapter);
            refreshableView.removeFooterView(noMoreFooter);
        } else {
            listView.setAdapter(adapter);
        }


        // 事件处理
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    // 重试
                    case R.id.alarm_message_retry:
                        reloadMessages();
                        break;
                    // 空消息提示
                    case R.id.empty_layout:
                        reloadMessages();
                        break;
                    // 全选
                    case R.id.check_mode_top:
                        // There is no break after toggle: tapping the bar flips the checkbox and
                        // falls through to the checkbox case, so both paths apply the box's new
                        // state to the adapter.
                        selectAllBox.toggle();
                    case R.id.check_mode_select_all:
                        if (selectAllBox.isChecked()) {
                            adapter.checkAll();
                        } else {
                            adapter.clearChecked();
                        }
                        updateDeleteButton(false);
                        break;
                    // 删除
                    case R.id.del_button:
                        // Deletes every row checked in the adapter, after the user confirms.
                        confirmDelete(adapter.getCheckedIds());
                        break;
                    // 已读
                    case R.id.read_button: {
                        // Read-all runs against the database: it queries all messages, marks them
                        // read through the two mapping steps, and delivers the Boolean result on
                        // the schedulers from applySchedulers.
                        showWaitingDialog();
                        LocalDeviceStore store = pyroMsgDao;
                        Observable readObservable = store.queryMessages()
                                .map(new LocalDeviceStore.ReadAllFunc(store))
                                .map(new LocalDeviceStore.ReadAllResultFunc(store))
                                .compose(Utils.<Boolean>applySchedulers());
                        readObservable.subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {
                                dismissWaitingDialog();
                            }

                            @Override
                            public void onError(Throwable e) {
                                dismissWaitingDialog();
                            }

                            @Override
                            public void onNext(Object o) {
                                // After a successful read-all the list is reloaded so the read
                                // states come from the database. Edit mode is then switched off
                                // through the parent tab's check-mode button.
                                loadMessagesFromDb();
                                pyroManager.updateMainTabEvbeza(getContext());
                                showToast(getString(R.string.alarm_message_check_success));
                                if (getParentFragment() instanceof MessageTabFragment) {
                                    ((MessageTabFragment) getParentFragment()).setCheckModeButtonChecked(false);
                                }
                                // Tells other listeners that the unread count has changed;
                                // confirmDelete sends the same action.
                                getContext().sendBroadcast(new Intent("com.vedeogo.action.MESSAGE_UNREAD_COUNT_CHANGE_ACTION"));
                            }
                        });
                        break;
                    }
                }
            }
        };
        retryLayout.setOnClickListener(click);
        emptyLayout.setOnClickListener(click);
        checkModeTop.setOnClickListener(click);
        selectAllBox.setOnClickListener(click);
        deleteButton.setOnClickListener(click);
        readButton.setOnClickListener(click);
        // The adapter reports row events through this listener; it must be set after the adapter
        // above exists.
        adapter.listener = new MessageAdapter.MessageActionListener() {
            @Override
            public void onContextMenu(int position) {
                // Only records the position; the chosen action arrives later in
                // onContextItemSelected.
                selectedPosition = position;
            }

            @Override
            public void onItemClick(BaseAdapter adapter, int position) {
                OblatixLog.log(new LogEvent(160001, "evbeza"));
                PyroMsgInfo item = (PyroMsgInfo) adapter.getItem(position);

                // The row is marked read in the database, in the in-memory list and in the main
                // tab count before the detail screen opens, so the list is already updated on
                // return.
                pyroMsgDao.markRead(item);
                markAsRead(item.msgId);
                pyroManager.updateMainTabEvbeza(getContext());

                AlarmLogInfoEx alarmLog = item.toAlarmLogInfo();
                Intent intent = new Intent(getContext(), MessageImageActivity.class);
                intent.putExtra("com.videogo.EXTRA_ALARM_INFO", alarmLog);
                intent.putExtra("com.videogo.EXTRA_FLAG", mode);
                intent.putExtra("com.videogo.pyro_message", true);

                // The detail screen gets every current row as an alarm log, plus the mode flag and
                // a pyro marker, along with the tapped item.
                ArrayList<AlarmLogInfoEx> alarmLogs = new ArrayList<AlarmLogInfoEx>();
                for (int i = 0; i < messages.size(); i++) {
                    alarmLogs.add(messages.get(i).toAlarmLogInfo());
                }
                ArrayList<AlarmLogInfoEx> carryAlarmLog = new ArrayList<AlarmLogInfoEx>();
                carryAlarmLog.addAll(alarmLogs);
                intent.putParcelableArrayListExtra("com.videogo.EXTRA_ALARM_LIST", carryAlarmLog);
                startActivity(intent);
            }

            @Override
            public void onSelectionChanged() {
                updateDeleteButton(false);
            }

        };

        messageReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter also lists the leave-message actions, but only the pyro display
                // action is acted on. It does not reload at once; it only marks the list stale for
                // the next onResume.
                if (intent.getAction().equals("com.vedeogo.action.PYRO_MESSAGE_DISPLAY_ACTION")) {
                    PyroMsgInfo pyroMsgInfo = intent.getParcelableExtra("com.videogo.EXTRA_PYRO_MSG");
                    if (pyroMsgInfo != null) {
                        needRefresh = true;
                    }
                }
            }
        };
        // Unregistered in onDestroyView with the same context.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.vedeogo.action.LEAVE_MESSAGE_DISPLAY_ACTION");
        intentFilter.addAction("com.vedeogo.action.LEAVE_MESSAGE_DELETE_ACTION");
        intentFilter.addAction("com.vedeogo.action.LEAVE_MESSAGE_READ_ACTION");
        intentFilter.addAction("com.vedeogo.action.PYRO_MESSAGE_DISPLAY_ACTION");
        getContext().registerReceiver(messageReceiver, intentFilter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Mode 2 reloads the device logs on every resume, replacing the earlier entries.
        if (mode == 2) {
            // Each log is inserted at index 0, so this list is in the reverse of the cache order;
            // logs A, B, C become C, B, A.
            List<AlarmLogInfoEx> list = alarmLogManager.getAlarmLogs(getContext(), deviceSerial, channelNo, 2);
            if (messages == null) {
                messages = new ArrayList<>();
            }
            messages.clear();
            for (int i = 0; i < list.size(); i++) {
                AlarmLogInfoEx log = list.get(i);
                PyroMsgInfo msg = new PyroMsgInfo();
                msg.fromAlarmLog(log);
                messages.add(0, msg);
            }
            adapter.setItems(messages);
            adapter.notifyDataSetChanged();
        }
        if (mode == 1) {
            // 300000 ms is five minutes: a resume at least five minutes after the last database
            // load, or after a pyro broadcast, triggers a reload.
            if (System.currentTimeMillis() - lastRefreshTime >= 300000L ||
                    needRefresh) {
                needRefresh = false;
                reloadMessages();
            }
        }

        // Also runs in mode 3, redrawing rows whose read state may have changed while another
        // screen was on top.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger2.log("PyroMessageListFragment", "setUserVisibleHint() called with: isVisibleToUser = [" + isVisibleToUser + "]");
        // On becoming visible, the empty layout is shown only when the adapter has no rows, and
        // the parent's check-mode button is shown or hidden to match through setEmptyVisible.
        if (isVisibleToUser && dataInitialized) {
            Logger2.log("PyroMessageListFragment", "setUserVisibleHint() called with: isVisibleToUser = [" + isVisibleToUser + "]initialedData = " + dataInitialized);
            if (adapter.getCount() > 0) {
                setEmptyVisible(false);
                noticeLayout.setVisibility(View.GONE);
            } else {
                setEmptyVisible(true);
            }
        } else if (dataInitialized && !isVisibleToUser) {
            // Leaving the tab while in edit mode switches it off, so the select bars do not stay
            // up on a hidden page.
            if (editMode) {
                onResult2(false);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes both registrations made in onViewCreated.
        getContext().unregisterReceiver(messageReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 标记已读
     */
    private void markAsRead(String messageId) {
        // Stops at the first row with a matching id and sets readStatus to 1. With no match
        // nothing changes, but the adapter is still notified.
        for (int i = 0; i < messages.size(); i++) {
            PyroMsgInfo message = messages.get(i);
            if (TextUtils.equals(messageId, message.msgId)) {
                message.readStatus = 1;
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 删除确认框
     */
    private void confirmDelete(final List<String> messageIds) {
        // The dialog's cancel label is on the positive button and the delete action is on the
        // negative button.
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.delete_confirm)
                .setPositiveButton(R.string.hc_public_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNegativeButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LocalDeviceStore store = pyroMsgDao;
                        // Opens a writable database on the store, deletes each id with a bound
                        // argument, and closes it again once the loop ends. An empty id list
                        // deletes nothing.
                        store.database = store.dbHelper.getWritableDatabase();
                        for (int i = 0; i < messageIds.size(); i++) {
                            String messageId = messageIds.get(i);
                            store.database.execSQL("delete from pyromsg where messageId = ?", new String[]{messageId});
                        }
                        store.database.close();
                        updateDeleteButton(false);
                        // messages still holds the rows from before the delete here;
                        // loadMessagesFromDb below refreshes it from the database.
                        if (mode == 1 && messages.size() == 0) {
                            setEmptyVisible(true);
                            reloadMessages();
                        }
                        if (getParentFragment() instanceof MessageTabFragment) {
                            ((MessageTabFragment) getParentFragment()).setCheckModeButtonChecked(false);
                        }
                        getContext().sendBroadcast(new Intent("com.vedeogo.action.MESSAGE_UNREAD_COUNT_CHANGE_ACTION"));
                        // Reloads from the database so the deleted rows leave the list; the
                        // success toast is shown without waiting for that load.
                        loadMessagesFromDb();
                        showToast(getString(R.string.alarm_message_del_success_txt));
                    }
                })
                .show();
    }

    /**
     * 重置列表数据
     */
    final void reloadMessages() {
        // Hides the empty and notice layouts before the load, so they only come back if the
        // reloaded list is empty.
        setEmptyVisible(false);
        noticeLayout.setVisibility(View.GONE);
        refreshMessages(false);
    }

    /**
     * 刷新列表
     */
    final void refreshMessages(boolean post) {
        // true loads from the database at once; false puts the list into its refreshing state, and
        // in mode 1 the refresh listener then calls refreshMessages(true).
        if (post) {
            loadMessagesFromDb();
        } else {
            listView.setRefreshing(true);
        }
    }

    @Override
    public final void onResult2(boolean result) {
        // Does nothing when the requested state matches the current one, so repeated calls do not
        // reset the adapter's selection.
        if (editMode != result) {
            // 设置编辑状态
            editMode = result;
            checkModeTop.setVisibility(editMode ? View.VISIBLE : View.GONE);
            checkModeDivider.setVisibility(editMode ? View.VISIBLE : View.GONE);
            checkModeBottom.setVisibility(editMode ? View.VISIBLE : View.GONE);
            checkModeBottomDivider.setVisibility(editMode ? View.VISIBLE : View.GONE);
            if (editMode) {
                // Entering edit mode forces the buttons to the nothing-selected state: the
                // select-all box is cleared, delete is disabled and read is enabled.
                updateDeleteButton(true);
            }
            adapter.setSelectionMode(editMode);
        }
    }

    /**
     * 设置空提示显示状态
     */
    private void setEmptyVisible(boolean visible) {
        if (getParentFragment() instanceof MessageTabFragment) {
            ((MessageTabFragment) getParentFragment()).setCheckModeButtonVisibility2(!visible);
        }
        emptyLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 更新删除按钮状态
     *
     * @param clear 是否强制清空
     */
    final void updateDeleteButton(boolean clear) {
        // Outside edit mode the buttons are left untouched.
        if (editMode) {
            List<String> ids = new ArrayList<>();
            boolean allChecked = false;
            // With clear set, the adapter's checked rows are ignored and the state is built as if
            // nothing were checked.
            if (!clear) {
                ids.addAll(adapter.getCheckedIds());
                allChecked = adapter.isAllChecked();
            }
            selectAllBox.setChecked(allChecked);

            // Delete and read-all are mutually exclusive: read-all is offered only when nothing is
            // checked, and delete only when something is.
            if (ids.size() == 0) {
                deleteButton.setText(R.string.delete);
                deleteButton.setEnabled(false);
                readButton.setEnabled(true);
            } else {
                // The count goes inside fullwidth parentheses; three checked rows give the delete
                // label followed by （3）.
                deleteButton.setText(getString(R.string.delete) + "\uFF08" + ids.size() + "\uFF09");
                deleteButton.setEnabled(true);
                readButton.setEnabled(false);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Context-menu selections reach every fragment that is attached, so only the fragment
        // visible to the user handles them.
        if (!getUserVisibleHint()) {
            return super.onContextItemSelected(item);
        }
        // Acts on the row saved by onContextMenu; menu item 2 deletes that single message.
        PyroMsgInfo message = (PyroMsgInfo) adapter.getItem(selectedPosition);
        List<String> ids = new ArrayList<>();
        ids.add(message.msgId);

        switch (item.getItemId()) {
            // 删除
            case 2:
                confirmDelete(ids);
                break;
            // 多选
            case 3:
                if (getParentFragment() instanceof MessageTabFragment) {
                    ((MessageTabFragment) getParentFragment()).setCheckModeButtonChecked(true);
                }
                break;
            default:
                break;
        }

        // Returns true for any item id once the page is visible, so the selection is reported as
        // handled even for ids that are not listed.
        return true;
    }

    /**
     * 从数据库重新加载留言数据
     */
    public final void loadMessagesFromDb() {
        Observable observable = pyroMsgDao.queryMessages().compose(Utils.<List<PyroMsgInfo>>applySchedulers());
        observable.subscribe(new Subscriber() {
            @Override
            public void onNext(Object arg) {
                // Refills the shared list in place and hands it to the adapter again.
                List<PyroMsgInfo> pyroMsgInfos = (List<PyroMsgInfo>) arg;
                messages.clear();
                messages.addAll(pyroMsgInfos);
                adapter.setItems(messages);
                adapter.notifyDataSetChanged();
                // An empty result shows the empty layout; otherwise an UnreadTabMessageEvent is
                // posted so the tab's unread badge can update.
                if (messages.size() == 0) {
                    setEmptyVisible(true);
                } else {
                    EventBus.getDefault().post(new UnreadTabMessageEvent());
                }
                // Ends the pull-to-refresh state, whichever way the load was started.
                listView.onRefreshComplete();

                // Each loading layout is stamped with the load time. The format uses kk, an hour
                // from 1 to 24, in Android's DateFormat.
                CharSequence format = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date());
                for (LoadingLayout layout : listView.getLoadingLayoutProxy().layouts) {
                    ((PullToRefreshHeader) layout).setLastRefreshTime(":" + format);
                }

                //更新最后刷新时间
                lastRefreshTime = System.currentTimeMillis();

                // Footer refresh is turned off after each load, and the no-more footer is removed,
                // so the list does not end with it.
                listView.setFooterRefreshEnabled(false);
                listView.getRefreshableView().removeFooterView(noMoreFooter);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PyroMessageEvent msg) {
        // The event carries an alarm log; converting it gives the msgId needed to mark the same
        // message read in the database, in the list and in the main tab count.
        PyroMsgInfo info = new PyroMsgInfo();
        info.fromAlarmLog(msg.alarmLog);
        pyroMsgDao.markRead(info);
        markAsRead(info.msgId);
        pyroManager.updateMainTabEvbeza(getContext());
    }
}
