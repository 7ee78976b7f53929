/*
 * Stands in for the chat core's subscription list (co.weldania.core, not served): a(d) keeps an Rx
 * subscription, b() disposes every kept one and empties the list.
 */
package co.weldania.core.utils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class DisposableList {
    private final List<Disposable> disposables = new ArrayList<>();

    public synchronized void a(Disposable d) {
        if (d != null) disposables.add(d);
    }

    public synchronized void b() {
        for (Disposable d : disposables) d.dispose();
        disposables.clear();
    }
}
