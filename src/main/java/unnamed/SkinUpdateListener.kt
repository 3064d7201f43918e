/*
 * Handles the answer to a multi-language info request and drives the skin update it calls for,
 * reporting each step through LangUpdateReporter. An API error reports -5. A result reports 5, and
 * then a null result or updateType 0 stops; type 2 removes any skin and reports 6. Any other type
 * reports -8 if the version or download URL is empty, or reports 8 and starts
 * SkinManager.updateSkin. startTime is shared with the inner callback and reset before timed
 * steps, so each report's duration covers only its own step.
 */
package unnamed

import android.text.TextUtils
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.videogo.pre.model.file.MulLanInfo
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.Utils
import com.ys.changeskin.SkinManager
import com.ys.changeskin.callback.ISkinUpdatingCallback

/**
 * startTime begins as the time the request was made, so the first report, 5 or -5, measures the
 * API call.
 */
class SkinUpdateListener(
        private val pluginVer: String,
        private var startTime: Long
) : AsyncListener<MulLanInfo, VideoGoNetSDKException>() {

    override fun onError(e: VideoGoNetSDKException?) {
        e?.printStackTrace()
        LocalInfo.getInstance()
        val errorMsg = "API错误：" + e?.message
        Utils.debugLog()
        LangUpdateReporter.reportLangUpdate(pluginVer, -5, startTime)
    }

    override fun onResult(mulLanInfo: MulLanInfo?, from: From) {
        // Reported before the null check, so a null result still counts as a successful API call.
        LangUpdateReporter.reportLangUpdate(pluginVer, 5, startTime)
        if (mulLanInfo == null || mulLanInfo.updateType == 0) {
            LogUtil.log("SkinTools", "getUpdateType is 0")
            return
        }
        mulLanInfo.apply {
            LogUtil.log("SkinTools", "getUpdateType:$updateType")
            if (updateType == 2) {
                // Reset just before removeAnySkin, so code 6's duration covers only the removal.
                startTime = System.currentTimeMillis()
                SkinManager.getInstance().removeAnySkin()
                LangUpdateReporter.reportLangUpdate(
                        pluginVer,
                        6,
                        startTime
                )
            } else {
                // Reset here, so -8 and 8 report near-zero durations covering only the checks.
                startTime = System.currentTimeMillis()
                if (TextUtils.isEmpty(version) || TextUtils.isEmpty(downloadUrl)) {
                    LogUtil.log("SkinTools", "getVersion or getDownloadUrl is null")
                    LangUpdateReporter.reportLangUpdate(
                            pluginVer,
                            -8,
                            startTime
                    )
                } else {
                    LangUpdateReporter.reportLangUpdate(
                            pluginVer,
                            8,
                            startTime
                    )
                    // Reset again so the download is timed from the updateSkin call.
                    startTime = System.currentTimeMillis()
                    SkinManager.getInstance().updateSkin(
                            version,
                            fileMd5,
                            downloadUrl,
                            SkinUpdateCallback())
                }
            }
        }
    }

    // Shares the listener's start time so each step reports its own duration
    inner class SkinUpdateCallback : ISkinUpdatingCallback {

        /**
         * Restarts the clock after reporting, so the MD5 check that follows is timed on its own.
         */
        override fun onDownloadSuccess() {
            LogUtil.log("SkinTools", "onDownloadSuccess")
            LangUpdateReporter.reportLangUpdate(pluginVer, 1, startTime)
            startTime = System.currentTimeMillis()
        }

        /**
         * Failure reports leave startTime unchanged.
         */
        override fun onDownloadError(e: Exception?) {
            LogUtil.log("SkinTools", "onDownloadError")
            LangUpdateReporter.reportLangUpdate(pluginVer, -1, startTime)
        }

        override fun onMD5CheckSuccess() {
            LogUtil.log("SkinTools", "onMD5CheckSuccess")
            LangUpdateReporter.reportLangUpdate(pluginVer, 2, startTime)
            // Restarts the clock so code 3 or -3 measures only the file replacement.
            startTime = System.currentTimeMillis()
        }

        override fun onMD5CheckError(e: Exception?) {
            LogUtil.log("SkinTools", "onMD5CheckError")
            LangUpdateReporter.reportLangUpdate(pluginVer, -2, startTime)
        }

        override fun onFileReplaceSuccess() {
            LogUtil.log("SkinTools", "onFileReplaceSuccess")
            LangUpdateReporter.reportLangUpdate(pluginVer, 3, startTime)
        }

        override fun onFileReplaceError(e: Exception?) {
            LogUtil.log("SkinTools", "onFileReplaceError")
            LangUpdateReporter.reportLangUpdate(pluginVer, -3, startTime)
        }

        /**
         * The language change is timed from here, so 4 and -4 cover only the change.
         */
        override fun onChangingStart() {
            LogUtil.log("SkinTools", "onChangingStart")
            startTime = System.currentTimeMillis()
        }

        override fun onChangingError(e: Exception) {
            LogUtil.log("SkinTools", "onChangingError:${e.message}")
            LangUpdateReporter.reportLangUpdate(pluginVer, -4, startTime)
        }

        override fun onChangingComplete() {
            LogUtil.log("SkinTools", "onChangingComplete")
            LangUpdateReporter.reportLangUpdate(pluginVer, 4, startTime)
        }

        /**
         * Start, error and completion of the whole update are logged but never reported.
         */
        override fun onUpdatingStart() {
            LogUtil.log("SkinTools", "onUpdatingStart")
        }

        override fun onUpdatingError(e: Exception) {
            LogUtil.log("SkinTools", "onUpdatingError:${e.message}")
        }

        override fun onUpdatingComplete() {
            LogUtil.log("SkinTools", "onUpdatingComplete")
        }

    }
}
