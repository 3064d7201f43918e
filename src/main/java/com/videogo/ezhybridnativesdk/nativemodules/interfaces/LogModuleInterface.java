/*
 * The app's implementation arrives through EZReactContextManager.setLogModule, which hands it to
 * Utils; the methods cover plain text logs, statistics records, and error and crash reports.
 */
package com.videogo.ezhybridnativesdk.nativemodules.interfaces;

/** Logging of the React pages, implemented by the app (LogModuleImpl). */
public interface LogModuleInterface {

    /** level: 1 debug, 2 info, 3 error, other warn. */
    void xlogAction(int level, String msg);

    void dclogJSON(String json);

    void actionDclog(int actionKey, int value);

    void jsonDclog(String json, int value);

    void dclogAction(int actionKey);

    void sceneErrorLog(String bizScene, String errorLevel, int errorCode, String errorMessage);

    void crashReport(String name, String version, String bizProps, String errorMessage, String errorStack);
}
