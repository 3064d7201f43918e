/*
 * Declares an empty view and presenter pair for a Wi-Fi info screen, bound through BasePresenter2.
 */
package unnamed

interface WifiInfoContract {

    /**
     * ViewLayer
     */
    interface WifiInfoView : BaseView

    /**
     * PresenterLayer
     */
    abstract class WifiInfoPresenter(view: WifiInfoView) : BasePresenter2<WifiInfoView>(view)
}
