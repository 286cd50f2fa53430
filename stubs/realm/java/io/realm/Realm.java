// Stand-in for Realm Java (io.realm): an in-memory object store, written from the app's calls;
// Realm's native library cannot load on this host. Data lives for the life of the process.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

public class Realm implements Closeable {

    public interface Transaction {
        void execute(Realm realm);
    }

    /** One table a class: rows by primary key, in insertion order. */
    static final Map<Class<?>, LinkedHashMap<Object, RealmObject>> STORE = new LinkedHashMap<>();
    /** Async queries that are told of every committed write to their class. */
    static final List<RealmQuery<?>> LIVE = new CopyOnWriteArrayList<>();
    private static final ThreadLocal<Realm> INSTANCE = new ThreadLocal<>();
    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor();

    private int openCount;
    private Set<Class<?>> written;

    /**
     * Unlike Realm, whose init only sets up the library, this also empties every table and drops
     * all live queries.
     */
    public static void init(Context context) {
        synchronized (STORE) {
            STORE.clear();
        }
        LIVE.clear();
    }

    public static Realm getDefaultInstance() {
        Realm realm = INSTANCE.get();
        if (realm == null || realm.isClosed()) {
            realm = new Realm();
            INSTANCE.set(realm);
        }
        realm.openCount++;
        return realm;
    }

    public boolean isClosed() {
        return openCount <= 0;
    }

    @Override
    public void close() {
        if (--openCount > 0) return;
        for (RealmQuery<?> query : LIVE) {
            if (query.realm == this) LIVE.remove(query);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * A transaction that throws is not rolled back here, so rows it already wrote stay stored,
     * while Realm cancels the whole transaction.
     */
    public void executeTransaction(Transaction transaction) {
        Set<Class<?>> changed = new HashSet<>();
        synchronized (STORE) {
            written = changed;
            try {
                transaction.execute(this);
            } finally {
                written = null;
            }
        }
        for (RealmQuery<?> query : LIVE) {
            if (changed.contains(query.clazz)) query.post();
        }
    }

    public void executeTransactionAsync(Transaction transaction) {
        WRITER.execute(() -> {
            try (Realm realm = getDefaultInstance()) {
                realm.executeTransaction(transaction);
            }
        });
    }

    /** Copies the object in under its primary key; a row already stored takes the new values. */
    public void insertOrUpdate(RealmObject object) {
        // There is no check that a write transaction is open here, which Realm requires for this
        // call.
        Class<?> clazz = object.getClass();
        Object key = null;
        for (Field field : fields(clazz)) {
            Object value = get(field, object);
            if (field.isAnnotationPresent(Required.class) && value == null) {
                throw new IllegalArgumentException("Field '" + field.getName() + "' does not support null values");
            }
            if (field.isAnnotationPresent(PrimaryKey.class)) key = value;
        }
        synchronized (STORE) {
            LinkedHashMap<Object, RealmObject> table = STORE.computeIfAbsent(clazz, c -> new LinkedHashMap<>());
            RealmObject row = table.get(key);
            if (row == null) {
                row = (RealmObject) RealmQuery.newInstance(clazz);
                table.put(key, row);
            }
            copy(object, row);
            if (written != null) written.add(clazz);
        }
    }

    static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<>();
        for (Field field : clazz.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) continue;
            field.setAccessible(true);
            list.add(field);
        }
        return list;
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void copy(Object from, Object to) {
        try {
            for (Field field : fields(from.getClass())) field.set(to, field.get(from));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static Handler handler() {
        Looper looper = Looper.myLooper();
        return new Handler(looper != null ? looper : Looper.getMainLooper());
    }
}
