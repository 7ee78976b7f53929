/*
 * Collects disposables so they can be released in one call: disposeAll disposes each non-null
 * entry in insertion order, then empties the list.
 */
package co.weldania.xmpp.utils;

import co.weldania.core.utils.IsDisposable;

import java.util.ArrayList;

public class MscDisposableListenerList {
    private ArrayList<IsDisposable> listeners;

    public MscDisposableListenerList() {
        listeners = new ArrayList<>();
    }

    public void addListener(IsDisposable listener) {
        listeners.add(listener);
    }

    public void disposeAll() {
        for (IsDisposable listener : listeners) {
            if (listener != null)
                listener.dispose();
        }
        listeners.clear();
    }

    /**
     * Returns the live list, so changes made through it affect disposeAll.
     */
    public ArrayList<IsDisposable> getListeners() {
        return listeners;
    }
}
