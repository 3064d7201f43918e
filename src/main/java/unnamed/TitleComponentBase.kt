package unnamed

/**
 * Another name of ComponentPage (a component that shows a page per orientation), under which the
 * title, PTZ, quality and window-mode components and their operations name it.
 */
typealias TitleComponentBase = ComponentPage
