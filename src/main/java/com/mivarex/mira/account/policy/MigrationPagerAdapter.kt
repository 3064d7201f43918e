/*
 * Serves the migration pages from a fixed fragment list, with each position mapping directly to a
 * list index and the count equal to the list size.
 */
package com.mivarex.mira.account.policy

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class MigrationPagerAdapter(fm: FragmentManager, list: List<Fragment>) :
        FragmentPagerAdapter(fm) {
    private val fragments: List<Fragment> = list
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

}
