// Stand-in for Realm's Java API (io.realm): its native core cannot load on the JVM.
package io.realm;

/**
 * A model is "managed" when it is the instance held in a store (see {@link Store}); queries return
 * those instances, so a change made to one inside a transaction is what later queries see.
 */
public abstract class RealmObject implements RealmModel {
    transient Realm realm;
    transient boolean removed;
    transient Listeners listeners;

    public final boolean isValid() {
        return realm == null || !removed;
    }

    public final Realm getRealm() {
        return realm;
    }

    /** Removes this managed object from its Realm, inside a write transaction. */
    public final void deleteFromRealm() {
        realm.store.remove(this);
    }

    /** Not generic here (Realm's is), so that a Kotlin lambda with an untyped parameter compiles. */
    public final void addChangeListener(RealmChangeListener<RealmModel> listener) {
        if (realm == null) {
            throw new IllegalArgumentException("Listeners can only be added to managed objects.");
        }
        if (listeners == null) {
            listeners = new Listeners(this);
        }
        listeners.add(realm, listener);
    }
}
