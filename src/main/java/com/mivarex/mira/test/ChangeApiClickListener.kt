/*
 * Opens TestSelectApiActivity when the change-environment button on TestActivity is clicked, using
 * that TestActivity as the launch context.
 */
package com.mivarex.mira.test

import android.content.Intent
import android.view.View
import com.mivarex.mira.test.platform.TestSelectApiActivity

internal class ChangeApiClickListener(private val activity: TestActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.startActivity(Intent(activity, TestSelectApiActivity::class.java))
    }
}
