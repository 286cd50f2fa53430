// Stand-in for Realm Java's RealmQuery: filters the in-memory store by the model classes' field names.
package io.realm;

import android.os.Handler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {

    final Realm realm;
    final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private Handler handler;
    private RealmResults<E> results;
    private E first;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return equalTo(field, value, Case.SENSITIVE);
    }

    /**
     * Insensitive matching here uses String.equalsIgnoreCase for every script, while Realm's
     * Case.INSENSITIVE only folds Latin-1 letters.
     */
    public RealmQuery<E> equalTo(String field, String value, Case casing) {
        return where(field, v -> same(v, value, casing));
    }

    /**
     * A null value throws NullPointerException in this stub, while Realm matches rows whose field
     * is null.
     */
    public RealmQuery<E> equalTo(String field, Boolean value) {
        return where(field, v -> value.equals(v));
    }

    public RealmQuery<E> notEqualTo(String field, String value, Case casing) {
        return where(field, v -> !same(v, value, casing));
    }

    public RealmQuery<E> beginsWith(String field, String value) {
        return where(field, v -> v != null && ((String) v).startsWith(value));
    }

    /**
     * Neither this nor the async finders check the calling thread or whether the Realm is closed,
     * while Realm throws IllegalStateException in both cases.
     */
    public E findFirst() {
        List<E> rows = rows();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public RealmResults<E> findAllAsync() {
        results = new RealmResults<>(realm);
        live();
        return results;
    }

    public E findFirstAsync() {
        first = newInstance(clazz);
        first.valid = false;
        live();
        return first;
    }

    private void live() {
        handler = Realm.handler();
        Realm.LIVE.add(this);
        post();
    }

    /** Loads the results again on the creating thread's looper, then tells their listeners. */
    void post() {
        handler.post(() -> {
            if (realm.isClosed()) return;
            List<E> rows = rows();
            if (results != null) {
                results.clear();
                results.addAll(rows);
                results.notifyListeners();
            } else {
                first.valid = !rows.isEmpty();
                if (first.valid) Realm.copy(rows.get(0), first);
                first.notifyListeners();
            }
        });
    }

    private RealmQuery<E> where(String name, Predicate<Object> test) {
        try {
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            conditions.add(row -> test.test(Realm.get(field, row)));
            return this;
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("Invalid field name: '" + name + "'", e);
        }
    }

    @SuppressWarnings("unchecked")
    private List<E> rows() {
        List<E> rows = new ArrayList<>();
        synchronized (Realm.STORE) {
            Map<Object, RealmObject> table = Realm.STORE.get(clazz);
            if (table == null) return rows;
            for (RealmObject row : table.values()) {
                if (conditions.stream().allMatch(c -> c.test(row))) rows.add((E) row);
            }
        }
        return rows;
    }

    private static boolean same(Object stored, String value, Case casing) {
        if (stored == null || value == null) return stored == value;
        return casing == Case.INSENSITIVE ? ((String) stored).equalsIgnoreCase(value) : stored.equals(value);
    }

    static <T> T newInstance(Class<T> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
