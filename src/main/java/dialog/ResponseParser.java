/*
 * Parses the body of an error's network response into a model of the given type and passes it,
 * with the Activity, to a subclass. The body bytes are decoded with the charset taken from the
 * response headers. The text is then converted by BaseApplication's Gson helper using the optional
 * args. Any failure is logged together with the raw text and handed to onError.
 */
package dialog;

import android.app.Activity;

import app.common.BaseApplication;

import com.accenture.base.util.Logger2;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public abstract class ResponseParser <T> implements ActivityHandler {

    private final Class<? extends T> modelType;
    private final Object[]           args;


    protected ResponseParser(Class<T> modelClass) {
        this(modelClass, null);
    }

    protected ResponseParser(Class<T> modelType, Object[] args){
        this.modelType = modelType;
        this.args = args;
    }

    protected abstract  void onParsed(T o, Activity activity);

    @Override
    public final void show(Activity activity, VolleyError networkResponse, Response.ErrorListener callback) {
        NetworkResponse response = networkResponse.networkResponse;
        // With no NetworkResponse object, neither onParsed nor onError runs.
        if(response == null) return;
        String json = null;
        try {
            // If decoding itself throws, json is still null, so the log shows [null].
            json = new String(response.data, com.android.volley.toolbox.HttpHeaderParser.parseCharset(response.headers)) ;
            T model = BaseApplication.getGsonHelper().fromString(json, modelType, args);
            // This call is inside the try, so exceptions thrown by onParsed also reach onError.
            onParsed(model, activity);
        } catch (Exception e) {
            Logger2.error("Error parsing: [" + json + "]" , e);
            onError(e);
        }
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    protected void onError(Exception e) {
    }
}
