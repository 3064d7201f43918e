/*
 * Implementers supply a single dispose() method with no arguments and no result.
 */
package unnamed

/**
 * A ring page component that refreshes itself when the page is shown
 * (RingComponentManager.dispatchPageShow calls dispose()).
 */
interface Disposable {
    fun dispose()
}
