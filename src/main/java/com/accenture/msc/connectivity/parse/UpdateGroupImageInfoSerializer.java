/*
 * Sends a group's new image to "set-room-image". The body carries the group id and the photo as
 * the Base64 string the request already holds; no encoding is done here.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.BaseWizardSerializer;
import com.accenture.msc.model.instantMessaging.UpdateImageInfo;
import com.google.gson.JsonObject;

public class UpdateGroupImageInfoSerializer extends BaseWizardSerializer<UpdateImageInfo> {

    @Override
    protected String getEndpoint(UpdateImageInfo request, Object[] arguments) {

        return "set-room-image";
    }

    @Override
    protected JsonObject buildBody(UpdateImageInfo request, Object[] arguments) {
        JsonObject rootNode = new JsonObject();
        rootNode.addProperty("groupId", request.getGroupId());
        rootNode.addProperty("image", request.getPhotoBase64());

        return rootNode;
    }
}
