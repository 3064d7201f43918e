/*
 * Supplies one shared, stateless listener instance that TestActivity attaches to its clear-area-id
 * button.
 */
package com.mivarex.mira.test

import android.view.View

internal object ClearAreaClickListener : View.OnClickListener {
    override fun onClick(v: View) {
    }
}
