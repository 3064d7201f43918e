/*
 * Drives the settings screen for one alarm-hub zone. It loads the zone's configuration, either
 * from the hub when useRemoteConfig is set or as a copy from the shared AxiomHubDataManager list,
 * and the hub's zone capability set, then passes both to the view. Clicks either open an editor
 * activity for a result or build an edited copy of the configuration and send it through saveZone.
 * The pendingAction code is set before each save, and the save callback reads it to copy the
 * matching field into zoneConfig and update one part of the view. Bypass changes skip saveZone and
 * go through two listener classes that flip the shared bypassed flag.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivarex.mira.R;
import com.mivarex.mira.pre.alarmhost.activity.DetectorBindCameraActivity;
import com.mivarex.mira.pre.alarmhost.axiom.constant.ZoneProperty;
import com.videogo.app.BasePresenter;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.RelatedChanListResp;
import com.videogo.pre.http.bean.isapi.RelatedChanResp;
import com.videogo.pre.http.bean.isapi.ZoneCapInfo;
import com.videogo.pre.http.bean.isapi.ZoneCapResp;
import com.videogo.pre.http.bean.isapi.ZoneItemConfigInfo;
import com.videogo.pre.http.bean.isapi.constant.ExtDeviceLinkType;
import com.videogo.pre.http.bean.isapi.constant.RelatorType;
import com.videogo.pre.http.bean.isapi.constant.ZoneType;

import java.util.ArrayList;
import java.util.List;

import unnamed.AxiomHubDataManager;
import unnamed.AxiomListener;
import unnamed.CapabilityCache;
import unnamed.IsapiRepository;

public class DefendZoneSettingPresenter extends BasePresenter implements DefendZoneSettingContract.Presenter {
    DefendZoneSettingContract.View2 view;
    private Context context;
    /**
     * Read once when the presenter is built, so every request made here targets the hub that was
     * current at that moment.
     */
    String serial = AxiomHubDataManager.getInstance().deviceSerial;
    // 1 loading, 2 loaded, 3 failed
    private int loadState;
    /**
     * Identifies the zone both in the shared zone list and in every hub request.
     */
    private int zoneId;
    /**
     * Capability response for the whole hub, taken from CapabilityCache or fetched by loadZoneCap;
     * getZoneCapInfo picks the wired or wireless part of it.
     */
    private ZoneCapResp zoneCapResp;
    /**
     * Set by a failing request's handleError and read in onComplete to choose between showLoading
     * and showing the data; reset before each request.
     */
    private boolean loadFailed;
    /**
     * Working configuration shown on screen; edits are sent on copies of it, and it is updated in
     * place only after a save succeeds.
     */
    ZoneItemConfigInfo zoneConfig;
    ZoneCapInfo zoneCap;

    // for save
    String zoneName;
    String zoneType;
    private boolean stayAwayEnabled;
    private boolean chimeEnabled;
    private boolean silentEnabled;
    /**
     * -1 marks delayTime, timeout and relatedChan as not yet set; the zone type save writes
     * delayTime or timeout into zoneConfig only when it is not -1.
     */
    int delayTime = -1;
    int timeout = -1;
    int relatedChan = -1;
    String cameraSeq;
    String relatedName;
    String detectorType;
    /**
     * Code of the setting being saved, set before saveZone and read in its success callback: 6, 7
     * and 8 are the stay-away, chime and silent toggles from onClick, and 9 is a deleted zone. One
     * field serves every save, so it must be set right before each call.
     */
    int pendingAction;

    /**
     * True while the zone is bypassed; flipped by the two bypass listeners and read by onClick to
     * choose between ending and starting a bypass.
     */
    boolean bypassed;

    /**
     * Permission snapshot from AxiomHubDataManager; edits are blocked when permissionLimited is
     * true and hasPermission is false.
     */
    private boolean permissionLimited;
    private boolean hasPermission;
    /**
     * Chooses whether refresh fetches the zone from the hub or copies it from the cached zone
     * list.
     */
    private boolean useRemoteConfig;

    public DefendZoneSettingPresenter(DefendZoneSettingContract.View2 view, Context context, int zoneId, boolean bypassed) {
        super(view);
        this.view = view;
        this.context = context;
        this.zoneId = zoneId;
        this.bypassed = bypassed;
        this.permissionLimited = AxiomHubDataManager.getInstance().permissionLimited;
        this.hasPermission = AxiomHubDataManager.getInstance().hasPermission;
        this.useRemoteConfig = AxiomHubDataManager.getInstance().useRemoteConfig;
        AxiomHubDataManager.getInstance().loadAll();
    }

    /**
     * Loads the zone and shows it. If no entry in the list has this zoneId, zoneConfig keeps its
     * previous value and nothing new is shown. If zoneCapResp has not been loaded yet, zoneCap
     * ends up null and onClick ignores every click.
     */
    public final void refresh() {
        if (useRemoteConfig) {
            loadZoneConfig();
        } else {
            for (ZoneItemConfigInfo item : AxiomHubDataManager.getInstance().zoneConfigList) {
                if (item.Zone.id == zoneId) {
                    // The copy keeps edits made on this screen out of the shared list until a save
                    // returns.
                    zoneConfig = item.copy();
                    syncFromZone();
                    break;
                }
            }
            // While loadState is 1 the capability fetch is still running, and its onComplete shows
            // the zone instead, so the view is not filled twice.
            if (zoneConfig != null && zoneConfig.Zone != null && loadState != 1) {
                zoneCap = getZoneCapInfo();
                view.showZoneConfig(zoneConfig.Zone, zoneCap);
                view.setZoneBypass(bypassed);
            }
        }
    }

    /**
     * Copies the loaded zone's values into the save fields. A boxed value that is null leaves the
     * field's previous value in place, so delayTime and timeout stay -1 if the hub never sent
     * them. Only the first related-channel entry is read.
     */
    private void syncFromZone() {
        // A detector serial is kept only when relateDetector is true; null or false clears
        // detectorSeq in the working copy.
        if (zoneConfig.Zone.relateDetector == null || !zoneConfig.Zone.relateDetector) {
            zoneConfig.Zone.detectorSeq = null;
        }
        if (zoneConfig.Zone.RelatedChanList != null
                && zoneConfig.Zone.RelatedChanList.size() > 0) {
            RelatedChanListResp relatedChanListResp = zoneConfig.Zone.RelatedChanList.get(0);
            cameraSeq = relatedChanListResp.RelatedChan.cameraSeq;
            relatedChan = relatedChanListResp.RelatedChan.relatedChan;
        }
        zoneName = zoneConfig.Zone.zoneName;
        if (zoneConfig.Zone.stayAwayEnabled != null) {
            stayAwayEnabled = zoneConfig.Zone.stayAwayEnabled;
        }
        if (zoneConfig.Zone.chimeEnabled != null) {
            chimeEnabled = zoneConfig.Zone.chimeEnabled;
        }
        if (zoneConfig.Zone.silentEnabled != null) {
            chimeEnabled = zoneConfig.Zone.silentEnabled;
        }
        if (zoneConfig.Zone.timeout != null) {
            timeout = zoneConfig.Zone.timeout;
        }
        if (zoneConfig.Zone.delayTime != null) {
            delayTime = zoneConfig.Zone.delayTime;
        }
        zoneType = zoneConfig.Zone.zoneType;
    }

    /**
     * 根据传入的id对应的操作进行相应的处理。
     */
    @Override
    public void onClick(int id) {
        // Clicks are ignored until both the zone and its capability set are loaded.
        if (zoneConfig == null || zoneConfig.Zone == null || zoneCap == null) {
            return;
        }
        switch (id) {
            case R.id.device_info_layout:
                // checkPermission returns true when the edit is blocked, after it has already
                // shown the toast.
                if (checkPermission()) return;
                if (zoneCap != null && zoneCap.zoneName != null) {
                    Intent intent = new Intent(context, ModifyNameActivity.class);
                    // The name editor receives the min and max the capability set gives for
                    // zoneName, plus the current name; its result comes back under request code
                    // 1031.
                    intent.putExtra("com.videogoEXTRA_RANGE_MIN", zoneCap.zoneName.min);
                    intent.putExtra("com.videogoEXTRA_RANGE_MAX", zoneCap.zoneName.max);
                    intent.putExtra("com.videogoEXTRA_WIRELESS_DEVICE_NAME", zoneConfig.Zone.zoneName);
                    ((Activity) context).startActivityForResult(intent, 1031);
                }
                break;
            case R.id.ly_defend_type_layout:
                if (checkPermission()) return;
                if (zoneCap != null && zoneCap.ZoneTypeList != null) {
                    Intent intent = new Intent(context, SelectZoneTypeActivity.class);
                    // The type picker receives the capability set along with the current type,
                    // timeout and delay time; its result comes back under request code 1032.
                    intent.putExtra("com.videogoEXTRA_ZONE_CAP", zoneCap);
                    intent.putExtra("com.videogoEXTRA_ZONE_TYPE", zoneConfig.Zone.zoneType);
                    intent.putExtra("com.videogoEXTRA_SELECT_TIME", zoneConfig.Zone.timeout);
                    intent.putExtra("com.videogo.EXTRA_DELAY_TIME", zoneConfig.Zone.delayTime);
                    ((Activity) context).startActivityForResult(intent, 1032);
                }
                break;
            case R.id.iv_home_bypass:
                if (checkPermission()) return;
                // A missing stayAwayEnabled value counts as false; the same holds for the chime and
                // silent toggles below.
                stayAwayEnabled = Boolean.TRUE.equals(zoneConfig.Zone.stayAwayEnabled);
                stayAwayEnabled = !stayAwayEnabled;
                // The flipped value goes into a copy, so zoneConfig keeps the old state if the
                // save fails; case 6 of the save callback copies stayAwayEnabled back on success.
                ZoneItemConfigInfo requestParam = zoneConfig.copy();
                requestParam.Zone.stayAwayEnabled = stayAwayEnabled;
                // 6 tells the save callback which field to commit; the chime and silent toggles
                // below use 7 and 8 in the same way.
                pendingAction = 6;
                saveZone(requestParam);
                break;
            case R.id.iv_bypass:
                // bypass will not touch zone config
                if (bypassed) {
                    // resetDevice is sent when the zone is already bypassed and clearOutput when
                    // it is not; each listener updates bypassed and the view once the hub accepts.
                    view.showWaitingDialog();
                    IsapiRepository.resetDevice(serial, zoneId).asyncRemote(new DefendZoneSettingPresenterCancelBypassListener(this, view));
                } else {
                    view.showWaitingDialog();
                    IsapiRepository.clearOutput(serial, zoneId).asyncRemote(new DefendZoneSettingPresenterBypassListener(this, view));
                }
                break;
            case R.id.iv_door_bell:
                if (checkPermission()) return;
                chimeEnabled = Boolean.TRUE.equals(zoneConfig.Zone.chimeEnabled);
                chimeEnabled = !chimeEnabled;
                ZoneItemConfigInfo requestParam2 = zoneConfig.copy();
                requestParam2.Zone.chimeEnabled = chimeEnabled;
                pendingAction = 7;
                saveZone(requestParam2);
                break;
            case R.id.iv_defend_silent:
                if (checkPermission()) return;
                silentEnabled = Boolean.TRUE.equals(zoneConfig.Zone.silentEnabled);
                silentEnabled = !silentEnabled;
                ZoneItemConfigInfo requestParam3 = zoneConfig.copy();
                requestParam3.Zone.silentEnabled = silentEnabled;
                pendingAction = 8;
                saveZone(requestParam3);
                break;
            case R.id.ly_connect_ipc:
                if (checkPermission()) return;
                Intent intent = new Intent(context, DetectorBindCameraActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("com.videogoEXTRA_FROM_AXIOM", true);
                // For a zone with no linked camera, no serial or channel extras are put in the
                // bundle; the bind screen's result comes back under request code 1033.
                if (zoneConfig.Zone.RelatedChanList != null && zoneConfig.Zone.RelatedChanList.size() > 0) {
                    bundle.putString("com.videogo.EXTRA_DEVICE_SERIAL", zoneConfig.Zone.RelatedChanList.get(0).RelatedChan.cameraSeq);
                    bundle.putInt("com.videogo.EXTRA_CHANNEL_NO", zoneConfig.Zone.RelatedChanList.get(0).RelatedChan.relatedChan);
                }
                bundle.putString("com.videogo.EXTRA_DEFEND_NAME", zoneConfig.Zone.zoneName);
                intent.putExtras(bundle);
                ((Activity) context).startActivityForResult(intent, 1033);
                break;
            case R.id.delete_btn:
                if (checkPermission()) return;
                // Nothing is sent to the hub here; the view shows its delete dialog first.
                view.showDeleteDialog();
                break;
            case R.id.ly_detector:
                // Reuses the intent variable declared in the ly_connect_ipc case, which compiles
                // because all cases share one switch scope.
                intent = new Intent(context, DetectorTypeActivity.class);
                intent.putExtra("com.videogo.EXTRA_DETECTOR_INFO", zoneConfig.Zone.detectorType);
                ((Activity) context).startActivityForResult(intent, 1034);
                break;
        }
    }

    /**
     * Returns true when the user may not edit, showing a no-permission toast first. For example,
     * permissionLimited true with hasPermission false blocks, while permissionLimited false never
     * blocks.
     */
    private boolean checkPermission() {
        if (permissionLimited && !hasPermission) {
            view.showToast(R.string.no_permission);
        }
        return permissionLimited && !hasPermission;
    }

    /**
     * Normalizes and sends the given configuration, which is modified in place. On success it
     * commits the value named by pendingAction into zoneConfig and the view. The waiting dialog is
     * closed on both success and error.
     */
    public final void saveZone(ZoneItemConfigInfo zoneConfig) {
        view.showWaitingDialog();
        // An empty detector serial is sent as null rather than as an empty string.
        if (TextUtils.isEmpty(zoneConfig.Zone.detectorSeq)) {
            zoneConfig.Zone.detectorSeq = null;
        }
        // A link missing either its camera serial or its channel (0) is removed by clearing the
        // list, so a half-filled link is not sent. For example, cameraSeq set with relatedChan 0
        // sends an empty list.
        if (zoneConfig.Zone.RelatedChanList != null
                && zoneConfig.Zone.RelatedChanList.size() > 0
                && (TextUtils.isEmpty(zoneConfig.Zone.RelatedChanList.get(0).RelatedChan.cameraSeq)
                || zoneConfig.Zone.RelatedChanList.get(0).RelatedChan.relatedChan == 0)) {
            zoneConfig.Zone.RelatedChanList.clear();
        }
        IsapiRepository.setZoneItemConfig(serial, zoneId, zoneConfig)
                .asyncRemote(new AxiomListener(view) {
                    @Override
                    public void onSuccess(Object result) {
                        view.dismissWaitingDialog();
                        // pendingAction tells which setting has been saved
                        switch (pendingAction) {
                            case 1: // zone name
                                view.setDefendName(zoneName);
                                DefendZoneSettingPresenter.this.zoneConfig.Zone.zoneName = zoneName;
                                view.onDeleteResult(true);
                                break;
                            case 2: // zone type
                                view.setDefendType(context.getString(ZoneType.getZoneType(zoneType).getResId()));
                                DefendZoneSettingPresenter.this.zoneConfig.Zone.zoneType = zoneType;
                                // delayTime is committed only when it has been set and the new
                                // type is the delay type; timeout is handled the same way for the
                                // timeout type.
                                if (delayTime != -1) {
                                    if (TextUtils.equals(zoneType, ZoneType.DELAY.getValue())) {
                                        DefendZoneSettingPresenter.this.zoneConfig.Zone.delayTime = delayTime;
                                    }
                                }
                                if (timeout != -1) {
                                    if (TextUtils.equals(zoneType, ZoneType.TIMEOUT.getValue())) {
                                        DefendZoneSettingPresenter.this.zoneConfig.Zone.timeout = timeout;
                                        // timeoutLimit records whether the chosen timeout fits the
                                        // capability maximum; with limitTimeout.max 600, a timeout
                                        // of 600 gives true and 601 gives false.
                                        DefendZoneSettingPresenter.this.zoneConfig.Zone.timeoutLimit = timeout <= zoneCap.limitTimeout.max;
                                    }
                                }
                                // Which toggles are available depends on the zone type, so their
                                // visibility is recomputed from the capability set after each type
                                // change.
                                view.setHomeVisible(ZoneProperty.supportProperty(zoneCap, zoneType, ZoneProperty.awayBypass));
                                view.setDoorbellVisible(ZoneProperty.supportProperty(zoneCap, zoneType, ZoneProperty.chime));
                                view.setSilentVisible(ZoneProperty.supportProperty(zoneCap, zoneType, ZoneProperty.silent));
                                view.onDeleteResult(true);
                                break;
                            case 6: // home bypass
                                DefendZoneSettingPresenter.this.zoneConfig.Zone.stayAwayEnabled = stayAwayEnabled;
                                view.setBypass(stayAwayEnabled);
                                view.onDeleteResult(true);
                                break;
                            case 7: // door bell
                                DefendZoneSettingPresenter.this.zoneConfig.Zone.chimeEnabled = chimeEnabled;
                                view.setDoorbell(chimeEnabled);
                                view.onDeleteResult(true);
                                break;
                            case 8: // silent
                                DefendZoneSettingPresenter.this.zoneConfig.Zone.silentEnabled = silentEnabled;
                                view.setSilent(silentEnabled);
                                view.onDeleteResult(true);
                                break;
                            case 3: // relink camera
                                // Relink edits the first existing entry in place, while case 4
                                // builds a new one-entry list.
                                DefendZoneSettingPresenter.this.zoneConfig.Zone.RelatedChanList.get(0).RelatedChan.relatedChan = relatedChan;
                                DefendZoneSettingPresenter.this.zoneConfig.Zone.RelatedChanList.get(0).RelatedChan.cameraSeq = cameraSeq;
                                // The relator is host when the linked camera has the hub's own
                                // serial, and app otherwise.
                                DefendZoneSettingPresenter.this.zoneConfig.Zone.RelatedChanList.get(0).RelatedChan.relator = TextUtils.equals(cameraSeq, serial) ?
                                        RelatorType.host.name() : RelatorType.app.name();
                                view.setIpcName(relatedName);
                                view.onDeleteResult(true);
                                break;
                            case 4: // link camera
                                List<RelatedChanListResp> relatedChanList = new ArrayList<>();
                                RelatedChanListResp relatedChanListResp = new RelatedChanListResp();
                                relatedChanListResp.RelatedChan = new RelatedChanResp();
                                relatedChanListResp.RelatedChan.relatedChan = relatedChan;
                                relatedChanListResp.RelatedChan.cameraSeq = cameraSeq;
                                relatedChanListResp.RelatedChan.relator = TextUtils.equals(cameraSeq, serial) ?
                                        RelatorType.host.name() : RelatorType.app.name();
                                relatedChanList.add(relatedChanListResp);
                                DefendZoneSettingPresenter.this.zoneConfig.Zone.RelatedChanList = relatedChanList;
                                view.setIpcName(relatedName);
                                view.onDeleteResult(true);
                                break;
                            case 5: // unlink camera
                                if (DefendZoneSettingPresenter.this.zoneConfig.Zone.RelatedChanList != null) {
                                    DefendZoneSettingPresenter.this.zoneConfig.Zone.RelatedChanList.clear();
                                }
                                // The shared manager's link data for this zone is cleared as well
                                // as the local list.
                                AxiomHubDataManager.getInstance().clearRelatedChannels(zoneId);
                                view.setIpcName(context.getString(R.string.not_link));
                                view.onDeleteResult(true);
                                break;
                            case 10: // detector type
                                DefendZoneSettingPresenter.this.zoneConfig.Zone.detectorType = detectorType;
                                view.setDetectorType(detectorType);
                                view.onDeleteResult(true);
                                break;
                            case 9: // zone deleted
                                // A deleted zone's detector link and status are removed from the
                                // shared manager, and onDeleteResult gets false, unlike every
                                // other case here.
                                AxiomHubDataManager.getInstance().resetRelateDetector(zoneId);
                                AxiomHubDataManager.getInstance().removeZoneStatus(zoneId);
                                view.onDeleteResult(false);
                                break;
                        }
                    }

                    @Override
                    public void handleError(Throwable e) {
                        // The base handler runs first, then the waiting dialog opened at the top
                        // of saveZone is closed.
                        super.handleError(e);
                        view.dismissWaitingDialog();
                    }
                });
    }

    /**
     * Uses the cached capability set when present; otherwise it fetches the set and caches a
     * successful result. On a cache hit it returns without touching the view, so a later refresh
     * shows the zone. During a fetch, loadState stays 1 until the reply, so refresh skips showing
     * the zone and leaves that to onComplete.
     */
    public final void loadZoneCap() {
        zoneCapResp = CapabilityCache.getInstance().getZoneCap(serial);
        // loadState is set to 2 before the cache check so that a cache hit counts as loaded.
        loadState = 2;
        if (zoneCapResp != null) {
            return;
        }
        loadFailed = false;
        loadState = 1;
        view.showWaitingDialog();
        IsapiRepository.getZoneCap(serial).asyncRemote(new AxiomListener<ZoneCapResp>(view, true) {
            @Override
            public void onSuccess(ZoneCapResp result) {
                loadState = 2;
                zoneCapResp = result;
                // Stored per hub serial, so later lookups for the same hub find it in the cache.
                CapabilityCache.getInstance().putZoneCap(serial, zoneCapResp);
            }

            @Override
            public void handleError(Throwable e) {
                loadFailed = true;
                loadState = 3;
                super.handleError(e);
            }

            @Override
            public void onComplete() {
                view.dismissWaitingDialog();
                // On failure the view shows its loading state; otherwise the zone is shown once
                // both the configuration and the capabilities are in place.
                if (loadFailed) {
                    view.showLoading();
                } else {
                    zoneCap = getZoneCapInfo();
                    if (zoneCap != null && zoneConfig.Zone != null) {
                        view.showZoneConfig(zoneConfig.Zone, zoneCap);
                        view.setZoneBypass(bypassed);
                    }
                }
            }
        });
    }

    /**
     * Picks the capability part for this zone's link type: wired zones get WiredZonesCap, while
     * wireless zones and any other or missing zoneAttrib get ZonesCap. Returns null until both the
     * capability response and the zone are loaded.
     */
    private ZoneCapInfo getZoneCapInfo() {
        if (zoneCapResp == null || zoneConfig == null || zoneConfig.Zone == null) {
            return null;
        }
        if (TextUtils.equals(zoneConfig.Zone.zoneAttrib, ExtDeviceLinkType.wired.name())) {
            return zoneCapResp.WiredZonesCap;
        } else if (TextUtils.equals(zoneConfig.Zone.zoneAttrib, ExtDeviceLinkType.wireless.name())) {
            return zoneCapResp.ZonesCap;
        }
        return zoneCapResp.ZonesCap;
    }

    /**
     * Fetches this zone from the hub and uses the result directly as zoneConfig, then fills the
     * save fields; onComplete shows the zone when the capabilities are ready.
     */
    private void loadZoneConfig() {
        loadFailed = false;
        view.showWaitingDialog();
        IsapiRepository.getZoneConfig(serial, zoneId).asyncRemote(new AxiomListener<ZoneItemConfigInfo>(view, true) {
            @Override
            public void onSuccess(ZoneItemConfigInfo result) {
                zoneConfig = result;
                syncFromZone();
            }

            @Override
            public void handleError(Throwable e) {
                loadFailed = true;
                super.handleError(e);
            }

            @Override
            public void onComplete() {
                view.dismissWaitingDialog();
                // A failed fetch leaves zoneConfig as it was and switches the view to its loading
                // state.
                if (loadFailed) {
                    view.showLoading();
                } else {
                    zoneCap = getZoneCapInfo();
                    if (zoneCap != null && zoneConfig.Zone != null) {
                        view.showZoneConfig(zoneConfig.Zone, zoneCap);
                        view.setZoneBypass(bypassed);
                    }
                }
            }
        });
    }
}
