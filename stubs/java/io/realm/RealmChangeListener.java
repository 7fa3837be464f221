/*
 * Stand-in for Realm (io.realm): Realm's native core does not load on the JVM, so this package is a
 * small in-memory replacement of the Realm classes the app calls. Called after a committed write
 * changed the observed results.
 */
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
