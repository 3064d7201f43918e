// Plain form of what the Kotlin Android Extensions plugin generated for res/layout/area_selection_activity.xml.
package kotlinx.android.synthetic.main.area_selection_activity

import android.app.Activity
import android.app.Dialog
import android.support.v4.app.Fragment
import android.view.View
import com.mivarex.mira.R

/**
 * Exposes the views of area_selection_activity as extension properties: a search field with a
 * cancel label, the area_list RecyclerView, an area_select_sidebar with an index_text label, an
 * area_shadow view, and an empty-state row with no_result_tv. Every read performs a new
 * findViewById and casts the result to the declared type. Code that reads these inside frequent
 * callbacks repeats that search each time.
 */
val Activity.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
val Fragment.title_bar: com.videogo.widget.TitleBar get() = view!!.findViewById(R.id.title_bar)
val Dialog.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
val View.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
/**
 * search_et is looked up again on every read. A reference held across text-change callbacks avoids
 * the repeated tree walk.
 */
val Activity.search_et: android.widget.EditText get() = findViewById(R.id.search_et)
val Fragment.search_et: android.widget.EditText get() = view!!.findViewById(R.id.search_et)
val Dialog.search_et: android.widget.EditText get() = findViewById(R.id.search_et)
val View.search_et: android.widget.EditText get() = findViewById(R.id.search_et)
val Activity.cancel_tv: android.widget.TextView get() = findViewById(R.id.cancel_tv)
val Fragment.cancel_tv: android.widget.TextView get() = view!!.findViewById(R.id.cancel_tv)
val Dialog.cancel_tv: android.widget.TextView get() = findViewById(R.id.cancel_tv)
val View.cancel_tv: android.widget.TextView get() = findViewById(R.id.cancel_tv)
val Activity.area_list: android.support.v7.widget.RecyclerView get() = findViewById(R.id.area_list)
val Fragment.area_list: android.support.v7.widget.RecyclerView get() = view!!.findViewById(R.id.area_list)
val Dialog.area_list: android.support.v7.widget.RecyclerView get() = findViewById(R.id.area_list)
val View.area_list: android.support.v7.widget.RecyclerView get() = findViewById(R.id.area_list)
/**
 * area_select_sidebar is typed as com.videogo.widget.SideBar, so callers reach that class's
 * members without a cast of their own. The cast runs inside the getter on each read.
 */
val Activity.area_select_sidebar: com.videogo.widget.SideBar get() = findViewById(R.id.area_select_sidebar)
val Fragment.area_select_sidebar: com.videogo.widget.SideBar get() = view!!.findViewById(R.id.area_select_sidebar)
val Dialog.area_select_sidebar: com.videogo.widget.SideBar get() = findViewById(R.id.area_select_sidebar)
val View.area_select_sidebar: com.videogo.widget.SideBar get() = findViewById(R.id.area_select_sidebar)
/**
 * index_text is found separately from the sidebar. Nothing here links the two views.
 */
val Activity.index_text: android.widget.TextView get() = findViewById(R.id.index_text)
val Fragment.index_text: android.widget.TextView get() = view!!.findViewById(R.id.index_text)
val Dialog.index_text: android.widget.TextView get() = findViewById(R.id.index_text)
val View.index_text: android.widget.TextView get() = findViewById(R.id.index_text)
/**
 * area_shadow is typed only as android.view.View, so only base View members such as visibility and
 * click listeners are available without a further cast.
 */
val Activity.area_shadow: android.view.View get() = findViewById(R.id.area_shadow)
val Fragment.area_shadow: android.view.View get() = view!!.findViewById(R.id.area_shadow)
val Dialog.area_shadow: android.view.View get() = findViewById(R.id.area_shadow)
val View.area_shadow: android.view.View get() = findViewById(R.id.area_shadow)
/**
 * area_empty_ll and no_result_tv are separate lookups from area_list. Which of them is visible is
 * set outside these getters.
 */
val Activity.area_empty_ll: android.widget.LinearLayout get() = findViewById(R.id.area_empty_ll)
val Fragment.area_empty_ll: android.widget.LinearLayout get() = view!!.findViewById(R.id.area_empty_ll)
val Dialog.area_empty_ll: android.widget.LinearLayout get() = findViewById(R.id.area_empty_ll)
val View.area_empty_ll: android.widget.LinearLayout get() = findViewById(R.id.area_empty_ll)
val Activity.no_result_tv: android.widget.TextView get() = findViewById(R.id.no_result_tv)
val Fragment.no_result_tv: android.widget.TextView get() = view!!.findViewById(R.id.no_result_tv)
val Dialog.no_result_tv: android.widget.TextView get() = findViewById(R.id.no_result_tv)
val View.no_result_tv: android.widget.TextView get() = findViewById(R.id.no_result_tv)
