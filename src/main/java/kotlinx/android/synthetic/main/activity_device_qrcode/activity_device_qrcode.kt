// Plain form of what the Kotlin Android Extensions plugin generated for res/layout/activity_device_qrcode.xml.
package kotlinx.android.synthetic.main.activity_device_qrcode

import android.app.Activity
import android.app.Dialog
import android.support.v4.app.Fragment
import android.view.View
import com.mivarex.mira.R

val Activity.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
val Fragment.title_bar: com.videogo.widget.TitleBar get() = view!!.findViewById(R.id.title_bar)
/**
 * The Dialog form searches the dialog's window. It can find title_bar only after the dialog's
 * content has been set.
 */
val Dialog.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
val View.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
val Activity.retry_layout: android.widget.LinearLayout get() = findViewById(R.id.retry_layout)
val Fragment.retry_layout: android.widget.LinearLayout get() = view!!.findViewById(R.id.retry_layout)
val Dialog.retry_layout: android.widget.LinearLayout get() = findViewById(R.id.retry_layout)
val View.retry_layout: android.widget.LinearLayout get() = findViewById(R.id.retry_layout)
val Activity.content_layout: android.widget.LinearLayout get() = findViewById(R.id.content_layout)
val Fragment.content_layout: android.widget.LinearLayout get() = view!!.findViewById(R.id.content_layout)
val Dialog.content_layout: android.widget.LinearLayout get() = findViewById(R.id.content_layout)
val View.content_layout: android.widget.LinearLayout get() = findViewById(R.id.content_layout)
/**
 * qr_image returns the ImageView itself. A bitmap or drawable set through one read is still there
 * on the next read, because both reads reach the same view while the hierarchy is unchanged.
 */
val Activity.qr_image: android.widget.ImageView get() = findViewById(R.id.qr_image)
val Fragment.qr_image: android.widget.ImageView get() = view!!.findViewById(R.id.qr_image)
val Dialog.qr_image: android.widget.ImageView get() = findViewById(R.id.qr_image)
/**
 * The View form searches only the receiver and its descendants. Calling qr_image on a view outside
 * this layout's tree finds nothing under that id.
 */
val View.qr_image: android.widget.ImageView get() = findViewById(R.id.qr_image)
