// Stand-in (see README, "Stand-ins"): not the real library or server, a small working replacement.
package io.realm;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.locks.ReentrantLock;

import io.realm.annotations.PrimaryKey;

/**
 * Stand-in for the Realm database (realm-java 0.88 API), which no served version matches: keeps
 * the objects of each context in memory, one table per class, and answers queries over their
 * fields. Only the members this app calls.
 */
public class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static final Map<Context, Realm> INSTANCES = new WeakHashMap<>();

    final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();

    public static synchronized Realm getInstance(Context context) {
        Realm realm = INSTANCES.get(context);
        if (realm == null) {
            realm = new Realm();
            INSTANCES.put(context, realm);
        }
        return realm;
    }

    synchronized List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }

    public void beginTransaction() {
        writeLock.lock();
    }

    public void commitTransaction() {
        writeLock.unlock();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } finally {
            commitTransaction();
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public synchronized void clear(Class<? extends RealmObject> clazz) {
        table(clazz).clear();
    }

    /**
     * Stores the object in place of a stored one with the same primary key.
     */
    public synchronized <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        Object key = primaryKey(object);
        List<RealmObject> table = table(object.getClass());
        for (int i = 0; i < table.size(); i++) {
            if (key.equals(primaryKey(table.get(i)))) {
                table.set(i, object);
                return object;
            }
        }
        table.add(object);
        return object;
    }

    static Object fieldValue(Object object, String fieldName) {
        try {
            Field field = object.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field " + fieldName + " in " + object.getClass(), e);
        }
    }

    private static Object primaryKey(Object object) {
        for (Field field : object.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return fieldValue(object, field.getName());
            }
        }
        throw new IllegalArgumentException(object.getClass() + " has no primary key");
    }
}
