// Stand-in for Realm's Java API (io.realm): its native core cannot load on the JVM.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * An in-memory Realm: every instance of one configuration name shares one {@link Store}. Writes
 * store managed copies; queries hand out those managed instances.
 */
public class Realm implements Closeable {
    final Store store;
    private final Listeners listeners = new Listeners(this);
    private volatile boolean closed;
    private boolean inTransaction;

    private Realm(Store store) {
        this.store = store;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public static synchronized void init(Context context) {
        RealmConfiguration.directory = context.getFilesDir().getAbsolutePath();
    }

    /**
     * Each call builds a new instance over the shared store, while Realm hands back one
     * reference-counted instance per thread; nothing here checks which thread uses an instance, as
     * Realm does.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm(Store.named(configuration.name));
    }

    /** Wipes the store of that name; instances still open see it empty. */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        // Realm throws IllegalStateException while an instance of the configuration is open; this
        // stub wipes the store anyway and always returns true.
        Store.named(configuration.name).clearAll();
        return true;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, () -> store.rows(clazz));
    }

    public boolean isEmpty() {
        return store.isEmpty();
    }

    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        store.writeLock.lock();
        inTransaction = true;
        store.begin();
    }

    public void commitTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Not in a write transaction.");
        }
        inTransaction = false;
        store.commit();
        store.writeLock.unlock();
    }

    private void cancel() {
        inTransaction = false;
        store.rollback();
        store.writeLock.unlock();
    }

    /** Commits on success; a throw from the transaction undoes its inserts and deletes and is rethrown. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (Throwable e) {
            if (inTransaction) {
                cancel();
            }
            throw e;
        }
        commitTransaction();
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        return store.create(this, clazz);
    }

    public void insert(RealmModel object) {
        store.manage(this, object, new IdentityHashMap<>());
    }

    public void insert(Collection<? extends RealmModel> objects) {
        copyToRealm(objects);
    }

    public void insertOrUpdate(RealmModel object) {
        store.manage(this, object, new IdentityHashMap<>());
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return (E) store.manage(this, object, new IdentityHashMap<>());
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        List<E> managed = new ArrayList<>();
        IdentityHashMap<Object, RealmObject> done = new IdentityHashMap<>();
        for (E object : objects) {
            managed.add((E) store.manage(this, object, done));
        }
        return managed;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        store.clear(clazz);
    }

    public void deleteAll() {
        store.clearAll();
    }

    public void addChangeListener(RealmChangeListener<Realm> listener) {
        listeners.add(this, listener);
    }

    public void removeChangeListener(RealmChangeListener<Realm> listener) {
        listeners.remove(listener);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        if (inTransaction) {
            cancel();
        }
        listeners.clear();
        closed = true;
    }
}
