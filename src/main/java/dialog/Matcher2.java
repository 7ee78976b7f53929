package dialog;

import j4.u_2;

/**
 * Decides whether a DialogRouter entry takes the response; the first true result wins.
 */
public interface Matcher2 {
    boolean matches(u_2 networkResponse);
}
