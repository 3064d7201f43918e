/*
 * Maps numeric device error codes to localized toast messages through Utils.showToast, showing
 * exactly one toast for each mapped code. Any other code shows nothing to the user and is only
 * logged as a warning, with the context's string as the tag.
 */
package unnamed

import android.content.Context
import com.videogo.util.Utils
import com.ys.ysplayer.R

object WirelessErrorToast {

    /**
     * Annotated for static calls from Java; example: 1205 shows system_in_defending and 1232 shows
     * alarm_device_number_full.
     */
    @JvmStatic
    fun showErrorToast(errorCode: Int, context: Context) {
        // The mapped codes run from 1201 to 1232 with gaps; 1213, 1215, 1217, 1224 and 1230 have
        // no branch and fall through to the warning log, as does anything outside the range.
        when (errorCode) {
            1201 -> Utils.showToast(context, R.string.wireless_device_searching)
            1202 -> Utils.showToast(context, R.string.wireless_device_registing)
            1203 -> Utils.showToast(context, R.string.defend_params_fetching)
            1204 -> Utils.showToast(context, R.string.trigger_params_fetching)
            1205 -> Utils.showToast(context, R.string.system_in_defending)
            1206 -> Utils.showToast(context, R.string.system_in_program_model)
            1207 -> Utils.showToast(context, R.string.system_in_pacer_model)
            1208 -> Utils.showToast(context, R.string.host_in_bypass_status)
            1209 -> Utils.showToast(context, R.string.feature_not_enable)
            1210 -> Utils.showToast(context, R.string.opertate_defend_not_support)
            1211 -> Utils.showToast(context, R.string.module_address_cant_modify)
            1212 -> Utils.showToast(context, R.string.module_unregisted)
            // Codes 1213 and 1215 around here are skipped, so neighbouring codes do not share
            // messages by position.
            1214 -> Utils.showToast(context, R.string.more_than_related_max_num)
            1216 -> Utils.showToast(context, R.string.defend_in_fault_status)
            1218 -> Utils.showToast(context, R.string.defend_in_alarming_status)
            1219 -> Utils.showToast(context, R.string.expansion_bus_short_circuit)
            1220 -> Utils.showToast(context, R.string.password_conflict)
            1221 -> Utils.showToast(context, R.string.detector_registed_by_other_defend)
            1222 -> Utils.showToast(context, R.string.detector_registed_by_other_host)
            1223 -> Utils.showToast(context, R.string.detector_offline)
            1225 -> Utils.showToast(context, R.string.defend_in_tamper_status)
            1226 -> Utils.showToast(context, R.string.alarm_device_added_by_other_host)
            1227 -> Utils.showToast(context, R.string.alarm_device_added_by_others)
            1228 -> Utils.showToast(context, R.string.alarm_device_offline)
            1229 -> Utils.showToast(context, R.string.alarm_device_in_tamper_status)
            1231 -> Utils.showToast(context, R.string.defend_number_full)
            1232 -> Utils.showToast(context, R.string.alarm_device_number_full)
            else -> Logger2.warn(context.toString(), "ErrorCode:$errorCode")
        }
    }
}
