/*
 * Starts the live view: for this exact class it inflates the screen layout and, on a fresh start,
 * places a MainLivePlayFragment in root_layout with the intent's extras as its arguments;
 * subclasses skip both steps and set their own content after calling super.
 */
package com.mivarex.mira.liveplay.base.page

import android.os.Bundle
import android.view.KeyEvent
import com.alibaba.android.arouter.facade.annotation.Route
import com.mivarex.mira.R
import com.mivarex.mira.liveplay.main.page.MainLivePlayFragment
import com.videogo.app.BaseActivity

/**
 * The live view screen (route /liveplay/main): it hosts MainLivePlayFragment, which is given the
 * extras of the route (deviceCameras, windowMode, supportFavorite, recoveryRecentLive) as its
 * arguments. Subclasses (the doorbell call screen) put their own page in root_layout.
 */
@Route(path = "/liveplay/main")
open class LivePlayActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // only the live view screen itself hosts the main page; subclasses set their own content
        if (javaClass == LivePlayActivity::class.java) {
            setContentView(R.layout.live_play_activity)
            // A restored activity gets its fragment back from the fragment manager, so adding one
            // again here would put a second page in root_layout.
            if (savedInstanceState == null) {
                val fragment = MainLivePlayFragment()
                // Falls back to an empty Bundle so the fragment always has arguments, even when
                // the route carried no extras.
                fragment.arguments = intent.extras ?: Bundle()
                supportFragmentManager.beginTransaction()
                    .replace(R.id.root_layout, fragment)
                    .commit()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
