/*
 * Reads a file id and a download URL from the "query" member of a response, or from the root when
 * there is no "query", into a FileDownloadUrl.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.model.instantMessaging.FileDownloadUrl;
import com.google.gson.JsonElement;

public class FileDownloadUrlDeserializer extends JsonDeserializerWithArguments<FileDownloadUrl> {

    @Override
    public FileDownloadUrl deserialize(JsonElement json, Object[] args) {
        // Logs the full raw response at warn level on every call.
        Logger2.warn("File sharing url -> " + json);
        JsonElement query = JsonUtils.getElement(json, "query", json);
        String fileId = JsonUtils.getStringIfPrimitive(query, "fileid");
        String downloadUrl = JsonUtils.getStringIfPrimitive(query, "download");
        return new FileDownloadUrl(fileId, downloadUrl);
    }
}
