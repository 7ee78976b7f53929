package com.brinovo.android.backspin.common.model;

import com.brinovo.android.backspin.common.log.Logger;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Basic implementation of a model.
 */
public abstract class BaseModel extends BaseEntity {
    /**
     * Key of the custom field that contains a list of "tags", serialized as JSON array.
     */
    public static final String CUSTOM_FIELD_TAGS = "tags";
    /**
     * Cached deserialized tags.
     */
    private transient List<String> tags;
    /**
     * The id of the model.
     */
    protected int id;
    /**
     * Type of entity.
     */
    @Deprecated
    protected String type;
    /**
     * Free custom fields.
     */
    protected Map<String, String> customFields;
    /**
     * The date when this entity was modified last time.
     */
    protected String modifiedAt;

    /**
     * The type defaults to the runtime class's simple name, so two subclasses sharing an id are
     * not equal.
     */
    public BaseModel() {
        type = getClass().getSimpleName();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BaseModel)) {
            return false;
        }

        BaseModel baseModel = (BaseModel) o;

        // Equality needs both the same id and the same type string; other fields are ignored.
        if (id != baseModel.id) {
            return false;
        }
        return type.equals(baseModel.type);

    }

    public String getCustomField(final String identifier) {
        return getCustomField(identifier, null);
    }

    /**
     * A key present with a null value returns null, not defaultValue; the default applies only to
     * absent keys.
     */
    public String getCustomField(final String identifier, final String defaultValue) {
        return getCustomFields().containsKey(identifier) ? getCustomFields().get(identifier) : defaultValue;
    }

    /**
     * Created lazily, so this never returns null. Callers may add entries through the returned
     * map.
     */
    public Map<String, String> getCustomFields() {
        if (customFields == null) {
            customFields = new HashMap<>();
        }
        return customFields;
    }

    public int getId() {
        return id;
    }

    public String getModifiedAt() {
        return modifiedAt;
    }

    /**
     * Returns null when the "tags" field is absent. It does not create the custom-field map in
     * that case.
     */
    public List<String> getTags() {
        if (customFields == null || !customFields.containsKey(CUSTOM_FIELD_TAGS)) {
            return null;
        }

        // The parsed list is cached in a transient field. A parse failure leaves it null, so the
        // next call parses again.
        if (tags == null) {
            try {
                // The TypeToken keeps the generic List<String> type, which a class literal would
                // lose to erasure. The value must be a JSON array of strings, e.g.
                // "[\"a\",\"b\"]".
                tags = (List<String>) new GsonBuilder().create()
                        .fromJson(getCustomFields().get(CUSTOM_FIELD_TAGS),
                                new TypeToken<List<String>>() {
                                }.getType());
            } catch (Exception e) {
                Logger.e("invalid \"tags\" custom field of entity: " + this);
            }
        }

        return tags;
    }

    /**
     * Differentiates between classes whose instances may have the same id.
     *
     * @return string type of the entity.
     */
    @Deprecated
    public String getType() {
        return type;
    }

    public boolean hasCustomField(final String key) {
        return getCustomFields().containsKey(key);
    }

    /**
     * Matching ignores case: with tags ["Sale"], hasTag("sale") is true. With no tags it returns
     * false.
     */
    public boolean hasTag(final String tag) {
        List<String> tags = getTags();
        if (tags == null) {
            return false;
        }
        for (String s : tags) {
            if (s.compareToIgnoreCase(tag) == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, keeping hash and equality consistent. For example, id 2
        // gives 62 + type.hashCode().
        int result = id;
        result = 31 * result + type.hashCode();
        return result;
    }

    /**
     * Sets the ID of this model.
     *
     * @param id ID of this model
     */
    public void setId(final int id) {
        this.id = id;
    }

    public void setModifiedAt(final String modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    @Deprecated
    public void setType(final String type) {
        this.type = type;
    }
}
