/*
 * Opens TestActivateActivity when the activate-state button on TestActivity is clicked, using that
 * TestActivity as the launch context.
 */
package com.mivarex.mira.test

import android.content.Intent
import android.view.View
import com.mivarex.mira.test.activate.TestActivateActivity

internal class ActivateStateClickListener(private val activity: TestActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.startActivity(Intent(activity, TestActivateActivity::class.java))
    }
}
