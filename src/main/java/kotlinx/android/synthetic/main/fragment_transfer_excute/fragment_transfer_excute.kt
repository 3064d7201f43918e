// Plain form of what the Kotlin Android Extensions plugin generated for res/layout/fragment_transfer_excute.xml.
package kotlinx.android.synthetic.main.fragment_transfer_excute

import android.app.Activity
import android.app.Dialog
import android.support.v4.app.Fragment
import android.view.View
import com.mivarex.mira.R

/**
 * Binds the views of fragment_transfer_excute to extension properties: the edit_input_account
 * field with its edit_account_clear_img image, the ensure_btn button, the scan_profile_info_code
 * and icon_qa_transfer views, and the input_account_layout ScrollView. Each getter searches from
 * the receiver root and casts to its declared type. The Fragment form fails while the fragment has
 * no view. The types are declared non-null, so callers rely on every id being present in this
 * layout.
 */
val Activity.edit_input_account: android.widget.EditText get() = findViewById(R.id.edit_input_account)
val Fragment.edit_input_account: android.widget.EditText get() = view!!.findViewById(R.id.edit_input_account)
val Dialog.edit_input_account: android.widget.EditText get() = findViewById(R.id.edit_input_account)
val View.edit_input_account: android.widget.EditText get() = findViewById(R.id.edit_input_account)
/**
 * scan_profile_info_code is typed as plain View, so only base View members such as click listeners
 * are reachable without a cast.
 */
val Activity.scan_profile_info_code: android.view.View get() = findViewById(R.id.scan_profile_info_code)
val Fragment.scan_profile_info_code: android.view.View get() = view!!.findViewById(R.id.scan_profile_info_code)
val Dialog.scan_profile_info_code: android.view.View get() = findViewById(R.id.scan_profile_info_code)
val View.scan_profile_info_code: android.view.View get() = findViewById(R.id.scan_profile_info_code)
val Activity.ensure_btn: android.widget.Button get() = findViewById(R.id.ensure_btn)
val Fragment.ensure_btn: android.widget.Button get() = view!!.findViewById(R.id.ensure_btn)
val Dialog.ensure_btn: android.widget.Button get() = findViewById(R.id.ensure_btn)
val View.ensure_btn: android.widget.Button get() = findViewById(R.id.ensure_btn)
/**
 * edit_account_clear_img is a separate lookup from edit_input_account. Nothing here clears the
 * field when the image is tapped.
 */
val Activity.edit_account_clear_img: android.widget.ImageView get() = findViewById(R.id.edit_account_clear_img)
val Fragment.edit_account_clear_img: android.widget.ImageView get() = view!!.findViewById(R.id.edit_account_clear_img)
val Dialog.edit_account_clear_img: android.widget.ImageView get() = findViewById(R.id.edit_account_clear_img)
val View.edit_account_clear_img: android.widget.ImageView get() = findViewById(R.id.edit_account_clear_img)
/**
 * input_account_layout is a ScrollView, which allows only one direct child. Content added to it at
 * runtime has to go inside that child.
 */
val Activity.input_account_layout: android.widget.ScrollView get() = findViewById(R.id.input_account_layout)
val Fragment.input_account_layout: android.widget.ScrollView get() = view!!.findViewById(R.id.input_account_layout)
val Dialog.input_account_layout: android.widget.ScrollView get() = findViewById(R.id.input_account_layout)
val View.input_account_layout: android.widget.ScrollView get() = findViewById(R.id.input_account_layout)
/**
 * icon_qa_transfer is typed as plain View, like scan_profile_info_code.
 */
val Activity.icon_qa_transfer: android.view.View get() = findViewById(R.id.icon_qa_transfer)
val Fragment.icon_qa_transfer: android.view.View get() = view!!.findViewById(R.id.icon_qa_transfer)
val Dialog.icon_qa_transfer: android.view.View get() = findViewById(R.id.icon_qa_transfer)
val View.icon_qa_transfer: android.view.View get() = findViewById(R.id.icon_qa_transfer)
