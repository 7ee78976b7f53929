package dialog;

import android.app.Activity;

import app.common.BaseApplication;

import com.accenture.base.util.Logger2;

import j4.j;
import j4.p_2;
import j4.u_2;

/**
 * Handler that decodes the response body into T and hands it to onParsed, instead of showing a
 * dialog.
 */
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
    public final void show(Activity activity, u_2 networkResponse, p_2.a_2 callback) {
        j response = networkResponse.d;
        // With no j object, neither onParsed nor onError runs.
        if(response == null) return;
        String json = null;
        try {
            json = new String(response.e, k4.d.b(response.k)) ;
            T model = BaseApplication.getGsonHelper().fromJson(json, modelType, args);
            onParsed(model, activity);
        } catch (Exception e) {
            Logger2.error("Error parsing: [" + json + "]" , e);
            onError(e);
        }
    }

    /**
     * Does nothing by default; subclasses override it to react.
     */
    protected void onError(Exception e) {
    }
}
