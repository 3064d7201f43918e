/*
 * Shows the channel search fragment inside the generic camera list layout, with that layout's
 * title bar hidden.
 */
package com.mivarex.mira.cameralist.search.line.page

import android.os.Bundle
import android.view.View
import com.mivarex.mira.R
import com.videogo.app.BaseActivity
import kotlinx.android.synthetic.main.camera_list_home_aty.*

/**
 * The channel search page opened from the home page's search button: hosts the search fragment,
 * which has its own search bar.
 */
class SearchLineChannelListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.camera_list_home_aty)
        title_bar.visibility = View.GONE
        // Adds the fragment only on first creation. After a recreation the fragment manager
        // restores the fragment itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.camera_list_layout, SearchLineChannelListFragment())
                .commit()
        }
    }
}
