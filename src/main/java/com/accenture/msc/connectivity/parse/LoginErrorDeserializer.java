package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.login.LoginTypeResponse;
import com.google.gson.JsonElement;

import app.account.TaggedRequest;

import lombok.SneakyThrows;

/**
 * Login error deserializer
 * <p/>
 * Attaches the login type response found in the payload to the error.
 *
 */
public class LoginErrorDeserializer<T> extends ApiDeserializer<T> {

    public LoginErrorDeserializer(JsonDeserializerWithArguments<? extends T> delegate) {
        super(delegate);
    }

    public static <T> JsonDeserializerWithArguments<T> wrap(
            JsonDeserializerWithArguments<? extends T> delegate) {

        return new LoginErrorDeserializer<T>(delegate);
    }

    /**
     * If the wrapped parse throws a TaggedRequest, the login type response found in the payload is
     * attached to it. The same exception is then rethrown, so handlers of a failed login can read
     * it.
     */
    @Override
    @SneakyThrows
    public T deserialize(JsonElement raw, Object[] params) {
        try {
            return super.deserialize(raw, params);
        } catch (Exception thrown) {
            // The envelope's TaggedRequest is thrown undeclared (@SneakyThrows), so it is caught as Exception.
            if (!(thrown instanceof TaggedRequest)) throw thrown;
            TaggedRequest obj = (TaggedRequest) thrown;
            // This looks under result, then data. At each level it falls back to the current
            // element when the key is absent.
            JsonElement result = JsonUtils.getElement(raw, "result",raw);
            JsonElement data = JsonUtils.getElement(result, "data",result);
            LoginTypeResponse object = LoginTypeResponse.parse(data);
            obj.setPayload(object);
            throw obj;
        }
    }

}
