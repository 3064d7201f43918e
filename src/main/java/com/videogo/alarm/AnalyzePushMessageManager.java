/*
 * Turns the comma-separated extension fields of a push notification into AlarmLogInfoEx records,
 * then routes each record to the app's alarm list and display. parseNotification chooses the
 * extension string, reads its first field as the message type and hands the field array to one
 * parser per type. Each parser checks its own minimum field count and returns null when the layout
 * does not fit. dispatchMessage then switches on the pushType that the parser set, which is not
 * always the message type: status messages (type 14) come back as push type 3. Depending on the
 * push type it caches and marks alarms through the AlarmListHolder, CameraManager and
 * MessageController singletons, and shows the record either in the foreground or as a background
 * message.
 */
package com.videogo.alarm;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.mivarex.mira.R;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pyronix.bean.PyroMsgInfo;
import com.videogo.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.AlarmListHolder;
import unnamed.AsyncObservable;
import unnamed.CameraManager;
import unnamed.DeviceManager;
import unnamed.LocalDeviceStore;
import unnamed.LocalInfo;
import unnamed.Logger2;
import unnamed.MessageController;
import unnamed.PyroMessageOnSubscribe;
import unnamed.PyroMessageSaveAction;

public class AnalyzePushMessageManager {

    /** A push alarm of the receiver: shown in the app when it is in the foreground, else as a notification. */
    public static void processAlarmMessage(Context appContext, AlarmLogInfoEx alarmLogInfo, boolean isForeground) {
        dispatchMessage(appContext, alarmLogInfo, !isForeground);
    }

    /**
     * 分发消息
     */
    public static void dispatchMessage(Context appContext, AlarmLogInfoEx alarmLogInfo, boolean isBackground) {
        // A null record is what every parser returns for a layout it rejects, so the result of
        // parseNotification can be passed here unchecked.
        if (alarmLogInfo == null) {
            return;
        }
        
        // Push types 1, 5 and 10 take the full path through processAlarmLog (mark, cache, show).
        // Types 4 and 11 are only shown. Type 3 is shown or kept in the pending list. Type 2 and
        // any unlisted value fall through without any effect here.
        switch (alarmLogInfo.pushType) {
            case 1: {
                processAlarmLog(appContext, alarmLogInfo, isBackground);
                break;
            }
            case 2: {
                break;
            }
            case 3: {
                // In the background, type 3 records are not shown one by one but collected in the
                // holder's message list.
                if (isBackground) {
                    AlarmListHolder alarmListHolder = AlarmListHolder.getInstance();
                    // 同一设备同一通道只保留最新的一条消息
                    for (int i = 0; i < alarmListHolder.messageList.size(); i++) {
                        AlarmLogInfo info = alarmListHolder.messageList.get(i);
                        // Only the first entry with the same serial and channel is removed, and
                        // the new record is then appended, so the newest message for that channel
                        // always ends up last in the list.
                        if (alarmLogInfo.deviceSerial.equals(info.deviceSerial) && alarmLogInfo.channelNo == info.channelNo) {
                            alarmListHolder.messageList.remove(i);
                            break;
                        }
                    }
                    alarmListHolder.messageList.add(alarmLogInfo);
                } else {
                    AlarmListHolder.getInstance().showForegroundMessage(alarmLogInfo);
                }
                break;
            }
            case 4: {
                // Types 4 and 11 skip the unread count, the camera mark and the alarm cache that
                // processAlarmLog applies.
                if (isBackground) {
                    AlarmListHolder alarmListHolder = AlarmListHolder.getInstance();
                    appContext.getString(R.string.push_event_message);
                    alarmListHolder.showBackgroundMessage(appContext, alarmLogInfo);
                } else {
                    AlarmListHolder.getInstance().showForegroundMessage(alarmLogInfo);
                }
                break;
            }
            case 5: {
                processAlarmLog(appContext, alarmLogInfo, isBackground);
                break;
            }
            case 10: {
                processAlarmLog(appContext, alarmLogInfo, isBackground);
                break;
            }
            case 11: {
                if (isBackground) {
                    AlarmListHolder alarmListHolder = AlarmListHolder.getInstance();
                    appContext.getString(R.string.push_event_message);
                    alarmListHolder.showBackgroundMessage(appContext, alarmLogInfo);
                } else {
                    AlarmListHolder.getInstance().showForegroundMessage(alarmLogInfo);
                }
                break;
            }
        }
    }
    
    /**
     * Shared by push types 1, 5 and 10. The steps run in a fixed order: optional unread count,
     * camera mark, cache, then display.
     */
    private static void processAlarmLog(Context appContext, AlarmLogInfoEx alarmLogInfo, boolean isBackground) {
        // Only push type 1 raises the camera unread counter; types 5 and 10 are cached and shown
        // without it.
        if (alarmLogInfo.pushType == 1) {
            MessageController.getInstance().increaseCameraUnreadCount(appContext);
        }
        // The camera is flagged by serial and channel, so a channel of -1 from a failed parse is
        // passed through as it stands.
        CameraManager.getInstance()
                .markNewAlarm(alarmLogInfo.deviceSerial, alarmLogInfo.channelNo);
        AlarmListHolder.getInstance().cacheAlarm(alarmLogInfo);
        // The return keeps a background record from also being shown in the foreground.
        if (isBackground) {
            AlarmListHolder alarmListHolder = AlarmListHolder.getInstance();
            appContext.getString(R.string.push_event_message);
            alarmListHolder.showBackgroundMessage(appContext, alarmLogInfo);
            return;
        }
        AlarmListHolder.getInstance().showForegroundMessage(alarmLogInfo);
    }
    
    /**
     * 解析推送消息
     *
     * @param notificationExt 可扩展性消息
     * @param notificationMessage 消息
     * @param notificationPyro pyro消息
     */
    public static AlarmLogInfoEx parseNotification(Context appContext, String notificationExt, String notificationMessage,
                                                   String alarmAccessToken, String notificationPyro) {
        Logger2.info("AnalyzePushMessageManager", "notificationMessage=" + notificationMessage);
        Logger2.info("AnalyzePushMessageManager", "notificationExt=" + notificationExt);
        Logger2.info("AnalyzePushMessageManager", "notificationPyro=" + notificationPyro);
        String[] ext;
        if(!TextUtils.isEmpty(notificationExt)){
            // String.split drops trailing empty fields, so "1,t,s,,," splits to three elements,
            // not six. Later fields are then simply absent and fail the per-parser length checks
            // rather than showing up as empty strings.
            ext = notificationExt.split(",");
        }else if(!TextUtils.isEmpty(notificationPyro)){
            ext = notificationPyro.split(",");
        }else {
            return null;
        }
        
        // Reached when the chosen string holds only commas: ",,," splits to an empty array.
        if (ext.length == 0) {
            return null;
        }
        
        // An unparsable first field leaves -1, which matches no case below, so the method returns
        // null.
        int messageType = -1;
        try {
            messageType = Integer.parseInt(ext[0]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Each message type selects its own field layout. The parser, not this switch, decides the
        // pushType stored in the record.
        switch (messageType) {
            case 1: {
                return parseAlarmMessage(notificationMessage, ext, alarmAccessToken);
            }
            case 2: {
                return parseLeaveMessage(notificationMessage, ext);
            }
            case 3: {
                return parseEventMessage(notificationMessage, ext);
            }
            case 4: {
                return parseSimpleMessage(notificationMessage, ext);
            }
            case 5: {
                return parsePyroMessage(appContext, ext);
            }
            case 14: {
                return parseStatusMessage(notificationMessage, ext, alarmAccessToken);
            }
            case 11:
                return parseSquareMessage(notificationMessage, ext);
            case 10: {
                // Layout for type 10: field 1 is the time and field 2 must exist. The record keeps
                // the full notification text as both msg and alarm.
                if (ext.length < 3) {
                    Logger2.d("NotificationReceiver", "InvitationMsg is not 3 or fields.length < 3");
                    return null;
                }
                if (ext[0] == null || ext[1] == null || ext[2] == null) {
                    Logger2.d("AnalyzePushMessageManager", "messageExt is not right");
                    return null;
                }
                AlarmLogInfoEx alarmLogInfoEx = new AlarmLogInfoEx();
                alarmLogInfoEx.pushType = 10;
                alarmLogInfoEx.msg = notificationMessage;
                String time = ext[1];
                // 将详细的告警信息保存在alarm中
                alarmLogInfoEx.alarm = notificationMessage;
                // alarmTime holds the display form (possibly prefixed with the localized "today"),
                // while alarmStartTime keeps the raw time text. The same split is used by every
                // parser below.
                time = formatMessageTime(time);
                alarmLogInfoEx.alarmTime = time;
                
                alarmLogInfoEx.alarmStartTime = ext[1];
                return alarmLogInfoEx;
            }
        }
        return null;
    }
    
    /**
     * 广场消息
     *
     * @param notificationMessage 消息
     * @param ext 报警扩展
     */
    private static AlarmLogInfoEx parseSquareMessage(String notificationMessage, String[] ext) {
        // Layout: 1 alarm type, 2 time, 3 picture URL, 4 URL, 5 message text. At least six fields
        // are needed because index 5 is read unconditionally.
        if (ext.length < 6) {
            Logger2.d("NotificationReceiver", "squareMsg messageType is not 4 or fields.length < 6");
            return null;
        }
        if (ext[0] == null || ext[1] == null || ext[3] == null) {
            Logger2.d("AnalyzePushMessageManager", "messageExt is not right");
            return null;
        }
        String time;
        AlarmLogInfoEx alarmLogInfoEx = new AlarmLogInfoEx();
        alarmLogInfoEx.pushType = 11;
        
        String msgType = ext[1];
        if (msgType != null) {
            try {
                // A non-numeric type is logged and skipped, leaving the record's default alarm
                // type.
                alarmLogInfoEx.setAlarmType(Integer.valueOf(msgType).intValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        time = ext[2];
        time = formatMessageTime(time);
        alarmLogInfoEx.alarmTime = time;
        alarmLogInfoEx.alarmStartTime = ext[2];
        
        alarmLogInfoEx.squarePicUrl = ext[3];
        alarmLogInfoEx.squareUrl = ext[4];
        alarmLogInfoEx.msg = ext[5];
        
        // 将详细的告警信息保存在alarm中
        alarmLogInfoEx.alarm = notificationMessage;
        
        return alarmLogInfoEx;
    }
    
    /**
     * 解析状态消息
     */
    private static AlarmLogInfoEx parseStatusMessage(String notificationMessage, String[] ext, String
            alarmAccessToken) {
        // Layout: 1 time, 2 serial, 3 channel, 4 sub-case id, 5 trigger info, 6 status, 7 record
        // id. Eight fields are required because ext[7] is read without a further check.
        if (ext.length < 8) {
            Logger2.d("NotificationReceiver", "messageType is not 14 or fields.length < 8");
            return null;
        }
        String time = ext[1];
        
        String deviceSerial = null;
        if (ext[2] != null) {
            deviceSerial = ext[2];
        }
        
        // An empty or non-numeric channel field keeps -1.
        int channelNo = -1;
        if (ext[3] != null && !ext[3].isEmpty()) {
            try {
                channelNo = Integer.parseInt(ext[3]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        
        AlarmLogInfoEx alarmLogInfoEx = new AlarmLogInfoEx();
        // The status code in field 6 sets different members: 1 and 3 set alarm types 3 and 4, 2
        // sets statusType to 100, and any other value sets neither.
        String msgType = ext[6];
        if (msgType != null) {
            try {
                int status = Integer.valueOf(msgType);
                if (status == 1) {
                    alarmLogInfoEx.setAlarmType(3);
                } else if (status == 2) {
                    alarmLogInfoEx.statusType = 100;
                } else if (status == 3) {
                    alarmLogInfoEx.setAlarmType(4);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The access token passed in by the caller is stored in the record's state field.
        // parseAlarmMessage does the same.
        alarmLogInfoEx.state = alarmAccessToken;
        
        alarmLogInfoEx.triggerInfo = ext[5];
        alarmLogInfoEx.alarm = notificationMessage;
        // Status messages are given push type 3, so dispatchMessage handles them like event
        // messages.
        alarmLogInfoEx.pushType = 3;
        
        time = formatMessageTime(time);
        alarmLogInfoEx.alarmTime = time;
        alarmLogInfoEx.alarmStartTime = ext[1];
        alarmLogInfoEx.deviceSerial = deviceSerial;
        alarmLogInfoEx.channelNo = channelNo;
        alarmLogInfoEx.id = ext[7];
        // An empty or non-numeric sub-case id in ext[4] is ignored and the default is kept.
        try {
            alarmLogInfoEx.subCaseId = Integer.parseInt(ext[4]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        
        return alarmLogInfoEx;
    }
    
    /**
     * 解析pyro消息
     */
    private static AlarmLogInfoEx parsePyroMessage(Context appContext, String[] ext) {
        // 格式: 类型#设备序列号@报警时间*报警信息
        if (ext.length < 2) {
            // Field 1 carries the whole pyro payload in the form type#serial@time*text.
            Logger2.d("NotificationReceiver", "pyroMsg fields.length < 2");
            return null;
        }
        String pyroMsg = ext[1];
        if (pyroMsg == null) {
            Logger2.d("NotificationReceiver", "pyroMsg is null");
            return null;
        }
        int hashIndex = pyroMsg.indexOf("#");
        int atIndex = pyroMsg.indexOf("@");
        int starIndex = pyroMsg.indexOf("*");
        // The '@' must come after '#' and the '*' after '@'. A missing '#' gives index -1, which
        // still passes, and the serial then starts at position 0. For example, '#' at 1, '@' at 8
        // and '*' at 26 give the serial as characters 2 to 7.
        if (atIndex <= hashIndex || starIndex <= atIndex) {
            Logger2.d("NotificationReceiver", "pyroMsg is not right");
            return null;
        }

        SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yy HH:mm:ss", Locale.getDefault());
        String deviceSerial = pyroMsg.substring(pyroMsg.indexOf("#") + 1, pyroMsg.indexOf("@"));

        String happenTime = pyroMsg.substring(pyroMsg.indexOf("@") + 1,
                pyroMsg.indexOf("*"));

        // The fault name is set only when the first '-' in the payload lies after the first '*'. A
        // '-' earlier in the text, such as in the serial, leaves it empty.
        String faultName = "";
        if (pyroMsg.indexOf("-") > pyroMsg.indexOf("*")) {
            faultName = pyroMsg.substring(pyroMsg.indexOf("*") + 1, pyroMsg.indexOf("-"));
        }

        // The event name is the whole text after '*', so it still contains the fault name and the
        // '-' when both are present.
        String alarmClient = pyroMsg.substring(pyroMsg.indexOf("*") + 1, pyroMsg.length());

        PyroMsgInfo pyroMsgInfo = new PyroMsgInfo();
        pyroMsgInfo.deviceSerial = deviceSerial;
        try {
            // The time arrives as day/month/two-digit year and is rewritten as year-month-day with
            // the same clock part, both in the default locale.
            pyroMsgInfo.msgTime = oldFormat.format(format.parse(happenTime));
        } catch (ParseException e) {
            // On a parse failure a fixed placeholder string is stored instead, so msgTime is never
            // left null.
            pyroMsgInfo.msgTime = "2000-00-00 00:00:00";
            e.printStackTrace();
        }
        pyroMsgInfo.eventName = alarmClient;
        pyroMsgInfo.faultName = faultName;

        // The alarm time and topic flag are read only when there are exactly four fields. The flag
        // is 0 when field 3 equals the fixed topic string and 1 for any other value.
        if (ext.length == 4) {
            pyroMsgInfo.alarmTime = ext[2];
            pyroMsgInfo.subMsgTopic = !"HIKCONNECT".equals(ext[3]) ? 1 : 0;
        }

        // The location id is filled from the known device name. It stays unset when the serial is
        // not in DeviceManager.
        DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
        if (deviceInfoEx != null) {
            pyroMsgInfo.locationId = deviceInfoEx.getName();
        }

        LocalDeviceStore localDeviceStore = LocalDeviceStore.getInstance(appContext);
        List<PyroMsgInfo> pyroMsgInfoList = new ArrayList<PyroMsgInfo>();
        pyroMsgInfoList.add(pyroMsgInfo);
        // The single parsed record is wrapped in a one-element list and handed to an observable
        // run on the scheduler from Utils. Subscribing with the save action passes it to the local
        // device store.
        AsyncObservable observable = AsyncObservable.create(new PyroMessageOnSubscribe(localDeviceStore, pyroMsgInfoList, appContext))
                .runOn(Utils.getScheduler());
        AsyncObservable.subscribe(
                new PyroMessageSaveAction(localDeviceStore), observable);

        // The returned record comes from toAlarmLogInfo, so its pushType is whatever that
        // conversion sets.
        return pyroMsgInfo.toAlarmLogInfo();
    }

    /**
     * 解析报警消息
     */
    private static AlarmLogInfoEx parseAlarmMessage(String notificationMessage, String[] ext, String alarmAccessToken) {
        // Layout: 1 time, 2 serial, 3 channel, 4 alarm type, then optional fields from index 5 on.
        // Because trailing empty fields are dropped by split, each optional index is checked
        // against the array length.
        if (ext.length < 5) {
            Logger2.d("NotificationReceiver", "messageType is not 1 or fields.length < 5");
            return null;
        }
        String time = ext[1];
        String deviceSerial = ext[2];
        int channelNo = -1;
        if (ext[3] != null && !ext[3].isEmpty()) {
            try {
                channelNo = Integer.parseInt(ext[3]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                channelNo = -1;
            }
        }
        // The alarm type is required. An empty or non-numeric field 4, or a literal -1, rejects
        // the whole message.
        int alarmType = -1;
        try {
            alarmType = Integer.parseInt(ext[4]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            alarmType = -1;
        }
        if (alarmType == -1) {
            Logger2.d("AnalyzePushMessageManager", "alarmType is not OK");
            return null;
        }
        String picUrl = ext.length > 5 ? ext[5] : null;
        String detailUrl = ext.length > 6 ? ext[6] : null;
        String picUrlUpda = ext.length > 7 ? ext[7] : null;
        String packetId = ext.length > 8 ? ext[8] : null;
        String pushContent = ext.length > 9 ? ext[9] : null;
        // An empty or non-numeric read flag in ext[11] is ignored and 0 is kept. Fields 10, 12 to
        // 14 and 17 are not read.
        int readFlag = 0;
        if (ext.length > 11) {
            try {
                readFlag = Integer.parseInt(ext[11]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        String triggerInfo = ext.length > 15 ? ext[15] : null;
        String alarmRecordId = ext.length > 16 ? ext[16] : null;
        String chnAlarmName = ext.length > 18 ? ext[18] : null;
        
        // Field 9 (named pushContent) is parsed as the alarm priority. It stays 0 when the field
        // is absent or not numeric.
        int alarmPriority = 0;
        if (null != pushContent) {
            try {
                alarmPriority = Integer.parseInt(pushContent);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                alarmPriority = 0;
            }
        }

        AlarmLogInfoEx alarmLogInfoEx = new AlarmLogInfoEx();
        alarmLogInfoEx.triggerInfo = triggerInfo;
        alarmLogInfoEx.pushType = 1;
        // 将详细的告警信息保存在alarm中
        alarmLogInfoEx.alarm = notificationMessage;
        alarmLogInfoEx.alarmTime = formatMessageTime(time);
        alarmLogInfoEx.alarmStartTime = time;
        alarmLogInfoEx.deviceSerial = deviceSerial;
        alarmLogInfoEx.channelNo = channelNo;
        alarmLogInfoEx.setAlarmType(alarmType);
        // isRead is always reset to 0 here, separately from the read flag below, which is applied
        // only for records that carry an id.
        alarmLogInfoEx.isRead = 0;
        alarmLogInfoEx.state = alarmAccessToken;
        alarmLogInfoEx.packetId = packetId;
        alarmLogInfoEx.picUrlUpda = picUrlUpda;
        alarmLogInfoEx.alarmPriority = alarmPriority;
        alarmLogInfoEx.chnAlarmName = chnAlarmName;

        // 从消息文本中截取设备名称
        int index;
        // The device name is taken as the text before the last occurrence of the localized alarm
        // marker. For "Door cam <marker> ...", the result is "Door cam", trimmed.
        if (LocalInfo.getInstance().context != null && !TextUtils.isEmpty(notificationMessage)) {
            index = notificationMessage.lastIndexOf(LocalInfo.getInstance().context.getString(R.string.message_split_alarm));
        } else {
            index = -1;
        }
        if (index >= 0) {
            alarmLogInfoEx.alarm = notificationMessage.substring(0, index).trim();
        } else {
            // Without the localized marker, three alarm types are split on fixed English phrases.
            // If that phrase is missing too, alarm keeps the full notification text.
            AlarmType alarmTypeById = AlarmType.getAlarmTypeById(alarmLogInfoEx.alarmType);
            if (alarmTypeById == AlarmType.URGENT_BUTTON_ALARM) {
                int index2 = notificationMessage.lastIndexOf("Emergency Alarm");
                if (index2 >= 0) {
                    alarmLogInfoEx.alarm = notificationMessage.substring(0, index2).trim();
                }
            } else if (alarmTypeById == AlarmType.BODY_ALARM) {
                int index2 = notificationMessage.lastIndexOf("PIR Alarm");
                if (index2 >= 0) {
                    alarmLogInfoEx.alarm = notificationMessage.substring(0, index2).trim();
                }
            } else if (alarmTypeById == AlarmType.MOVE_MAGNETOMETER_ALARM) {
                int index2 = notificationMessage.lastIndexOf("Open-close Detector Alarm");
                if (index2 >= 0) {
                    alarmLogInfoEx.alarm = notificationMessage.substring(0, index2).trim();
                }
            } else {
                // Other types try a second localized marker. The text before it becomes the alarm
                // and the text from the marker up to the last '(' becomes the fault name.
                int index2 =
                        notificationMessage.lastIndexOf(LocalInfo.getInstance().context.getString(R.string.message_split_alarm2));
                if (index2 >= 0) {
                    alarmLogInfoEx.alarm = notificationMessage.substring(0, index2).trim();
                    // The fault name runs from the marker to the last '('. If the text has no '('
                    // after the marker, the fault name is not set.
                    int parenIndex = notificationMessage.lastIndexOf("(");
                    if (parenIndex >= index2) {
                        alarmLogInfoEx.faultName = notificationMessage.substring(index2, parenIndex).trim();
                    }
                } else {
                    // As a last resort the name comes from a camera that is not deleted, then from
                    // the device, and otherwise the whole message text is used.
                    CameraInfoEx cameraInfo = CameraManager.getInstance().getCamera(deviceSerial, channelNo);
                    if (cameraInfo != null && !cameraInfo.isDeleted()) {
                        alarmLogInfoEx.alarm = cameraInfo.getName();
                    } else {
                        DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
                        if (deviceInfoEx != null) {
                            alarmLogInfoEx.alarm = deviceInfoEx.getName();
                        } else {
                            alarmLogInfoEx.alarm = notificationMessage;
                        }
                    }
                }
            }
        }
        
        // 解析图片url
        if (!TextUtils.isEmpty(alarmRecordId)) {
            // A non-empty record id takes precedence: the id and read flag are stored, and the
            // picture URL fields are then not processed at all.
            alarmLogInfoEx.id = alarmRecordId;
            alarmLogInfoEx.read = readFlag != 0;
        } else if (picUrl != null) {
            AlarmPicUrlManager.buildPicUrl(deviceSerial, picUrl, alarmLogInfoEx);
            if (picUrlUpda != null) {
                try {
                    AlarmPicUrlManager.buildPicUrls(deviceSerial, picUrlUpda, alarmLogInfoEx);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The detail URL from field 6 is stored in either branch above.
        if (detailUrl != null) {
            alarmLogInfoEx.detailUrl = detailUrl;
        }
        return alarmLogInfoEx;
    }
    
    /**
     * 解析留言消息
     */
    private static AlarmLogInfoEx parseLeaveMessage(String notificationMessage, String[] ext) {
        String time;
        String deviceSerial;
        String channelNo;
        // Layout: 1 time, 2 serial, 3 channel, 4 message type, 5 optional text, 6 optional numeric
        // title.
        if (ext.length < 5) {
            Logger2.d("NotificationReceiver", "messageType is not 2 or fields.length < 5");
            return null;
        }
        if (ext[0] == null || ext[1] == null || ext[2] == null) {
            Logger2.d("AnalyzePushMessageManager", "messageExt is not right");
            return null;
        }
        time = ext[1];
        deviceSerial = ext[2];
        channelNo = ext[3];
        int int_channelNo = -1;
        if (channelNo != null && !ext[3].isEmpty()) {
            try {
                int_channelNo = Integer.parseInt(ext[3]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                int_channelNo = -1;
            }
        }
        // As with alarms, a missing or non-numeric message type rejects the message.
        int msgType = -1;
        try {
            msgType = Integer.parseInt(ext[4]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            msgType = -1;
        }
        if (msgType == -1) {
            Logger2.d("AnalyzePushMessageManager", "msgType is not OK");
            return null;
        }
        // The optional text from field 5 is stored as triggerInfo, not as msg.
        String text = ext.length > 5 ? ext[5] : null;
        String title = null;
        if (ext.length > 6) {
            title = ext[6];
        }
        AlarmLogInfoEx alarmLogInfoEx = new AlarmLogInfoEx();
        alarmLogInfoEx.pushType = 2;
        alarmLogInfoEx.triggerInfo = text;
        alarmLogInfoEx.alarm = notificationMessage;
        String time0 = formatMessageTime(time);
        alarmLogInfoEx.alarmTime = time0;
        alarmLogInfoEx.alarmStartTime = time;
        alarmLogInfoEx.deviceSerial = deviceSerial;
        alarmLogInfoEx.channelNo = int_channelNo;
        alarmLogInfoEx.setAlarmType(msgType);
        int index1 = -1;
        // The name is cut at the localized leave-message marker. Without it, the camera name is
        // used, and unlike parseAlarmMessage no deleted check is made.
        if (LocalInfo.getInstance().context != null && !TextUtils.isEmpty(notificationMessage)) {
            index1 =
                    notificationMessage.lastIndexOf(LocalInfo.getInstance().context.getString(R.string.message_split_leavemessage));
        }
        if (index1 >= 0) {
            alarmLogInfoEx.alarm = notificationMessage.substring(0, index1).trim();
        } else {
            CameraInfoEx cameraInfo = CameraManager.getInstance().getCamera(deviceSerial, int_channelNo);
            if (cameraInfo != null) {
                alarmLogInfoEx.alarm = cameraInfo.getName();
            } else {
                alarmLogInfoEx.alarm = notificationMessage;
            }
        }
        // Field 6 is parsed into msgType, separately from the alarm type set from field 4. A
        // non-numeric value leaves the default.
        if (null != title && ! "".equals(title)) {
            try {
                alarmLogInfoEx.msgType = Integer.parseInt(title);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return alarmLogInfoEx;
    }
    
    /**
     * 解析event消息
     */
    private static AlarmLogInfoEx parseEventMessage(String notificationMessage, String[] ext) {
        String time;
        String eventType;
        String deviceSerial;
        String channelNo;
        int int_channelNo = -1;
        // Layout: 1 event type, 2 time, 3 serial, 4 channel. The event type comes before the time
        // here, unlike in the alarm and leave layouts.
        if (ext.length < 5) {
            Logger2.d("NotificationReceiver", "messageType is not 3 or fields.length < 5");
            return null;
        }
        eventType = ext[1];
        time = ext[2];
        deviceSerial = ext[3];
        channelNo = ext[4];
        // An empty or non-numeric channel keeps -1.
        if (channelNo != null && !ext[4].isEmpty()) {
            try {
                int_channelNo = Integer.parseInt(ext[4]);
            } catch (NumberFormatException e) {
                int_channelNo = -1;
                e.printStackTrace();
            }
        }
        
        AlarmLogInfoEx alarmLogInfoEx = new AlarmLogInfoEx();
        int exceptionType = -1;
        // An unparsable event type is logged and the record keeps its default alarm type.
        if (eventType != null) {
            try {
                exceptionType = Integer.valueOf(eventType);
                alarmLogInfoEx.setAlarmType(exceptionType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        // Event messages share push type 3 with status messages.
        alarmLogInfoEx.pushType = 3;
        alarmLogInfoEx.alarm = notificationMessage;
        
        alarmLogInfoEx.alarmTime = formatMessageTime(time);
        alarmLogInfoEx.alarmStartTime = time;
        alarmLogInfoEx.deviceSerial = deviceSerial;
        alarmLogInfoEx.channelNo = int_channelNo;
        
        return alarmLogInfoEx;
    }
    
    /**
     * 解析普通消息
     */
    private static AlarmLogInfoEx parseSimpleMessage(String notificationMessage, String[] ext) {
        String time;
        String notifyInfo;
        String deviceSerial;
        
        AlarmLogInfoEx alarmLogInfoEx = new AlarmLogInfoEx();
        // The type and msg are filled before any length check, so the short forms below can return
        // the record as it stands.
        String msgType = ext.length > 1 ? ext[1] : null;
        if (msgType != null) {
            try {
                int status = Integer.valueOf(msgType);
                alarmLogInfoEx.setAlarmType(status);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        alarmLogInfoEx.pushType = 4;
        alarmLogInfoEx.msg = notificationMessage;
        // With one or two fields the record is returned with no time or serial. For example, "4,7"
        // gives alarm type 7 and the message text.
        if (ext.length < 3) {
            return alarmLogInfoEx;
        }
        // Exactly three fields ("4,7,t") are rejected: field 3, the serial, is required once a
        // time is present.
        if (ext.length < 4) {
            Logger2.d("NotificationReceiver", "messageType is not 4 or fields.length < 4");
            return null;
        }
        if (ext[0] == null || ext[1] == null || ext[3] == null) {
            Logger2.d("AnalyzePushMessageManager", "messageExt is not right");
            return null;
        }
        time = ext[2];
        deviceSerial = ext[3];
        alarmLogInfoEx.alarm = notificationMessage;
        time = formatMessageTime(time);
        alarmLogInfoEx.alarmTime = time;
        alarmLogInfoEx.alarmStartTime = ext[2];
        alarmLogInfoEx.notifySerial = deviceSerial;
        // The notify info in field 4 is optional and is stored only when present.
        if (ext.length >= 5 && ext[4] != null) {
            notifyInfo = ext[4];
            alarmLogInfoEx.notifyInfo = notifyInfo;
        }
        return alarmLogInfoEx;
    }
    
    /**
     * 修改消息的时间显示方式
     */
    private static String formatMessageTime(String time) {
        // The first ten characters are compared with today's date in yyyy-MM-dd form. On a match,
        // that part is replaced by the localized "today" text and a space, and everything from
        // index 11 on is kept. Any other date is returned unchanged.
        String dateStr = time.substring(0, 10).trim();
        CharSequence todayStr = DateFormat.format("yyyy-MM-dd", new Date());
        if (dateStr.equals(todayStr.toString())) {
            time = LocalInfo.getInstance().context.getString(R.string.today)  + " " + time.substring(11);
        }
        return time;
    }
}
