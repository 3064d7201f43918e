/*
 * Stand-in for Realm Java 5.x-7.x: io.realm.RealmList, the list type of model fields. Here an
 * ordinary list; the in-memory store copies it with its owner.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        // A null array throws NullPointerException here, whereas Realm throws
        // IllegalArgumentException.
        super(Arrays.asList(objects));
    }
}
