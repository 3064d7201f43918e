/*
 * Record component page that exposes one RecordOperation, created with this page and returned on
 * every getOperation call.
 */
package unnamed

import android.support.v4.app.Fragment
import android.view.View

class RecordPage(fragment: Fragment) : RecordComponent2(fragment), PageProvider {
    private val operation: Operation<out View> = RecordOperation(this)

    override fun getOperation(): Operation<out View>? {
        return operation
    }
}
