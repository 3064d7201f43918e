/*
 * Lists the extension device types that can be added to an alarm hub and routes the user's pick.
 * Without the from-Axiom flag, the adapter gets a fixed five-type list. With the flag, the adapter
 * wraps the deviceTypes field, which later steps clear, refill and announce with
 * notifyDataSetChanged. A key_device_type of 6 fills that list from the hub's register-mode
 * capability. Otherwise, in the Axiom case, missing capability sets are fetched into the shared
 * CapabilityCache and refreshDeviceTypes rebuilds the list from the cache. A pick matching the
 * current type just closes the screen; other picks open the receiver list for type 6 or return the
 * choice to the caller.
 */
package com.mivarex.mira.pre.alarmhost.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivarex.mira.R;
import com.mivarex.mira.pre.alarmhost.adapter.AlarmDeviceSelectListAdapter;
import com.mivarex.mira.pre.alarmhost.axiom.view.BaseAxiomActivity;
import com.mivarex.mira.pre.alarmhost.axiom.view.WirelessRecvListActivity;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.CardReaderCapResp;
import com.videogo.pre.http.bean.isapi.KeypadCapResp;
import com.videogo.pre.http.bean.isapi.OutputModuleCapabilityResp;
import com.videogo.pre.http.bean.isapi.RegisterModeCapResp;
import com.videogo.pre.http.bean.isapi.RepeaterCapabilityResp;
import com.videogo.pre.http.bean.isapi.SirenCapabilityResp;
import com.videogo.pre.http.bean.isapi.ZoneCapResp;
import com.videogo.pre.http.bean.isapi.constant.RegisterModeDevTypeEnum;
import com.videogo.pre.model.device.alarmhost.ExtDeviceType;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AxiomHubDataManager;
import unnamed.AxiomListener;
import unnamed.CapabilityCache;
import unnamed.IsapiRepository;

/**
 * 报警类设备添加Activity
 */
public class AlarmDeviceSelectActivity extends BaseAxiomActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.list_view)
    ListView mListView;

    /**
     * Backs the list view; in the from-Axiom case it wraps deviceTypes itself, so its rows change
     * whenever that list is rebuilt and notifyDataSetChanged is called.
     */
    AlarmDeviceSelectListAdapter adapter;
    List<ExtDeviceType> deviceTypes = new ArrayList<>();
    /**
     * Register-mode capability from the type-6 request; the same object is also stored in
     * CapabilityCache.registerModeCaps under the hub serial.
     */
    RegisterModeCapResp.RegisterModeCap registerModeCap;
    private boolean fromAxiom;
    /**
     * Type requested by the caller, -1 when the extra is missing; 6 selects the register-mode
     * flow, and the value is also compared against the tapped type in onItemClick.
     */
    private int deviceType;//添加类型
    /**
     * Hub serial used as both request argument and cache key; it is assigned only when the
     * from-Axiom flag is on.
     */
    String serialNumber;
    /**
     * Set when at least one capability request is sent, so the waiting dialog is shown only if
     * something is actually being fetched.
     */
    private boolean needsRefresh = false;
    /**
     * Read once, when the activity object is constructed, from the hub data singleton; together
     * with hasExtendedCaps it decides whether card reader and keypad capabilities are requested.
     */
    private boolean isScppHaModel = TextUtils.equals(AxiomHubDataManager.getInstance().deviceModel,"SCPPHA");//是否是SCPPHA型号设备
    private boolean hasExtendedCaps = AxiomHubDataManager.getInstance().hasExtendedCaps;
    CapabilityCache capabilityCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //屏幕方向为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_device_select);
        // Fills the @BindView fields; it must run after setContentView so the views exist, and
        // before the title bar and list view are used below.
        ButterKnife.bind(this);
        fromAxiom = getIntent().getBooleanExtra("com.videogoEXTRA_FROM_AXIOM", false);

        //从intent中获取添加的设备类型
        deviceType = getIntent().getIntExtra("key_device_type", -1);

        if (!fromAxiom) {
            // The adapter receives its own list built from this array, not the deviceTypes field.
            ExtDeviceType deviceTypes[] = {ExtDeviceType.Detector, ExtDeviceType.RemoteControl, ExtDeviceType.OutputModule,
                    ExtDeviceType.Repeaters, ExtDeviceType.RadioAlarm};
            adapter = new AlarmDeviceSelectListAdapter(Arrays.asList(deviceTypes));
        } else {
            serialNumber = AxiomHubDataManager.getInstance().deviceSerial;
            capabilityCache = CapabilityCache.getInstance();
            // Sharing the deviceTypes list with the adapter lets refreshDeviceTypes and the
            // register-mode callback update the screen by editing the list in place.
            adapter = new AlarmDeviceSelectListAdapter(deviceTypes);
        }
        mTitleBar.addBackButton();
        mTitleBar.setTitle(R.string.kDeviceType);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);

        //添加类型为6时，根据注册模式能力集获取可添加的设备类型；否则为AXIOM设备添加
        if (deviceType == 6) {
            // The dialog stays up until the register-mode request answers; the success path and
            // both failure paths dismiss it.
            showWaitingDialog();
            IsapiRepository.getRegisterModeCap(serialNumber).asyncRemote(new AxiomListener<RegisterModeCapResp>(this) {
                @Override
                public void onSuccess(RegisterModeCapResp response) {
                    dismissWaitingDialog();
                    registerModeCap = response.getRegisterModeCap();
                    // The response is cached before the null checks, so the cache holds what the
                    // hub returned even when no list is built from it.
                    CapabilityCache.getInstance().registerModeCaps.put(serialNumber,response.getRegisterModeCap());
                    // A missing capability, exDevType or opt list leaves the current list
                    // unchanged.
                    if (registerModeCap == null) return;
                    if (registerModeCap.getExDevType() == null) return;
                    if (registerModeCap.getExDevType().opt == null) return;
                    // Each matching option name adds one type, in a fixed order; for example, opt
                    // holding "detetor" and "wirelessSiren" yields Detector, then RadioAlarm. Card
                    // readers and keypads are never offered in this flow.
                    deviceTypes.clear();
                    if (registerModeCap.getExDevType().opt.contains(RegisterModeDevTypeEnum.detetor.name())) {
                        deviceTypes.add(ExtDeviceType.Detector);
                    }
                    if (registerModeCap.getExDevType().opt.contains(RegisterModeDevTypeEnum.wirelessOutput.name())) {
                        deviceTypes.add(ExtDeviceType.OutputModule);
                    }
                    if (registerModeCap.getExDevType().opt.contains(RegisterModeDevTypeEnum.wirelessRepeater.name())) {
                        deviceTypes.add(ExtDeviceType.Repeaters);
                    }
                    if (registerModeCap.getExDevType().opt.contains(RegisterModeDevTypeEnum.wirelessSiren.name())) {
                        deviceTypes.add(ExtDeviceType.RadioAlarm);
                    }

                    adapter.notifyDataSetChanged();
                }

                // The throwable is cast to BaseException so both failure callbacks share
                // onRequestFailed.
                @Override
                public void handleError(Throwable e) {
                    onRequestFailed((BaseException) e);
                }

                @Override
                public void onError(BaseException o) {
                    onRequestFailed(o);
                }

                // Runs AxiomListener's own error handling, then dismisses the dialog that
                // onSuccess would otherwise have closed.
                private void onRequestFailed(BaseException e) {
                    super.handleError(e);
                    dismissWaitingDialog();
                }
            });
        } else if (fromAxiom) {
        	//判断能力缓存中是否存在当前设备能力集，不存在则刷新设备能力集
            if (capabilityCache.getZoneCap(serialNumber) == null) {
                // Each capability set absent from the cache triggers its own request, while a set
                // that is already cached is skipped, so later visits reuse earlier results.
                needsRefresh = true;
                IsapiRepository.getZoneCap(serialNumber).asyncRemote(new AxiomListener<ZoneCapResp>(this, true) {
                    @Override
                    public void onSuccess(ZoneCapResp response) {
                        // Zones store the whole response, whereas the other handlers store only
                        // the nested capability object.
                        capabilityCache.putZoneCap(serialNumber, response);
                    }

                    @Override
                    public void onComplete() {
                        // Every completed request rebuilds the list from the cache as it stands
                        // then and dismisses the waiting dialog, so types appear as their
                        // capability sets arrive.
                        refreshDeviceTypes(true);
                    }
                });
            }
            if (capabilityCache.getOutputModuleCap(serialNumber) == null) {
                needsRefresh = true;
                IsapiRepository.getOutputModuleCap(serialNumber).asyncRemote(new AxiomListener<OutputModuleCapabilityResp>(this, true) {
                    @Override
                    public void onSuccess(OutputModuleCapabilityResp response) {
                        capabilityCache.putOutputModuleCap(serialNumber, response.OutputModuleCap);
                    }

                    @Override
                    public void onComplete() {
                        refreshDeviceTypes(true);
                    }
                });
            }
            if (capabilityCache.getRepeaterCap(serialNumber) == null) {
                needsRefresh = true;
                IsapiRepository.getRepeaterCapability(serialNumber).asyncRemote(new AxiomListener<RepeaterCapabilityResp>(this, true) {
                    @Override
                    public void onSuccess(RepeaterCapabilityResp response) {
                        capabilityCache.putRepeaterCap(serialNumber, response.RepeaterCap);
                    }

                    @Override
                    public void onComplete() {
                        refreshDeviceTypes(true);
                    }
                });
            }
            if (capabilityCache.getSirenCap(serialNumber) == null) {
                needsRefresh = true;
                IsapiRepository.getSirenCapability(serialNumber).asyncRemote(new AxiomListener<SirenCapabilityResp>(this, true) {
                    @Override
                    public void onSuccess(SirenCapabilityResp response) {
                        capabilityCache.putSirenCap(serialNumber, response.SirenCap);
                    }

                    @Override
                    public void onComplete() {
                        refreshDeviceTypes(true);
                    }
                });
            }
            // Card reader and keypad capabilities are fetched only when the hub reports extended
            // capabilities and is not the SCPPHA model.
            if (hasExtendedCaps && !isScppHaModel) {
                if (capabilityCache.getCardReaderCap(serialNumber) == null) {
                    needsRefresh = true;
                    IsapiRepository.getCardReaderCap(serialNumber).asyncRemote(new AxiomListener<CardReaderCapResp>(this, true) {
                        @Override
                        public void onSuccess(CardReaderCapResp response) {
                            capabilityCache.putCardReaderCap(serialNumber, response.getCardReaderCap());
                        }

                        @Override
                        public void onComplete() {
                            refreshDeviceTypes(true);
                        }
                    });
                }
                if (capabilityCache.getKeypadCap(serialNumber) == null) {
                    needsRefresh = true;
                    IsapiRepository.getKeypadCap(serialNumber).asyncRemote(new AxiomListener<KeypadCapResp>(this, true) {
                        @Override
                        public void onSuccess(KeypadCapResp response) {
                            capabilityCache.putKeypadCap(serialNumber, response.getKeypadCap());
                        }

                        @Override
                        public void onComplete() {
                            refreshDeviceTypes(true);
                        }
                    });
                }
            }
            // The dialog is shown after all requests are sent, and only if at least one was
            // needed.
            if (needsRefresh) {
                showWaitingDialog();
            }
            // Builds the list at once from what the cache already holds; false keeps the waiting
            // dialog open while requests are pending.
            refreshDeviceTypes(false);
        }
    }

    /**
     * Rebuilds deviceTypes from the capability cache for serialNumber and redraws the list; a true
     * argument also closes the waiting dialog. The list is cleared first, so each call reflects
     * only the current cache, in the order Detector, OutputModule, Repeaters, RadioAlarm,
     * CardReader, KeyPad. For example, if only the detector and siren checks pass, the list
     * becomes [Detector, RadioAlarm]. It relies on capabilityCache and serialNumber, which are set
     * only in the from-Axiom branch.
     */
    final void refreshDeviceTypes(boolean dismissOnComplete) {
        if (dismissOnComplete) {
            dismissWaitingDialog();
        }
        deviceTypes.clear();
        if (capabilityCache.supportsAddDetector(serialNumber)) {
            deviceTypes.add(ExtDeviceType.Detector);
        }
        if (capabilityCache.supportsAddOutput(serialNumber)) {
            deviceTypes.add(ExtDeviceType.OutputModule);
        }
        if (capabilityCache.supportsAddRepeater(serialNumber)) {
            deviceTypes.add(ExtDeviceType.Repeaters);
        }
        if (capabilityCache.supportsAddSiren(serialNumber)) {
            deviceTypes.add(ExtDeviceType.RadioAlarm);
        }
        if (capabilityCache.supportsAddCardReader(serialNumber)) {
            deviceTypes.add(ExtDeviceType.CardReader);
        }
        if (capabilityCache.supportsAddKeypad(serialNumber)) {
            deviceTypes.add(ExtDeviceType.KeyPad);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id serves as the index into the adapter to find the tapped type.
        ExtDeviceType deviceType = adapter.getItemAt((int) id);
        // Tapping the type the screen was opened for closes it without setting a result.
        if (this.deviceType == deviceType.getType()) {
            AlarmDeviceSelectActivity.this.finish();        //点击当前页面 直接finish
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("com.videogoEXTRA_WIRELESS_DEVICE_NAME", deviceType.getName());
        intent.putExtra("com.videogoEXTRA_WIRELESS_DEVICE_TYPE", deviceType.getType());
        // For type 6, the name and type extras go to WirelessRecvListActivity with add_type 4;
        // otherwise they return to the caller as an OK result.
        if (this.deviceType == 6) {
            intent.setClass(this, WirelessRecvListActivity.class);
            intent.putExtra("add_type", 4);
            startActivity(intent);
        } else {
            setResult(RESULT_OK, intent);
        }
        // Closes in both cases, after either starting the next screen or setting the result.
        AlarmDeviceSelectActivity.this.finish();
    }
}
