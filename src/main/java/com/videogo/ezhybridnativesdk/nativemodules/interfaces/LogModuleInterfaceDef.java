/*
 * Every LogModuleInterface method here ignores its arguments and only calls the inherited
 * defLog(), so action logs, JSON logs, xlog messages, crash reports and scene errors reach nothing
 * beyond that shared default.
 */
package com.videogo.ezhybridnativesdk.nativemodules.interfaces;

import com.videogo.ezhybridnativesdk.nativemodules.baseclass.ModuleInterfaceDef;

/**
 * Log模块接口，日志相关
 */
public class LogModuleInterfaceDef extends ModuleInterfaceDef implements LogModuleInterface {
    @Override
    public void dclogAction(int clientType) {
        defLog();
    }

    @Override
    public void dclogJSON(String url) {
        defLog();
    }

    @Override
    public void actionDclog(int clientType, int dclogActionType) {
        defLog();
    }

    @Override
    public void jsonDclog(String url, int dclogActionType) {
        defLog();
    }

    @Override
    public void xlogAction(int level, String msg) {
        defLog();
    }

    @Override
    public void crashReport(String name, String reason, String stackSymbols, String userInfo, String callstack) {
        defLog();
    }

    @Override
    public void sceneErrorLog(String bizScene, String errorLevel, int errorCode, String errorMessage) {
        defLog();
    }
}
