/*
 * Maps each decode choice to the integer the play library takes. getIndex returns the stored
 * number (SOFT 0, HARD 1), not the ordinal.
 */
package com.elvoro.iVMS.business.component.play.util;

/**
 * Constants of the play library controllers.
 */
public final class PCConstant {

    private PCConstant() {
    }

    /** Decode type as the play library takes it: 0 software, 1 hardware. */
    public enum DECODE_TYPE {
        SOFT(0),
        HARD(1);

        private final int index;

        DECODE_TYPE(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }
}
