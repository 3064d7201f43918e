/*
 * Caches one ColumnInfo per model class: the first lookup for a class asks the mediator to build
 * it from the stored schema info, and later lookups return that same instance from classIndices.
 * toString renders the cached class-to-info entries.
 */
package unnamed;

import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmProxyMediator;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

public final class ColumnIndices {
    public final Map<Class<? extends RealmModel2>, ColumnInfo> classIndices = new HashMap();
    public final RealmProxyMediator mediator;
    public final Map<String, ColumnInfo> nameIndices = new HashMap();
    public final OsSchemaInfo schemaInfo;

    // Creates the column info for a model class on first request and caches it.
    @Nonnull
    public final ColumnInfo getColumnIndices(Class<? extends RealmModel2> cls) {
        // On a hit the cached instance is returned, so repeated calls for one class do not rebuild
        // it.
        ColumnInfo columnInfo = this.classIndices.get(cls);
        if (columnInfo != null) {
            return columnInfo;
        }
        // Built against the schemaInfo fixed at construction, so all cached entries come from that
        // one schema.
        ColumnInfo createdInfo = this.mediator.createColumnInfo(cls, this.schemaInfo);
        this.classIndices.put(cls, createdInfo);
        return createdInfo;
    }

    public ColumnIndices(RealmProxyMediator realmProxyMediator, OsSchemaInfo osSchemaInfo) {
        this.mediator = realmProxyMediator;
        this.schemaInfo = osSchemaInfo;
    }

    @Override
    public final String toString() {
        // With cached classes A and B the output reads ColumnIndices[A->x,B->y]; entry order
        // follows HashMap iteration and is not fixed.
        StringBuilder sb = new StringBuilder("ColumnIndices[");
        boolean appended = false;
        for (Map.Entry<Class<? extends RealmModel2>, ColumnInfo> entry : this.classIndices.entrySet()) {
            // The comma goes before every entry but the first; with nothing cached the result is
            // ColumnIndices[].
            if (appended) {
                sb.append(",");
            } else {
                appended = true;
            }
            sb.append(entry.getKey().getSimpleName());
            sb.append("->");
            sb.append(entry.getValue());
        }
        sb.append("]");
        return sb.toString();
    }
}
