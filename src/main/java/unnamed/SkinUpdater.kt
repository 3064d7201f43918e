/*
 * Starts a language update check by requesting multi-language info for the current plugin version,
 * timed from now, and hands the answer to SkinUpdateListener.
 */
package unnamed

import com.ys.changeskin.SkinManager

object SkinUpdater {

    @JvmStatic
    fun checkSkinUpdate() {
        val skinManager = SkinManager.getInstance()
        val pluginVer = skinManager.pluginVer
        val start = System.currentTimeMillis()
        val request = MulLanRepository.getMulLanInfo(pluginVer)
        request.asyncRemote(SkinUpdateListener(pluginVer, start))
    }
}
