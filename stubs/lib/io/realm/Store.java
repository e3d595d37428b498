// Stand-in for Realm's Java API (io.realm): its native core cannot load on the JVM.
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The in-memory database of one configuration name, shared by every Realm instance and thread.
 * Each class has a table of managed instances: copies made when an object is inserted (or the
 * instance createObject made). Writers take {@link #writeLock} for a whole transaction.
 */
final class Store {
    private static final Map<String, Store> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    static synchronized Store named(String name) {
        return STORES.computeIfAbsent(name, n -> new Store());
    }

    final ReentrantLock writeLock = new ReentrantLock();
    /** Bumped on every change, so live results know when to run their query again. */
    volatile long version;
    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    private Map<Class<?>, List<RealmObject>> before;
    private final Set<Listeners> observers = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    void observe(Listeners listeners) {
        observers.add(listeners);
    }

    @SuppressWarnings("unchecked")
    synchronized <E> List<E> rows(Class<E> type) {
        List<RealmObject> table = tables.get(type);
        return table == null ? new ArrayList<>() : new ArrayList<>((List<E>) table);
    }

    synchronized boolean isEmpty() {
        for (List<RealmObject> table : tables.values()) {
            if (!table.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    private List<RealmObject> table(Class<?> type) {
        return tables.computeIfAbsent(type, t -> new ArrayList<>());
    }

    synchronized <E> E create(Realm realm, Class<E> type) {
        RealmObject created = (RealmObject) instantiate(type);
        created.realm = realm;
        table(type).add(created);
        version++;
        return type.cast(created);
    }

    /**
     * Stores a copy of {@code source} and of every object and list element it links to, each in
     * its class's table. A row whose @PrimaryKey equals the source's is updated in place instead
     * (also for insert and copyToRealm). A source that is already managed here stays itself.
     */
    @SuppressWarnings("unchecked")
    synchronized RealmObject manage(Realm realm, Object source, Map<Object, RealmObject> done) {
        RealmObject known = done.get(source);
        if (known != null) {
            return known;
        }
        RealmObject from = (RealmObject) source;
        Class<?> type = source.getClass();
        RealmObject target = null;
        if (from.realm != null && from.realm.store == this && !from.removed) {
            target = from;
        } else {
            Field key = primaryKey(type);
            if (key != null) {
                Object value = get(key, source);
                for (RealmObject row : table(type)) {
                    if (Objects.equals(get(key, row), value)) {
                        target = row;
                        break;
                    }
                }
            }
            if (target == null) {
                // The managed copy is a plain instance of the model class with its values held in
                // its own fields, whereas Realm hands back a generated proxy subclass whose fields
                // stay unset and whose getters read the database; here getClass() and direct field
                // reads behave the same on managed and unmanaged objects.
                target = (RealmObject) instantiate(type);
                table(type).add(target);
            }
            target.realm = realm;
        }
        done.put(source, target);
        for (Field f : fields(type)) {
            Object value = get(f, source);
            if (value instanceof RealmModel) {
                value = manage(realm, value, done);
            } else if (value instanceof RealmList) {
                List<Object> list = (RealmList<Object>) value;
                RealmList<Object> copy = new RealmList<>();
                for (int i = 0; i < list.size(); i++) {
                    Object element = list.get(i);
                    Object stored = element instanceof RealmModel ? manage(realm, element, done) : element;
                    if (target == from) {
                        list.set(i, stored);
                    } else {
                        copy.add(stored);
                    }
                }
                value = target == from ? list : copy;
            }
            set(f, target, value);
        }
        version++;
        return target;
    }

    synchronized void remove(Object row) {
        RealmObject object = (RealmObject) row;
        List<RealmObject> table = tables.get(row.getClass());
        if (object.realm == null || object.removed || table == null) {
            return;
        }
        for (int i = 0; i < table.size(); i++) {
            if (table.get(i) == object) {
                table.remove(i);
                break;
            }
        }
        object.removed = true;
        version++;
    }

    synchronized void clear(Class<?> type) {
        List<RealmObject> table = tables.remove(type);
        if (table != null) {
            for (RealmObject row : table) {
                row.removed = true;
            }
        }
        version++;
    }

    synchronized void clearAll() {
        for (List<RealmObject> table : tables.values()) {
            for (RealmObject row : table) {
                row.removed = true;
            }
        }
        tables.clear();
        version++;
    }

    synchronized void begin() {
        before = new HashMap<>();
        for (Map.Entry<Class<?>, List<RealmObject>> e : tables.entrySet()) {
            before.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
    }

    void commit() {
        synchronized (this) {
            before = null;
            version++;
        }
        List<Listeners> toNotify;
        synchronized (observers) {
            toNotify = new ArrayList<>(observers);
        }
        for (Listeners listeners : toNotify) {
            listeners.post();
        }
    }

    /** Puts every table back as it was when the transaction began (field edits of rows stay). */
    synchronized void rollback() {
        if (before == null) {
            return;
        }
        for (List<RealmObject> table : tables.values()) {
            for (RealmObject row : table) {
                row.removed = true;
            }
        }
        for (List<RealmObject> table : before.values()) {
            for (RealmObject row : table) {
                row.removed = false;
            }
        }
        tables.clear();
        tables.putAll(before);
        before = null;
        version++;
    }

    /** Persisted fields: declared ones up the class hierarchy, less static, transient and @Ignore. */
    static List<Field> fields(Class<?> type) {
        return FIELDS.computeIfAbsent(type, t -> {
            List<Field> found = new ArrayList<>();
            for (Class<?> c = t; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !f.isSynthetic()
                            && !f.isAnnotationPresent(Ignore.class)) {
                        f.setAccessible(true);
                        found.add(f);
                    }
                }
            }
            return found;
        });
    }

    static Field primaryKey(Class<?> type) {
        for (Field f : fields(type)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    /** The value of the named field; used by queries and sorting. */
    static Object read(Object row, String name) {
        // A dotted link path such as a.b matches no field name here and throws, whereas Realm
        // follows links through dotted field names in queries and sorts.
        for (Field f : fields(row.getClass())) {
            if (f.getName().equals(name)) {
                return get(f, row);
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                + row.getClass().getSimpleName() + "'.");
    }

    private static Object get(Field f, Object row) {
        try {
            return f.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object row, Object value) {
        try {
            f.set(row, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object instantiate(Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create an instance of " + type.getName(), e);
        }
    }
}
