/*
 * Maps each storage place to a path segment and back, so a provider path segment such as "memory"
 * can be read back as its constant.
 */
package com.videogo.data.sharedpreference;

/**
 * Where preference values live: in memory only (lost at exit), in the app's preference files, or
 * in the app's separate secure preference files. pathName names the source in the preference
 * provider's paths.
 */
public enum Source {
    MEMORY("memory"),
    LOCAL("local"),
    SECURITY("security");

    private final String pathName;

    Source(String pathName) {
        this.pathName = pathName;
    }

    public String getPathName() {
        return pathName;
    }

    public static Source fromPathName(String name) {
        // Unknown and null names give LOCAL. The fallback differs from EncryptType, whose fallback
        // is NO_ENCRYPT.
        for (Source source : values()) {
            if (source.pathName.equals(name)) {
                return source;
            }
        }
        return LOCAL;
    }
}
