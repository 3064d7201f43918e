// Plain form of what the Kotlin Android Extensions plugin generated for res/layout/activity_user_permission_manage.xml.
package kotlinx.android.synthetic.main.activity_user_permission_manage

import android.app.Activity
import android.app.Dialog
import android.support.v4.app.Fragment
import android.view.View
import com.mivarex.mira.R

/**
 * Exposes the title bar, the rv_user list and the tv_tip text of activity_user_permission_manage
 * as extension properties on Activity, Fragment, Dialog and View. Each property is a getter with
 * no backing field, so every read runs a fresh findViewById against the receiver's current
 * hierarchy. Nothing is cached, so code that reads the same view many times, such as in a bind
 * loop, should keep it in a local.
 */
val Activity.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
/**
 * The Fragment form goes through view!!, so it throws when the fragment has no view. That happens
 * before onCreateView has returned and after onDestroyView. The Activity, Dialog and View forms
 * have no such step.
 */
val Fragment.title_bar: com.videogo.widget.TitleBar get() = view!!.findViewById(R.id.title_bar)
val Dialog.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
val View.title_bar: com.videogo.widget.TitleBar get() = findViewById(R.id.title_bar)
val Activity.rv_user: android.support.v7.widget.RecyclerView get() = findViewById(R.id.rv_user)
val Fragment.rv_user: android.support.v7.widget.RecyclerView get() = view!!.findViewById(R.id.rv_user)
val Dialog.rv_user: android.support.v7.widget.RecyclerView get() = findViewById(R.id.rv_user)
val View.rv_user: android.support.v7.widget.RecyclerView get() = findViewById(R.id.rv_user)
val Activity.tv_tip: android.widget.TextView get() = findViewById(R.id.tv_tip)
val Fragment.tv_tip: android.widget.TextView get() = view!!.findViewById(R.id.tv_tip)
val Dialog.tv_tip: android.widget.TextView get() = findViewById(R.id.tv_tip)
val View.tv_tip: android.widget.TextView get() = findViewById(R.id.tv_tip)
