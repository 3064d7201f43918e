// Plain form of what the Kotlin Android Extensions plugin generated for res/layout/electronic_ring_setting_activity.xml.
package kotlinx.android.synthetic.main.electronic_ring_setting_activity

import android.app.Activity
import android.app.Dialog
import android.support.v4.app.Fragment
import android.view.View
import com.mivarex.mira.R

/**
 * Gives typed access to the title bar, the btn_next button and the move_control seek bar of
 * electronic_ring_setting_activity. Each read is a fresh findViewById.
 */
val Activity.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
val Fragment.title_bar: com.videogo.widget.TitleBar get() = view!!.findViewById(R.id.title_bar)
val Dialog.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
val View.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
val Activity.btn_next: android.widget.Button get() = findViewById(R.id.btn_next)
val Fragment.btn_next: android.widget.Button get() = view!!.findViewById(R.id.btn_next)
val Dialog.btn_next: android.widget.Button get() = findViewById(R.id.btn_next)
val View.btn_next: android.widget.Button get() = findViewById(R.id.btn_next)
/**
 * move_control is typed as com.videogo.widget.SimpleSeekBarView. Its members are available without
 * a cast, and a different widget under this id in another layout fails with ClassCastException at
 * the read.
 */
val Activity.move_control: com.videogo.widget.SimpleSeekBarView get() = findViewById(R.id.move_control)
val Fragment.move_control: com.videogo.widget.SimpleSeekBarView get() = view!!.findViewById(R.id.move_control)
val Dialog.move_control: com.videogo.widget.SimpleSeekBarView get() = findViewById(R.id.move_control)
val View.move_control: com.videogo.widget.SimpleSeekBarView get() = findViewById(R.id.move_control)
