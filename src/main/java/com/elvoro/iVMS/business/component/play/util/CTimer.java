/*
 * A namespace for the controllers' timer task type. Task adds nothing to Runnable beyond a shared
 * base type.
 */
package com.elvoro.iVMS.business.component.play.util;

/**
 * Timers of the play controllers.
 */
public final class CTimer {

    private CTimer() {
    }

    /** A task a controller runs on a timer (e.g. to report the play position). */
    public abstract static class Task implements Runnable {
    }
}
