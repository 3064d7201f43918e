/*
 * Builds the component set of the main live view in its init block. Each addComponent registers a
 * component, shows its page if it is fixed or shown in the current orientation, and lays any
 * operation buttons onto the fragment's operationBar. Every operation is kept in operations, so it
 * can be refreshed when the camera or window mode changes, told of orientation turns, and
 * refreshed again by restoreComponents. An orientation change also redisplays fixed pages and
 * reruns showPages to show or hide the pages bound to an orientation.
 */
package com.mivarex.mira.liveplay.main.page

import android.content.res.Configuration
import android.view.View
import com.mivarex.mira.R
import com.mivarex.mira.liveplay.base.page.ComponentManager
import com.mivarex.mira.liveplay.base.page.WindowMode
import unnamed.BaseComponent
import unnamed.CaptureOperation
import unnamed.CapturePage
import unnamed.ComponentPage
import unnamed.DeviceChannelPair
import unnamed.Operation
import unnamed.PageProvider
import unnamed.PaginationComponent
import unnamed.PlayButtonPage
import unnamed.PtzPage
import unnamed.QualityPage
import unnamed.RecordPage
import unnamed.SoundPage
import unnamed.TitlePage
import unnamed.ExtendedPageProvider
import unnamed.FisheyeOperation
import unnamed.FisheyePage
import unnamed.IntercomOperation
import unnamed.IntercomPlayComponent
import unnamed.LivePlayComponentFactory
import unnamed.MirrorComponent
import unnamed.PlayAllOperation
import unnamed.RecoveryPage
import unnamed.TrafficComponent2
import unnamed.WindowModeComponent
import unnamed.ZoomButtonProvider
import unnamed.ZoomOperationComponent

/**
 * Components of the main live view: they are told when the operation bar is shown or hidden, and
 * brought back to their default pages when the bar is reset. Components that provide an operation
 * (PageProvider) put their buttons on the operation bar, tagged with the component's class
 * (tag_key_flag, read by MainLivePlayFragment.setVisibleComponents); the buttons are bound again
 * when the selected camera, the window mode or the orientation changes. Pages that a PageProvider
 * says are shown in an orientation (window mode in landscape, traffic) are displayed in it like
 * the fixed title page. When the view recovers the recent live, the recovery page shows at start.
 */
class MainComponentManager(val mainFragment: MainLivePlayFragment) : ComponentManager(mainFragment) {
    /**
     * Written only by onBarShown and onBarHidden.
     */
    var barShown = false
        private set

    /**
     * Every operation whose buttons are on the bar, in the order they were added.
     */
    private val operations = ArrayList<Operation<View>>()

    init {
        // components of the main live view, in the order of their buttons on the operation bar
        addComponent(TitlePage(mainFragment))
        // Kept in a local because its operation needs the page instance.
        val playButtonPage = PlayButtonPage(mainFragment)
        addComponent(playButtonPage)
        // play / pause every window at once (multi-window modes)
        addOperation(playButtonPage, PlayAllOperation(playButtonPage))
        addComponent(SoundPage(mainFragment))
        addComponent(QualityPage(mainFragment))
        addComponent(RecordPage(mainFragment))
        val capturePage = CapturePage(mainFragment)
        addComponent(capturePage)
        addOperation(capturePage, CaptureOperation(capturePage))
        addComponent(PtzPage(mainFragment))
        addComponent(ZoomOperationComponent(mainFragment))
        val fisheyePage = FisheyePage(mainFragment)
        addComponent(fisheyePage)
        addOperation(fisheyePage, FisheyeOperation(fisheyePage))
        // talk: its button starts and stops it, its page opens when a talk starts (PTZ and fisheye
        // close it when they open)
        val intercomPage = IntercomPlayComponent(mainFragment)
        addComponent(intercomPage)
        addOperation(intercomPage, IntercomOperation(intercomPage))
        addComponent(PaginationComponent(mainFragment))
        addComponent(MirrorComponent(mainFragment))
        // the device's play-time limit: a play that reaches it stops (no overlay in the main view)
        addComponent(LivePlayComponentFactory(mainFragment))
        addComponent(WindowModeComponent(mainFragment))
        addComponent(TrafficComponent2(mainFragment))
        val recoveryPage = RecoveryPage(mainFragment)
        addComponent(recoveryPage)
        // Shown after every component has been added, and only when the fragment is recovering the
        // recent live.
        if (mainFragment.isRecoveringRecentLive) {
            recoveryPage.displayPage(null)
        }
    }

    /** whether the page of this component shows in the present orientation without being opened */
    private fun isPageShown(component: BaseComponent, landscape: Boolean): Boolean =
            component is PageProvider && component !is ExtendedPageProvider && component is ComponentPage &&
                    (if (landscape) component.isLandscapeShown else component.isPortraitShown)

    /**
     * There are three cases. A page shown in this orientation is displayed, one shown only in the
     * other orientation is hidden with hideDefault, and one shown in neither is left alone. For
     * example, a landscape-only page is displayed on turning to landscape and hidden on turning to
     * portrait.
     */
    private fun showPages(landscape: Boolean) {
        components.forEach {
            if (isPageShown(it, landscape)) (it as ComponentPage).displayPage(null)
            else if (it is PageProvider && it !is ExtendedPageProvider && it is ComponentPage &&
                    (it.isLandscapeShown || it.isPortraitShown)) ComponentPage.hideDefault(it)
        }
    }

    override fun addComponent(component: BaseComponent) {
        // Registered with the base manager first, and then its pages and buttons are set up.
        super.addComponent(component)
        // a fixed page (the title) is shown from the start
        if (component is ExtendedPageProvider && component.isPageFixed() && component is ComponentPage) {
            component.displayPage(null)
        }
        // Takes the component's own landscapeMode as the orientation at the moment of adding.
        if (isPageShown(component, component.landscapeMode)) {
            (component as ComponentPage).displayPage(null)
        }
        // A provider whose getOperation returns null adds no buttons.
        if (component is PageProvider) {
            @Suppress("UNCHECKED_CAST")
            (component.getOperation() as Operation<View>?)?.let { addOperation(component, it) }
        }
        // A zoom button provider always adds the button it creates.
        if (component is ZoomButtonProvider) {
            @Suppress("UNCHECKED_CAST")
            addOperation(component, component.createZoomButton() as Operation<View>)
        }
    }

    private fun addOperation(component: BaseComponent, operation: Operation<View>) {
        val bar = mainFragment.operationBar
        // One bar view is made for each index and appended in call order, so the bar's button
        // order is the order of the addOperation calls.
        for (index in 0 until operation.getViewCount()) {
            val view = operation.createView(bar.context, index)
            view.id = operation.getViewId(index)
            view.setTag(R.id.tag_key_flag, component::class)
            // Reads dataSource at click time, so a tap acts on the camera the component holds
            // then, not the one it held when the button was made.
            view.setOnClickListener { operation.onClick(index, view, component.dataSource) }
            bar.addView(view)
            // Hands the view back to the operation under its index.
            operation.addView(index, view)
        }
        operations.add(operation)
    }

    override fun onCameraSelected(pair: DeviceChannelPair?) {
        super.onCameraSelected(pair)
        // Refreshed after the base manager has passed the new camera on.
        operations.forEach { it.refresh() }
    }

    override fun onWindowModeChanged(windowMode: WindowMode) {
        super.onWindowModeChanged(windowMode)
        operations.forEach { it.refresh() }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        // Operations are told first; then fixed pages are redisplayed and the pages bound to an
        // orientation are shown or hidden.
        operations.forEach { if (landscape) it.onLandscape() else it.onPortrait() }
        // fixed pages are shown again in the new orientation's form
        components.forEach {
            if (it is ExtendedPageProvider && it.isPageFixed() && it is ComponentPage) it.displayPage(null)
        }
        showPages(landscape)
    }

    fun onBarShown() {
        barShown = true
    }

    fun onBarHidden() {
        barShown = false
    }

    /** Every component shows again what it shows for the selected camera. */
    fun restoreComponents() {
        // Replays the current selection through each component's own onCameraSelected rather than
        // the manager's, then refreshes all operations.
        components.forEach { it.onCameraSelected(currentPage) }
        operations.forEach { it.refresh() }
    }
}
