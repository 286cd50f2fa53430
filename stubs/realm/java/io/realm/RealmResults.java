// Stand-in for Realm Java's RealmResults: the rows an async query found, refreshed after each write.
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Being an ArrayList, it accepts add, remove and clear, which Realm's RealmResults rejects with
 * UnsupportedOperationException.
 */
public class RealmResults<E> extends ArrayList<E> {

    private final Realm realm;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();

    RealmResults(Realm realm) {
        this.realm = realm;
    }

    public boolean isValid() {
        return !realm.isClosed();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.remove(listener);
    }

    void notifyListeners() {
        for (RealmChangeListener<RealmResults<E>> listener : listeners) listener.onChange(this);
    }
}
