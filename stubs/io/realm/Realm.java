/*
 * Stand-in for Realm, whose native core can't load on the JVM: an in-memory store of objects, kept
 * for the life of the process and shared by every instance. Objects are stored as they are, so a
 * change to a stored object is seen by every later query. As in Realm, the results that an instance
 * found can't be read once it is closed; Realm closes at the last instance of a thread, this at each.
 */
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm implements Closeable {

    private static final Map<Class<?>, List<Object>> store = new HashMap<>();

    private boolean closed = false;

    private Realm() { }

    public static void init(Context context) { }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    static List<Object> objects(Class<?> clazz) {
        return store.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void executeTransaction(Transaction transaction) {
        transaction.execute(this);
    }

    /**
     * Stores the object unless this very object is stored already.
     */
    public void insertOrUpdate(Object object) {
        List<Object> objects = objects(object.getClass());
        for (Object stored : objects) {
            if (stored == object) {
                return;
            }
        }
        objects.add(object);
    }

    public void delete(Class<?> clazz) {
        objects(clazz).clear();
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        closed = true;
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
