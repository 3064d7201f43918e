/*
 * Navigates to React Native pages for a device id (face management, alarm reminders with a preload
 * variant, door guard) and clears the cache keyed by biz and entry.
 */
package com.videogo.arouter.reactnative

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

interface ReactNativeRouterService : IProvider {

    fun toDvrFaceManage(activity: Activity, deviceId: String)
    fun toAlarmRemindPage(activity: Activity, deviceId: String)
    fun toPreloadAlarmRemindPage(activity: Activity, deviceId: String)
    fun gotoDoorGuardPage(context: Context, deviceId: String)
    fun destroyCache(biz: String, entry: String)

}
