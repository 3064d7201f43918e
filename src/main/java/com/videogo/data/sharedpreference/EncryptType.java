/*
 * Maps each protection level to a path segment and back, so a provider path segment such as
 * "system" can be read back as its constant.
 */
package com.videogo.data.sharedpreference;

/**
 * How a stored preference value is protected: not at all, with the app's key, or with a key of
 * the logged-in user. pathName names the type in the preference provider's paths.
 */
public enum EncryptType {
    NO_ENCRYPT("none"),
    SYSTEM_LEVEL("system"),
    USER_LEVEL("user");

    private final String pathName;

    EncryptType(String pathName) {
        this.pathName = pathName;
    }

    public String getPathName() {
        return pathName;
    }

    public static EncryptType fromPathName(String name) {
        // equals is called on the constant's name, so a null name simply matches nothing. Unknown
        // and null names both fall back to NO_ENCRYPT instead of failing.
        for (EncryptType type : values()) {
            if (type.pathName.equals(name)) {
                return type;
            }
        }
        return NO_ENCRYPT;
    }
}
