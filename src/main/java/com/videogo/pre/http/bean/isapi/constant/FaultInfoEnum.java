/*
 * Lists the fault kinds that can be reported, each tied through the public resId field to the
 * string resource id of its display text. Constants carry no separate wire string, so any
 * conversion from text depends on the constant names themselves, and Enum.valueOf matches names
 * exactly and case-sensitively.
 */
package com.videogo.pre.http.bean.isapi.constant;

import com.mivarex.mira.R;

/**
 * 故障信息
 */
public enum FaultInfoEnum {
    /**
     * Names keep their mixed casing and spelling as written (for example ACLoss, RFAbornal,
     * IPCIPconflict), because a renamed constant no longer matches its text under name-based
     * lookup.
     */
    wirelessOutputModTamperEvident(R.string.outputmodule_tampered_fault),
    wirelessRepeaterTamperEvident(R.string.wireless_repeater_tampered_fault),
    wirelessSirenTamperEvident(R.string.wireless_siren_tamp_fault),
    /**
     * devRemove is shown with the host tamper text rather than a text of its own.
     */
    devRemove(R.string.host_tampered_fault),
    wirelessOutputModOffline(R.string.outputmodule_offline_fault),
    wirelessRepeaterOffline(R.string.wireless_repeater_disconnected_fault),
    wirelessSirenOffline(R.string.wireless_siren_discon_fault),
    wOutputOvertime(R.string.outputmodule_heartbeat_timeout_fault),
    wRepeaterOvertime(R.string.repeater_heartbeat_timeout_fault),
    wSirenOvertime(R.string.siren_heartbeat_timeout_fault),
    keyfobLowPower(R.string.remote_low_vol_fault),
    sirenLowPower(R.string.siren_low_voltage_fault),
    lowBatteryVoltage(R.string.hostmsg_low_battery_fault),
    batteryMiss(R.string.battert_fault_fault),
    ACLoss(R.string.ac_poweroff_fault),
    wiredNetAbnormal(R.string.network_disconnceted_fault),
    GPRSAbnormal(R.string.gprs_network_error_fault),
    ThreeGAbnormal(R.string.threeg_network_error_fault),
    SIMCardAbnormal(R.string.sim_exception_fault_fault),
    IPCIPconflict(R.string.ipc_ip_conflict_fault),
    wifiAbnormal(R.string.wifi_communication_fault_fault),
    RFAbornal(R.string.rf_signal_exception_fault),
    dataTrafficOverflow(R.string.network_flow_exceeded_fault),
    ipcDisconnect(R.string.ipc_disconnected_fault),
    virtualDefenceBandit(R.string.virtual_defence_bendit_fault),
    virtualDefenceFire(R.string.virtual_defence_fire_fault),
    virtualDefenceUrgent(R.string.virtual_defence_ergent_fault),
    ARCUploadFailed(R.string.arc_upload_failed),
    RS485ZoneModTamperEvident(R.string.rs_zone_tamper_fault),
    RS485WirelessacceptorTamperEvident(R.string.rs_wireless_rv_tamper_fault),
    wirelessKeypadTamperEvident(R.string.wireless_key_pad_tamper_fault),
    RS485ZoneModOffline(R.string.rs_zone_offline_fault),
    RS485OutputModOffline(R.string.rs_output_mod_offline_fault),
    RS485WirelessacceptorOffline(R.string.rs_wireless_rv_offline_fault),
    wirelessKeypadOffline(R.string.wireless_key_pad_offline),
    telLineBroken(R.string.tel_offline_fault),
    RS485DisConnect(R.string.rs_disconnect_fault),
    wirelessCardReaderTamperEvident(R.string.wireless_card_reader_tamper_fault),
    wirelessCardReaderOffline(R.string.wireless_card_reader_offline_fault),
    wKeypadOvertime(R.string.wireless_kay_pad_timeout_fault),
    wCardReaderOvertime(R.string.wireless_card_reader_timeout_fault),
    keypadLowPower(R.string.wireless_kay_pad_low_battery_fault),
    cardReaderLowPower(R.string.wireless_card_reader_low_battery),
    keypadTamperEvident(R.string.key_pad_tamper_fault),
    keypadOffline(R.string.key_pad_offline_fault),
    /**
     * Uses the same resource as InternetStatus.IPCONFLICT, so both show identical text.
     */
    IPconflict(R.string.hostmsg_ip_conflict);

    /**
     * Public and non-final, so any code can reassign it, and since enum constants are singletons
     * the change is seen process-wide.
     */
    public int resId;

    FaultInfoEnum(int resId) {
        this.resId = resId;
    }
}
