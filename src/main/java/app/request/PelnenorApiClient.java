/*
 * ApiClient subclass that logs the summary of each OkHttp response under a fixed tag before the
 * base class handles it. Parsing and errors stay as they are in ApiClient.
 */
package app.request;

import com.accenture.base.util.Logger2;
import com.pelnenor.face.verification.server.rest.ApiClient;
import com.pelnenor.face.verification.server.rest.ApiException;

import java.lang.reflect.Type;

import okhttp3.Response;

public class PelnenorApiClient extends ApiClient {

    @Override
    public <T> T handleResponse(Response response, Type returnType) throws ApiException {
        Logger2.warnWithTag("ExampleNeurotechApiClient", response.toString());
        return super.handleResponse(response, returnType);
    }
}
