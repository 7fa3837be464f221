/*
 * Stand-in for Realm (io.realm): Realm's native core does not load on the JVM, so this package is a
 * small in-memory replacement of the Realm classes the app calls. Case sensitivity of string conditions.
 */
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
