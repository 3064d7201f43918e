/*
 * Keeps the operation buttons in one horizontal row while recording the screen orientation the
 * caller passes in.
 */
package com.mivarex.mira.liveplay.main.widget

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The row of operation buttons under the live view. It is told the screen orientation
 * (Configuration.ORIENTATION_*) and stays a horizontal row in both.
 */
class LivePlayOperationLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    /** screen orientation last given */
    var screenOrientation = Configuration.ORIENTATION_PORTRAIT
        private set

    /**
     * Callers pass Configuration values here. ORIENTATION_PORTRAIT equals VERTICAL (both 1), so
     * the value is only stored and the row always stays HORIZONTAL.
     */
    override fun setOrientation(orientation: Int) {
        screenOrientation = orientation
        super.setOrientation(HORIZONTAL)
    }
}
