/*
 * Receives a subscription handle, then values, an error or completion.
 */
package reactive;

public interface Subscriber<T> {
    void onSubscribe(Subscription s);
    void onNext(T t);
    void onError(Throwable t);
    void onComplete();
}
