// Plain form of what the Kotlin Android Extensions plugin generated for res/layout/activity_line_connect_fail.xml.
package kotlinx.android.synthetic.main.activity_line_connect_fail

import android.app.Activity
import android.app.Dialog
import android.support.v4.app.Fragment
import android.view.View
import com.mivarex.mira.R

val Activity.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
val Fragment.title_bar: com.videogo.widget.TitleBar get() = view!!.findViewById(R.id.title_bar)
val Dialog.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
val View.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
/**
 * config_failed_img returns the ImageView. An image source set on it persists on the view across
 * later reads of the property.
 */
val Activity.config_failed_img: android.widget.ImageView get() = findViewById(R.id.config_failed_img)
val Fragment.config_failed_img: android.widget.ImageView get() = view!!.findViewById(R.id.config_failed_img)
val Dialog.config_failed_img: android.widget.ImageView get() = findViewById(R.id.config_failed_img)
val View.config_failed_img: android.widget.ImageView get() = findViewById(R.id.config_failed_img)
/**
 * btnRetry and net_repair_btn are both Buttons with separate ids. A listener attached to one has
 * no effect on the other.
 */
val Activity.btnRetry: android.widget.Button get() = findViewById(R.id.btnRetry)
val Fragment.btnRetry: android.widget.Button get() = view!!.findViewById(R.id.btnRetry)
val Dialog.btnRetry: android.widget.Button get() = findViewById(R.id.btnRetry)
val View.btnRetry: android.widget.Button get() = findViewById(R.id.btnRetry)
val Activity.net_repair_btn: android.widget.Button get() = findViewById(R.id.net_repair_btn)
val Fragment.net_repair_btn: android.widget.Button get() = view!!.findViewById(R.id.net_repair_btn)
val Dialog.net_repair_btn: android.widget.Button get() = findViewById(R.id.net_repair_btn)
val View.net_repair_btn: android.widget.Button get() = findViewById(R.id.net_repair_btn)
/**
 * quit_add_tv and view_help are TextViews, not Buttons, yet they still take click listeners
 * because any View does.
 */
val Activity.quit_add_tv: android.widget.TextView get() = findViewById(R.id.quit_add_tv)
val Fragment.quit_add_tv: android.widget.TextView get() = view!!.findViewById(R.id.quit_add_tv)
val Dialog.quit_add_tv: android.widget.TextView get() = findViewById(R.id.quit_add_tv)
val View.quit_add_tv: android.widget.TextView get() = findViewById(R.id.quit_add_tv)
/**
 * The Dialog form searches the dialog's window, so it returns view_help only when this layout is
 * the dialog's content.
 */
val Activity.view_help: android.widget.TextView get() = findViewById(R.id.view_help)
val Fragment.view_help: android.widget.TextView get() = view!!.findViewById(R.id.view_help)
val Dialog.view_help: android.widget.TextView get() = findViewById(R.id.view_help)
val View.view_help: android.widget.TextView get() = findViewById(R.id.view_help)
