/*
 * Stand-in for Realm (io.realm): Realm's native core does not load on the JVM, so this package is a
 * small in-memory replacement of the Realm classes the app calls: Realm.init/getDefaultInstance,
 * where(Class) queries, synchronous and "async" transactions, insert and delete. An "async"
 * transaction and then its success callback are posted to the caller's Looper (so, as with Realm,
 * the write is not seen right after the call), or run at once on a thread without a Looper.
 */
package io.realm;

import android.content.Context;
import android.os.Looper;

import java.util.Collection;

public class Realm extends BaseRealm {

    /** Write work run inside a transaction. */
    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }
    }

    private Realm() {
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        // Only the context is kept; Realm.init also loads its native library and sets a default
        // configuration.
        if (applicationContext == null) {
            Context app = context.getApplicationContext();
            applicationContext = app != null ? app : context;
        }
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static Realm getDefaultInstance() {
        if (applicationContext == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        // A new instance on every call, while Realm hands back the thread's cached instance and
        // counts references to it, so closing one instance here leaves the others open.
        return new Realm();
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
        if (isInTransaction()) {
            commitTransaction();
        }
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction) {
        return executeTransactionAsync(transaction, null);
    }

    /**
     * Runs the transaction on the caller's Looper after the current step (as Realm's background write
     * lands after the call returns: objects read right after the call still show the old values), then
     * onSuccess. A failing transaction is rolled back and its error is thrown there, as Realm does
     * without an error callback. On a thread without a Looper it all runs at once.
     */
    public RealmAsyncTask executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess) {
        checkOpen();
        final RealmAsyncTask task = new RealmAsyncTask();
        deliver(Looper.myLooper(), () -> {
            Realm background = new Realm();
            try {
                background.executeTransaction(transaction);
            } catch (RuntimeException e) {
                throw new RuntimeException("Async transaction failed", e);
            } finally {
                background.close();
            }
            if (onSuccess != null && !task.isCancelled() && !isClosed()) {
                onSuccess.onSuccess();
            }
        });
        return task;
    }

    /** Stores a copy of the object. */
    public void insert(Object object) {
        checkInTransaction();
        store.add(copy(object));
    }

    /** Stores a copy of each object. */
    public void insert(Collection<?> objects) {
        checkInTransaction();
        for (Object o : objects) {
            store.add(copy(o));
        }
    }

    /** Deletes every stored object of the class. */
    public void delete(Class<?> clazz) {
        checkInTransaction();
        store.clear(clazz);
    }
}
