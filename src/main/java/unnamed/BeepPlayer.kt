/*
 * Lazily builds a MediaPlayer loaded with the raw beep sound, but only while the ringer is in
 * normal mode, at a volume of 0.1 on both channels. playBeep prepares the player and does not
 * start it. A completion listener rewinds the player to the beginning so the same instance can
 * play again.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import com.ys.ysplayer.R
import java.io.IOException

class BeepPlayer(val activity: Activity) {

    var player: MediaPlayer? = null
    var shouldBeep: Boolean = true
    var beepEnabled: Boolean = true

    /**
     * shouldBeep is recomputed on every call, while the player is built once and then kept.
     */
    fun playBeep() {
        shouldBeep = true
        val audioService = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (audioService.ringerMode != AudioManager.RINGER_MODE_NORMAL) {
            shouldBeep = false
        }
        if (shouldBeep && player == null) {
            activity.volumeControlStream = AudioManager.STREAM_MUSIC
            player = MediaPlayer()
            player?.setAudioStreamType(AudioManager.STREAM_MUSIC)
            player?.setOnCompletionListener(SeekToStartListener)
            val file = activity.resources.openRawResourceFd(R.raw.beep)
            try {
                player?.setDataSource(file.fileDescriptor, file.startOffset, file.length)
                file.close()
                player?.setVolume(0.1f, 0.1f)
                player?.prepare()
            } catch (e: IOException) {
                // Clearing the reference lets a later call try to build the player again.
                player = null
            }
        }
    }

    private object SeekToStartListener:MediaPlayer.OnCompletionListener{
        override fun onCompletion(player: MediaPlayer) {
            player.seekTo(0)
        }
    }

    companion object {

    }
}
