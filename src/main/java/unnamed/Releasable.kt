/*
 * A single-method contract with no return value, so release cannot report a failure.
 */
package unnamed

/**
 * A ring page component that gives back what it holds for the current orientation when the
 * configuration changes (RingComponentManager.onConfigurationChanged calls release()).
 */
interface Releasable {
    fun release()
}
