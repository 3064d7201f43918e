/*
 * Process-wide singleton holding the pad card layout numbers. The fragment calls updateCardSize
 * first. Holders, the spacing decoration and the grid layout manager then read the card size,
 * column count and margins from it.
 */
package com.mivarex.mira.cameralist.home.pad.common

class PadItemCardParamsCache {
    companion object {
        @Volatile
        private var cachedInstance: PadItemCardParamsCache? = null

        val instance: PadItemCardParamsCache
            get() {
                // Double-checked locking; @Volatile makes the instance written inside the lock
                // visible to other threads.
                if (cachedInstance == null) {
                    synchronized(PadItemCardParamsCache::class) {
                        if (cachedInstance == null) {
                            cachedInstance = PadItemCardParamsCache()
                        }
                    }
                }

                return cachedInstance!!
            }
    }

    var columnCount: Int = 4 //default value

    /**
     * Stays 0, as does cardHeight, until updateCardSize runs.
     */
    var cardWidth: Int = 0

    var cardHeight: Int = 0

    private var padding: Int = 20
    var rightMargin: Int = 24
    var leftMargin: Int = 24

    var specialPositions: MutableList<Int> = mutableListOf()

    fun updateCardSize(canvasWidth: Int) {
        // Example: canvasWidth 1280 minus the 24 and 24 margins and 4 times 20 padding leaves
        // 1152. That gives cards 288 wide and 216 high; integer division drops any remainder.
        cardWidth =
                (canvasWidth - (leftMargin + rightMargin + padding * 4)) / 4
        cardHeight = cardWidth * 3 / 4
        columnCount = 4
    }
}
