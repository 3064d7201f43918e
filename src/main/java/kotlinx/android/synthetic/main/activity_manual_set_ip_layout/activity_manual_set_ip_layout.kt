// Plain form of what the Kotlin Android Extensions plugin generated for res/layout/activity_manual_set_ip_layout.xml.
package kotlinx.android.synthetic.main.activity_manual_set_ip_layout

import android.app.Activity
import android.app.Dialog
import android.support.v4.app.Fragment
import android.view.View
import com.mivarex.mira.R

/**
 * As elsewhere, the Fragment form throws through view!! outside the span between onCreateView and
 * onDestroyView.
 */
val Activity.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
val Fragment.title_bar: com.videogo.widget.TitleBar get() = view!!.findViewById(R.id.title_bar)
val Dialog.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
val View.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
/**
 * btn_next resolves to the same R.id.btn_next as the DHCP layout's btn_next. Only the receiver's
 * hierarchy decides which button comes back.
 */
val Activity.btn_next: android.widget.Button get() = findViewById(R.id.btn_next)
val Fragment.btn_next: android.widget.Button get() = view!!.findViewById(R.id.btn_next)
val Dialog.btn_next: android.widget.Button get() = findViewById(R.id.btn_next)
val View.btn_next: android.widget.Button get() = findViewById(R.id.btn_next)
/**
 * ip_address_tv, ip_mask_tv and ip_gateway_tv return the EditText itself. Its text is an Editable
 * that changes as the user types, so copy it with toString before storing or comparing it.
 */
val Activity.ip_address_tv: android.widget.EditText get() = findViewById(R.id.ip_address_tv)
val Fragment.ip_address_tv: android.widget.EditText get() = view!!.findViewById(R.id.ip_address_tv)
val Dialog.ip_address_tv: android.widget.EditText get() = findViewById(R.id.ip_address_tv)
val View.ip_address_tv: android.widget.EditText get() = findViewById(R.id.ip_address_tv)
/**
 * Each EditText is its own object. An input filter or text watcher added through ip_mask_tv
 * affects only the mask field.
 */
val Activity.ip_mask_tv: android.widget.EditText get() = findViewById(R.id.ip_mask_tv)
val Fragment.ip_mask_tv: android.widget.EditText get() = view!!.findViewById(R.id.ip_mask_tv)
val Dialog.ip_mask_tv: android.widget.EditText get() = findViewById(R.id.ip_mask_tv)
val View.ip_mask_tv: android.widget.EditText get() = findViewById(R.id.ip_mask_tv)
val Activity.ip_gateway_tv: android.widget.EditText get() = findViewById(R.id.ip_gateway_tv)
val Fragment.ip_gateway_tv: android.widget.EditText get() = view!!.findViewById(R.id.ip_gateway_tv)
val Dialog.ip_gateway_tv: android.widget.EditText get() = findViewById(R.id.ip_gateway_tv)
val View.ip_gateway_tv: android.widget.EditText get() = findViewById(R.id.ip_gateway_tv)
/**
 * ip_address_clear and ip_gateway_clear are ImageViews. They take click listeners like any View,
 * so a listener on one can act on its neighbouring EditText.
 */
val Activity.ip_address_clear: android.widget.ImageView get() = findViewById(R.id.ip_address_clear)
val Fragment.ip_address_clear: android.widget.ImageView get() = view!!.findViewById(R.id.ip_address_clear)
val Dialog.ip_address_clear: android.widget.ImageView get() = findViewById(R.id.ip_address_clear)
val View.ip_address_clear: android.widget.ImageView get() = findViewById(R.id.ip_address_clear)
/**
 * Each read repeats the lookup, so a text watcher that toggles this image's visibility on every
 * keystroke searches the tree each time unless it keeps the view.
 */
val Activity.ip_gateway_clear: android.widget.ImageView get() = findViewById(R.id.ip_gateway_clear)
val Fragment.ip_gateway_clear: android.widget.ImageView get() = view!!.findViewById(R.id.ip_gateway_clear)
val Dialog.ip_gateway_clear: android.widget.ImageView get() = findViewById(R.id.ip_gateway_clear)
val View.ip_gateway_clear: android.widget.ImageView get() = findViewById(R.id.ip_gateway_clear)
