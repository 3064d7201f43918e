// Plain form of what the Kotlin Android Extensions plugin generated for res/layout/activity_detector_type.xml.
package kotlinx.android.synthetic.main.activity_detector_type

import android.app.Activity
import android.app.Dialog
import android.support.v4.app.Fragment
import android.view.View
import com.mivarex.mira.R

/**
 * Reads R.id.title_bar just like the same-named properties of the other layout packages; only the
 * import decides which property is used, and all of them find the same id.
 */
val Activity.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
val Fragment.title_bar: com.videogo.widget.TitleBar get() = view!!.findViewById(R.id.title_bar)
val Dialog.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
val View.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
/**
 * A fresh findViewById runs on every read; a view of another class under this id throws a
 * ClassCastException when read.
 */
val Activity.rv_detector_type: android.support.v7.widget.RecyclerView get() = findViewById(R.id.rv_detector_type)
/**
 * view!! throws before onCreateView has given the fragment a view and after that view is
 * destroyed.
 */
val Fragment.rv_detector_type: android.support.v7.widget.RecyclerView get() = view!!.findViewById(R.id.rv_detector_type)
val Dialog.rv_detector_type: android.support.v7.widget.RecyclerView get() = findViewById(R.id.rv_detector_type)
val View.rv_detector_type: android.support.v7.widget.RecyclerView get() = findViewById(R.id.rv_detector_type)
