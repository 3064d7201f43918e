/*
 * Registered through EZReactContextManager.setNotificationModuleInterface and read back by its
 * getter.
 */
package com.videogo.ezhybridnativesdk.nativemodules.interfaces;

/** Notifications sent by the React pages (JSON), handled by the app. */
public interface NotificationModuleInterface {

    void notificationHandler(String json);
}
