/*
 * Receives push payloads and drops them through a chain of early returns: missing local settings,
 * no login, push switch off, unparseable payload, an intercepted hang-up, a duplicate, a login
 * screen on top, the ring page on top, or an unsupported type. What survives is dispatched by
 * message type. Depending on whether the app is in the foreground, a message opens a screen
 * directly, posts an EventBus event, starts a video intercom call, or becomes a system
 * notification through launchAlarmIntent, showNotification and postNotification in that order. A
 * caller lookup that fails with code 99997 triggers a login refresh and one more lookup through
 * LoginSessionListener.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.support.v4.app.NotificationCompat
import android.text.TextUtils

import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.mivarex.mira.androidpn.NoticeVoiceUtil
import com.mivarex.mira.androidpn.NotifyActivity
import com.mivarex.mira.devicemgt.netupdate.NetUpdateActivity
import com.mivarex.mira.liveplay.ring.page.RingLivePlayActivity
import com.mivarex.mira.login.FingerprintLoginActivity
import com.mivarex.mira.login.LoadingActivity
import com.mivarex.mira.message.MessageActivity
import com.mivarex.mira.push.receiver.EzPushReceiverInfo
import com.mivarex.mira.push.receiver.PushReceiverListener
import com.mivarex.mira.share.ShareReceiveListActivity
import com.videogo.alarm.AlarmLogInfoEx
import com.videogo.alarm.AnalyzePushMessageManager
import com.videogo.eventbus.StopPreviewEvent
import com.videogo.pre.http.api.ShareApi
import com.videogo.pre.http.bean.share.ShareCountResp
import com.videogo.pre.http.bean.user.LoginRespV3
import com.videogo.pre.http.core.RetrofitFactory
import com.videogo.pre.model.device.doorbell.CallerInfo
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.Utils
import com.ys.ysplayer.R

import org.greenrobot.eventbus.EventBus
import rx.Subscriber

/**
 * The single context supplies every intent, system service, string and resource lookup. Per-push
 * state lives in fields, so asynchronous callbacks see the field values as they are when the
 * callback runs.
 */
class OblatixPushReceiver(private val context: Context) : PushReceiverListener {
    /**
     * Read once at construction. If it is null, every later push is dropped at the first check in
     * onReceiver.
     */
    private val localInfo: LocalInfo?

    private var mChannel: NotificationChannel? = null
    /**
     * Assigned at the top of onReceiver and read by launchAlarmIntent and startVideoIntercom.
     * Those methods must not run before the first onReceiver call.
     */
    private lateinit var mEzPushReceiverInfo: EzPushReceiverInfo

    init {
        this.localInfo = LocalInfo.getInstance()
    }

    /**
     * The cache insert at addIfAbsent runs before the screen and type filters. A push dropped
     * later by those filters is still recorded, so a repeat of it is discarded as a duplicate.
     */
    override fun onReceiver(ezPushReceiverInfo: EzPushReceiverInfo) {
        mEzPushReceiverInfo = ezPushReceiverInfo

        if (localInfo == null) {
            Logger2.w(TAG, "onReceive: localInfo == null ,return")
            return
        }

        // 用户名和密码不齐全，可能未登录，推送消息直接不展示
        if (!LocalInfo.isCloudLogin() &&
                TextUtils.isEmpty(UserSession.instance.getOrCreateUserInfo().rfSessionId)) {
            // The push is dropped only when the cloud-login flag is false and the session id is
            // also empty. Either one being present lets it through.
            Logger2.d(TAG, "用户名和密码不齐全, 可能未登录，推送消息不展示..")
            return
        }
        // 消息推送开关
        if (!localInfo.isMessagePush) {
            Logger2.i(TAG, "onReceive: MessagePush switch is off ,return")
            return
        }

        // The parser receives ext, message, id and evbeza from the payload. A null result ends
        // processing before anything is logged or cached.
        var alarmLogInfo = AnalyzePushMessageManager.parseNotification(context, ezPushReceiverInfo.ext,
                ezPushReceiverInfo.message, ezPushReceiverInfo.id, ezPushReceiverInfo.evbeza)
        if (alarmLogInfo == null) {
            Logger2.i(TAG, "alarmLogInfo is null")
            return
        }

        // 挂断拦截开关打开时，本次推送被拦截
        var isInterceptRing = false

        val messageType = alarmLogInfo.messageType
        val subType = alarmLogInfo.subType
        // When the switch is on, it is reset to false right here, so it swallows exactly one
        // subtype-100 push. The next subtype-100 push passes.
        if (subType == 100) {
            if (PreferenceKeys.INTERCEP_HANGUP_SWITCH.value == true) {
                PreferenceKeys.INTERCEP_HANGUP_SWITCH.setValue(false)
                isInterceptRing = true
                Logger2.e(TAG, "onReceive: INTERCEP_HANGUP succeed,subtype = $subType")
            }
        }
        // The upload type appears only in this log line. Type 1 logs 1; type 3 with any subtype
        // other than 100 logs subtype + 1, so subtype 3 logs 4; every other case logs 0.
        Logger2.e(TAG, "Received message messageType = " + messageType +
                ",uploadMessageType = " + if (1 == messageType) {
            messageType
        } else if (3 == messageType && subType != 100) {
            subType + 1
        } else {
            0
        }
        )

        // Checked after the log, so an intercepted push still leaves a log entry.
        if (isInterceptRing) {
            Logger2.w(TAG, "device ring intercept")
            return
        }

        // The sound is copied onto the parsed info before it goes into the cache, so the cached
        // entry carries it as well.
        alarmLogInfo.sound = mEzPushReceiverInfo.sound
        // A true result means the entry was already present, and the push is discarded. The size
        // of this cache later drives the count text in showNotification.
        if (AlarmCache.getInstance().addIfAbsent(alarmLogInfo)) {
            Logger2.d(TAG, "push 该消息已经存在,或者消息解析失败....不再显示...直接废弃....")
            return
        }

        // Both login screens are checked only when the tracked stack is non-empty. While either is
        // on top, the push is dropped after it has already been cached.
        if (ActivityStack.getInstance().stackSize > 0) {

            val topActivity = ActivityStack.getInstance().topActivity
            if (topActivity.javaClass == FingerprintLoginActivity::class.java) {
                Logger2.w(TAG, "loading activity/FingerprintLoginActivity ,return ")
                return
            }

            val topActivity1 = ActivityStack.getInstance().topActivity
            if (topActivity1.javaClass == LoadingActivity::class.java) {
                Logger2.w(TAG, "loading activity/FingerprintLoginActivity ,return ")
                return
            }
        }

        // The first running task supplies the foreground class name, which is used only for the
        // substring match against RingLivePlayActivity below.
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        var topActivity = ""
        // 获取当前正在前台显示的Activity
        val runningTaskInfos = am.getRunningTasks(1)
        if (runningTaskInfos != null) {
            var cn = runningTaskInfos[0].topActivity
            Logger2.i(TAG, "getTopActivity: " + cn.className)
            cn = runningTaskInfos[0].topActivity
            topActivity = cn.className
        }

        // While the ring page is in the foreground, only type 3 continues.
        if (topActivity.contains("RingLivePlayActivity") && messageType != 3) {
            Logger2.w(TAG, "RingLivePlayActivity doesn't show alarm events ,return ")
            return
        }
        // && binds tighter than ||, so this reads: type 2, or type 3 with a subtype other than 3,
        // 4 and 100. For example, type 3 subtype 5 is dropped and type 3 subtype 4 passes. Types
        // 1, 4 and 5 always pass this filter.
        if (messageType == 2
                || messageType == 3 && subType != 3
                && subType != 4
                && subType != 100) {
            Logger2.d(TAG, "MESSAGETYPE DEVICETYPE isIntl")
            return
        }
        when (messageType) {
            1 -> {
                // In the foreground, the message is processed with the flag true and
                // NotifyActivity is started directly, with no notification. If the net update
                // screen is on top, processing still happens but nothing is shown.
                if (Utils.isAppForeground()) {
                    AnalyzePushMessageManager.processAlarmMessage(context, alarmLogInfo, true)
                    if (ActivityStack.getInstance().stackSize > 0) {
                        val act = ActivityStack.getInstance().topActivity
                        if (act is NetUpdateActivity) {
                            Logger2.d(TAG, "break by netUpdate")
                            return
                        }
                    }
                    val intent = Intent(context, NotifyActivity::class.java)
                    intent.putExtra("NOTIFICATION_TYPE", alarmLogInfo.messageType)
                    intent.putExtra("NOTIFICATION_ID", mEzPushReceiverInfo.id)
                    intent.putExtra("isFromInside", true)
                    intent.putExtra("NOTIFICATION_SOUND",
                            mEzPushReceiverInfo.sound)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    if (alarmLogInfo.messageType == 1) {
                        intent.putExtra("ALARM_TYPE", alarmLogInfo.alarmType)
                    }
                    // If NotifyActivity is not on top, older instances of it are finished first,
                    // so only the new one remains afterwards.
                    if (ActivityStack.getInstance().stackSize > 0) {
                        val act = ActivityStack.getInstance().topActivity
                        if (act.javaClass != NotifyActivity::class.java) {
                            ActivityStack.getInstance().finishActivitiesOf(NotifyActivity::class.java)
                        }
                    }
                    context.startActivity(intent)
                } else {
                    // 只有当设备在本地存在时，才跳转消息中心，否则启动闪屏页
                    AnalyzePushMessageManager.processAlarmMessage(context, alarmLogInfo, false)
                    // In the background, MessageActivity is used only when the camera with this
                    // serial and channel exists locally; otherwise LoadingActivity is used. Either
                    // intent is shown as a notification rather than started.
                    var intent: Intent? = null
                    if (CameraManager.getInstance().getCamera(alarmLogInfo.deviceSerial, alarmLogInfo.channelNo) != null) {
                        intent = Intent(context, MessageActivity::class.java)
                    } else {
                        intent = Intent(context, LoadingActivity::class.java)
                    }
                    launchAlarmIntent(intent, alarmLogInfo)
                }
            }
            // Subtype 3 fetches caller info whether the app is in the foreground or not. Subtypes
            // 4 and 100 post an IntercomEvent whose first argument is 2 for subtype 4 and 3 for
            // subtype 100.
            3 -> {
                val subType = alarmLogInfo.subType
                Logger2.d(TAG, "DEVICETYPE > subtype=$subType")
                // Despite its name, this is only the app-foreground flag.
                val haveAuth = Utils.isAppForeground()
                when {
                    haveAuth -> {
                        when {
                            subType == 3 -> {
                                // 对讲设备呼叫，获取呼叫人信息
                                fetchCallerInfo(alarmLogInfo)
                            }
                            subType == 4 || subType == 100 -> {
                                EventBus.getDefault().post(IntercomEvent(if (subType != 100) 2 else 3,
                                        alarmLogInfo.deviceSerial))
                            }
                        }
                    }
                    // In the background, subtype 3 still goes straight to the caller lookup and
                    // the ring page, with no notification.
                    subType == 3 -> {
                        fetchCallerInfo(alarmLogInfo)
                    }
                    // In the background, the same IntercomEvent is posted, and a notification that
                    // opens LoadingActivity is also shown.
                    subType == 4 || subType == 100 -> {
                        var intent = Intent(context, LoadingActivity::class.java)
                        EventBus.getDefault().post(IntercomEvent(if (subType != 100) 2 else 3,
                                alarmLogInfo.deviceSerial))
                        launchAlarmIntent(intent, alarmLogInfo)
                    }

                }
            }
            // Only subtype 10 is handled. In the foreground, the share count is fetched on the IO
            // scheduler and ShareCountSubscriber publishes it. In the background, a notification
            // opens the share list when cloud login is set, otherwise LoadingActivity.
            4 -> {
                val subType = alarmLogInfo.subType
                if (Utils.isAppForeground()) {
                    if (subType == 10) {
                        val retrofit = RetrofitFactory.getDomainRetrofit()
                        val rf = retrofit.create(ShareApi::class.java)
                        val obvbleNoNet = rf.getShareCount().subscribeOn(Utils.ioScheduler())
                        obvbleNoNet.subscribe(ShareCountSubscriber())
                    }
                } else if (subType == 10) {
                    val intent = if (LocalInfo.isCloudLogin()) {
                        Intent(context, ShareReceiveListActivity::class.java)
                    } else {
                        Intent(context, LoadingActivity::class.java)
                    }
                    launchAlarmIntent(intent, alarmLogInfo)
                }
            }
            // Type 5 reaches here and does nothing, as does any type not matched above.
            5 -> {
            }
        }
    }

    /**
     * Copies the type, subtype and current payload into extras. showNotification reads those
     * extras back to choose its layout, text and sound.
     */
    private fun launchAlarmIntent(intent: Intent, alarmLogInfo: AlarmLogInfoEx) {
        intent.putExtra("NOTIFICATION_TYPE", alarmLogInfo.messageType)
        intent.putExtra("NOTIFICATION_SUB_TYPE", alarmLogInfo.subType)
        if (alarmLogInfo.messageType == 1) {
            intent.putExtra("ALARM_TYPE", alarmLogInfo.alarmType)
        }
        intent.putExtra("NOTIFICATION_MESSAGE", mEzPushReceiverInfo.message)
        intent.putExtra("NOTIFICATION_EXT", mEzPushReceiverInfo.ext)
        intent.putExtra("NOTIFICATION_ID", mEzPushReceiverInfo.id)
        intent.putExtra("NOTIFICATION_SOUND", mEzPushReceiverInfo.sound)
        intent.flags = Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
        intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

        this@OblatixPushReceiver.showNotification(context, intent)
    }


    /**
     * Three layouts are chosen only from the extras: type 3 with subtype 3 or 4, type 4 with
     * subtype 10, and everything else.
     */
    @SuppressLint("StringFormatMatches")
    private fun showNotification(context: Context, intent: Intent?) {
        if (intent == null) {
            return
        }
        val messageType = intent.getIntExtra("NOTIFICATION_TYPE", 0)
        val subType = intent.getIntExtra("NOTIFICATION_SUB_TYPE", 0)

        var alarmTone: Uri?

        if (3 == messageType && (subType == 3 || subType == 4)) {

            // Intercom notifications cancel themselves when tapped and use a one-shot
            // PendingIntent. The text is the calling-in string for subtype 3 and the canceled
            // string otherwise.
            val builder = NotificationCompat.Builder(context)
            builder.setSmallIcon(R.drawable.shipin7_alarm_msg_new)
            builder.setContentTitle(context.getString(R.string.app_name))
            builder.setOngoing(false)
            builder.setAutoCancel(true)
            // Uptime millis truncated to Int serves as both the request code and the notification
            // id. Each intercom notification therefore gets its own id instead of replacing the
            // previous one.
            val requestCode = SystemClock.uptimeMillis().toInt()
            val pendingIntent = PendingIntent.getActivity(context, requestCode, intent,
                    PendingIntent.FLAG_ONE_SHOT)
            val contentText: String = when (subType) {

                3 -> context.getString(R.string.video_intercom_push_calling_in)

                4 -> context.getString(R.string.video_intercom_push_canceled)
                else -> context.getString(R.string.video_intercom_push_canceled)
            }
            builder.setContentText(contentText)
            builder.setContentIntent(pendingIntent)
            builder.setDefaults(Notification.DEFAULT_ALL)

            postNotification(builder, context, requestCode, null)
            return
        } else if (4 == messageType && subType == 10) {
            // The share notification is posted with id 0, the same id the default branch uses, so
            // each replaces the other.
            val builder = NotificationCompat.Builder(context)
            builder.setSmallIcon(R.drawable.shipin7_alarm_msg_new)
            builder.setContentTitle(context.getString(R.string.app_name))
            builder.setOngoing(false)
            builder.setAutoCancel(false)
            val requestCode = SystemClock.uptimeMillis().toInt()
            val pendingIntent = PendingIntent.getActivity(context, requestCode, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT)
            if (!TextUtils.isEmpty(intent.getStringExtra("NOTIFICATION_MESSAGE"))) {
                builder.setContentText(intent.getStringExtra("NOTIFICATION_MESSAGE"))
            } else {
                // An empty message falls back to push_event_get formatted with a count of 1.
                builder.setContentText(context.getString(R.string.push_event_get,
                        1))
            }
            //Build the notification:
            builder.setContentIntent(pendingIntent)
            builder.setDefaults(Notification.DEFAULT_ALL)
            postNotification(builder, context, 0, null)
            return
        } else {
            // The default branch covers types 1, 3 and 4 with any other subtypes, and also a null
            // intent's absent extras, which read as 0.
            val builder = NotificationCompat.Builder(context)
            builder.setSmallIcon(R.drawable.shipin7_alarm_msg_new)
            builder.setContentTitle(context.getString(R.string.app_name))
            builder.setOngoing(false)
            builder.setAutoCancel(false)
            val pendingIntent = PendingIntent.getActivity(context, SystemClock.uptimeMillis().toInt(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT)

            // When the cache holds more than one entry, the text shows the total count; for
            // example, 3 entries give push_event_get with 3. Otherwise it shows the payload
            // message, or a count of 1 if that message is empty.
            val alarmCount = AlarmCache.getInstance().alarmInfos.size
            if (alarmCount > 1) {
                builder.setContentText(context.getString(R.string.push_event_get, alarmCount))
            } else {
                if (!TextUtils.isEmpty(intent.getStringExtra("NOTIFICATION_MESSAGE"))) {
                    builder.setContentText(intent.getStringExtra("NOTIFICATION_MESSAGE"))
                } else {
                    builder.setContentText(context.getString(R.string.push_event_get, 1))
                }
            }
            //Build the notification:
            builder.setContentIntent(pendingIntent)
            //Check & set sound
            val soundStr = intent.getStringExtra("NOTIFICATION_SOUND")
            // The sound is resolved in this order: a raw resource named by the sound extra, then
            // for type 1 the alarm-sound mode 2 or 3 setting, and otherwise none. A name with no
            // matching resource yields 0 and falls through to the next case.
            val soundId = getSoundResId(context, soundStr)
            // Sound URI
            if (soundId > 0) {
                val ringPath = "android.resource://" + context.packageName + "/" + soundId
                alarmTone = Uri.parse(ringPath)
            } else if (1 == messageType && GlobalVariable.alarmSoundMode.get() == 2) {
                val enumType = intent.getIntExtra("ALARM_TYPE", 0)
                val ringPath = "android.resource://" + context.packageName + "/" +
                        NoticeVoiceUtil.getAlarmSoundRes(enumType)
                alarmTone = Uri.parse(ringPath)
            } else if (1 == messageType && GlobalVariable.alarmSoundMode.get() == 3) {
                val uriStr = GlobalVariable.customSoundUri.get()
                alarmTone = Uri.parse(uriStr)
            } else {
                alarmTone = null
                builder.setDefaults(Notification.DEFAULT_ALL)
            }
            // A null tone keeps the system default sound, vibration and lights; otherwise the tone
            // plays on the notification stream.
            if (alarmTone == null) {
                builder.setDefaults(Notification.DEFAULT_ALL)
            } else {
                //设置声音
                builder.setSound(alarmTone, AudioManager.STREAM_NOTIFICATION)
            }
            // The tone is passed on so that postNotification can build a channel keyed by it.
            postNotification(builder, context, 0, alarmTone)
        }
    }

    /**
     * 发送通知
     * @param builder 通知
     * @param context 上下文
     * @param id      通知id
     * @param uri     通知铃声
     */
    private fun postNotification(builder: NotificationCompat.Builder, context: Context, id: Int, uri: Uri?) {
        // Shared by all three layouts in showNotification; the id decides whether a new
        // notification replaces an existing one.
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Channel settings are fixed once a channel exists, so the previous channel is deleted and
        // a new one is created on every post. The channel id is the sound URI string, or the
        // default id when there is no sound, so each distinct tone gets its own channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // 删除上一次创建的channel后重建
            if (mChannel != null) {
                notificationManager.deleteNotificationChannel(mChannel!!.id)
            }

            val channelId = if (uri != null) uri.toString() else CHANNEL_ID_DEFAULT
            val channelName = context.getString(R.string.app_name)
            mChannel = NotificationChannel(channelId, channelName,
                    NotificationManager.IMPORTANCE_HIGH)
            mChannel!!.enableLights(true)                         //是否呼吸灯闪烁
            mChannel!!.lightColor = Color.GREEN                   //闪光颜色
            mChannel!!.enableVibration(true)                            //设置是否通知时伴有震动效果
            mChannel!!.setShowBadge(true)                                    //是否显示原点
            // Hides the notification on a secure lock screen.
            mChannel!!.lockscreenVisibility = Notification.VISIBILITY_SECRET //设置锁屏可见性

            if (uri != null) {
                //设置通知声音
                val att = Notification.AUDIO_ATTRIBUTES_DEFAULT
                mChannel!!.setSound(uri, att)
            }

            // The builder must name the same id as the channel created next, or the notification
            // would not be attached to it.
            builder.setChannelId(channelId)
            notificationManager.createNotificationChannel(mChannel!!)
        }

        notificationManager.notify(id, builder.notification)
    }

    /**
     * 呼叫人 信息获取
     *
     * @param alarmLogInfo 报警消息
     */
    private fun fetchCallerInfo(alarmLogInfo: AlarmLogInfoEx) {
        // When callerInfoType is 0, a CallerInfo is built locally from the callId with no network
        // request, and the intercom starts at once.
        if (alarmLogInfo.callerInfoType == 0) {
            val callerInfo = CallerInfo()
            callerInfo.devType = 11
            callerInfo.callId = alarmLogInfo.callId
            startVideoIntercom(callerInfo, alarmLogInfo)
        } else {
            // Otherwise the caller is looked up by device serial, and the result is passed through
            // dispatchCallerInfo.
            val callerObservable = CallerRepository.getCallerInfo(alarmLogInfo.deviceSerial)
            callerObservable.asyncGet(object : AsyncListener<CallerInfo?, VideoGoNetSDKException>() {
                override fun onResult(callerInfo: CallerInfo?, from: From) {
                    OblatixPushReceiver.dispatchCallerInfo(this@OblatixPushReceiver, callerInfo, alarmLogInfo)
                }

                override fun onError(e: VideoGoNetSDKException) {
                    super.onError(e)
                    Logger2.d(TAG, "获取信息失败 错误码errorCode: " + e.errorCode)
                    // Every failure posts CallerInfoErrorEvent with the callId. Only error code
                    // 99997 additionally starts a session refresh followed by a second lookup.
                    EventBus.getDefault().post(CallerInfoErrorEvent(alarmLogInfo.callId))
                    // 会话过期，刷新一次再获取
                    if (e.errorCode == 99997) {
                        OblatixPushReceiver.refreshSessionForAlarm(this@OblatixPushReceiver, alarmLogInfo)
                    }
                }
            })
        }
    }

    /**
     * Does nothing if the ring page is already on top. Otherwise it stops any preview through
     * EventBus, copies the alarm time onto the caller info, and opens the ring route in a new
     * task.
     */
    private fun startVideoIntercom(info: CallerInfo, alarmLogInfo: AlarmLogInfoEx) {
        if (ActivityStack.getInstance().stackSize > 0) {
            val activity = ActivityStack.getInstance().topActivity
            if (activity.javaClass == RingLivePlayActivity::class.java) {
                Logger2.w(TAG, " RingLivePlayActivity is running,return ")
                return
            }
        }
        Logger2.d(TAG, "start video intercom")
        // 停止实况的播放
        EventBus.getDefault().post(StopPreviewEvent())
        info.alarmOccurTime = alarmLogInfo.alarmOccurTime
        val postcard = ARouter.getInstance()
                .build("/liveplay/ring")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // These extras are read by the ring page. NOTIFICATION_ID is taken from the payload stored
        // at the time this method runs.
        postcard.withString("com.videogo.EXTRA_DEVICE_ID", alarmLogInfo.deviceSerial)
                .withString("NOTIFICATION_ID", mEzPushReceiverInfo.id)
                .withInt("com.videogo.EXTRA_CHANNEL_NO", alarmLogInfo.channelNo)
                .withSerializable("com.videogo.EXTRA_CALLER_INFO", info)
                .navigation()
    }

    /**
     * A null login response means auto-login was not possible, and processing stops. A non-null
     * response triggers one more caller lookup. Login failure is only logged, and
     * CallerInfoListener has no error handling, so a failure there ends the chain without another
     * refresh.
     */
    class LoginSessionListener internal constructor(private val receiver: OblatixPushReceiver, private val alarmLogInfo: AlarmLogInfoEx) : AsyncListener<LoginRespV3, VideoGoNetSDKException>() {

        override fun onResult(loginRespV3: LoginRespV3?, from: From) {
            if (loginRespV3 == null) {
                Logger2.d(TAG, "session失效 用户名和密码不齐全，不满足自动登录 消息推送不做登录..")
                return
            }
            Logger2.d(TAG, "session失效后 推送帐户自动登录成功")
            CallerRepository.getCallerInfo(alarmLogInfo.deviceSerial)
                    .asyncGet(CallerInfoListener())
        }

        override fun onError(o: VideoGoNetSDKException?) {
            Logger2.d(TAG, "session失效后 推送登录帐户自动登录失败")
        }

        /**
         * An inner class, so it can reach the outer listener's receiver and alarmLogInfo.
         */
        inner class CallerInfoListener : AsyncListener<CallerInfo, VideoGoNetSDKException>() {
            override fun onResult(callerInfo: CallerInfo?, from: From) {
                OblatixPushReceiver.dispatchCallerInfo(receiver, callerInfo, alarmLogInfo)
            }
        }


    }

    /**
     * Only onNext acts; it posts the new count. On error or completion nothing happens, so the
     * displayed count stays as it was.
     */
    private class ShareCountSubscriber : Subscriber<ShareCountResp>() {

        override fun onCompleted() {
        }

        override fun onError(e: Throwable) {
        }

        override fun onNext(resp: ShareCountResp) {
            EventBus.getDefault().post(RefreshShareCountEvent(resp.count))
        }

    }

    companion object {

        private const val TAG = "OblatixPushReceiver"

        /**
         * The channel id used when a notification has no custom tone.
         */
        private val CHANNEL_ID_DEFAULT = "com.mivarex.mira"

        /**
         * callerInfo must be non-null here, because the !! throws NullPointerException otherwise.
         */
        private fun dispatchCallerInfo(receiver: OblatixPushReceiver, callerInfo: CallerInfo?, alarmLogInfo: AlarmLogInfoEx) {
            receiver.startVideoIntercom(callerInfo!!, alarmLogInfo)
        }

        /**
         * 刷新登陆session
         *
         * @param alarmLogInfo 报警消息
         */
        private fun refreshSessionForAlarm(receiver: OblatixPushReceiver, alarmLogInfo: AlarmLogInfoEx) {
            // Runs a remote login; its listener repeats the caller lookup for this same alarm.
            val loginRequest = LoginRequest.getInstance()
            loginRequest.asyncRemote(LoginSessionListener(receiver, alarmLogInfo))
        }

        /**
         * An empty name returns 0. Otherwise the name is looked up as a raw resource in the app
         * package, and getIdentifier returns 0 when no such resource exists.
         */
        private fun getSoundResId(context: Context, soundStr: String): Int {
            return if (TextUtils.isEmpty(soundStr)) {
                0
            } else context.resources.getIdentifier(soundStr, "raw", context.packageName)
        }
    }
}
