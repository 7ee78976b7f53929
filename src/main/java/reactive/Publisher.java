/*
 * Declares a source that delivers values of type T to subscribers.
 */
package reactive;

public interface Publisher<T> {
    void subscribe(Subscriber<? super T> s);
}
