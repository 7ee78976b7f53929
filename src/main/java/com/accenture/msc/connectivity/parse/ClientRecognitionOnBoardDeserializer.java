/*
 * Parses the on-board client recognition response into a ClientRecognitionOnBoard. It holds
 * passenger information, a QR code, billing and parental-control flags, and optional dining,
 * drinks-package and widget-visibility sections. Everything is read from "data", or from the root
 * when that is missing, and all dates share one UTC date-time format. The booking is parsed before
 * the passenger because the passenger parser takes it as an argument. Optional sections are set
 * only when present, so absent ones keep whatever the model holds by default.
 */
package com.accenture.msc.connectivity.parse;

import android.graphics.Bitmap;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.ParentalControl.ParentalControl;
import com.accenture.msc.model.checkin.ContactsInfo;
import com.accenture.msc.model.checkin.IdentificationDocument;
import com.accenture.msc.model.foodAndBeverage.Drink;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.passenger.PassengerInformation;
import com.accenture.msc.model.personalinfo.Booking;
import com.accenture.msc.model.personalinfo.ClientRecognitionOnBoard;
import com.accenture.msc.model.personalinfo.ClientRecognitionWidgetsFlag;
import com.accenture.msc.model.personalinfo.DiningInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.navigation.QrCodeGenerator;
import app.navigation.DateUtils;

import java.text.SimpleDateFormat;

public class ClientRecognitionOnBoardDeserializer extends JsonDeserializerWithArguments<ClientRecognitionOnBoard> {

    @Override
    public ClientRecognitionOnBoard deserialize(JsonElement object, Object[] args) {
        ClientRecognitionOnBoard clientRecognition = new ClientRecognitionOnBoard();
        object = JsonUtils.getElement(object, "data", object);
        SimpleDateFormat dateFormat = DateUtils.getDateTimeFormatUtc();
        Booking booking = Booking.parseBooking(dateFormat, object);
        Passenger passenger = Passenger.parsePassenger(dateFormat, object, booking);
        // The "qrCode" string is turned into a Bitmap while parsing, and later set as the personal
        // QR code on the passenger information.
        Bitmap qrCode                       = QrCodeGenerator.generateQrCode(JsonUtils.getStringIfPrimitive(object, "qrCode"), 200);
        // Document and contacts fall back to the root element when their own objects are missing,
        // so their parsers then read the root's fields.
        IdentificationDocument idDocument   = IdentificationDocument.parseDocument(JsonUtils.getElement(object, "document", object), dateFormat);
        ContactsInfo contactsInfo           = ContactsInfo.parseContactsInfo(JsonUtils.getElement(object, "contacts", object));
        // A missing "hasBillingInfo" counts as true, while "useParentalControl" and
        // "isWebCheckinOpen" below default to false.
        boolean hasBillingInfo              = JsonUtils.getBooleanOrDefault(object, "hasBillingInfo", true);

        PassengerInformation passengerInformation = new PassengerInformation(passenger, idDocument, contactsInfo, true);
        // Membership, club points and club number stay null when absent, not empty strings.
        String membership                   = JsonUtils.getStringOrDefault(object, "classificationName", null);
        String clubPoints                   = JsonUtils.getStringOrDefault(object, "classificationPoint", null);
        String voyagerClubNumber            = JsonUtils.getStringOrDefault(object, "frequentCardNo", null);

        passengerInformation.setMembership(membership);
        passengerInformation.setClubPoints(clubPoints);
        passengerInformation.setVoyagerClubNumber(voyagerClubNumber);
        passengerInformation.setPersonalQrCode(qrCode);
        String privacyLink                  = JsonUtils.getStringIfPrimitive(object, "privacyPolicyLink");
        clientRecognition.setPrivacyPolicyLink(privacyLink);
        clientRecognition.setPassengerInformation(passengerInformation);
        clientRecognition.setHasBillingInfo(hasBillingInfo);
        clientRecognition.setUseParentalControl(JsonUtils.getBooleanOrDefault(object, "useParentalControl", false));
        clientRecognition.setWebCheckinOpen(JsonUtils.getBooleanOrDefault(object, "isWebCheckinOpen", false));
        // A ParentalControl is always attached, even when no "pinCode" is sent.
        ParentalControl parentalControl = new ParentalControl();
        parentalControl.setPin(JsonUtils.getStringIfPrimitive(object, "pinCode"));
        clientRecognition.setParentalControl(parentalControl);


        // The null check lets a response without "dining" leave the dining info unset; the drinks
        // and widgets blocks below work the same way.
        JsonObject diningInfoElement = JsonUtils.getObjectFromElement(object, "dining");
        if (diningInfoElement != null) {
            DiningInfo diningInfo = DiningInfo.parse(diningInfoElement);

            clientRecognition.setDiningInfo(diningInfo);
        }

        JsonObject drinkJson = JsonUtils.getObjectFromElement(object, "foodAndBeverage");
        if (drinkJson != null) {
            // The package is parsed with all three extra arguments passed as null.
            Drink foodAndBeveragePackage = Drink.parseDrink(drinkJson, null, null, null);

            clientRecognition.setFoodAndBeveragePackage(foodAndBeveragePackage);
        }

        JsonObject widgetsJson = JsonUtils.getObjectFromElement(object, "widgets");
        if(widgetsJson != null){
            // The six widget flags are copied one by one, so a new flag also needs its own setter
            // call here.
            ClientRecognitionWidgetsFlag widgetsFlag = new ClientRecognitionWidgetsFlag();
            widgetsFlag.setShowCheckIn(JsonUtils.getBooleanFromObject(widgetsJson, "showCheckIn"));
            widgetsFlag.setShowAboutMe(JsonUtils.getBooleanFromObject(widgetsJson, "showAboutMe"));
            widgetsFlag.setShowMyCruise(JsonUtils.getBooleanFromObject(widgetsJson, "showMyCruise"));
            widgetsFlag.setShowMSCVoyagerClub(JsonUtils.getBooleanFromObject(widgetsJson, "showMSCVoyagerClub"));
            widgetsFlag.setShowPersonalQrCode(JsonUtils.getBooleanFromObject(widgetsJson, "showPersonalQrCode"));
            widgetsFlag.setShowPaymentBilling(JsonUtils.getBooleanFromObject(widgetsJson, "showPaymentBilling"));
            clientRecognition.setWidgets(widgetsFlag);
        }



        return clientRecognition;
    }
}
