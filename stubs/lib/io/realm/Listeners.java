// Stand-in for Realm's Java API (io.realm): its native core cannot load on the JVM.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The change listeners of one Realm, RealmResults or RealmObject, each bound to its thread's Looper. */
final class Listeners {
    private static final OrderedCollectionChangeSet NO_DETAIL = new OrderedCollectionChangeSet() { };

    private final Object owner;
    private final List<Object[]> entries = new CopyOnWriteArrayList<>();
    private Realm realm;

    Listeners(Object owner) {
        this.owner = owner;
    }

    void add(Realm realm, Object listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalStateException("Realm cannot be automatically updated on a thread without a looper.");
        }
        this.realm = realm;
        entries.add(new Object[] {listener, new Handler(looper)});
        realm.store.observe(this);
    }

    void remove(Object listener) {
        for (Object[] e : entries) {
            if (e[0].equals(listener)) {
                entries.remove(e);
            }
        }
    }

    void clear() {
        entries.clear();
    }

    /** After a commit: each listener runs later on its own thread, unless removed or closed by then. */
    void post() {
        for (Object[] e : entries) {
            ((Handler) e[1]).post(() -> {
                if (entries.contains(e) && !realm.isClosed()) {
                    deliver(e[0]);
                }
            });
        }
    }

    /** The first notification of a findAllAsync result, on the calling thread's Looper. */
    void postLoaded() {
        Looper looper = Looper.myLooper();
        if (looper != null) {
            new Handler(looper).post(() -> {
                for (Object[] e : entries) {
                    if (realm.isClosed()) {
                        return;
                    }
                    deliver(e[0]);
                }
            });
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void deliver(Object listener) {
        if (listener instanceof RealmChangeListener) {
            ((RealmChangeListener) listener).onChange(owner);
        } else {
            ((OrderedRealmCollectionChangeListener) listener).onChange(owner, NO_DETAIL);
        }
    }
}
