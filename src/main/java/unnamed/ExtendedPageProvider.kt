package unnamed

/**
 * A component whose page can be fixed on the live view (shown from the start and kept in both
 * orientations, like the title) besides the operation it may put on the bar.
 */
interface ExtendedPageProvider : PageProvider {
    /** whether the page counts as an opened page (one that the bar's buttons close) */
    fun isPageVisible(): Boolean

    /** whether the page is always shown */
    fun isPageFixed(): Boolean
}
