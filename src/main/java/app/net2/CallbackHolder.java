/*
 * Contract for objects that accept a header listener and report whether they are active.
 */
package app.net2;

public interface CallbackHolder {
    void setHeaderListener(HeaderListener callback);
    boolean isActive();
}
