/*
 * Reads the passenger's safety drill state into one DrillInfo. That state is the video and drill
 * statuses, the drill video, the local notification settings, the assigned assembly point and the
 * listed passengers as travel mates.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.passenger.PassengerWrapper;
import com.accenture.msc.model.passenger.TravelMates;
import com.accenture.msc.model.securityOnboard.DrillInfo;
import com.google.gson.JsonElement;

import app.navigation.DateUtils;

import java.text.SimpleDateFormat;

public class DrillInfoDeserializer extends JsonDeserializerWithArguments<DrillInfo> {

    @Override
    public DrillInfo deserialize(JsonElement object, Object[] connectivityDeserializers) {

        JsonElement jsonElement = JsonUtils.getElement(object, "data", object);
        String statusVideo = JsonUtils.getStringIfPrimitive(jsonElement, "videoStatus");
        String statusDrill = JsonUtils.getStringIfPrimitive(jsonElement, "drillStatus");

        // A null fallback is passed when there is no video key, so GraphicContext.parse receives
        // null rather than the data node.
        GraphicContext videoGalleryObject = GraphicContext.parse(JsonUtils.getElement(jsonElement, "video", null));
        boolean notificationStatus = JsonUtils.getBoolean(jsonElement, "notificationScheduleEnabled");
        String notificationTitle = JsonUtils.getStringIfPrimitive(jsonElement, "localNotificationTitle");
        String notificationMessage = JsonUtils.getStringIfPrimitive(jsonElement, "localNotificationMessage");
        String assemblyAssigned = JsonUtils.getStringIfPrimitive(jsonElement, "assemblyAssigned");
        TravelMates travelMates = new TravelMates();
        // One UTC format is shared by the parse of every listed passenger.
        SimpleDateFormat simpleDateFormat = DateUtils.getDateTimeFormatUtc();

        for (JsonElement jsonElement2 : JsonUtils.getArray(jsonElement, "passengers")) {
            travelMates.add(PassengerWrapper.parsePassengerTravelMate(jsonElement2,simpleDateFormat));
        }
        // valueOf needs each status string to match an enum constant name exactly. A missing
        // status (null) throws NullPointerException and unknown text throws
        // IllegalArgumentException, which ends the whole parse.
        return new DrillInfo(DrillInfo.WatchedStatus.valueOf(statusVideo), DrillInfo.DigitalDrillStatus.valueOf(statusDrill),
                notificationStatus,
                videoGalleryObject,
                notificationTitle,
                notificationMessage,
                travelMates,assemblyAssigned);
    }
}
