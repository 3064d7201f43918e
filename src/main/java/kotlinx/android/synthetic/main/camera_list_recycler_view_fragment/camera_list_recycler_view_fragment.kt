// Plain form of what the Kotlin Android Extensions plugin generated for res/layout/camera_list_recycler_view_fragment.xml.
package kotlinx.android.synthetic.main.camera_list_recycler_view_fragment

import android.app.Activity
import android.app.Dialog
import android.support.v4.app.Fragment
import android.view.View
import com.mivarex.mira.R

/**
 * Exposes the cameralist_rv list, typed as PullToRefreshRecyclerView, and the
 * base_camera_list_layout frame of camera_list_recycler_view_fragment. The Fragment forms throw
 * when the fragment has no view. The other forms search the activity window, the dialog window, or
 * the view and its children.
 */
val Activity.cameralist_rv: com.mivarex.mira.library.view.pulltorefresh.PullToRefreshRecyclerView get() = findViewById(R.id.cameralist_rv)
val Fragment.cameralist_rv: com.mivarex.mira.library.view.pulltorefresh.PullToRefreshRecyclerView get() = view!!.findViewById(R.id.cameralist_rv)
val Dialog.cameralist_rv: com.mivarex.mira.library.view.pulltorefresh.PullToRefreshRecyclerView get() = findViewById(R.id.cameralist_rv)
val View.cameralist_rv: com.mivarex.mira.library.view.pulltorefresh.PullToRefreshRecyclerView get() = findViewById(R.id.cameralist_rv)
/**
 * base_camera_list_layout is a FrameLayout found on its own. Reading it does not locate
 * cameralist_rv, even if the list sits inside it.
 */
val Activity.base_camera_list_layout: android.widget.FrameLayout get() = findViewById(R.id.base_camera_list_layout)
val Fragment.base_camera_list_layout: android.widget.FrameLayout get() = view!!.findViewById(R.id.base_camera_list_layout)
val Dialog.base_camera_list_layout: android.widget.FrameLayout get() = findViewById(R.id.base_camera_list_layout)
val View.base_camera_list_layout: android.widget.FrameLayout get() = findViewById(R.id.base_camera_list_layout)
