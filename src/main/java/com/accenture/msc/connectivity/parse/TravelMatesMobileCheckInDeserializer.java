/*
 * Reads the web check-in state for a booking. Each entry of "passengers" becomes a
 * PassengerMobileCheckIn. The root's flags, links, travel-with limit, lead passenger id and
 * "travelWith" list are copied onto a single TravelmatesMobileCheckin. The root is "data" when
 * present, otherwise the response itself.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.checkin.TravelWith;
import com.accenture.msc.model.checkin.TravelWithList;
import com.accenture.msc.model.passenger.PassengerMobileCheckIn;
import com.accenture.msc.model.passenger.TravelmatesMobileCheckin;
import com.google.gson.JsonElement;

import app.navigation.DateUtils;

import java.text.SimpleDateFormat;

public class TravelMatesMobileCheckInDeserializer extends JsonDeserializerWithArguments<TravelmatesMobileCheckin> {

    @Override
    public TravelmatesMobileCheckin deserialize(JsonElement json, Object[] arguments) {


        TravelmatesMobileCheckin mates = new TravelmatesMobileCheckin();

        JsonElement root = JsonUtils.getElement(json, "data", json);
        final SimpleDateFormat sdf = DateUtils.getDateTimeFormatUtc();

        for (JsonElement mateJson : JsonUtils.getArray(root, "passengers")) {
            mates.add( PassengerMobileCheckIn.parsePassengerMobileCheckIn( mateJson, sdf));
        }

        // "sendETicketEnabled" is used when present; otherwise the value of "canSendETicket"
        // applies.
        mates.setSendETicketEnabled( JsonUtils.getBooleanOrDefault( root, "sendETicketEnabled", JsonUtils.getBoolean( root, "canSendETicket")) );
        mates.setViewBoardingPassEnabled( JsonUtils.getBoolean( root, "canViewBoardingPass") );

        // "docAvailable" defaults to true and is also the default for "eTicketAvailable". With
        // neither field present both flags are true; with only docAvailable=false both are false.
        boolean boardingPass = JsonUtils.getBooleanOrDefault(root, "docAvailable", true );
        mates.setBoardingPassAvailable( boardingPass );
        mates.seteTicketAvailable( JsonUtils.getBooleanOrDefault(root, "eTicketAvailable", boardingPass) );

        mates.setAllCheckInAreCompleted( JsonUtils.getBoolean( root, "allCheckInAreCompleted") );
        // A missing "isWebCheckinOpen" counts as open.
        mates.setWebCheckinOpen(JsonUtils.getBooleanOrDefault(root, "isWebCheckinOpen", true) );
        mates.setB2CAgency(JsonUtils.getBoolean(root, "isB2CAgency") );
        mates.setPrivacyPolicyLink( JsonUtils.getStringIfPrimitive(root,"webCheckinPrivacyPolicyLink" ));
        mates.setShowPassageContractTermsAndCondLink( JsonUtils.getStringIfPrimitive(root,"showPassageContractTermsAndCondLink" ));
        mates.setLegalGuardianResponsibilitiesLink( JsonUtils.getStringIfPrimitive(root,"legalGuardianResponsibilitiesLink" ));
        // Without "maxNumberOfTravelWith" the limit is 5.
        mates.setMaxNumberOfTravelWith( JsonUtils.getIntOrDefault(root, "maxNumberOfTravelWith", 5) );
        mates.setLeadPaxId( JsonUtils.getStringIfPrimitive( root, "leadPaxId"));

        // Each "travelWith" entry yields one TravelWith from its booking number and cabin, the
        // same parsing as in TravelWithListDeserializer.
        TravelWithList list = new TravelWithList();
        for (JsonElement matesJson : JsonUtils.getArray(root, "travelWith")) {
            String bookingNo = JsonUtils.getStringIfPrimitive(matesJson, "bookingNumber");
            String cabin = JsonUtils.getStringIfPrimitive(matesJson, "cabin");
            list.add( new TravelWith(bookingNo, cabin) );
        }
        mates.setTravelWithList( list );

        return mates;
    }



}
