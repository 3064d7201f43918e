/*
 * Holds no state of its own: both setters store the same value in DeviceManagerPreference, so
 * setRegMode and setModeValue can be used in place of each other.
 */
package unnamed;

/**
 * The registration mode (DeviceConstant.REG_MODE_TYPE_ENUM value: IP/domain, IP server, DDNS)
 * chosen for the local device about to be added or edited. It is kept in DeviceManagerPreference,
 * where the add-device screen reads it.
 */
public final class RegModeManager {

    private static final RegModeManager INSTANCE = new RegModeManager();

    private RegModeManager() {
    }

    public static RegModeManager getInstance() {
        return INSTANCE;
    }

    /** Chooses the registration mode by its value. */
    public void setRegMode(int modeValue) {
        // The value is stored as given, with no check against the known modes.
        DeviceManagerPreference.getInstance().setRegMode(modeValue);
    }

    /** Same as setRegMode: the value of the mode to use. */
    public void setModeValue(int modeValue) {
        setRegMode(modeValue);
    }
}
