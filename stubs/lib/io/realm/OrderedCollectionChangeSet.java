// Stand-in for Realm's Java API (io.realm): its native core cannot load on the JVM.
package io.realm;

/** The app takes it only as a parameter type; the stand-in reports no fine-grained changes. */
public interface OrderedCollectionChangeSet {
}
