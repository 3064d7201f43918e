/*
 * Holds static shared state: a two-thread pool, an object cache and a per-key lock map. No method
 * here uses them.
 */
package com.mivarex.ys.pub.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

public class UnionConnectionDetector {
    private static final String TAG = UnionConnectionDetector.class.getSimpleName();
    private static ExecutorService executorService = Executors.newFixedThreadPool(2);
    /**
     * Plain HashMaps are not synchronized, so concurrent access from the pool threads would need
     * outside locking.
     */
    private static Map<String, Object> objectCache = new HashMap<>();
    private static Map<String, ReentrantLock> lockMap = new HashMap<>();
}
