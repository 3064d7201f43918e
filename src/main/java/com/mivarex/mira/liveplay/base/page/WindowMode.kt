/*
 * Grid sizes with rows, columns and a ratio; windowCount is their product, for example TWELVE
 * gives 4 × 3 = 12.
 */
package com.mivarex.mira.liveplay.base.page

enum class WindowMode(val row: Int, val column: Int, val ratio: Float) {
    DYNAMIC(1, 1, 0F),
    ONE(1, 1, 3F / 4F),
    FOUR(2, 2, 3F / 4F),
    NINE(3, 3, 3F / 4F),
    TWELVE(4, 3, 3F / 4F),
    SIXTEEN(4, 4, 1F);

    val windowCount = row * column
}
