/*
 * Configures the capture page. It is keyed CAPTURE with display type MULTIPLE and creates a
 * CaptureComponent as its component, no play view, and a new CaptureFragment for either
 * orientation. Both orientation-support checks and the extended-mode check return false. A shown
 * page auto-hides after a delay of 4, applied through ComponentPage.displayPage. All overrides are
 * final, so subclasses cannot change these values.
 */
package unnamed

import android.support.v4.app.Fragment
import com.mivarex.mira.liveplay.base.component.base.DisplayType
import com.mivarex.mira.liveplay.base.component.base.view.ComponentPlayView
import com.mivarex.mira.liveplay.base.component.capture.page.CaptureFragment
import com.mivarex.mira.liveplay.base.core.LivePlayView
import com.mivarex.mira.liveplay.common.ComponentKey

open class CapturePage(fragment: Fragment) : ComponentPage(fragment) {
	final override fun isPortraitSupported(): Boolean {
		return portraitSupported;
	}

	final override fun isLandscapeSupported(): Boolean {
		return landscapeSupported;
	}

	/**
	 * These are never reassigned, so both support checks always return false, unlike the base
	 * default of true.
	 */
	private var portraitSupported = false;
	private var landscapeSupported = false;
	final override fun hasExtendedMode(): Boolean {
		return extendedMode;
	}

	private var extendedMode: Boolean = false

	final override val componentKey: ComponentKey
		get() = componentKey2

	final override val displayType: DisplayType
		get() = displayType2

	final override fun getPortraitDelay(): Int {
		return portraitDelay2;
	}

	final override fun getLandscapeDelay(): Int {
		return landscapeDelay2;
	}

	private val componentKey2 = ComponentKey.CAPTURE
	private val displayType2 = DisplayType.MULTIPLE
	/**
	 * ComponentPage multiplies these delays by 1000 for postDelayed, so a displayed capture page
	 * is hidden 4000 ms later.
	 */
	private val portraitDelay2 = 4;
	private val landscapeDelay2 = 4;

	/**
	 * The flag b is ignored; every call builds a new CaptureComponent for the given host.
	 */
	final override fun createComponent(host: PlayerComponentHost, b: Boolean): ComponentBase {
		return CaptureComponent(host);
	}

	final override fun createPlayView(view: LivePlayView): ComponentPlayView? {
		return null
	}

	/**
	 * A new fragment is built per call; displayPage only asks for one when it holds no page for
	 * that orientation.
	 */
	public final override fun createPortraitPage(): Displayable {
		return CaptureFragment();
	}

	public final override fun createLandscapePage(): Displayable {
		return CaptureFragment();
	}
}
