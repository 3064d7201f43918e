/*
 * Base for a drawing thread that a subclass runs until its owner raises stopFlag. Both fields are
 * volatile, so the owner's writes are seen by the running thread without locking.
 */
package unnamed;

import android.view.SurfaceHolder;

/**
 * A thread that shows pictures on a surface (the cloud time album) until it is told to stop:
 * the owner sets stopFlag, joins it and lets go of its target.
 */
public abstract class PlayThread extends Thread {
    /** Set by the owner to end the thread. */
    public volatile boolean stopFlag;
    /** The surface the pictures are drawn on. */
    public volatile SurfaceHolder target;

    protected PlayThread(SurfaceHolder target) {
        this.target = target;
    }
}
