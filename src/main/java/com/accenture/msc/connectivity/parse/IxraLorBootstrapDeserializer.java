/*
 * Builds a FriendsFamiltyBootstrap from a response's "data" member. It reads the activation and
 * tracking flags, a QR code URL, the user's role and the PIN status from the response. The
 * bracelet code pattern comes from the app's bootstrap configuration rather than from the
 * response.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.IxraLor.FriendsFamiltyBootstrap;
import com.accenture.msc.model.config.bootstrap.BootstrapConfig;
import com.accenture.msc.model.brinovo.CheckPinStatus;
import com.google.gson.JsonElement;

public class IxraLorBootstrapDeserializer extends JsonDeserializerWithArguments<FriendsFamiltyBootstrap> {
    /**
     * parsed deserialize from Json
     */
    @Override
    public FriendsFamiltyBootstrap deserialize(JsonElement json, Object[] args) {
        // get data
        JsonElement data = JsonUtils.getElement(json, "data", json);
        // retrieve role name from data
        String roleNmeStr = JsonUtils.getStringIfPrimitive(data, "role");
        // Left null when no role string is read, which is distinct from an unrecognised role.
        FriendsFamiltyBootstrap.IxraLorRole role = null;
        //retrieve role
        if(roleNmeStr!=null){
            // Matching ignores case, so "Teen" and "TEEN" both map to TEEN.
            switch(roleNmeStr.toLowerCase()){
                case "teen":
                    role = FriendsFamiltyBootstrap.IxraLorRole.TEEN;
                    break;
                case "adult":
                    role = FriendsFamiltyBootstrap.IxraLorRole.ADULT;
                    break;
                // "kid" and any unrecognised role, for example "guest", fall through to KID.
                case "kid":
                default:
                    role = FriendsFamiltyBootstrap.IxraLorRole.KID;
                    break;
            }
        }
        //retrieve pin status and parse
        CheckPinStatus.PinStatus status = CheckPinStatus.PinStatus.parse(data);
        //retrieve regex for bracelet
        BootstrapConfig config = MscApplication.getConfiguration().getBootstrap();
        // Stays null when the bootstrap config or its Brinovo config is missing.
        String braceletRegExp = null;
        if(config!=null){
            if(config.getBrinovoConfig()!=null)
                braceletRegExp = config.getBrinovoConfig().getBraceletCodeRegExpr();
        }

        // Both flags default to false when absent, so a response that lacks them reports the
        // feature as inactive.
        return new FriendsFamiltyBootstrap(
                JsonUtils.getBooleanOrDefault(data, "fflActivated", false),
                JsonUtils.getBooleanOrDefault(data, "isTrackingActive", false),
                JsonUtils.getStringIfPrimitive(data, "qrCodeUrl"),
                role,
                status,
                braceletRegExp
        );
    }
}
