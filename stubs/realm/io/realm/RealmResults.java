// Stand-in (see README, "Stand-ins"): not the real library or server, a small working replacement.
package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * Stand-in for Realm query results (see Realm). clear() deletes the found objects from the realm.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> found;

    RealmResults(Realm realm, Class<E> clazz, List<E> found) {
        this.realm = realm;
        this.clazz = clazz;
        this.found = found;
    }

    @Override
    public E get(int index) {
        return found.get(index);
    }

    @Override
    public int size() {
        return found.size();
    }

    @Override
    public void clear() {
        synchronized (realm) {
            realm.table(clazz).removeAll(found);
        }
        found.clear();
    }
}
