/*
 * Builds the request for the create-group call. getEndpoint always returns the same endpoint name,
 * and buildBody turns a CreateGroupInfo into a JSON object with the group name, the image and a
 * members array of entity IDs.
 */
package com.accenture.msc.connectivity.parse;

import co.weldania.core.dao.User;

import com.accenture.base.connectivity.parse.BaseWizardSerializer;
import com.accenture.msc.model.instantMessaging.CreateGroupInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class CreateGroupInfoSerializer extends BaseWizardSerializer<CreateGroupInfo> {

    @Override
    protected String getEndpoint(CreateGroupInfo instance, Object[] deserializers) {
        return "create-group";
    }

    @Override
    protected JsonObject buildBody(CreateGroupInfo createGroupInfo, Object[] connectivityDeserializers) {
        JsonObject jsonObject = new JsonObject();
        // The name key is left out when the group has no name. The image key is always added, and
        // a null photo is written as JSON null.
        if (createGroupInfo.getGroupName() != null) {
            jsonObject.addProperty("name", createGroupInfo.getGroupName());
        }

        jsonObject.addProperty("image", createGroupInfo.getPhotoBase64());
        JsonArray members = new JsonArray();
        for (User user : createGroupInfo.getMembersList()) {
            // Each entity ID is stored with quote characters inside the string, so an ID of 7
            // becomes the element "\"7\"" rather than "7".
            members.add("\"" + user.getEntityID() + "\"");
        }
        jsonObject.add("members", members);
        return jsonObject;
    }
}
