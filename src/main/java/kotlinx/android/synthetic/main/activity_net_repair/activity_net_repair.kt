// Plain form of what the Kotlin Android Extensions plugin generated for res/layout/activity_net_repair.xml.
package kotlinx.android.synthetic.main.activity_net_repair

import android.app.Activity
import android.app.Dialog
import android.support.v4.app.Fragment
import android.view.View
import com.mivarex.mira.R

/**
 * The title_bar getters in this package look up the same id as those in the other packages. Which
 * one a file uses depends only on its import.
 */
val Activity.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
val Fragment.title_bar: com.videogo.widget.TitleBar get() = view!!.findViewById(R.id.title_bar)
val Dialog.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
val View.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
/**
 * progress_img is an ImageView. An animation started on it keeps running on the view itself and
 * does not depend on the property being read again.
 */
val Activity.progress_img: android.widget.ImageView get() = findViewById(R.id.progress_img)
val Fragment.progress_img: android.widget.ImageView get() = view!!.findViewById(R.id.progress_img)
val Dialog.progress_img: android.widget.ImageView get() = findViewById(R.id.progress_img)
val View.progress_img: android.widget.ImageView get() = findViewById(R.id.progress_img)
/**
 * count_time_tv is a TextView. Updating it on every timer tick through the property repeats
 * findViewById each time, so a countdown can hold the view in a field instead.
 */
val Activity.count_time_tv: android.widget.TextView get() = findViewById(R.id.count_time_tv)
val Fragment.count_time_tv: android.widget.TextView get() = view!!.findViewById(R.id.count_time_tv)
val Dialog.count_time_tv: android.widget.TextView get() = findViewById(R.id.count_time_tv)
val View.count_time_tv: android.widget.TextView get() = findViewById(R.id.count_time_tv)
/**
 * repair_tips, search_server_device_tips, add_device_tips and save_this_page_tips are four
 * separate TextViews with separate ids. Changing one does not touch the others.
 */
val Activity.repair_tips: android.widget.TextView get() = findViewById(R.id.repair_tips)
val Fragment.repair_tips: android.widget.TextView get() = view!!.findViewById(R.id.repair_tips)
val Dialog.repair_tips: android.widget.TextView get() = findViewById(R.id.repair_tips)
val View.repair_tips: android.widget.TextView get() = findViewById(R.id.repair_tips)
/**
 * The Activity form finds search_server_device_tips anywhere in the window. If an included layout
 * reuses this id, the first match is returned.
 */
val Activity.search_server_device_tips: android.widget.TextView get() = findViewById(R.id.search_server_device_tips)
val Fragment.search_server_device_tips: android.widget.TextView get() = view!!.findViewById(R.id.search_server_device_tips)
val Dialog.search_server_device_tips: android.widget.TextView get() = findViewById(R.id.search_server_device_tips)
val View.search_server_device_tips: android.widget.TextView get() = findViewById(R.id.search_server_device_tips)
val Activity.add_device_tips: android.widget.TextView get() = findViewById(R.id.add_device_tips)
val Fragment.add_device_tips: android.widget.TextView get() = view!!.findViewById(R.id.add_device_tips)
val Dialog.add_device_tips: android.widget.TextView get() = findViewById(R.id.add_device_tips)
val View.add_device_tips: android.widget.TextView get() = findViewById(R.id.add_device_tips)
val Activity.save_this_page_tips: android.widget.TextView get() = findViewById(R.id.save_this_page_tips)
val Fragment.save_this_page_tips: android.widget.TextView get() = view!!.findViewById(R.id.save_this_page_tips)
val Dialog.save_this_page_tips: android.widget.TextView get() = findViewById(R.id.save_this_page_tips)
val View.save_this_page_tips: android.widget.TextView get() = findViewById(R.id.save_this_page_tips)
/**
 * complete_btn is a Button. Since Button extends TextView, its text and enabled state can be set
 * as well as a click listener.
 */
val Activity.complete_btn: android.widget.Button get() = findViewById(R.id.complete_btn)
/**
 * view!! makes this getter throw after onDestroyView, so a late timer callback must not touch
 * complete_btn through the fragment.
 */
val Fragment.complete_btn: android.widget.Button get() = view!!.findViewById(R.id.complete_btn)
val Dialog.complete_btn: android.widget.Button get() = findViewById(R.id.complete_btn)
val View.complete_btn: android.widget.Button get() = findViewById(R.id.complete_btn)
