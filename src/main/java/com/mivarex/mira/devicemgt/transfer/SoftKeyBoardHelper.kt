/*
 * Holds the state shared by the activity and the layout listener: the watched view, the last
 * visible height (zero until first measured), and the listeners to notify.
 */
package com.mivarex.mira.devicemgt.transfer

import android.view.View

class SoftKeyBoardHelper {
    var decorView: View?=null
    internal var keyboardHeight: Int = 0
     val listeners: MutableList<KeyBoardListener?> = ArrayList()

    interface KeyBoardListener{
        fun onKeyboardHidden()
        fun onKeyboardShown()
    }

    companion object

}
