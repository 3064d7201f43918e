package com.videogo.pre.model.device.entracedoor;

import com.mivarex.mira.R;
/**
 * 门禁报警显示类型，按 {@link #logMajor} 与 {@link #logMinjor} 匹配
 *
 */
public enum EntraceShowItemAlarmType {

    /**
     * logMajor:5
     * LogMinjor: 0x00000015
     */
    OPEN_DOOR_LOCK(5, 21, R.string.open_door_lock, R.drawable.open_alarm),
    /**
     * Minor 27 (0x1b) and 28 (0x1c) under major 5. These are the same pairs the filter enum uses
     * for OPEN_DOOR_ERROR and OPEN_DOOR_TIMEOUT, here shown with their own strings and icons.
     */
    OPEN_DOOR_ABNORMAL(5, 27, R.string.open_door_abnormal, R.drawable.opened_abnormal_alarm),
    /**
     * Keep this pair aligned with the filter enum's OPEN_DOOR_TIMEOUT so that a filtered event
     * maps back to a display entry.
     */
    OPEN_DOOR_TIMEOUT(5, 28, R.string.open_door_timeout, R.drawable.opened_overtime_alarm),

    /**
     * logMajor:5
     * LogMinjor:0x00000016
     */
    CLOSE_DOOR(5, 22, R.string.close_door_lock, R.drawable.close_alarm),

    /**
     * logMajor:2
     * LogMinjor: 0x400                 上电
     * typeName: @string/device_power_on_activate
     */
    POWER_ON(2, 1024, R.string.device_power_on_activate, R.drawable.electrify_alarm),

    /**
     * logMajor: 1
     * LogMinjor: 0x00000404            防拆报警
     */
    TAMPER_ALARM(1, 1028, R.string.tamper_alarm_item, R.drawable.tamper_alarm),

    /**
     * logMajor: 1
     * LogMinjor: 0x00000405            防拆恢复
     */
    TAMPER_RESUME(1, 1029, R.string.tamper_alarm_resume, R.drawable.tamper_alarm),

    /**
     * logMajor: 1
     * LogMinjor: 0x00000406            读卡器遭篡改
     */
    CARD_TAMPER_ALARM(1, 1030, R.string.card_tamper_alarm, R.drawable.tamper_alarm),

    /**
     * logMajor: 1
     * LogMinjor: 0x00000407            读卡器遭篡改恢复
     */
    CARD_TAMPER_RESUME(1, 1031, R.string.card_tamper_resume, R.drawable.tamper_alarm),

    /**
     * logMajor: 1
     * LogMinjor: 0x0000040f            防拆报警
     */
    SECURITY_TAMPER_ALARM(1, 1039, R.string.security_tamper_alarm, R.drawable.tamper_alarm),

    /**
     * logMajor: 1
     * LogMinjor: 0x00000410            防拆恢复
     */
    SECURITY_TAMPER_RESUME(1, 1040, R.string.security_tamper_resume, R.drawable.tamper_alarm),

    /**
     * logMajor: 1
     * LogMinjor: 0x00000408            输入报警
     */
    INPUT_ALARM(1, 1032, R.string.input_alarm, R.drawable.input_alarm),

    /**
     * logMajor: 1
     * LogMinjor: 0x00000409            输入恢复
     */
    INPUT_RESUME(1, 1033, R.string.input_resume, R.drawable.input_alarm),

    /**
     * logMajor:5
     * LogMinjor: 0x3                 	  密码错误
     * typeName: @string/card_pwd_fail
     */
    CARD_PWD_FAIL(5, 3, R.string.card_pwd_fail, R.drawable.card_alarm),

    /**
     * logMajor:5
     * LogMinjor: 0x4                 	  密码超时
     * typeName: @string/card_pwd_timeout
     */
    CARD_PWD_TIMEOUT(5, 4, R.string.card_pwd_timeout, R.drawable.card_alarm),

    /**
     * logMajor:5
     * LogMinjor: 0x5                 	  密码达到最大输入时间
     * typeName: @string/card_pwd_over_time
     */
    CARD_PWD_OVER_TIME(5, 5, R.string.card_pwd_over_time, R.drawable.card_alarm),

    /**
     * logMajor:5
     * LogMinjor: 0x6                 	  卡无权限
     * typeName: @string/card_no_right
     */
    CARD_NO_RIGHT(5, 6, R.string.card_no_right, R.drawable.card_alarm),

    /**
     * logMajor:5
     * LogMinjor: 0x7                 	  无效时间段
     * typeName: @string/acrd_invalide_period
     */
    CARD_INVALID_PERIOD(5, 7, R.string.acrd_invalide_period, R.drawable.card_alarm),

    /**
     * logMajor:5
     * LogMinjor: 0x8                 	  过期卡
     * typeName: @string/card_out_of_date
     */
    CARD_OUT_OF_DATE(5, 8, R.string.card_out_of_date, R.drawable.card_alarm),

    /**
     * logMajor:5
     * LogMinjor: 0x9                 	  未知卡
     * typeName: @string/card_null
     */
    ILLEGAL_CARD(5, 9, R.string.card_null, R.drawable.card_alarm),

    /**
     * logMajor:5
     * LogMinjor: 0xa
     * typeName: @string/card_sneak_fail
     */
    CARD_SNEAK_FAIL(5, 10, R.string.card_sneak_fail, R.drawable.card_alarm),

    /**
     * logMajor:5
     * LogMinjor: 0xc                 	  卡不属于多重卡认证
     * typeName: @string/card_not_belong_multigroup
     */
    CARD_NOT_BELONG_MULTI_GROUP(5, 12, R.string.card_not_belong_multigroup, R.drawable.card_alarm),

    /**
     * logMajor:5
     * LogMinjor: 0xd                 	  多重卡无效
     * typeName: @string/vard_invalide_multiverify
     */
    CARD_INVALID_MULTI_VERIFY(5, 13, R.string.vard_invalide_multiverify, R.drawable.card_alarm),

    /**
     * logMajor:5
     * LogMinjor: 0xe                 	  多重卡验证超级权限时失败
     * typeName: @string/card_multi_super_right_fail
     */
    CARD_MULTI_VERIFY_SUPER_RIGHT_FAIL(5, 14, R.string.card_multi_super_right_fail, R.drawable.card_alarm),

    /**
     * logMajor:5
     * LogMinjor: 0xf                 	  多重卡验证远程时失败
     * typeName: @string/card_multi_remote_right_fail
     */
    CARD_MULTI_VERIFY_REMOTE_RIGHT_FAIL(5, 15, R.string.card_multi_remote_right_fail, R.drawable.card_alarm),

    /**
     * logMajor:5
     * LogMinjor: 0x21                 	  多重卡验证需要远程开门
     * typeName: @string/card_multi_need_remote_open
     */
    CARD_MULTI_VERIFY_NEED_REMOTE_OPEN(5, 33, R.string.card_multi_need_remote_open, R.drawable.card_alarm),

    /**
     * logMajor:5
     * LogMinjor: 0x23                 	  多重卡重复验证卡
     * typeName: @string/card_multi_repeat_verify
     */
    CARD_MULTI_VERIFY_REPEAT_VERIFY(5, 35, R.string.card_multi_repeat_verify, R.drawable.card_alarm),

    /**
     * logMajor:5
     * LogMinjor: 0x24                 	  多重卡验证超时
     * typeName: @string/card_multi_verify_timeout
     */
    CARD_MULTI_VERIFY_TIMEOUT(5, 36, R.string.card_multi_verify_timeout, R.drawable.card_alarm),

    /**
     * logMajor:5
     * LogMinjor: 0x27                 	  非法指纹对比失败
     * typeName: @string/fingerprint_compass_fail
     */
    ILLEGAL_FINGERPRINT_COMPARE_FAIL(5, 39, R.string.fingerprint_compass_fail, R.drawable.fingerprint_alarm),

    /**
     * logMajor:5
     * LogMinjor: 0x29                 	  非法指纹验证失败
     * typeName: @string/fingerprint_verify_fail
     */
    ILLEGAL_FINGERPRINT_VERIFY_FAIL(5, 41, R.string.fingerprint_verify_fail, R.drawable.fingerprint_alarm),

    /**
     * logMajor:5
     * LogMinjor: 0x2a                 	  非法指纹验证超时
     * typeName: @string/fingerprint_verify_timeout
     */
    ILLEGAL_FINGERPRINT_VERIFY_TIMEOUT(5, 42, R.string.fingerprint_verify_timeout, R.drawable.fingerprint_alarm),

    /**
     * logMajor:5
     * LogMinjor: 0x2c                 	  指纹加密验证失败
     * typeName: @string/fingerprint_pwd_verify_fail
     */
    ILLEGAL_FINGERPRINT_PASSWORD_VERIFY_FAIL(5, 44, R.string.fingerprint_pwd_verify_fail, R.drawable.fingerprint_alarm),

    /**
     * logMajor:5
     * LogMinjor: 0x2d                 	  指纹密码超时
     */
    ILLEGAL_FINGERPRINT_PASSWORD_VERIFY_TIMEOUT(5, 45, R.string.fomherprint_pwd_verify_timeout, R.drawable.fingerprint_alarm),

    /**
     * logMajor:5
     * LogMinjor: 0x2f                 	  指纹+密码模式时密码错误
     * typeName: @string/fingerprint_pwd_fail
     */
    ILLEGAL_FINGERPRINT_PASSWORD_FAIL(5, 47, R.string.fingerprint_pwd_fail, R.drawable.fingerprint_alarm),

    /**
     * logMajor:5
     * LogMinjor: 0x30                 	  指纹+密码模式时密码超时
     * typeName: @string/fingerprint_pwd_timeout
     */
    ILLEGAL_FINGERPRINT_PASSWORD_TIMEOUT(5, 48, R.string.fingerprint_pwd_timeout, R.drawable.fingerprint_alarm),

    /**
     * logMajor:5
     * LogMinjor: 0x31                 	  指纹不存在：指纹比对成功时返回的指纹权限状态信息
     */
    ILLEGAL_FINGERPRINT_INEXISTENCE(5, 49, R.string.fingerprint_inexistence, R.drawable.fingerprint_not_alarm),

    /**
     * logMajor:3
     * LogMinjor: 0x5a
     * typeName: device_set_local_update
     */
    LOCAL_UPDATE_DEVICE(3, 90, R.string.device_set_local_update, R.drawable.entrance_update_alarms),

    /**
     * logMajor:3
     * LogMinjor: 0x7b
     * typeName: device_set_remote_reboot
     */
    REMOTE_REBOOT(3, 123, R.string.device_set_remote_reboot, R.drawable.entrance_reboot_alarms),

    /**
     * logMajor:3
     * LogMinjor: 0x7e                 远程升级
     * typeName: device_set_remote_update
     */
    REMOTE_UPDATE_DEVICE(3, 126, R.string.device_set_remote_update, R.drawable.entrance_update_alarms),

    /**
     * logMajor:3
     * LogMinjor: 0x400                远程开门
     * typeName: device_set_remote_open_door
     */
    REMOTE_OPEN_DOOR(3, 1024, R.string.device_set_remote_open_door, R.drawable.open_alarm),
    /**
     * logMajor:3
     * LogMinjor: 0x401                远程关门
     * typeName: @string/device_set_remote_close_door
     */
    REMOTE_CLOSE_DOOR(3, 1025, R.string.device_set_remote_close_door, R.drawable.close_alarm),

    /**
     * logMajor:3
     * LogMinjor: 0x402                远程常开
     * typeName: @string/device_set_remote_door_always_open
     */
    REMOTE_DOOR_ALWAYS_OPEN(3, 1026, R.string.device_set_remote_door_always_open, R.drawable.open_alarm),

    /**
     * logMajor:3
     * LogMinjor: 0x403                远程常闭
     * typeName: @string/device_set_remote_door_always_close
     */
    REMOTE_DOOR_ALWAYS_CLOSE(3, 1027, R.string.device_set_remote_door_always_close, R.drawable.close_alarm),

    /**
     * logMajor:3
     * LogMinjor: 0x404                远程手动校时
     * typeName: @string/device_set_remote_manual_timing
     */
    REMOTE_MANUAL_TIMING(3, 1028, R.string.device_set_remote_manual_timing, R.drawable.entrance_timing_alarms),

    /**
     * logMajor:3
     * LogMinjor: 0x405                远程ntp校时
     * typeName: @string/device_set_ntp_auto_timing
     */
    REMOTE_NTP_AUTO_TIMING(3, 1029, R.string.device_set_ntp_auto_timing, R.drawable.entrance_timing_alarms),
    /**
     * logMajor:3
     * LogMinjor: 0x407                远程恢复默认参数
     * typeName: @string/device_set_remote_reset_default_params
     */
    REMOTE_RESET_DEFAULT_PARAMS(3, 1031, R.string.device_set_remote_reset_default_params, R.drawable.entrance_params_set),

    /**
     * logMajor:3
     * LogMinjor: 0x40a                本地恢复默认参数
     * typeName: @string/device_set_local_reset_default_params
     */
    LOCAL_RESET_DEFAULT_PARAMS(3, 1034, R.string.device_set_local_reset_default_params, R.drawable.entrance_params_set),

    /**
     * logMajor:3
     * LogMinjor: 0x40c                修改中心网络参数设置
     * typeName: @string/device_set_modify_center_net_params_setting
     */
    MODIFY_CENTER_NET_PARAMS_SET(3, 1036, R.string.device_set_modify_center_net_params_setting, R.drawable.entrance_params_set),

    /**
     * logMajor:3
     * LogMinjor: 0x40e                修改中心组参数设置
     * typeName: @string/device_set_modify_center_group_params_setting
     */
    MODIFY_CENTER_GROUP_PARAMS_SET(3, 1038, R.string.device_set_modify_center_group_params_setting, R.drawable.entrance_params_set),

    /**
     * logMajor:3
     * LogMinjor: 0x40f                解绑码输入
     * typeName: @string/device_set_unbind_code_input
     */
    UNBIND_CODE_INPUT(3, 1039, R.string.device_set_unbind_code_input, R.drawable.input_alarm),
    /**
     * logMajor:3
     * LogMinjor: 0x419                远程实时布防
     * typeName: @string/device_set_remote_realtime_defence
     */
    REMOTE_REAL_TIME_DEFENCE(3, 1049, R.string.device_set_remote_realtime_defence, R.drawable.entrance_set_defence_alarming),

    /**
     * logMajor:3
     * LogMinjor: 0x41a                远程实时撤防
     * typeName: @string/device_set_remote_realtime_undefence
     */
    REMOTE_REAL_TIME_UNDEFENCE(3, 1050, R.string.device_set_remote_realtime_undefence, R.drawable.entrance_cancel_defence_alarming),

    /**
     * logMajor:3
     * LogMinjor: 0x50                 本地登录
     * typeName: @string/device_set_local_login
     */
    LOCAL_LOGIN(3, 80, R.string.device_set_local_login, R.drawable.entrance_login_lock),

    /**
     * logMajor:3
     * LogMinjor: 0x51                 本地登出
     * typeName: @string/device_set_local_unlogin
     */
    LOCAL_UN_LOGIN(3, 81, R.string.device_set_local_unlogin, R.drawable.entrance_login_lock),


    /**
     * logMajor:3
     * LogMinjor: 0x70                 远程登录
     * typeName: @string/device_set_remote_login
     */
    REMOTE_LOGIN(3, 112, R.string.device_set_remote_login, R.drawable.entrance_login_lock),

    /**
     * logMajor:3
     * LogMinjor: 0x71                 远程登出
     * typeName: @string/device_set_remote_unlogin
     */
    REMOTE_UN_LOGIN(3, 113, R.string.device_set_remote_unlogin, R.drawable.entrance_login_lock),

    /**
     * logMajor:3
     * LogMinjor: 0x79                 远程布防
     * typeName: @string/device_set_remote_defence
     */
    REMOTE_SET_DEFENCE(3, 121, R.string.device_set_remote_defence, R.drawable.entrance_set_defence_alarming),

    /**
     * logMajor:3
     * LogMinjor: 0x7a                 远程撤防
     * typeName: @string/device_set_remote_undefence
     */
    REMOTE_SET_UN_DEFENCE(3, 122, R.string.device_set_remote_undefence, R.drawable.entrance_cancel_defence_alarming),

    /**
     * logMajor:3
     * LogMinjor: 0x86                 远程导出配置文件
     * typeName: device_set_remote_export_config_file
     */
    REMOTE_EXPORT_CONFIG_FILES(3, 134, R.string.device_set_remote_export_config_file, R.drawable.hc_device_set_file_transfer_alarm),

    /**
     * logMajor:3
     * LogMinjor: 0x87                 远程导入配置文件
     * typeName: device_set_remote_import_config_file
     */
    REMOTE_IMPORT_CONFIG_FILES(3, 135, R.string.device_set_remote_import_config_file, R.drawable.hc_device_set_file_transfer_alarm),

    /**
     * logMajor:3
     * LogMinjor: 0x406                远程清除卡参数
     * typeName: @string/device_set_remote_clear_cards_no
     */
    REMOTE_CLEAR_CARD_NOS(3, 1030, R.string.device_set_remote_clear_cards_no, R.drawable.card_alarm),

    /**
     * logMajor:5
     * LogMinjor: 0x01                 卡片验证通过
     * typeName: @string/device_set_card_authenticate_success
     */
    CARD_AUTHENTICATE_SUCCESS(5, 1, R.string.device_set_card_authenticate_success, R.drawable.open_alarm),

    /**
     * logMajor:5
     * LogMinjor: 0x02                 刷卡认证加密通过
     * typeName: @string/device_set_card_encyption_authenticate_success
     */
    CARD_ENCRYPT_AUTHENTICATE_SUCCESS(5, 2, R.string.device_set_card_encyption_authenticate_success, R.drawable.open_alarm),

    /**
     * logMajor:5
     * LogMinjor: 0x13                 常开状态开始
     * typeName: @string/device_set_always_open_state_begin
     */
    ALWAYS_OPEN_BEGIN(5, 19, R.string.device_set_always_open_state_begin, R.drawable.open_alarm),

    /**
     * logMajor:5
     * LogMinjor: 0x14                 常开状态结束
     * typeName: @string/device_set_always_open_state_end
     */
    ALWAYS_OPEN_END(5, 20, R.string.device_set_always_open_state_end, R.drawable.close_alarm),

    /**
     * logMajor:5
     * LogMinjor: 0x19                 门磁打开(门打开)
     * typeName: @string/device_set_door_open_normally
     */
    DOOR_OPEN_NORMALLY(5, 25, R.string.device_set_door_open_normally, R.drawable.open_alarm),

    /**
     * logMajor:5
     * LogMinjor: 0x1a                 门磁关闭(门关闭)
     * typeName: @string/device_set_door_close_normally
     */
    DOOR_CLOSE_NORMALLY(5, 26, R.string.device_set_door_close_normally, R.drawable.close_alarm),

    /**
     * logMajor:5
     * LogMinjor: 0x1f                 常闭状态开始
     * typeName: @string/device_set_always_close_state_begin
     */
    ALWAYS_CLOSE_BEGIN(5, 31, R.string.device_set_always_close_state_begin, R.drawable.close_alarm),

    /**
     * logMajor:5
     * LogMinjor: 0x20                 常闭状态结束
     * typeName: @string/device_set_always_close_state_end
     */
    ALWAYS_CLOSE_END(5, 32, R.string.device_set_always_close_state_end, R.drawable.open_alarm),

    /**
     * logMajor:5
     * LogMinjor: 0x26                 非法指纹告警解除(指纹验证通过)
     * typeName: @string/device_set_fingerprint_authenticate_success
     */
    FINGERPRINT_AUTHENTICATE_SUCCESS(5, 38, R.string.device_set_fingerprint_authenticate_success, R.drawable.fingerprint_alarm),

    /**
     * logMajor:5
     * LogMinjor: 0x28                 非法卡指纹告警解除(卡+指纹 验证通过)
     * typeName: @string/device_set_card_fingerprint_authenticate_success
     */
    FINGERPRINT_CARD_AUTHENTICATE_SUCCESS(5, 40, R.string.device_set_card_fingerprint_authenticate_success, R.drawable.fingerprint_alarm),

    /**
     * logMajor:5
     * LogMinjor: 0x2b                 卡+指纹认证加密通过
     * typeName: @string/device_set_card_fingerprint_encryption_authenticate_success
     */
    FINGERPRINT_CARD_ENCRYPT_AUTHENTICATE_SUCCESS(5, 43, R.string.device_set_card_fingerprint_encryption_authenticate_success, R.drawable.fingerprint_alarm),

    /**
     * logMajor:5
     * LogMinjor: 0x2e                 指纹+密码模式时验证通过
     * typeName: @string/device_set_fingerprint_password_authenticate_success
     */
    FINGERPRINT_PASSWORD_AUTHENTICATE_SUCCESS(5, 46, R.string.device_set_fingerprint_password_authenticate_success, R.drawable.fingerprint_alarm),

    /**
     * logMajor:5
     * LogMinjor: 0x65                 工号+密码校验成功
     * typeName: @string/device_set_workid_password_authenticate_success
     */
    WORK_ID_PASSWORD_AUTHENTICATE_SUCCESS(5, 101, R.string.device_set_workid_password_authenticate_success, R.drawable.entrance_employ_alarms),

    /**
     * logMajor:5
     * LogMinjor: 0x66                 工号+密码校验失败
     * typeName: @string/device_set_workid_password_authenticate_failed
     */
    WORK_ID_PASSWORD_AUTHENTICATE_FAILED(5, 102, R.string.device_set_workid_password_authenticate_failed, R.drawable.entrance_employ_alarms),


    /**
     * logMajor:5
     * LogMinjor: 0x67                 工号+密码校验超时
     * typeName: @string/device_set_workid_password_authenticate_timeout
     */
    WORK_ID_PASSWORD_AUTHENTICATE_TIMEOUT(5, 103, R.string.device_set_workid_password_authenticate_timeout, R.drawable.entrance_employ_alarms),


    /**
     * logMajor:5
     * LogMinjor: 0x17                 	开门按钮按下
     * typeName: @string/device_set_open_door_button_down
     */
    OPEN_BUTTON_DOWN(5, 23, R.string.device_set_open_door_button_down, R.drawable.open_alarm),

    /**
     * logMajor:5
     * LogMinjor: 0x18                 	开门按钮放开
     * typeName: @string/device_set_open_door_button_up
     */
    OPEN_BUTTON_UP(5, 24, R.string.device_set_open_door_button_up, R.drawable.open_alarm),

    /**
     * logMajor:5
     * LogMinjor: 0x77                 	卡+密码 认证不通过
     * typeName: @string/device_set_card_and_password_authenticate_failed
     */
    CARD_PASSWORD_AUTHENTICATE_FAILED(5, 119, R.string.device_set_card_and_password_authenticate_failed, R.drawable.card_alarm),

    /**
     * logMajor:1
     * LogMinjor: 0x40a            	 	胁迫报警
     * typeName: @string/device_set_stress_alarming
     */
    STRESS_ALARMING(1, 1034, R.string.device_set_stress_alarming, R.drawable.entrance_empress_alarms),

    /**
     * logMajor:1
     * LogMinjor: 0x40b            	 	离线事件容量剩余告警
     * typeName: @string/device_set_offline_events_overflow_alarming
     * icon: @drawable/entrance_overflow_alarm
     */
    OFFLINE_EVENTS_OVERFLOW(1, 1035, R.string.device_set_offline_events_overflow_alarming, R.drawable.entrance_overflow_alarm),

    /**
     * logMajor:1
     * LogMinjor: 0x40c            	 	通信认证异常重复失败告警
     * typeName: @string/device_set_card_authentication_fail_many_times
     */
    CARD_AUTHENTICATE_FAILED_TOO_MANY_TIMES(1, 1036, R.string.device_set_card_authentication_fail_many_times, R.drawable.card_alarm),

    /**
     * logMajor:1
     * LogMinjor: 0x442            	    合法事件容量告警
     * typeName: @string/device_set_legal_events_overflow_alarming
     * icon: @drawable/entrance_overflow_alarm
     */
    LEGAL_EVENTS_OVERFLOW(1, 1090, R.string.device_set_legal_events_overflow_alarming, R.drawable.entrance_overflow_alarm),

    /**
     * logMajor:2
     * LogMinjor: 0x027                 网络断开
     * typeName: @string/device_set_network_disconnect
     * icon: @drawable/hc_device_set_network_alarm
     */
    NET_WORK_DISCONNECTED(2, 39, R.string.device_set_network_disconnect, R.drawable.hc_device_set_network_alarm),

    /**
     * logMajor:2
     * LogMinjor: 0x407                 网路恢复
     * typeName: @string/device_set_network_resume
     * icon: @drawable/hc_device_set_network_alarm
     */
    NET_WORK_RESUME(2, 1031, R.string.device_set_network_resume, R.drawable.hc_device_set_network_alarm),

    /**
     * logMajor:2
     * LogMinjor: 0x428                 连续登陆失败锁死
     * typeName: @string/device_set_local_login_lock
     */
    LOCAL_LOGIN_LOCK(2, 1064, R.string.device_set_local_login_lock, R.drawable.entrance_login_lock),

    /**
     * logMajor:2
     * LogMinjor: 0x429                 自动解锁
     * typeName: @string/device_set_local_login_unlock
     */
    REMOTE_LOCAL_LOGIN_UNLOCK(2, 1065, R.string.device_set_local_login_unlock, R.drawable.entrance_login_lock),
    /**
     * Ends the constant list. Each new constant needs a major/minor pair not already used, because
     * the lookup returns only the first match. A duplicate pair would never be reached.
     */
    ;


    /**
     * 报警主类型
     */
    public int logMajor;
    /**
     * 报警从类型
     */
    public int logMinjor;
    /**
     * 类型名称字符串资源
     */
    public int typeName;
    /**
     * 报警类型图标资源
     */
    public int resId;

    /**
     * The numeric codes are written in decimal here while the docs above give the minor code in
     * hex. For example, 0x40a is 1034 and 0x1b is 27, so check the conversion when adding entries.
     */
    EntraceShowItemAlarmType(int logMajor, int logMinjor, int typeName, int resId) {
        // Several constants share one icon or one string resource. Only the major/minor pair
        // distinguishes them, so resources play no part in matching.
        this.logMajor = logMajor;
        this.logMinjor = logMinjor;
        this.typeName = typeName;
        this.resId = resId;
    }

    /**
     * Finds the display entry for a log record by testing both codes on each constant in
     * declaration order and returning the first match. Minor codes alone are not unique across
     * major types. For example, minor 1028 (0x404) is TAMPER_ALARM under major 1 but
     * REMOTE_MANUAL_TIMING under major 3, and minor 1024 (0x400) is POWER_ON under major 2 but
     * REMOTE_OPEN_DOOR under major 3. Returns null when no constant carries the pair, so callers
     * must handle an unknown event.
     */
    public static EntraceShowItemAlarmType getEntraceAlarmType(int major, int minjor) {
        // A linear scan over values(), which returns a fresh array on each call. The cost grows
        // with the number of constants, and each lookup reads the whole table in the worst case.
        for (EntraceShowItemAlarmType type : EntraceShowItemAlarmType.values()) {
            // Both codes must match. Dropping the major check would make every shared minor code
            // resolve to whichever constant is declared first. Minor 39 would always give
            // ILLEGAL_FINGERPRINT_COMPARE_FAIL (major 5) and never NET_WORK_DISCONNECTED (major
            // 2).
            if (type.logMinjor == minjor && type.logMajor == major) {
                return type;
            }
        }
        // Reached for any pair not declared above, including codes the device sends that this
        // table does not list.
        return null;
    }
}
