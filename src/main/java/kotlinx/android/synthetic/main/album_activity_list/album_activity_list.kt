// Plain form of what the Kotlin Android Extensions plugin generated for res/layout/album_activity_list.xml.
package kotlinx.android.synthetic.main.album_activity_list

import android.app.Activity
import android.app.Dialog
import android.support.v4.app.Fragment
import android.view.View
import com.mivarex.mira.R

/**
 * Binds the views of album_activity_list to read-only extension properties for Activity, Fragment,
 * Dialog and View. The receiver sets where the search starts: the activity window, the fragment's
 * root view, the dialog window, or the view itself and its children. Each read repeats that search
 * and casts the result to the declared widget type. Every property name equals its id name, mixed
 * case included, as with no_Images_tip_Layout. The types are declared non-null, so callers assume
 * the id exists in the receiver's current content.
 */
val Activity.imagesmgr_back_btn: android.widget.ImageButton get() = findViewById(R.id.imagesmgr_back_btn)
/**
 * The view!! step here throws if the fragment's view is absent, so this form is only usable
 * between onCreateView and onDestroyView.
 */
val Fragment.imagesmgr_back_btn: android.widget.ImageButton get() = view!!.findViewById(R.id.imagesmgr_back_btn)
val Dialog.imagesmgr_back_btn: android.widget.ImageButton get() = findViewById(R.id.imagesmgr_back_btn)
val View.imagesmgr_back_btn: android.widget.ImageButton get() = findViewById(R.id.imagesmgr_back_btn)
val Activity.imagesmgr_title_tv: android.widget.TextView get() = findViewById(R.id.imagesmgr_title_tv)
val Fragment.imagesmgr_title_tv: android.widget.TextView get() = view!!.findViewById(R.id.imagesmgr_title_tv)
val Dialog.imagesmgr_title_tv: android.widget.TextView get() = findViewById(R.id.imagesmgr_title_tv)
val View.imagesmgr_title_tv: android.widget.TextView get() = findViewById(R.id.imagesmgr_title_tv)
/**
 * edit_tv and operate_all_tv are plain TextView lookups. Any click behaviour has to be attached by
 * the caller after reading them.
 */
val Activity.edit_tv: android.widget.TextView get() = findViewById(R.id.edit_tv)
val Fragment.edit_tv: android.widget.TextView get() = view!!.findViewById(R.id.edit_tv)
val Dialog.edit_tv: android.widget.TextView get() = findViewById(R.id.edit_tv)
val View.edit_tv: android.widget.TextView get() = findViewById(R.id.edit_tv)
val Activity.operate_all_tv: android.widget.TextView get() = findViewById(R.id.operate_all_tv)
val Fragment.operate_all_tv: android.widget.TextView get() = view!!.findViewById(R.id.operate_all_tv)
val Dialog.operate_all_tv: android.widget.TextView get() = findViewById(R.id.operate_all_tv)
val View.operate_all_tv: android.widget.TextView get() = findViewById(R.id.operate_all_tv)
/**
 * The hc_device_setting_activity_do_not_disturb_alarm_output_list package declares the same
 * recycler_view name, and both read R.id.recycler_view. Either getter finds the list in either
 * layout. Wildcard-importing both packages makes the name ambiguous at the use site.
 */
val Activity.recycler_view: android.support.v7.widget.RecyclerView get() = findViewById(R.id.recycler_view)
val Fragment.recycler_view: android.support.v7.widget.RecyclerView get() = view!!.findViewById(R.id.recycler_view)
val Dialog.recycler_view: android.support.v7.widget.RecyclerView get() = findViewById(R.id.recycler_view)
val View.recycler_view: android.support.v7.widget.RecyclerView get() = findViewById(R.id.recycler_view)
/**
 * no_Images_tip_Layout is its own LinearLayout lookup, separate from recycler_view. These getters
 * never switch between the placeholder and the list.
 */
val Activity.no_Images_tip_Layout: android.widget.LinearLayout get() = findViewById(R.id.no_Images_tip_Layout)
val Fragment.no_Images_tip_Layout: android.widget.LinearLayout get() = view!!.findViewById(R.id.no_Images_tip_Layout)
val Dialog.no_Images_tip_Layout: android.widget.LinearLayout get() = findViewById(R.id.no_Images_tip_Layout)
val View.no_Images_tip_Layout: android.widget.LinearLayout get() = findViewById(R.id.no_Images_tip_Layout)
val Activity.tvMemory: android.widget.TextView get() = findViewById(R.id.tvMemory)
val Fragment.tvMemory: android.widget.TextView get() = view!!.findViewById(R.id.tvMemory)
val Dialog.tvMemory: android.widget.TextView get() = findViewById(R.id.tvMemory)
val View.tvMemory: android.widget.TextView get() = findViewById(R.id.tvMemory)
/**
 * images_toolbar_layout, share_tv and delete_tv are looked up independently from the receiver
 * root. Finding the container neither scopes nor speeds up the search for the labels inside it.
 */
val Activity.images_toolbar_layout: android.widget.LinearLayout get() = findViewById(R.id.images_toolbar_layout)
val Fragment.images_toolbar_layout: android.widget.LinearLayout get() = view!!.findViewById(R.id.images_toolbar_layout)
val Dialog.images_toolbar_layout: android.widget.LinearLayout get() = findViewById(R.id.images_toolbar_layout)
val View.images_toolbar_layout: android.widget.LinearLayout get() = findViewById(R.id.images_toolbar_layout)
val Activity.share_tv: android.widget.TextView get() = findViewById(R.id.share_tv)
val Fragment.share_tv: android.widget.TextView get() = view!!.findViewById(R.id.share_tv)
val Dialog.share_tv: android.widget.TextView get() = findViewById(R.id.share_tv)
val View.share_tv: android.widget.TextView get() = findViewById(R.id.share_tv)
val Activity.delete_tv: android.widget.TextView get() = findViewById(R.id.delete_tv)
val Fragment.delete_tv: android.widget.TextView get() = view!!.findViewById(R.id.delete_tv)
val Dialog.delete_tv: android.widget.TextView get() = findViewById(R.id.delete_tv)
val View.delete_tv: android.widget.TextView get() = findViewById(R.id.delete_tv)
