/*
 * Implements the notification hook with a body that does nothing.
 */
package com.mivarex.mira.reactnative

import com.videogo.ezhybridnativesdk.nativemodules.interfaces.NotificationModuleInterface

class NotificationModuleImpl : NotificationModuleInterface {
    override fun notificationHandler(json: String?) {
    }
}
