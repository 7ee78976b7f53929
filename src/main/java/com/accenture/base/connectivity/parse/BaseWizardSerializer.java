package com.accenture.base.connectivity.parse;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Writes a request as a JSON-RPC 2.0 body: the endpoint of the subclass as "method", its body as
 * "params" and the "jsonrpc" version (the same envelope SystemTokenRequestSerializer builds by hand).
 *
 * @param <T> the request model
 */
public abstract class BaseWizardSerializer<T> extends JsonSerializerWithArguments<T> {

    /**
     * @return the name of the server operation the request calls
     */
    protected abstract String getEndpoint(T src, Object[] arguments);

    /**
     * @return the parameters of the operation
     */
    protected abstract JsonObject buildBody(T src, Object[] arguments);

    @Override
    protected JsonElement serialize(T src, Object[] arguments) {
        final JsonObject request = new JsonObject();
        request.addProperty("method", getEndpoint(src, arguments));
        request.add("params", buildBody(src, arguments));
        request.addProperty("jsonrpc", "2.0");
        return request;
    }
}
