// Plain form of what the Kotlin Android Extensions plugin generated for res/layout/multi_channel_edit_activity.xml.
package kotlinx.android.synthetic.main.multi_channel_edit_activity

import android.app.Activity
import android.app.Dialog
import android.support.v4.app.Fragment
import android.view.View
import com.mivarex.mira.R

/**
 * Each of these views can be read from an Activity, Fragment, Dialog or View receiver. Every read
 * calls findViewById again and keeps nothing, so a loop should hold the result in a local.
 */
val Activity.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
/**
 * The fragment's root view is read with !!, so this throws NullPointerException before
 * onCreateView or after onDestroyView.
 */
val Fragment.title_bar: com.videogo.widget.TitleBar get() = view!!.findViewById(R.id.title_bar)
val Dialog.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
/**
 * Searches only this view and its descendants, so the receiver must contain the layout.
 */
val View.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
val Activity.channel_rv: android.support.v7.widget.RecyclerView get() = findViewById(R.id.channel_rv)
val Fragment.channel_rv: android.support.v7.widget.RecyclerView get() = view!!.findViewById(R.id.channel_rv)
val Dialog.channel_rv: android.support.v7.widget.RecyclerView get() = findViewById(R.id.channel_rv)
val View.channel_rv: android.support.v7.widget.RecyclerView get() = findViewById(R.id.channel_rv)
val Activity.hint_tv: android.widget.TextView get() = findViewById(R.id.hint_tv)
val Fragment.hint_tv: android.widget.TextView get() = view!!.findViewById(R.id.hint_tv)
val Dialog.hint_tv: android.widget.TextView get() = findViewById(R.id.hint_tv)
val View.hint_tv: android.widget.TextView get() = findViewById(R.id.hint_tv)
