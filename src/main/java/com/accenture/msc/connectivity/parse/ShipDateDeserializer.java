package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.google.gson.JsonElement;

import app.navigation.DateUtils;

import java.util.Date;

/**
 * A {@link JsonDeserializerWithArguments} that is able to extract from the server response the ship current time.
 * The deserializers can use this implementation as a simple wrapper around themselves, providing their already
 * existing instances.
 *
 */
public class ShipDateDeserializer<T> extends JsonDeserializerWithArguments<T> {

    /**
     * The wrapped deserializer that produces the actual result.
     */
    private final JsonDeserializerWithArguments<? extends T> delegate;

    public ShipDateDeserializer(JsonDeserializerWithArguments<? extends T> delegate) {
        this.delegate = delegate;
    }

    /**
     * Wraps an existing deserializer so it also records the ship date.
     */
    public static final <T> JsonDeserializerWithArguments<T> of(JsonDeserializerWithArguments<? extends T> delegate) {
        return new ShipDateDeserializer<>(delegate);
    }

    @Override
    public T deserialize(JsonElement response, Object[] args) {
        // The date is looked up under "result" when that object exists, otherwise on the root.
        JsonElement resultObject = JsonUtils.getObjectOrDefaultElement(response, "result", response);
        String shipDate = JsonUtils.getStringIfPrimitive(resultObject, "systemDate");
        Date parsed = DateUtils.parseDate(shipDate, DateUtils.getDateTimeFormatUtc());
        // A missing or unparsable date leaves the held ship date unchanged. The delegate still
        // runs, and it gets the whole response, not "result".
        if(parsed != null) {
            MscApplication.getConfiguration().getStrategy().getShipDateHolder().setShipDate(parsed);
            Logger2.warnWithTag("SHIPDATE", "Set shipDate: " + parsed.toString());
        }
        return delegate.deserialize(response, args);
    }
}
