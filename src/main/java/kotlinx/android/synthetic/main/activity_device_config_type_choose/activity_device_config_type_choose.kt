// Plain form of what the Kotlin Android Extensions plugin generated for res/layout/activity_device_config_type_choose.xml.
package kotlinx.android.synthetic.main.activity_device_config_type_choose

import android.app.Activity
import android.app.Dialog
import android.support.v4.app.Fragment
import android.view.View
import com.mivarex.mira.R

val Activity.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
/**
 * view!! throws a NullPointerException when the fragment has no view, which is before onCreateView
 * returns one or after onDestroyView has run. Read these properties only between those two
 * callbacks.
 */
val Fragment.title_bar: com.videogo.widget.TitleBar get() = view!!.findViewById(R.id.title_bar)
val Dialog.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
val View.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
/**
 * The generic findViewById takes its element type from the declared property type. If the layout
 * puts a view of another class under first_image, reading the property fails with a
 * ClassCastException.
 */
val Activity.first_image: android.widget.ImageView get() = findViewById(R.id.first_image)
val Fragment.first_image: android.widget.ImageView get() = view!!.findViewById(R.id.first_image)
val Dialog.first_image: android.widget.ImageView get() = findViewById(R.id.first_image)
val View.first_image: android.widget.ImageView get() = findViewById(R.id.first_image)
/**
 * Each getter runs findViewById on every read and caches nothing. Code that touches first_tv or
 * second_tv in a loop or on every frame repeats the tree search, so it should keep the result in a
 * local variable.
 */
val Activity.first_tv: android.widget.TextView get() = findViewById(R.id.first_tv)
val Fragment.first_tv: android.widget.TextView get() = view!!.findViewById(R.id.first_tv)
val Dialog.first_tv: android.widget.TextView get() = findViewById(R.id.first_tv)
val View.first_tv: android.widget.TextView get() = findViewById(R.id.first_tv)
val Activity.second_image: android.widget.ImageView get() = findViewById(R.id.second_image)
val Fragment.second_image: android.widget.ImageView get() = view!!.findViewById(R.id.second_image)
val Dialog.second_image: android.widget.ImageView get() = findViewById(R.id.second_image)
val View.second_image: android.widget.ImageView get() = findViewById(R.id.second_image)
val Activity.second_tv: android.widget.TextView get() = findViewById(R.id.second_tv)
val Fragment.second_tv: android.widget.TextView get() = view!!.findViewById(R.id.second_tv)
val Dialog.second_tv: android.widget.TextView get() = findViewById(R.id.second_tv)
val View.second_tv: android.widget.TextView get() = findViewById(R.id.second_tv)
