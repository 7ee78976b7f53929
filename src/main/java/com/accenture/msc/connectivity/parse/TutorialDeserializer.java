/*
 * Builds a Tutorial from the "pages" array, each page giving an icon GraphicContext plus an HTML
 * description and title. The content may be wrapped in "data", in "tutorial", in both or in
 * neither, since each lookup falls back to the current element. An absent or empty page list
 * produces a Tutorial with no pages.
 */
package com.accenture.msc.connectivity.parse;

import android.text.Spanned;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.InternetPackage.Tutorial;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class TutorialDeserializer extends JsonDeserializerWithArguments<Tutorial> {

    @Override
    public Tutorial deserialize(JsonElement json, Object[] arguments) {
        List<Tutorial.Page> pages = new ArrayList<Tutorial.Page>();

        JsonElement data = JsonUtils.getElement( json, "data", json);
        data = JsonUtils.getElement( data, "tutorial", data);


        if(data != null) {
            for(JsonElement pageJson : JsonUtils.getArray( data, "pages")) {

                // A missing "icon" element defaults to null, and GraphicContext.parse receives it
                // as is.
                GraphicContext icon = GraphicContext.parse( JsonUtils.getElement( pageJson, "icon", null) );
                Spanned description = JsonUtils.getHtml( pageJson, "description");
                Spanned title = JsonUtils.getHtml( pageJson, "title");
                pages.add( new Tutorial.Page(icon, description, title));
            }
        }

        return new Tutorial(pages);
    }


}
