/*
 * Holds one global flag that starts on and can only be changed inside the object.
 */
package unnamed

object FeatureToggle {

    var enabled = true
        private set
}
