// Plain form of what the Kotlin Android Extensions plugin generated for res/layout/activity_modify_alias_name.xml.
package kotlinx.android.synthetic.main.activity_modify_alias_name

import android.app.Activity
import android.app.Dialog
import android.support.v4.app.Fragment
import android.view.View
import com.mivarex.mira.R

val Activity.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
val Fragment.title_bar: com.videogo.widget.TitleBar get() = view!!.findViewById(R.id.title_bar)
val Dialog.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
val View.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
/**
 * A length filter or text watcher set on et_name belongs to the widget, so it survives later reads
 * of the property.
 */
val Activity.et_name: android.widget.EditText get() = findViewById(R.id.et_name)
val Fragment.et_name: android.widget.EditText get() = view!!.findViewById(R.id.et_name)
val Dialog.et_name: android.widget.EditText get() = findViewById(R.id.et_name)
val View.et_name: android.widget.EditText get() = findViewById(R.id.et_name)
/**
 * input_hint is a TextView. Its text and visibility can be changed independently of et_name, since
 * the two are separate views.
 */
val Activity.input_hint: android.widget.TextView get() = findViewById(R.id.input_hint)
val Fragment.input_hint: android.widget.TextView get() = view!!.findViewById(R.id.input_hint)
val Dialog.input_hint: android.widget.TextView get() = findViewById(R.id.input_hint)
val View.input_hint: android.widget.TextView get() = findViewById(R.id.input_hint)
/**
 * Button extends TextView, so save_btn accepts text and enabled-state changes as well as click
 * listeners.
 */
val Activity.save_btn: android.widget.Button get() = findViewById(R.id.save_btn)
val Fragment.save_btn: android.widget.Button get() = view!!.findViewById(R.id.save_btn)
val Dialog.save_btn: android.widget.Button get() = findViewById(R.id.save_btn)
val View.save_btn: android.widget.Button get() = findViewById(R.id.save_btn)
