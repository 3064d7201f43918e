/*
 * Hosts the settings screen for one wireless device on an alarm hub and acts as the view half of a
 * presenter pair. onCreate binds the layout, builds an AxiomWirelessDeviceSettingPresenter from
 * the device passed in the intent, and then, by device type, takes capabilities from
 * CapabilityCache or fetches them through IsapiRepository. Async callbacks then call back into the
 * show* methods to fill in the shared header (icon, name, serial) plus any type-specific controls.
 * User actions go back through the presenter: delete, rename (request 1011), per-output settings
 * (request 1010), output switches and siren volume.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivarex.mira.R;
import com.mivarex.mira.pre.alarmhost.axiom.model.OutputItemInfo;
import com.videogo.pre.http.bean.isapi.CardCapInfo;
import com.videogo.pre.http.bean.isapi.CardInfo;
import com.videogo.pre.http.bean.isapi.ConfigCardReq;
import com.videogo.pre.http.bean.isapi.ConfigRemoteCtrlReq;
import com.videogo.pre.http.bean.isapi.OutputCondReq;
import com.videogo.pre.http.bean.isapi.RemoteCtrlCapInfo;
import com.videogo.pre.http.bean.isapi.RemoteCtrlInfo;
import com.videogo.pre.http.bean.isapi.RepeaterCapResp;
import com.videogo.pre.http.bean.isapi.SirenCapResp;
import com.videogo.pre.http.bean.isapi.SirenInfo;
import com.videogo.pre.http.bean.isapi.ZoneCondReq;
import com.videogo.pre.http.bean.isapi.constant.OutputStatus;
import com.videogo.pre.model.device.alarmhost.axiom.WirelessDeviceInfo;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;
import com.videogo.widget.UnscrollableListView;

import java.util.List;
import java.util.UUID;

import unnamed.AxiomHubDataManager;
import unnamed.CapabilityCache;
import unnamed.IsapiRepository;
import unnamed.OutputItemAdapter;

@Deprecated
public class AxiomWirelessDeviceSettingActivity extends BaseAxiomActivity implements OutputItemAdapter.OnSwitchClickListener, View.OnClickListener, AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener, AxiomWirelessDeviceSettingContract.AxiomWirelessDeviceSettingView {
    @BindView(R.id.main_content_layout)
    LinearLayout mLyContent;
    @BindView(R.id.ly_device_name)
    LinearLayout mLyDeviceName;
    @BindView(R.id.device_icon)
    ImageView mIvDevice;
    @BindView(R.id.device_name)
    TextView mTvDeviceName;
    @BindView(R.id.ly_serial)
    GroupLayout mLySerial;
    @BindView(R.id.tv_serial)
    TextView mTvSerial;
    @BindView(R.id.alarm_valume_lable)
    TextView mTvVolume;
    @BindView(R.id.ly_volume)
    LinearLayout mLyVolume;
    @BindView(R.id.alarm_valume_container)
    GroupLayout mGlVolume;
    @BindView(R.id.setting_icon)
    ImageView mIvSetting;
    @BindView(R.id.sound_seeker)
    SeekBar mSeekBar;
    @BindView(R.id.alarm_valume_value)
    TextView mTvVolumeValue;
    @BindView(R.id.list_view)
    UnscrollableListView mLvOutput;
    @BindView(R.id.delete_btn)
    TextView mTvDelete;
    @BindView(R.id.titlebar)
    TitleBar mTitlebar;
    private AxiomWirelessDeviceSettingPresenter presenter;
    private OutputItemAdapter adapter;
    /**
     * Last siren volume known to be applied; stays -1 until showSiren or setVolume sets it, and is
     * the value the seek bar falls back to.
     */
    private int volume = -1;
    /**
     * Latest dragged volume, already raised to the capability minimum; sent only when the drag
     * ends.
     */
    private int pendingVolume;
    /**
     * Read from the hub data manager; together with allowed, it blocks volume changes when
     * restricted is true and allowed is false.
     */
    private boolean restricted;
    /**
     * Kept from showSiren so onProgressChanged can clamp to its volume minimum.
     */
    private SirenCapResp sirenCap;
    private boolean allowed;
    /**
     * Serial of the hub, not the wireless device; used to ask CapabilityCache which add-device
     * rows to show.
     */
    private String deviceSerial;
    /**
     * Built on the first showLoading call and reused on later calls.
     */
    private AlertDialog deleteDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the activity starts out in portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_axiom_wireless_device_setting);
        // Must follow setContentView, because binding looks up the views in the inflated layout.
        ButterKnife.bind(this);
        deviceSerial = AxiomHubDataManager.getInstance().deviceSerial;
        restricted = AxiomHubDataManager.getInstance().isRestricted;
        Intent intent = getIntent();
        WirelessDeviceInfo wirelessDeviceInfo = (WirelessDeviceInfo) intent.getSerializableExtra("com.videogoEXTRA_WIRELESS_DEVICE_INFO");
        mTitlebar.setTitle(R.string.setting);
        mTitlebar.addBackButton();
        mLvOutput.setOnItemClickListener(this);
        mLyDeviceName.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);
        // The activity is passed as both the context and the view, so presenter callbacks land
        // back in the show* methods here.
        presenter = new AxiomWirelessDeviceSettingPresenter(this, this, wirelessDeviceInfo);
        // load cached capabilities for the device type, fetching whatever is missing
        switch (presenter.device.type) {
            case OUTPUT_MODULE:
                // Clears any earlier output failure before the new round of requests starts.
                presenter.outputLoadFailed = false;
                presenter.view.showWaitingDialog();
                presenter.outputCap = CapabilityCache.getInstance().getOutputCap(presenter.deviceSessionKey);
                // Each capability is fetched only when the cache has none for this session key;
                // both fetches can be in flight at once.
                if (presenter.outputCap == null) {
                    IsapiRepository.getOutputCap(presenter.deviceSessionKey).asyncRemote(new AxiomWirelessDeviceSettingPresenter$14(presenter, presenter.view));
                }
                presenter.outputModuleCap = CapabilityCache.getInstance().getOutputModuleCap(presenter.deviceSessionKey);
                if (presenter.outputModuleCap == null) {
                    IsapiRepository.getOutputModuleCap(presenter.deviceSessionKey).asyncRemote(new AxiomWirelessDeviceSettingPresenter$12(presenter, presenter.view));
                }
                // With the local-cache flag set, outputs are loaded by two paged searches (config
                // and list) instead of a single getOutput call.
                if (AxiomHubDataManager.getInstance().localCache) {
                    OutputCondReq statusReq = new OutputCondReq();
                    statusReq.OutputCond = new ZoneCondReq.ZoneCond();
                    statusReq.OutputCond.searchResultPosition = 0;
                    statusReq.OutputCond.maxResults = 1000;
                    statusReq.OutputCond.outputModuleNo = presenter.device.id;
                    // Each search gets its own random ID, a UUID with its hyphens removed, so the
                    // two searches never share an ID.
                    statusReq.OutputCond.searchID = UUID.randomUUID().toString().replace("-", "");
                    IsapiRepository.searchOutputConfig(presenter.deviceSessionKey, statusReq).asyncRemote(new AxiomWirelessDeviceSettingPresenter$10(presenter, presenter.view));
                    OutputCondReq listReq = new OutputCondReq();
                    listReq.OutputCond = new ZoneCondReq.ZoneCond();
                    listReq.OutputCond.searchID = UUID.randomUUID().toString().replace("-", "");
                    listReq.OutputCond.maxResults = 1000;
                    listReq.OutputCond.searchResultPosition = 0;
                    listReq.OutputCond.outputModuleNo = presenter.device.id;
                    IsapiRepository.searchOutput(presenter.deviceSessionKey, listReq).asyncRemote(new AxiomWirelessDeviceSettingPresenter$9(presenter, presenter.view));
                    break;
                }
                IsapiRepository.getOutput(presenter.deviceSessionKey).asyncRemote(new AxiomWirelessDeviceSettingPresenter$1(presenter, presenter.view));
                break;
            case REMOTE_CTRL:
                presenter.remoteCtrlCap = CapabilityCache.getInstance().getRemoteCtrlCap(presenter.deviceSessionKey);
                // Load state 2 means the capability came from the cache, and 1 means a fetch is
                // pending; the header is drawn here only when nothing is pending, otherwise the
                // fetch callback draws it.
                presenter.remoteCtrlLoadState = 2;
                if (presenter.remoteCtrlCap == null) {
                    presenter.view.showWaitingDialog();
                    presenter.remoteCtrlLoadState = 1;
                    IsapiRepository.getRemoteCtrlCap(presenter.deviceSessionKey).asyncRemote(new AxiomWirelessDeviceSettingPresenter$17(presenter, presenter.view));
                }
                if (presenter.remoteCtrlLoadState != 1) {
                    presenter.view.showRemoteCtrl(presenter.device, presenter.remoteCtrlCap);
                }
                break;
            case REPEATER:
                presenter.repeaterCap = CapabilityCache.getInstance().getRepeaterCap(presenter.deviceSessionKey);
                presenter.repeaterLoadState = 2;
                if (presenter.repeaterCap == null) {
                    presenter.repeaterLoadState = 1;
                    presenter.view.showWaitingDialog();
                    IsapiRepository.getRepeaterCapability(presenter.deviceSessionKey).asyncRemote(new AxiomWirelessDeviceSettingPresenter$13(presenter, presenter.view));
                }
                if (presenter.repeaterLoadState != 1) {
                    presenter.view.showRepeater(presenter.device, presenter.repeaterCap);
                }
                break;
            case SIREN:
                presenter.sirenCap = CapabilityCache.getInstance().getSirenCap(presenter.deviceSessionKey);
                presenter.sirenLoadState = 2;
                if (presenter.sirenCap == null) {
                    presenter.sirenLoadState = 1;
                    IsapiRepository.getSirenCapability(presenter.deviceSessionKey).asyncRemote(new AxiomWirelessDeviceSettingPresenter$15(presenter, presenter.view));
                }
                // The siren item itself is always fetched, so the waiting dialog is shown whether
                // or not the capability was cached.
                presenter.sirenItemLoadState = 1;
                presenter.view.showWaitingDialog();
                IsapiRepository.getSiren(presenter.deviceSessionKey).asyncRemote(new AxiomWirelessDeviceSettingPresenter$16(presenter, presenter.view));
                break;
            case CARD:
                presenter.cardCap = CapabilityCache.getInstance().getCardCap(presenter.deviceSessionKey);
                presenter.cardLoadState = 2;
                if (presenter.cardCap == null) {
                    presenter.view.showWaitingDialog();
                    presenter.cardLoadState = 1;
                    IsapiRepository.getCardCap(presenter.deviceSessionKey).asyncRemote(new AxiomWirelessDeviceSettingPresenter$18(presenter, presenter.view));
                }
                if (presenter.cardLoadState != 1) {
                    presenter.view.showCard(presenter.device, presenter.cardCap);
                }
                break;
            default:
                break;
        }
        // Read after the switch; the permission check in the seek bar handlers uses this value.
        allowed = AxiomHubDataManager.getInstance().hasPermission;
    }

    @Override
    public final void showRemoteCtrl(WirelessDeviceInfo deviceInfo, RemoteCtrlCapInfo capInfo) {
        mLyContent.setVisibility(View.VISIBLE);
        mIvDevice.setImageResource(R.drawable.alarm_remote_control_icon_normal);
        mTvDeviceName.setText(TextUtils.isEmpty(deviceInfo.name) ? getString(R.string.remote_control) : deviceInfo.name);
        mTvSerial.setText(deviceInfo.seq);
        // The settings icon is shown only when the capability declares a name field.
        mIvSetting.setVisibility(capInfo == null || capInfo.name == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void showCard(WirelessDeviceInfo deviceInfo, CardCapInfo capInfo) {
        mLyContent.setVisibility(View.VISIBLE);
        mIvDevice.setImageResource(R.drawable.ic_card);
        mTvDeviceName.setText(TextUtils.isEmpty(deviceInfo.name) ? getString(R.string.card) : deviceInfo.name);
        mTvSerial.setText(deviceInfo.seq);
        mIvSetting.setVisibility(capInfo == null || capInfo.name == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void showRepeater(WirelessDeviceInfo deviceInfo, RepeaterCapResp repeaterCap) {
        mLyContent.setVisibility(View.VISIBLE);
        // The icon is the normal one only when status is online; every other status gets the off
        // icon.
        mIvDevice.setImageResource(deviceInfo.status == OutputStatus.online ? R.drawable.alarm_repeaters_icon_normal : R.drawable.alarm_repeaters_icon_off);
        mTvDeviceName.setText(TextUtils.isEmpty(deviceInfo.name) ? getString(R.string.repeaters) : deviceInfo.name);
        mTvSerial.setText(deviceInfo.seq);
        mIvSetting.setVisibility(repeaterCap == null || repeaterCap.name == null ? View.GONE : View.VISIBLE);
        // The serial row shows only when the hub supports adding repeaters.
        mLySerial.setVisibility(CapabilityCache.getInstance().supportsAddRepeater(deviceSerial) ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void showOutputModules(WirelessDeviceInfo deviceInfo, List<OutputItemInfo> items) {
        // Removes the name-row listener, so from then on tapping the name does nothing for output
        // modules.
        mLyDeviceName.setOnClickListener(null);
        mLyContent.setVisibility(View.VISIBLE);
        mIvDevice.setImageResource(deviceInfo.status == OutputStatus.online ? R.drawable.alarm_output_module_icon_normal : R.drawable.alarm_output_module_icon_off);
        mTvDeviceName.setText(TextUtils.isEmpty(deviceInfo.name) ? getString(R.string.output_module) : deviceInfo.name);
        mTvSerial.setText(deviceInfo.seq);
        mIvSetting.setVisibility(View.GONE);
        // An empty list hides the list view entirely.
        if (items.size() > 0) {
            mLvOutput.setVisibility(View.VISIBLE);
            // The adapter is created only once, with the first list it is given. Later calls only
            // notify it, so the list it holds must be changed in place to show new data.
            if (adapter == null) {
                adapter = new OutputItemAdapter(this, items, this);
                mLvOutput.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            mLvOutput.setVisibility(View.GONE);
        }
        mLySerial.setVisibility(CapabilityCache.getInstance().supportsAddOutput(deviceSerial) ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void showSiren(WirelessDeviceInfo deviceInfo, SirenInfo sirenInfo, SirenCapResp capInfo) {
        // Stored so onProgressChanged can read the volume minimum; the seek bar listener is only
        // attached below when volume is present, so volume is non-null whenever the listener runs.
        sirenCap = capInfo;
        mLyContent.setVisibility(View.VISIBLE);
        mIvDevice.setImageResource(R.drawable.alarm_radio_alarm_icon_normal);
        mTvDeviceName.setText(TextUtils.isEmpty(deviceInfo.name) ? getString(R.string.radio_alarm) : deviceInfo.name);
        mTvSerial.setText(deviceInfo.seq);
        if (capInfo != null) {
            if (capInfo.name != null) {
                mIvSetting.setVisibility(View.VISIBLE);
            }
            if (capInfo.volume != null) {
                mLyVolume.setVisibility(View.VISIBLE);
                mSeekBar.setOnSeekBarChangeListener(this);
                // The max is set before the progress so a saved volume above the SeekBar's default
                // maximum isn't clamped.
                mSeekBar.setMax(capInfo.volume.max);
                mSeekBar.setProgress(sirenInfo.volume);
                mTvVolumeValue.setText(String.valueOf(sirenInfo.volume));
                volume = sirenInfo.volume;
            }
        }
        // Decides the final icon visibility and overrides the branch above: the icon is hidden
        // when the capability or its name is missing.
        mIvSetting.setVisibility(capInfo == null || capInfo.name == null ? View.GONE : View.VISIBLE);
        mLySerial.setVisibility(CapabilityCache.getInstance().supportsAddSiren(deviceSerial) ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void setDeviceName(String deviceName) {
        mTvDeviceName.setText(deviceName);
    }

    @Override
    public final void onDeleteFinished(boolean isConfig) {
        // RESULT_OK is set for both deletes and config updates; the screen closes only after a
        // delete (isConfig false).
        setResult(RESULT_OK);
        if (!isConfig) {
            showToast(R.string.delete_success);
            finish();
        }
    }

    @Override
    public final void showLoading() {
        if (deleteDialog == null) {
            deleteDialog = new AlertDialog.Builder(this).setMessage(R.string.is_to_delete).setPositiveButton(R.string.hc_public_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AxiomWirelessDeviceSettingPresenter presenter = AxiomWirelessDeviceSettingActivity.this.presenter;
                    switch (presenter.device.type) {
                        case OUTPUT_MODULE:
                            // Output modules, repeaters and sirens go through presenter update
                            // methods with false. Remote controls and cards call their dedicated
                            // delete endpoints directly.
                            presenter.updateOutputModule(false);
                            return;
                        case REMOTE_CTRL:
                            presenter.view.showWaitingDialog();
                            IsapiRepository.deleteRemoteCtrl(presenter.deviceSessionKey, presenter.device.id)
                                    .asyncRemote(new AxiomWirelessDeviceSettingPresenter$2(presenter, presenter.view));
                            return;
                        case REPEATER:
                            presenter.updateRepeater(false);
                            return;
                        case SIREN:
                            presenter.updateSiren(false);
                            return;
                        case CARD:
                            presenter.view.showWaitingDialog();
                            IsapiRepository.deleteCard(presenter.deviceSessionKey, presenter.device.id)
                                    .asyncRemote(new AxiomWirelessDeviceSettingPresenter$3(presenter, presenter.view));
                            break;
                        default:
                            break;
                    }
                }
            }).setNegativeButton(R.string.hc_public_cancel, null).create();
        }
        deleteDialog.show();

    }

    @Override
    public final void setVolume(int volume) {
        this.volume = volume;
    }

    @Override
    public final void hideLoading() {
        // Restores the seek bar and label to the recorded volume, e.g. after setVolume(5) both
        // show 5.
        mSeekBar.setProgress(volume);
        mTvVolumeValue.setText(String.valueOf(volume));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores positions past the end of the presenter's list.
        if (presenter.outputItems.size() > position) {
            OutputItemInfo itemInfo = presenter.outputItems.get(position);
            // Opens the per-output settings only when the item's capability offers linkage or
            // duration.
            if (itemInfo.capInfo != null && (itemInfo.capInfo.linkage != null || itemInfo.capInfo.duration != null)) {
                Intent intent = new Intent(presenter.context, OutputSettingActivity.class);
                intent.putExtra("com.videogoEXTRA_OUTPUT_ITEM", itemInfo);
                ((Activity) presenter.context).startActivityForResult(intent, 1010);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1010) {
            if (resultCode == RESULT_OK) {
                // Request 1010 returns the edited item; it is matched by id and its duration,
                // linkage and name are copied onto the first match in place, which the existing
                // adapter then redraws.
                OutputItemInfo result = (OutputItemInfo) data.getSerializableExtra("com.videogoEXTRA_OUTPUT_ITEM");
                for (OutputItemInfo itemInfo : presenter.outputItems) {
                    if (result.info.id == itemInfo.info.id) {
                        itemInfo.info.duration = result.info.duration;
                        itemInfo.info.linkage = result.info.linkage;
                        itemInfo.info.name = result.info.name;
                        break;
                    }
                }
                presenter.view.showOutputModules(presenter.device, presenter.outputItems);
            }
        } else if (requestCode == 1011 && resultCode == RESULT_OK) {
            // Request 1011 carries a new device name. sirenSettingType 1 marks a name change, as
            // opposed to 2 for a volume change.
            presenter.deviceName = data.getStringExtra("com.videogoEXTRA_WIRELESS_DEVICE_NAME");
            presenter.sirenSettingType = 1;
            switch (presenter.device.type) {
                case OUTPUT_MODULE:
                    presenter.updateOutputModule(true);
                    return;
                case REMOTE_CTRL: {
                    ConfigRemoteCtrlReq req = new ConfigRemoteCtrlReq();
                    req.RemoteCtrl = new RemoteCtrlInfo();
                    req.RemoteCtrl.name = presenter.deviceName;
                    req.RemoteCtrl.seq = presenter.device.seq;
                    req.RemoteCtrl.id = presenter.device.id;
                    // enabled is true only when status is on; any other status sends false.
                    req.RemoteCtrl.enabled = presenter.device.status == OutputStatus.on;
                    presenter.view.showWaitingDialog();
                    IsapiRepository.setRemoteCtrl(presenter.deviceSessionKey, presenter.device.id, req).asyncRemote(new AxiomWirelessDeviceSettingPresenter$4(presenter, presenter.view));
                    return;
                }
                case REPEATER:
                    presenter.updateRepeater(true);
                    return;
                case SIREN:
                    presenter.updateSiren(true);
                    return;
                case CARD: {
                    ConfigCardReq req = new ConfigCardReq();
                    req.setCard(new CardInfo());
                    req.getCard().name = presenter.deviceName;
                    req.getCard().seq = presenter.device.seq;
                    req.getCard().id = presenter.device.id;
                    req.getCard().enabled = presenter.device.status == OutputStatus.on;
                    presenter.view.showWaitingDialog();
                    IsapiRepository.setCardConfig(presenter.deviceSessionKey, presenter.device.id, req).asyncRemote(new AxiomWirelessDeviceSettingPresenter$5(presenter, presenter.view));
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Under restriction without permission the label and pendingVolume are left unchanged;
        // onStopTrackingTouch then restores the old value.
        if (restricted && !allowed) {
            return;
        }

        // Values below the minimum snap up. For example, with min 1 a drag to 0 sets progress 1,
        // the label to "1" and pendingVolume to 1.
        if (progress < sirenCap.volume.min) {
            seekBar.setProgress(sirenCap.volume.min);
            mTvVolumeValue.setText(String.valueOf(sirenCap.volume.min));
            pendingVolume = sirenCap.volume.min;
        } else {
            mTvVolumeValue.setText(String.valueOf(progress));
            pendingVolume = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (restricted && !allowed) {
            // Resetting the progress calls onProgressChanged again, which returns early under the
            // same condition.
            seekBar.setProgress(volume);
            showToast(R.string.no_permission);
            return;
        }

        // Type 2 tells updateSiren to send the volume rather than the name.
        presenter.sirenSettingType = 2;
        presenter.sirenVolume = pendingVolume;
        presenter.updateSiren(true);
    }

    @Override
    public void onClick(View v) {
        // Clicks on the name row and the delete button both go to the presenter by view id.
        presenter.onClick(v.getId());
    }

    @Override
    public final void onSwitchClick(OutputItemInfo outputItemInfo) {
        // Off turns the output on and on turns it off; any other status does nothing.
        if (outputItemInfo.status == OutputStatus.off) {
            presenter.switchOutput(outputItemInfo.info.id, true);
        } else if (outputItemInfo.status == OutputStatus.on) {
            presenter.switchOutput(outputItemInfo.info.id, false);
        }
    }
}
