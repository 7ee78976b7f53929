/*
 * Stands in for the chat core's disposable listener type (co.weldania.core, not served).
 */
package co.weldania.core.utils;

public interface IsDisposable {
    void dispose();
}
