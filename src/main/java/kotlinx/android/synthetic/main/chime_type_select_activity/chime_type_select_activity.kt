// Plain form of what the Kotlin Android Extensions plugin generated for res/layout/chime_type_select_activity.xml.
package kotlinx.android.synthetic.main.chime_type_select_activity

import android.app.Activity
import android.app.Dialog
import android.support.v4.app.Fragment
import android.view.View
import com.mivarex.mira.R

/**
 * Maps the views of chime_type_select_activity to extension properties: a title bar, the top_tip
 * and introduction labels, and three options. Each option appears twice, as a row typed View and a
 * CheckBox under its own id, for chime_machine, chime_electronic and chime_noinstall. All six
 * option lookups are independent. Every read repeats the search from the receiver root, so a row
 * and its box are never tied together by these getters.
 */
val Activity.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
val Fragment.title_bar: com.videogo.widget.TitleBar get() = view!!.findViewById(R.id.title_bar)
val Dialog.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
val View.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
/**
 * top_tip and introduction are plain TextView lookups with no relation to the option rows.
 */
val Activity.top_tip: android.widget.TextView get() = findViewById(R.id.top_tip)
val Fragment.top_tip: android.widget.TextView get() = view!!.findViewById(R.id.top_tip)
val Dialog.top_tip: android.widget.TextView get() = findViewById(R.id.top_tip)
val View.top_tip: android.widget.TextView get() = findViewById(R.id.top_tip)
val Activity.introduction: android.widget.TextView get() = findViewById(R.id.introduction)
val Fragment.introduction: android.widget.TextView get() = view!!.findViewById(R.id.introduction)
val Dialog.introduction: android.widget.TextView get() = findViewById(R.id.introduction)
val View.introduction: android.widget.TextView get() = findViewById(R.id.introduction)
/**
 * Each chime_* row is typed only as View. Reading it gives click handling, but not the checked
 * state, which lives on the matching _ckb property.
 */
val Activity.chime_machine: android.view.View get() = findViewById(R.id.chime_machine)
val Fragment.chime_machine: android.view.View get() = view!!.findViewById(R.id.chime_machine)
val Dialog.chime_machine: android.view.View get() = findViewById(R.id.chime_machine)
val View.chime_machine: android.view.View get() = findViewById(R.id.chime_machine)
/**
 * The CheckBox type gives isChecked and setOnCheckedChangeListener directly. The three boxes are
 * separate views, and nothing here keeps only one of them checked, so any single choice must be
 * enforced by the caller.
 */
val Activity.chime_machine_ckb: android.widget.CheckBox get() = findViewById(R.id.chime_machine_ckb)
val Fragment.chime_machine_ckb: android.widget.CheckBox get() = view!!.findViewById(R.id.chime_machine_ckb)
val Dialog.chime_machine_ckb: android.widget.CheckBox get() = findViewById(R.id.chime_machine_ckb)
val View.chime_machine_ckb: android.widget.CheckBox get() = findViewById(R.id.chime_machine_ckb)
val Activity.chime_electronic: android.view.View get() = findViewById(R.id.chime_electronic)
val Fragment.chime_electronic: android.view.View get() = view!!.findViewById(R.id.chime_electronic)
val Dialog.chime_electronic: android.view.View get() = findViewById(R.id.chime_electronic)
val View.chime_electronic: android.view.View get() = findViewById(R.id.chime_electronic)
val Activity.chime_electronic_ckb: android.widget.CheckBox get() = findViewById(R.id.chime_electronic_ckb)
val Fragment.chime_electronic_ckb: android.widget.CheckBox get() = view!!.findViewById(R.id.chime_electronic_ckb)
val Dialog.chime_electronic_ckb: android.widget.CheckBox get() = findViewById(R.id.chime_electronic_ckb)
val View.chime_electronic_ckb: android.widget.CheckBox get() = findViewById(R.id.chime_electronic_ckb)
/**
 * chime_noinstall and chime_noinstall_ckb follow the same row-and-box split as the other two
 * options.
 */
val Activity.chime_noinstall: android.view.View get() = findViewById(R.id.chime_noinstall)
val Fragment.chime_noinstall: android.view.View get() = view!!.findViewById(R.id.chime_noinstall)
val Dialog.chime_noinstall: android.view.View get() = findViewById(R.id.chime_noinstall)
val View.chime_noinstall: android.view.View get() = findViewById(R.id.chime_noinstall)
val Activity.chime_noinstall_ckb: android.widget.CheckBox get() = findViewById(R.id.chime_noinstall_ckb)
val Fragment.chime_noinstall_ckb: android.widget.CheckBox get() = view!!.findViewById(R.id.chime_noinstall_ckb)
val Dialog.chime_noinstall_ckb: android.widget.CheckBox get() = findViewById(R.id.chime_noinstall_ckb)
val View.chime_noinstall_ckb: android.widget.CheckBox get() = findViewById(R.id.chime_noinstall_ckb)
