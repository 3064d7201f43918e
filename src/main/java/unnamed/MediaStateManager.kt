/*
 * Keeps a single app-wide audio helper that plays two short sounds and steers audio between
 * speaker, wired headset and Bluetooth headset. init must run before getInstance. The constructor
 * registers a receiver for headset plug and Bluetooth connection changes, and each event re-checks
 * which outputs are connected before calling one of the switch methods. The switch methods only
 * toggle the AudioManager speakerphone and Bluetooth SCO settings. playSound and stopSound share
 * currentStreamId, so a new sound stops the previous one.
 */
package unnamed

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import android.util.SparseIntArray
import com.mivarex.mira.R
import com.oblatix.stream.LogUtil

class MediaStateManager private constructor(val context: Context) {
    private val audioManager: AudioManager
    val soundPool: SoundPool

    private val soundIds = SparseIntArray()
    val receiver: BroadcastReceiver
    private var currentStreamId = 0

    companion object {
        private var TAG = "AudioManager"

        /**
         * Reading this before init throws UninitializedPropertyAccessException. Calling init again
         * builds a new instance with its own registered receiver.
         */
        private lateinit var instance: MediaStateManager

        @JvmStatic
        fun init(context: Context) {
            // Using the application context keeps the receiver and sound pool independent of any
            // single activity.
            val newInstance = MediaStateManager(context.applicationContext)
            instance = newInstance
        }


        @JvmStatic
        fun getInstance(): MediaStateManager {
            return instance

        }
    }



    fun playSound(index: Int) {
        stopSound()
        // Indexes 1 and 2 map to the sounds loaded in init. Any other index reads 0 from the
        // SparseIntArray, which SoundPool cannot play. The sound plays at full left and right
        // volume, priority 0, with no loop and normal rate.
        currentStreamId = soundPool.play(soundIds.get(index), 1f, 1f, 0, 0, 1f)
    }

    fun stopSound() {
        // Stream ID 0 means nothing has been started yet, so there is nothing to stop.
        if (currentStreamId != 0) {
            soundPool.stop(currentStreamId)
        }
    }


    init {
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) {
                LogUtil.d(TAG, "onReceive " + intent.action)
                if (intent.action == null) {
                    return
                }
                when (intent.action) {
                    Intent.ACTION_HEADSET_PLUG -> {
                        // A state of 1 means plugged in and 0 means unplugged; any other value
                        // changes nothing.
                        if (intent.getIntExtra("state", 0) != 0) {
                            if (intent.getIntExtra("state", 0) == 1) {
                                switchToWiredHeadset()
                            }
                        } else {
                            // 耳机拔出，切换到扬声器
                            switchToSpeaker()
                        }
                    }

                    BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED, BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                        // A wired headset takes priority. A Bluetooth headset gets SCO only while
                        // the mode is MODE_IN_COMMUNICATION. Otherwise switchToWiredHeadset is
                        // reused to turn SCO and the speaker off.
                        if (isWiredHeadsetConnected()) {
                            switchToWiredHeadset()
                        } else if (isBluetoothHeadsetConnected()) {
                            if (audioManager.mode == AudioManager.MODE_IN_COMMUNICATION) {
                                switchToBluetoothHeadset()
                            } else {
                                switchToWiredHeadset()
                            }
                        } else {
                            switchToSpeaker()
                        }
                    }

                    else -> {}
                }
            }
        }
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_HEADSET_PLUG)
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        context.registerReceiver(receiver, filter)
        // Up to 10 streams can play at once on the music stream. Sounds load asynchronously, so a
        // very early playSound may find them not yet ready.
        soundPool = SoundPool(10, AudioManager.STREAM_MUSIC, 100)
        // Keys 1 and 2 are the indexes that playSound accepts.
        soundIds.put(1, soundPool.load(context, R.raw.paizhao, 0))
        soundIds.put(2, soundPool.load(context, R.raw.record, 0))
    }

    fun isWiredHeadsetConnected(): Boolean {
        // From API 23 the output devices are scanned for either wired type. Older versions fall
        // back to the AudioManager flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val audioDevices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
            for (device in audioDevices) {
                if (device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES || device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                    return true
                }
            }
            return false
        }

        return audioManager.isWiredHeadsetOn
    }

    /**
     * check if a bluetooth headset is connected
     *
     * @return boolean value determine if a bluetooth headset is connected
     */
    @Suppress("DEPRECATION")
    fun isBluetoothHeadsetConnected(): Boolean {
        if (Build.VERSION.SDK_INT < 23) {
            return audioManager.isBluetoothScoOn || audioManager.isBluetoothA2dpOn
        }

        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter() ?: return false

        // Only the HEADSET profile is checked, so on API 23 and above a device connected for media
        // alone counts as not connected. The pre-23 branch also accepts A2DP.
        return  BluetoothProfile.STATE_CONNECTED == bluetoothAdapter.getProfileConnectionState(
            BluetoothProfile.HEADSET
        )
    }

    /**
     * change voice to headset
     */
    @Suppress("DEPRECATION")
    fun switchToWiredHeadset() {
        LogUtil.d(TAG, "changeToHeadset")
        audioManager.stopBluetoothSco()
        audioManager.isBluetoothScoOn = false
        audioManager.isSpeakerphoneOn = false
    }

    @Suppress("DEPRECATION")
    fun switchToBluetoothHeadset() {
        LogUtil.d(
            TAG,
            "changeToBluetoothHeadset"
        )
        // This guard keeps repeated connection events from restarting SCO while it is already on.
        if (!audioManager.isBluetoothScoOn) {
            audioManager.isSpeakerphoneOn = false
            audioManager.isBluetoothScoOn = true
            audioManager.startBluetoothSco()
        }
    }

    /**
     * change voice to speaker
     */
    @Suppress("DEPRECATION")
    fun switchToSpeaker() {
        LogUtil.d(TAG, "changeToSpeaker")
        audioManager.stopBluetoothSco()
        audioManager.isBluetoothScoOn = false
        audioManager.isSpeakerphoneOn = true
    }
}
