/*
 * Stands in for the chat core's Rx helper (co.weldania.core, not served): a(observable, emitter)
 * forwards every value, the error and the completion of an observable to an emitter.
 */
package co.weldania.core.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class ObservableConnector<T> {
    public void a(Observable<T> observable, ObservableEmitter<T> emitter) {
        emitter.setDisposable(observable.subscribe(emitter::onNext, emitter::onError, emitter::onComplete));
    }
}
