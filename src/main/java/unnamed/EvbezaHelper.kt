/*
 * Passes the context to EvbezaManager.start, which collects the evbeza panels; a null context does
 * nothing.
 */
package unnamed

import android.content.Context

/**
 * Starts the connections to the account's EVBEZA (Pyronix) alarm panels once the device list
 * shows one.
 */
object EvbezaHelper {

    @JvmStatic
    fun init(context: Context?) {
        if (context == null) {
            return
        }
        EvbezaManager.getInstance().start(context)
    }
}
