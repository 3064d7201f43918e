// Plain form of what the Kotlin Android Extensions plugin generated for res/layout/account_cancellation_activity.xml.
package kotlinx.android.synthetic.main.account_cancellation_activity

import android.app.Activity
import android.app.Dialog
import android.support.v4.app.Fragment
import android.view.View
import com.mivarex.mira.R

/**
 * Each read calls findViewById again, with no caching; a view of another class under this id fails
 * with a ClassCastException when the property is read.
 */
val Activity.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
/**
 * The Fragment form needs the fragment's view: before that view is created or after it is
 * destroyed, view!! throws.
 */
val Fragment.title_bar: com.videogo.widget.TitleBar get() = view!!.findViewById(R.id.title_bar)
val Dialog.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
/**
 * The View form searches that view and its descendants, so it also works on an inflated layout or
 * a list item.
 */
val View.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
val Activity.content_tv: android.widget.TextView get() = findViewById(R.id.content_tv)
val Fragment.content_tv: android.widget.TextView get() = view!!.findViewById(R.id.content_tv)
val Dialog.content_tv: android.widget.TextView get() = findViewById(R.id.content_tv)
val View.content_tv: android.widget.TextView get() = findViewById(R.id.content_tv)
val Activity.cancellation_tv: android.widget.TextView get() = findViewById(R.id.cancellation_tv)
val Fragment.cancellation_tv: android.widget.TextView get() = view!!.findViewById(R.id.cancellation_tv)
val Dialog.cancellation_tv: android.widget.TextView get() = findViewById(R.id.cancellation_tv)
val View.cancellation_tv: android.widget.TextView get() = findViewById(R.id.cancellation_tv)
