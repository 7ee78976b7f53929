/*
 * Builds a ProfileRegistry from a JSON array of profiles, each with a "name" and a "configs" list
 * of asset file names. Every listed asset is opened from the application's assets and loaded under
 * that profile's name.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.google.gson.JsonElement;

import app.properties.ProfileRegistry;

public class EnvironmentsDeserializer extends JsonDeserializerWithArguments<ProfileRegistry> {

    @Override
    public ProfileRegistry deserialize(JsonElement json, Object[] args) {
        ProfileRegistry returnedProfiles = new ProfileRegistry();
        // The root must be a JSON array; Gson throws otherwise.
        for (JsonElement obj : json.getAsJsonArray()) {
            String profileName = JsonUtils.getStringIfPrimitive(obj, "name");
            for (JsonElement filename : JsonUtils.getArray(obj, "configs")) {
                try {
                    // A failure on one file is logged and skipped, so the remaining files and
                    // profiles are still loaded.
                    returnedProfiles.load(profileName, MscApplication.getInstance().getAssets().open(filename.getAsString()));
                } catch (Exception e) {
                    Logger2.errorWithTag("Environments","Exception: ", e);
                }
            }
        }
        return returnedProfiles;
    }
}
