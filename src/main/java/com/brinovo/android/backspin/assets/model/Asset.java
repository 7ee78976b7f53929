/*
 * Domain model for an asset: its name, external id, optional current position and a map of custom
 * string fields, with id, scope and modification time inherited from AssetsModel. Gson names the
 * persisted fields through the string constants. The custom-field lookups create an empty map on
 * demand, so they never read a null map.
 */
package com.brinovo.android.backspin.assets.model;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

public class Asset extends AssetsModel {

    /* /////////////////////////////////// CONSTANTS ///////////////////////////////////////////// */
    
    public static final String TYPE = "Asset";
    public static final String Name = "name";
    public static final String ExternalId = "externalId";
    public static final String Position = "position";
    public static final String CustomFields = "customFields";

    /* /////////////////////////////////// FIELDS ///////////////////////////////////////////////// */

    @SerializedName(Name)
    protected String mName;
    @SerializedName(ExternalId)
    protected String mExternalId;
    @SerializedName(Position)
    protected AssetPosition mPosition;
    @SerializedName(CustomFields)
    protected Map<String, String> mCustomFields;

    /* ///////////////////////////////// CONSTRUCTORS ///////////////////////////////////////////// */

    public Asset(final String id,
                 final int scopeId,
                 final String modifiedAt,
                 final String name,
                 final String externalId,
                 final AssetPosition position,
                 final Map<String, String> customFields) {
        mId = id;
        mScopeId = scopeId;
        mModifiedAt = modifiedAt;
        mName = name;
        mCustomFields = customFields;
        mExternalId = externalId;
        mPosition = position;
        // customFields must be non-null because its entrySet() is iterated. The map is stored by
        // reference rather than copied.
        for (final Map.Entry<String, String> entry : customFields.entrySet()) {
            mCustomFields.put(entry.getKey(), entry.getValue());
        }
    }

    /* ///////////////////////////////// ANNOTATIONS ///////////////////////////////////////////// */

    @Retention(RetentionPolicy.SOURCE)
    public @interface Properties {
    }

    /* //////////////////////////////// PUBLIC METHODS //////////////////////////////////////////// */

    public String getCustomField(final String key) {
        // A missing key yields null.
        return getCustomField(key, null);
    }

    public String getCustomField(final String key, final String defaultValue) {
        // Returns defaultValue only when the key is absent; a key that is present but mapped to
        // null returns null.
        return getCustomFields().containsKey(key) ? getCustomFields().get(key) : defaultValue;
    }

    public Map<String, String> getCustomFields() {
        // Replaced with an empty HashMap on first use, so callers always get a mutable map whose
        // changes stay in this asset.
        if (mCustomFields == null) {
            mCustomFields = new HashMap<>();
        }
        return mCustomFields;
    }

    public String getExternalId() {
        return mExternalId;
    }

    public String getName() {
        return mName;
    }

    public AssetPosition getPosition() {
        return mPosition;
    }

    public boolean hasCustomField(final String key) {
        return getCustomFields().containsKey(key);
    }

    public void setPosition(final AssetPosition assetPosition) {
        mPosition = assetPosition;
    }
}
