/*
 * A process-wide singleton bound to the application context that serves two unrelated stores.
 * Device records come from the repository's local source with entries flagged deleted left out; a
 * failed read is logged and yields an empty list. Panel messages live in a private SQLite table
 * created through the lazily built helper. Reads and writes of that table go through methods
 * synchronized on the instance. The two Func1 classes let an Rx chain mark a list of messages read
 * and then ask whether the store still holds unread ones.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.videogo.pre.model.device.DeviceConnectionInfo;
import com.videogo.pyronix.bean.PyroMsgInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func1;

/**
 * The devices kept on the phone between runs: the connection records that DeviceManager saves
 * for the account's devices (through DeviceRepository's local store), and the messages of the
 * evbeza panels.
 */
public final class LocalDeviceStore {

    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile LocalDeviceStore instance;

    private final Context context;

    private LocalDeviceStore(Context context) {
        // Only the first getInstance call's context is used; contexts passed later are ignored.
        this.context = context == null ? null : context.getApplicationContext();
        if (this.context != null) {
            // Building the helper does not open the database; the file is created or opened on the
            // first getReadableDatabase or getWritableDatabase call.
            helper();
        }
    }

    public static LocalDeviceStore getInstance(Context context) {
        if (instance == null) {
            synchronized (LocalDeviceStore.class) {
                if (instance == null) {
                    instance = new LocalDeviceStore(context);
                }
            }
        }
        return instance;
    }

    /** The devices kept locally (not marked deleted); empty when none or the store cannot be read. */
    public List<DeviceConnectionInfo> getDevices() {
        List<DeviceConnectionInfo> devices = new ArrayList<>();
        try {
            List<DeviceConnectionInfo> stored = DeviceRepository.listDeviceConnections().local();
            if (stored != null) {
                for (DeviceConnectionInfo info : stored) {
                    // Records flagged deleted stay in storage but are left out here.
                    if (!info.isDelete()) {
                        devices.add(info);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error("LocalDeviceStore", "getDevices: " + e);
        }
        return devices;
    }

    // ---------------------------------------------------------------- evbeza panel messages

    /** The panel messages' database (table pyromsg, one row a message, keyed by messageId). */
    public SQLiteOpenHelper dbHelper;
    /** The connection a caller opened on dbHelper for a batch of statements (it closes it). */
    public SQLiteDatabase database;

    private SQLiteOpenHelper helper() {
        if (dbHelper == null) {
            // Version 1 with an empty onUpgrade, so raising the version would leave the existing
            // table as it is.
            dbHelper = new SQLiteOpenHelper(context, "pyromsg.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("create table pyromsg (messageId text primary key, deviceSerial text, msgTime text,"
                            + " eventName text, faultName text, alarmTime text, subMsgTopic integer, locationId text,"
                            + " msgType integer, readFlag integer)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return dbHelper;
    }

    /**
     * Synchronized with the writers, so a read waits until a whole add batch has finished. All
     * columns come from the create statement, so each getColumnIndex lookup finds its column.
     */
    private synchronized List<PyroMsgInfo> readMessages(String order) {
        List<PyroMsgInfo> infos = new ArrayList<PyroMsgInfo>();
        Cursor cursor = helper().getReadableDatabase().query("pyromsg", null, null, null, null, null, order);
        try {
            while (cursor.moveToNext()) {
                PyroMsgInfo info = new PyroMsgInfo();
                // Column and field names differ here: messageId fills msgId, and readFlag fills
                // readStatus.
                info.msgId = cursor.getString(cursor.getColumnIndex("messageId"));
                info.deviceSerial = cursor.getString(cursor.getColumnIndex("deviceSerial"));
                info.msgTime = cursor.getString(cursor.getColumnIndex("msgTime"));
                info.eventName = cursor.getString(cursor.getColumnIndex("eventName"));
                info.faultName = cursor.getString(cursor.getColumnIndex("faultName"));
                info.alarmTime = cursor.getString(cursor.getColumnIndex("alarmTime"));
                info.subMsgTopic = cursor.getInt(cursor.getColumnIndex("subMsgTopic"));
                info.locationId = cursor.getString(cursor.getColumnIndex("locationId"));
                info.msgType = cursor.getInt(cursor.getColumnIndex("msgType"));
                info.readStatus = cursor.getInt(cursor.getColumnIndex("readFlag"));
                infos.add(info);
            }
        } finally {
            cursor.close();
        }
        return infos;
    }

    /** The panel messages kept on the phone, oldest first; empty when none. */
    public List<PyroMsgInfo> getPyroMsgInfos() {
        // Sorted on msgTime as text, so the order is chronological only while all times share one
        // fixed-width format.
        return readMessages("msgTime asc");
    }

    /**
     * Keeps more panel messages (a message already kept, same id, takes the new values but keeps
     * its read flag). A pushed message comes without an id: it is keyed by what its push names,
     * panel@time*event.
     */
    public synchronized void addPyroMsgInfos(List<PyroMsgInfo> infos) {
        SQLiteDatabase db = helper().getWritableDatabase();
        for (PyroMsgInfo info : infos) {
            if (info.msgId == null) {
                // A device serial S1, time T and event E give the id S1@T*E, so the same push
                // arriving twice updates one row instead of adding two.
                info.msgId = info.deviceSerial + "@" + info.msgTime + "*" + info.eventName;
            }
            ContentValues values = new ContentValues();
            values.put("messageId", info.msgId);
            values.put("deviceSerial", info.deviceSerial);
            values.put("msgTime", info.msgTime);
            values.put("eventName", info.eventName);
            values.put("faultName", info.faultName);
            values.put("alarmTime", info.alarmTime);
            values.put("subMsgTopic", info.subMsgTopic);
            values.put("locationId", info.locationId);
            values.put("msgType", info.msgType);
            // Update first, and insert only when no row has that id. readFlag is added only for
            // the insert, so an update never resets a message already marked read.
            if (db.update("pyromsg", values, "messageId = ?", new String[]{info.msgId}) == 0) {
                values.put("readFlag", info.readStatus);
                db.insert("pyromsg", null, values);
            }
        }
    }

    /** The panel messages, newest first, read when subscribed to. */
    public Observable<List<PyroMsgInfo>> queryMessages() {
        // fromCallable defers the read to subscription time and to the subscriber's scheduler; an
        // exception thrown by the read reaches onError.
        return Observable.fromCallable(new Callable<List<PyroMsgInfo>>() {
            @Override
            public List<PyroMsgInfo> call() {
                return readMessages("msgTime desc");
            }
        });
    }

    /** Marks this message read in the store (and on the object). */
    public synchronized void markRead(PyroMsgInfo info) {
        if (info == null || info.msgId == null) {
            return;
        }
        // The object is marked read even when no stored row has this id.
        info.readStatus = 1;
        ContentValues values = new ContentValues();
        values.put("readFlag", 1);
        helper().getWritableDatabase().update("pyromsg", values, "messageId = ?", new String[]{info.msgId});
    }

    /** Marks every message of the list read in the store; gives the list on. */
    public static class ReadAllFunc implements Func1<List<PyroMsgInfo>, List<PyroMsgInfo>> {
        private final LocalDeviceStore store;

        public ReadAllFunc(LocalDeviceStore store) {
            this.store = store;
        }

        @Override
        public List<PyroMsgInfo> call(List<PyroMsgInfo> infos) {
            // Each message is written in its own update call.
            for (PyroMsgInfo info : infos) {
                store.markRead(info);
            }
            return infos;
        }
    }

    /** After ReadAllFunc: true when no message of the store is left unread. */
    public static class ReadAllResultFunc implements Func1<List<PyroMsgInfo>, Boolean> {
        private final LocalDeviceStore store;

        public ReadAllResultFunc(LocalDeviceStore store) {
            this.store = store;
        }

        @Override
        public Boolean call(List<PyroMsgInfo> infos) {
            // Re-reads the whole table rather than the passed list, so messages stored meanwhile
            // also count. Any row with read flag 0 gives false, and an empty store gives true.
            for (PyroMsgInfo info : store.getPyroMsgInfos()) {
                if (info.readStatus == 0) {
                    return false;
                }
            }
            return true;
        }
    }
}
