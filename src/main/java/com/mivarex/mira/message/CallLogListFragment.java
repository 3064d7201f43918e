/*
 * Shows a paged list of calling records that loads pages of 15 through CallingRequest, for all
 * devices or for one device serial, with an optional date filter applied on the client. A refresh
 * with isLeastTime true replaces the list from the top. Otherwise it appends the next page, using
 * the last shown item's calling time as the cursor. Filter values arrive as a sticky
 * FilterChangedEvent and take effect on the next onStart. Check mode is switched by the parent
 * through onResult2 and drives the select-all, delete and mark-read controls. Those controls call
 * the server, edit callingList in place, re-point the adapter at it, then refresh the main tab
 * count on a background thread.
 */
package com.mivarex.mira.message;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.videogo.app.BaseFragment;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.bean.message.CallingListResp;
import com.videogo.pre.model.message.CallingInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ThreadManager;
import com.videogo.widget.PinnedSectionListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BooleanCallback;
import unnamed.CallingIdEvent;
import unnamed.CallingRequest;
import unnamed.DeviceManager;
import unnamed.FilterChangedEvent;
import unnamed.LoadingDialog;
import unnamed.LoadingLayout;
import unnamed.LogEvent;
import unnamed.Logger2;
import unnamed.MessageAdapter;
import unnamed.MessageController;
import org.greenrobot.eventbus.Subscribe;
/**
 * Relies on the parent MessageTabFragment for the select-all button, check-mode button, filter
 * button and tab layout; onResult2 is the BooleanCallback through which check mode is switched on
 * and off.
 */
public class CallLogListFragment extends BaseFragment implements View.OnClickListener, BooleanCallback {
    private static final String TAG = "CallLogListFragment";
    /**
     * Set by the adapter's onContextMenu callback and read later in onContextItemSelected to find
     * which record the menu acted on.
     */
    int selectedPosition;
    /**
     * Becomes true on the first FilterChangedEvent that is not all-default; nothing in this class
     * sets it back to false, so a later reset to defaults still counts as filtered when onStart
     * decides whether to clear and reload.
     */
    boolean filtered;
    /**
     * Backing list shared by the loaders and the actions; it stays null until the first successful
     * response, and the adapter is given this same list, so in-place marks and removals show after
     * notifyDataSetChanged.
     */
    List<CallingInfo> callingList;
    MessageController manager;
    /**
     * Number of records requested per page, for both the first page and each appended page.
     */
    private final int pageSize = 15;
    private boolean checkMode;
    private TextView selectAllView;
    private ViewGroup bottomBar;
    private TextView deleteButton;
    private TextView markReadButton;
    private PullToRefreshPinnedSectionListView pullToRefreshListView;
    private TextView hintText;
    private ViewGroup noMessageLayout, refreshLayout;
    private MessageAdapter adapter;
    /**
     * Set true by every successful response, even an empty one, and reset in onStart before a
     * filtered reload; setUserVisibleHint uses it to choose between syncing the empty state and
     * starting a refresh.
     */
    private boolean loaded = false;
    /**
     * Sentinel for "no filter" in both filterDate and filterDeviceSerial; it is turned into an
     * empty string before being sent to the server.
     */
    private final String defaultFilter = "-1";
    /**
     * When not the sentinel, it is prefixed with the current year and a hyphen to build the
     * first-page cursor, and records whose calling time does not contain it are dropped from each
     * response.
     */
    private String filterDate = defaultFilter;
    String filterDeviceSerial = defaultFilter;
    /**
     * Raised by a changed or reset filter and consumed, then cleared, in onStart; the device
     * loader also clears the list while it is still set.
     */
    private boolean needReload = false;
    private View footerView;
    private TextView noMessageText;
    /**
     * Action codes passed to updateCallingStatus and updateAllCallingStatus; applyCallingAction
     * and applyAllCallingAction also switch on them to decide between setting the status to 1 and
     * removing the record.
     */
    private final int typeMarkRead = 1, typeDelete = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain every id looked up in onViewCreated; those lookups go through
        // getView(), which is only non-null after this returns.
        return inflater.inflate(R.layout.message_calllog_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Wires the views, adapter callbacks and pull-to-refresh behaviour; no data is requested
        // here, because loading starts from onStart or setUserVisibleHint.
        super.onViewCreated(view, savedInstanceState);
        Logger2.info(TAG, this + "onViewCreated: ");
        // onDestroyView unregisters, and the view can be created again for the same instance. The
        // check avoids a second register, which EventBus rejects. Because the filter subscriber is
        // sticky, registering delivers the latest FilterChangedEvent straight away.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        if (getParentFragment() instanceof MessageTabFragment) {
            // The select-all control belongs to the parent's layout, so this fragment only holds a
            // reference to it and sets its click listener and label.
            selectAllView = ((MessageTabFragment) getParentFragment()).getMSelectAllButton();
        }
        pullToRefreshListView = (PullToRefreshPinnedSectionListView) getView().findViewById(R.id.alarm_list);
        hintText = (TextView) getView().findViewById(R.id.delete_hint);
        bottomBar = (ViewGroup) getView().findViewById(R.id.message_bottom);
        deleteButton = (TextView) getView().findViewById(R.id.delete_msg_button);
        markReadButton = (TextView) getView().findViewById(R.id.mark_read_button);
        noMessageLayout = (ViewGroup) getView().findViewById(R.id.no_message_layout);
        refreshLayout = (ViewGroup) getView().findViewById(R.id.refresh_layout);
        noMessageText = (TextView) getView().findViewById(R.id.no_message_hint_text);

        manager = MessageController.getInstance();
        adapter = new MessageAdapter(getContext(), new ArrayList<Object>());
        // Bridges adapter events back to this fragment: selection changes relabel the bottom
        // buttons, a tap opens the detail screen, and a long press records the position for the
        // context menu.
        adapter.listener = new MessageAdapter.MessageActionListener() {
            @Override
            public final void onSelectionChanged() {
                refreshSelectionButtons(false);
            }

            @Override
            public final void onItemClick(BaseAdapter adapter, int position) {
                CallingInfo item = (CallingInfo) adapter.getItem(position);
                // Status 0 is treated as unread; the mark-read call passes force false, so no
                // toast appears, and a single id does not show the loading dialog.
                if (item.getMsgStatus() == 0) {
                    applyCallingAction(typeMarkRead, Arrays.asList(new String[]{item.getCallingId()}), false);
                }
                OblatixLog.log(new LogEvent(160001, "hc"));
                Intent intent = new Intent(getContext(), CallingLogDetailActivity.class);
                intent.putExtra("CALLING_MESSAGE", true);

                intent.putExtra("com.videogo.EXTRA_ALARM_INFO", item);
                // The whole loaded list is copied into an ArrayList, because
                // putParcelableArrayListExtra needs that type; the detail screen gets every record
                // loaded so far along with the tapped one.
                ArrayList<CallingInfo> history = new ArrayList<>();
                history.addAll(callingList);
                intent.putParcelableArrayListExtra("com.videogo.EXTRA_CALLING_LIST", history);
                startActivity(intent);
            }

            @Override
            public final void onContextMenu(int position) {
                // Only the position is kept; the record is looked up again from the adapter when a
                // menu item is chosen.
                selectedPosition = position;
            }
        };
        deleteButton.setOnClickListener(this);
        markReadButton.setOnClickListener(this);
        selectAllView.setOnClickListener(this);
        refreshLayout.setOnClickListener(this);
        footerView = getLayoutInflater().inflate(R.layout.no_more_footer, null);
        ((TextView) footerView.findViewById(R.id.no_more_hint)).setText(R.string.no_more_alarm_tip);
        // The header gets a PullToRefreshHeader and the footer a PullToRefreshFooter in its
        // empty-no-more style; the loaders later stamp the refresh time on the proxy's loading
        // layouts.
        pullToRefreshListView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public final LoadingLayout create(Context context, boolean headOrFoot) {
                if (headOrFoot) {
                    return new PullToRefreshHeader(context);
                } else {
                    return new PullToRefreshFooter(context, PullToRefreshFooter.Style.EMPTY_NO_MORE);
                }
            }
        });
        // Both ends are enabled. The loaders switch the footer end off whenever the list comes
        // back empty and on again when it has records.
        pullToRefreshListView.setMode(IPullToRefresh.Mode.BOTH);
        // The library's boolean is passed on unchanged as isLeastTime: true reloads the first page
        // and false appends the next page after the last shown record.
        pullToRefreshListView.setOnRefreshListener(new IPullToRefresh.OnRefreshListener<PinnedSectionListView>() {
            @Override
            public final void onRefresh(PullToRefreshBase<PinnedSectionListView> refreshView, boolean isFooter) {
                // The per-device endpoint is used only when a filter is active and the serial is
                // neither the sentinel nor empty; every other case, including filtered by date
                // alone, uses the all-devices endpoint.
                if (filtered) {
                    if (!filterDeviceSerial.equals(defaultFilter) && !TextUtils.isEmpty(filterDeviceSerial)) {
                        getDeviceCallLog2(isFooter);
                        return;
                    }
                    getCallLogList2(isFooter);
                    return;
                }
                getCallLogList2(isFooter);
            }
        });
        // On older Android releases, a ListView that had no footer when setAdapter ran cannot take
        // footers later. Adding footerView first and removing it right after gives that support
        // while showing no footer at first.
        pullToRefreshListView.getRefreshableView().addFooterView(footerView);
        pullToRefreshListView.setAdapter(adapter);
        pullToRefreshListView.getRefreshableView().removeFooterView(footerView);
    }

    @Override
    public void onStart() {
        // A changed filter is applied here, not in the event handler. The list is emptied, loaded
        // is reset and the view scrolls to the top, then reloadList fetches the first page.
        // Otherwise a header refresh is started. If the filter was reset to defaults before any
        // filter was set, filtered is still false, so this takes the plain refresh branch and
        // needReload stays true.
        super.onStart();
        Logger2.info(TAG, "onStart: ");
        if (needReload && filtered) {
            if (callingList != null) {
                // Clearing the shared list and handing it to the adapter empties the screen right
                // away, so records from the old filter are not shown while the new request is
                // pending.
                callingList.clear();
                loaded = false;
                if (adapter != null) {
                    adapter.setItems(callingList);
                    adapter.notifyDataSetChanged();
                }
                pullToRefreshListView.getRefreshableView().smoothScrollToPosition(0);

            }
            reloadList();
            needReload = false;
        } else {
            pullToRefreshListView.setRefreshing(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.info(TAG, this + "onResume: ");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.info(TAG, this + "onPause: ");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated, so a destroyed view no longer receives
        // filter or calling-id events.
        EventBus.getDefault().unregister(this);
        Logger2.info(TAG, "onDestroyView: ");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger2.info(TAG, this + "setUserVisibleHint() called with: isVisibleToUser = [" + isVisibleToUser + "]");
        if (isVisibleToUser) {
            if (loaded) {
                setNoMessageLayoutVisibility2((adapter == null || adapter.getCount() == 0));
            } else if (pullToRefreshListView != null) {
                pullToRefreshListView.setRefreshing(true);
            }
        } else {
            if (loaded && checkMode) {
                onResult2(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(FilterChangedEvent event) {
        Logger2.debug(TAG, "onEventMainThread() called with: event = [" + event.toString() + "]");
        if (event.filterDate.equals(defaultFilter) && event.filterDeviceSerial.equals(defaultFilter)) {
            filterDate = defaultFilter;
            filterDeviceSerial = defaultFilter;
            needReload = true;
            return;
        }
        filtered = true;
        // Compares the stored values with the incoming ones. Choosing the same device and date
        // again therefore leaves needReload false, and onStart does a plain refresh instead of
        // clearing the list.
        if (filterDeviceSerial.equals(event.filterDeviceSerial) && filterDate.equals(event.filterDate)) {
            needReload = false;
            Logger2.debug(TAG, "onEventMainThread: 筛选条件未改变");
            return;
        }
        filterDate = event.filterDate;
        filterDeviceSerial = event.filterDeviceSerial;
        needReload = true;
        Logger2.debug(TAG, "onEventMainThread: 筛选条件改变");

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CallingIdEvent event) {
        Logger2.debug(TAG, "onEventMainThread() called with: event = [" + event.toString() + "]");
        applyCallingAction(typeMarkRead, Arrays.asList(new String[]{event.callingId}), false);
    }

    /**
     * The parent's check-mode button is only changed while this fragment is visible. A non-empty
     * list enables the parent's filter button, and an empty unfiltered list asks the parent to
     * update its filter for that mode. The small hint is shown only when the list is empty and the
     * error panel was not already visible, and the error panel is then hidden in every case.
     */
    private void setNoMessageLayoutVisibility2(boolean isNoMessage) {
        Logger2.debug(TAG, "setNoMessageLayoutVisibility() called with: visible = [" + isNoMessage + "]");
        if (getParentFragment() instanceof MessageTabFragment && getUserVisibleHint()) {
            ((MessageTabFragment) getParentFragment()).setCheckModeButtonVisibility2(!isNoMessage);
        }

        if (!isNoMessage) {
            ((MessageTabFragment) getParentFragment()).enableFilterButton();
        } else {
            if (!filtered) {
                ((MessageTabFragment) getParentFragment()).updateFilterForMode(true);
            }

        }
        // This reads noMessageLayout's visibility before the next line hides it. When
        // showEmptyOrError had put up the error panel, the hint therefore stays hidden.
        hintText.setVisibility(isNoMessage && (noMessageLayout.getVisibility() == View.GONE) ? View.VISIBLE : View.GONE);
        noMessageLayout.setVisibility(View.GONE);
    }

    //按当前过滤条件重新加载数据
    private void reloadList() {
        // Both empty-state views are hidden before the first-page request, so a stale error or
        // hint does not stay on screen while loading.
        noMessageLayout.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE);
        if (filtered) {
            if (!filterDeviceSerial.equals(defaultFilter) && !TextUtils.isEmpty(filterDeviceSerial)) {
                getDeviceCallLog2(true);
                return;
            }
            getCallLogList2(true);
            return;
        }
        getCallLogList2(true);
    }

    @Override
    public final void onResult2(boolean hasBoolean) {
        Logger2.debug(TAG, "setCheckMode() called with: checkMode = [" + hasBoolean + "]");
        if (checkMode != hasBoolean) {
            checkMode = hasBoolean;
            if (selectAllView != null) {
                selectAllView.setVisibility(checkMode ? View.VISIBLE : View.GONE);
                // The listener is set again each time check mode starts, in addition to the one
                // set in onViewCreated.
                if (checkMode)
                    selectAllView.setOnClickListener(this);
            }
            if (bottomBar != null) {
                bottomBar.setVisibility(checkMode ? View.VISIBLE : View.GONE);
            }

            if (checkMode)
                refreshSelectionButtons(checkMode);

            if (adapter != null)
                adapter.setSelectionMode(checkMode);
        }
    }

    //获取单个设备的呼叫记录
    final void getDeviceCallLog2(final boolean isLeastTime) {

        // The first-page cursor is the end of the filtered day. With no date filter it is an empty
        // string. With a date filter it is the current year, a hyphen, filterDate and " 23:59:59".
        // An appended page instead starts from the calling time of the last record shown.
        final int year = Calendar.getInstance().get(Calendar.YEAR);
        final String localMonth0 = defaultFilter.equals(filterDate) ? "" : year + "-" + filterDate;

        String leastTime = "";
        if (isLeastTime) {
            leastTime = defaultFilter.equals(filterDate) ? "" : localMonth0 + " 23:59:59";
        } else {
            // When the adapter is empty, index 0 is requested. A null item then falls back to the
            // same cursor as a first-page load.
            CallingInfo start = (CallingInfo) adapter.getItem(adapter.getCount() > 0 ? adapter.getCount() - 1 : 0);
            if (start != null) {
                leastTime = start.getCallingTime();
            } else {
                leastTime = defaultFilter.equals(filterDate) ? "" : localMonth0 + " 23:59:59";
            }
        }
        // The sentinel becomes an empty serial for the request; reaching this method normally
        // requires a non-sentinel, non-empty serial.
        final String deviceSerial = defaultFilter.equals(filterDeviceSerial) ? "" : filterDeviceSerial;

        Logger2.debug(TAG, "getDeviceCallLog()  deviceSerial = " + deviceSerial + "  ,leastTime = " + leastTime);

        CallingRequest.getDeviceCallingList(deviceSerial, leastTime, pageSize).asyncGet(new AsyncListener<CallingListResp, VideoGoNetSDKException>() {
            @Override
            public final void onError(VideoGoNetSDKException exception) {
                // Stops the refresh animation first. Codes 99991 and 99999 show their own failure
                // texts. 99997 and 106002 go to the session and terminal handlers in ActivityUtils
                // and show nothing here. Any other code shows a generic text with the code
                // appended in brackets.
                super.onError(exception);
                pullToRefreshListView.onRefreshComplete();
                int errorCode = exception.getErrorCode();
                Logger2.error(TAG, "handleNetworkExceptions: " + errorCode);
                if (errorCode == 99991) {
                    showEmptyOrError(isLeastTime, getResourceText(R.string.message_refresh_fail_network_exception).toString());
                } else if (errorCode == 99997) {
                    ActivityUtils.handleSessionException(getActivity());
                } else if (errorCode == 99999) {
                    showEmptyOrError(isLeastTime, getResourceText(R.string.message_refresh_fail_server_exception).toString());
                } else if (errorCode == 106002) {
                    ActivityUtils.handleTerminalException(getContext());
                } else {
                    showEmptyOrError(isLeastTime, getResourceText(R.string.get_message_fail_service_exception) + " (" + errorCode + ")");
                }

            }

            @Override
            public final void onResult(CallingListResp resp, From from) {
                // The refresh animation is stopped and the current time is stamped on the loading
                // layouts before the response is examined, so this happens even for an empty
                // response.
                pullToRefreshListView.onRefreshComplete();
                final CharSequence str = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date());
                for (LoadingLayout layout : pullToRefreshListView.getLoadingLayoutProxy().loadingLayouts) {
                    ((PullToRefreshHeader) layout).setLastRefreshTime(":" + str);
                }
                loaded = true;

                // A missing body empties the adapter but leaves callingList as it was, so later
                // actions still edit the previously loaded records.
                if (resp == null || resp.data == null) {
                    setNoMessageLayoutVisibility2(true);
                    adapter.setItems(new ArrayList<CallingInfo>());
                    adapter.notifyDataSetChanged();
                    return;
                }

                // The list is created lazily on the first response. It is also cleared if a reload
                // is still flagged.
                if (callingList == null) {
                    callingList = new ArrayList<CallingInfo>();
                } else if (needReload) {
                    callingList.clear();
                }

                // The server is not asked to filter by date here. Records whose calling time text
                // lacks filterDate are removed from resp.data itself before it is merged.
                if (!defaultFilter.equals(filterDate)) {
                    Iterator<CallingInfo> infoIterator = resp.data.iterator();
                    while (infoIterator.hasNext()) {
                        CallingInfo date = infoIterator.next();
                        if (!date.getCallingTime().contains(filterDate)) {
                            infoIterator.remove();
                        }
                    }
                }

                // A first-page load replaces the contents, and an appended page is added after the
                // existing records; the adapter is given the same list either way.
                if (isLeastTime) {
                    final ArrayList<CallingInfo> jsonList = new ArrayList<>(resp.data);
                    callingList.clear();
                    callingList.addAll(jsonList);
                } else {
                    callingList.addAll(resp.data);
                }

                // On an empty result the device list is searched for the filtered serial with a
                // doorbell, VIS or EZVIZDOORBELL model. When no such device is found, the parent
                // is asked to update its tab layout. The empty state is then shown and footer
                // paging is switched off.
                if (callingList.size() == 0) {
                    boolean isVis = false;
                    if (!TextUtils.isEmpty(filterDeviceSerial)) {
                        List<DeviceInfoEx> deviceInfoExes = DeviceManager.getInstance().getDeviceListCopy();
                        for (DeviceInfoEx deviceInfoEx : deviceInfoExes) {
                            if (deviceInfoEx.getDeviceSerial().equals(filterDeviceSerial)
                                    && (deviceInfoEx.getDeviceModel() == DeviceModel.DOORBELL || deviceInfoEx.getDeviceModel() == DeviceModel.VIS || deviceInfoEx.getDeviceModel() == DeviceModel.EZVIZDOORBELL)) {
                                isVis = true;
                                break;
                            }
                        }
                    }
                    if (!isVis) {
                        if (getParentFragment() instanceof MessageTabFragment) {
                            ((MessageTabFragment) getParentFragment()).updateTabLayout2();
                        }
                    }
                    setNoMessageLayoutVisibility2(true);
                    pullToRefreshListView.setFooterRefreshEnabled(false);
                } else {
                    setNoMessageLayoutVisibility2(false);
                    pullToRefreshListView.setFooterRefreshEnabled(true);
                }
                // The adapter is pointed at the shared list, and the selection buttons are
                // recounted against the new items before the list redraws.
                adapter.setItems(callingList);
                refreshSelectionButtons(false);

                adapter.notifyDataSetChanged();
            }
        });
    }

    //获取所有设备的呼叫记录
    final void getCallLogList2(final boolean isLeastTime) {
        // The all-devices request below takes only the cursor and page size, so the serial
        // computed here appears only in the log line.
        final String deviceSerial = defaultFilter.equals(filterDeviceSerial) ? "" : filterDeviceSerial;
        int year = Calendar.getInstance().get(Calendar.YEAR);
        final String localMonth1 = defaultFilter.equals(filterDate) ? "" : year + "-" + filterDate;
        // Same cursor rule as the device loader. For example, with no date filter a first-page
        // load sends an empty cursor, and an appended page sends the last record's calling time.
        String alarmDayTime = "";
        if (isLeastTime) {
            alarmDayTime = defaultFilter.equals(filterDate) ? "" : localMonth1 + " 23:59:59";
        } else {
            CallingInfo start = (CallingInfo) adapter.getItem(adapter.getCount() > 0 ? adapter.getCount() - 1 : 0);
            if (start != null) {
                alarmDayTime = start.getCallingTime();
            } else {
                alarmDayTime = defaultFilter.equals(filterDate) ? "" : localMonth1 + " 23:59:59";
            }
        }

        Logger2.debug(TAG, "getCallLogList()  deviceSerial = " + deviceSerial + "  ,alarmDayTime = " + alarmDayTime);

        CallingRequest.getCallingList(alarmDayTime, pageSize).asyncGet(new AsyncListener<CallingListResp, VideoGoNetSDKException>() {

            @Override
            public final void onError(VideoGoNetSDKException exception) {
                // Same error-code mapping as the device loader; isLeastTime lets showEmptyOrError
                // choose between the full-screen panel and a toast.
                super.onError(exception);
                pullToRefreshListView.onRefreshComplete();
                int errorCode = exception.getErrorCode();
                Logger2.error(TAG, "handleNetworkExceptions: " + errorCode);
                if (errorCode == 99991) {
                    showEmptyOrError(isLeastTime, getResourceText(R.string.message_refresh_fail_network_exception).toString());
                } else if (errorCode == 99997) {
                    ActivityUtils.handleSessionException(getActivity());
                } else if (errorCode == 99999) {
                    showEmptyOrError(isLeastTime, getResourceText(R.string.message_refresh_fail_server_exception).toString());
                } else if (errorCode == 106002) {
                    ActivityUtils.handleTerminalException(getContext());
                } else {
                    showEmptyOrError(isLeastTime, getResourceText(R.string.get_message_fail_service_exception) + " (" + errorCode + ")");
                }

            }

            @Override
            public final void onResult(CallingListResp resp, From from) {
                pullToRefreshListView.onRefreshComplete();

                final CharSequence str = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date());
                for (LoadingLayout layout : pullToRefreshListView.getLoadingLayoutProxy().loadingLayouts) {
                    ((PullToRefreshHeader) layout).setLastRefreshTime(":" + str);
                }
                loaded = true;
                // A missing body empties the adapter without changing callingList or the footer
                // paging state.
                if (resp == null || resp.data == null) {
                    setNoMessageLayoutVisibility2(true);
                    adapter.setItems(new ArrayList<CallingInfo>());
                    adapter.notifyDataSetChanged();
                    return;
                }
                // Unlike the device loader, needReload is not checked here; a first-page load
                // clears the list anyway below.
                if (callingList == null) {
                    callingList = new ArrayList<>();
                }

                // Client-side date filter, identical to the device loader. It drops records whose
                // calling time text does not contain filterDate.
                if (!defaultFilter.equals(filterDate)) {
                    Iterator<CallingInfo> infoIterator = resp.data.iterator();
                    while (infoIterator.hasNext()) {
                        CallingInfo date = infoIterator.next();
                        if (!date.getCallingTime().contains(filterDate)) {
                            infoIterator.remove();
                        }
                    }
                }

                // A first-page load replaces the list and then refreshes the main tab count on a
                // background pool thread, because updateMainTabCount may throw
                // VideoGoNetSDKException and must not block the main thread. An appended page only
                // adds records.
                if (isLeastTime) {
                    final ArrayList<CallingInfo> jsonList = (ArrayList<CallingInfo>) resp.data;
                    callingList.clear();
                    callingList.addAll(jsonList);
                    ThreadManager.getBackgroundPool().execute(new Runnable() {
                        public final void run() {
                            try {
                                manager.updateMainTabCount();
                            } catch (VideoGoNetSDKException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    Logger2.info(TAG, "onResult: add 头部刷新数据：" + jsonList.size());
                } else {
                    callingList.addAll(resp.data);
                    Logger2.info(TAG, "onResult: add 底部刷新数据:" + resp.data.size());
                }

                // An empty merged list shows the empty state and turns off footer paging; any
                // records turn paging back on.
                if (callingList.size() == 0) {
                    setNoMessageLayoutVisibility2(true);
                    pullToRefreshListView.setFooterRefreshEnabled(false);
                } else {
                    setNoMessageLayoutVisibility2(false);
                    pullToRefreshListView.setFooterRefreshEnabled(true);
                }
                adapter.setItems(callingList);
                refreshSelectionButtons(false);

                adapter.notifyDataSetChanged();
            }
        });
    }

    //查询失败时显示提示
    private void showEmptyOrError(boolean isLeastTime, CharSequence result) {
        // The full-screen panel with the message is used only for a failed first-page load while
        // nothing is shown. It also hides the parent's check-mode button when visible and switches
        // off footer paging. In every other case, such as a failed appended page with 15 records
        // already shown, the message is shown as a toast.
        if (isLeastTime && adapter != null && adapter.getCount() == 0) {
            noMessageText.setText(result);
            noMessageLayout.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.GONE);
            if (getParentFragment() instanceof MessageTabFragment && getUserVisibleHint()) {
                ((MessageTabFragment) getParentFragment()).setCheckModeButtonVisibility2(false);
            }
            if (pullToRefreshListView != null) {
                pullToRefreshListView.setFooterRefreshEnabled(false);
            }
        } else {
            showToast(result.toString());
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (!getUserVisibleHint())
            return super.onContextItemSelected(item);

        if (adapter == null || adapter.getCount() == 0)
            return true;

        final CallingInfo selected = (CallingInfo) adapter.getItem(selectedPosition);
        if (selected == null)
            return true;
        int id = item.getItemId();
        switch (id) {
            // Item id 2 asks for confirmation, then deletes just this record with force true,
            // which shows a success toast. Item id 3 asks the parent to check its check-mode
            // button.
            case 2: {
                new AlertDialog.Builder(getContext())
                        .setMessage(R.string.delete_confirm)
                        .setNegativeButton(R.string.hc_public_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setPositiveButton(R.string.hc_public_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                applyCallingAction(typeDelete, Arrays.asList(new String[]{selected.getCallingId()}), true);
                            }
                        })
                        .show();
            }
            break;

            case 3:
                if (getParentFragment() instanceof MessageTabFragment) {
                    ((MessageTabFragment) getParentFragment()).setCheckModeButtonChecked(true);
                }
                break;
        }
        return true;
    }

    /**
     * The loading dialog appears only while visible and only for a delete or a mark-read of more
     * than one id, so tapping a single unread record gives no visible feedback. The ids are sent
     * as one comma-joined string, so ids x and y become "x,y".
     */
    private void applyCallingAction(int type, final List<String> callingIds, boolean force) {
        final Dialog dialog = new LoadingDialog(getContext());
        if (getUserVisibleHint()) {
            if (type == typeMarkRead && callingIds.size() > 1) {
                dialog.setCancelable(false);
                dialog.show();
            } else if (type == typeDelete) {
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        CallingRequest.updateCallingStatus(type, TextUtils.join(",", callingIds)).asyncGet(new AsyncListener<BaseRespV3, VideoGoNetSDKException>() {

            public final void onResult(BaseRespV3 baseResp, From from) {
                // The parent's check-mode button is unchecked as soon as any response arrives,
                // before the status code is checked.
                if (getParentFragment() instanceof MessageTabFragment) {
                    ((MessageTabFragment) getParentFragment()).setCheckModeButtonChecked(false);
                }
                Logger2.debug(TAG, "onResult: " + baseResp.httpCode);
                // On status 200 each id is looked for in callingList, so the work grows with ids
                // times records. Mark-read sets status 1 and delete removes the record through the
                // iterator, which is needed to avoid a ConcurrentModificationException. The
                // adapter is then re-pointed at the list and notified.
                if (baseResp.httpCode == 200) {
                    for (String s : callingIds) {
                        Iterator<CallingInfo> iterator = callingList.iterator();
                        while (iterator.hasNext()) {
                            CallingInfo c = iterator.next();
                            if (c != null && s.equals(c.getCallingId())) {
                                Logger2.debug(TAG, "equals: " + s);
                                switch (type) {
                                    case typeMarkRead:
                                        c.setMsgStatus(1);
                                        break;
                                    case typeDelete:
                                        iterator.remove();
                                        break;
                                    default:
                                        break;
                                }

                            }
                        }
                    }
                    adapter.setItems(callingList);
                    adapter.notifyDataSetChanged();
                    switch (type) {
                        case typeMarkRead:
                            // Success toasts appear only when force is true; silent mark-reads
                            // from a tap or a CallingIdEvent pass false.
                            if (force)
                                showToast(getResourceString(R.string.message_make_read_success));
                            break;
                        case typeDelete:
                            if (force)
                                showToast(getResourceString(R.string.alarm_message_del_success_txt));
                            break;
                        default:
                            break;
                    }

                    if (getParentFragment() instanceof MessageTabFragment) {
                        ((MessageTabFragment) getParentFragment()).setCheckModeButtonChecked(false);
                    }
                    // If a delete emptied the visible list, the first page is fetched again so
                    // that any remaining server records are shown.
                    if (adapter.getCount() == 0) {
                        reloadList();
                    }
                    // The tab count is refreshed off the main thread after any successful change,
                    // because the call may throw a network exception.
                    ThreadManager.getBackgroundPool().execute(new Runnable() {
                        public final void run() {
                            try {
                                manager.updateMainTabCount();
                            } catch (VideoGoNetSDKException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    // Any status other than 200 changes nothing locally and only reports the code;
                    // the dialog is dismissed after either branch.
                    showToast("statue code = " + baseResp.httpCode);
                    Logger2.error(TAG, "onResult: error code = " + baseResp.httpCode);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            public final void onError(VideoGoNetSDKException exception) {
                // Dismisses the dialog and stops any refresh animation, maps the codes like the
                // loaders but with check-failure texts, then re-syncs the empty state from the
                // current adapter count.
                super.onError(exception);
                if (dialog != null) {
                    dialog.dismiss();
                }

                pullToRefreshListView.onRefreshComplete();
                int errorCode = exception.getErrorCode();
                Logger2.error(TAG, "handleNetworkExceptions: " + errorCode);
                if (errorCode == 99991) {
                    showToast(getResourceText(R.string.alarm_message_check_fail_network_exception).toString());
                } else if (errorCode == 99997) {
                    ActivityUtils.handleSessionException(getActivity());
                } else if (errorCode == 99999) {
                    showToast(getResourceText(R.string.alarm_message_check_fail).toString());
                } else if (errorCode == 106002) {
                    ActivityUtils.handleTerminalException(getContext());
                } else {
                    showToast(getResourceText(R.string.alarm_message_check_fail) + " (" + errorCode + ")");
                }
                setNoMessageLayoutVisibility2(adapter.getCount() == 0);
            }
        });
    }

    private void applyAllCallingAction(final int type) {
        // Unlike applyCallingAction, the loading dialog is always shown here, whatever the
        // visibility.
        final Dialog dialog = new LoadingDialog(getContext());
        dialog.setCancelable(false);
        dialog.show();
        OblatixLog.log(new LogEvent(160009));
        // The server applies the action to every record for the account. Locally only the loaded
        // records can be updated: mark-read sets status 1 on each, and delete removes them all,
        // which leaves the list empty.
        CallingRequest.updateAllCallingStatus(type).asyncGet(new AsyncListener<BaseRespV3, VideoGoNetSDKException>() {

            public final void onResult(BaseRespV3 baseResp, From from) {
                if (dialog != null) {
                    dialog.dismiss();
                }

                // A success toast is shown for both action types without a force flag, and the
                // parent's check-mode button is then unchecked.
                if (baseResp.httpCode == 200) {

                    Iterator<CallingInfo> iterator = callingList.iterator();
                    while (iterator.hasNext()) {
                        CallingInfo c = iterator.next();
                        if (c != null) {
                            if (type == typeMarkRead) {
                                c.setMsgStatus(1);
                            } else if (type == typeDelete) {
                                iterator.remove();
                            }
                        }
                    }
                    switch (type) {
                        case typeMarkRead:
                            showToast(getResourceString(R.string.alarm_message_check_success));
                            break;
                        case typeDelete:
                            showToast(getResourceString(R.string.alarm_message_del_success_txt));
                            break;
                        default:
                            break;
                    }

                    if (getParentFragment() instanceof MessageTabFragment) {
                        ((MessageTabFragment) getParentFragment()).setCheckModeButtonChecked(false);
                    }
                    // When everything was deleted the adapter is re-pointed at callingList, now
                    // empty, and notified before the empty hint is shown.
                    if (callingList.size() == 0) {
                        adapter.setItems(callingList);
                        adapter.notifyDataSetChanged();
                        setNoMessageLayoutVisibility2(true);
                    } else {
                        adapter.setItems(callingList);
                        adapter.notifyDataSetChanged();
                    }

                    // As in applyCallingAction, the tab count is refreshed on a background pool
                    // thread after a successful bulk change.
                    ThreadManager.getBackgroundPool().execute(new Runnable() {
                        public final void run() {
                            try {
                                manager.updateMainTabCount();
                            } catch (VideoGoNetSDKException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    // On a status other than 200 the dialog has already been dismissed, and only
                    // the code is logged and reported.
                    Logger2.error(TAG, "onResult: error code = " + baseResp.httpCode);
                    showToast(baseResp.httpCode);
                }

            }

            public final void onError(VideoGoNetSDKException exception) {
                // Same error handling as applyCallingAction's onError; the empty state is synced
                // from the adapter count afterwards.
                super.onError(exception);
                if (dialog != null) {
                    dialog.dismiss();
                }
                pullToRefreshListView.onRefreshComplete();
                int errorCode = exception.getErrorCode();
                Logger2.error(TAG, "handleNetworkExceptions: " + errorCode);
                if (errorCode == 99991) {
                    showToast(getResourceText(R.string.alarm_message_check_fail_network_exception).toString());
                } else if (errorCode == 99997) {
                    ActivityUtils.handleSessionException(getActivity());
                } else if (errorCode == 99999) {
                    showToast(getResourceText(R.string.alarm_message_check_fail).toString());
                } else if (errorCode == 106002) {
                    ActivityUtils.handleTerminalException(getContext());
                } else {
                    showToast(getResourceText(R.string.alarm_message_check_fail) + " (" + errorCode + ")");
                }
                setNoMessageLayoutVisibility2(adapter.getCount() == 0);
            }
        });
    }

    //更新底部按钮显示状态和文字
    private void refreshSelectionButtons(boolean reset) {
        // Does nothing outside check mode. With reset true, the adapter's selection is ignored, so
        // the labels show the whole-list actions and the select-all tag is false.
        if (checkMode) { //编辑模式
            List<String> ids = new ArrayList<>();
            boolean allChecked = false;
            if (!reset) {
                ids.addAll(adapter.getCheckedIds());
                allChecked = adapter.isAllChecked();
            }

            if (selectAllView != null) {
                // The tag holds the all-checked state, which the select-all branch of onClick
                // reads to decide whether to check or clear everything.
                selectAllView.setTag(allChecked);
                selectAllView.setText(allChecked ? R.string.cancel_all : R.string.select_all);
            }
            if (deleteButton != null && markReadButton != null) {
                // An empty selection turns the buttons into clear-all and mark-all-read, and
                // onClick then runs the bulk actions; otherwise the count is appended, so three
                // checked records read as delete(3).
                if (ids.size() == 0) {
                    deleteButton.setText(R.string.clear_all);
                    markReadButton.setText(R.string.make_all_read);
                } else {
                    deleteButton.setText(getString(R.string.delete) + "(" + ids.size() + ")");
                    markReadButton.setText(R.string.make_read);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch reads the adapter's current checked ids, so an empty selection means the
        // action applies to all records.
        switch (v.getId()) {
            case R.id.delete_msg_button: {
                // With nothing checked, a confirmed delete clears everything through
                // applyAllCallingAction. Otherwise a confirmed delete removes just the checked ids
                // with force true. The logged event code differs by whether every item was
                // checked.
                final List<String> ids = adapter.getCheckedIds();
                if (ids.size() == 0) {
                    OblatixLog.log(new LogEvent(160008));
                    new AlertDialog.Builder(getContext())
                            .setMessage(R.string.clear_all_confirm)
                            .setNegativeButton(R.string.hc_public_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setPositiveButton(R.string.hc_public_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    applyAllCallingAction(typeDelete);
                                }
                            })
                            .show();
                    return;
                }
                OblatixLog.log(new LogEvent(adapter.isAllChecked() ? 160013 : 160011));
                new AlertDialog.Builder(getContext())
                        .setMessage(R.string.delete_confirm)
                        .setNegativeButton(R.string.hc_public_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                applyCallingAction(typeDelete, ids, true);
                            }
                        })
                        .show();
            }
            break;

            // With nothing checked, every record is marked read straight away, with no
            // confirmation dialog. Otherwise only the checked ids are marked, with force true so a
            // toast confirms it.
            case R.id.mark_read_button: {
                final List<String> ids = adapter.getCheckedIds();
                if (ids.size() == 0) {
                    OblatixLog.log(new LogEvent(160007));
                    applyAllCallingAction(typeMarkRead);
                    return;
                }
                OblatixLog.log(new LogEvent(adapter.isAllChecked() ? 160012 : 160010));
                applyCallingAction(typeMarkRead, ids, true);
                break;
            }

            case R.id.refresh_layout: {
                // Tapping the error panel retries the first page with the current filter.
                reloadList();
                return;
            }

            case R.id.select_all: {
                OblatixLog.log(new LogEvent(160006));
                // The tag set by refreshSelectionButtons decides the toggle: false checks every
                // item and true clears the selection, and the labels are then recounted.
                boolean selected = (Boolean) selectAllView.getTag();
                if (!selected) {
                    adapter.checkAll();
                } else
                    adapter.clearChecked();

                refreshSelectionButtons(false);
                break;
            }
        }
    }


}
