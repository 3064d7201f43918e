/*
 * Hands out shared worker pools by purpose: fixed ones in static fields (default, background,
 * load, image, task) and named ones in a map keyed by name. Every getter and both stop calls hold
 * LOCK, and each getter replaces a pool whose executor is shut down with a new one. A
 * ThreadPoolProxy builds its ThreadPoolExecutor only on first use, so getting a pool costs nothing
 * until a task arrives. stopAll only drops queued tasks and keeps the pools, while shutdown stops
 * every pool and forgets it.
 */
package com.videogo.util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's shared thread pools. Each pool is made on first use; a pool that was shut down is
 * made again by the next getter call (holders of the old one can no longer submit to it).
 */
public final class ThreadManager {

    /**
     * At least 2 even on a one-core device; the default and named pools take their sizes from it.
     */
    private static final int CPU_COUNT = Math.max(2, Runtime.getRuntime().availableProcessors());

    private static final Object LOCK = new Object();
    private static ThreadPool defaultPool;
    private static ThreadPool backgroundPool;
    private static ThreadPool loadPool;
    private static ThreadPool imageLoadPool;
    private static TaskPool taskPool;
    /**
     * Keyed by name only. getSinglePool and getNamedPool with the same name share one entry, and
     * whichever call comes first sets its size.
     */
    private static final Map<String, ThreadPool> NAMED_POOLS = new HashMap<>();

    private ThreadManager() {
    }

    /** A pool of worker threads behind a plain executor interface. */
    public static class ThreadPoolProxy implements Executor {
        private final String name;
        private final int coreSize;
        private final int maxSize;
        /**
         * Null until the first task or executor() call; it is read and set under this object's
         * monitor.
         */
        private ThreadPoolExecutor executor;

        ThreadPoolProxy(String name, int coreSize, int maxSize) {
            this.name = name;
            this.coreSize = coreSize;
            this.maxSize = maxSize;
        }

        /**
         * Built lazily under the proxy's lock. Threads are daemon threads, so they never keep the
         * process alive, and are named like "load-1", "load-2". With the unbounded
         * LinkedBlockingQueue, ThreadPoolExecutor starts threads only up to coreSize and queues
         * the rest. allowCoreThreadTimeOut lets even core threads end after 30 idle seconds.
         */
        private synchronized ThreadPoolExecutor executor() {
            if (executor == null) {
                final AtomicInteger count = new AtomicInteger();
                ThreadFactory factory = new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread t = new Thread(r, name + "-" + count.incrementAndGet());
                        t.setDaemon(true);
                        return t;
                    }
                };
                executor = new ThreadPoolExecutor(coreSize, maxSize, 30L, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>(), factory);
                executor.allowCoreThreadTimeOut(true);
            }
            return executor;
        }

        @Override
        public void execute(Runnable runnable) {
            // A null task is ignored here, whereas submit passes null to the executor, which
            // throws NullPointerException.
            if (runnable != null) {
                executor().execute(runnable);
            }
        }

        public Future<?> submit(Runnable runnable) {
            return executor().submit(runnable);
        }

        public <T> Future<T> submit(Callable<T> callable) {
            return executor().submit(callable);
        }

        /** Drops the tasks that have not started yet. */
        public void cancelPending() {
            // Only queued tasks are removed; running tasks go on, and a pool that never made its
            // executor has nothing to clear.
            ThreadPoolExecutor current;
            synchronized (this) {
                current = executor;
            }
            if (current != null) {
                current.getQueue().clear();
            }
        }

        public synchronized void shutdown() {
            // A pool shut down before its first task is shut down all the same.
            executor().shutdown();
        }

        public synchronized boolean isShutdown() {
            // A pool that never made its executor counts as live, so live() keeps it rather than
            // building a new one.
            return executor != null && executor.isShutdown();
        }

        public ExecutorService getExecutor() {
            return executor();
        }
    }

    public static class ThreadPool extends ThreadPoolProxy {
        ThreadPool(String name, int coreSize, int maxSize) {
            super(name, coreSize, maxSize);
        }
    }

    /** The pool of the login and session tasks. */
    public static class TaskPool extends ThreadPool {
        TaskPool(String name, int coreSize, int maxSize) {
            super(name, coreSize, maxSize);
        }
    }

    /**
     * Reuses the pool unless it is null or shut down; core and max apply only when a new pool is
     * made.
     */
    private static ThreadPool live(ThreadPool pool, String name, int core, int max) {
        return pool == null || pool.isShutdown() ? new ThreadPool(name, core, max) : pool;
    }

    public static ThreadPool getDefaultPool() {
        synchronized (LOCK) {
            // On a four-core device this is 4 core threads with a max of 9.
            defaultPool = live(defaultPool, "default", CPU_COUNT, CPU_COUNT * 2 + 1);
            return defaultPool;
        }
    }

    public static ThreadPool getPool() {
        return getDefaultPool();
    }

    public static ThreadPool getThreadPool() {
        return getDefaultPool();
    }

    public static ThreadPool getBackgroundPool() {
        synchronized (LOCK) {
            backgroundPool = live(backgroundPool, "background", 2, 4);
            return backgroundPool;
        }
    }

    public static ThreadPool getBackgroundExecutor() {
        return getBackgroundPool();
    }

    public static ThreadPool getLoadPool() {
        synchronized (LOCK) {
            loadPool = live(loadPool, "load", 2, 4);
            return loadPool;
        }
    }

    public static ThreadPool getImageLoadPool() {
        synchronized (LOCK) {
            imageLoadPool = live(imageLoadPool, "image-load", 3, 3);
            return imageLoadPool;
        }
    }

    public static TaskPool getTaskPool() {
        synchronized (LOCK) {
            // Same rule as live(), written out because live() makes a plain ThreadPool and this
            // field needs a TaskPool.
            if (taskPool == null || taskPool.isShutdown()) {
                taskPool = new TaskPool("task", 3, 3);
            }
            return taskPool;
        }
    }

    /** A pool of one thread: its tasks run one after another, in order. */
    public static ThreadPool getSinglePool(String name) {
        return getNamedPool(name, 1);
    }

    public static ThreadPool getNamedPool(String name) {
        return getNamedPool(name, CPU_COUNT);
    }

    private static ThreadPool getNamedPool(String name, int size) {
        synchronized (LOCK) {
            ThreadPool pool = NAMED_POOLS.get(name);
            if (pool == null || pool.isShutdown()) {
                // Core and max are equal, so the pool runs at most size threads; size 1 runs tasks
                // strictly in order.
                pool = new ThreadPool(name, size, size);
                NAMED_POOLS.put(name, pool);
            }
            return pool;
        }
    }

    /** Pool of the live-view work. */
    public static ThreadPool getLiveViewPool() {
        return getNamedPool("live");
    }

    /** Pool of the local (LAN) play work. */
    public static ThreadPool getLocalPlayPool() {
        return getNamedPool("local-play");
    }

    /** Pool of the PTZ commands, in order. */
    public static ThreadPool getPtzPool() {
        return getSinglePool("ptz");
    }

    public static void shutdownTaskPool() {
        synchronized (LOCK) {
            if (taskPool != null) {
                // The field is cleared so that the next getTaskPool makes a fresh pool. Tasks
                // already queued still run, because ThreadPoolExecutor.shutdown lets them finish.
                taskPool.shutdown();
                taskPool = null;
            }
        }
    }

    /** Drops the waiting tasks of every pool (at logout). */
    public static void stopAll() {
        synchronized (LOCK) {
            for (ThreadPoolProxy pool : all()) {
                pool.cancelPending();
            }
        }
    }

    /** Shuts every pool down (at exit). */
    public static void shutdown() {
        // Existing holders keep their old pool objects, which now reject new tasks; the fields are
        // cleared so every getter builds anew.
        synchronized (LOCK) {
            for (ThreadPoolProxy pool : all()) {
                pool.shutdown();
            }
            defaultPool = null;
            backgroundPool = null;
            loadPool = null;
            imageLoadPool = null;
            taskPool = null;
            NAMED_POOLS.clear();
        }
    }

    private static java.util.List<ThreadPoolProxy> all() {
        java.util.List<ThreadPoolProxy> list = new java.util.ArrayList<>();
        // Only pools made so far are listed, with the named pools after the fixed ones.
        for (ThreadPoolProxy p : new ThreadPoolProxy[]{defaultPool, backgroundPool, loadPool, imageLoadPool, taskPool}) {
            if (p != null) {
                list.add(p);
            }
        }
        list.addAll(NAMED_POOLS.values());
        return list;
    }
}
