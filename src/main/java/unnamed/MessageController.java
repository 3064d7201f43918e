package unnamed;

import android.content.Context;
import android.content.Intent;

import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.eventbus.UnreadMessageEvent;
import com.videogo.pre.http.bean.message.CallingCountResp;
import com.videogo.pyronix.bean.PyroMsgInfo;
import com.videogo.restful.bean.req.GetAlarmList;
import com.videogo.restful.bean.resp.AlarmData;
import com.videogo.restful.bean.resp.AlarmItem;
import com.videogo.restful.bean.resp.MsgCount;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.msgmgr.GetAlarmListReq;
import com.videogo.restful.model.msgmgr.GetAlarmListResp;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * This class process all message relative logic.
 */
public final class MessageController {

    private static MessageController instance = null;

    // The server service class for message.
    private ApiRequestSender messageService = null;
    private MsgCount unreadCount = null;

    private MessageController() {
        messageService = ApiRequestSender.getInstance();

    }

    public static MessageController getInstance() {
        if (instance == null) {
            instance = new MessageController();
        }

        return instance;
    }

    /**
     * Gets the alarm message lists from the server.
     *
     * @param infoList   The result is stored in the instance.
     * @param endTimeStr The query condition. The last time to search for the
     *                   alarm messages.
     */
    public final void fetchAlarmLogs(List<AlarmLogInfoEx> infoList,
                                     String endTimeStr) throws VideoGoNetSDKException {
        if (messageService == null) {
            messageService = ApiRequestSender.getInstance();
        }
        ApiRequestSender service = messageService;
        GetAlarmList getAlarmList = new GetAlarmList();
        getAlarmList.setLastTime(endTimeStr);
        getAlarmList.setPageSize(15);
        getAlarmList.setQueryType(0);
        AlarmData alarmData = (AlarmData) service.restClient.request(
                new GetAlarmListReq().buidParams(getAlarmList),
                "/api/message/alarms/get", new GetAlarmListResp());

        List<Object> tempList;
        if (alarmData == null) {
            tempList = null;
        } else {
            tempList = new ArrayList<>();
            List<AlarmItem> alarmItems = alarmData.getAlarmItems();
            for (int i = 0; i < alarmItems.size(); i++) {
                tempList.add(alarmItems.get(i).convToAlarmLogInfo());
            }
        }

        if (tempList != null) {
            for (int i = 0; i < tempList.size(); i++) {
                AlarmLogInfoEx logInfo = (AlarmLogInfoEx) tempList.get(i);
                if (logInfo != null) {
                    infoList.add(logInfo);
                }
            }
        }
    }

    /**
     * Gets total unread message counts.
     */
    public final void fetchUnreadMsgCount(Context context)
            throws VideoGoNetSDKException {
        if (messageService == null) {
            messageService = ApiRequestSender.getInstance();
        }

        unreadCount = messageService
                .fetchMsgCount();

        unreadCount.setEvbezaCount(countEvbezaUnread(context));
        unreadCount.setCallingUnreadCount(fetchCallingUnreadCount());
        UnreadMessageEvent event = new UnreadMessageEvent(unreadCount);
        EventBus.getDefault().postSticky(event);
         LogUtil.debugLog("MessageCtrl", "fetchUnreadMsgCount: " + event.toString());
        context.sendBroadcast(new Intent(
                "com.vedeogo.action.MESSAGE_UNREAD_COUNT_CHANGE_ACTION"));
    }

    private static int fetchCallingUnreadCount()
            throws VideoGoNetSDKException {
        CallingCountResp callingCountResp = CallingCountRequester.getInstance().remote();
        return callingCountResp.count;
    }

    /**
     * Updates the intercom unread message count from the server.
     */
    public final void updateMainTabCount() throws VideoGoNetSDKException {
        if (unreadCount != null) {
            unreadCount.setCallingUnreadCount(fetchCallingUnreadCount());
            UnreadMessageEvent event = new UnreadMessageEvent(unreadCount);
            EventBus.getDefault().postSticky(event);
             LogUtil.debugLog("MessageCtrl",
                    "updateMainTab: " + event.toString());
        }
    }

    public final void updateMainTabEvbeza(Context context) {
        if (unreadCount != null) {
            unreadCount.setEvbezaCount(countEvbezaUnread(context));
            UnreadMessageEvent event = new UnreadMessageEvent(unreadCount);
            EventBus.getDefault().postSticky(event);
             LogUtil.debugLog("MessageCtrl",
                    "updateMainTab: " + event.toString());
        }
    }

    /**
     * Check camera unread messages.
     */
    public final void checkAllUnreadCount(Context context) {
        if (unreadCount != null) {
            unreadCount.setAlarmCount(0);
            unreadCount.setEvbezaCount(countEvbezaUnread(context));
            try {
                unreadCount.setCallingUnreadCount(fetchCallingUnreadCount());
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
            }

            UnreadMessageEvent event = new UnreadMessageEvent(unreadCount);
            EventBus.getDefault().postSticky(event);
             LogUtil.debugLog("MessageCtrl",
                    "checkAllUnReadCameraMessage: " + event.toString());
        }
    }

    public final int getTotalUnreadCount(Context context) {
        int result = 0;
        if (unreadCount != null) {
            unreadCount.setEvbezaCount(countEvbezaUnread(context));
            result = unreadCount.getTotalCount();
        }
        return result;
    }

    private static int countEvbezaUnread(Context context) {
        int count = 0;
        List<PyroMsgInfo> infos = LocalDeviceStore.getInstance(context)
                .getPyroMsgInfos();
        for (int i = 0; i < infos.size(); i++) {
            PyroMsgInfo info = infos.get(i);
            if (info.readStatus == 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * Increases camera unread message count.
     */
    public final void increaseCameraUnreadCount(Context context) {
        if (unreadCount != null) {
            unreadCount.setAlarmCount(unreadCount.getAlarmCount() + 1);
            unreadCount.setEvbezaCount(countEvbezaUnread(context));
            UnreadMessageEvent event = new UnreadMessageEvent(unreadCount);
            EventBus.getDefault().postSticky(event);
             LogUtil.debugLog("MessageCtrl",
                    "increaseUnreadCameraMessageCount: " + event.toString());
        }
    }

    /**
     * Decrease camera unread message count.
     */
    public final void decreaseCameraUnreadCount(Context context) {
        if (unreadCount != null) {
            if (unreadCount.getAlarmCount() > 0) {
                unreadCount.setAlarmCount(unreadCount.getAlarmCount() - 1);
                unreadCount.setEvbezaCount(countEvbezaUnread(context));
                UnreadMessageEvent event = new UnreadMessageEvent(unreadCount);
                EventBus.getDefault().postSticky(event);
                 LogUtil.debugLog("MessageCtrl",
                        "decreaseUnreadCameraMessageCount: " + event.toString());
            }
        }
    }

    /**
     * Clear total unread counts.
     */
    public final void clearUnreadMessage(Context context) {
        if (unreadCount != null) {
            unreadCount.setAlarmCount(0);
            unreadCount.setEvbezaCount(countEvbezaUnread(context));
            unreadCount.setCallingUnreadCount(0);
            UnreadMessageEvent event = new UnreadMessageEvent(unreadCount);
            EventBus.getDefault().postSticky(event);
             LogUtil.debugLog("MessageCtrl",
                    "clearUnReadMessage: " + event.toString());
        }
    }

}
