// Plain form of what the Kotlin Android Extensions plugin generated for res/layout/auto_wifi_choose_mode_activity.xml.
package kotlinx.android.synthetic.main.auto_wifi_choose_mode_activity

import android.app.Activity
import android.app.Dialog
import android.support.v4.app.Fragment
import android.view.View
import com.mivarex.mira.R

/**
 * Gives the title bar and two option views, lineConnect and wifiConnect, of
 * auto_wifi_choose_mode_activity as typed extension properties on the four receiver types.
 */
val Activity.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
val Fragment.title_bar: com.videogo.widget.TitleBar get() = view!!.findViewById(R.id.title_bar)
val Dialog.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
val View.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
/**
 * lineConnect and wifiConnect are typed as plain View. Callers get base View members such as
 * setOnClickListener and setSelected, but nothing widget-specific without a cast.
 */
val Activity.lineConnect: android.view.View get() = findViewById(R.id.lineConnect)
val Fragment.lineConnect: android.view.View get() = view!!.findViewById(R.id.lineConnect)
val Dialog.lineConnect: android.view.View get() = findViewById(R.id.lineConnect)
val View.lineConnect: android.view.View get() = findViewById(R.id.lineConnect)
val Activity.wifiConnect: android.view.View get() = findViewById(R.id.wifiConnect)
val Fragment.wifiConnect: android.view.View get() = view!!.findViewById(R.id.wifiConnect)
val Dialog.wifiConnect: android.view.View get() = findViewById(R.id.wifiConnect)
val View.wifiConnect: android.view.View get() = findViewById(R.id.wifiConnect)
