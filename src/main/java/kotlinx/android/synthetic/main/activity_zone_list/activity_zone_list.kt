// Plain form of what the Kotlin Android Extensions plugin generated for res/layout/activity_zone_list.xml.
package kotlinx.android.synthetic.main.activity_zone_list

import android.app.Activity
import android.app.Dialog
import android.support.v4.app.Fragment
import android.view.View
import com.mivarex.mira.R

/**
 * Gives typed access to the title bar, the rv_zone list and the tv_no_zone text of
 * activity_zone_list, repeating the findViewById search on every property read.
 */
val Activity.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
val Fragment.title_bar: com.videogo.widget.TitleBar get() = view!!.findViewById(R.id.title_bar)
val Dialog.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
/**
 * title_bar is also declared in several other layout packages, all reading R.id.title_bar.
 * Importing two of those packages by wildcard makes the name ambiguous, so import only the package
 * for the layout actually inflated.
 */
val View.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
val Activity.rv_zone: android.support.v7.widget.RecyclerView get() = findViewById(R.id.rv_zone)
val Fragment.rv_zone: android.support.v7.widget.RecyclerView get() = view!!.findViewById(R.id.rv_zone)
val Dialog.rv_zone: android.support.v7.widget.RecyclerView get() = findViewById(R.id.rv_zone)
val View.rv_zone: android.support.v7.widget.RecyclerView get() = findViewById(R.id.rv_zone)
/**
 * tv_no_zone and rv_zone are independent lookups. These getters change no visibility, so which of
 * the two shows is up to the caller.
 */
val Activity.tv_no_zone: android.widget.TextView get() = findViewById(R.id.tv_no_zone)
val Fragment.tv_no_zone: android.widget.TextView get() = view!!.findViewById(R.id.tv_no_zone)
val Dialog.tv_no_zone: android.widget.TextView get() = findViewById(R.id.tv_no_zone)
val View.tv_no_zone: android.widget.TextView get() = findViewById(R.id.tv_no_zone)
