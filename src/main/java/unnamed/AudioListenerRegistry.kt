/*
 * Keeps one process-wide list of route listeners, made lazily on the first getInstance; register
 * and unregister change it under the instance lock.
 */
package unnamed

/**
 * Listeners of the audio route (a headset plugged in or out) while the app plays or talks; the
 * LAN talk registers its manager's listener while it talks.
 */
class AudioListenerRegistry private constructor() {
    interface AudioListener {
        fun onAudioRouteChanged(headsetConnected: Boolean)
    }

    private val listeners = ArrayList<AudioListener>()

    @Synchronized
    fun register(listener: AudioListener) {
        // A listener already present (by equals) is not added again, so it hears each change once.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    @Synchronized
    fun unregister(listener: AudioListener) {
        listeners.remove(listener)
    }

    /** Tells every listener that the headset was plugged in or out. */
    fun notifyRouteChanged(headsetConnected: Boolean) {
        // The list is copied under the lock and the listeners are called outside it, so one may
        // unregister during its callback.
        val current = synchronized(this) { ArrayList(listeners) }
        current.forEach { it.onAudioRouteChanged(headsetConnected) }
    }

    companion object {
        private val shared by lazy { AudioListenerRegistry() }

        @JvmStatic
        fun getInstance(): AudioListenerRegistry = shared
    }
}
