/*
 * Sound component for ring live play. It keeps audio off during play loading and resume unless the
 * user has toggled sound manually, and recycles the sound and operate buttons when loading starts
 * or a talk begins. initCallbacks adds a play-state listener and registers with the intercom
 * controller.
 */
package unnamed

import com.mivarex.mira.liveplay.common.ComponentKey

class SoundComponent2(host: PlayerComponentHost) : SoundComponent(host),
    IntercomControllerCallback,
    SoundControl {

    @JvmField
    var manual: Boolean = false

    override fun initCallbacks() {
        super.initCallbacks()

        setListener(object : PlayStateListener {
            override fun onPlayLoading() {
                // Audio is muted on every load until the user switches it manually. The page must
                // be a SoundComponentHost for the casts below to succeed.
                if (!manual) {
                    host.setAudioEnabled(false)
                }

                (page as SoundComponentHost).soundFactory?.recycle()
                (page as SoundComponentHost).buttonFactory.recycle()
            }

            override fun onPlaySuccess() {}
            override fun onWindowChanged() {}
            override fun onPlayStopped() {}
            override fun onPlayError(error: Int) {}
            override fun onProgress(progress: Int) {}
            override fun onEncryptChanged(encrypted: Boolean, valid: Boolean) {}
        })

        (getComponent<RingIntercomController>(ComponentKey.INTERCOM))?.addCallback(this)
    }

    override fun onPlayResumed() {
        super.onPlayResumed()
        if (!manual) {
            host.setAudioEnabled(false)
        }
    }

    override fun onPlayPaused() {
        super.onPlayPaused()
    }

    override fun onTalkStarted() {
        // The type check also covers a null page; only OperateButtonComponent pages have their
        // buttons recycled.
        if (page != null && page is OperateButtonComponent) {
            val buttonComponent = page as OperateButtonComponent
            buttonComponent.landscapeButton?.recycle()
            buttonComponent.portraitButton?.recycle()
        }
    }

    override fun onTalkStopped() {}
    override fun onTalkReset() {}
}
