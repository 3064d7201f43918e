/*
 * Stand-in for Realm Java 5.x-7.x: io.realm.RealmQuery, evaluated over the stored objects of the
 * in-memory store. As in Realm: conditions in a row must all hold, or() separates alternatives
 * (and binds looser than the implicit and), not() negates the next condition or group, unknown
 * field names and values of the wrong type are refused, strings compare case-sensitively unless
 * Case.INSENSITIVE is given; a dotted name follows linked objects (any element of a list).
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class RealmQuery<E extends RealmModel> {

    private interface Predicate {
        boolean test(Object row);
    }

    private interface ValueTest {
        boolean test(Object value);
    }

    /** A bracketed part of the query: alternatives, each a list of conditions that must all hold. */
    private static final class Group implements Predicate {
        final Group parent;
        final boolean negated;
        final List<List<Predicate>> alternatives = new ArrayList<>();

        Group(Group parent, boolean negated) {
            this.parent = parent;
            this.negated = negated;
            alternatives.add(new ArrayList<Predicate>());
        }

        @Override
        public boolean test(Object row) {
            for (List<Predicate> all : alternatives) {
                boolean holds = true;
                for (Predicate predicate : all) {
                    if (!predicate.test(row)) {
                        holds = false;
                        break;
                    }
                }
                if (holds) {
                    return true;
                }
            }
            return false;
        }
    }

    private enum Kind { STRING, NUMBER, BOOLEAN, DATE, ANY }

    private final RealmStore store;
    private final Class<E> clazz;
    private Group group = new Group(null, false);
    private boolean notNext;
    private String[] sortFields;
    private Sort[] sortOrders;

    RealmQuery(RealmStore store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    // ---------------------------------------------------------------- structure

    public RealmQuery<E> beginGroup() {
        group = new Group(group, takeNot());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (group.parent == null) {
            throw new UnsupportedOperationException("Subtable/Group not ended with endGroup()");
        }
        final Group closed = group;
        group = closed.parent;
        add(closed.negated ? new Predicate() {
            @Override
            public boolean test(Object row) {
                return !closed.test(row);
            }
        } : closed, false);
        return this;
    }

    public RealmQuery<E> or() {
        group.alternatives.add(new ArrayList<Predicate>());
        return this;
    }

    public RealmQuery<E> not() {
        notNext = true;
        return this;
    }

    private boolean takeNot() {
        boolean negated = notNext;
        notNext = false;
        return negated;
    }

    private void add(final Predicate predicate, boolean mayNegate) {
        Predicate added = predicate;
        if (mayNegate && takeNot()) {
            added = new Predicate() {
                @Override
                public boolean test(Object row) {
                    return !predicate.test(row);
                }
            };
        }
        List<List<Predicate>> alternatives = group.alternatives;
        alternatives.get(alternatives.size() - 1).add(added);
    }

    private RealmQuery<E> condition(final String fieldName, Kind kind, final ValueTest test) {
        checkField(fieldName, kind);
        add(new Predicate() {
            @Override
            public boolean test(Object row) {
                for (Object value : values(row, fieldName)) {
                    if (test.test(value)) {
                        return true;
                    }
                }
                return false;
            }
        }, true);
        return this;
    }

    // ---------------------------------------------------------------- null / empty

    public RealmQuery<E> isNull(String fieldName) {
        return condition(fieldName, Kind.ANY, new ValueTest() {
            @Override
            public boolean test(Object value) {
                return value == null;
            }
        });
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return condition(fieldName, Kind.ANY, new ValueTest() {
            @Override
            public boolean test(Object value) {
                return value != null;
            }
        });
    }

    public RealmQuery<E> isEmpty(String fieldName) {
        return condition(fieldName, Kind.ANY, new ValueTest() {
            @Override
            public boolean test(Object value) {
                return isEmptyValue(value);
            }
        });
    }

    public RealmQuery<E> isNotEmpty(String fieldName) {
        return condition(fieldName, Kind.ANY, new ValueTest() {
            @Override
            public boolean test(Object value) {
                return !isEmptyValue(value);
            }
        });
    }

    private static boolean isEmptyValue(Object value) {
        return (value instanceof String && ((String) value).isEmpty())
                || (value instanceof byte[] && ((byte[]) value).length == 0)
                || (value instanceof Collection && ((Collection<?>) value).isEmpty());
    }

    // ---------------------------------------------------------------- strings

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalTo(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, final String value, final Case casing) {
        return condition(fieldName, Kind.STRING, new ValueTest() {
            @Override
            public boolean test(Object v) {
                return stringEquals((String) v, value, casing);
            }
        });
    }

    public RealmQuery<E> notEqualTo(String fieldName, final String value, final Case casing) {
        return condition(fieldName, Kind.STRING, new ValueTest() {
            @Override
            public boolean test(Object v) {
                return !stringEquals((String) v, value, casing);
            }
        });
    }

    public RealmQuery<E> beginsWith(String fieldName, final String value, final Case casing) {
        return condition(fieldName, Kind.STRING, new ValueTest() {
            @Override
            public boolean test(Object v) {
                return v != null && value != null && fold((String) v, casing).startsWith(fold(value, casing));
            }
        });
    }

    public RealmQuery<E> endsWith(String fieldName, final String value, final Case casing) {
        return condition(fieldName, Kind.STRING, new ValueTest() {
            @Override
            public boolean test(Object v) {
                return v != null && value != null && fold((String) v, casing).endsWith(fold(value, casing));
            }
        });
    }

    public RealmQuery<E> contains(String fieldName, final String value, final Case casing) {
        return condition(fieldName, Kind.STRING, new ValueTest() {
            @Override
            public boolean test(Object v) {
                return v != null && value != null && fold((String) v, casing).contains(fold(value, casing));
            }
        });
    }

    public RealmQuery<E> in(String fieldName, final String[] values, final Case casing) {
        checkValues(values);
        return condition(fieldName, Kind.STRING, new ValueTest() {
            @Override
            public boolean test(Object v) {
                for (String value : values) {
                    if (stringEquals((String) v, value, casing)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * INSENSITIVE here ignores case for every letter, through equalsIgnoreCase and through
     * toLowerCase in the default locale, whereas Realm ignores case only within its Latin
     * character set.
     */
    private static boolean stringEquals(String a, String b, Case casing) {
        if (a == null || b == null) {
            return a == b;
        }
        return casing == Case.INSENSITIVE ? a.equalsIgnoreCase(b) : a.equals(b);
    }

    private static String fold(String s, Case casing) {
        return casing == Case.INSENSITIVE ? s.toLowerCase() : s;
    }

    // ---------------------------------------------------------------- equality of other types

    public RealmQuery<E> equalTo(String fieldName, Byte value) {
        return equal(fieldName, Kind.NUMBER, value, false);
    }

    public RealmQuery<E> equalTo(String fieldName, Short value) {
        return equal(fieldName, Kind.NUMBER, value, false);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equal(fieldName, Kind.NUMBER, value, false);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return equal(fieldName, Kind.NUMBER, value, false);
    }

    public RealmQuery<E> equalTo(String fieldName, Float value) {
        return equal(fieldName, Kind.NUMBER, value, false);
    }

    public RealmQuery<E> equalTo(String fieldName, Double value) {
        return equal(fieldName, Kind.NUMBER, value, false);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return equal(fieldName, Kind.BOOLEAN, value, false);
    }

    public RealmQuery<E> equalTo(String fieldName, Date value) {
        return equal(fieldName, Kind.DATE, value, false);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Byte value) {
        return equal(fieldName, Kind.NUMBER, value, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Short value) {
        return equal(fieldName, Kind.NUMBER, value, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return equal(fieldName, Kind.NUMBER, value, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Long value) {
        return equal(fieldName, Kind.NUMBER, value, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Float value) {
        return equal(fieldName, Kind.NUMBER, value, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Double value) {
        return equal(fieldName, Kind.NUMBER, value, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Boolean value) {
        return equal(fieldName, Kind.BOOLEAN, value, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Date value) {
        return equal(fieldName, Kind.DATE, value, true);
    }

    public RealmQuery<E> in(String fieldName, Byte[] values) {
        return in(fieldName, Kind.NUMBER, values);
    }

    public RealmQuery<E> in(String fieldName, Short[] values) {
        return in(fieldName, Kind.NUMBER, values);
    }

    public RealmQuery<E> in(String fieldName, Integer[] values) {
        return in(fieldName, Kind.NUMBER, values);
    }

    public RealmQuery<E> in(String fieldName, Long[] values) {
        return in(fieldName, Kind.NUMBER, values);
    }

    public RealmQuery<E> in(String fieldName, Float[] values) {
        return in(fieldName, Kind.NUMBER, values);
    }

    public RealmQuery<E> in(String fieldName, Double[] values) {
        return in(fieldName, Kind.NUMBER, values);
    }

    public RealmQuery<E> in(String fieldName, Boolean[] values) {
        return in(fieldName, Kind.BOOLEAN, values);
    }

    public RealmQuery<E> in(String fieldName, Date[] values) {
        return in(fieldName, Kind.DATE, values);
    }

    private RealmQuery<E> equal(String fieldName, Kind kind, final Object value, final boolean negate) {
        return condition(fieldName, kind, new ValueTest() {
            @Override
            public boolean test(Object v) {
                return valueEquals(v, value) != negate;
            }
        });
    }

    private RealmQuery<E> in(String fieldName, Kind kind, final Object[] values) {
        checkValues(values);
        return condition(fieldName, kind, new ValueTest() {
            @Override
            public boolean test(Object v) {
                for (Object value : values) {
                    if (valueEquals(v, value)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private static void checkValues(Object[] values) {
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        }
    }

    private static boolean valueEquals(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number && b instanceof Number) {
            return compareNumbers((Number) a, (Number) b) == 0;
        }
        return a.equals(b);
    }

    // ---------------------------------------------------------------- ordering comparisons

    public RealmQuery<E> greaterThan(String fieldName, int value) {
        return compare(fieldName, Kind.NUMBER, value, 1, false);
    }

    public RealmQuery<E> greaterThan(String fieldName, long value) {
        return compare(fieldName, Kind.NUMBER, value, 1, false);
    }

    public RealmQuery<E> greaterThan(String fieldName, float value) {
        return compare(fieldName, Kind.NUMBER, value, 1, false);
    }

    public RealmQuery<E> greaterThan(String fieldName, double value) {
        return compare(fieldName, Kind.NUMBER, value, 1, false);
    }

    public RealmQuery<E> greaterThan(String fieldName, Date value) {
        return compare(fieldName, Kind.DATE, value, 1, false);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, int value) {
        return compare(fieldName, Kind.NUMBER, value, 1, true);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, long value) {
        return compare(fieldName, Kind.NUMBER, value, 1, true);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, float value) {
        return compare(fieldName, Kind.NUMBER, value, 1, true);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, double value) {
        return compare(fieldName, Kind.NUMBER, value, 1, true);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, Date value) {
        return compare(fieldName, Kind.DATE, value, 1, true);
    }

    public RealmQuery<E> lessThan(String fieldName, int value) {
        return compare(fieldName, Kind.NUMBER, value, -1, false);
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        return compare(fieldName, Kind.NUMBER, value, -1, false);
    }

    public RealmQuery<E> lessThan(String fieldName, float value) {
        return compare(fieldName, Kind.NUMBER, value, -1, false);
    }

    public RealmQuery<E> lessThan(String fieldName, double value) {
        return compare(fieldName, Kind.NUMBER, value, -1, false);
    }

    public RealmQuery<E> lessThan(String fieldName, Date value) {
        return compare(fieldName, Kind.DATE, value, -1, false);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, int value) {
        return compare(fieldName, Kind.NUMBER, value, -1, true);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, long value) {
        return compare(fieldName, Kind.NUMBER, value, -1, true);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, float value) {
        return compare(fieldName, Kind.NUMBER, value, -1, true);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, double value) {
        return compare(fieldName, Kind.NUMBER, value, -1, true);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, Date value) {
        return compare(fieldName, Kind.DATE, value, -1, true);
    }

    public RealmQuery<E> between(String fieldName, int from, int to) {
        return between(fieldName, Kind.NUMBER, from, to);
    }

    public RealmQuery<E> between(String fieldName, long from, long to) {
        return between(fieldName, Kind.NUMBER, from, to);
    }

    public RealmQuery<E> between(String fieldName, float from, float to) {
        return between(fieldName, Kind.NUMBER, from, to);
    }

    public RealmQuery<E> between(String fieldName, double from, double to) {
        return between(fieldName, Kind.NUMBER, from, to);
    }

    public RealmQuery<E> between(String fieldName, Date from, Date to) {
        return between(fieldName, Kind.DATE, from, to);
    }

    /** Values v with sign(compare(v, bound)) == direction, or equal to it when {@code orEqual}. */
    private RealmQuery<E> compare(String fieldName, Kind kind, final Object bound, final int direction,
                                  final boolean orEqual) {
        return condition(fieldName, kind, new ValueTest() {
            @Override
            public boolean test(Object v) {
                if (v == null || bound == null) {
                    return false;
                }
                int c = Integer.signum(compareValues(v, bound));
                return c == direction || (orEqual && c == 0);
            }
        });
    }

    private RealmQuery<E> between(String fieldName, Kind kind, final Object from, final Object to) {
        return condition(fieldName, kind, new ValueTest() {
            @Override
            public boolean test(Object v) {
                return v != null && from != null && to != null
                        && compareValues(v, from) >= 0 && compareValues(v, to) <= 0;
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareValues(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return compareNumbers((Number) a, (Number) b);
        }
        return ((Comparable) a).compareTo(b);
    }

    private static boolean integral(Number n) {
        return n instanceof Byte || n instanceof Short || n instanceof Integer || n instanceof Long;
    }

    private static int compareNumbers(Number a, Number b) {
        if (integral(a) && integral(b)) {
            return Long.compare(a.longValue(), b.longValue());
        }
        return Double.compare(a.doubleValue(), b.doubleValue());
    }

    // ---------------------------------------------------------------- sorting and results

    public RealmQuery<E> sort(String fieldName) {
        return sort(new String[]{fieldName}, new Sort[]{Sort.ASCENDING});
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        if (fieldNames == null || sortOrders == null || fieldNames.length == 0
                || fieldNames.length != sortOrders.length) {
            throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        }
        for (String fieldName : fieldNames) {
            checkField(fieldName, Kind.ANY);
        }
        this.sortFields = fieldNames.clone();
        this.sortOrders = sortOrders.clone();
        return this;
    }

    public RealmResults<E> findAll() {
        // The results hold only the rows matched at this call, because the query itself is not
        // passed on, whereas Realm's RealmResults are live and reflect later writes.
        return new RealmResults<>(run());
    }

    public E findFirst() {
        List<E> rows = run();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return run().size();
    }

    @SuppressWarnings("unchecked")
    private List<E> run() {
        if (group.parent != null) {
            throw new UnsupportedOperationException("Subtable/Group not ended with endGroup()");
        }
        List<E> matches = new ArrayList<>();
        synchronized (RealmStore.LOCK) {
            for (Object row : store.rows(clazz)) {
                if (group.test(row)) {
                    matches.add((E) row);
                }
            }
        }
        if (sortFields != null) {
            Collections.sort(matches, new Comparator<E>() {
                @Override
                public int compare(E a, E b) {
                    for (int i = 0; i < sortFields.length; i++) {
                        Object va = first(values(a, sortFields[i]));
                        Object vb = first(values(b, sortFields[i]));
                        int c;
                        if (va == null || vb == null) {
                            c = va == vb ? 0 : (va == null ? -1 : 1);
                        } else {
                            c = compareValues(va, vb);
                        }
                        if (c != 0) {
                            return sortOrders[i] == Sort.DESCENDING ? -c : c;
                        }
                    }
                    return 0;
                }
            });
        }
        return matches;
    }

    private static Object first(List<Object> values) {
        return values.isEmpty() ? null : values.get(0);
    }

    // ---------------------------------------------------------------- fields

    /** The values a (possibly dotted) field name reaches from a stored object. */
    private static List<Object> values(Object row, String fieldName) {
        List<Object> current = new ArrayList<>();
        current.add(row);
        String[] parts = fieldName.split("\\.");
        for (int i = 0; i < parts.length; i++) {
            List<Object> next = new ArrayList<>();
            for (Object object : current) {
                if (object == null) {
                    continue;
                }
                Field field = RealmStore.persistedField(object.getClass(), parts[i]);
                if (field == null) {
                    continue;
                }
                Object value = RealmStore.get(field, object);
                if (i < parts.length - 1 && value instanceof Collection) {
                    next.addAll((Collection<?>) value);
                } else {
                    next.add(value);
                }
            }
            current = next;
        }
        return current;
    }

    /** Refuses a field the model class does not store, or a value kind its type cannot hold. */
    private void checkField(String fieldName, Kind kind) {
        if (fieldName == null || fieldName.isEmpty()) {
            throw new IllegalArgumentException("Non-empty fieldname required.");
        }
        Class<?> type = clazz;
        Field field = null;
        for (String part : fieldName.split("\\.")) {
            if (type == null) {
                return;
            }
            field = RealmStore.persistedField(type, part);
            if (field == null) {
                throw new IllegalArgumentException("Invalid query: field '" + part + "' not found in class '"
                        + type.getSimpleName() + "'.");
            }
            // The check goes on only through a single link to a model class. After a list field
            // the type becomes null and the rest of the dotted name passes unchecked. Realm, by
            // contrast, also resolves names through linked lists and refuses any it does not find.
            type = RealmModel.class.isAssignableFrom(field.getType()) ? field.getType() : null;
        }
        Class<?> fieldType = field.getType();
        boolean fits;
        switch (kind) {
            case STRING:
                fits = fieldType == String.class;
                break;
            case NUMBER:
                fits = Number.class.isAssignableFrom(fieldType) || (fieldType.isPrimitive()
                        && fieldType != boolean.class && fieldType != char.class);
                break;
            case BOOLEAN:
                fits = fieldType == Boolean.class || fieldType == boolean.class;
                break;
            case DATE:
                fits = Date.class.isAssignableFrom(fieldType);
                break;
            default:
                fits = true;
        }
        // Any collection field passes for every kind of condition, including lists of plain values
        // such as strings, which Realm in these versions cannot query.
        if (!fits && !Collection.class.isAssignableFrom(fieldType)) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was "
                    + fieldType.getSimpleName() + ", expected " + kind + ".");
        }
    }
}
