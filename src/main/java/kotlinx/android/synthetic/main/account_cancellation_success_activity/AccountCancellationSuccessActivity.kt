// Plain form of what the Kotlin Android Extensions plugin generated for res/layout/account_cancellation_success_activity.xml.
package kotlinx.android.synthetic.main.account_cancellation_success_activity

import android.app.Activity
import android.app.Dialog
import android.support.v4.app.Fragment
import android.view.View
import com.mivarex.mira.R

/**
 * The button is looked up again on every read. The Fragment form throws through view!! when the
 * fragment has no view, and the View form searches only that view's subtree.
 */
val Activity.cancellation_btn: android.widget.Button get() = findViewById(R.id.cancellation_btn)
val Fragment.cancellation_btn: android.widget.Button get() = view!!.findViewById(R.id.cancellation_btn)
val Dialog.cancellation_btn: android.widget.Button get() = findViewById(R.id.cancellation_btn)
val View.cancellation_btn: android.widget.Button get() = findViewById(R.id.cancellation_btn)
