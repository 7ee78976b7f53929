/*
 * Combines a Volley success listener with error handling. A failed response is logged and reported
 * through the application utilities, then handed either to a delegate error listener or to a
 * DialogRouter. The constructors chain into the private one: they take a log tag from a class name
 * and may borrow the DialogRouter of another ErrorAwareListener. onError registers matcher and
 * handler pairs on that router. The static helpers build ActivityHandler callbacks that mark
 * TextViews with an error string.
 */
package com.accenture.base.util;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import app.common.BaseApplication;
import app.common.BaseFragment;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import dialog.ActivityHandler;
import dialog.DialogRouter;
import dialog.ErrorMatcher;

public abstract class ErrorAwareListener<T> implements Response.ErrorListener, Response.Listener<T> {

    private final String tag;
    protected DialogRouter errorManager;
    private Response.ErrorListener listener;
    private Context context;

    public ErrorAwareListener(Class<?> clazz) {
        this(clazz.getSimpleName(), null);
    }

    public ErrorAwareListener(Class<?> clazz, Response.ErrorListener listener) {
        // When the delegate is itself an ErrorAwareListener, its router is shared, so handlers
        // registered through onError reach the same dispatcher; any other delegate leaves the
        // router null.
        this(clazz.getSimpleName(), listener instanceof ErrorAwareListener ? ((ErrorAwareListener) listener).getErrorManager() : null);
        this.listener = listener;
    }

    public ErrorAwareListener(Class<?> clazz, DialogRouter errorManager) {
        this(clazz.getSimpleName(), errorManager);
    }

    private ErrorAwareListener(String tag, DialogRouter errorManager) {
        // A null tag, which only the DialogRouter constructor passes, falls back to the runtime
        // subclass name.
        this.tag = tag != null ? tag : getClass().getSimpleName();
        this.errorManager = errorManager;
    }

    public ErrorAwareListener(BaseFragment fragment) {
        this(fragment.getClass(), fragment.getBus());
        // Only the fragment constructors set context; the other constructors leave it null when it
        // is passed to handleError.
        this.context = fragment.getContext();
    }

    public ErrorAwareListener(BaseFragment fragment, Response.ErrorListener listener) {
        this(fragment.getClass(), listener);
        this.context = fragment.getContext();
    }

    public ErrorAwareListener(DialogRouter errorManager) {
        this((String) null, errorManager);
    }

    public static ActivityHandler setErrorOnField(TextViewSupplier field, int resString) {
        // The supplier is called when the handler runs, not when it is built, so the view is
        // looked up at the time of the error.
        return (activity, response, handler) -> {
            if (field != null) {
                field.get().setError(BaseApplication.getInstance().getString(resString));
            }
        };
    }

    public static ActivityHandler setErrorOnField(TextViewSupplier firstField, TextViewSupplier secondField,int resString) {
        return (activity, response, handler) -> {
            firstField.get().clearFocus();
            secondField.get().clearFocus();
            firstField.get().setError(BaseApplication.getInstance().getString(resString));
            secondField.get().setError(BaseApplication.getInstance().getString(resString));
        };
    }

    public static ActivityHandler setErrorOnPasswordField(TextViewSupplier field, int resString) {
        return (activity, response, handler) -> {
            field.get().setError(BaseApplication.getInstance().getString(resString));
            // Clears the entered password as well as showing the error.
            field.get().setText("");
        };
    }

    public static ActivityHandler setErrorOnPasswordFieldAndOtherField(TextViewSupplier field, TextViewSupplier fieldOne, TextViewSupplier fieldTwo, int resString) {
        return (activity, response, handler) -> {
            field.get().setError(BaseApplication.getInstance().getString(resString));
            fieldOne.get().setText("");
            fieldTwo.get().setText("");
        };
    }

    public DialogRouter getErrorManager() {
        return errorManager;
    }

    public void onError(ErrorMatcher matcher, ActivityHandler handler) {
        if (errorManager != null) errorManager.addHandler(matcher, handler);
    }

    @CallSuper
    @Override
    public void onErrorResponse(VolleyError error) {
        if (error != null) {
            NetworkResponse response = error.networkResponse;
            String body = null;
            if (response != null) {
                try {
                    // Decodes the raw bytes with the charset named in the response headers; if
                    // decoding fails, the failure is logged and the report carries a null body.
                    String responseBody = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    Logger2.debugWithTag(tag, responseBody);
                    body = responseBody;
                } catch (Exception e) {
                    Logger2.logException(e);
                }
            }

            Logger2.errorWithTag(tag, error.getMessage(), error);

            // Example: tag Login, message timeout and no network response give "TAG: Login -
            // timeout - null".
            String toastReport = "TAG: " + tag + " - " + error.getMessage() + " - " + body;
            BaseApplication.getUtils().handleError(context, toastReport);

            // A delegate listener takes precedence over the router, and an exception thrown by
            // either is logged instead of escaping the Volley callback.
            try {
                if (listener != null) {
                    listener.onErrorResponse(error);
                } else if (errorManager != null) {
                    errorManager.dispatch(error, this);
                }
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
    }

    public void setListener(Response.ErrorListener listener) {
        this.listener = listener;
    }

    public interface TextViewSupplier { TextView get(); }
}
