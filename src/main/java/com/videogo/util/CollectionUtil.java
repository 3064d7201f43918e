/*
 * Null-tolerant checks on collections: one for emptiness, and one for element-by-element equality
 * that follows each collection's iteration order.
 */
package com.videogo.util;

import java.util.Collection;
import java.util.Iterator;

/**
 * Collection checks.
 */
public final class CollectionUtil {

    private CollectionUtil() {
    }

    /** True when the collection is not null and holds at least one element. */
    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    /**
     * True when both hold equal elements in the same order; null counts as equal to an empty
     * collection.
     */
    public static boolean isEqual(Collection<?> first, Collection<?> second) {
        int firstSize = first == null ? 0 : first.size();
        int secondSize = second == null ? 0 : second.size();
        // Different sizes settle the answer at once; past this point the sizes are equal, so b
        // cannot run out while a still has elements.
        if (firstSize != secondSize) {
            return false;
        }
        // Both are empty or null, so they count as equal, and the iterators below are never
        // requested from a null collection.
        if (firstSize == 0) {
            return true;
        }
        Iterator<?> a = first.iterator();
        Iterator<?> b = second.iterator();
        while (a.hasNext()) {
            Object x = a.next();
            Object y = b.next();
            // Elements are compared with equals, and null matches only null; for sets, the result
            // depends on their iteration orders.
            if (x == null ? y != null : !x.equals(y)) {
                return false;
            }
        }
        return true;
    }
}
