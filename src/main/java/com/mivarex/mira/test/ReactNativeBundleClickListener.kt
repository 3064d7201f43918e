/*
 * Opens ReactNativeBundleActivity when the bundle-info button is clicked, using the hosting
 * TestActivity as the launch context.
 */
package com.mivarex.mira.test

import android.content.Intent
import android.view.View
import com.mivarex.mira.reactnative.activity.ReactNativeBundleActivity

internal class ReactNativeBundleClickListener(private val activity: TestActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.startActivity(Intent(activity, ReactNativeBundleActivity::class.java))
    }
}
