/*
 * Reacts to a routed VolleyError in an Activity; DialogRouter calls show on it.
 */
package dialog;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public interface ActivityHandler {
    void show(Activity activity, VolleyError networkResponse, Response.ErrorListener callback);
}
