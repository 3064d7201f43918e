/*
 * A live play component that stops playback once the play timeout fires.
 */
package unnamed

class LivePlayComponent(host: PlayerComponentHost) : PlayTimeoutComponent(host) {
    override fun onPlayTimeout() {
        stopPlaying()
    }
}
