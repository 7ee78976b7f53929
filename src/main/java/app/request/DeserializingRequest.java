package app.request;

import app.common.BaseApplication;
import app.network2.JsonRequest;
import com.accenture.base.util.Logger2;

import j4.j;
import j4.l;
import j4.p_2;
import j4.u_2;

import java.util.Map;

public class DeserializingRequest<T> extends JsonRequest<T> {

    public DeserializingRequest(String url, Class<? extends T> clazz, Map<String, String> headers, p_2.b_2<T> listener, p_2.a_2 errorListener) {
        super(url, clazz, headers, listener, errorListener);
    }

    @Override
    protected p_2<T> parseNetworkResponse(j response) {
        String dataString = null;
        try {
            // The body is always decoded as UTF-8, whatever charset the response declares.
            dataString = new String(response.e, "UTF-8");
            T data = BaseApplication.getGsonHelper().fromJson(dataString, clazz, args);
            return p_2.c(data, k4.d.a(response));
        } catch (Exception e) {
            // If decoding fails, dataString is still null and the log shows "[null]".
            Logger2.error("Error parsing: [" + dataString + "]", e);
            // A cause of type u_2 is returned as it is. Every other failure is wrapped in a new l.
            if (e.getCause() instanceof u_2)
                return p_2.a((u_2) e.getCause());
            else
                return p_2.a(new l(e));
        }
    }
}
