// Plain form of what the Kotlin Android Extensions plugin generated for res/layout/fragment_reconfig_network.xml.
package kotlinx.android.synthetic.main.fragment_reconfig_network

import android.app.Activity
import android.app.Dialog
import android.support.v4.app.Fragment
import android.view.View
import com.mivarex.mira.R

/**
 * Exposes the anim_image ImageView and the count_time_tv label of fragment_reconfig_network on the
 * four receiver types, with no caching between reads.
 */
val Activity.anim_image: android.widget.ImageView get() = findViewById(R.id.anim_image)
val Fragment.anim_image: android.widget.ImageView get() = view!!.findViewById(R.id.anim_image)
val Dialog.anim_image: android.widget.ImageView get() = findViewById(R.id.anim_image)
val View.anim_image: android.widget.ImageView get() = findViewById(R.id.anim_image)
/**
 * A caller that updates count_time_tv on every tick repeats the lookup each time unless it keeps
 * the view.
 */
val Activity.count_time_tv: android.widget.TextView get() = findViewById(R.id.count_time_tv)
val Fragment.count_time_tv: android.widget.TextView get() = view!!.findViewById(R.id.count_time_tv)
val Dialog.count_time_tv: android.widget.TextView get() = findViewById(R.id.count_time_tv)
val View.count_time_tv: android.widget.TextView get() = findViewById(R.id.count_time_tv)
