/*
 * Stand-in for Realm (io.realm): Realm's native core does not load on the JVM, so this package is a
 * small in-memory replacement of the Realm classes the app calls. Live query results: a List whose
 * rows follow later committed writes (the query runs again once the store has changed), with change
 * listeners called after a commit that touched the queried class (posted to the Looper of the thread
 * that added the listener, or at once on a thread without one).
 */
package io.realm;

import android.os.Looper;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {

    final RealmQuery<E> query;
    final Class<E> clazz;
    private List<E> rows;
    private long rowsVersion = -1;
    private final List<ListenerEntry<E>> listeners = new CopyOnWriteArrayList<>();

    private static final class ListenerEntry<E> {
        final RealmChangeListener<RealmResults<E>> listener;
        final Looper looper;

        ListenerEntry(RealmChangeListener<RealmResults<E>> listener, Looper looper) {
            this.listener = listener;
            this.looper = looper;
        }
    }

    RealmResults(RealmQuery<E> query) {
        this.query = query;
        this.clazz = query.clazz;
    }

    /** The current rows; read again when the store changed since the last read. */
    private synchronized List<E> rows() {
        long version = query.realm.store.version;
        if (rows == null || rowsVersion != version || query.realm.isInTransaction()) {
            rows = query.evaluate();
            rowsVersion = version;
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public boolean deleteAllFromRealm() {
        query.realm.checkInTransaction();
        List<E> r = new ArrayList<>(rows());
        for (E row : r) {
            query.realm.store.remove(row);
        }
        return !r.isEmpty();
    }

    @Override
    public boolean isValid() {
        return !query.realm.isClosed();
    }

    @Override
    public boolean isManaged() {
        return true;
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        query.realm.checkOpen();
        // A thread without a Looper still gets its listener here, and it is called at once. Realm
        // throws IllegalStateException when a listener is added on such a thread.
        listeners.add(new ListenerEntry<>(listener, Looper.myLooper()));
        query.realm.store.observe(this, true);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        listeners.removeIf(e -> e.listener == listener);
        if (listeners.isEmpty()) {
            query.realm.store.observe(this, false);
        }
    }

    public void removeAllChangeListeners() {
        listeners.clear();
        query.realm.store.observe(this, false);
    }

    /** Called by the store after a commit that touched this class. */
    void notifyChanged() {
        for (final ListenerEntry<E> e : listeners) {
            BaseRealm.deliver(e.looper, () -> {
                if (listeners.contains(e) && isValid()) {
                    e.listener.onChange(this);
                }
            });
        }
    }
}
