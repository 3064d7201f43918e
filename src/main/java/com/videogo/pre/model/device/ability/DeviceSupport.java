/*
 * A subclass supplies only the text lookup. The int getters here build on it, so every source of
 * support data gets the same parsing and defaults.
 */
package com.videogo.pre.model.device.ability;

/**
 * What a device supports, by support key ("support_talk", ...): the value the device declares, or
 * a default when it declares none.
 */
public abstract class DeviceSupport {

    /** The declared value of key as text, or null when the device does not declare it. */
    public abstract String getSupportString(String key);

    /** The declared value of key as a number, or defaultValue when absent or not a number. */
    public int getSupportInt(String key, int defaultValue) {
        String value = getSupportString(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            // Surrounding spaces are trimmed first, so " 2 " gives 2. Text such as "1.5" or "yes"
            // makes this return defaultValue.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The declared value of key as a number, 0 when absent. */
    public int getSupportInt(String key) {
        return getSupportInt(key, 0);
    }
}
