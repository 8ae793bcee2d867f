/*
 * Stand-in for Realm's RealmResults (see Realm): the objects that a query found, in the order they
 * were stored, readable while the Realm that found them is open.
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {

    private final Realm realm;
    private final List<E> objects;

    RealmResults(Realm realm, List<E> objects) {
        this.realm = realm;
        this.objects = objects;
    }

    private void checkOpen() {
        if (realm.isClosed()) {
            throw new IllegalStateException("The Realm that found these results is closed.");
        }
    }

    @Override
    public E get(int index) {
        checkOpen();
        return objects.get(index);
    }

    @Override
    public int size() {
        checkOpen();
        return objects.size();
    }
}
