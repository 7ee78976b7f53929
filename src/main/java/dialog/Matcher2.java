package dialog;

import com.android.volley.VolleyError;

/**
 * Decides whether a DialogRouter entry takes the response; the first true result wins.
 */
public interface Matcher2 {
    boolean matches(VolleyError networkResponse);
}
