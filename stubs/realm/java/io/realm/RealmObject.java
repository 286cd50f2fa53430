// Stand-in for Realm Java's RealmObject: base of the stored model classes.
package io.realm;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class RealmObject {

    transient boolean valid = true;
    private final transient List<RealmChangeListener<RealmObject>> listeners = new CopyOnWriteArrayList<>();

    public boolean isValid() {
        return valid;
    }

    /**
     * Accepts a null listener and an object no Realm manages, both of which Realm's own
     * addChangeListener rejects with IllegalArgumentException.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> void addChangeListener(RealmChangeListener<E> listener) {
        listeners.add((RealmChangeListener<RealmObject>) listener);
    }

    void notifyListeners() {
        for (RealmChangeListener<RealmObject> listener : listeners) listener.onChange(this);
    }
}
