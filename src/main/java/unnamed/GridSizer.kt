/*
 * Holds the local album grid's column count, fixed at 3 for every screen size.
 */
package unnamed

/** Sizes of the local album's grid (AlbumV2Adapter lays its pictures out in three columns). */
object GridSizer {
    private const val COLUMNS = 3

    /** Number of pictures a row of the album shows; an item is the screen width over it. */
    @JvmStatic
    fun columnCount(): Int = COLUMNS
}
