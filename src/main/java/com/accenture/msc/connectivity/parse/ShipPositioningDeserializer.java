/*
 * Builds a ShipPositioning from a response whose fields sit under "data" or at the root.
 * Coordinates are read as numbers and rounded to five decimals, or taken as raw strings when
 * numeric reading fails. Speed is rounded to one decimal and the heading to a whole degree. The
 * same rounded heading is passed into both the overview map and the detailed map, and parseMap
 * builds each map only when its image is valid.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.velbelia.ShipPositioning;
import com.google.gson.JsonElement;

import java.math.BigDecimal;

public class ShipPositioningDeserializer extends JsonDeserializerWithArguments<ShipPositioning> {


    /**
     * Returns null for a missing map element or an invalid image, and x and y default to 0 when
     * absent.
     */
    private ShipPositioning.Map parseMap(JsonElement object, int angle) {
        if (object == null) return null;
        GraphicContext image = GraphicContext.parse(JsonUtils.getElement(object, "image", null));
        float x = JsonUtils.getFloatOrDefault(object, "x", 0.0f);
        float y = JsonUtils.getFloatOrDefault(object, "y", 0.0f);
        ShipPositioning.Map map = null;
        if (image.isValid()) {
            Logger2.warn("Map Angle in deserializer: " + angle);
            map = new ShipPositioning.Map(image, x, y, angle);
        }
        return map;

    }

    /**
     * Going through Float.toString keeps the short decimal form rather than the float's full
     * binary expansion, so 7.25f at scale 1 rounds half-up to 7.3.
     */
    private BigDecimal toScaledDecimal(float number, int scale) {
        //noinspection deprecation
        return new BigDecimal(Float.toString(number)).setScale(scale, BigDecimal.ROUND_HALF_UP);
    }

    @Override
    public ShipPositioning deserialize(JsonElement rootElement, Object[] args) {
        Logger2.warn("Ship Position deserializer: " + rootElement.toString());
        JsonElement jsonObject = JsonUtils.getElement(rootElement, "data", rootElement);
        String latitude = null;
        String longitude = null;
        // If either value is not numeric, both are re-read as strings in the catch, so latitude
        // and longitude always come from the same branch.
        try {
            float degrees = JsonUtils.getFloat(jsonObject, "latitude");
            float seconds = JsonUtils.getFloat(jsonObject, "longitude");
            latitude = String.valueOf(toScaledDecimal(degrees, 5));
            longitude = String.valueOf(toScaledDecimal(seconds, 5));
        } catch (Exception e) {
            Logger2.logException(e);
            //handles the case when latitude and longitude are strings
            latitude = JsonUtils.getStringIfPrimitive(jsonObject, "latitude");
            longitude = JsonUtils.getStringIfPrimitive(jsonObject, "longitude");
        }

        float direction = JsonUtils.getFloatOrDefault(jsonObject, "angle", 0.0f);
        float speed = JsonUtils.getFloatOrDefault(jsonObject, "speed", 0.0f);

        // Math.round rounds half up, so a direction of 89.5 becomes 90.
        int angle = Math.round(direction);
        ShipPositioning.Map map = parseMap(JsonUtils.getElement(jsonObject, "map", null), angle);
        ShipPositioning.Map detailedMap = parseMap(JsonUtils.getElement(jsonObject, "detailedMap", null), angle);
        String angleDirection = JsonUtils.getStringOrDefault(jsonObject, "angleDirection","N");
        return new ShipPositioning(latitude, longitude, angle,
                String.valueOf(toScaledDecimal(speed,1)), detailedMap,
                map, angleDirection);
    }
}
