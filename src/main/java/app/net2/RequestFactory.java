/*
 * Contract for rebuilding a request of type T around a given error listener.
 */
package app.net2;

import app.network2.BaseRequest;
import com.android.volley.Response;

public interface RequestFactory<T> extends Cloneable {
    BaseRequest<T> buildResponse(Response.ErrorListener callbacks) throws CloneNotSupportedException;
}
