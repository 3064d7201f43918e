/*
 * Turns numeric error codes from hub requests into user-facing messages, and reacts to
 * authentication and missing-resource codes. ERROR_CODE pairs each code with a string resource.
 * getErrorMessage and findErrorCode scan it linearly in declaration order, so when codes repeat,
 * the first matching entry wins. handleErrorCode shares the userVerifyShown flag in
 * AxiomHubDataManager with ControlPanelServiceImpl. That class clears the flag whenever a panel is
 * opened, so the verify screen or the return to main happens at most once per opened panel.
 */
package com.mivarex.mira.pre.alarmhost.axiom.constant

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.mivarex.mira.R
import com.mivarex.mira.pre.alarmhost.axiom.view.UserVerifyActivity
import com.mivarex.mira.util.ActivityUtils
import unnamed.AxiomHubDataManager
import unnamed.DeviceManager

object ErrorHandler {

    /**
     * Hub-specific codes in the 0x40008000 range, used as keys in ERROR_CODE below.
     */
    private const val ERROR_CODE_ARM_FAIL = 0x40008000
    private const val ERROR_CODE_DISARM_FAIL = 0x40008001
    private const val ERROR_CODE_CLEAR_ALARM_FAIL = 0x40008002
    private const val ERROR_CODE_BYPASS_FAIL = 0x40008003
    private const val ERROR_CODE_BYPASS_RESET_FAIL = 0x40008004
    private const val ERROR_CODE_OPEN_OUTPUT_FAIL = 0x40008005
    private const val ERROR_CODE_CLOSE_OUTPUT_FAIL = 0x40008006
    private const val ERROR_CODE_ADD_REGISTER_TIMEOUT= 0x40008007
    private const val ERROR_CODE_REGISTER_FAIL= 0x40008008
    private const val ERROR_CODE_DEV_ADD_BY_OTHERS = 0x40008009
    private const val ERROR_CODE_DEV_ALREADY_ADDED = 0x4000800A

    private const val ERROR_CODE_ARMED_FAIL = 0x4000800B
    private const val ERROR_CODE_BYPASSED_FAIL = 0x4000800C
    private const val ERROR_CODE_ZONE_UNSUPPORT_OPERATION = 0x4000800D
    private const val ERROR_CODE_ZONE_ERROR = 0x4000800E

    private const val ERROR_CODE_SUB_SYS_ARM_PROCESS = 0x4000801D

    private const val ERROR_CODE_PACE_TEST_FAIL = 0x4000801C

    /**
     * 无线设备接入数量达到上限
     */
    private const val ERROR_WIRELESS_DEVICE_COUNT_LIMIT = 0x40008017

    /**
     * 配置声光报警失败
     */
    private const val ERROR_CODE_SIREN_CONFIG_FAILED = 0x40008018

    /**
     * 设备名称已存在
     */
    private const val ERROR_CODE_NAME_EXIST = 0x60008001

    //WEB网络异常
    private const val ERROR_WEB_NET_EXCEPTION = 99991

    //服务器异常
    private const val ERROR_SERVER = 99999
    //通用操作失败
    private const val ERROR_COMMON_FAIL = 0

    /**
     * Like ERROR_COMMON_FAIL, this value is excluded by findErrorCode, though both have ERROR_CODE
     * entries.
     */
    private const val ERROR_OPERATE_FA = -1


    /**
     * Entries may share a message: ARM_PROCESS and SUPPORT_ARM_PROCESS both use
     * host_organizedefence, and RECV_MODULE_FULL reuses the wireless-limit text. Codes 400 to 404
     * are matched by the same lookup as the hub codes.
     */
    enum class ERROR_CODE(val errorCode: Int, val resId: Int) {

        SERVER_EXCEPTION(ERROR_SERVER, R.string.kServerError),
        ERROR_WEB_NET_EXCEPTION(ErrorHandler.ERROR_WEB_NET_EXCEPTION, R.string.kErrorNetworkNotReachable),
        ERROR_NETWORK_OFFLINE(99995, R.string.network_anomaly),
        ARM_FAIL(ERROR_CODE_ARM_FAIL, R.string.arm_fail),
        DISARM_FAIL(ERROR_CODE_DISARM_FAIL, R.string.disarm_fail),
        CLEAR_ALARM_FAIL(ERROR_CODE_CLEAR_ALARM_FAIL, R.string.host_delalarm_false),
        BYPASS_FAIL(ERROR_CODE_BYPASS_FAIL, R.string.host_bypass_fail),
        BYPASS_RESET_FAIL(ERROR_CODE_BYPASS_RESET_FAIL, R.string.host_bypass_reset_fail),
        OPEN_OUTPUT_FAIL(ERROR_CODE_OPEN_OUTPUT_FAIL, R.string.open_output_fail),
        CLOSE_OUTPUT_FAIL(ERROR_CODE_CLOSE_OUTPUT_FAIL, R.string.close_output_fail),
        REGISTER_TIMEOUT(ERROR_CODE_ADD_REGISTER_TIMEOUT, R.string.not_operate_time_limit),
        REGISTER_FAIL(ERROR_CODE_REGISTER_FAIL, R.string.register_fail),
        DEV_ADD_BY_OTHERS(ERROR_CODE_DEV_ADD_BY_OTHERS, R.string.extdev_add_by_others),
        DEV_ALREADY_ADDED(ERROR_CODE_DEV_ALREADY_ADDED, R.string.extdev_already_added),
        ARMED_STATUS(ERROR_CODE_ARMED_FAIL, R.string.hc_add_arm_status),
        BYPASSED_STATUS(ERROR_CODE_BYPASSED_FAIL, R.string.bypass_status),
        ZONE_UNSUPPORT_OPERATION(ERROR_CODE_ZONE_UNSUPPORT_OPERATION, R.string.zone_not_support_operation),
        ZONE_ERROR(ERROR_CODE_ZONE_ERROR, R.string.zone_error_status),
        WIRELESS_COUNT_LIMIT(ERROR_WIRELESS_DEVICE_COUNT_LIMIT, R.string.wireless_device_count_limit),
        SIREN_CONFIG_FAILED(ERROR_CODE_SIREN_CONFIG_FAILED, R.string.config_siren_fail),
        NAME_EXIST(ERROR_CODE_NAME_EXIST, R.string.kErrorDeviceNameExist),

        OPERATE_FAIL(ERROR_OPERATE_FA, R.string.hc_public_operational_fail),

        /**
         * Same code as ERROR_COMMON_FAIL, so getErrorMessage(ctx, 0) returns the plain
         * operation-failed text with no number attached.
         */
        DEFAULT_ERROR(0,R.string.hc_public_operational_fail),

        NO_PERMISSION(0x40000002,R.string.no_permission),

        BAD_PARAM(0x60000001,R.string.hiddns_parameter_error),

        ARM_PROCESS(ERROR_CODE_SUB_SYS_ARM_PROCESS,R.string.host_organizedefence),
        PACE_TEST(ERROR_CODE_PACE_TEST_FAIL,R.string.in_pace_test),
        SUPPORT_ARM_PROCESS(0x10000005,R.string.host_organizedefence),
        URI_UN_EXISTED(404,R.string.close_en_success),
        AUTH_FAILED(401,R.string.no_permission),
        BAD_REQUEST(400,R.string.auth_failed),
        ARMING_FORBIDDEN(403,R.string.hc_add_arm_status),

        // 设备超时
        DEVICE_TIMEOUT(102009,R.string.device_so_timeout),

        RECV_MODULE_FULL(0x4000802B,R.string.wireless_device_count_limit),
        REGISTER_MODE(0x40008015,R.string.register_mode),
    }

    /**
     * Returns the message of the first ERROR_CODE entry whose code equals errorCode.
     */
    @JvmStatic
    fun getErrorMessage(ctx: Context, errorCode: Int): String {
        for (code in ERROR_CODE.values()) {
            if (code.errorCode == errorCode) {
                return ctx.getString(code.resId)
            }
        }
        // Unknown codes fall back to the generic failure text with the code appended, e.g. 12345
        // gives "<operation failed> (12345)".
        return ctx.getString(R.string.hc_public_operational_fail)+" ("+errorCode+")"
    }

    /**
     * Returns the matching entry, or null when nothing matches.
     */
    @JvmStatic
    fun findErrorCode(errorCode: Int):ERROR_CODE?{
        // 0 and -1 always give null here, even though DEFAULT_ERROR and OPERATE_FAIL carry those
        // codes, so callers cannot tell them apart from unknown codes.
        if (errorCode == ERROR_COMMON_FAIL || errorCode == ERROR_OPERATE_FA){
            return null
        }
        for (code in ERROR_CODE.values()) {
            if (code.errorCode == errorCode) {
                return code
            }
        }
        return null
    }

    /**
     * @param errorCode 错误码
     * @param context   上下文
     * 统一处理接口返回的错误码
     */
    @JvmStatic
    fun handleErrorCode(errorCode: Int, context: Context) {
        // 401 and 400 both lead to user verification. The flag check makes repeated failures from
        // parallel requests open only one verify screen.
        if (errorCode == ERROR_CODE.AUTH_FAILED.errorCode || errorCode == ERROR_CODE.BAD_REQUEST.errorCode) {
            // 用户已验证
            if (AxiomHubDataManager.getInstance().userVerifyShown) {
                return
            }
            // 标记用户已验证
            AxiomHubDataManager.getInstance().userVerifyShown = true

            val intent = Intent(context, UserVerifyActivity::class.java)
            // Login type 3 marks this verify launch as coming from an error, unlike the 1 and 2
            // used by ControlPanelServiceImpl.
            intent.putExtra("com.videogoEXTRA_EN_LOGIN_TYPE", 3)
            // 设置新栈
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } else if (errorCode == ERROR_CODE.URI_UN_EXISTED.errorCode) {
            // 用户已验证
            if (AxiomHubDataManager.getInstance().userVerifyShown) {
                return
            }
            // A 404 marks the current hub's device as status 0 when DeviceManager knows its serial
            // number; if no device is found, the status step is skipped.
            val deviceInfoEx = DeviceManager.getInstance().getDeviceBySerial(AxiomHubDataManager.getInstance().serialNumber)
            deviceInfoEx?.setStatus(0)
            // 标记用户已验证
            AxiomHubDataManager.getInstance().userVerifyShown = true
            // Here the context is cast to Activity, so this branch needs an Activity context;
            // other codes are ignored.
            ActivityUtils.backToMain(context as Activity, true)
        }
    }
}
