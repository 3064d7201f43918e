/*
 * Debug switches are enum constants, each with a volatile flag, so a switch set on one thread is
 * seen by the player threads that read it.
 */
package com.elvoro.iVMS.base.constant;

/**
 * Debug switches of the play components. Each switch is off unless a debug build turns it on.
 */
public final class DebugConstant {

    private DebugConstant() {
    }

    public enum DEBUG {
        /** Save the raw stream each player is fed to a file (for stream analysis). */
        PRINT_DATA_BUF;

        private volatile boolean on = false;

        public boolean is() {
            return on;
        }

        public void set(boolean on) {
            this.on = on;
        }
    }
}
