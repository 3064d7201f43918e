/*
 * Configures the fisheye page. It supports portrait only, so it has a FisheyePortraitFragment page
 * and no landscape page. It creates a LivePlayFisheyeController per host and a FisheyePlayView
 * over the player. Leaving single-window mode sets every controller's state to -1 before the base
 * class handles the change. displayPage refuses to show for a local target while its component's
 * isHostDisplayed() is true, and otherwise hides the PTZ and intercom pages after the base
 * display.
 */
package unnamed

import com.mivarex.mira.R

import android.support.v4.app.Fragment
import com.mivarex.mira.liveplay.base.component.base.DisplayType
import com.mivarex.mira.liveplay.base.component.base.view.ComponentPlayView
import com.mivarex.mira.liveplay.base.component.fisheye.page.FisheyePortraitFragment
import com.mivarex.mira.liveplay.base.component.fisheye.view.FisheyePlayView
import com.mivarex.mira.liveplay.base.core.LivePlayView
import com.mivarex.mira.liveplay.base.page.WindowMode
import com.mivarex.mira.liveplay.common.ComponentKey
import com.videogo.util.Utils

open class FisheyePage(fragment: Fragment) : ComponentPage(fragment) {
	final override fun isPortraitSupported(): Boolean {
		return portraitSupported;
	}

	final override fun isLandscapeSupported(): Boolean {
		return landscapeSupported;
	}

	/**
	 * Landscape is unsupported, matching createLandscapePage returning null. In landscape,
	 * displayPage removes the portrait page, holds no page and sets no timer.
	 */
	private var portraitSupported = true;
	private var landscapeSupported = false;
	final override fun hasExtendedMode(): Boolean {
		return extendedMode;
	}

	private var extendedMode: Boolean = false
	private val componentKey2 = ComponentKey.FISHEYE
	private val displayType2 = DisplayType.MULTIPLE

	final override val componentKey: ComponentKey
		get() = componentKey2

	final override val displayType: DisplayType
		get() = displayType2

	/**
	 * Overridden only to make the inherited value final.
	 */
	final override val windowMode: WindowMode
		get() = super.windowMode

	/**
	 * Every entry in controllerMap must be a LivePlayFisheyeController or the cast throws.
	 */
	final override fun onWindowModeChanged(mode: WindowMode) {
		if (mode != WindowMode.ONE) {
			for (controller in controllerMap.values) {
				(controller as LivePlayFisheyeController).setState(-1);
			}
		}
		super.onWindowModeChanged(mode);
	}

	final override fun createComponent(host: PlayerComponentHost, b: Boolean): ComponentBase {
		return LivePlayFisheyeController(host);
	}

	final override fun createPlayView(view: LivePlayView): ComponentPlayView? {
		return FisheyePlayView(view);
	}

	/**
	 * Left open, unlike the other overrides, so a subclass may supply a different portrait page.
	 */
	public override fun createPortraitPage(): Displayable {
		return FisheyePortraitFragment();
	}

	public final override fun createLandscapePage(): Displayable? {
		return null;
	}

	final override fun displayPage(pageTarget: DeviceChannelPair?) {
		// Checks the inherited displayTarget, not the pageTarget argument.
		val displayTarget = displayTarget;
		if (displayTarget != null && displayTarget.isLocal) {
			val component = component;
			// Uses the same check and message as CaptureComponent.capturePicture; on refusal the
			// page is not shown and the PTZ and intercom pages stay as they are.
			if (component != null && component.isHostDisplayed()) {
				Utils.showToast(getFragment().context, R.string.kNotSupportCaptureAndEnlargeAndFisheye);
				return;
			}
		}
		// The PTZ and intercom pages are hidden even when the base returns early for a fragment
		// without a host. Those components must be ComponentPage or null, or the casts throw.
		super.displayPage(pageTarget)
		(getComponent(ComponentKey.PTZ) as ComponentPage?)?.let { ComponentPage.hideDefault(it) }
		(getComponent(ComponentKey.INTERCOM) as ComponentPage?)?.let { ComponentPage.hideDefault(it) }
	}
}
