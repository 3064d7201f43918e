/*
 * Implements the storage hooks of BaseDao on top of a Realm database. Reads open a RealmQuery on
 * the model class, turn the caller's Query conditions into chained RealmQuery calls in list order,
 * and copy matches out of the Realm, so callers get detached objects they can use after the Realm
 * closes or on other threads. Writes call insertOrUpdate or delete, then pass the affected models
 * to the DbSession listeners. Nothing here opens a Realm write transaction, so one must already be
 * active on the calling thread before any insert, delete or truncate runs.
 */
package com.oblatix.ezdatasource.db;

import com.oblatix.ezdatasource.utils.Logger;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.internal.RealmObjectProxy;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;


/**
 * Model is the Realm model type stored by a subclass and Key its identifier type; the subclass
 * supplies both through the constructor and BaseDao.
 */
public abstract class RealmDao<Model extends RealmModel, Key> extends BaseDao<Model, Key> {

    /**
     * The model class passed here becomes mModelClass, which every query below uses as the table
     * to search, count or truncate.
     */
    protected RealmDao(Class<Model> modelClass, DbSession dbSession) {
        super(modelClass, dbSession);
    }

    /**
     * The session's database object is fetched again on every call and cast to Realm, so a session
     * that holds anything other than a Realm fails here with ClassCastException.
     */
    private Realm getRealm() {
        return (Realm) getDbSession().getDbObject();
    }

    @Override
    protected Model dbSelectOne(Query query) {
        // The thread id goes into the log because a Realm instance may only be used on the thread
        // that opened it.
        Logger.d(getClass().getSimpleName() + " dbSelectOne <thread=" + Thread.currentThread().getId() + ">");

        RealmQuery<Model> realmQuery = getRealm().where(mModelClass);
        setConditions(realmQuery, query);
        // findFirst returns null when nothing matches, and the null is passed through. Sorts in
        // the Query are not applied here, so with several matches the first one follows the
        // table's own order.
        RealmModel result = realmQuery.findFirst();
        return result != null ? (Model) getRealm().copyFromRealm(result) : null;
    }

    @Override
    protected List<Model> dbSelect(Query query) {
        Logger.d(getClass().getSimpleName() + " dbSelect <thread=" + Thread.currentThread().getId() + ">");

        RealmQuery<Model> realmQuery = getRealm().where(mModelClass);
        setConditions(realmQuery, query);
        // Sorting is used only when a query exists and names at least one field. Each map entry
        // becomes one sort key, with true meaning ascending, and the map's iteration order sets
        // precedence. For example, entries name=true then age=false give sortNames [name, age] and
        // sorts [ASCENDING, DESCENDING], so rows are ordered by name and ties are broken by
        // descending age.
        if (query != null && query.sorts.size() != 0) {
            String[] sortNames = new String[query.sorts.size()];
            Sort[] sorts = new Sort[query.sorts.size()];
            int i = 0;
            for (Map.Entry<String, Boolean> entry : query.sorts.entrySet()) {
                sortNames[i] = entry.getKey();
                sorts[i] = entry.getValue() ? Sort.ASCENDING : Sort.DESCENDING;
                ++i;
            }

            // the Iterable cast selects the overload that copies the results out of the realm
            return getRealm().copyFromRealm((Iterable) realmQuery.sort(sortNames, sorts).findAll());
        } else {
            // With no sorts the rows come back in Realm's natural order; no match gives an empty
            // list, not null.
            return getRealm().copyFromRealm((Iterable) realmQuery.findAll());
        }
    }

    @Override
    protected void dbInsertOrUpdate(Model model) {
        Logger.d(getClass().getSimpleName() + " dbInsertOrUpdate <thread=" + Thread.currentThread().getId() + ">");

        // insertOrUpdate replaces an existing row with the same primary key and inserts it
        // otherwise. Listeners receive the object the caller passed, wrapped in a one-element
        // list, not a managed copy.
        getRealm().insertOrUpdate(model);
        getDbSession().listenChanged(Collections.singletonList(model));
    }

    @Override
    protected void dbInsertOrUpdate(List<Model> models) {
        Logger.d(getClass().getSimpleName() + " dbInsertOrUpdate <thread=" + Thread.currentThread().getId() + ">");

        // The whole list is written in one call, and the same list instance is handed to the
        // listeners; an empty list writes nothing and sends an empty notification.
        getRealm().insertOrUpdate(models);
        getDbSession().listenChanged(models);
    }

    @Override
    protected void dbDelete(Model model) {
        Logger.d(getClass().getSimpleName() + " dbDelete <thread=" + Thread.currentThread().getId() + ">");

        // A RealmObjectProxy is already managed by the Realm and can be deleted directly. A plain
        // object must first become managed: copyToRealmOrUpdate matches it to a stored row by
        // primary key and writes its field values before the delete, so this path needs a model
        // class with a primary key.
        if (model instanceof RealmObjectProxy) {
            RealmObject.deleteFromRealm(model);
        } else {
            RealmObject.deleteFromRealm(getRealm().copyToRealmOrUpdate((RealmModel) model));
        }

        // Listeners receive the caller's object as passed, whether it was managed or plain.
        getDbSession().listenDeleted(Collections.singletonList(model));
    }

    @Override
    protected void dbDelete(List<Model> models) {
        Logger.d(getClass().getSimpleName() + " dbDelete <thread=" + Thread.currentThread().getId() + ">");

        // Each element takes the same managed-or-unmanaged branch as the single-object delete. An
        // empty list deletes nothing but still notifies listeners with that empty list.
        for (Model model : models) {
            if (model instanceof RealmObjectProxy) {
                RealmObject.deleteFromRealm(model);
            } else {
                RealmObject.deleteFromRealm(getRealm().copyToRealmOrUpdate((RealmModel) model));
            }
        }

        getDbSession().listenDeleted(models);
    }

    @Override
    protected void dbTruncate() {
        Logger.d(getClass().getSimpleName() + " dbTruncate <thread=" + Thread.currentThread().getId() + ">");

        // Truncate loads every row of this model class, copies them out of the realm and then
        // deletes them. Deleted-listeners therefore receive every removed row, and an empty table
        // yields an empty notification list.
        RealmResults<Model> rows = getRealm().where(mModelClass).findAll();
        // The copy must be taken before the delete, because the managed rows in the results are no
        // longer readable once they are removed from the Realm.
        List<Model> removed = getRealm().copyFromRealm(rows);
        rows.deleteAllFromRealm();
        getDbSession().listenDeleted(removed);
    }

    /**
     * Builds the same filter as the selects but only counts the rows, so sorts are ignored and
     * nothing is copied out of the Realm.
     */
    @Override
    protected long dbCount(Query query) {
        RealmQuery<Model> realmQuery = getRealm().where(mModelClass);
        setConditions(realmQuery, query);
        return realmQuery.count();
    }

    /**
     * A null query adds no conditions, so reads and counts then cover every row of the model
     * class. Conditions are applied strictly in list order because groups, OR and NOT act on their
     * neighbours. For example, [BEGIN_GROUP, EQUAL_TO a=1, OR, EQUAL_TO b=2, END_GROUP, EQUAL_TO
     * c=3] means (a == 1 OR b == 2) AND c == 3.
     */
    private void setConditions(RealmQuery<Model> realmQuery, Query query) {
        if (query != null) {
            for (Condition condition : query.conditions) {
                setCondition(realmQuery, condition);
            }
        }
    }

    /**
     * Adds one Condition to the query being built. Structural operations change how the following
     * conditions combine; field operations add a test on condition.fieldName. An operation without
     * a case here adds nothing to the query.
     */
    private void setCondition(RealmQuery<Model> realmQuery, Condition condition) {
        switch (condition.operation) {
            case BEGIN_GROUP:
                // Every BEGIN_GROUP needs a later END_GROUP in the same condition list, because
                // the group opened here stays open across later setCondition calls.
                realmQuery.beginGroup();
                return;

            case END_GROUP:
                realmQuery.endGroup();
                return;

            case OR:
                // Conditions placed one after another are joined by AND; OR joins only the
                // condition before it with the one after it.
                realmQuery.or();
                return;

            case NOT:
                // NOT negates only the next condition or group, so it must come directly before
                // the condition it applies to.
                realmQuery.not();
                return;

            case IS_NULL:
                // Matches only a stored null; an empty string or list is not null and needs
                // IS_EMPTY.
                realmQuery.isNull(condition.fieldName);
                return;

            case IS_EMPTY:
                // grouped: field is null or field is empty
                realmQuery
                        .beginGroup()
                            .isNull(condition.fieldName).or()
                            .isEmpty(condition.fieldName)
                        .endGroup();
                return;

            case IS_NOT_NULL:
                // The counterpart of IS_NULL; an empty string still passes this test.
                realmQuery.isNotNull(condition.fieldName);
                return;

            case IS_NOT_EMPTY:
                // grouped: field is not null and field is not empty
                realmQuery
                        .beginGroup()
                            .isNotNull(condition.fieldName)
                            .isNotEmpty(condition.fieldName)
                        .endGroup();
                return;

            case BEGINS_WITH:
                // The string-matching operations use only values[0] and ignore any further values.
                // A first value that is not a String makes the cast below throw
                // ClassCastException.
                if (condition.values == null || condition.values.length == 0) {
                    throw new IllegalArgumentException(condition.operation.name() + " operation must have value");
                }
                // caseSensitive false selects Case.INSENSITIVE, so "ab" would also match a field
                // beginning with "AB".
                realmQuery.beginsWith(condition.fieldName, (String) condition.values[0],
                        condition.caseSensitive ? Case.SENSITIVE : Case.INSENSITIVE);
                return;

            case ENDS_WITH:
                if (condition.values == null || condition.values.length == 0) {
                    throw new IllegalArgumentException(condition.operation.name() + " operation must have value");
                }
                // Same rules as BEGINS_WITH: a single String value, with case handling taken from
                // condition.caseSensitive.
                realmQuery.endsWith(condition.fieldName, (String) condition.values[0],
                        condition.caseSensitive ? Case.SENSITIVE : Case.INSENSITIVE);
                return;

            case CONTAINS:
                if (condition.values == null || condition.values.length == 0) {
                    throw new IllegalArgumentException(condition.operation.name() + " operation must have value");
                }
                // Same rules again: values[0] must be a String, and it may match anywhere inside
                // the field's value.
                realmQuery.contains(condition.fieldName, (String) condition.values[0],
                        condition.caseSensitive ? Case.SENSITIVE : Case.INSENSITIVE);
                return;

            case EQUAL_TO:
                if (condition.values == null || condition.values.length == 0) {
                    throw new IllegalArgumentException(condition.operation.name() + " operation must have value");
                }
                // The overload is chosen from the runtime type of values[0], and only Strings take
                // the case flag. A null first value fails every instanceof test and reaches the
                // last branch, where getClass() throws NullPointerException instead of
                // IllegalArgumentException.
                if (condition.values[0] instanceof String) {
                    realmQuery.equalTo(condition.fieldName, (String) condition.values[0],
                            condition.caseSensitive ? Case.SENSITIVE : Case.INSENSITIVE);
                } else if (condition.values[0] instanceof Integer) {
                    realmQuery.equalTo(condition.fieldName, (Integer) condition.values[0]);
                } else if (condition.values[0] instanceof Long) {
                    realmQuery.equalTo(condition.fieldName, (Long) condition.values[0]);
                } else if (condition.values[0] instanceof Float) {
                    realmQuery.equalTo(condition.fieldName, (Float) condition.values[0]);
                } else if (condition.values[0] instanceof Double) {
                    realmQuery.equalTo(condition.fieldName, (Double) condition.values[0]);
                } else if (condition.values[0] instanceof Date) {
                    realmQuery.equalTo(condition.fieldName, (Date) condition.values[0]);
                } else if (condition.values[0] instanceof Byte) {
                    realmQuery.equalTo(condition.fieldName, (Byte) condition.values[0]);
                } else if (condition.values[0] instanceof Short) {
                    realmQuery.equalTo(condition.fieldName, (Short) condition.values[0]);
                } else if (condition.values[0] instanceof Boolean) {
                    realmQuery.equalTo(condition.fieldName, (Boolean) condition.values[0]);
                } else {
                    // Types with no branch above, such as Character or byte[], end here, and the
                    // message gives the rejected class's canonical name.
                    throw new IllegalArgumentException(condition.operation.name() + " operation is not support this value type " + condition.values[0].getClass().getCanonicalName());
                }
                return;

            case NOT_EQUAL_TO:
                if (condition.values == null || condition.values.length == 0) {
                    throw new IllegalArgumentException(condition.operation.name() + " operation must have value");
                }
                // Dispatches exactly as EQUAL_TO does, with the same value types, the same case
                // handling and the same null behaviour.
                if (condition.values[0] instanceof String) {
                    realmQuery.notEqualTo(condition.fieldName, (String) condition.values[0],
                            condition.caseSensitive ? Case.SENSITIVE : Case.INSENSITIVE);
                } else if (condition.values[0] instanceof Integer) {
                    realmQuery.notEqualTo(condition.fieldName, (Integer) condition.values[0]);
                } else if (condition.values[0] instanceof Long) {
                    realmQuery.notEqualTo(condition.fieldName, (Long) condition.values[0]);
                } else if (condition.values[0] instanceof Float) {
                    realmQuery.notEqualTo(condition.fieldName, (Float) condition.values[0]);
                } else if (condition.values[0] instanceof Double) {
                    realmQuery.notEqualTo(condition.fieldName, (Double) condition.values[0]);
                } else if (condition.values[0] instanceof Date) {
                    realmQuery.notEqualTo(condition.fieldName, (Date) condition.values[0]);
                } else if (condition.values[0] instanceof Byte) {
                    realmQuery.notEqualTo(condition.fieldName, (Byte) condition.values[0]);
                } else if (condition.values[0] instanceof Short) {
                    realmQuery.notEqualTo(condition.fieldName, (Short) condition.values[0]);
                } else if (condition.values[0] instanceof Boolean) {
                    realmQuery.notEqualTo(condition.fieldName, (Boolean) condition.values[0]);
                } else {
                    // The same types are rejected here as in EQUAL_TO.
                    throw new IllegalArgumentException(condition.operation.name() + " operation is not support this value type " + condition.values[0].getClass().getCanonicalName());
                }
                return;

            case IN:
                if (condition.values == null || condition.values.length == 0) {
                    throw new IllegalArgumentException(condition.operation.name() + " operation must have value");
                }
                // The element type is judged from the first element, but the whole array is cast,
                // so the array itself must have been created with that component type. For
                // example, new Long[]{1L, 2L} calls in(field, Long[]), while an Object[] holding
                // Longs throws ClassCastException. A mixed array cannot be used either.
                if (condition.values[0] instanceof String) {
                    realmQuery.in(condition.fieldName, (String[]) condition.values,
                            condition.caseSensitive ? Case.SENSITIVE : Case.INSENSITIVE);
                } else if (condition.values[0] instanceof Integer) {
                    realmQuery.in(condition.fieldName, (Integer[]) condition.values);
                } else if (condition.values[0] instanceof Long) {
                    realmQuery.in(condition.fieldName, (Long[]) condition.values);
                } else if (condition.values[0] instanceof Float) {
                    realmQuery.in(condition.fieldName, (Float[]) condition.values);
                } else if (condition.values[0] instanceof Double) {
                    realmQuery.in(condition.fieldName, (Double[]) condition.values);
                } else if (condition.values[0] instanceof Date) {
                    realmQuery.in(condition.fieldName, (Date[]) condition.values);
                } else if (condition.values[0] instanceof Byte) {
                    realmQuery.in(condition.fieldName, (Byte[]) condition.values);
                } else if (condition.values[0] instanceof Short) {
                    realmQuery.in(condition.fieldName, (Short[]) condition.values);
                } else if (condition.values[0] instanceof Boolean) {
                    realmQuery.in(condition.fieldName, (Boolean[]) condition.values);
                } else {
                    // This error is thrown only when the first element's type has no branch; a
                    // wrong array type fails earlier with ClassCastException.
                    throw new IllegalArgumentException(condition.operation.name() + " operation is not support this value type " + condition.values[0].getClass().getCanonicalName());
                }
                return;
            // The ordering comparisons accept only Integer, Long, Float, Double and Date. Strings,
            // Booleans, Bytes and Shorts are rejected, and the numbers are unboxed to call Realm's
            // primitive overloads.
            case GREATER_THAN:
                if (condition.values == null || condition.values.length == 0) {
                    throw new IllegalArgumentException(condition.operation.name() + " operation must have value");
                }
                if (condition.values[0] instanceof Integer) {
                    realmQuery.greaterThan(condition.fieldName, ((Integer) condition.values[0]).intValue());
                } else if (condition.values[0] instanceof Long) {
                    realmQuery.greaterThan(condition.fieldName, ((Long) condition.values[0]).longValue());
                } else if (condition.values[0] instanceof Float) {
                    realmQuery.greaterThan(condition.fieldName, ((Float) condition.values[0]).floatValue());
                } else if (condition.values[0] instanceof Double) {
                    realmQuery.greaterThan(condition.fieldName, ((Double) condition.values[0]).doubleValue());
                } else if (condition.values[0] instanceof Date) {
                    realmQuery.greaterThan(condition.fieldName, (Date) condition.values[0]);
                } else {
                    // Same error path as the equality cases, including the NullPointerException
                    // for a null first value.
                    throw new IllegalArgumentException(condition.operation.name() + " operation is not support this value type " + condition.values[0].getClass().getCanonicalName());
                }
                return;

            case LESS_THAN:
                if (condition.values == null || condition.values.length == 0) {
                    throw new IllegalArgumentException(condition.operation.name() + " operation must have value");
                }
                // Same type rules and unboxing as GREATER_THAN, with only the comparison direction
                // reversed.
                if (condition.values[0] instanceof Integer) {
                    realmQuery.lessThan(condition.fieldName, ((Integer) condition.values[0]).intValue());
                } else if (condition.values[0] instanceof Long) {
                    realmQuery.lessThan(condition.fieldName, ((Long) condition.values[0]).longValue());
                } else if (condition.values[0] instanceof Float) {
                    realmQuery.lessThan(condition.fieldName, ((Float) condition.values[0]).floatValue());
                } else if (condition.values[0] instanceof Double) {
                    realmQuery.lessThan(condition.fieldName, ((Double) condition.values[0]).doubleValue());
                } else if (condition.values[0] instanceof Date) {
                    realmQuery.lessThan(condition.fieldName, (Date) condition.values[0]);
                } else {
                    throw new IllegalArgumentException(condition.operation.name() + " operation is not support this value type " + condition.values[0].getClass().getCanonicalName());
                }
                return;

            case GREATER_THAN_OR_EQUAL_TO:
                if (condition.values == null || condition.values.length == 0) {
                    throw new IllegalArgumentException(condition.operation.name() + " operation must have value");
                }
                // Same type rules as GREATER_THAN; a value equal to the bound also matches.
                if (condition.values[0] instanceof Integer) {
                    realmQuery.greaterThanOrEqualTo(condition.fieldName, ((Integer) condition.values[0]).intValue());
                } else if (condition.values[0] instanceof Long) {
                    realmQuery.greaterThanOrEqualTo(condition.fieldName, ((Long) condition.values[0]).longValue());
                } else if (condition.values[0] instanceof Float) {
                    realmQuery.greaterThanOrEqualTo(condition.fieldName, ((Float) condition.values[0]).floatValue());
                } else if (condition.values[0] instanceof Double) {
                    realmQuery.greaterThanOrEqualTo(condition.fieldName, ((Double) condition.values[0]).doubleValue());
                } else if (condition.values[0] instanceof Date) {
                    realmQuery.greaterThanOrEqualTo(condition.fieldName, (Date) condition.values[0]);
                } else {
                    throw new IllegalArgumentException(condition.operation.name() + " operation is not support this value type " + condition.values[0].getClass().getCanonicalName());
                }
                return;

            case LESS_THAN_OR_EQUAL_TO:
                if (condition.values == null || condition.values.length == 0) {
                    throw new IllegalArgumentException(condition.operation.name() + " operation must have value");
                }
                // Same type rules as LESS_THAN; a value equal to the bound also matches.
                if (condition.values[0] instanceof Integer) {
                    realmQuery.lessThanOrEqualTo(condition.fieldName, ((Integer) condition.values[0]).intValue());
                } else if (condition.values[0] instanceof Long) {
                    realmQuery.lessThanOrEqualTo(condition.fieldName, ((Long) condition.values[0]).longValue());
                } else if (condition.values[0] instanceof Float) {
                    realmQuery.lessThanOrEqualTo(condition.fieldName, ((Float) condition.values[0]).floatValue());
                } else if (condition.values[0] instanceof Double) {
                    realmQuery.lessThanOrEqualTo(condition.fieldName, ((Double) condition.values[0]).doubleValue());
                } else if (condition.values[0] instanceof Date) {
                    realmQuery.lessThanOrEqualTo(condition.fieldName, (Date) condition.values[0]);
                } else {
                    throw new IllegalArgumentException(condition.operation.name() + " operation is not support this value type " + condition.values[0].getClass().getCanonicalName());
                }
                return;

            case BETWEEN:
                // This check only ensures one value exists, but each branch also reads values[1],
                // so a one-element array throws ArrayIndexOutOfBoundsException.
                if (condition.values == null || condition.values.length == 0) {
                    throw new IllegalArgumentException(condition.operation.name() + " operation must have value");
                }
                // Both bounds must have the type of values[0], or the cast of values[1] throws
                // ClassCastException. For example, values {10, 20} as Integers calls
                // between(field, 10, 20).
                if (condition.values[0] instanceof Integer) {
                    realmQuery.between(condition.fieldName, ((Integer) condition.values[0]).intValue(), ((Integer) condition.values[1]).intValue());
                } else if (condition.values[0] instanceof Long) {
                    realmQuery.between(condition.fieldName, ((Long) condition.values[0]).longValue(), ((Long) condition.values[1]).longValue());
                } else if (condition.values[0] instanceof Float) {
                    realmQuery.between(condition.fieldName, ((Float) condition.values[0]).floatValue(), ((Float) condition.values[1]).floatValue());
                } else if (condition.values[0] instanceof Double) {
                    realmQuery.between(condition.fieldName, ((Double) condition.values[0]).doubleValue(), ((Double) condition.values[1]).doubleValue());
                } else if (condition.values[0] instanceof Date) {
                    realmQuery.between(condition.fieldName, (Date) condition.values[0], (Date) condition.values[1]);
                } else {
                    // Only the types allowed for GREATER_THAN can be used as range bounds; any
                    // other type ends here.
                    throw new IllegalArgumentException(condition.operation.name() + " operation is not support this value type " + condition.values[0].getClass().getCanonicalName());
                }
                return;
        }
    }
}
