/*
 * Stand-in for Realm Java 5.x-7.x: io.realm.RealmResults, the read-only result list of a
 * RealmQuery. Here a snapshot of the stored objects that matched when the query ran.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {

    private final List<E> rows;

    RealmResults(List<E> rows) {
        // Rows are copied once, so this never updates, unlike Realm's live, auto-updating
        // RealmResults.
        this.rows = new ArrayList<>(rows);
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** Removes the objects of this result from their Realm (in a write transaction); false when there were none. */
    public boolean deleteAllFromRealm() {
        for (E row : rows) {
            RealmObject.deleteFromRealm((RealmModel) row);
        }
        boolean deleted = !rows.isEmpty();
        rows.clear();
        return deleted;
    }
}
