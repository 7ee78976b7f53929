/*
 * Builds a PersonalSecurity from two parallel sections, "insurance" and "vaccination", processed
 * by identical blocks. Each section stores its description once on the result. Each entry in the
 * section's "passengerList" becomes a Security that pairs the section's category with a Passenger
 * and a check flag. Insurance entries go through addInsurance and vaccination entries through
 * addVaccination, each in array order.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.embarkationProcedure.PersonalSecurity;
import com.accenture.msc.model.embarkationProcedure.PersonalSecurity.Security;
import com.accenture.msc.model.passenger.Passenger;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class PersonalSecurityDeserializer extends JsonDeserializerWithArguments {

    @Override
    public Object deserialize(JsonElement json, Object[] params) {
        return parsePersonalSecurity(json, params);
    }

    public PersonalSecurity parsePersonalSecurity(JsonElement jsonObject, Object[] params) {

        PersonalSecurity personalSecurity = new PersonalSecurity();

        JsonObject insurance = JsonUtils.getObject(jsonObject, "insurance");
        // The category is not stored on the result directly; it is copied into every Security
        // built from this section's list.
        String insuranceCategory = JsonUtils.getString(insurance, "category");
        String insuranceDescription = JsonUtils.getString(insurance, "description");
        personalSecurity.setInsuranceDescription(insuranceDescription);

        JsonArray insurancePassengerList = JsonUtils.getArray(insurance, "passengerList");
        for (JsonElement securityJson : insurancePassengerList) {
            // Names sit in a nested "passenger" object, while "cabinNumber" and "check" are read
            // from the outer list entry.
            JsonObject securityPassengerJson = JsonUtils.getObject(securityJson, "passenger");
            String firstName = JsonUtils.getString(securityPassengerJson, "firstName");
            String lastName = JsonUtils.getString(securityPassengerJson, "lastName");
            String cabinNumber = JsonUtils.getString(securityJson, "cabinNumber");
            // This Passenger carries only first name, last name and cabin. Unlike the login
            // deserializers, it neither title-cases the names nor calls setPublic.
            Passenger passenger = new Passenger(null, null, null, firstName, lastName, null,
                    cabinNumber, null, null, null, null, null, false);

            boolean check = JsonUtils.getBoolean(securityJson, "check");

            Security security = new Security(insuranceCategory, passenger, check);
            personalSecurity.addInsurance(security);
        }

        // Same shape as the insurance block, but reading the "vaccination" object and feeding
        // addVaccination.
        JsonObject vaccination = JsonUtils.getObject(jsonObject, "vaccination");
        String vaccinationCategory = JsonUtils.getString(vaccination, "category");
        String vaccinationDescription = JsonUtils.getString(vaccination, "description");
        personalSecurity.setVaccinationDescription(vaccinationDescription);
        JsonArray vaccinationPassengerList = JsonUtils.getArray(vaccination, "passengerList");
        for (JsonElement securityJson : vaccinationPassengerList) {
            JsonObject securityPassengerJson = JsonUtils.getObject(securityJson, "passenger");
            String firstName = JsonUtils.getString(securityPassengerJson, "firstName");
            String lastName = JsonUtils.getString(securityPassengerJson, "lastName");
            String cabinNumber = JsonUtils.getString(securityJson, "cabinNumber");
            Passenger passenger = new Passenger(null, null, null, firstName, lastName, null,
                    cabinNumber, null, null, null, null, null, false);

            boolean check = JsonUtils.getBoolean(securityJson, "check");

            // Each Security takes the vaccination category, so two entries in this list always
            // share the same category.
            Security security = new Security(vaccinationCategory, passenger, check);
            personalSecurity.addVaccination(security);
        }

        return personalSecurity;
    }
}
