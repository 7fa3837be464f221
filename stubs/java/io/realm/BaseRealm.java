/*
 * Stand-in for Realm (io.realm): Realm's native core does not load on the JVM, so this package is a
 * small in-memory replacement of the Realm classes the app calls (queries by field, sort, live
 * results, transactions, change listeners). The rows live in memory for the life of the process,
 * one table per model class; nothing is written to disk.
 */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

public abstract class BaseRealm implements java.io.Closeable {

    /** Set by Realm.init(Context). */
    public static volatile Context applicationContext;

    /** The one in-memory store shared by every Realm instance. */
    static final Store store = new Store();

    private boolean closed;

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        closed = true;
    }

    public boolean isInTransaction() {
        return store.writer == Thread.currentThread();
    }

    public void beginTransaction() {
        checkOpen();
        if (isInTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        store.writeLock.lock();
        synchronized (store) {
            store.writer = Thread.currentThread();
            store.touched.clear();
            store.backup = new HashMap<>();
            for (Map.Entry<Class<?>, List<Object>> e : store.tables.entrySet()) {
                store.backup.put(e.getKey(), new ArrayList<>(e.getValue()));
            }
        }
    }

    public void commitTransaction() {
        checkInTransaction();
        Set<Class<?>> touched;
        synchronized (store) {
            store.version++;
            touched = new HashSet<>(store.touched);
            store.touched.clear();
            store.backup = null;
            store.writer = null;
        }
        store.writeLock.unlock();
        store.notifyListeners(touched);
    }

    public void cancelTransaction() {
        checkInTransaction();
        synchronized (store) {
            // Rows added or removed in the transaction are rolled back; field changes made on
            // stored objects are not (the objects are shared, not copied per version).
            store.tables.clear();
            store.tables.putAll(store.backup);
            store.backup = null;
            store.touched.clear();
            store.writer = null;
        }
        store.writeLock.unlock();
    }

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkInTransaction() {
        checkOpen();
        if (!isInTransaction()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    // ------------------------------------------------------------------ the in-memory store

    static final class Store {
        /** Rows by model class. */
        final Map<Class<?>, List<Object>> tables = new HashMap<>();
        final ReentrantLock writeLock = new ReentrantLock();
        volatile Thread writer;
        /** Counts committed transactions; results read again when it moved. */
        volatile long version;
        Map<Class<?>, List<Object>> backup;
        final Set<Class<?>> touched = new HashSet<>();
        /** Results with change listeners. */
        final List<RealmResults<?>> observed = new CopyOnWriteArrayList<>();

        /** A copy of the rows of a class. */
        synchronized List<Object> rows(Class<?> clazz) {
            List<Object> t = tables.get(clazz);
            return t == null ? new ArrayList<>() : new ArrayList<>(t);
        }

        synchronized void add(Object object) {
            if (object == null) {
                throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
            }
            List<Object> t = tables.get(object.getClass());
            if (t == null) {
                t = new ArrayList<>();
                tables.put(object.getClass(), t);
            }
            // Duplicates are kept: no primary key is checked, whereas Realm rejects a second
            // object with the same primary key.
            t.add(object);
            touched.add(object.getClass());
        }

        synchronized boolean remove(Object object) {
            List<Object> t = object == null ? null : tables.get(object.getClass());
            if (t != null) {
                for (int i = 0; i < t.size(); i++) {
                    if (t.get(i) == object) {
                        t.remove(i);
                        touched.add(object.getClass());
                        return true;
                    }
                }
            }
            return false;
        }

        synchronized void clear(Class<?> clazz) {
            List<Object> t = tables.get(clazz);
            if (t != null && !t.isEmpty()) {
                t.clear();
                touched.add(clazz);
            }
        }

        /** Adds or drops results with listeners (by identity: results compare equal by content). */
        synchronized void observe(RealmResults<?> results, boolean add) {
            for (int i = 0; i < observed.size(); i++) {
                if (observed.get(i) == results) {
                    if (!add) {
                        observed.remove(i);
                    }
                    return;
                }
            }
            if (add) {
                observed.add(results);
            }
        }

        void notifyListeners(Set<Class<?>> touched) {
            for (RealmResults<?> results : observed) {
                if (touched.contains(results.clazz)) {
                    results.notifyChanged();
                }
            }
        }
    }

    // ------------------------------------------------------------------ helpers

    /** Runs the callback later on the looper's thread, or at once when there is no looper. */
    static void deliver(Looper looper, Runnable callback) {
        if (looper != null) {
            new Handler(looper).post(callback);
        } else {
            callback.run();
        }
    }

    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                + clazz.getSimpleName() + "'.");
    }

    /** The value of the named field of a stored object. */
    static Object value(Object object, String fieldName) {
        try {
            return field(object.getClass(), fieldName).get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A field-by-field copy of a model: insert stores copies, as Realm does. */
    @SuppressWarnings("unchecked")
    static <E> E copy(E object) {
        if (object == null) {
            return null;
        }
        try {
            Constructor<?> ctor = object.getClass().getDeclaredConstructor();
            ctor.setAccessible(true);
            Object copy = ctor.newInstance();
            for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers())) {
                        continue;
                    }
                    f.setAccessible(true);
                    // The copy is shallow: lists and linked objects stay shared with the caller's
                    // object, while Realm stores its own copies of them.
                    f.set(copy, f.get(object));
                }
            }
            return (E) copy;
        } catch (ReflectiveOperationException | RuntimeException e) {
            // No usable no-arg constructor: the object itself is stored.
            return object;
        }
    }
}
