/*
 * Sends log and crash calls from the React Native layer to the app's logger, to OblatixLog and to
 * CrashReport.
 */
package com.mivarex.mira.reactnative

import com.oblatix.ezvizlog.OblatixLog
import com.tencent.bugly.crashreport.CrashReport
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.LogModuleInterface
import unnamed.LogEvent
import unnamed.Logger2

class LogModuleImpl : LogModuleInterface {

    override fun xlogAction(type: Int, content: String) {
        // Type 1 logs as debug, 2 as info and 3 as error. Any other value, including 0, logs as
        // warn, all under the tag "RN".
        when (type) {
            1 -> Logger2.debug(TAG, content) //debug
            2 -> Logger2.info(TAG, content)  //info
            3 -> Logger2.error(TAG, content)  //error
            else -> Logger2.warn(TAG, content) //warn
        }
    }

    override fun dclogJSON(jsonStr: String) {
        OblatixLog.log(jsonStr)
    }

    override fun actionDclog(actionKey: Int, value: Int) {

    }

    override fun jsonDclog(jsonStr: String, value: Int) {
    }

    override fun dclogAction(actionKey: Int) {
        OblatixLog.log(LogEvent(actionKey))
    }

    override fun sceneErrorLog(category: String?, sceneName: String?, errorCode: Int, errorDesc: String?) {
        Logger2.error(
            TAG,
            "category:$category,sceneName:$sceneName,errorCode:$errorCode,errorDesc:$errorDesc"
        )
    }

    override fun crashReport(name: String?, ver: String?, bizProps: String?, errorMessage: String, errorStack: String) {
        try {
            var throwable = Throwable()
            var stackTraceElement = StackTraceElement(name, ver, bizProps, 0)
            throwable.stackTrace = arrayOf(stackTraceElement)
            CrashReport.postCatchedException(Exception("$errorMessage\n$errorStack", throwable))

        }catch (e:Throwable){
            e.printStackTrace()
        }
    }

    companion object {
        const val TAG = "RN"
    }
}
