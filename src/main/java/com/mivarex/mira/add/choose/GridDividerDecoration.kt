/*
 * Item decoration that spaces cells in a grid assumed to have three columns. Normal cells get half
 * the space on each side, so two neighbours add up to one full space. Full-width cells get a full
 * space on both sides. Items at positions 0 to 2 get the first-row top gap, all others get half
 * the space on top, and every item gets half the space at the bottom.
 */
package com.mivarex.mira.add.choose

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import unnamed.Logger2

class GridDividerDecoration : RecyclerView.ItemDecoration {


    private var space = 0
    // 首行距离顶部间距
    private var firstRowTop = -1
    /**
     * This records the position that completes the first row. It stays -1 until that item is
     * measured.
     */
    private var topRowLimit = -1 // 首行极限位置

    private var columnCount = 3 // 列数（先写死了）


    /**
     * The second argument is stored as the first row's top gap.
     */
    constructor(space: Int, spanCount: Int) : super() {
        this.space = space
        firstRowTop = spanCount
    }


    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

        val lp = view.layoutParams as RecyclerView.LayoutParams
        val position = lp.viewLayoutPosition


        var viewSpanSize = 1
        var viewSpanIndex = 0
        // Grid params give the real span. Otherwise the column comes from the position: for
        // example, position 4 gives 4 % 3 = 1.
        if (lp is GridLayoutManager.LayoutParams) {
            viewSpanSize = lp.spanSize
            viewSpanIndex = lp.spanIndex
        } else {
            viewSpanIndex = position % columnCount
        }

        // When the span is invalid, outRect is left as the caller passed it.
        if (viewSpanSize <= 0 || viewSpanIndex < 0) {
            // span 无效时不设置偏移
            return
        }

        // 如果跨度=3 是通栏的话就不用
        if (viewSpanSize == columnCount) {
            outRect.left = space
            outRect.right = space
        } else {
            // 以3列为例 各取 1/2 * space  => 累计刚好1份宽
            outRect.right = space / 2
            // Integer halving: a space of 4 gives 2 on each side, but a space of 3 gives 1, so
            // neighbours total 2.
            outRect.left = space / 2
        }


        // 记录首行最后一个 item 的位置
        if (position < columnCount && viewSpanSize <= columnCount) {
            if (topRowLimit < 0) {
                // For example, position 2 with span 1 gives 1 + 2 = 3, so topRowLimit becomes 2.
                if (viewSpanSize + position == columnCount) {
                    topRowLimit = position
                }
                outRect.top = 0

            } else if (position <= topRowLimit) {
                outRect.top = 0
            }
        }



        // This runs after the block above, so it sets the final top offset for every item.
        if (position < columnCount) {
            outRect.top = firstRowTop
        } else {
            outRect.top = space / 2
        }

        Logger2.debug("GridLayout","position" + position?.toString())

        // The bottom gap is half the space for every item, including the last row.
        outRect.bottom = space / 2
    }
}
