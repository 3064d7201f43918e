/*
 * Holds every alarm message the app has in memory, as one process-wide singleton of synchronized
 * lists; several of these lists are exposed under more than one name. Pushes enter through
 * addIfAbsent, which fills the push list, the not-yet-merged list, the notification list and, when
 * the alarm is unread, the unread list. Server pages enter through addAlarmLogs, replaceMessages
 * and addAlarm. Readers get either the live lists or, through pushes and getAlarmLogs, new
 * filtered copies. Each clear and delete method touches only the lists it names, so clearing
 * pushes leaves the same alarms in the unread, new and notification lists.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.videogo.alarm.AlarmLogInfoEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The alarm messages the app holds in memory, shared by the message list, the picture screen, the
 * push receiver, the push notice screen and the device list:
 * <ul>
 * <li>the alarm list loaded from the server (alarmLogs; also read as alarmLogList, alarms and
 * messageList), newest first, which the message pages page on from;</li>
 * <li>the unread alarms (unreadAlarmLogs, unreadAlarmList, unreadList);</li>
 * <li>the alarms that came as pushes (alarmList, alarmInfos), newest last: the notice screen shows
 * them, a notification counts them, and a list opened from a notification takes those of its kind,
 * device and channel;</li>
 * <li>the pushes not merged yet into the open message list (getNewAlarmList);</li>
 * <li>the pushes the status bar notification stands for.</li>
 * </ul>
 * Nothing is stored on disk: the server keeps the alarms and their read state.
 */
public final class AlarmCache {

    /** Push kinds (AlarmLogInfoEx.pushType / messageInfoType). */
    private static final int KIND_ALARM = 1;
    /**
     * These are the kinds removeKind is called with. Other kinds leave only through the clear-all
     * and delete methods.
     */
    private static final int KIND_PANEL = 5;

    /**
     * Created on the first getInstance and kept for the life of the process.
     */
    private static AlarmCache instance;

    /** Alarm list loaded from the server, newest first. */
    public final List<AlarmLogInfoEx> alarmLogs = Collections.synchronizedList(new ArrayList<AlarmLogInfoEx>());
    /** The same list, as AlarmRepository names it. */
    public final List<AlarmLogInfoEx> alarms = alarmLogs;
    /** Unread alarms of the list and of the pushes. */
    public final List<AlarmLogInfoEx> unreadAlarmLogs = Collections.synchronizedList(new ArrayList<AlarmLogInfoEx>());
    /** The same list, as the device list names it. */
    public final List<AlarmLogInfoEx> unreadAlarmList = unreadAlarmLogs;
    /** Alarms that came as pushes, newest last. */
    public final List<AlarmLogInfoEx> alarmList = Collections.synchronizedList(new ArrayList<AlarmLogInfoEx>());
    /** Pushes not yet merged into the open message list (callers lock on it while they copy). */
    private final List<AlarmLogInfoEx> newAlarms = Collections.synchronizedList(new ArrayList<AlarmLogInfoEx>());
    /** Pushes the status bar notification stands for. */
    private final List<AlarmLogInfoEx> notifyAlarms = Collections.synchronizedList(new ArrayList<AlarmLogInfoEx>());

    private AlarmCache() {
    }

    /**
     * Synchronized so that two threads making the first call at once cannot each build a cache.
     */
    public static synchronized AlarmCache getInstance() {
        if (instance == null) {
            instance = new AlarmCache();
        }
        return instance;
    }

    /**
     * These getters hand out the live lists, not copies. What a caller adds or removes changes the
     * cache, and a caller that iterates must lock on the list itself.
     */
    public List<AlarmLogInfoEx> getAlarmLogList() {
        return alarmLogs;
    }

    public List<AlarmLogInfoEx> getMessageList() {
        return alarmLogs;
    }

    public List<AlarmLogInfoEx> getAlarmInfos() {
        return alarmList;
    }

    public List<AlarmLogInfoEx> getUnreadList() {
        return unreadAlarmLogs;
    }

    public List<AlarmLogInfoEx> getNewAlarmList() {
        return newAlarms;
    }

    // ---------------------------------------------------------------- pushes

    /**
     * Keeps a pushed alarm. Returns true when it was NOT added: null, or the same alarm is held
     * already (same alarm id, or same device, channel, type and time); the receiver then drops it.
     */
    public boolean addIfAbsent(AlarmLogInfoEx alarm) {
        if (alarm == null) {
            return true;
        }
        // The lock makes the duplicate check and the add one step, so two threads handing in the
        // same push cannot both keep it. Iterating a synchronized list needs this lock anyway.
        synchronized (alarmList) {
            for (AlarmLogInfoEx held : alarmList) {
                if (sameAlarm(held, alarm)) {
                    return true;
                }
            }
            alarmList.add(alarm);
        }
        // The other lists get the alarm only after it passed the check, and outside the lock;
        // readStatus 0 marks it unread.
        newAlarms.add(alarm);
        notifyAlarms.add(alarm);
        if (alarm.readStatus == 0) {
            unreadAlarmLogs.add(alarm);
        }
        return false;
    }

    private static boolean sameAlarm(AlarmLogInfoEx a, AlarmLogInfoEx b) {
        // If either alarm has an id, the ids alone decide: an alarm with id "a" and one without an
        // id are different, even when device, channel, type and time agree. Only two alarms
        // without ids fall back to the five fields.
        if (!TextUtils.isEmpty(a.alarmId) || !TextUtils.isEmpty(b.alarmId)) {
            return TextUtils.equals(a.alarmId, b.alarmId);
        }
        return TextUtils.equals(a.deviceSerial, b.deviceSerial) && a.channelNo == b.channelNo
                && a.getMessageType() == b.getMessageType() && a.alarmType == b.alarmType
                && TextUtils.equals(a.alarmTime, b.alarmTime);
    }

    /** The pushes of one kind (1 alarm, 5 panel message ...), oldest first. */
    public List<AlarmLogInfoEx> getPushAlarms(int kind) {
        // A null serial and channel -1 make matches accept every device and every channel.
        return pushes(null, -1, kind);
    }

    /**
     * The pushes of one kind from a device (and channel, when channelNo > 0), as a list opened from
     * their notification shows them.
     */
    public List<AlarmLogInfoEx> getDevicePushAlarms(Context context, String deviceSerial, int channelNo, int kind) {
        return pushes(deviceSerial, channelNo, kind);
    }

    /** The panel messages that came as pushes (kind 5). */
    public List<AlarmLogInfoEx> getCachedAlarmLogs(int kind) {
        return pushes(null, -1, kind);
    }

    /**
     * Alarms of one kind from a device (and channel, when channelNo > 0): the pushes, then the ones of
     * the loaded list that are not pushes already held.
     */
    public List<AlarmLogInfoEx> getAlarmLogs(Context context, String deviceSerial, int channelNo, int kind) {
        // Pushes come first, oldest first, followed by loaded alarms, newest first. contains uses
        // AlarmLogInfoEx.equals, so a loaded alarm equal to a held push appears once.
        List<AlarmLogInfoEx> out = pushes(deviceSerial, channelNo, kind);
        synchronized (alarmLogs) {
            for (AlarmLogInfoEx alarm : alarmLogs) {
                if (matches(alarm, deviceSerial, channelNo, kind) && !out.contains(alarm)) {
                    out.add(alarm);
                }
            }
        }
        return out;
    }

    /**
     * Returns a new list on each call, so callers may sort or trim it without touching alarmList.
     */
    private List<AlarmLogInfoEx> pushes(String deviceSerial, int channelNo, int kind) {
        List<AlarmLogInfoEx> out = new ArrayList<>();
        synchronized (alarmList) {
            for (AlarmLogInfoEx alarm : alarmList) {
                if (matches(alarm, deviceSerial, channelNo, kind)) {
                    out.add(alarm);
                }
            }
        }
        return out;
    }

    private static boolean matches(AlarmLogInfoEx alarm, String deviceSerial, int channelNo, int kind) {
        // Kind is checked first. A null serial skips the device test, and a channelNo of 0 or less
        // accepts any channel, while channelNo 2 keeps only channel 2.
        if (alarm.getMessageType() != kind) {
            return false;
        }
        if (deviceSerial != null && !deviceSerial.equals(alarm.deviceSerial)) {
            return false;
        }
        return channelNo <= 0 || alarm.channelNo == channelNo;
    }

    /** Forgets the alarm pushes (kind 1), once a list took them. */
    public void clearPushAlarmLogs() {
        // Only alarmList loses them; the same alarms stay in the unread, new and notification
        // lists.
        removeKind(KIND_ALARM);
    }

    /** Forgets the panel messages that came as pushes (kind 5), once a list took them. */
    public void clearCachedAlarmLogs() {
        removeKind(KIND_PANEL);
    }

    private void removeKind(int kind) {
        synchronized (alarmList) {
            // Removing through the iterator under the lock avoids a
            // ConcurrentModificationException and keeps other threads out while the list shrinks.
            Iterator<AlarmLogInfoEx> it = alarmList.iterator();
            while (it.hasNext()) {
                if (it.next().getMessageType() == kind) {
                    it.remove();
                }
            }
        }
    }

    /** Forgets every push of every device. */
    public void clearDeviceAlarmLogs() {
        // Like removeKind, this leaves the unread, new and notification lists as they are.
        alarmList.clear();
    }

    /** The new pushes were merged into the open list. */
    public void notifyAlarmListChanged() {
        newAlarms.clear();
    }

    public void clearNewAlarms() {
        newAlarms.clear();
    }

    // ---------------------------------------------------------------- notification

    /** The status bar notification was cleared: it stands for no push any more. */
    public void clearNotifications() {
        // clearNotifications, clearNotifyAlarmLogs, clearNotifyCache and detachNotifier all empty
        // only notifyAlarms.
        notifyAlarms.clear();
    }

    public void clearNotifyAlarmLogs() {
        notifyAlarms.clear();
    }

    public void clearNotifyCache() {
        notifyAlarms.clear();
    }

    /** The push notice screen closed: the pushes it stood for are no longer noticed. */
    public void detachNotifier() {
        notifyAlarms.clear();
    }

    /** The push notice screen closed: the pushes it showed are not kept. */
    public void detachCallback() {
        // Unlike detachNotifier, this empties the push list itself, of every kind, so
        // getPushAlarms returns nothing afterwards.
        alarmList.clear();
    }

    // ---------------------------------------------------------------- the loaded list

    /** Appends a page of the server's list; its unread alarms are counted unread. */
    public void addAlarmLogs(List<AlarmLogInfoEx> page) {
        if (page == null) {
            return;
        }
        // Alarms are appended as they come, with no duplicate check on the loaded list; only the
        // unread list is guarded by contains.
        alarmLogs.addAll(page);
        for (AlarmLogInfoEx alarm : page) {
            if (alarm.readStatus == 0 && !unreadAlarmLogs.contains(alarm)) {
                unreadAlarmLogs.add(alarm);
            }
        }
    }

    /** An alarm fetched on its own (by id) that the list did not hold: it goes first. */
    public void addAlarm(AlarmLogInfoEx alarm) {
        if (alarm == null) {
            return;
        }
        alarmLogs.add(0, alarm);
        if (alarm.readStatus == 0) {
            unreadAlarmLogs.add(alarm);
        }
    }

    public void clearAlarmLogs() {
        alarmLogs.clear();
    }

    /** Empties the loaded list and its unread alarms (a message list refresh starts over). */
    public void clear() {
        // The pushes, the new list and the notification list are kept.
        alarmLogs.clear();
        unreadAlarmLogs.clear();
    }

    /**
     * Stores a page of the server's list: an alarm the list already holds (same alarm id) is
     * replaced in place, the others are appended.
     */
    public void replaceMessages(List<AlarmLogInfoEx> page) {
        if (page == null) {
            return;
        }
        for (AlarmLogInfoEx alarm : page) {
            // findAlarmLog also matches on logId, so an incoming alarm whose alarmId equals a held
            // alarm's logId replaces that alarm too.
            AlarmLogInfoEx old = findAlarmLog(alarm.alarmId);
            if (old != null) {
                synchronized (alarmLogs) {
                    // The lookup and the set share the lock, so the index cannot go stale between
                    // them.
                    alarmLogs.set(alarmLogs.indexOf(old), alarm);
                }
                // The old object leaves the unread list. The new one goes back in below only if
                // its readStatus is 0, so an alarm read since the last page drops out of the
                // unread list.
                unreadAlarmLogs.remove(old);
            } else {
                alarmLogs.add(alarm);
            }
            if (alarm.readStatus == 0 && !unreadAlarmLogs.contains(alarm)) {
                unreadAlarmLogs.add(alarm);
            }
        }
    }

    /** The alarm of the loaded list with this id (alarm id or list id), or null. */
    public AlarmLogInfoEx findAlarmLog(String id) {
        if (id == null) {
            return null;
        }
        synchronized (alarmLogs) {
            for (AlarmLogInfoEx alarm : alarmLogs) {
                // The first match in list order wins.
                if (id.equals(alarm.alarmId) || id.equals(alarm.logId)) {
                    return alarm;
                }
            }
        }
        return null;
    }

    /** Removes the alarm with this id everywhere; returns the one the loaded list held, or null. */
    public AlarmLogInfoEx deleteAlarmLog(String alarmId) {
        // A null alarmId finds nothing and removes no push.
        AlarmLogInfoEx found = findAlarmLog(alarmId);
        if (found != null) {
            // The loaded alarm leaves all five lists. The push loop below then catches pushes with
            // the same id that are separate objects.
            deleteAlarmLogList(found);
        }
        synchronized (alarmList) {
            Iterator<AlarmLogInfoEx> it = alarmList.iterator();
            while (it.hasNext()) {
                AlarmLogInfoEx alarm = it.next();
                if (alarmId != null && alarmId.equals(alarm.alarmId)) {
                    it.remove();
                    unreadAlarmLogs.remove(alarm);
                }
            }
        }
        return found;
    }

    /** Removes this alarm from every list. */
    public void deleteAlarmLogList(AlarmLogInfoEx alarm) {
        // List.remove uses equals and drops only the first match in each list.
        alarmLogs.remove(alarm);
        alarmList.remove(alarm);
        unreadAlarmLogs.remove(alarm);
        newAlarms.remove(alarm);
        notifyAlarms.remove(alarm);
    }

    // ---------------------------------------------------------------- read state

    public void clearUnreadAlarmLogs() {
        // Only the list is emptied; the alarms' readStatus and read fields keep their values.
        unreadAlarmLogs.clear();
    }

    public void clearUnreadList() {
        unreadAlarmLogs.clear();
    }

    /** All alarms of the cameras count as read (after "mark all read" reached the server). */
    public void clearCameraUnreadAlarms() {
        // Sets the flags on the loaded and pushed alarms, then empties the unread list outright.
        // This also drops unread alarms that are held in neither of them.
        markRead(alarmLogs);
        markRead(alarmList);
        unreadAlarmLogs.clear();
    }

    /** Marks every held alarm read. */
    public void markAllRead() {
        clearCameraUnreadAlarms();
    }

    /**
     * Keeps the read state set on the held alarms (the server already has it: nothing else is
     * stored); the unread list follows the alarms' flags again.
     */
    public void saveAll() {
        // Removes each unread entry whose readStatus is no longer 0, for example one set to 1 by
        // markRead; entries still at 0 stay. Nothing is written anywhere.
        synchronized (unreadAlarmLogs) {
            Iterator<AlarmLogInfoEx> it = unreadAlarmLogs.iterator();
            while (it.hasNext()) {
                if (it.next().readStatus != 0) {
                    it.remove();
                }
            }
        }
    }

    private static void markRead(List<AlarmLogInfoEx> list) {
        // Locking on the list guards the iteration. Both readStatus and read are set, so either
        // field reads as read.
        synchronized (list) {
            for (AlarmLogInfoEx alarm : list) {
                alarm.readStatus = 1;
                alarm.read = true;
            }
        }
    }

    /** Forgets every alarm (logout, or all messages deleted). */
    public void clearAll() {
        // Unlike clear, this also empties the pushes and the new and notification lists.
        alarmLogs.clear();
        alarmList.clear();
        unreadAlarmLogs.clear();
        newAlarms.clear();
        notifyAlarms.clear();
    }
}
