// Plain form of what the Kotlin Android Extensions plugin generated for res/layout/multi_channel_activity.xml.
package kotlinx.android.synthetic.main.multi_channel_activity

import android.app.Activity
import android.app.Dialog
import android.support.v4.app.Fragment
import android.view.View
import com.mivarex.mira.R

/**
 * Maps the views of multi_channel_activity to extension properties: the title bar, the
 * channel_list_rv list, two connect images, a refresh_loading_tv label and four state containers.
 * They are loading_layout, loading_fail_layout, none_data_layout and normal_layout. The getters
 * only find views; they never change visibility. Which state is on screen depends entirely on the
 * calls the owning screen makes on each container. Every read repeats the search and cast, so
 * screens that switch state often may keep the references.
 */
val Activity.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
val Fragment.title_bar: com.videogo.widget.TitleBar get() = view!!.findViewById(R.id.title_bar)
val Dialog.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
val View.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
/**
 * channel_list_rv is a plain RecyclerView lookup. Adapter and layout manager are set by the
 * caller.
 */
val Activity.channel_list_rv: android.support.v7.widget.RecyclerView get() = findViewById(R.id.channel_list_rv)
val Fragment.channel_list_rv: android.support.v7.widget.RecyclerView get() = view!!.findViewById(R.id.channel_list_rv)
val Dialog.channel_list_rv: android.support.v7.widget.RecyclerView get() = findViewById(R.id.channel_list_rv)
val View.channel_list_rv: android.support.v7.widget.RecyclerView get() = findViewById(R.id.channel_list_rv)
/**
 * connect_camera_iv and connect_camera_iv2 are two distinct ids. Reading one never returns the
 * other, even if both images sit in the same place.
 */
val Activity.connect_camera_iv: android.widget.ImageView get() = findViewById(R.id.connect_camera_iv)
val Fragment.connect_camera_iv: android.widget.ImageView get() = view!!.findViewById(R.id.connect_camera_iv)
val Dialog.connect_camera_iv: android.widget.ImageView get() = findViewById(R.id.connect_camera_iv)
val View.connect_camera_iv: android.widget.ImageView get() = findViewById(R.id.connect_camera_iv)
val Activity.connect_camera_iv2: android.widget.ImageView get() = findViewById(R.id.connect_camera_iv2)
val Fragment.connect_camera_iv2: android.widget.ImageView get() = view!!.findViewById(R.id.connect_camera_iv2)
val Dialog.connect_camera_iv2: android.widget.ImageView get() = findViewById(R.id.connect_camera_iv2)
val View.connect_camera_iv2: android.widget.ImageView get() = findViewById(R.id.connect_camera_iv2)
/**
 * refresh_loading_tv is found on its own, not through loading_layout, even if it is drawn inside
 * that container.
 */
val Activity.refresh_loading_tv: android.widget.TextView get() = findViewById(R.id.refresh_loading_tv)
val Fragment.refresh_loading_tv: android.widget.TextView get() = view!!.findViewById(R.id.refresh_loading_tv)
val Dialog.refresh_loading_tv: android.widget.TextView get() = findViewById(R.id.refresh_loading_tv)
val View.refresh_loading_tv: android.widget.TextView get() = findViewById(R.id.refresh_loading_tv)
/**
 * loading_layout, loading_fail_layout, none_data_layout and normal_layout are independent
 * LinearLayouts. Nothing here keeps exactly one of them visible, so showing one state means hiding
 * the other three explicitly.
 */
val Activity.loading_layout: android.widget.LinearLayout get() = findViewById(R.id.loading_layout)
val Fragment.loading_layout: android.widget.LinearLayout get() = view!!.findViewById(R.id.loading_layout)
val Dialog.loading_layout: android.widget.LinearLayout get() = findViewById(R.id.loading_layout)
val View.loading_layout: android.widget.LinearLayout get() = findViewById(R.id.loading_layout)
/**
 * loading_fail_layout is read the same way. Attaching a retry listener to it is the caller's job.
 */
val Activity.loading_fail_layout: android.widget.LinearLayout get() = findViewById(R.id.loading_fail_layout)
val Fragment.loading_fail_layout: android.widget.LinearLayout get() = view!!.findViewById(R.id.loading_fail_layout)
val Dialog.loading_fail_layout: android.widget.LinearLayout get() = findViewById(R.id.loading_fail_layout)
val View.loading_fail_layout: android.widget.LinearLayout get() = findViewById(R.id.loading_fail_layout)
val Activity.none_data_layout: android.widget.LinearLayout get() = findViewById(R.id.none_data_layout)
val Fragment.none_data_layout: android.widget.LinearLayout get() = view!!.findViewById(R.id.none_data_layout)
val Dialog.none_data_layout: android.widget.LinearLayout get() = findViewById(R.id.none_data_layout)
val View.none_data_layout: android.widget.LinearLayout get() = findViewById(R.id.none_data_layout)
/**
 * normal_layout is the last of the four state containers and follows the same lookup and
 * visibility rules.
 */
val Activity.normal_layout: android.widget.LinearLayout get() = findViewById(R.id.normal_layout)
val Fragment.normal_layout: android.widget.LinearLayout get() = view!!.findViewById(R.id.normal_layout)
val Dialog.normal_layout: android.widget.LinearLayout get() = findViewById(R.id.normal_layout)
val View.normal_layout: android.widget.LinearLayout get() = findViewById(R.id.normal_layout)
