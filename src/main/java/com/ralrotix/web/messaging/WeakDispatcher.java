package com.ralrotix.web.messaging;

import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Keeps listener references as WeakReference, grouped by an integer key, and
 * dispatches values to the listeners registered for that key.
 * <p>
 * Listeners registered with the {@link #ALL_KEYS} key receive every
 * dispatched value.
 * <p>
 * Since only weak references are held, registered objects can be garbage
 * collected without being unregistered; cleared references are skipped when
 * dispatching. Listeners can still be removed explicitly with the
 * unregister methods.
 *
 * @param <C> Listener type.
 * @param <V> Notification object type.
 */
public abstract class WeakDispatcher<C, V> {

    /**
     * All Keys key constant for global event notifications.
     */
    public static final int ALL_KEYS = Integer.MIN_VALUE;
    /*
     * Listeners grouped by key
     */
    protected SparseArray<ArrayList<WeakReference<C>>> listenersByKey;

    /**
     * Register a listener to global event intent( ALL_KEYS )
     *
     * @param listener Listener to receive events.
     */
    public synchronized void register(C listener) {
        registerForKey(ALL_KEYS, listener);
    }

    /**
     * Remove the listener for every intent it has been
     * registered for.
     *
     * @param listener Listener reference.
     */
    public synchronized void unregister(C listener) {
        // A null listener, or no registration yet, makes this a no-op.
        if (listener == null || listenersByKey == null) return;
        int size = listenersByKey.size();
        for (int x = 0; x < size; x++) {
            ArrayList<WeakReference<C>> map = listenersByKey.valueAt(x);
            if (map == null) break;
            // Walks backwards so each removal leaves the unvisited entries in place. Every
            // reference to this exact instance (identity, not equals) is dropped, including
            // duplicates.
            for (int i = map.size() - 1; i >= 0; i--) {
                WeakReference<C> r = map.get(i);
                if (r != null && listener == r.get())
                    map.remove(r); //this is remove the listener and the weakRef
            }
        }
    }

    /**
     * Unregister listener from a key.
     *
     * @param key      Key value
     * @param listener Listener to remove.
     */
    public synchronized void unregisterForKey(int key, C listener) {
        if (listener == null || listenersByKey == null) return;
        ArrayList<WeakReference<C>> map = listenersByKey.get(key);
        if (map == null) return;
        for (int i = map.size() - 1; i >= 0; i--) {
            WeakReference<C> r = map.get(i);
            if (r != null && listener == r.get())
                map.remove(r); //this is remove the listener and the weakRef
        }
    }

    /**
     * Register the listener for a specific event key.
     *
     * @param key      Event Key value
     * @param listener Listener to register.
     */
    public synchronized void registerForKey(int key, C listener) {
        // Null listeners are ignored. The map is created lazily, again after clear().
        if(listener == null) return;
        if (listenersByKey == null) {
            listenersByKey = new SparseArray<>();
        }
        ArrayList<WeakReference<C>> map = listenersByKey.get(key);
        if (map == null) {
            map = new ArrayList<>();
            listenersByKey.put(key, map);
        }
        // There is no duplicate check. Registering the same listener twice adds two references,
        // and it will then be delivered to twice.
        map.add(new WeakReference<>(listener));
    }

    /**
     * Remove all existing listeners.
     */
    public synchronized void clear() {
        if (listenersByKey != null) {
            listenersByKey.clear();
            // Dropping the map returns the dispatcher to its never-registered state.
            listenersByKey = null;
        }
    }

    /**
     * Delivers the value to the listeners registered for the key and to the
     * listeners registered for ALL_KEYS.
     *
     * @param key Event key value.
     * @param val Value to deliver.
     */
    public synchronized void dispatch(int key, V val) {

        // Null values are never delivered.
        if (val == null) {
            return;
        }

        if(listenersByKey == null) {
            return;
        }

        // Collect by unique
        LinkedHashSet<WeakReference<C>> queue = new LinkedHashSet<>();

        // Collect for this key
        ArrayList<WeakReference<C>> list = listenersByKey.get(key);
        // Listeners for this key come first, then the ALL_KEYS ones. The set keeps insertion order
        // and only merges identical reference objects, so a listener registered under both keys is
        // called twice.
        if (list != null) queue.addAll(list);

        // Collect for all keys
        if (key != ALL_KEYS) {
            // When key is ALL_KEYS, that list was already collected above.
            list = listenersByKey.get(ALL_KEYS);
            if (list != null) queue.addAll(list);
        }

        // Dispatch in order
        for (WeakReference<C> r : queue) {
            // Cleared references are skipped but stay in the lists until unregister or clear.
            // Delivery runs while holding the dispatcher lock.
            if(r == null) continue;
            C listener = r.get();
            if(listener != null) deliver(listener, val);
        }

    }

    /**
     * After the Dispatcher decides whom he's sending to it will call this methods, override
     * to change dispatching strategy process or simply call the methods.
     * <p>
     * This will allow the decorators to do different things per message value.
     *
     * @param listener    Listener to deliver.
     * @param deliverable Value to deliver.
     */
    protected abstract void deliver(C listener, V deliverable);
}
