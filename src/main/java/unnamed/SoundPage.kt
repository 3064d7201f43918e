/*
 * Sound component page that exposes one SoundOperation, created with this page and returned on
 * every getOperation call.
 */
package unnamed

import android.support.v4.app.Fragment
import android.view.View

class SoundPage(fragment: Fragment) : SoundComponentCreator(fragment), PageProvider {
    private val operation: Operation<out View> = SoundOperation(this)

    override fun getOperation(): Operation<out View>? {
        return operation
    }
}
