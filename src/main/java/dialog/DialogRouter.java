/*
 * Routes a VolleyError to the first registered handler whose matcher accepts it, and shows that
 * handler in the Activity of a weakly held Fragment or Activity. A router made with the public
 * constructor holds no target, so dispatch on it does nothing. copyFor makes a copy bound to a
 * target with its own copy of the entry list; later addHandler calls on that copy insert at the
 * front, so they win over inherited entries. Static helpers build matchers by status code or error
 * class, and build ConfirmDialogs through BaseApplication's utilities.
 */
package dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import app.common.BaseApplication;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class DialogRouter {

    /**
     * An immutable pair. A router and its copies can share the same Entry objects, but each holds
     * its own list.
     */
    private static final class Entry {
        private final ErrorMatcher matcher;
        private final ActivityHandler handler;

        private Entry(ErrorMatcher matcher, ActivityHandler handler) {
            this.matcher = matcher;
            this.handler = handler;
        }
    }

    /**
     * Weak, so the router does not keep a Fragment or Activity alive. Once the target is
     * collected, dispatch returns without handling the error.
     */
    private final WeakReference<Object> activityRef;
    private final ArrayList<Entry> entries;
    /**
     * False for the base router, so handlers are appended in registration order. True for copies,
     * so new handlers go first.
     */
    private final boolean prepend;

    public DialogRouter(){
        this(null, new ArrayList<Entry>(), false);
    }

    private DialogRouter(Object activity,
                         ArrayList<Entry> entries,
                         boolean prepend){
        activityRef = new WeakReference<>(activity);
        this.entries = entries;
        this.prepend = prepend;
    }

    /**
     * Matches when the response's NetworkResponse has a statusCode equal to any listed code. An empty code
     * list never matches.
     */
    public static ErrorMatcher matchCodes(final int ... codes){
        return new ErrorMatcher() {
            @Override
            public boolean matches(VolleyError o) {
                return matchesCode(codes, o);
            }
        };
    }

    /**
     * isInstance lets subclasses match as well, unlike the exact-class matchers below.
     */
    public static ErrorMatcher matchClass(final Class<? extends  VolleyError> clazz){
        return new ErrorMatcher() {
            @Override
            public boolean matches(VolleyError o) {
                return clazz.isInstance(o);
            }
        };
    }

    private static boolean matchesCode(int[] codes, VolleyError networkResponse) {
        NetworkResponse response = networkResponse.networkResponse;
        boolean matches = false;
        // A response without a NetworkResponse object matches no code.
        if(response != null){
            // Example: with codes {401, 403} and status 403, the second code matches and the loop
            // stops. With status 500, matches stays false.
            for(int code : codes){
                if(code ==  response.statusCode){
                    matches = true;
                    break;
                }
            }

        }
        return matches;
    }

    /**
     * Uses exact class equality, so subclasses of NoConnectionError do not match. The same holds for matchParseError
     * and matchTimeoutError.
     */
    public static ErrorMatcher matchNoConnectionError() {
        return new ErrorMatcher() {
            @Override
            public boolean matches(VolleyError o) {
                return o.getClass().equals(NoConnectionError.class);
            }
        };
    }

    public static ErrorMatcher matchParseError() {
        return new ErrorMatcher() {
            @Override
            public boolean matches(VolleyError o) {
                return o.getClass().equals(ParseError.class);
            }
        };
    }

    public static ConfirmDialog createWithTitle(@StringRes int resId){
        // Delegates to createDialog on BaseApplication.getUtils() with the given resource.
        return BaseApplication.getUtils().createDialog(resId);
    }

    public static ConfirmDialog createWithMessage(@StringRes int titleRes, @StringRes int messageRes){
        // Passes the title first and the message second to the utilities helper.
        return BaseApplication.getUtils().createDialogWithTitleAndMessage(titleRes, messageRes);
    }
    public static ErrorMatcher matchTimeoutError() {
        return new ErrorMatcher() {
            @Override
            public boolean matches(VolleyError o) {
                return o.getClass().equals(TimeoutError.class);
            }
        };
    }

    public static ConfirmDialog createWithListener(@StringRes int resId, DialogInterface.OnClickListener listener){
        // The listener is passed on with the resource to createDialogWithButton.
        return BaseApplication.getUtils().createDialogWithButton(resId, listener);
    }

    /**
     * Example: with a base list [A, B], addHandler(C) on a copy gives [C, A, B], so C is tried
     * first. On the base router it gives [A, B, C].
     */
    public DialogRouter addHandler(ErrorMatcher matcher, ActivityHandler handler){
        if(prepend){
            entries.add(0, new Entry(matcher, handler));
        } else {
            entries.add(new Entry(matcher, handler));
        }
        return this;
    }

    public DialogRouter copyFor(Object activity) {
        // The new list copies the current entries, so handlers added later to either router do not
        // appear in the other.
        return new DialogRouter(activity, new ArrayList<Entry>(entries), true);
    }

    /**
     * At most one handler runs. The loop stops after the first match, and it also stops without
     * showing anything when the target is neither a Fragment nor an Activity.
     */
    public void dispatch(VolleyError networkResponse, Response.ErrorListener callback) {
        Object activity = activityRef.get();
        if(activity == null)return;
        for(Entry entry : entries){
            if(!entry.matcher.matches(networkResponse)) continue;
            final Activity a;
            if(activity instanceof Fragment){
                // getActivity can be null for a Fragment that is not attached, and that null is
                // passed to the handler as is.
                a = ((Fragment)activity).getActivity();
            } else if(activity instanceof  Activity){
                a = (Activity)activity;
            } else {
                break;
            }
            entry.handler.show(a, networkResponse, callback);
            break;
        }
    }
}
