/*
 * Runs picture capture for one player. capturePicture checks the host state, SD card and free
 * space, then hands the capture to the player helper. handleMessage turns message 109 into a
 * failure and message 108, which carries a path, into a saved notification. Play-state success and
 * stop events from the host become start and stop notifications. Every notification goes out to
 * the registered callbacks, each cast to CaptureCallback, so only CaptureCallback implementations
 * may be registered.
 */
package unnamed

import com.mivarex.mira.R

import android.os.Message
import android.text.TextUtils
import com.mivarex.mira.liveplay.common.ComponentKey
import com.videogo.util.StorageUtils
import com.videogo.util.Utils

class CaptureComponent(host: PlayerComponentHost) : ComponentBase(host), CaptureCallback {
	/**
	 * Holds the path of the last capture reported as saved. It stays null until a save arrives,
	 * and a later failure does not clear it.
	 */
	var recordedPath: String? = null
	/**
	 * Returns true only for messages 109 and 108, which it consumes; any other value returns false
	 * untouched.
	 */
	override fun handleMessage(what: Int, msg: Message): Boolean {
		when (what) {
			109 -> {
				getOwner().showToast(R.string.remoteplayback_capture_fail);
				notifyFailed();
			}
			108 -> {
				// msg.obj must be a String or the cast throws. An empty path is dropped silently:
				// no sound, no saved notification and no failure notification.
				val path = msg.obj as String;
				if (!TextUtils.isEmpty(path)) {
					MediaStateManager.getInstance().playSound(1);
					this.recordedPath = path;
					notifySaved(path);
				}
			}
			else -> return false;
		}
		return true;
	}

	/**
	 * setListener replaces any listener this component registered earlier on the host. Only
	 * success and stop are forwarded; the other play events are ignored.
	 */
	override fun initCallbacks() {
		super.initCallbacks()
		this.setListener(object : PlayStateListener {
			override fun onPlaySuccess() {
				notifyStart();
			}

			override fun onEncryptChanged(encrypt: Boolean, decrypt: Boolean) {

			}

			override fun onPlayStopped() {
				notifyStop();
			}

			override fun onPlayError(errorCode: Int) {

			}

			override fun onProgress(progress: Int) {

			}

			override fun onPlayLoading() {

			}

			override fun onWindowChanged() {

			}
		})
	}

	/**
	 * Each failed check shows a toast, notifies failure and returns before the capture task
	 * starts, so callbacks get exactly one failure per refused call.
	 */
	fun capturePicture() {
		if (isHostDisplayed()) {
			Utils.showToast(context, R.string.kNotSupportCaptureAndEnlargeAndFisheye);
			notifyFailed();
			return;
		}

		// The zoom is reset before the storage checks, so it is reset even when capture is then
		// refused.
		getComponent<ZoomComponent>(ComponentKey.ZOOM)?.resetZoom();

		if (!StorageUtils.isSdCardAvailable()) {
			getOwner().showToast(R.string.remoteplayback_SDCard_disable_use);
			notifyFailed();
			return;
		}
		// The threshold is 10 * 1024 * 1024 = 10,485,760 in the units getSdCardFreeSize returns;
		// any smaller value refuses the capture.
		if (StorageUtils.getSdCardFreeSize() < 10 * 1024 * 1024L) {
			getOwner().showToast(R.string.remoteplayback_capture_fail_for_memory);
			notifyFailed();
			return;
		}

		getComponent<ZoomComponent>(ComponentKey.ZOOM)?.resetZoom();

		// The player manager passed here may be null, because getPlayerManager returns the host
		// value as-is.
		getPlayerHelper().capturePictureTask(getPlayerManager());
	}

	/**
	 * Callbacks are called in registration order; a registered listener that is not a
	 * CaptureCallback makes the cast throw mid-loop.
	 */
	override fun notifyStart() {
		for (callback in callbacks) {
			(callback as CaptureCallback).notifyStart();
		}
	}

	override fun notifyStop() {
		for (callback in callbacks) {
			(callback as CaptureCallback).notifyStop();
		}
	}

	/**
	 * page must be null or a ComponentPage, otherwise the cast throws. When set, the page is shown
	 * with no target before any callback hears of the saved path.
	 */
	override fun notifySaved(path: String) {
		(page as ComponentPage?)?.let { ComponentPage.showDefault(it) }
		for (callback in callbacks) {
			(callback as CaptureCallback).notifySaved(path);
		}
	}

	override fun notifyFailed() {
		for (callback in callbacks) {
			(callback as CaptureCallback).notifyFailed();
		}
	}

}
