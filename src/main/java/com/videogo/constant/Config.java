/*
 * Compile-time switches of this build. As static final constants, they are fixed when the app is
 * compiled, and changing one needs a rebuild.
 */
package com.videogo.constant;

/**
 * Build configuration of this client: the international, standard (not customized) build.
 */
public final class Config {

    private Config() {
    }

    /**
     * Off in this build, so paths guarded by DEBUG do not run.
     */
    public static final boolean DEBUG = false;

    /** International build: international agreements, areas and help pages. */
    public static final boolean IS_INTL = true;
    /**
     * Holds the same value as IS_INTL.
     */
    public static final boolean isGlobal = true;

    /** A customer-customized build (hides the loading art, skips the start checks). Not this one. */
    public static final boolean IS_CUSTOMIZED = false;
    /**
     * Holds the same value as IS_CUSTOMIZED.
     */
    public static final boolean IS_CUSTOM_BUILD = false;

    public static final boolean HIDE_COPYRIGHT_INFO = false;
    public static final boolean HIDE_PUSH_CONFIG = false;
    public static final boolean HIDE_MODIFY_TIPS = false;
    public static final boolean FORCE_MODIFY_TIPS = false;
    public static final boolean hideWishAndHelp = false;
    public static final boolean restrictFaq = false;
    public static final boolean faqEnabled = true;
    public static final boolean isDefaultHelpPage = true;
    public static final boolean show2Map = false;
    public static final boolean disableAutoLive = false;
    public static final boolean lineSwitchEnabled = true;
    /** The add flow offers network repair of a device that failed to join (NetRepairActivity). */
    public static final boolean NET_REPAIR_ENABLED = true;
    public static final boolean ENABLED = false;

    /** Host names that the HTTPS host check accepts, each with its subdomains; this build names none. */
    public static final String[] ALLOWED_HOSTS = new String[0];

    /** Area ids of the area check at login; this build names none. */
    public static final String[] SUPPORTED_AREA_IDS = new String[0];
}
