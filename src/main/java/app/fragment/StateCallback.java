/*
 * Callback contract reporting a visibility change as one boolean.
 */
package app.fragment;

public interface StateCallback {
    void onStateChanged(boolean visible);
}
