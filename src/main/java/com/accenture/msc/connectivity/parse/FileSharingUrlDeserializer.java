/*
 * Reads an upload URL and a file id for sharing a file, taken from the "query" member or from the
 * root when that member is absent.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.model.instantMessaging.FileSharingUrl;
import com.google.gson.JsonElement;

public class FileSharingUrlDeserializer extends JsonDeserializerWithArguments<FileSharingUrl> {

    @Override
    public FileSharingUrl deserialize(JsonElement json, Object[] args) {
        Logger2.warn("File sharing url -> " + json);
        JsonElement query = JsonUtils.getElement(json, "query", json);
        String uploadUrl = JsonUtils.getStringIfPrimitive(query, "upload");
        String fileId = JsonUtils.getStringIfPrimitive(query, "fileid");
        // Constructor order is upload URL then file id, the reverse of FileDownloadUrl.
        return new FileSharingUrl(uploadUrl, fileId);
    }
}
