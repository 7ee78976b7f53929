/*
 * Callback invoked, without arguments, when a timed wait expires.
 */
package app.session;

public interface TimeoutListener {
    void onExpired();
}
