/*
 * Lays children out in a row or column and spaces them so that countPerScreen items span the
 * length the parent offers. onMeasure totals the visible children's sizes with margins, derives
 * itemSpacing, and widens its own measured length to fit. onLayout then shifts the c-th visible
 * child by c times itemSpacing, mirrored for right-to-left rows. With countPerScreen at 0,
 * measuring is plain LinearLayout and every offset is zero.
 */
package com.mivarex.mira.library.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.mivarex.mira.R

open class FixedCountLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var countPerScreen = 0f
    private var itemSpacing = 0f

    init {

        val ta = context.obtainStyledAttributes(attrs, R.styleable.FixedCountLinearLayout)
        countPerScreen = ta.getFloat(R.styleable.FixedCountLinearLayout_countPerScreen, 0f)
        ta.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (countPerScreen > 0 && parent != null) {
            // total is the length the parent offers along the orientation (its measure spec, the
            // parent's padding already taken off): the parent is still measuring this child.
            val total = if (orientation == VERTICAL) MeasureSpec.getSize(heightMeasureSpec) else MeasureSpec.getSize(widthMeasureSpec)

            val count = childCount
            var size = 0
            var effectCount = 0
            for (i in 0..count - 1) {
                val v = getChildAt(i)
                if (v.visibility != View.GONE) {
                    val len = if (orientation == VERTICAL)
                        // Margins are read by casting to MarginLayoutParams, which LinearLayout's
                        // own layout params extend.
                        v.measuredHeight + (v.layoutParams as ViewGroup.MarginLayoutParams).topMargin + (v.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
                    else
                        v.measuredWidth + (v.layoutParams as ViewGroup.MarginLayoutParams).leftMargin + (v.layoutParams as ViewGroup.MarginLayoutParams).rightMargin
                    effectCount++
                    size += len
                }
            }
            // Spread the free space so that countPerScreen items fill the parent
            val itemWidth = (size * countPerScreen / effectCount).toInt()
            // itemWidth is the average visible size times countPerScreen, so three children of 100
            // px with countPerScreen 2.5 give 250.
            val available = total - paddingStart - itemWidth
            // The remainder is split over the gaps of the rounded-up count. With total 400, start
            // padding 0 and itemWidth 250, the 150 px left is divided by ceil(2.5) - 1 = 2, giving
            // 75 px.
            itemSpacing = available.toFloat() / (Math.ceil(countPerScreen.toDouble()).toInt() - 1).toFloat()
            // The own length is the children plus padding plus one spacing per gap between visible
            // children, for example 300 + 2 * 75 = 375 with no padding.
            val w = (size + paddingLeft + paddingRight + itemSpacing * (effectCount - 1)).toInt()
            if (orientation == VERTICAL) {
                setMeasuredDimension(measuredWidth, w)
            } else {
                setMeasuredDimension(w, measuredHeight)
            }
        }
    }

    override fun getPaddingStart(): Int {
        // Before API 17 only left and right padding exist, so these getters fall back to them.
        if (Build.VERSION.SDK_INT > 16) {
            return super.getPaddingStart()
        }
        return paddingLeft
    }

    override fun getPaddingEnd(): Int {
        if (Build.VERSION.SDK_INT > 16) {
            return super.getPaddingEnd()
        }
        return paddingRight
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        val count = childCount
        var c = 0
        for (i in 0..count - 1) {
            val v = getChildAt(i)

            if (v.visibility != View.GONE) {
                val offset = Math.round(c * itemSpacing)
                if (orientation == VERTICAL) {
                    v.layout(v.left, v.top + offset, v.right, v.bottom + offset)
                } else {
                    v.layout(v.left + if (Build.VERSION.SDK_INT > 16 && layoutDirection == View.LAYOUT_DIRECTION_RTL) -offset else offset, v.top, v.right + if (Build.VERSION.SDK_INT > 16 && layoutDirection == View.LAYOUT_DIRECTION_RTL) -offset else offset, v.bottom)
                }
                c++
            }
        }
    }
}
