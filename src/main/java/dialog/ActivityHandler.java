package dialog;

import android.app.Activity;

import j4.p_2;
import j4.u_2;

/**
 * Implemented by whatever a DialogRouter entry shows for a matched response.
 */
public interface ActivityHandler {
    void show(Activity activity, u_2 networkResponse, p_2.a_2 callback);
}
