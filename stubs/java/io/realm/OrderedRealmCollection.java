/*
 * Stand-in for Realm (io.realm): Realm's native core does not load on the JVM, so this package is a
 * small in-memory replacement of the Realm classes the app calls. An ordered, live collection of
 * stored objects (RealmResults), the data type of RealmRecyclerViewAdapter.
 */
package io.realm;

import java.util.List;

/**
 * Declares far fewer methods than Realm's interface of this name, which also has first, last and
 * sort.
 */
public interface OrderedRealmCollection<E> extends List<E> {

    boolean isValid();

    boolean isManaged();

    boolean deleteAllFromRealm();
}
