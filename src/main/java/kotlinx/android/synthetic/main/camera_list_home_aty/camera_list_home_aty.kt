// Plain form of what the Kotlin Android Extensions plugin generated for res/layout/camera_list_home_aty.xml.
package kotlinx.android.synthetic.main.camera_list_home_aty

import android.app.Activity
import android.app.Dialog
import android.support.v4.app.Fragment
import android.view.View
import com.mivarex.mira.R

/**
 * Looks up the title bar and the camera_list_layout container of camera_list_home_aty, re-running
 * findViewById on each property read.
 */
val Activity.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
val Fragment.title_bar: com.videogo.widget.TitleBar get() = view!!.findViewById(R.id.title_bar)
val Dialog.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
val View.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
/**
 * camera_list_layout reads the same R.id.camera_list_layout as the property in the
 * live_play_fragment package, and both are typed FrameLayout. Either getter finds the container
 * wherever that id appears.
 */
val Activity.camera_list_layout: android.widget.FrameLayout get() = findViewById(R.id.camera_list_layout)
val Fragment.camera_list_layout: android.widget.FrameLayout get() = view!!.findViewById(R.id.camera_list_layout)
val Dialog.camera_list_layout: android.widget.FrameLayout get() = findViewById(R.id.camera_list_layout)
val View.camera_list_layout: android.widget.FrameLayout get() = findViewById(R.id.camera_list_layout)
