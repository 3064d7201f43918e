// Plain form of what the Kotlin Android Extensions plugin generated for res/layout/activity_line_connect_confirm.xml.
package kotlinx.android.synthetic.main.activity_line_connect_confirm

import android.app.Activity
import android.app.Dialog
import android.support.v4.app.Fragment
import android.view.View
import com.mivarex.mira.R

/**
 * titla_bar reads its own id, distinct from R.id.title_bar. The title_bar getters in the other
 * packages do not find this layout's bar, and this getter finds nothing in their layouts.
 */
val Activity.titla_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.titla_bar)
val Fragment.titla_bar: com.videogo.widget.TitleBar get() = view!!.findViewById(R.id.titla_bar)
val Dialog.titla_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.titla_bar)
val View.titla_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.titla_bar)
/**
 * btnLineConnetOk has the same spelling in the property and in the R.id field. Renaming the id in
 * the layout breaks this line at compile time.
 */
val Activity.btnLineConnetOk: android.widget.Button get() = findViewById(R.id.btnLineConnetOk)
val Fragment.btnLineConnetOk: android.widget.Button get() = view!!.findViewById(R.id.btnLineConnetOk)
val Dialog.btnLineConnetOk: android.widget.Button get() = findViewById(R.id.btnLineConnetOk)
val View.btnLineConnetOk: android.widget.Button get() = findViewById(R.id.btnLineConnetOk)
