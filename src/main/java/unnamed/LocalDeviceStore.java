package unnamed;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.videogo.pre.model.device.DeviceConnectionInfo;
import com.videogo.pyronix.bean.PyroMsgInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices kept on the phone between runs: the connection records that DeviceManager saves
 * for the account's devices (through DeviceRepository's local store), and the messages of the
 * evbeza panels.
 */
public final class LocalDeviceStore {

    private static volatile LocalDeviceStore instance;

    private final Context context;

    private LocalDeviceStore(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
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

    /** The panel messages kept on the phone, oldest first; empty when none. */
    public synchronized List<PyroMsgInfo> getPyroMsgInfos() {
        String json = context.getSharedPreferences("pyro_messages", Context.MODE_PRIVATE).getString("messages", null);
        List<PyroMsgInfo> infos = json == null ? null
                : new Gson().<List<PyroMsgInfo>>fromJson(json, new TypeToken<List<PyroMsgInfo>>() { }.getType());
        return infos == null ? new ArrayList<PyroMsgInfo>() : infos;
    }

    /** Keeps more panel messages after the ones already kept. */
    public synchronized void addPyroMsgInfos(List<PyroMsgInfo> infos) {
        List<PyroMsgInfo> all = getPyroMsgInfos();
        all.addAll(infos);
        context.getSharedPreferences("pyro_messages", Context.MODE_PRIVATE).edit()
                .putString("messages", new Gson().toJson(all)).apply();
    }
}
