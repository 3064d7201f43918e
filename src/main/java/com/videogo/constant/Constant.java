/*
 * Keeps process-wide flags as plain public static fields that are set at start and read later;
 * nothing synchronizes their writes. The processor count is fixed when the class loads, and the
 * version code stays 0 until it is set.
 */
package com.videogo.constant;

/**
 * Facts about the running client, fixed at start: form factor and client flavour. The form-factor
 * flags are set once the app knows the screen (phone by default).
 */
public final class Constant {

    private Constant() {
    }

    /** Pad layout (landscape pad screens). */
    public static boolean c = false;
    /**
     * isPad, IS_PAD and isTablet are separate fields, so setting one leaves the others unchanged.
     */
    public static boolean isPad = false;
    public static boolean IS_PAD = false;
    public static boolean isTablet = false;
    public static boolean isWideScreen = false;
    /** Screens that follow the play orientation open in landscape. */
    public static boolean landscapeMode = false;

    /** The alternative client flavour (client code 4 instead of 3 in the statistics). */
    public static boolean isAltClient = false;
    public static boolean simplifiedMenu = false;
    public static boolean LITE_VERSION = false;
    public static boolean IS_SIMPLE_MODE = false;
    public static boolean DARK_CONTROL_BAR = false;

    /**
     * Read once when the class loads: the number of processors the runtime reports at that moment.
     */
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /** Client version code; 0 until the app has read it from its package. */
    public static int VERSION_CODE = 0;
}
