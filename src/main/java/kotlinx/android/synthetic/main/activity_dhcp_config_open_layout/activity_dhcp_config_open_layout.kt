// Plain form of what the Kotlin Android Extensions plugin generated for res/layout/activity_dhcp_config_open_layout.xml.
package kotlinx.android.synthetic.main.activity_dhcp_config_open_layout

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
 * dhcp_set_tips and manual_set_ip_link are checked only against TextView. A TextView subclass
 * placed under either id still passes the cast.
 */
val Activity.dhcp_set_tips: android.widget.TextView get() = findViewById(R.id.dhcp_set_tips)
val Fragment.dhcp_set_tips: android.widget.TextView get() = view!!.findViewById(R.id.dhcp_set_tips)
val Dialog.dhcp_set_tips: android.widget.TextView get() = findViewById(R.id.dhcp_set_tips)
val View.dhcp_set_tips: android.widget.TextView get() = findViewById(R.id.dhcp_set_tips)
val Activity.manual_set_ip_link: android.widget.TextView get() = findViewById(R.id.manual_set_ip_link)
val Fragment.manual_set_ip_link: android.widget.TextView get() = view!!.findViewById(R.id.manual_set_ip_link)
val Dialog.manual_set_ip_link: android.widget.TextView get() = findViewById(R.id.manual_set_ip_link)
val View.manual_set_ip_link: android.widget.TextView get() = findViewById(R.id.manual_set_ip_link)
/**
 * switch_btn is typed as the app's HikSwitchButton, so the view under this id must be that class
 * or a subclass. A plain platform switch in its place fails the cast on read.
 */
val Activity.switch_btn: com.mivarex.mira.add.commons.widget.HikSwitchButton get() = findViewById(R.id.switch_btn)
val Fragment.switch_btn: com.mivarex.mira.add.commons.widget.HikSwitchButton get() = view!!.findViewById(R.id.switch_btn)
val Dialog.switch_btn: com.mivarex.mira.add.commons.widget.HikSwitchButton get() = findViewById(R.id.switch_btn)
val View.switch_btn: com.mivarex.mira.add.commons.widget.HikSwitchButton get() = findViewById(R.id.switch_btn)
/**
 * The manual IP layout's package declares btn_next with the same type, and both resolve to the
 * same R.id.btn_next. Which button is returned depends on the hierarchy the getter is called on,
 * not on which package was imported.
 */
val Activity.btn_next: android.widget.Button get() = findViewById(R.id.btn_next)
val Fragment.btn_next: android.widget.Button get() = view!!.findViewById(R.id.btn_next)
val Dialog.btn_next: android.widget.Button get() = findViewById(R.id.btn_next)
val View.btn_next: android.widget.Button get() = findViewById(R.id.btn_next)
