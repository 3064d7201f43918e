/*
 * Loads either an alarm hub's zones or its wireless peripherals through ISAPI requests and pushes
 * merged lists to a view. The constructor picks the mode and clears the matching cache in the
 * shared AxiomHubDataManager, and refreshDevices then routes to refreshZones or
 * refreshWirelessDevices. In the older flow two requests are started together, and each callback
 * checks the other's state field, so whichever finishes second merges the results, clears loading
 * and posts RefreshCompleteEvent. In the newer flow, four device requests each redraw through
 * showAlarmHostDevices when they complete, and zones come from a paged search chained by recursion
 * under a random search id.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import android.content.Context;
import android.text.TextUtils;

import com.mivarex.mira.pre.alarmhost.axiom.constant.ErrorHandler;
import com.videogo.app.BasePresenter;
import com.videogo.eventbus.RefreshCompleteEvent;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.ConfigRemoteCtrlInfo;
import com.videogo.pre.http.bean.isapi.ExDevStatusDataResp;
import com.videogo.pre.http.bean.isapi.ExDevStatusResp;
import com.videogo.pre.http.bean.isapi.GetZoneConfigResp;
import com.videogo.pre.http.bean.isapi.OutputListResp;
import com.videogo.pre.http.bean.isapi.OutputModListResp;
import com.videogo.pre.http.bean.isapi.OutputModStatusResp;
import com.videogo.pre.http.bean.isapi.RemoteCtrlListResp;
import com.videogo.pre.http.bean.isapi.RepeaterListResp;
import com.videogo.pre.http.bean.isapi.RepeaterStatusResp;
import com.videogo.pre.http.bean.isapi.SirenListResp;
import com.videogo.pre.http.bean.isapi.SirenStatusResp;
import com.videogo.pre.http.bean.isapi.ZoneCondReq;
import com.videogo.pre.http.bean.isapi.ZoneConfigResp;
import com.videogo.pre.http.bean.isapi.ZoneItemConfigInfo;
import com.videogo.pre.http.bean.isapi.ZoneItemResp;
import com.videogo.pre.http.bean.isapi.ZoneResp;
import com.videogo.pre.http.bean.isapi.ZoneSearchResp;
import com.videogo.pre.http.bean.isapi.ZoneStatusResp;
import com.videogo.pre.http.bean.isapi.constant.OutputStatus;
import com.videogo.pre.http.bean.isapi.constant.ZoneStatus;
import com.videogo.pre.model.device.alarmhost.axiom.WirelessDeviceInfo;
import com.videogo.pre.model.device.alarmhost.axiom.WirelessDeviceType;
import com.videogo.pre.model.device.alarmhost.axiom.ZoneStatusInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import unnamed.AxiomHubDataManager;
import unnamed.AxiomListener;
import unnamed.IsapiRepository;

@Deprecated
public class ZoneWirelessDevicePresenter extends BasePresenter implements ZoneWirelessDeviceContract.Presenter {
	/**
	 * When true, the code paths that end a refresh post a RefreshCompleteEvent on the default
	 * EventBus.
	 */
	boolean refreshing;
	/**
	 * Set true when each refresh starts and false once a list or the empty state is shown; this
	 * class never reads it.
	 */
	boolean loading;

	// request states: 1 = loading, 2 = loaded, 3 = failed
	private int exDevStatusState;

	/**
	 * Old-flow state of the remote control request, using the codes above; the ex-dev status
	 * callbacks read it to tell whether they finished last.
	 */
	private int remoteCtrlState;

	/**
	 * Old-flow state of the zone status request; the zone config callbacks read it to decide which
	 * reply merges.
	 */
	private int zoneState;

	/**
	 * Old-flow state of the zone config request, read by the zone status callbacks.
	 */
	private int zoneConfigState;

	/**
	 * Merged list passed to the view; it is cleared and refilled rather than replaced, so the view
	 * always receives this same instance.
	 */
	List<WirelessDeviceInfo> wirelessDevices = new ArrayList<>();
	/**
	 * Remote controls, filled by either flow and placed first in every merged list.
	 */
	private List<WirelessDeviceInfo> remoteCtrlDevices = new ArrayList<>();
	/**
	 * Old flow only: output modules, repeaters and sirens taken from one ex-dev status reply.
	 */
	private List<WirelessDeviceInfo> outputDevices = new ArrayList<>();

	/**
	 * Old flow only: raw zone statuses, paired with zoneConfigs by id in loadZoneInfos.
	 */
	private List<ZoneStatusResp> zoneStatuses = new ArrayList<>();
	/**
	 * Holds only configs whose relateDetector is true, so only those zones survive the pairing.
	 */
	private List<ZoneConfigResp> zoneConfigs = new ArrayList<>();
	/**
	 * New flow only: reset at each refresh and set by any of the four request failures, which
	 * makes showAlarmHostDevices show the empty state.
	 */
	private boolean hasError;

	/**
	 * 0 selects zones; any other value selects wireless devices.
	 */
	int mode;

	/**
	 * Zones shown to the view, also stored in the data manager once a load finishes.
	 */
	List<ZoneStatusInfo> zoneInfos = new ArrayList<>();

	Context context;

	private String deviceSerial;

	private ZoneWirelessDeviceContract.ZoneWirelessDeviceView view;

	private AxiomHubDataManager dataManager;

	public ZoneWirelessDevicePresenter(ZoneWirelessDeviceContract.ZoneWirelessDeviceView view, Context context, String deviceSerial, int mode) {
		super(view);
		this.view = view;
		this.deviceSerial = deviceSerial;
		this.mode = mode;
		this.context = context;
		this.dataManager = AxiomHubDataManager.getInstance();
		// Clears the hub cache of the chosen mode only; the other mode's cache is left untouched.
		if (this.mode == 0) {
			this.dataManager.clearZoneStatusList();
		} else {
			this.dataManager.clearExtDeviceList();
		}

		// Read once here, so a later change to supportNewFlow does not switch this presenter's
		// flow.
		useNewFlow = AxiomHubDataManager.getInstance().supportNewFlow;
	}

	/** The fragment's refresh: its zones (mode 0) or its wireless devices. */
	final void refreshDevices(boolean refreshing) {
		if (mode == 0) {
			refreshZones(refreshing);
		} else {
			refreshWirelessDevices(refreshing);
		}
	}

	@Override
	public final void refreshWirelessDevices(boolean refreshing) {
		this.refreshing = refreshing;
		// Emptying and showing the list first removes stale devices from the screen while the
		// requests run.
		wirelessDevices.clear();
		view.showWirelessDevices(wirelessDevices);
		loading = true;

		if (useNewFlow) {
			// Must be reset before the requests start, otherwise a failure from an earlier refresh
			// would keep the empty state showing.
			hasError = false;
			// Each of the four completions redraws, so the list may be drawn up to four times per
			// refresh; sub-lists of requests not yet finished still hold their previous contents.
			loadOutputModStatus();
			loadRemoteControlStatus();

			loadRepeaterStatus();
			loadSirenStatus();
			return;
		}
		// Old flow: the reply order does not matter, because each callback checks the other's
		// state before merging.
		loadExDevStatus();
		loadRemoteControls();
	}

	@Override
	public final void refreshZones(boolean refreshing) {
		this.refreshing = refreshing;
		zoneInfos.clear();
		// Shows the cached zones from the data manager at once, before any network reply arrives.
		zoneInfos.addAll(dataManager.zoneStatusList);
		view.showZones(zoneInfos);

		loading = true;
		if (useNewFlow) {
			// A fresh 32-character id (a UUID with its dashes stripped) makes searchZones ignore
			// pages still arriving from an older search.
			searchPage = 0;
			searchId = UUID.randomUUID().toString().replace("-", "");
			searchZones();
			return;
		}
		loadZoneConfigs();
		loadZones();
	}

	private void loadExDevStatus() {
		// Marked as pending before the request so the remote control callback knows to wait
		// instead of merging.
		exDevStatusState = 1;
		IsapiRepository.getExDevStatus(deviceSerial).asyncRemote(new AxiomListener(view) {
			@Override
			public final void onSuccess(Object result) {
				ExDevStatusResp data = (ExDevStatusResp) result;
				exDevStatusState = 2;
				outputDevices.clear();
				ExDevStatusDataResp exDevStatusResp = data.ExDevStatus;

				// Entries whose status is notRelated are skipped, so only linked devices are
				// listed.
				if (exDevStatusResp.OutputModList != null && exDevStatusResp.OutputModList.size() > 0) {
					for (OutputModListResp resp : exDevStatusResp.OutputModList) {
						if (resp.OutputMod.status != OutputStatus.notRelated) {
							outputDevices.add(WirelessDeviceInfo
									.copyFromOutput(resp.OutputMod, WirelessDeviceType.OUTPUT_MODULE));
						}
					}
				}

				if (exDevStatusResp.RepeaterList != null && exDevStatusResp.RepeaterList.size() > 0) {
					for (RepeaterListResp resp : exDevStatusResp.RepeaterList) {
						if (resp.Repeater.status != OutputStatus.notRelated) {
							outputDevices.add(
									WirelessDeviceInfo.copyFromOutput(resp.Repeater, WirelessDeviceType.REPEATER));
						}
					}
				}

				if (exDevStatusResp.SirenList != null && exDevStatusResp.SirenList.size() > 0) {
					for (SirenListResp resp : exDevStatusResp.SirenList) {
						if (resp.Siren.status != OutputStatus.notRelated) {
							outputDevices.add(WirelessDeviceInfo.copyFromOutput(resp.Siren, WirelessDeviceType.SIREN));
						}
					}
				}

				// Outputs never appear in the list; they only refill the data manager's output
				// cache.
				dataManager.clearOutputList();
				if (exDevStatusResp.OutputList != null && exDevStatusResp.OutputList.size() > 0) {
					for (OutputListResp resp : exDevStatusResp.OutputList) {
						dataManager.addOutput(resp.Output);
					}
				}

				// If remote controls already loaded (2), this reply is last: merge remotes then
				// outputs and show them. If they failed (3), show the empty state. If still 1, do
				// nothing; the remote control callback will merge later.
				if (remoteCtrlState == 2) {
					loading = false;
					wirelessDevices.clear();
					wirelessDevices.addAll(remoteCtrlDevices);
					wirelessDevices.addAll(outputDevices);
					view.showWirelessDevices(wirelessDevices);
				} else if (remoteCtrlState == 3) {
					loading = false;
					view.showEmptyState();
				}

				// Whichever of the two callbacks ends second posts the single refresh event.
				if (remoteCtrlState != 1 && refreshing) {
					EventBus.getDefault().post(new RefreshCompleteEvent());
				}
			}

			@Override
			public final void handleError(Throwable t) {
				handleFailure((BaseException) t);
			}

			@Override
			public final void onError(BaseException error) {
				handleFailure(error);
			}

			// Once the other request has finished, even successfully, a failure here shows the
			// empty state; the error code is always passed to ErrorHandler.
			private void handleFailure(BaseException e) {
				exDevStatusState = 3;
				if (remoteCtrlState != 1) {
					e.getErrorCode();
					view.showEmptyState();
					loading = false;
				}
				if (remoteCtrlState != 1 && refreshing) {
					EventBus.getDefault().post(new RefreshCompleteEvent());
				}
				ErrorHandler.handleErrorCode(e.getErrorCode(), context);
			}
		});
	}

	/**
	 * Mirror of loadExDevStatus, with the roles of the two state fields swapped.
	 */
	private void loadRemoteControls() {
		remoteCtrlState = 1;
		IsapiRepository.getRemoteCtrlList(deviceSerial).asyncRemote(new AxiomListener(view) {
			@Override
			public final void onSuccess(Object result) {
				RemoteCtrlListResp data = (RemoteCtrlListResp) result;
				remoteCtrlState = 2;
				remoteCtrlDevices.clear();
				// Clears the hub's remote control cache before refilling it, so remotes removed on
				// the hub do not linger.
				dataManager.clearRemoteCtrlList();
				if (data.list != null && data.list.size() > 0) {
					for (ConfigRemoteCtrlInfo item : data.list) {
						dataManager.addRemoteCtrl(item.RemoteCtrl);
						remoteCtrlDevices.add(WirelessDeviceInfo.copyFromRemoteControl(item.RemoteCtrl));
					}
				}

				// Same decision as in loadExDevStatus: merge when the other request loaded (2),
				// show empty when it failed (3), wait while it is pending (1).
				if (exDevStatusState == 2) {
					loading = false;
					wirelessDevices.clear();
					wirelessDevices.addAll(remoteCtrlDevices);
					wirelessDevices.addAll(outputDevices);
					view.showWirelessDevices(wirelessDevices);
				} else if (exDevStatusState == 3) {
					loading = false;
					view.showEmptyState();
				}

				if (exDevStatusState != 1 && refreshing) {
					EventBus.getDefault().post(new RefreshCompleteEvent());
				}
			}

			@Override
			public final void handleError(Throwable t) {
				handleFailure((BaseException) t);
			}

			@Override
			public final void onError(BaseException error) {
				handleFailure(error);
			}

			private void handleFailure(BaseException e) {
				remoteCtrlState = 3;
				if (exDevStatusState != 1) {
					loading = false;
					e.getErrorCode();
					view.showEmptyState();
				}
				if (exDevStatusState != 1 && refreshing) {
					EventBus.getDefault().post(new RefreshCompleteEvent());
				}
				ErrorHandler.handleErrorCode(e.getErrorCode(), context);
			}
		});
	}

	private boolean useNewFlow;
	private void loadOutputModStatus(){
		// Unlike the old flow, the listener is built with the extra arguments true and 0.
		IsapiRepository.getOutputModStatus(deviceSerial).asyncRemote(new AxiomListener(view, true, (byte) 0) {
			@Override
			public final void onSuccess(Object result) {
				OutputModStatusResp data = (OutputModStatusResp) result;
				outputModDevices.clear();
				if (data.OutputModList != null) {
					for (OutputModListResp resp : data.OutputModList) {
						if (resp.OutputMod.status != OutputStatus.notRelated) {
							outputModDevices.add(WirelessDeviceInfo
									.copyFromOutput(resp.OutputMod, WirelessDeviceType.OUTPUT_MODULE));
						}
					}
				}
			}

			@Override
			public final void handleError(Throwable t) {
				handleOutputModStatusFailure((BaseException) t);
			}

			@Override
			public final void onError(BaseException error) {
				handleOutputModStatusFailure(error);
			}

			// Sets the flag and then delegates to AxiomListener's own error handling; no
			// ErrorHandler call happens here, unlike the old flow.
			private void handleOutputModStatusFailure(BaseException e){
				hasError = true;
				super.handleError(e);
			}

			@Override
			public final void onComplete() {
				// Redraws from whatever all four sub-lists hold at this moment.
				showAlarmHostDevices();
			}
		});
	}

	private void loadRepeaterStatus(){
		IsapiRepository.getRepeaterStatus(deviceSerial).asyncRemote(new AxiomListener(view, true, (byte) 0) {
			@Override
			public final void onSuccess(Object result) {
				RepeaterStatusResp data = (RepeaterStatusResp) result;
				repeaterDevices.clear();
				if (data.RepeaterList != null) {
					for (RepeaterListResp resp : data.RepeaterList) {
						if (resp.Repeater.status != OutputStatus.notRelated) {
							repeaterDevices.add(WirelessDeviceInfo
									.copyFromOutput(resp.Repeater, WirelessDeviceType.REPEATER));
						}
					}
				}
			}

			@Override
			public final void handleError(Throwable t) {
				handleRepeaterStatusFailure((BaseException) t);
			}

			@Override
			public final void onError(BaseException error) {
				handleRepeaterStatusFailure(error);
			}

			private void handleRepeaterStatusFailure(BaseException e){
				hasError = true;
				super.handleError(e);
			}

			@Override
			public final void onComplete() {
				showAlarmHostDevices();
			}
		});
	}

	private void loadSirenStatus(){
		IsapiRepository.getSirenStatus(deviceSerial).asyncRemote(new AxiomListener(view, true, (byte) 0) {
			@Override
			public final void onSuccess(Object result) {
				SirenStatusResp data = (SirenStatusResp) result;
				sirenDevices.clear();
				if (data.SirenList != null) {
					for (SirenListResp resp : data.SirenList) {
						if (resp.Siren.status != OutputStatus.notRelated) {
							sirenDevices.add(WirelessDeviceInfo.copyFromOutput(resp.Siren, WirelessDeviceType.SIREN));
						}
					}
				}
			}

			@Override
			public final void handleError(Throwable t) {
				handleSirenStatusFailure((BaseException) t);
			}

			@Override
			public final void onError(BaseException error) {
				handleSirenStatusFailure(error);
			}

			private void handleSirenStatusFailure(BaseException e){
				hasError = true;
				super.handleError(e);
			}

			@Override
			public final void onComplete() {
				showAlarmHostDevices();
			}
		});
	}

	private void loadRemoteControlStatus(){
		// Same endpoint as loadRemoteControls, but no state field is tracked; it fills the same
		// list and hub cache.
		IsapiRepository.getRemoteCtrlList(deviceSerial).asyncRemote(new AxiomListener(view, true, (byte) 0) {
			@Override
			public final void onSuccess(Object result) {
				RemoteCtrlListResp data = (RemoteCtrlListResp) result;
				remoteCtrlDevices.clear();
				dataManager.clearRemoteCtrlList();
				if (data.list != null && data.list.size() > 0) {
					for (ConfigRemoteCtrlInfo item : data.list) {
						dataManager.addRemoteCtrl(item.RemoteCtrl);
						remoteCtrlDevices.add(WirelessDeviceInfo.copyFromRemoteControl(item.RemoteCtrl));
					}
				}
			}

			@Override
			public final void handleError(Throwable t) {
				handleRemoteCtrlStatusFailure((BaseException) t);
			}

			@Override
			public final void onError(BaseException error) {
				handleRemoteCtrlStatusFailure(error);
			}

			private void handleRemoteCtrlStatusFailure(BaseException e){
				hasError = true;
				super.handleError(e);
			}

			@Override
			public final void onComplete() {
				showAlarmHostDevices();
			}
		});
	}

	private void showAlarmHostDevices(){
		// Runs on every completion, so with four requests loading is cleared and the refresh event
		// may be posted up to four times per refresh.
		loading = false;
		if(refreshing){
			EventBus.getDefault().post(new RefreshCompleteEvent());
		}
		if(hasError){
			// A single failed request hides every device, including those that did load.
			view.showEmptyState();
			return;
		}
		// Merged order: remote controls, output modules, repeaters, sirens.
		wirelessDevices.clear();
		wirelessDevices.addAll(remoteCtrlDevices);
		wirelessDevices.addAll(outputModDevices);
		wirelessDevices.addAll(repeaterDevices);
		wirelessDevices.addAll(sirenDevices);
		view.showWirelessDevices(wirelessDevices);
	}


	/**
	 * New-flow sub-lists, one per request, each cleared only when its own request succeeds.
	 */
	private List<WirelessDeviceInfo> sirenDevices = new ArrayList<>();
	private List<WirelessDeviceInfo> outputModDevices = new ArrayList<>();
	private List<WirelessDeviceInfo> repeaterDevices = new ArrayList<>();

	private void loadZones() {
		zoneState = 1;
		IsapiRepository.getZoneStatus(deviceSerial).asyncRemote(new AxiomListener(view) {
			@Override
			public final void onSuccess(Object result) {
				ZoneResp data = (ZoneResp) result;
				zoneState = 2;
				// The list is cleared only when the reply has entries, so a null or empty ZoneList
				// leaves the previous statuses in place.
				if (data.ZoneList != null && data.ZoneList.size() > 0) {
					zoneStatuses.clear();
					for (ZoneItemResp itemResp : data.ZoneList) {
						zoneStatuses.add(itemResp.Zone);
					}
				}

				// Merge once configs have loaded (2), show empty if they failed (3), otherwise
				// wait for the config callback.
				if (zoneConfigState == 2) {
					loading = false;
					loadZoneInfos();
				} else if (zoneConfigState == 3) {
					loading = false;
					view.showEmptyState();
				}

				if (zoneConfigState != 1 && refreshing) {
					EventBus.getDefault().post(new RefreshCompleteEvent());
				}
			}

			@Override
			public final void handleError(Throwable t) {
				handleFailure((BaseException) t);
			}

			@Override
			public final void onError(BaseException error) {
				handleFailure(error);
			}

			private void handleFailure(BaseException e) {
				zoneState = 3;
				if (zoneConfigState != 1) {
					e.getErrorCode();
					view.showEmptyState();
					loading = false;
				}
				if (zoneConfigState != 1 && refreshing) {
					EventBus.getDefault().post(new RefreshCompleteEvent());
				}
				ErrorHandler.handleErrorCode(e.getErrorCode(), context);
			}
		});
	}

	private void loadZoneConfigs() {
		zoneConfigState = 1;
		IsapiRepository.getZoneConfig(deviceSerial).asyncRemote(new AxiomListener(view) {
			@Override
			public final void onSuccess(Object result) {
				GetZoneConfigResp data = (GetZoneConfigResp) result;
				zoneConfigState = 2;

				zoneConfigs.clear();
				dataManager.clearZoneConfigList();
				if (data.list != null && data.list.size() > 0) {
					for (ZoneItemConfigInfo item : data.list) {
						// A null relateDetector counts as false; every config is still cached in
						// the data manager whatever its value.
						if (item.Zone.relateDetector != null && item.Zone.relateDetector) {
							zoneConfigs.add(item.Zone);
						}
						dataManager.addZoneConfig(item);
					}
				}


				// Mirror of the check in loadZones, merging only when the status reply has already
				// arrived.
				if (zoneState == 2) {
					loading = false;
					loadZoneInfos();
				} else if (zoneState == 3) {
					loading = false;
					view.showEmptyState();
				}

				if (zoneState != 1 && refreshing) {
					EventBus.getDefault().post(new RefreshCompleteEvent());
				}
			}

			@Override
			public final void handleError(Throwable t) {
				handleFailure((BaseException) t);
			}

			@Override
			public final void onError(BaseException error) {
				handleFailure(error);
			}

			private void handleFailure(BaseException e) {
				zoneConfigState = 3;
				if (zoneState != 1) {
					e.getErrorCode();
					view.showEmptyState();
					loading = false;
				}
				if (zoneState != 1 && refreshing) {
					EventBus.getDefault().post(new RefreshCompleteEvent());
				}
				ErrorHandler.handleErrorCode(e.getErrorCode(), context);
			}
		});
	}

	// pairs each zone status with the config of the same id; zones without a config are left out
	private void loadZoneInfos() {
		// Example: statuses with ids 1, 2 and 3 and related configs with ids 1 and 3 give two
		// entries, 1 then 3, in status order; ids are compared with ==.
		zoneInfos.clear();
		for (ZoneStatusResp zoneStatus : zoneStatuses) {
			ZoneStatusInfo zone = new ZoneStatusInfo();
			zone.status = zoneStatus;
			for (ZoneConfigResp zoneConfig : zoneConfigs) {
				if (zoneStatus.id == zoneConfig.id) {
					zone.config = zoneConfig;
					zoneInfos.add(zone);
					break;
				}
			}
		}
		// Caching the result lets the next refreshZones show it immediately.
		dataManager.setZoneStatusList(zoneInfos);
		view.showZones(zoneInfos);
	}

	private int searchPage;
	private String searchId;
	/**
	 * Fixed page size; the request offset is searchPage times this, so page 2 starts at position
	 * 20.
	 */
	private int pageSize = 10;

	// loads the zones page by page until a short page or an unrelated zone ends the list
	private void searchZones() {
		ZoneCondReq req = new ZoneCondReq();
		req.ZoneCond = new ZoneCondReq.ZoneCond();
		req.ZoneCond.searchID = searchId;
		req.ZoneCond.searchResultPosition = searchPage * pageSize;
		req.ZoneCond.maxResults = pageSize;
		IsapiRepository.searchZones(deviceSerial, req)
				.asyncRemote(new AxiomListener(view, false, (byte) 0) {
					@Override
					public final void onSuccess(Object result) {
						ZoneSearchResp data = (ZoneSearchResp) result;
						// A reply from an older search id is ignored entirely: loading is not
						// changed and no further page is requested.
						if (TextUtils.equals(data.ZoneSearch.searchID, searchId)) {
							// Only the first page clears the list and the hub cache; later pages
							// append.
							if (searchPage == 0) {
								zoneInfos.clear();
								dataManager.clearZoneStatusList();
							}
							if (data.ZoneSearch.ZoneList != null) {
								for (ZoneItemResp itemResp : data.ZoneSearch.ZoneList) {
									// Not-related zones are skipped, and each zone's config is
									// built from the zone itself through convert() rather than
									// fetched separately.
									if (!TextUtils.equals(itemResp.Zone.status, ZoneStatus.NOT_RELATED.getStatus())) {
										ZoneStatusInfo zone = new ZoneStatusInfo();
										zone.status = itemResp.Zone;
										zone.config = itemResp.Zone.convert();
										zoneInfos.add(zone);
									}
								}
							}
							// Shown after every page, so the list grows as the pages arrive.
							view.showZones(zoneInfos);
							// Stops when numOfMatches is below 10 or the page's last zone is not
							// related; for example a reply reporting numOfMatches 3 ends the
							// search here.
							if (data.ZoneSearch.numOfMatches < pageSize
									|| TextUtils.equals(data.ZoneSearch.ZoneList.get(data.ZoneSearch.ZoneList.size() - 1).Zone.status,
									ZoneStatus.NOT_RELATED.getStatus())) {
								searchPage = 0;
								loading = false;
								if (refreshing) {
									EventBus.getDefault().post(new RefreshCompleteEvent());
								}
								// The hub cache is written only when the search ends, holding all
								// pages gathered.
								dataManager.setZoneStatusList(zoneInfos);
								return;
							}
							// After the first full page, loading is cleared and the refresh event
							// posted early; later pages do not post it again.
							if (searchPage == 0) {
								loading = false;
								if (refreshing) {
									EventBus.getDefault().post(new RefreshCompleteEvent());
								}
							}
							searchPage++;
							// Requests the next page with the same searchId; the chain continues
							// until the stop check above returns.
							searchZones();
						}
					}

					@Override
					public final void handleError(Throwable t) {
						handleFailure((BaseException) t);
					}

					@Override
					public final void onError(BaseException error) {
						handleFailure(error);
					}

					// A failure on any page shows the empty state, even when earlier pages already
					// filled zoneInfos; searchPage is left as is until the next refresh resets it.
					private void handleFailure(BaseException e) {
						super.handleError(e);
						loading = false;
						e.getErrorCode();
						view.showEmptyState();
						if (refreshing) {
							EventBus.getDefault().post(new RefreshCompleteEvent());
						}
					}
				});
	}

}
