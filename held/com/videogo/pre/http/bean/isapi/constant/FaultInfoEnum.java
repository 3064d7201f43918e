package com.videogo.pre.http.bean.isapi.constant;

import unnamed.AppResources2;

/**
 * 故障信息
 */
public enum FaultInfoEnum {
    /**
     * Each constant carries only the string resource used to display that fault.
     */
    wirelessOutputModTamperEvident(AppResources2.string.outputmodule_tampered_fault),
    wirelessRepeaterTamperEvident(AppResources2.string.wireless_repeater_tampered_fault),
    wirelessSirenTamperEvident(AppResources2.string.wireless_siren_tamp_fault),
    devRemove(AppResources2.string.host_tampered_fault),
    wirelessOutputModOffline(AppResources2.string.outputmodule_offline_fault),
    wirelessRepeaterOffline(AppResources2.string.wireless_repeater_disconnected_fault),
    wirelessSirenOffline(AppResources2.string.wireless_siren_discon_fault),
    wOutputOvertime(AppResources2.string.outputmodule_heartbeat_timeout_fault),
    wRepeaterOvertime(AppResources2.string.repeater_heartbeat_timeout_fault),
    wSirenOvertime(AppResources2.string.siren_heartbeat_timeout_fault),
    keyfobLowPower(AppResources2.string.remote_low_vol_fault),
    sirenLowPower(AppResources2.string.siren_low_voltage_fault),
    lowBatteryVoltage(AppResources2.string.hostmsg_low_battery_fault),
    batteryMiss(AppResources2.string.battert_fault_fault),
    ACLoss(AppResources2.string.ac_poweroff_fault),
    wiredNetAbnormal(AppResources2.string.network_disconnceted_fault),
    GPRSAbnormal(AppResources2.string.gprs_network_error_fault),
    ThreeGAbnormal(AppResources2.string.threeg_network_error_fault),
    SIMCardAbnormal(AppResources2.string.sim_exception_fault_fault),
    IPCIPconflict(AppResources2.string.ipc_ip_conflict_fault),
    wifiAbnormal(AppResources2.string.wifi_communication_fault_fault),
    RFAbornal(AppResources2.string.rf_signal_exception_fault),
    dataTrafficOverflow(AppResources2.string.network_flow_exceeded_fault),
    ipcDisconnect(AppResources2.string.ipc_disconnected_fault),
    virtualDefenceBandit(AppResources2.string.virtual_defence_bendit_fault),
    virtualDefenceFire(AppResources2.string.virtual_defence_fire_fault),
    virtualDefenceUrgent(AppResources2.string.virtual_defence_ergent_fault),
    ARCUploadFailed(AppResources2.string.arc_upload_failed),
    RS485ZoneModTamperEvident(AppResources2.string.rs_zone_tamper_fault),
    RS485WirelessacceptorTamperEvident(AppResources2.string.rs_wireless_rv_tamper_fault),
    wirelessKeypadTamperEvident(AppResources2.string.wireless_key_pad_tamper_fault),
    RS485ZoneModOffline(AppResources2.string.rs_zone_offline_fault),
    RS485OutputModOffline(AppResources2.string.rs_output_mod_offline_fault),
    RS485WirelessacceptorOffline(AppResources2.string.rs_wireless_rv_offline_fault),
    wirelessKeypadOffline(AppResources2.string.wireless_key_pad_offline),
    telLineBroken(AppResources2.string.tel_offline_fault),
    RS485DisConnect(AppResources2.string.rs_disconnect_fault),
    wirelessCardReaderTamperEvident(AppResources2.string.wireless_card_reader_tamper_fault),
    wirelessCardReaderOffline(AppResources2.string.wireless_card_reader_offline_fault),
    wKeypadOvertime(AppResources2.string.wireless_kay_pad_timeout_fault),
    wCardReaderOvertime(AppResources2.string.wireless_card_reader_timeout_fault),
    keypadLowPower(AppResources2.string.wireless_kay_pad_low_battery_fault),
    cardReaderLowPower(AppResources2.string.wireless_card_reader_low_battery),
    keypadTamperEvident(AppResources2.string.key_pad_tamper_fault),
    keypadOffline(AppResources2.string.key_pad_offline_fault),
    IPconflict(AppResources2.string.hostmsg_ip_conflict);

    /**
     * Public and mutable, so any caller can reassign the shown text.
     */
    public int resId;

    FaultInfoEnum(int resId) {
        this.resId = resId;
    }
}
