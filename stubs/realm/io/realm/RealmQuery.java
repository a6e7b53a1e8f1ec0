// Stand-in (see README, "Stand-ins"): not the real library or server, a small working replacement.
package io.realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a Realm query (see Realm): its conditions all hold for the objects it finds.
 */
public class RealmQuery<E extends RealmObject> {

    private interface Condition {
        boolean holds(Object object);
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Condition> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(final String fieldName, final int value) {
        conditions.add(new Condition() {
            @Override
            public boolean holds(Object object) {
                return ((Number) Realm.fieldValue(object, fieldName)).intValue() == value;
            }
        });
        return this;
    }

    public RealmQuery<E> beginsWith(final String fieldName, final String prefix) {
        conditions.add(new Condition() {
            @Override
            public boolean holds(Object object) {
                Object value = Realm.fieldValue(object, fieldName);
                return value != null && ((String) value).startsWith(prefix);
            }
        });
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        synchronized (realm) {
            for (RealmObject object : realm.table(clazz)) {
                boolean holds = true;
                for (Condition condition : conditions) {
                    holds &= condition.holds(object);
                }
                if (holds) {
                    found.add((E) object);
                }
            }
        }
        return new RealmResults<>(realm, clazz, found);
    }

    /**
     * The largest value of the field among the objects found, or null when none is found.
     */
    public Number max(String fieldName) {
        Number max = null;
        for (E object : findAll()) {
            Number value = (Number) Realm.fieldValue(object, fieldName);
            if (max == null || value.doubleValue() > max.doubleValue()) {
                max = value;
            }
        }
        return max;
    }
}
