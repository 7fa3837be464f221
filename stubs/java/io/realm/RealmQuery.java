/*
 * Stand-in for Realm (io.realm): Realm's native core does not load on the JVM, so this package is a
 * small in-memory replacement of the Realm classes the app calls. A query over the stored objects of
 * one model class: each condition reads a field of the model by name (reflection), all conditions
 * must hold, and the rows keep their insertion order unless sorted. Numbers and strings compare
 * leniently (5 equals "5").
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

public class RealmQuery<E> {

    final Realm realm;
    final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private Comparator<Object> order;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    private RealmQuery<E> where(final String fieldName, final Predicate<Object> valueTest) {
        // An unknown field fails at once, as in Realm.
        BaseRealm.field(clazz, fieldName);
        conditions.add(row -> valueTest.test(BaseRealm.value(row, fieldName)));
        return this;
    }

    /**
     * Values of a type other than the field's are matched here by number or by text, so equalTo
     * with the string "5" matches a field holding 5. Realm instead throws IllegalArgumentException
     * when the value's type does not fit the field.
     */
    static boolean same(Object a, Object b, boolean caseSensitive) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number || b instanceof Number) {
            Double da = asDouble(a);
            Double db = asDouble(b);
            if (da != null && db != null) {
                return da.doubleValue() == db.doubleValue();
            }
        }
        String sa = String.valueOf(a);
        String sb = String.valueOf(b);
        return caseSensitive ? sa.equals(sb) : sa.equalsIgnoreCase(sb);
    }

    private static Double asDouble(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        try {
            return Double.parseDouble(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Order of two field values; nulls first. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Comparable && a.getClass().isInstance(b)) {
            return ((Comparable) a).compareTo(b);
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalTo(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, final String value, final Case casing) {
        return where(fieldName, v -> same(v, value, casing != Case.INSENSITIVE));
    }

    public RealmQuery<E> equalTo(String fieldName, final Integer value) {
        return where(fieldName, v -> same(v, value, true));
    }

    public RealmQuery<E> equalTo(String fieldName, final Long value) {
        return where(fieldName, v -> same(v, value, true));
    }

    public RealmQuery<E> equalTo(String fieldName, final Boolean value) {
        return where(fieldName, v -> same(v, value, true));
    }

    /** The field equals one of the values; no values match nothing. */
    public RealmQuery<E> in(String fieldName, final String[] values) {
        return where(fieldName, v -> {
            if (values != null) {
                for (String candidate : values) {
                    if (same(v, candidate, true)) {
                        return true;
                    }
                }
            }
            return false;
        });
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return contains(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String fieldName, String value, final Case casing) {
        final String needle = casing == Case.INSENSITIVE && value != null ? value.toLowerCase(Locale.ROOT) : value;
        return where(fieldName, v -> {
            if (v == null || needle == null) {
                return false;
            }
            String text = String.valueOf(v);
            return (casing == Case.INSENSITIVE ? text.toLowerCase(Locale.ROOT) : text).contains(needle);
        });
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    /** Adds a sort key; earlier keys come first. */
    public RealmQuery<E> sort(final String fieldName, Sort sortOrder) {
        BaseRealm.field(clazz, fieldName);
        Comparator<Object> key = (a, b) -> compare(BaseRealm.value(a, fieldName), BaseRealm.value(b, fieldName));
        if (sortOrder == Sort.DESCENDING) {
            key = key.reversed();
        }
        order = order == null ? key : order.thenComparing(key);
        return this;
    }

    /** The matching rows now. */
    @SuppressWarnings("unchecked")
    List<E> evaluate() {
        List<E> out = new ArrayList<>();
        for (Object row : realm.store.rows(clazz)) {
            boolean all = true;
            for (Predicate<Object> condition : conditions) {
                if (!condition.test(row)) {
                    all = false;
                    break;
                }
            }
            if (all) {
                out.add((E) row);
            }
        }
        if (order != null) {
            Collections.sort(out, (Comparator<? super E>) order);
        }
        return out;
    }

    /** Live results: they follow later writes of this class. */
    public RealmResults<E> findAll() {
        realm.checkOpen();
        return new RealmResults<>(this);
    }

    public E findFirst() {
        realm.checkOpen();
        List<E> rows = evaluate();
        return rows.isEmpty() ? null : rows.get(0);
    }
}
