// Plain form of what the Kotlin Android Extensions plugin generated for res/layout/activity_select_card_type.xml.
package kotlinx.android.synthetic.main.activity_select_card_type

import android.app.Activity
import android.app.Dialog
import android.support.v4.app.Fragment
import android.view.View
import com.mivarex.mira.R

/**
 * The Fragment form of each getter in this package throws through view!! when the fragment has no
 * view.
 */
val Activity.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
val Fragment.title_bar: com.videogo.widget.TitleBar get() = view!!.findViewById(R.id.title_bar)
val Dialog.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
val View.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
/**
 * ly_operate and ly_patrol are LinearLayouts with separate ids. A click listener on each lets the
 * whole row respond, not just its children.
 */
val Activity.ly_operate: android.widget.LinearLayout get() = findViewById(R.id.ly_operate)
val Fragment.ly_operate: android.widget.LinearLayout get() = view!!.findViewById(R.id.ly_operate)
val Dialog.ly_operate: android.widget.LinearLayout get() = findViewById(R.id.ly_operate)
val View.ly_operate: android.widget.LinearLayout get() = findViewById(R.id.ly_operate)
/**
 * Each read searches the tree again. Handlers that switch the selection often can keep the two
 * layouts in fields.
 */
val Activity.ly_patrol: android.widget.LinearLayout get() = findViewById(R.id.ly_patrol)
val Fragment.ly_patrol: android.widget.LinearLayout get() = view!!.findViewById(R.id.ly_patrol)
val Dialog.ly_patrol: android.widget.LinearLayout get() = findViewById(R.id.ly_patrol)
val View.ly_patrol: android.widget.LinearLayout get() = findViewById(R.id.ly_patrol)
/**
 * iv_check_operate and iv_check_patrol are ImageViews. Showing one and hiding the other has to be
 * done on both views explicitly, since nothing here links their states.
 */
val Activity.iv_check_operate: android.widget.ImageView get() = findViewById(R.id.iv_check_operate)
val Fragment.iv_check_operate: android.widget.ImageView get() = view!!.findViewById(R.id.iv_check_operate)
val Dialog.iv_check_operate: android.widget.ImageView get() = findViewById(R.id.iv_check_operate)
val View.iv_check_operate: android.widget.ImageView get() = findViewById(R.id.iv_check_operate)
/**
 * If the view under iv_check_patrol is not an ImageView or a subclass of it, reading the property
 * throws a ClassCastException.
 */
val Activity.iv_check_patrol: android.widget.ImageView get() = findViewById(R.id.iv_check_patrol)
val Fragment.iv_check_patrol: android.widget.ImageView get() = view!!.findViewById(R.id.iv_check_patrol)
val Dialog.iv_check_patrol: android.widget.ImageView get() = findViewById(R.id.iv_check_patrol)
val View.iv_check_patrol: android.widget.ImageView get() = findViewById(R.id.iv_check_patrol)
