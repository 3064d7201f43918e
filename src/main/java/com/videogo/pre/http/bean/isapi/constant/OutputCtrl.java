/*
 * Pairs the open and close commands with their lower-case wire texts; getValue gives the text to
 * send.
 */
package com.videogo.pre.http.bean.isapi.constant;

/**
 * Switch command for an output or siren ("sch" / "status" of a control request).
 */
public enum OutputCtrl {
    OPEN("open"), CLOSE("close");

    private final String value;

    OutputCtrl(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
