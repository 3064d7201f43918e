// Plain form of what the Kotlin Android Extensions plugin generated for res/layout/hc_device_setting_activity_do_not_disturb_alarm_output_list.xml.
package kotlinx.android.synthetic.main.hc_device_setting_activity_do_not_disturb_alarm_output_list

import android.app.Activity
import android.app.Dialog
import android.support.v4.app.Fragment
import android.view.View
import com.mivarex.mira.R

/**
 * Exposes the title bar, the recycler_view list and the check_all box with its check_all_layout
 * row of hc_device_setting_activity_do_not_disturb_alarm_output_list as typed extension
 * properties. Each read repeats the findViewById search.
 */
val Activity.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
val Fragment.title_bar: com.videogo.widget.TitleBar get() = view!!.findViewById(R.id.title_bar)
val Dialog.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
val View.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
/**
 * recycler_view shares its name and id with the property in the album_activity_list package.
 * Wildcard-importing both packages makes the name ambiguous.
 */
val Activity.recycler_view: android.support.v7.widget.RecyclerView get() = findViewById(R.id.recycler_view)
val Fragment.recycler_view: android.support.v7.widget.RecyclerView get() = view!!.findViewById(R.id.recycler_view)
val Dialog.recycler_view: android.support.v7.widget.RecyclerView get() = findViewById(R.id.recycler_view)
val View.recycler_view: android.support.v7.widget.RecyclerView get() = findViewById(R.id.recycler_view)
/**
 * check_all is a standalone CheckBox lookup. Toggling it changes nothing in recycler_view, so
 * applying a select-all to the list items is left to the caller.
 */
val Activity.check_all: android.widget.CheckBox get() = findViewById(R.id.check_all)
val Fragment.check_all: android.widget.CheckBox get() = view!!.findViewById(R.id.check_all)
val Dialog.check_all: android.widget.CheckBox get() = findViewById(R.id.check_all)
val View.check_all: android.widget.CheckBox get() = findViewById(R.id.check_all)
/**
 * check_all_layout is found separately from check_all. A click on the row does not reach the box
 * through these getters.
 */
val Activity.check_all_layout: android.widget.LinearLayout get() = findViewById(R.id.check_all_layout)
val Fragment.check_all_layout: android.widget.LinearLayout get() = view!!.findViewById(R.id.check_all_layout)
val Dialog.check_all_layout: android.widget.LinearLayout get() = findViewById(R.id.check_all_layout)
val View.check_all_layout: android.widget.LinearLayout get() = findViewById(R.id.check_all_layout)
