/*
 * Shows and edits the settings of one alarm zone. onCreate reads the zone id, bypass flag and
 * signal level from the launching intent, builds a DefendZoneSettingPresenter, and asks it to load
 * the zone capabilities and configuration. The presenter answers through the View2 callbacks,
 * chiefly showZoneConfig, which decides which rows appear. Taps on the registered rows and
 * switches go to the presenter by view id. Results from child screens return to onActivityResult,
 * which edits the object returned by presenter.zoneConfig.copy(), sets presenter.pendingAction and
 * calls saveZone.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivarex.mira.R;
import com.mivarex.mira.pre.alarmhost.axiom.constant.SignalLevel;
import com.mivarex.mira.pre.alarmhost.axiom.constant.ZoneProperty;
import com.videogo.camera.CameraInfoEx;
import com.videogo.pre.http.bean.isapi.RelatedChanListResp;
import com.videogo.pre.http.bean.isapi.RelatedChanResp;
import com.videogo.pre.http.bean.isapi.ZoneCapInfo;
import com.videogo.pre.http.bean.isapi.ZoneConfigResp;
import com.videogo.pre.http.bean.isapi.ZoneItemConfigInfo;
import com.videogo.pre.http.bean.isapi.constant.DetectorType;
import com.videogo.pre.http.bean.isapi.constant.ExtDeviceLinkType;
import com.videogo.pre.http.bean.isapi.constant.RelatorType;
import com.videogo.pre.http.bean.isapi.constant.ZoneType;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.AxiomHubDataManager;
import unnamed.CameraManager;
import unnamed.CapabilityCache;

/**
 * 防区设置
 */

public class DefendZoneSettingActivity extends BaseAxiomActivity implements View.OnClickListener, DefendZoneSettingContract.View2 {


    @BindView(R.id.title)
    TitleBar        mTitleBar;
    @BindView(R.id.main_load_layout)
    RelativeLayout  mRlyLoad;
    @BindView(R.id.tv_load_fail)
    TextView        mTvLoadFail;
    @BindView(R.id.main_content_layout)
    ScrollView      mSlcontent;
    @BindView(R.id.device_info_layout)
    LinearLayout    mLyDevice;
    @BindView(R.id.defend_name)
    TextView        mTvDefend;
    @BindView(R.id.ly_serial)
    GroupLayout     mLySerial;
    @BindView(R.id.device_info_arrow)
    ImageView       mIvDeviceArrow;
    @BindView(R.id.tv_serial)
    TextView        mTvSerial;
    @BindView(R.id.tv_detector_type)
    TextView        mTvDetectorType;
    @BindView(R.id.ly_defend_type_layout)
    LinearLayout    mLyDefendType;
    @BindView(R.id.iv_bypass)
    ImageView       mIvZoneBypass;
    @BindView(R.id.tv_defend_type)
    TextView        mTvDefendType;
    @BindView(R.id.ly_delay_time)
    LinearLayout    mLyDelayTime;
    @BindView(R.id.tv_delay_time)
    TextView        mTvDelayTime;
    @BindView(R.id.ly_home_content)
    LinearLayout    mLyHoneContent;
    @BindView(R.id.gl_home)
    GroupLayout     mGlHome;
    @BindView(R.id.iv_home_bypass)
    ImageView       mIvBypass;
    @BindView(R.id.tv_home_tip)
    TextView        mTvHomeTip;
    @BindView(R.id.ly_connect_ipc)
    LinearLayout    mLyConnect;
    @BindView(R.id.tv_ipc_name)
    TextView        mTvIpc;
    @BindView(R.id.gl_connect)
    GroupLayout     mGlConnect;
    @BindView(R.id.ly_door_content)
    LinearLayout    mLyDoorContent;
    @BindView(R.id.gl_doorbell)
    GroupLayout     mGlDoorbell;
    @BindView(R.id.iv_door_bell)
    ImageView       mIvDoorbell;
    @BindView(R.id.tv_door_bell_tip)
    TextView        mTvDoorbellTip;
    @BindView(R.id.ly_silent_content)
    LinearLayout    mLySilentContent;
    @BindView(R.id.gl_silent)
    GroupLayout     mGlSilent;
    @BindView(R.id.iv_defend_silent)
    ImageView       mIvSilent;
    @BindView(R.id.tv_silent_tip)
    TextView        mTvSilentTip;
    @BindView(R.id.delete_btn)
    TextView        mTvDelete;
    @BindView(R.id.ly_signal)
    LinearLayout    mLySignal;
    @BindView(R.id.iv_signal)
    ImageView       mIvSignal;
    @BindView(R.id.tv_connect_status)
    TextView        mTvConnectStatus;
    @BindView(R.id.ly_detector)
    LinearLayout    mLyDetectorType;

    private DefendZoneSettingPresenter presenter;
    /**
     * Read once, when the activity instance is created, so a later permission change during this
     * screen's life is not seen. It only decides whether a load-failure retry also calls refresh.
     */
    private boolean autoReload = AxiomHubDataManager.getInstance().hasPermission;
    private AlertDialog dialog;
    private String deviceSerial;
    private int signalLevel;

    /**
     * Portrait is requested before super.onCreate so the screen starts in that orientation.
     * Missing extras fall back to zone id 0, bypass false and signal -1; the -1 later hides the
     * signal row in showZoneConfig. Listeners are attached after ButterKnife.bind has filled the
     * view fields, and both loads are started last, once the views and presenter they update
     * exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_defend_zone_setting);
        ButterKnife.bind(this);
        int zoneId = getIntent().getIntExtra("com.videogoEXTRA_ZONE_ID", 0);
        signalLevel = getIntent().getIntExtra("com.videogoEXTRA_SIGNAL", -1);
        deviceSerial = AxiomHubDataManager.getInstance().deviceSerial;
        boolean bypass = getIntent().getBooleanExtra("com.videogoEXTRA_BY_PASS", false);
        presenter = new DefendZoneSettingPresenter(this, this, zoneId, bypass);
        mTitleBar.setTitle(R.string.setting);
        mTitleBar.addBackButton();
        mLyDevice.setOnClickListener(this);
        mLyDefendType.setOnClickListener(this);
        mLyConnect.setOnClickListener(this);
        mIvBypass.setOnClickListener(this);
        mIvDoorbell.setOnClickListener(this);
        mIvSilent.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);
        mIvZoneBypass.setOnClickListener(this);
        // The retry text has its own handler, so its taps never reach presenter.onClick; the
        // detector row is not registered here because showZoneConfig attaches or removes its
        // listener per zone.
        mTvLoadFail.setOnClickListener(this::onLoadFailClick);
        presenter.loadZoneCap();
        presenter.refresh();
    }

    /**
     * Always reloads the capabilities, but reloads the configuration only when autoReload was true
     * at creation.
     */
    private void onLoadFailClick(View view) {
        presenter.loadZoneCap();
        if (autoReload) {
            presenter.refresh();
        }
    }

    /**
     * Rebuilds the content area from one config and capability pair; zoneCapInfo may be null,
     * which hides every capability-driven row. Serial, zone type and camera name are written only
     * when a value is present, so an empty value leaves the earlier text in place.
     */
    @Override
    public final void showZoneConfig(ZoneConfigResp zoneConfig, ZoneCapInfo zoneCapInfo) {
        mRlyLoad.setVisibility(View.GONE);
        mSlcontent.setVisibility(View.VISIBLE);
        // A null or empty zone name falls back to the generic zone label.
        mTvDefend.setText(TextUtils.isEmpty(zoneConfig.zoneName) ? getString(R.string.host_defend_area) : zoneConfig.zoneName);
        // The arrow appears only when the capability object carries a non-null zoneName.
        mIvDeviceArrow.setVisibility(zoneCapInfo != null && zoneCapInfo.zoneName != null ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(zoneConfig.detectorSeq)) {
            mTvSerial.setText(zoneConfig.detectorSeq);
        }
        // An empty detector type shows the not-linked text instead of going through
        // DetectorType.getDetectorType.
        mTvDetectorType.setText(!TextUtils.isEmpty(zoneConfig.detectorType) ? DetectorType.getDetectorType(zoneConfig.detectorType).getResId() : R.string.not_link);
        // Wired zones get a tappable detector row with an arrow, and the serial and delete rows
        // are hidden. Wireless zones show delete and remove the detector listener, undoing one
        // attached by an earlier wired call. Their serial row follows the device's add-detector
        // capability.
        if (TextUtils.equals(zoneConfig.zoneAttrib, ExtDeviceLinkType.wired.name())) {
            mLyDetectorType.setOnClickListener(this);
            mTvDetectorType.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.alarm_item_arrow_right, 0);
            mLySerial.setVisibility(View.GONE);
            mTvDelete.setVisibility(View.GONE);
        } else {
            mTvDelete.setVisibility(View.VISIBLE);
            mLyDetectorType.setOnClickListener(null);
            mTvDetectorType.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mLySerial.setVisibility(CapabilityCache.getInstance().supportsAddDetector(deviceSerial) ? View.VISIBLE : View.GONE);
        }
        if (!TextUtils.isEmpty(zoneConfig.zoneType)) {
            mTvDefendType.setText(ZoneType.getZoneType(zoneConfig.zoneType).getResId());
        }
        // The camera-link group depends only on the capability's RelatedChan, not on whether a
        // channel is linked now.
        mGlConnect.setVisibility(zoneCapInfo != null && zoneCapInfo.RelatedChan != null ? View.VISIBLE : View.GONE);
        // Only the first linked channel is shown. If CameraManager has no camera for its serial
        // and channel, the name text is left as it was.
        if (zoneConfig.RelatedChanList != null && zoneConfig.RelatedChanList.size() > 0) {
            RelatedChanResp resp = zoneConfig.RelatedChanList.get(0).RelatedChan;
            CameraInfoEx camera = CameraManager.getInstance().getCameraInfo(resp.cameraSeq, resp.relatedChan);
            if (camera != null) {
                mTvIpc.setText(camera.getName());
            }
        }
        // The three switches below share one rule. The group and tip appear when the capability
        // string is non-empty, and the icon is on only when the config Boolean is non-null and
        // true, so null shows off.
        if (zoneCapInfo != null && !TextUtils.isEmpty(zoneCapInfo.stayAwayEnabled)) {
            mGlHome.setVisibility(View.VISIBLE);
            mTvHomeTip.setVisibility(View.VISIBLE);
            mIvBypass.setImageResource(
                    zoneConfig.stayAwayEnabled != null && zoneConfig.stayAwayEnabled ? R.drawable.autologin_on : R.drawable.autologin_off
            );
        } else {
            mGlHome.setVisibility(View.GONE);
            mTvHomeTip.setVisibility(View.GONE);
        }
        if (zoneCapInfo != null && !TextUtils.isEmpty(zoneCapInfo.chimeEnabled)) {
            mGlDoorbell.setVisibility(View.VISIBLE);
            mTvDoorbellTip.setVisibility(View.VISIBLE);
            mIvDoorbell.setImageResource(
                    zoneConfig.chimeEnabled != null && zoneConfig.chimeEnabled ? R.drawable.autologin_on : R.drawable.autologin_off
            );
        } else {
            mGlDoorbell.setVisibility(View.GONE);
            mTvDoorbellTip.setVisibility(View.GONE);
        }
        if (zoneCapInfo != null && !TextUtils.isEmpty(zoneCapInfo.silentEnabled)) {
            mGlSilent.setVisibility(View.VISIBLE);
            mTvSilentTip.setVisibility(View.VISIBLE);
            mIvSilent.setImageResource(
                    zoneConfig.silentEnabled != null && zoneConfig.silentEnabled ? R.drawable.autologin_on : R.drawable.autologin_off
            );
        } else {
            mGlSilent.setVisibility(View.GONE);
            mTvSilentTip.setVisibility(View.GONE);
        }
        // This is the outer level of visibility. The containers holding those groups are shown
        // only when ZoneProperty reports the property supported for this zone type, so a group
        // made visible above can still end up hidden.
        if (zoneCapInfo == null) {
            setHomeVisible(false);
            setDoorbellVisible(false);
            setSilentVisible(false);
        } else {
            setHomeVisible(ZoneProperty.supportProperty(zoneCapInfo, zoneConfig.zoneType, ZoneProperty.awayBypass));
            setDoorbellVisible(ZoneProperty.supportProperty(zoneCapInfo, zoneConfig.zoneType, ZoneProperty.chime));
            setSilentVisible(ZoneProperty.supportProperty(zoneCapInfo, zoneConfig.zoneType, ZoneProperty.silent));
        }
        // Wired zones show a text label instead of the signal icon. A wireless zone with
        // signalLevel below 0, such as the -1 default when the intent had no signal extra, hides
        // the row. Otherwise SignalLevel maps the value to an icon.
        if (TextUtils.equals(zoneConfig.zoneAttrib, ExtDeviceLinkType.wired.name())) {
            mLySignal.setVisibility(View.VISIBLE);
            mIvSignal.setVisibility(View.GONE);
            mTvConnectStatus.setText(R.string.wired_connection);
            mTvConnectStatus.setVisibility(View.VISIBLE);
        } else if (signalLevel < 0) {
            mLySignal.setVisibility(View.GONE);
        } else {
            mLySignal.setVisibility(View.VISIBLE);
            mIvSignal.setVisibility(View.VISIBLE);
            mTvConnectStatus.setVisibility(View.GONE);
            mIvSignal.setImageResource(SignalLevel.Companion.fromSignalValue(signalLevel).getResId());
        }
    }

    /**
     * Swaps the content for the loading area and shows the load-failure text, which is the tap
     * target for onLoadFailClick.
     */
    @Override
    public final void showLoading() {
        mRlyLoad.setVisibility(View.VISIBLE);
        mSlcontent.setVisibility(View.GONE);
        mTvLoadFail.setVisibility(View.VISIBLE);
    }

    /**
     * The dialog is built on the first call and reused afterwards. Confirming sets relateDetector
     * to FALSE on the object from zoneConfig.copy(), sets pendingAction 9 and hands it to
     * saveZone; cancel only closes the dialog.
     */
    @Override
    public final void showDeleteDialog() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.detail_del_defend_btn_tip)
                    .setNegativeButton(R.string.hc_public_cancel, null)
                    .setPositiveButton(R.string.hc_public_confirm, (btn, which) -> {
                        DefendZoneSettingPresenter presenter = this.presenter;
                        ZoneItemConfigInfo zoneItemConfigInfo = presenter.zoneConfig.copy();
                        zoneItemConfigInfo.Zone.relateDetector = Boolean.FALSE;
                        presenter.pendingAction = 9;
                        presenter.saveZone(zoneItemConfigInfo);
                    })
                    .create();
        }
        dialog.show();
    }

    @Override
    public final void setDefendType(String type) {
        mTvDefendType.setText(type);
    }

    @Override
    public final void setIpcName(String name) {
        mTvIpc.setText(name);
    }

    @Override
    public final void setDefendName(String name) {
        mTvDefend.setText(name);
    }

    /**
     * Drives the home switch icon (mIvBypass); the zone-level bypass icon is set by setZoneBypass
     * instead.
     */
    @Override
    public final void setBypass(boolean isBypass) {
        mIvBypass.setImageResource(
                isBypass ? R.drawable.autologin_on : R.drawable.autologin_off
        );
    }

    @Override
    public final void setDoorbell(boolean isDoorbell) {
        mIvDoorbell.setImageResource(
                isDoorbell ? R.drawable.autologin_on : R.drawable.autologin_off
        );
    }

    @Override
    public final void setSilent(boolean isSilent) {
        mIvSilent.setImageResource(
                isSilent ? R.drawable.autologin_on : R.drawable.autologin_off
        );
    }

    /**
     * RESULT_OK is set even when failed is true, so the caller gets OK whenever a delete attempt
     * reports back. Only a successful delete shows the toast and closes the screen.
     */
    @Override
    public final void onDeleteResult(boolean failed) {
        setResult(RESULT_OK);
        if (!failed) {
            showToast(R.string.delete_success);
            finish();
        }
    }

    @Override
    public final void setZoneBypass(boolean isBypass) {
        mIvZoneBypass.setImageResource(
                isBypass ? R.drawable.autologin_on : R.drawable.autologin_off
        );
    }

    /**
     * These three setters toggle the outer containers, not the inner groups that showZoneConfig
     * toggles from capability strings.
     */
    @Override
    public final void setHomeVisible(boolean isVisible) {
        mLyHoneContent.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void setDoorbellVisible(boolean isVisible) {
        mLyDoorContent.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void setSilentVisible(boolean isVisible) {
        mLySilentContent.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Maps the raw type string to a label resource through DetectorType, with no empty check,
     * unlike showZoneConfig.
     */
    @Override
    public final void setDetectorType(String type) {
        mTvDetectorType.setText(DetectorType.getDetectorType(type).getResId());
    }

    /**
     * Dispatches by view id, so the presenter decides what each registered row or switch does.
     */
    @Override
    public void onClick(View v) {
        presenter.onClick(v.getId());
    }

    /**
     * Each recognised request code stores the returned extras on the presenter, edits the object
     * from presenter.zoneConfig.copy(), sets presenter.pendingAction and calls saveZone. Non-OK
     * results and other request codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DefendZoneSettingPresenter presenter = this.presenter;
        if (requestCode == 1032) {
            if (resultCode == RESULT_OK) {
                presenter.zoneType = data.getStringExtra("com.videogoEXTRA_ZONE_TYPE");
                presenter.delayTime = data.getIntExtra("com.videogo.EXTRA_DELAY_TIME", -1);
                presenter.timeout = data.getIntExtra("com.videogoEXTRA_SELECT_TIME", -1);
                // Nothing to save only when type, delay time and timeout are all returned unchanged
                if (TextUtils.equals(presenter.zoneType, presenter.zoneConfig.Zone.zoneType) &&
                        presenter.delayTime != -1 && presenter.delayTime == presenter.zoneConfig.Zone.delayTime &&
                        presenter.timeout != -1 && presenter.timeout == presenter.zoneConfig.Zone.timeout) {
                    return;
                }
                // The type is always written. Delay and timeout are written only when returned
                // (not -1) and only for the matching zone type. For example, the same type with
                // the delay missing (-1) fails the check above, so the zone is still saved.
                ZoneItemConfigInfo zoneItemConfigInfo = presenter.zoneConfig.copy();
                zoneItemConfigInfo.Zone.zoneType = presenter.zoneType;
                if (presenter.delayTime != -1 && TextUtils.equals(presenter.zoneType, ZoneType.DELAY.getValue())) {
                    zoneItemConfigInfo.Zone.delayTime = presenter.delayTime;
                }
                if (presenter.timeout != -1 && TextUtils.equals(presenter.zoneType, ZoneType.TIMEOUT.getValue())) {
                    zoneItemConfigInfo.Zone.timeout = presenter.timeout;
                    // timeoutLimit is true when the chosen timeout is within the capability
                    // maximum: with a max of 600, a timeout of 300 gives true and 900 gives false.
                    zoneItemConfigInfo.Zone.timeoutLimit = presenter.timeout <= presenter.zoneCap.limitTimeout.max;
                }
                presenter.pendingAction = 2;
                presenter.saveZone(zoneItemConfigInfo);
            }
        } else if (requestCode == 1033) {
            if (resultCode == RESULT_OK) {
                ZoneItemConfigInfo zoneItemConfigInfo = presenter.zoneConfig.copy();
                // Non-null data means a camera was chosen; null data with RESULT_OK clears the
                // link.
                if (data != null) {
                    presenter.cameraSeq = data.getStringExtra("com.videogo.EXTRA_DEVICE_SERIAL");
                    presenter.relatedChan = data.getIntExtra("com.videogo.EXTRA_CHANNEL_NO", -1);
                    presenter.relatedName = data.getStringExtra("com.videogo.EXTRA_NAME");
                    // An existing list has its first entry rewritten in place (pendingAction 3);
                    // otherwise a one-entry list is built (pendingAction 4). In both cases,
                    // relator is host when the chosen serial equals presenter.serial and app
                    // otherwise.
                    if (zoneItemConfigInfo.Zone.RelatedChanList != null && zoneItemConfigInfo.Zone.RelatedChanList.size() > 0) {
                        zoneItemConfigInfo.Zone.RelatedChanList.get(0).RelatedChan.relatedChan = presenter.relatedChan;
                        zoneItemConfigInfo.Zone.RelatedChanList.get(0).RelatedChan.cameraSeq = presenter.cameraSeq;
                        zoneItemConfigInfo.Zone.RelatedChanList.get(0).RelatedChan.relator = TextUtils.equals(presenter.cameraSeq, presenter.serial) ? RelatorType.host.name() : RelatorType.app.name();
                        presenter.pendingAction = 3;
                    } else {
                        List<RelatedChanListResp> relatedChanListRespList = new ArrayList<>();
                        RelatedChanListResp respRelatedChanListResp = new RelatedChanListResp();
                        respRelatedChanListResp.RelatedChan = new RelatedChanResp();
                        respRelatedChanListResp.RelatedChan.relatedChan = presenter.relatedChan;
                        respRelatedChanListResp.RelatedChan.cameraSeq = presenter.cameraSeq;
                        respRelatedChanListResp.RelatedChan.relator = TextUtils.equals(presenter.cameraSeq, presenter.serial) ? RelatorType.host.name() : RelatorType.app.name();
                        relatedChanListRespList.add(respRelatedChanListResp);
                        zoneItemConfigInfo.Zone.RelatedChanList = relatedChanListRespList;
                        presenter.pendingAction = 4;
                    }
                } else {
                    presenter.cameraSeq = null;
                    presenter.relatedChan = -1;
                    presenter.pendingAction = 5;
                    if (zoneItemConfigInfo.Zone.RelatedChanList != null) {
                        zoneItemConfigInfo.Zone.RelatedChanList.clear();
                    }
                }
                // Reached for every OK result of this request, whether the link was chosen,
                // replaced or cleared.
                presenter.saveZone(zoneItemConfigInfo);
            }
        } else if (requestCode == 1031) {
            if (resultCode == RESULT_OK) {
                presenter.zoneName = data.getStringExtra("com.videogoEXTRA_WIRELESS_DEVICE_NAME");
                ZoneItemConfigInfo zoneItemConfigInfo = presenter.zoneConfig.copy();
                zoneItemConfigInfo.Zone.zoneName = presenter.zoneName;
                presenter.pendingAction = 1;
                presenter.saveZone(zoneItemConfigInfo);
            }
        } else if (requestCode == 1034) {
            if (resultCode == RESULT_OK) {
                // An empty detector type saves nothing and leaves pendingAction untouched.
                presenter.detectorType = data.getStringExtra("com.videogo.EXTRA_DETECTOR_INFO");
                if (!TextUtils.isEmpty(presenter.detectorType)) {
                    presenter.pendingAction = 10;
                    ZoneItemConfigInfo zoneItemConfigInfo = presenter.zoneConfig.copy();
                    zoneItemConfigInfo.Zone.detectorType = presenter.detectorType;
                    presenter.saveZone(zoneItemConfigInfo);
                }
            }
        }
    }

}
