// Plain form of what the Kotlin Android Extensions plugin generated for res/layout/activity_user_verify.xml.
package kotlinx.android.synthetic.main.activity_user_verify

import android.app.Activity
import android.app.Dialog
import android.support.v4.app.Fragment
import android.view.View
import com.mivarex.mira.R

/**
 * Maps the views of activity_user_verify to typed extension properties: a title bar, two EditText
 * fields, the ly_save_pwd row and its iv_save_pwd image. Every receiver resolves the same R.id
 * constants. A getter therefore finds its view in any hierarchy holding that id, not only in this
 * layout. Reads only make sense once this layout has been set as content or inflated into the
 * receiver.
 */
val Activity.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
val Fragment.title_bar: com.videogo.widget.TitleBar get() = view!!.findViewById(R.id.title_bar)
val Dialog.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
val View.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
val Activity.pwd_name_et: android.widget.EditText get() = findViewById(R.id.pwd_name_et)
val Fragment.pwd_name_et: android.widget.EditText get() = view!!.findViewById(R.id.pwd_name_et)
val Dialog.pwd_name_et: android.widget.EditText get() = findViewById(R.id.pwd_name_et)
val View.pwd_name_et: android.widget.EditText get() = findViewById(R.id.pwd_name_et)
/**
 * The getter casts the found view to its declared type. If another layout puts a different widget
 * under the same id, the read fails with ClassCastException.
 */
val Activity.usercode_name_et: android.widget.EditText get() = findViewById(R.id.usercode_name_et)
val Fragment.usercode_name_et: android.widget.EditText get() = view!!.findViewById(R.id.usercode_name_et)
val Dialog.usercode_name_et: android.widget.EditText get() = findViewById(R.id.usercode_name_et)
val View.usercode_name_et: android.widget.EditText get() = findViewById(R.id.usercode_name_et)
/**
 * ly_save_pwd and iv_save_pwd are separate lookups. Reading the row does not locate or cache the
 * image inside it.
 */
val Activity.ly_save_pwd: android.widget.LinearLayout get() = findViewById(R.id.ly_save_pwd)
val Fragment.ly_save_pwd: android.widget.LinearLayout get() = view!!.findViewById(R.id.ly_save_pwd)
val Dialog.ly_save_pwd: android.widget.LinearLayout get() = findViewById(R.id.ly_save_pwd)
val View.ly_save_pwd: android.widget.LinearLayout get() = findViewById(R.id.ly_save_pwd)
val Activity.iv_save_pwd: android.widget.ImageView get() = findViewById(R.id.iv_save_pwd)
val Fragment.iv_save_pwd: android.widget.ImageView get() = view!!.findViewById(R.id.iv_save_pwd)
val Dialog.iv_save_pwd: android.widget.ImageView get() = findViewById(R.id.iv_save_pwd)
val View.iv_save_pwd: android.widget.ImageView get() = findViewById(R.id.iv_save_pwd)
