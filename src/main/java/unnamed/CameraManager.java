/*
 * Keeps one process-wide list of CameraInfoEx entries, matched by device serial plus channel
 * number and wrapped in a synchronized list. Writers replace the whole list, merge entries by that
 * key, or drop every entry of one serial. Readers find one camera or build a fresh, channel-sorted
 * copy of a device's cameras. Every multi-step walk or change holds the list's own monitor, and
 * the many alias methods all lead to getCamera, getCameraList, getCameraInfo and removeCameras;
 * the alarm methods do nothing.
 */
package unnamed;

import android.text.TextUtils;

import com.videogo.camera.CameraInfoEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * In-memory registry of the cloud cameras (channels) of the user's devices. The camera list
 * helper fills it from the server; screens look cameras up by device serial and channel.
 * The list itself is shared: callers that walk or change it directly lock on it.
 */
public class CameraManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no lock.
     */
    private static final CameraManager INSTANCE = new CameraManager();

    /**
     * Collections.synchronizedList makes single calls atomic, but iteration and check-then-act
     * sequences still need synchronized (cameraList), which every multi-step method here takes.
     */
    private final List<CameraInfoEx> cameraList = Collections.synchronizedList(new ArrayList<CameraInfoEx>());

    public static CameraManager getInstance() {
        return INSTANCE;
    }

    /** The registered cameras (lock on the list to walk it). */
    public List<CameraInfoEx> getCameraList() {
        // Returns the live shared list, not a copy: changes through it reach every reader, and a
        // caller iterating it without the lock can hit ConcurrentModificationException.
        return cameraList;
    }

    /** Replaces all registered cameras. */
    public void setCameraList(List<CameraInfoEx> cameras) {
        // Clear and addAll run under one lock, so no reader sees the list half-filled; a null
        // argument just empties it.
        synchronized (cameraList) {
            cameraList.clear();
            if (cameras != null) {
                cameraList.addAll(cameras);
            }
        }
    }

    /**
     * Registers cameras; a camera of a device serial and channel already known replaces the
     * old entry.
     */
    public void addCameras(List<CameraInfoEx> cameras) {
        // A null batch is ignored; null elements inside a batch are skipped by put.
        if (cameras == null) {
            return;
        }
        // One lock covers the whole batch, so readers see none or all of it, and put relies on
        // this lock being held.
        synchronized (cameraList) {
            for (CameraInfoEx camera : cameras) {
                put(camera);
            }
        }
    }

    /** Registers one camera (a shared channel just added); false when it was known already. */
    public boolean addAddedCamera(CameraInfoEx camera) {
        if (camera == null) {
            return false;
        }
        synchronized (cameraList) {
            // getCamera takes the same monitor again, which Java's reentrant locks allow; check
            // and add under one lock keep two threads from adding the same serial and channel
            // twice.
            if (getCamera(camera.getDeviceSerial(), camera.getChannelNo()) != null) {
                return false;
            }
            cameraList.add(camera);
            return true;
        }
    }

    /**
     * Replaces the entry with the same serial and channel in place, or else appends, so the
     * existing order is kept. The index loop plus set is not atomic, so callers must already hold
     * the list's lock. Example: [(A,1),(A,2)] plus (A,2) gives [(A,1),(new A,2)]; (B,1) is
     * appended.
     */
    private void put(CameraInfoEx camera) {
        if (camera == null) {
            return;
        }
        for (int i = 0; i < cameraList.size(); i++) {
            CameraInfoEx old = cameraList.get(i);
            // TextUtils.equals treats two null serials as equal, whereas getCamera never matches a
            // null serial.
            if (TextUtils.equals(old.getDeviceSerial(), camera.getDeviceSerial())
                    && old.getChannelNo() == camera.getChannelNo()) {
                cameraList.set(i, camera);
                return;
            }
        }
        cameraList.add(camera);
    }

    /** The camera of a device serial and channel number, or null. */
    public CameraInfoEx getCamera(String deviceSerial, int channelNo) {
        if (deviceSerial == null) {
            return null;
        }
        synchronized (cameraList) {
            for (CameraInfoEx camera : cameraList) {
                if (deviceSerial.equals(camera.getDeviceSerial()) && camera.getChannelNo() == channelNo) {
                    return camera;
                }
            }
        }
        return null;
    }

    /**
     * Alias of getCamera, as are the next three methods; getChannelByDevice returns the same
     * camera typed as Object.
     */
    public CameraInfoEx getCameraInfo(String deviceSerial, int channelNo) {
        return getCamera(deviceSerial, channelNo);
    }

    public CameraInfoEx getCameraInfoEx(String deviceSerial, int channelNo) {
        return getCamera(deviceSerial, channelNo);
    }

    public CameraInfoEx getCameraBySerialAndChannel(String deviceSerial, int channelNo) {
        return getCamera(deviceSerial, channelNo);
    }

    public Object getChannelByDevice(String deviceSerial, int channelNo) {
        return getCamera(deviceSerial, channelNo);
    }

    /** The first camera (lowest channel) of a device, or null. */
    public CameraInfoEx getCameraInfo(String deviceSerial) {
        // Uses only shown cameras, so the result is null when the device has no cameras or all of
        // them are hidden.
        List<CameraInfoEx> cameras = getCameraList(deviceSerial, false);
        return cameras.isEmpty() ? null : cameras.get(0);
    }

    public CameraInfoEx getCameraById(String deviceSerial) {
        return getCameraInfo(deviceSerial);
    }

    public CameraInfoEx getCameraBySerial(String deviceSerial) {
        return getCameraInfo(deviceSerial);
    }

    /**
     * The cameras of a device, ordered by channel number. With includeHidden false the
     * cameras hidden from the lists are left out.
     */
    public List<CameraInfoEx> getCameraList(String deviceSerial, boolean includeHidden) {
        // A new list is built on every call, so callers may sort or change it without locking; a
        // null serial gives an empty list.
        List<CameraInfoEx> result = new ArrayList<>();
        if (deviceSerial == null) {
            return result;
        }
        synchronized (cameraList) {
            for (CameraInfoEx camera : cameraList) {
                // Example: (A,2 shown), (A,1 hidden) and (B,1 shown) with serial A give [(A,2)]
                // when includeHidden is false and [(A,1),(A,2)] when it is true.
                if (deviceSerial.equals(camera.getDeviceSerial()) && (includeHidden || camera.isShown())) {
                    result.add(camera);
                }
            }
        }
        // Sorting runs on the private copy after the lock is released; Collections.sort is stable,
        // so equal channel numbers keep their list order.
        Collections.sort(result, (a, b) -> Integer.compare(a.getChannelNo(), b.getChannelNo()));
        return result;
    }

    public List<CameraInfoEx> getCamerasOfDevice(String deviceSerial, boolean includeHidden) {
        return getCameraList(deviceSerial, includeHidden);
    }

    /**
     * The camera an album file was recorded or downloaded from (its name starts with the device
     * serial: SERIAL_yyyyMMddHHmmssSSS.mp4), preferring the channel numbered channelNo; null when
     * that device is no longer in the list, so the file cannot be fetched again.
     */
    public CameraInfoEx findPlaybackFile(String filePath, int channelNo) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        // Example: "/x/D1_123.mp4" gives the name "D1_123.mp4" with its last underscore at index
        // 2, so the serial is "D1". A path without '/' is used whole, and underscores inside a
        // serial survive because only the last one splits.
        String name = filePath.substring(filePath.lastIndexOf('/') + 1);
        int split = name.lastIndexOf('_');
        // No underscore (-1), or one at the start (0, an empty serial), leaves no serial to read.
        if (split <= 0) {
            return null;
        }
        // Hidden cameras count here, so a file from a hidden channel still finds its camera; when
        // channelNo is absent, the device's lowest channel is returned.
        List<CameraInfoEx> cameras = getCameraList(name.substring(0, split), true);
        for (CameraInfoEx camera : cameras) {
            if (camera.getChannelNo() == channelNo) {
                return camera;
            }
        }
        return cameras.isEmpty() ? null : cameras.get(0);
    }

    /** Removes all cameras of a device. */
    public void removeCameras(String deviceSerial) {
        if (deviceSerial == null) {
            return;
        }
        synchronized (cameraList) {
            // Walking from the end means remove(i) shifts only entries already checked, so no
            // match is skipped.
            for (int i = cameraList.size() - 1; i >= 0; i--) {
                if (deviceSerial.equals(cameraList.get(i).getDeviceSerial())) {
                    cameraList.remove(i);
                }
            }
        }
    }

    public void deleteCameras(String deviceSerial) {
        removeCameras(deviceSerial);
    }

    public void clearCache(String deviceSerial) {
        removeCameras(deviceSerial);
    }

    /**
     * Called when the user has read all alarms. This registry keeps no alarm counts of its own
     * (the message screens count unread alarms), so there is nothing to reset here.
     */
    public void clearAlarmCount() {
    }

    /**
     * A pushed alarm of this camera arrived. As with clearAlarmCount, no count is kept here: the
     * alarm itself is kept in AlarmCache and counted by MessageController.
     */
    public void markNewAlarm(String deviceSerial, int channelNo) {
    }

    public void resetUnread() {
        clearAlarmCount();
    }

    /** Forgets all cameras (logout). */
    public void release() {
        // A single clear is atomic on the synchronized list, so no explicit lock is taken.
        cameraList.clear();
    }
}
