/*
 * Turns window layout passes into keyboard events. Each pass measures the height of the decor
 * view's visible frame and compares it with the height last stored on the shared helper. The first
 * measurement only sets that baseline. A later change of more than 160 pixels notifies every
 * listener, as shown when the height shrank and hidden when it grew, and then moves the baseline.
 */
package com.mivarex.mira.devicemgt.transfer

import android.graphics.Rect
import android.view.ViewTreeObserver
import kotlin.math.abs

internal class GlobalLayoutListener(private val helper: SoftKeyBoardHelper) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
                            val rect = Rect()
                            helper.decorView?.getWindowVisibleDisplayFrame(rect)
                            val currentKeyboardHeight = rect.height()
                            when {
                                // A stored height of zero means nothing has been measured yet, so
                                // no event fires on the first pass.
                                helper.keyboardHeight == 0 -> helper.keyboardHeight = currentKeyboardHeight
                                helper.keyboardHeight == currentKeyboardHeight -> Unit
                                else -> {
                                    // The baseline is updated after each shown or hidden change, so
                                    // the next change is measured against the last height.
                                    val heightDifference = helper.keyboardHeight - currentKeyboardHeight
                                    // With a baseline of 1800 and a visible height of 1000, the
                                    // difference is 800, so listeners get onKeyboardShown and the
                                    // baseline becomes 1000. Going back to 1800 gives -800, so
                                    // they get onKeyboardHidden. A change of 160 or less leaves
                                    // the baseline unchanged.
                                    if (abs(heightDifference) > 160) {
                                        if (heightDifference > 0) {  //大于0为键盘弹出
                                            // The safe call skips null entries in the listener
                                            // list.
                                            for (it in helper.listeners)  it?.onKeyboardShown()
                                        } else { // 键盘消退
                                            for (it in helper.listeners) {
                                                it?.onKeyboardHidden()
                                            }
                                        }
                                        helper.keyboardHeight = currentKeyboardHeight
                                    }
                                }
                            }
                        }
}
