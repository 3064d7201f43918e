/*
 * Opens two pages of the HCEvbezaModule React Native business: the last arm and disarm record for
 * each area, and the alarm history list. Each method gets the base Intent from
 * BaseReactIntent.Builder, adds its data as one JSON string extra and starts the activity from the
 * given context; init does nothing.
 */
package com.mivarex.mira.reactnative.arouter

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.videogo.arouter.reactnative.EvbezaReactService
import com.videogo.pyronix.bean.PyroAreaBean
import com.videogo.pyronix.bean.PyroHistoryInfo
import com.videogo.pyronix.bean.PyronixInfo
import com.videogo.util.JsonUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Route(path = "/reactnative/evbeza/service")
public class EvbezaReactServiceImpl : EvbezaReactService {
    override fun gotoAlarmLastSet(
        context: Context,
        areaBeans: List<PyroAreaBean>?,
        evbezaInfo: PyronixInfo
    ) {
        val intent: Intent = BaseReactIntent.Builder()
            .biz("HCEvbezaModule")
            .entry("alarmLastSet")
            .create(context)
        val areaArray = JSONArray()

        // A null or empty list skips the loop, so areaList is sent as "[]".
        if (areaBeans != null && areaBeans.size > 0) {
            // The try wraps the whole loop, so a JSONException ends it; areas already added are
            // kept and the rest are dropped.
            try {
                for (abt in areaBeans) {
                    var jo = JSONObject()
                    jo.put("name", abt.name)
                    jo.put("armName", abt.lastSetUser.userName)
                    jo.put("armTime", abt.lastSetUser.time)
                    jo.put("disarmName", abt.lastUnSetUser.userName)
                    jo.put("disarmTime", abt.lastUnSetUser.time)
                    // Button state is derived from the user's arm and disarm permissions in
                    // evbezaInfo, so that info must be set up.
                    jo.put(
                        "armPermission",
                        abt.getArmButtonWithPermission(evbezaInfo.evbezaUserInfo.armPermission)
                    )
                    // As with arming, the disarm button state is computed by the area itself from
                    // the user's disarm permission.
                    jo.put(
                        "disarmPermission",
                        abt.getDisarmButtonWithPermission(evbezaInfo.evbezaUserInfo.disarmPermission)
                    )
                    areaArray.put(jo)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        // The array is always put, even when no area was converted, so the page always receives a
        // JSON array string.
        intent.putExtra("areaList", areaArray.toString())
        context.startActivity(intent)
    }

    override fun gotoAlarmHistory(context: Context, historyList: List<PyroHistoryInfo>) {
        val intent = BaseReactIntent.Builder()
            .biz("HCEvbezaModule")
            .entry("evbezaHistory")
            .create(context)
        // The whole history list is serialised by JsonUtils under mutarrLogList, with no
        // conversion of individual items.
        intent.putExtra("mutarrLogList", JsonUtils.toJson(historyList))
        context.startActivity(intent)
    }

    override fun init(context: Context?) {

    }
}
