/*
 * Gives the ring page's three operation areas typed getters on Fragment, Activity and View
 * receivers, and each read calls findViewById with the layout id. The fragment getters go through
 * the fragment's root view with !!, so they work only while that view exists. Nothing is cached,
 * so the same area can be read again after the view is recreated.
 */
package kotlinx.android.synthetic.main.ring_live_play_fragment

import android.app.Activity
import android.support.v4.app.Fragment
import android.view.View
import android.widget.LinearLayout
import com.mivarex.mira.R

// Plain form of what the old Kotlin Android Extensions plugin made for layout ring_live_play_fragment:
// the views the ring page looks up, by id.

val Fragment.calling_status_layout: View get() = view!!.findViewById(R.id.calling_status_layout)
/**
 * Typed as LinearLayout, unlike the other two areas, so callers get its layout methods without a
 * cast.
 */
val Fragment.portrait_operate_layout: LinearLayout get() = view!!.findViewById(R.id.portrait_operate_layout)
val Fragment.play_operate_layout: View get() = view!!.findViewById(R.id.play_operate_layout)

val Activity.calling_status_layout: View get() = findViewById(R.id.calling_status_layout)
val Activity.portrait_operate_layout: LinearLayout get() = findViewById(R.id.portrait_operate_layout)
val Activity.play_operate_layout: View get() = findViewById(R.id.play_operate_layout)

/**
 * View receivers search only the given view's subtree, so pass the fragment's root or an ancestor
 * of these areas.
 */
val View.calling_status_layout: View get() = findViewById(R.id.calling_status_layout)
val View.portrait_operate_layout: LinearLayout get() = findViewById(R.id.portrait_operate_layout)
val View.play_operate_layout: View get() = findViewById(R.id.play_operate_layout)
