/*
 * Describes a root venue with its name, description, type, own scope id and relative image and
 * logo paths. Image and logo URLs are built on demand by passing the server URL, the relative
 * path, a size and a file type to ModelHelperKt.buildImageUrl, whose result may be null. The
 * server URL is transient, so it is kept out of serialization and is only present when set through
 * the full constructor.
 */
package com.brinovo.android.backspin.common.model.venue;

import androidx.annotation.Nullable;

import com.brinovo.android.backspin.common.model.BaseModel;
import com.brinovo.android.backspin.common.model.ModelHelperKt;
import com.brinovo.android.backspin.common.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class RootVenue extends BaseModel {
    private transient String serverUrl;

    private Integer ownScopeId;
    private String name;
    private String description;
    private String venueType;
    private String relativeImageUrl;
    private String relativeLogoUrl;


    /**
     * Marks the model with type Venue and gives it an empty custom field map, which the full
     * constructor needs to exist before it copies entries into it.
     */
    public RootVenue() {
        this.type = "Venue";
        this.customFields = new HashMap<>();
    }

    public RootVenue(String serverUrl, int id, String modifiedAt, String name, String description,
                     String venueType, Integer ownScopeId, String relativeImageUrl,
                     String relativeLogoUrl, Map<String, String> customFields) {
        this();
        this.serverUrl = serverUrl;
        this.id = id;
        this.modifiedAt = modifiedAt;
        this.name = name;
        this.description = description;
        this.venueType = venueType;
        this.ownScopeId = ownScopeId;
        this.relativeImageUrl = relativeImageUrl;
        this.relativeLogoUrl = relativeLogoUrl;

        // Copies the entries into this object's own map, so later changes to the caller's map do
        // not reach it; a null customFields throws NullPointerException here.
        for (Map.Entry<String, String> entry : customFields.entrySet()) {
            this.customFields.put(entry.getKey(), entry.getValue());
        }
    }

    @Nullable
    public String buildImageUrlJpg(int size) {
        return ModelHelperKt.buildImageUrl(serverUrl, relativeImageUrl, size, ModelHelperKt.IMAGE_TYPE_JPG);
    }

    @Nullable
    public String buildImageUrlPng(int size) {
        return ModelHelperKt.buildImageUrl(serverUrl, relativeImageUrl, size, ModelHelperKt.IMAGE_TYPE_PNG);
    }

    @Nullable
    public String buildLogoUrlJpg(int size) {
        return ModelHelperKt.buildImageUrl(serverUrl, relativeLogoUrl, size, ModelHelperKt.IMAGE_TYPE_JPG);
    }

    @Nullable
    public String buildLogoUrlPng(int size) {
        return ModelHelperKt.buildImageUrl(serverUrl, relativeLogoUrl, size, ModelHelperKt.IMAGE_TYPE_PNG);
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public Integer getOwnScopeId() {
        return ownScopeId;
    }

    /**
     * hasImage and hasLogo let callers check for a relative path before building a URL from it.
     */
    public boolean hasImage() {
        return !StringUtil.isEmpty(relativeImageUrl);
    }

    public boolean hasLogo() {
        return !StringUtil.isEmpty(relativeLogoUrl);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwnScopeId(Integer ownScopeId) {
        this.ownScopeId = ownScopeId;
    }

    @Override
    public String toString() {
        return ownScopeId + " - " + name;
    }
}
