/*
 * Keeps one process-wide wrapper around the SADP SDK object. getInstance creates it lazily with
 * double-checked locking, and activate and getLastErrorName call the SDK. The lock information set
 * by the caller feeds getErrorCount and getLockTime. isPasswordInvalid is static and needs no
 * instance.
 */
package unnamed;

import com.hikvision.sadp.SADP_DEV_LOCK_INFO;
import com.hikvision.sadp.Sadp;

/**
 * Activation of a device found by SADP: sets its first admin password through the SADP SDK and
 * keeps what the SDK reports (last error, lock information of the last password check).
 */
public class ActivateManager {

    /** Capability flags a SADP search reports for the device being activated (logged by the screen). */
    public static int SADP_ISACTIVATE;
    public static int SADP_ISMODIFY_PASSWORD;
    public static int SADP_HC_PLAFORM;
    public static int SADP_HC_ENABLEPLAFORM;

    /** An activation password is 8 to 16 characters. */
    private static final int PASSWORD_MIN_LENGTH = 8;
    private static final int PASSWORD_MAX_LENGTH = 16;

    /**
     * volatile lets the unlocked first check in getInstance see a fully built instance.
     */
    private static volatile ActivateManager instance;

    private final Sadp sadp = Sadp.getInstance();
    private SADP_DEV_LOCK_INFO devLockInfo;

    private ActivateManager() {
    }

    public static ActivateManager getInstance() {
        if (instance == null) {
            synchronized (ActivateManager.class) {
                if (instance == null) {
                    instance = new ActivateManager();
                }
            }
        }
        return instance;
    }

    public Sadp getSadp() {
        return sadp;
    }

    public SADP_DEV_LOCK_INFO getDevLockInfo() {
        return devLockInfo;
    }

    public void setDevLockInfo(SADP_DEV_LOCK_INFO devLockInfo) {
        this.devLockInfo = devLockInfo;
    }

    /** Password attempts the device still allows (from the last lock information). */
    public int getErrorCount() {
        // Reads 0, like getLockTime, until setDevLockInfo has been given a value.
        return devLockInfo == null ? 0 : devLockInfo.byRetryTimes;
    }

    /** Minutes the device stays locked (from the last lock information). */
    public int getLockTime() {
        return devLockInfo == null ? 0 : devLockInfo.bySurplusLockTime;
    }

    /** Activates the device with that serial number; 1 on success, 0 on failure (see SADP_GetLastError). */
    public int activate(String serialNo, String password) {
        return sadp.SADP_ActivateDevice(serialNo, password);
    }

    /** A readable name of the SDK's last error, for logs and the result message. */
    public String getLastErrorName() {
        // Each call asks the SDK for its current last error. A code with no name here comes back
        // as SADP_ERROR_ followed by the number, so 2030 gives SADP_ERROR_2030.
        int code = sadp.SADP_GetLastError();
        switch (code) {
            case 0:
                return "SADP_NOERROR";
            case 2002:
                return "SADP_NOT_START";
            case 2005:
                return "SADP_PARAMETER_ERROR";
            case 2009:
                return "SADP_DEVICE_NOT_FOUND";
            case 2013:
                return "SADP_DEVICE_DENY";
            case 2016:
                return "SADP_NOT_SUPPORT";
            case 2018:
                return "SADP_LOCKED";
            case 2021:
                return "SADP_DEVICE_ACTIVATED";
            case 2024:
                return "SADP_USERNAME_PASSWORD_ERROR";
            default:
                return "SADP_ERROR_" + code;
        }
    }

    /**
     * Whether a new admin password is refused: it must have 8 to 16 characters, without blanks,
     * mixing at least two kinds of digits, lower-case letters, upper-case letters and other signs.
     */
    public static boolean isPasswordInvalid(String password) {
        // A null password, or one of 7 or 17 characters, is refused at once.
        if (password == null || password.length() < PASSWORD_MIN_LENGTH || password.length() > PASSWORD_MAX_LENGTH) {
            return true;
        }
        int digit = 0;
        int lower = 0;
        int upper = 0;
        int other = 0;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            // Any whitespace, or any character above '~' such as an accented letter, refuses the
            // password.
            if (Character.isWhitespace(c) || c > 0x7e) {
                return true;
            }
            if (c >= '0' && c <= '9') {
                // Each kind is a 0 or 1 flag, so repeats of one kind count once.
                digit = 1;
            } else if (c >= 'a' && c <= 'z') {
                lower = 1;
            } else if (c >= 'A' && c <= 'Z') {
                upper = 1;
            } else {
                other = 1;
            }
        }
        // "abcdefgh" has one kind and is refused, "abcdefg1" has two and passes, and "Abcdef1!"
        // has all four.
        return digit + lower + upper + other < 2;
    }
}
