/*
 * Listener contract for answer events; RingAnswerController.notifyCallbacks calls onAnswer on each
 * registered callback.
 */
package unnamed

interface AnswerCallback : ComponentCallback {
    fun onAnswer()
}
