/*
 * Screen-side contract that presenters call to show messages, toasts by string resource, and a
 * loading indicator.
 */
package unnamed

interface BaseView {
    fun showMessage(message: String?)
    fun showToast(stringId: Int)
    fun showLoading()
    fun hideLoading()
}
