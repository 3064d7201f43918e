// Plain form of what the Kotlin Android Extensions plugin generated for res/layout/live_play_fragment.xml.
package kotlinx.android.synthetic.main.live_play_fragment

import android.support.v4.app.Fragment
import android.view.View
import android.widget.FrameLayout
import com.mivarex.mira.R
import com.mivarex.mira.library.view.extlayout.ExtFrameLayout
import com.mivarex.mira.liveplay.base.page.LivePlayComponentLayout
import com.mivarex.mira.liveplay.base.page.LivePlayLayout

/**
 * Exposes the live_play_fragment views only on Fragment and View receivers, so activity or dialog
 * code has to read them from a root View. content_layout, live_play_layout and
 * live_play_component_layout use the project layout types imported above. camera_list_layout
 * reuses the FrameLayout id also declared in the camera_list_home_aty package.
 */
val Fragment.content_layout: ExtFrameLayout get() = view!!.findViewById(R.id.content_layout)
val View.content_layout: ExtFrameLayout get() = findViewById(R.id.content_layout)
val Fragment.live_play_layout: LivePlayLayout get() = view!!.findViewById(R.id.live_play_layout)
val View.live_play_layout: LivePlayLayout get() = findViewById(R.id.live_play_layout)
/**
 * internal limits live_play_component_layout to the same module, unlike the public properties
 * around it.
 */
internal val Fragment.live_play_component_layout: LivePlayComponentLayout get() = view!!.findViewById(R.id.live_play_component_layout)
internal val View.live_play_component_layout: LivePlayComponentLayout get() = findViewById(R.id.live_play_component_layout)
/**
 * This Fragment form also uses view!!, so it throws before onCreateView returns and after
 * onDestroyView.
 */
val Fragment.camera_list_layout: FrameLayout get() = view!!.findViewById(R.id.camera_list_layout)
val View.camera_list_layout: FrameLayout get() = findViewById(R.id.camera_list_layout)
