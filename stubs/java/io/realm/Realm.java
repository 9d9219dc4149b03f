// Stands in for io.realm.Realm of Realm Java, whose Android library needs a native part that cannot load here.
// Rows live in process memory; an object's primary key is its "uuid" field.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

public class Realm implements Closeable {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static final class Store {
        final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
        final ReentrantLock writeLock = new ReentrantLock();
    }

    private static final Map<String, Store> stores = new HashMap<>();
    static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    private final Store store;
    // The tables as they were when the transaction began, null outside a transaction.
    private Map<Class<?>, List<RealmObject>> snapshot;
    private boolean closed;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        synchronized (stores) {
            Store found = stores.get(configuration.path);
            if (found == null) {
                found = new Store();
                stores.put(configuration.path, found);
            }
            store = found;
        }
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            if (applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
            }
            throw new IllegalStateException("Set default configuration by using `Realm.setDefaultConfiguration(RealmConfiguration)`.");
        }
        // Each call builds a new instance; the library hands back one cached, reference-counted
        // instance per thread and configuration.
        return new Realm(defaultConfiguration);
    }

    public void beginTransaction() {
        checkIfValid();
        if (snapshot != null) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + configuration.path);
        }
        store.writeLock.lock();
        synchronized (store) {
            snapshot = new HashMap<>();
            for (Map.Entry<Class<?>, List<RealmObject>> table : store.tables.entrySet()) {
                snapshot.put(table.getKey(), new ArrayList<>(table.getValue()));
            }
        }
    }

    public void commitTransaction() {
        checkIfValid();
        if (snapshot == null) {
            throw new IllegalStateException("Changes cannot be committed outside of a transaction.");
        }
        snapshot = null;
        store.writeLock.unlock();
    }

    // Rows added or removed in the transaction are put back; field changes on existing rows stay.
    public void cancelTransaction() {
        checkIfValid();
        if (snapshot == null) {
            throw new IllegalStateException("Can't cancel a non-existing write transaction");
        }
        synchronized (store) {
            store.tables.clear();
            store.tables.putAll(snapshot);
        }
        snapshot = null;
        store.writeLock.unlock();
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (snapshot != null) {
                cancelTransaction();
            }
            throw e;
        }
    }

    // Runs the transaction on a background thread with its own Realm instance.
    public void executeTransactionAsync(final Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        checkIfValid();
        // Nothing is returned to cancel this work, unlike the library's RealmAsyncTask, and no
        // callback reports completion or failure.
        new Thread(() -> {
            try (Realm realm = new Realm(configuration)) {
                realm.executeTransaction(transaction);
            }
        }).start();
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        return upsert(object, true);
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> managed = new ArrayList<>();
        for (E object : objects) {
            managed.add(copyToRealmOrUpdate(object));
        }
        return managed;
    }

    public void insertOrUpdate(RealmObject object) {
        copyToRealmOrUpdate(object);
    }

    public void insertOrUpdate(Collection<? extends RealmObject> objects) {
        for (RealmObject object : objects) {
            copyToRealmOrUpdate(object);
        }
    }

    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkInTransaction();
        Field key = primaryKey(clazz);
        if (key == null) {
            throw new IllegalStateException(clazz.getSimpleName() + " has no primary key defined");
        }
        synchronized (store) {
            for (RealmObject row : table(clazz)) {
                if (Objects.equals(read(key, row), primaryKeyValue)) {
                    throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
                }
            }
            E row = newInstance(clazz);
            write(key, row, primaryKeyValue);
            row.realm = this;
            table(clazz).add(row);
            return row;
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    public <E extends RealmObject> E copyFromRealm(E realmObject) {
        checkIfValid();
        if (realmObject == null || realmObject.realm == null) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        return detach(realmObject);
    }

    @Override
    public void close() {
        if (closed) return;
        if (snapshot != null) {
            cancelTransaction();
        }
        closed = true;
    }

    void delete(RealmObject object) {
        checkInTransaction();
        synchronized (store) {
            table(object.getClass()).remove(object);
        }
        // The removed object stays readable here; the library invalidates a deleted object, so
        // reading it afterwards throws.
        object.realm = null;
    }

    <E extends RealmObject> List<E> rows(Class<E> clazz) {
        checkIfValid();
        synchronized (store) {
            List<E> rows = new ArrayList<>();
            for (RealmObject row : table(clazz)) {
                rows.add(clazz.cast(row));
            }
            return rows;
        }
    }

    static Field field(Class<?> clazz, String fieldName) {
        for (Class<?> type = clazz; type != null && type != RealmObject.class; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(fieldName);
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    return field;
                }
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private void checkIfValid() {
        // Only closing is checked here; the library also throws when an instance is used on a
        // thread other than the one that opened it.
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkInTransaction() {
        checkIfValid();
        // Any instance on the thread that holds the store lock passes this check, whereas the
        // library requires this very instance to be in a transaction.
        if (!store.writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    private List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> table = store.tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            store.tables.put(clazz, table);
        }
        return table;
    }

    private static Field primaryKey(Class<?> clazz) {
        return field(clazz, "uuid");
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            java.lang.reflect.Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " needs a constructor without arguments", e);
        }
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> type = clazz; type != null && type != RealmObject.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)) continue;
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    // Stores a copy of the object, replacing the row with the same primary key. Linked objects are
    // stored as well; those without a primary key become new rows.
    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E upsert(E object, boolean keyRequired) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        Class<E> clazz = (Class<E>) object.getClass();
        Field key = primaryKey(clazz);
        if (key == null && keyRequired) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
        }
        synchronized (store) {
            List<RealmObject> table = table(clazz);
            E row = null;
            if (key != null) {
                Object id = read(key, object);
                for (RealmObject candidate : table) {
                    if (Objects.equals(read(key, candidate), id)) {
                        row = (E) candidate;
                        break;
                    }
                }
            }
            if (row == object) return row;
            if (row == null) {
                row = newInstance(clazz);
                // Rows are plain objects, so setting their fields needs no transaction here, while
                // the library's managed objects throw when changed outside one.
                row.realm = this;
                table.add(row);
            }
            for (Field field : fields(clazz)) {
                write(field, row, managedValue(read(field, object)));
            }
            return row;
        }
    }

    private Object managedValue(Object value) {
        if (value instanceof RealmObject) {
            return upsert((RealmObject) value, false);
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object item : (RealmList<?>) value) {
                list.add(managedValue(item));
            }
            return list;
        }
        return value;
    }

    private static <E extends RealmObject> E detach(E object) {
        @SuppressWarnings("unchecked")
        E copy = newInstance((Class<E>) object.getClass());
        for (Field field : fields(object.getClass())) {
            write(field, copy, detachedValue(read(field, object)));
        }
        return copy;
    }

    private static Object detachedValue(Object value) {
        if (value instanceof RealmObject) {
            return detach((RealmObject) value);
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object item : (RealmList<?>) value) {
                list.add(detachedValue(item));
            }
            return list;
        }
        return value;
    }
}
