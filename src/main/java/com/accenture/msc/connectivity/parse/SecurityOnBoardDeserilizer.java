/*
 * Builds a SecurityOnBoard from a response whose fields sit under "data", or at the root when
 * "data" is absent. Plain texts, HTML descriptions, a location and a top-level graphic context are
 * read from that node, and each entry of "securityVideos" becomes one SecurityVideo, in response
 * order.
 */
package com.accenture.msc.connectivity.parse;

import android.text.Spanned;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.Media;
import com.accenture.msc.model.location.Location;
import com.accenture.msc.model.securityOnboard.SecurityOnBoard;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Deserializer for {@link SecurityOnBoard}
 */
public class SecurityOnBoardDeserilizer extends JsonDeserializerWithArguments<SecurityOnBoard> {


    @Override
    public SecurityOnBoard deserialize(JsonElement element, Object[] args) {
        JsonElement data = JsonUtils.getElement(element, "data", element);
        // The "subtitles" field is the value held as title, while "title" goes into title2, and
        // the constructor receives title2 first.
        String title = JsonUtils.getStringIfPrimitive(data, "subtitles");
        GraphicContext graphicContext = GraphicContext.parseTotal(data);
        String safetyDrillDescription = JsonUtils.getStringIfPrimitive(data, "safetyDrillInfo");
        Spanned disamedsDescription = JsonUtils.getHtml(data, "description");
        String title2 = JsonUtils.getStringIfPrimitive(data,"title");

        String supportPhoneNumber = JsonUtils.getStringIfPrimitive(data,"requestHelpNumber");

        Location location = Location.parse(JsonUtils.getObjectFromElement(data, "location"));

        List<SecurityOnBoard.SecurityVideo> securityVideo = new ArrayList<>();
        for (JsonElement jsonObject : JsonUtils.getArray(data,"securityVideos")){
            Spanned html = JsonUtils.getHtml(jsonObject,"briefVideoDescription");
            String videoUrl = JsonUtils.getStringIfPrimitive(jsonObject,"videoUrl");
            // Each video's graphic context wraps a VideoHtml built from the video URL and a null
            // second argument, and the same URL is also passed to SecurityVideo directly.
            Media.VideoHtml videoHtml = new Media.VideoHtml(videoUrl,null);
            GraphicContext videoHtmlGraphicContext = new GraphicContext(videoHtml);
            securityVideo.add(new SecurityOnBoard.SecurityVideo(videoHtmlGraphicContext, html, videoUrl));
        }
        return new SecurityOnBoard(title2,title,disamedsDescription,supportPhoneNumber,securityVideo,graphicContext,safetyDrillDescription,location);
    }
}
