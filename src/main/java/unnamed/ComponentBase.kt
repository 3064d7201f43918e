/*
 * Base for player components. A component reads player, device and display state from its
 * PlayerComponentHost. It keeps at most one play-state listener registered on that host and a list
 * of callbacks for subclasses to notify. Subclasses register the listener from initCallbacks, and
 * release removes it. The Context is resolved lazily from the owner's type.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Message
import android.support.v4.app.Fragment
import android.view.View
import com.mivarex.mira.liveplay.common.ComponentKey
import com.videogo.app.BaseContract
import com.ys.ysplayer.realplay.RealPlayerHelper
import com.ys.ysplayer.realplay.RealPlayerManager

abstract class ComponentBase(val host: PlayerComponentHost) {
	protected fun <T : ComponentBase> getComponent(key: ComponentKey): T? {
		return host.getComponent<T>(key)
	}

	private var listener: PlayStateListener? = null;
	/**
	 * The list keeps registration order and allows duplicates; removeCallback removes only the
	 * first equal entry.
	 */
	protected val callbacks = ArrayList<PtzFragmentListener>()

	fun getDisplayTarget(): DeviceChannelPair? {
		return host.playerInfo
	}

	fun getOwner(): BaseContract.Host {
		return host.deviceInfo;
	}

	fun getPlayerManager(): RealPlayerManager? {
		return host.playerManager;
	}

	/**
	 * Passing the listener already held does nothing. Otherwise the old listener is removed from
	 * the host before the new one is added, and passing null only unregisters.
	 */
	protected fun setListener(newListener: PlayStateListener?) {
		val ll = listener;
		if (ll != newListener) {
			if (ll != null) {
				host.removeComponentListener(ll)
			}
			if (newListener != null) {
				host.addComponentListener(newListener);
			}
			listener = newListener;
		}
	}

	/**
	 * Assigned from outside; CaptureComponent casts it to ComponentPage when a picture is saved.
	 */
	var page: BaseComponent? = null;

	/**
	 * The names do not match what they return: this one returns host.isSoundEnabled, and the
	 * next few return other host values in the same mismatched way.
	 */
	fun isHostDisplayed(): Boolean {
		return host.isSoundEnabled
	}

	fun isHostFullscreen(): Boolean {
		return host.isReady
	}

	fun isHostVisible(): Boolean {
		return host.isFullScreen
	}

	fun isTargetDisplayed(): Boolean {
		// False when the host has no display target.
		return getDisplayTarget()?.hasExtendedMode() ?: false
	}

	fun getPortraitDelay(): Int {
		return host.videoWidth;
	}

	fun getLandscapeDelay(): Int {
		return host.videoHeight
	}

	fun addCallback(callback: PtzFragmentListener) {
		callbacks.add(callback);
	}

	fun removeCallback(callback: PtzFragmentListener) {
		callbacks.remove(callback);
	}

	/**
	 * Overrides should call super, or the play-state listener stays registered on the host.
	 */
	open fun release() {
		setListener(null);
	}

	open fun initCallbacks() {

	}

	open fun onParentAttached(parent: ComponentBase) {

	}

	/** Takes over the state of the controller this one replaces on the same window. */
	open fun copyFrom(last: ComponentBase) {

	}

	/**
	 * The helper is fetched on first use and then reused by getPlayerHelper.
	 */
	private val realPlayerHelper: RealPlayerHelper by lazy {
		RealPlayerHelper.getInstance()
	}

	/**
	 * The owner's type is checked once, on first access. A null result, such as a Fragment not
	 * attached to an activity, falls back to LocalInfo's context. The value is cached and never
	 * re-resolved.
	 */
	val context: Context by lazy {
		val owner = getOwner()
		val result: Context? = when (owner) {
			is View -> owner.context
			is Activity -> owner
			is Fragment -> owner.activity;
			is android.app.Fragment -> owner.activity
			is Dialog -> owner.context
			else -> LocalInfo.getInstance().context
		}
		result ?: LocalInfo.getInstance().context
	}

	protected fun getPlayerHelper(): RealPlayerHelper {
		return realPlayerHelper
	}

	abstract fun handleMessage(what: Int, msg: Message): Boolean
	/** Ends a zoom the component runs; PtzController also resets the zoom component. */
	open fun stopZoom() {

	}

	open fun onViewCreated() {

	}

	open fun onDestroyView() {

	}

	open fun onStart() {

	}

	open fun onResume() {

	}

	open fun onPause() {

	}
}
