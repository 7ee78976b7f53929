/*
 * Stands in for the chat core's event stream (co.weldania.core, not served): b() is the subject the
 * core and the app post NetworkEvents to, a() the same events delivered on the main thread.
 */
package co.weldania.core.events;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class EventSource {
    private final Subject<NetworkEvent> source = PublishSubject.<NetworkEvent>create().toSerialized();

    public Observable<NetworkEvent> a() {
        return source.observeOn(AndroidSchedulers.mainThread());
    }

    public Subject<NetworkEvent> b() {
        return source;
    }
}
