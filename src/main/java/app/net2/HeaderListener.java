/*
 * Callback contract that receives response header maps, first delivered and later updated.
 */
package app.net2;

import java.util.Map;

public interface HeaderListener {
    void onHeaders(Map<String, String> headers);
    void onHeadersUpdated(Map<String, String> headers, boolean proceed);
}
