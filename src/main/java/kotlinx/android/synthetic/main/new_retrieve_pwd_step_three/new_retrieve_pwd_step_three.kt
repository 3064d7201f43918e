// Plain form of what the Kotlin Android Extensions plugin generated for res/layout/new_retrieve_pwd_step_three.xml.
package kotlinx.android.synthetic.main.new_retrieve_pwd_step_three

import android.app.Activity
import com.mivarex.mira.R

/**
 * Only Activity receivers exist for this layout, so a fragment or dialog cannot use these names.
 * Each read calls findViewById afresh.
 */
val Activity.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
val Activity.multi_new_pwd_layout: com.videogo.widget.MultiEditTextLayout get() = findViewById(R.id.multi_new_pwd_layout)
val Activity.new_pwd_et: android.widget.EditText get() = findViewById(R.id.new_pwd_et)
