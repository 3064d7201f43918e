// Plain form of what the Kotlin Android Extensions plugin generated for res/layout/activity_line_switch.xml.
package kotlinx.android.synthetic.main.activity_line_switch

import android.app.Activity
import android.view.View
import com.mivarex.mira.R

/**
 * Only Activity and View receivers exist here. A fragment or dialog that inflates this layout must
 * read title_bar and sw_btn through its root view.
 */
val Activity.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
val View.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
/**
 * sw_btn is typed as HikSwitchButton, so the view under R.id.sw_btn must be that class or a
 * subclass for the read to succeed.
 */
val Activity.sw_btn: com.mivarex.mira.add.commons.widget.HikSwitchButton get() = findViewById(R.id.sw_btn)
val View.sw_btn: com.mivarex.mira.add.commons.widget.HikSwitchButton get() = findViewById(R.id.sw_btn)
