/*
 * Entry point for push notifications. It parses the extras into an alarm and routes on login
 * state. When logged in, it processes the alarm, fetches it from the server, and opens the image
 * viewer. When not logged in, it hands the raw extras to LoadingActivity. With no parsable alarm,
 * it returns to the root if screens exist or starts LoadingActivity if none do. It finishes itself
 * on every path.
 */
package com.mivarex.mira.message

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.mivarex.mira.login.LoadingActivity
import com.mivarex.mira.util.ActivityUtils
import com.videogo.alarm.AlarmLogInfoEx
import com.videogo.alarm.AnalyzePushMessageManager
import com.videogo.restful.exception.VideoGoNetSDKException
import unnamed.ActivityStack
import unnamed.AlarmRepository
import unnamed.LocalInfo
import unnamed.Logger2

/**
 * 处理推送消息并跳转到对应页面。
 */
class MessageReceiverActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger2.info("MessageReceiverActivity", "onCreate")
        // Without extras all three values stay null and are still passed to the parser.
        var ext: String? = null
        var message: String? = null
        var id: String? = null
        val intent = intent
        val bundle = intent.extras
        if (bundle != null) {
            ext = bundle.getString("ext")
            message = bundle.getString("message")
            id = bundle.getString("id")
        }

        val alarmInfo = AnalyzePushMessageManager.parseNotification(
                this, ext, message, id, null)
        var intent1: Intent? = null
        if (alarmInfo != null) {
            // The logged-in path needs both a LocalInfo instance and an active cloud login.
            if (LocalInfo.getInstance() != null && LocalInfo.isCloudLogin()) {
                //已登录
                AnalyzePushMessageManager.processAlarmMessage(this, alarmInfo, true)
                // 从服务器获取该告警
                if (alarmInfo.extInfo != null) {
                    val alarmId = alarmInfo.alarmId
                    // The fetch runs only when extInfo is present, and EmptyResultListener
                    // discards its result.
                    AlarmRepository.getAlarmById(alarmId).asyncRemote(EmptyResultListener())
                }
                //更新图片查看列表
                val alarmList = ArrayList<AlarmLogInfoEx>()
                alarmList.add(alarmInfo)
                intent1 = Intent(this,
                        MessageImageActivity::class.java)
                intent1.putExtra("com.videogo.EXTRA_ALARM_INFO", alarmInfo)
                intent1.putParcelableArrayListExtra(
                        "com.videogo.EXTRA_ALARM_LIST", alarmList)
                intent1.putExtra("com.videogo.EXTRA_FLAG", 3)
            } else {
                intent1 = Intent(this, LoadingActivity::class.java)
                // The raw strings go under NOTIFICATION_ keys, and only this branch adds
                // FLAG_ACTIVITY_NEW_TASK.
                intent1.putExtra("NOTIFICATION_EXT", ext)
                intent1.putExtra("NOTIFICATION_MESSAGE", message)
                intent1.putExtra("NOTIFICATION_ID", id)
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Both branches assign intent1, so this start always runs once an alarm was parsed.
            intent1?.let { startActivity(it) }
        } else if (ActivityStack.getInstance().stackSize > 0) {
            ActivityUtils.navigateToRoot(this)
        } else {
            setIntent(Intent(this, LoadingActivity::class.java))
            startActivity(getIntent())
        }
        // Reached on every branch, so this activity never stays on screen.
        finish()
    }

    class EmptyResultListener : AsyncListener<AlarmLogInfoEx, VideoGoNetSDKException>() {
        override fun onResult(o: AlarmLogInfoEx?, from: From?) {}
    }
}
