package unnamed

/**
 * A page view that ComponentPage attaches for one orientation.
 */
interface Displayable{
	fun setPage(page: ComponentPage) {
		bindController(page)
	}
	fun setTransitionFrom(pop: Displayable) {
	}
	fun setLandscape(landscape:Boolean) {
	}
	val isShown: Boolean
		get() = isAttached()
	fun show() {
		setPageVisible(true)
		onPageShow()
	}
	fun hide() {
		setPageVisible(false)
		onPageHide()
	}

	// The pages (ComponentFragment, ComponentDialog) are bound to their component and told when
	// they are shown; setPage, show, hide and isShown above are served from these.
	fun bindController(controller: ComponentPage?)
	fun setPageVisible(show: Boolean)
	fun isAttached(): Boolean
	fun onPageShow()
	fun onPageHide()
	fun addChild(displayable: Displayable)
}
