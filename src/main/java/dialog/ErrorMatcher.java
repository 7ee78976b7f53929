/*
 * Tests whether a VolleyError should go to its paired handler.
 */
package dialog;

import com.android.volley.VolleyError;

public interface ErrorMatcher {
    boolean matches(VolleyError error);
}
