package unnamed

/**
 * A page view that ComponentPage attaches for one orientation.
 */
interface Displayable{
	fun setPage(page: ComponentPage)
	fun setTransitionFrom(pop: Displayable)
	fun setLandscape(landscape:Boolean)
	val isShown: Boolean
	fun show()
	fun hide()
}
