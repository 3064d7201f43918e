/*
 * Asks AreaManager for the area on every call and keeps no copy, so a changed area shows at once.
 */
package unnamed

import com.videogo.pre.model.config.AreaDomain

/**
 * The area (region) the app is set to.
 */
object AreaConfig {

    /** The current area as AreaManager keeps it (id, name, API and web domains). */
    @JvmStatic
    fun getCurrentAreaInfo(): AreaDomain {
        return AreaManager.getAreaDomain2()
    }
}
