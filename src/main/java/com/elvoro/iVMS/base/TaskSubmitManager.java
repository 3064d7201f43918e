/*
 * A process-wide singleton around one single-thread executor. Tasks run one at a time in the order
 * they were submitted, never in parallel.
 */
package com.elvoro.iVMS.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background tasks one after another on a single worker thread, so tasks submitted in a row
 * (such as a SADP clear-up followed by an inquiry) run in the order they were submitted.
 */
public final class TaskSubmitManager {

    private static final TaskSubmitManager INSTANCE = new TaskSubmitManager();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "TaskSubmitManager");
        // The thread is a daemon, so a pending task never keeps the JVM from exiting.
        thread.setDaemon(true);
        return thread;
    });

    private TaskSubmitManager() {
    }

    public static TaskSubmitManager getInstance() {
        return INSTANCE;
    }

    public void submit(Runnable task) {
        if (task != null) {
            // If a task throws, the single-thread executor replaces its worker thread, so later
            // tasks still run in order.
            executor.execute(task);
        }
    }
}
