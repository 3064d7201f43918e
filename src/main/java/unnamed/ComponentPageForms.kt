/*
 * Lets any BaseComponent show or hide its page: both act on playView, but only when the pair is
 * null or equals displayTarget.
 */
package unnamed

/**
 * The page calls of components that are not a ComponentPage (FullscreenPlayComponent): their
 * "page" is the overlay over the selected camera's window, shown or hidden. (ComponentPage's own
 * displayPage/hidePage are members and win over these.)
 */
fun BaseComponent.displayPage(pair: DeviceChannelPair?) {
    if (pair == null || pair == displayTarget) showPlayView(playView)
}

fun BaseComponent.hidePage(pair: DeviceChannelPair?) {
    if (pair == null || pair == displayTarget) hidePlayView(playView)
}
