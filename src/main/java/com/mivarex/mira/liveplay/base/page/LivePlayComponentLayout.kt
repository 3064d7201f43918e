/*
 * A FrameLayout that forces every child to match the parent. For each RelativeLayout or
 * ConstraintLayout child, it inserts an empty placeholder view at index 0, sized and offset to
 * livePlayLayoutRect. Each placeholder carries its child in its tag and has the id
 * live_play_layout_ref. Setting livePlayLayoutRect copies the new bounds and rebuilds every
 * placeholder's params with the type its parent needs. Placeholders added before any rect is set
 * start at 0×0 at the origin.
 */
package com.mivarex.mira.liveplay.base.page

import com.mivarex.mira.R

import android.content.Context
import android.graphics.Rect
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout


internal class LivePlayComponentLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                                defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private val wrappedViews = ArrayList<View>()

    /**
     * A single instance that is changed with set and never replaced, so the getter hands out this
     * live object.
     */
    private var layoutRect = Rect(0, 0, 0, 0)
    internal var livePlayLayoutRect: Rect
        get() = layoutRect
        set(v) {
            // Rect equality compares all four edges, so setting identical bounds skips the
            // relayout.
            if (layoutRect != v) {
                layoutRect.set(v)
                wrappedViews.forEach { it ->
                    it.layoutParams = when (it.parent) {
                        is RelativeLayout -> createRelativeParams(layoutRect)
                        is ConstraintLayout -> createConstraintParams(layoutRect)
                        else -> createFrameParams(v)
                    }
                    it.requestLayout()
                }
            }
        }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        // Overwrites the caller's size, so every direct child fills this layout.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT

        if (child is RelativeLayout || child is ConstraintLayout) {
            val wrap = View(context)
            wrap.tag = child
            wrap.id = R.id.live_play_layout_ref
            wrappedViews += wrap

            // Only the first two branches can match here, because the child is already known to be
            // one of those two types.
            val wrapParams = when (child) {
                is RelativeLayout -> createRelativeParams(layoutRect)
                is ConstraintLayout -> createConstraintParams(layoutRect)
                else -> createFrameParams(layoutRect)
            }

            (child as ViewGroup).addView(wrap, 0, wrapParams)
        }

        super.addView(child, index, params)
    }

    private fun createFrameParams(layoutRect: Rect): ViewGroup.LayoutParams {
        // Only the top and left margins are set. Placement comes from the rect's size and its
        // top-left corner.
        val params = ViewGroup.MarginLayoutParams(layoutRect.width(), layoutRect.height())
        params.topMargin = layoutRect.top
        params.leftMargin = layoutRect.left
        return params
    }

    private fun createRelativeParams(layoutRect: Rect): RelativeLayout.LayoutParams {
        val wrapParams = RelativeLayout.LayoutParams(layoutRect.width(), layoutRect.height())
        wrapParams.topMargin = layoutRect.top
        wrapParams.leftMargin = layoutRect.left
        return wrapParams
    }

    private fun createConstraintParams(layoutRect: Rect): ConstraintLayout.LayoutParams {
        val wrapParams = ConstraintLayout.LayoutParams(layoutRect.width(), layoutRect.height())
        // 0 is ConstraintLayout's parent id, so the placeholder is pinned to the parent's top-left
        // corner and then offset by the margins.
        wrapParams.topToTop = 0
        wrapParams.leftToLeft = 0
        wrapParams.topMargin = layoutRect.top
        wrapParams.leftMargin = layoutRect.left
        return wrapParams
    }
}
