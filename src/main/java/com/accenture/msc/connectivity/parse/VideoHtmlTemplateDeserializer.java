/*
 * Builds a VideoHtmlTemplate from the html string of a response, reading it from the data element,
 * with the root passed as the third argument so a response without a data wrapper is read
 * directly.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.VideoHtmlTemplate;
import com.google.gson.JsonElement;

public class VideoHtmlTemplateDeserializer extends JsonDeserializerWithArguments<VideoHtmlTemplate> {
    @Override
    public VideoHtmlTemplate deserialize(JsonElement root, Object[] objects) {
        JsonElement data = JsonUtils.getElement(root, "data", root);
        String html = JsonUtils.getStringIfPrimitive(data, "html");
        return new VideoHtmlTemplate(html);
    }
}
