/*
 * Shows a small popup for the first alarm in the AlarmCache list and closes itself five seconds
 * after it was opened or last got a new intent. updateView reads the list and fills the name,
 * source and icon views, and it runs again on resume, on a new intent and on each alarm-list
 * broadcast. mNoticeManager must be set before the first updateView call, because updateView
 * dereferences it with !!. A tap on the message area opens a screen chosen by message type, and
 * every exit goes through finish so the exit animation is applied.
 */
package com.mivarex.mira.androidpn

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.mivarex.mira.R
import com.mivarex.mira.message.MessageImageActivity
import com.mivarex.mira.message.PyroMessageListActivity
import com.videogo.alarm.AlarmLogInfoEx
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.alarm.AlarmType
import com.videogo.androidpn.AndroidpnUtils
import com.videogo.app.BaseActivity
import com.videogo.universalimageloader.core.DisplayImageOptions
import com.videogo.universalimageloader.core.ImageLoader
import com.videogo.universalimageloader.core.assist.FailReason
import com.videogo.universalimageloader.core.download.DecryptFileInfo
import com.videogo.universalimageloader.core.listener.ImageLoadingListener
import com.videogo.universalimageloader.core.listener.ImageLoadingProgressListener
import com.videogo.widget.ProgressBarHaveText

import unnamed.AlarmCache
import unnamed.AlarmRepository
import unnamed.DeviceManager
import unnamed.GlobalVariable
import unnamed.Logger2

class NotifyActivity : BaseActivity() {
	/**
	 * Assigned in onCreate before the first updateView call; updateView dereferences it with !!.
	 */
	private var mNoticeManager: AlarmCache? = null
	/**
	 * Only when this is true does onCreate play the sound itself; broadcasts play theirs
	 * regardless.
	 */
	private var isFromInside = false
	private var mNotificationType = 0
	private var mNotificationSound: String? = null
	/**
	 * Set by updateView to alarms[0] and read by the click listener and the delayed refresh; it
	 * stays null if the list was empty on the first updateView call.
	 */
	private var currentAlarmInfo: AlarmLogInfoEx? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.notify_activity)
		val bundle = intent
		isFromInside = bundle.getBooleanExtra("isFromInside", false)
		mNotificationType = bundle.getIntExtra("NOTIFICATION_TYPE", 0)
		mNotificationSound = bundle.getStringExtra("NOTIFICATION_SOUND")
		mNoticeManager = AlarmCache.getInstance()
		// If the cache is empty this calls finish(), but onCreate still goes on to register the
		// receiver, so onDestroy's unregister has a matching registration.
		updateView()
		findViewById<View>(R.id.message_item_layout).setOnClickListener(MessageClickListener(this))
		findViewById<View>(R.id.notify_layout).setOnClickListener(CloseClickListener(this))
		val filter = IntentFilter()
		filter.addAction("com.vedeogo.action.NOTIFIER_ALARM_LIST_CHANGE_ACTION")
		// onDestroy unregisters this receiver unconditionally, so registration here must stay
		// paired with it.
		registerReceiver(mAlarmListReceiver, filter)
		// Clearing what=0 first and then posting it again restarts the 5000 ms auto-close timer
		// instead of stacking two timers.
		mFinishHandler.removeMessages(0)
		mFinishHandler.sendEmptyMessageDelayed(0, 5 * 1000)
		if (isFromInside) {
			playNotice(mNotificationType, mNotificationSound)
		}
		// Only alarms with bcallRecordInfo get the delayed 5000 ms remote fetch by id.
		if (currentAlarmInfo != null && currentAlarmInfo!!.bcallRecordInfo != null) {
			Handler().postDelayed({
				AlarmRepository.getAlarmById(currentAlarmInfo!!.alarmId).asyncRemote(object : AsyncListener<AlarmLogInfoEx, VideoGoNetSDKException>() {
					override fun onResult(result: AlarmLogInfoEx?, from: From?) {
						// Only refreshes the alarm from the server; the result is not used here
					}
				})
			}, 5000L)
		}
	}

	override fun onResume() {
		super.onResume()
		AndroidpnUtils.isShow = false
		updateView()
	}

	private fun playNotice(type: Int, sound: String?) {
		if (1 == type) {
			val rawId = getRawResourceId(sound)
			if (rawId > 0) {
				NoticeVoiceUtil.playNoticeUri(this, "android.resource://$packageName/$rawId")
			} else {
				NoticeVoiceUtil.playNotice(this, type, (GlobalVariable.ALARM_NOTICE_MODE.get() as Number).toInt())
			}
		} else {
			val rawId = getRawResourceId(sound)
			if (rawId > 0) {
				NoticeVoiceUtil.playNoticeUri(this, "android.resource://$packageName/$rawId")
			} else {
				NoticeVoiceUtil.playAlarmNotice(this, 1)
			}
		}
	}

	/**
	 * Returns 0 for a null or empty name, and getIdentifier also returns 0 when no raw resource
	 * matches, so 0 means "use the default sound" to playNotice.
	 */
	private fun getRawResourceId(resName: String?): Int {
		if (TextUtils.isEmpty(resName))
		{
			return 0
		}
		return resources.getIdentifier(resName, "raw", packageName)
	}

	@SuppressLint("SetTextI18n")
	private fun updateView() {
		// When the list is empty the activity closes and currentAlarmInfo keeps whatever it held
		// before.
		val alarms = mNoticeManager!!.alarmList
		if (alarms.size == 0) {
			finish()
			return
		}
		val alarmInfo = alarms[0]
		currentAlarmInfo = alarmInfo
		// -0x1000000 is 0xFF000000, opaque black. Colors, image visibility and background are
		// reset on every call because the same views are redrawn for each alarm.
		findViewById<TextView>(R.id.name_tv).setTextColor(-0x1000000)
		findViewById<TextView>(R.id.from_tv).setTextColor(-0x1000000)
		val officeIv = findViewById<ImageView>(R.id.office_iv)
		officeIv.visibility = View.GONE
		findViewById<ImageView>(R.id.icon_iv).setBackgroundColor(resources.getColor(R.color.transparent))
		if (alarmInfo.messageType == 3) {
			var deviceName: String? = alarmInfo.objectName
			// For type 3 the name is cut at the last "(", so "Door (A1)" shows as "Door " with the
			// trailing space kept; with no "(" the full objectName is shown.
			val leftPos = deviceName!!.lastIndexOf("(")
			findViewById<TextView>(R.id.from_tv).text = ""
			findViewById<TextView>(R.id.name_tv).setMaxLines(2)
			if (leftPos >= 0) {
				deviceName = deviceName.substring(0, leftPos)
				findViewById<TextView>(R.id.name_tv).text = deviceName
			} else {
				findViewById<TextView>(R.id.name_tv).text = alarmInfo.objectName
			}
		} else {
			bindAlarmText(alarmInfo)
		}
		// Image source order for type 1: relAlarm with its own decrypt data, then the first
		// relativeAlarms entry's URL with the parent's decrypt data, then the alarm's own URL, and
		// otherwise the type's drawable over message_a1_bg.
		if (alarmInfo.messageType == 1) {
			findViewById<View>(R.id.image_loading_pb).visibility = View.VISIBLE
			val type = AlarmType.getAlarmTypeById(alarmInfo.alarmType)
			val alarmImage = alarmInfo.relAlarm
			val alarmShortList = alarmInfo.relativeAlarms
			if (alarmImage != null) {
				loadAlarmImage(alarmImage.needDecrypt, alarmImage.deviceSerial, alarmImage.decryptKey,
					alarmImage.alarmPicUrl)
			} else if (alarmShortList != null && alarmShortList.size > 0) {
				loadAlarmImage(alarmInfo.needDecrypt, alarmInfo.deviceSerial,
					alarmInfo.decryptKey, alarmShortList[0].alarmPicUrl)
			} else if (alarmInfo.alarmPicUrl != null && !TextUtils.isEmpty(alarmInfo.alarmPicUrl)) {
				loadAlarmImage(alarmInfo.needDecrypt, alarmInfo.deviceSerial,
					alarmInfo.decryptKey, alarmInfo.alarmPicUrl)
			} else {
				findViewById<ImageView>(R.id.icon_iv).setBackgroundResource(R.drawable.message_a1_bg)
				findViewById<ImageView>(R.id.icon_iv).setImageResource(type.drawableResId)
				findViewById<ImageView>(R.id.icon_iv).visibility = View.VISIBLE
				findViewById<View>(R.id.image_loading_pb).visibility = View.GONE
			}
		} else if (alarmInfo.messageType == 5) {
			findViewById<View>(R.id.image_loading_pb).visibility = View.GONE
			if (alarmInfo.alarmType == 1) {
				findViewById<ImageView>(R.id.icon_iv).setImageResource(R.drawable.pyro_alarm_small)
			} else {
				findViewById<ImageView>(R.id.icon_iv).setImageResource(R.drawable.pyro_event_small)
			}

		} else {
			findViewById<View>(R.id.image_loading_pb).visibility = View.GONE
			if (alarmInfo.messageType == 3) {
				findViewById<ImageView>(R.id.icon_iv).setImageResource(R.drawable.device_offline)
				findViewById<ImageView>(R.id.icon_iv).visibility = View.VISIBLE
			} else {
				findViewById<ImageView>(R.id.icon_iv).setImageResource(R.drawable.notify_bg)
				findViewById<ImageView>(R.id.icon_iv).visibility = View.VISIBLE
			}
		}
	}

	/**
	 * Name: type 5 uses alarmName; a known type uses alarmName for doorbells and its text resource
	 * otherwise; an unknown type falls back to objectName. Source: objectName if non-empty, else
	 * the device name found by serial, else the raw serial.
	 */
	private fun bindAlarmText(alarmInfo: AlarmLogInfoEx) {
		val type = AlarmType.getAlarmTypeById(alarmInfo.alarmType)
		if (alarmInfo.messageType == 5) {
			findViewById<TextView>(R.id.name_tv).text = alarmInfo.alarmName
		} else {
			val textId: String?
			if (type != AlarmType.UNKNOWN) {
				textId = if (type == AlarmType.DOORBELL_ALARM) {
					alarmInfo.alarmName
				} else {
					resources.getString(type.textResId)
				}
			} else {
				textId = null
			}
			if (textId != null) {
				findViewById<TextView>(R.id.name_tv).text = textId
			} else {
				findViewById<TextView>(R.id.name_tv).text = alarmInfo.objectName
			}
		}

		if (TextUtils.isEmpty(alarmInfo.objectName)) {
			val cameraInfo = DeviceManager.getInstance().getDeviceBySerial(alarmInfo.deviceSerial)
			if (cameraInfo != null) {
				val fromText = cameraInfo.deviceName
				findViewById<TextView>(R.id.from_tv).text = fromText
			} else {
				findViewById<TextView>(R.id.from_tv).text = alarmInfo.deviceSerial
			}
		} else {
			val fromText = alarmInfo.objectName
			findViewById<TextView>(R.id.from_tv).text = fromText
		}
	}

	/**
	 * Callers pass deviceSerial and decryptKey as folderName and fileName; they reach the
	 * downloader inside DecryptFileInfo.
	 */
	private fun loadAlarmImage(bNeedDecypt: Boolean, folderName: String?, fileName: String?, uri: String?) {
		var content = uri

		val imageLoader = ImageLoader.getInstance()
		// notify_bg is shown until the loader replaces it.
		findViewById<ImageView>(R.id.icon_iv).setBackgroundDrawable(null)
		findViewById<ImageView>(R.id.icon_iv).setImageResource(R.drawable.notify_bg)
		val defaultPicRid = R.drawable.event_list_fail_pic
		val errorPicRid = R.drawable.event_list_fail_pic

		// Empty URI and load failure show the same picture; a decryption failure shows a separate
		// one.
		val options = DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.needDecrypt(bNeedDecypt)
			.showImageForEmptyUri(defaultPicRid)
			.showImageOnFail(errorPicRid) // 设置图片加载或解码过程中发生错误显示的图片
			.showImageOnDecryptFail(R.drawable.alarm_encrypt_image_mid)
			.extraForDownloader(DecryptFileInfo(folderName, fileName))
			.build()
		// The progress bar is shown with 0 at start and hidden on failure, completion or cancel.
		imageLoader.displayImage(content, findViewById<ImageView>(R.id.icon_iv), options, object : ImageLoadingListener {
			override fun onLoadingStarted(imageUri: String?, view: View?) {

				findViewById<ProgressBarHaveText>(R.id.image_loading_pb).setProgress(0)
				findViewById<ProgressBarHaveText>(R.id.image_loading_pb).visibility = View.VISIBLE
			}

			override fun onLoadingFailed(imageUri: String?, view: View?, failReason: FailReason?) {
				findViewById<ProgressBarHaveText>(R.id.image_loading_pb).visibility = View.GONE
			}

			override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
				findViewById<ProgressBarHaveText>(R.id.image_loading_pb).visibility = View.GONE
			}

			override fun onLoadingCancelled(imageUri: String?, view: View?) {
				findViewById<ProgressBarHaveText>(R.id.image_loading_pb).visibility = View.GONE
			}
		}, ImageLoadingProgressListener { imageUri, view, current, total ->
			if (total <= 0) {
				findViewById<ProgressBarHaveText>(R.id.image_loading_pb).setProgress(0)
			} else {
				findViewById<ProgressBarHaveText>(R.id.image_loading_pb).setProgress(current * 100 / total)
			}
		})
	}

	/**
	 * The new intent's extras are not read; only the cache is redrawn and the auto-close timer
	 * restarted.
	 */
	override fun onNewIntent(intent: Intent?) {
		super.onNewIntent(intent)
		updateView()
		mFinishHandler.removeMessages(0)
		mFinishHandler.sendEmptyMessageDelayed(0, 5 * 1000)
	}


	/**
	 * Detaches the cache's notifier and callback, clears its notifications, and stops any sound
	 * still playing.
	 */
	override fun onDestroy() {
		super.onDestroy()
		AlarmCache.getInstance().detachNotifier()
		AlarmCache.getInstance().detachCallback()
		AlarmCache.getInstance().clearNotifications()
		unregisterReceiver(mAlarmListReceiver)
		NoticeVoiceUtil.stopNotice()
	}

	/**
	 * Every exit path uses this: the timer, the close tap, the message tap and an empty cache.
	 */
	override fun finish() {
		super.finish()
		overridePendingTransition(0, R.anim.exit_bottom)
	}

	/**
	 * Attached to the outer layout, so a tap outside the message item closes the popup.
	 */
	private class CloseClickListener(private val activity: NotifyActivity) : View.OnClickListener {

		override fun onClick(view: View?) {
			activity.finish()
		}

	}

	/**
	 * Attached after updateView has run, and the activity finishes on an empty list, so
	 * currentAlarmInfo is expected to be set here. Types without a case only close the popup.
	 */
	private class MessageClickListener(private val activity: NotifyActivity) : View.OnClickListener {

		override fun onClick(v: View?) {
			when (activity.currentAlarmInfo!!.messageType) {
				3 -> {
					activity.mNoticeManager!!.clearNotifications()
				}

				// MessageImageActivity receives the alarm both on its own and as a one-element
				// list, with flag 2.
				1 -> {
					val intentTmp = ArrayList<AlarmLogInfoEx>()
					intentTmp.add(activity.currentAlarmInfo!!)
					val intent1 = Intent(activity, MessageImageActivity::class.java)
					intent1.putExtra("com.videogo.EXTRA_ALARM_INFO", activity.currentAlarmInfo as Parcelable?)
					intent1.putParcelableArrayListExtra("com.videogo.EXTRA_ALARM_LIST", intentTmp)

					intent1.putExtra("com.videogo.EXTRA_FLAG", 2)
					activity.startActivity(intent1)
				}
				5 -> {
					// Assigning activity.intent replaces what getIntent returns for this activity
					// as well as building the launch intent.
					activity.intent = Intent(activity, PyroMessageListActivity::class.java)
					activity.intent.putExtra("deviceSerial", activity.currentAlarmInfo!!.deviceSerial)
					activity.startActivity(activity.intent)
				}
			}
			// Runs after every case, so the popup closes whatever the message type.
			activity.finish()
		}
	}

	/**
	 * On a list change it plays the sound from the broadcast's extras and redraws, but does not
	 * restart the auto-close timer.
	 */
	private val mAlarmListReceiver = object : BroadcastReceiver() {
		override fun onReceive(context: Context, intent: Intent) {
			Logger2.debug(tag, "onReceive:" + intent.action!!)
			if (intent.action == "com.vedeogo.action.NOTIFIER_ALARM_LIST_CHANGE_ACTION") {
				val type = intent.getIntExtra("NOTIFICATION_TYPE", 0)
				val sound = intent.getStringExtra("NOTIFICATION_SOUND")
				playNotice(type, sound)
				updateView()
			}
		}
	}

	/**
	 * Declared after the receiver, but onReceive reads it only later, after construction is done.
	 */
	private val tag = "NotifierActivity"

	/**
	 * Handler() binds to the looper of the thread that creates the activity; any message closes
	 * it, and callers use what=0 so removeMessages(0) can cancel it.
	 */
	private val mFinishHandler = @SuppressLint("HandlerLeak")
	object : Handler() {
		override fun handleMessage(msg: Message) {
			super.handleMessage(msg)
			finish()
		}
	}

}
