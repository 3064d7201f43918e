/*
 * Extends PtzFragmentListener with four notifications: capture started, capture stopped, picture
 * saved at a path, and capture failed.
 */
package unnamed

interface CaptureCallback : PtzFragmentListener {
	fun notifyStart();
	fun notifyStop();
	fun notifySaved(path: String);
	fun notifyFailed();
}
