// Plain form of what the Kotlin Android Extensions plugin generated for res/layout/activity_device_transfer.xml.
package kotlinx.android.synthetic.main.activity_device_transfer

import android.app.Activity
import android.app.Dialog
import android.support.v4.app.Fragment
import android.view.View
import com.mivarex.mira.R

/**
 * Four receivers share the one id. The same lookup therefore works from an activity, a support
 * fragment, a dialog or any view whose tree holds this layout.
 */
val Activity.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
val Fragment.title_bar: com.videogo.widget.TitleBar get() = view!!.findViewById(R.id.title_bar)
val Dialog.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
val View.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
