/*
 * Shows a static chime introduction screen: onCreate sets the layout, binds ButterKnife, then
 * gives the title bar its title and a back button that calls onBackPressed.
 */
package com.mivarex.mira.add.devices.doorbell.ys

import android.os.Bundle
import android.view.View

import butterknife.ButterKnife

import com.videogo.app.BaseActivity
import com.videogo.widget.TitleBar

import com.mivarex.mira.R as ResourceIds

/**
 * Doorbell: chime introduction
 *
 */
class ChimeIntroductionActivity : BaseActivity() {

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIds.layout.chime_introduction_activity)
        ButterKnife.bind(this)

        // Both title-bar calls use safe calls, so a layout without title_bar just skips them.
        findViewById<TitleBar>(ResourceIds.id.title_bar)?.setTitle(ResourceIds.string.chime_introcution_title)
        findViewById<TitleBar>(ResourceIds.id.title_bar)?.addBackButton(object : View.OnClickListener{
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
    }
}
