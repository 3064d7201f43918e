// Plain form of what the Kotlin Android Extensions plugin generated for res/layout/activity_ipc_ap_net_config_fail.xml.
package kotlinx.android.synthetic.main.activity_ipc_ap_net_config_fail

import android.app.Activity
import android.app.Dialog
import android.support.v4.app.Fragment
import android.view.View
import com.mivarex.mira.R

val Activity.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
/**
 * Reading title_bar from a fragment searches only that fragment's root view. If the bar sits in
 * the activity layout rather than the fragment's, the Activity form is the one that finds it.
 */
val Fragment.title_bar: com.videogo.widget.TitleBar get() = view!!.findViewById(R.id.title_bar)
val Dialog.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
val View.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
/**
 * ap_gif_iv and smart_gif_iv are both GifView. Each read is a new lookup, but while the layout is
 * unchanged it returns the same view, so starting an animation through one read and stopping it
 * through another acts on one object.
 */
val Activity.ap_gif_iv: com.videogo.widget.GifView get() = findViewById(R.id.ap_gif_iv)
val Fragment.ap_gif_iv: com.videogo.widget.GifView get() = view!!.findViewById(R.id.ap_gif_iv)
val Dialog.ap_gif_iv: com.videogo.widget.GifView get() = findViewById(R.id.ap_gif_iv)
val View.ap_gif_iv: com.videogo.widget.GifView get() = findViewById(R.id.ap_gif_iv)
val Activity.smart_gif_iv: com.videogo.widget.GifView get() = findViewById(R.id.smart_gif_iv)
val Fragment.smart_gif_iv: com.videogo.widget.GifView get() = view!!.findViewById(R.id.smart_gif_iv)
val Dialog.smart_gif_iv: com.videogo.widget.GifView get() = findViewById(R.id.smart_gif_iv)
val View.smart_gif_iv: com.videogo.widget.GifView get() = findViewById(R.id.smart_gif_iv)
/**
 * quit_add_btn is a Button. A click listener set through it belongs to the view, so reading the
 * property again later does not drop the listener.
 */
val Activity.quit_add_btn: android.widget.Button get() = findViewById(R.id.quit_add_btn)
val Fragment.quit_add_btn: android.widget.Button get() = view!!.findViewById(R.id.quit_add_btn)
val Dialog.quit_add_btn: android.widget.Button get() = findViewById(R.id.quit_add_btn)
val View.quit_add_btn: android.widget.Button get() = findViewById(R.id.quit_add_btn)
/**
 * refresh_network_layout is a LinearLayout. Its children can be toggled or replaced through the
 * returned object without another lookup.
 */
val Activity.refresh_network_layout: android.widget.LinearLayout get() = findViewById(R.id.refresh_network_layout)
val Fragment.refresh_network_layout: android.widget.LinearLayout get() = view!!.findViewById(R.id.refresh_network_layout)
val Dialog.refresh_network_layout: android.widget.LinearLayout get() = findViewById(R.id.refresh_network_layout)
val View.refresh_network_layout: android.widget.LinearLayout get() = findViewById(R.id.refresh_network_layout)
/**
 * retry_layout has the same name, type and id as the QR code layout's retry_layout. Either
 * package's getter finds it in either hierarchy.
 */
val Activity.retry_layout: android.widget.LinearLayout get() = findViewById(R.id.retry_layout)
val Fragment.retry_layout: android.widget.LinearLayout get() = view!!.findViewById(R.id.retry_layout)
val Dialog.retry_layout: android.widget.LinearLayout get() = findViewById(R.id.retry_layout)
val View.retry_layout: android.widget.LinearLayout get() = findViewById(R.id.retry_layout)
/**
 * step_third_tips_view and wired_connect_failed_tips are TextViews. The lookup itself does not
 * switch threads, and the Android view system rejects changes such as setText made from a thread
 * other than the one that owns the views.
 */
val Activity.step_third_tips_view: android.widget.TextView get() = findViewById(R.id.step_third_tips_view)
val Fragment.step_third_tips_view: android.widget.TextView get() = view!!.findViewById(R.id.step_third_tips_view)
val Dialog.step_third_tips_view: android.widget.TextView get() = findViewById(R.id.step_third_tips_view)
val View.step_third_tips_view: android.widget.TextView get() = findViewById(R.id.step_third_tips_view)
/**
 * The Activity form searches the whole window. A view with this id in an included or fragment
 * layout is found too, as long as it is attached.
 */
val Activity.wired_connect_failed_tips: android.widget.TextView get() = findViewById(R.id.wired_connect_failed_tips)
val Fragment.wired_connect_failed_tips: android.widget.TextView get() = view!!.findViewById(R.id.wired_connect_failed_tips)
val Dialog.wired_connect_failed_tips: android.widget.TextView get() = findViewById(R.id.wired_connect_failed_tips)
val View.wired_connect_failed_tips: android.widget.TextView get() = findViewById(R.id.wired_connect_failed_tips)
