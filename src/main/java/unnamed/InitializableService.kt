/*
 * Declares a routed service that callers can initialize again with a Context and tell to forget a
 * registered owner. Implementations are looked up through the router's IProvider mechanism.
 */
package unnamed

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * A route service that (re)loads what it serves when asked: IHcCommonService.refreshAll asks it to
 * initialize again with the app context. No implementation is registered in this app, so the call
 * finds none and does nothing.
 */
interface InitializableService : IProvider {
    fun initialize(context: Context)

    /** Forgets an owner (an activity) that registered with the service; EmptyActivity calls it when it closes. */
    fun unregister(owner: Any)
}
