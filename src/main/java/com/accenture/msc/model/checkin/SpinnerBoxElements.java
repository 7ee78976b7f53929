/*
 * Collects spinner entries of one list type and keeps two lookup maps beside the aggregation, one
 * by display value and one by key. parse reads the JSON array named by the type and adds one
 * SpinnerBoxElement per entry. The list constructor and postAdd are the two places that fill the
 * maps, so both must stay in step with the children.
 */
package com.accenture.msc.model.checkin;

import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.Aggregation;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.List;

/**
 * Collection used to collect all of the SpinnerBoxElements
 */
public class SpinnerBoxElements extends Aggregation<SpinnerElement> {

    public static enum Type {
        /**
         * Each constant carries the JSON array name that parse reads; for example NATIONALITY
         * reads "nationalities".
         */
        GENDER("genders"),
        NATIONALITY("nationalities"),
        PHONEPREFIX("phonePrefixes"),
        LANGUAGE("languages"),
        DOCUMENT("documentTypes"),
        BED("bedArrangement"),
        DININGCODE("diningCodes"),
        TURN("flexi");

        private final String name;

        private Type(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public static SpinnerBoxElements parse(JsonElement rootObject, Type type) {
        final SpinnerBoxElements boxElements = new SpinnerBoxElements(type);
        // Every array entry becomes a plain SpinnerBoxElement, even for NATIONALITY, so parse
        // never produces a NationalitySpinnerBoxElement.
        for (JsonElement jsonElement : JsonUtils.getArray(rootObject, type.getName())) {
            //key may be called "id" or "key"
            final String key = JsonUtils.getStringOrDefault(jsonElement, "id", JsonUtils.getStringIfPrimitive(jsonElement, "key"));
            final String value = JsonUtils.getStringIfPrimitive(jsonElement, "value");
            boxElements.add(new SpinnerBoxElement(key, value));
        }
        return boxElements;
    }

    private final Type type;

    /**
     * cache for access by value
     */
    private final HashMap<String, SpinnerElement> elementValueMap;

    /**
     * cache for access by key
     */
    private final HashMap<String, SpinnerElement> elementKeyMap;

    /**
     * Both caches are filled from the given elements here.
     */
    public SpinnerBoxElements(List<SpinnerElement> elements, Type type) {
        super(elements);

        this.elementValueMap = new HashMap<>();
        this.elementKeyMap = new HashMap<>();
        // The maps are filled from getChildren after super(elements) runs. When two elements share
        // a value or a key, the later one replaces the earlier one in that map.
        for (SpinnerElement element : getChildren()) {
            elementValueMap.put(element.getValue(), element);
            elementKeyMap.put(element.getKey(), element);
        }

        this.type = type;
    }

    public SpinnerBoxElements(Type type) {
        // This constructor starts with both maps empty; they fill only as elements pass through
        // postAdd.
        this.elementValueMap = new HashMap<>();
        this.elementKeyMap = new HashMap<>();

        this.type = type;
    }

    public HashMap<String, SpinnerElement> getElementKeyMap() {
        return elementKeyMap;
    }

    public HashMap<String, SpinnerElement> getElementValueMap() {
        return elementValueMap;
    }

    public Type getType() {
        return type;
    }

    /** Indexes the added element by its value and by its key */
    @Override
    public void postAdd(SpinnerElement element) {
        super.postAdd(element);

        // Elements are keyed by the value they have at this moment, so a later setValue on an
        // element does not move its entry in the value map.
        elementValueMap.put(element.getValue(), element);

        elementKeyMap.put(element.getKey(), element);
    }

}
