/*
 * Picks the authentication endpoint and request body for a LoginData from its login type.
 * getEndpoint maps each listed LoginTypeEnum value to a path and falls back to registration.
 * buildBody switches on the same type to fill the matching fields. Most cases return at once,
 * while CREATE_PASSWORD, CREATE_PASSENGER_BY_PRE_CRUISE_DATA and LOGIN_WITH_BARCODE break out of
 * the switch to pick up three consent properties. Both methods read the same type, so the body
 * always matches the endpoint chosen for it.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.BaseWizardSerializer;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.login.CrewLoginData;
import com.accenture.msc.model.login.LoginTypeResponse;
import com.accenture.msc.model.security.LoginData;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.navigation.DateUtils;

public class LoginDataSerializer extends BaseWizardSerializer<LoginData> {


    @Override
    protected String getEndpoint(LoginData entity, Object[] params) {

        // A null type skips the switch, because switching on a null enum throws
        // NullPointerException.
        LoginTypeResponse.LoginTypeEnum loginTypeEnum = entity.getLoginTypeEnum();
        if (loginTypeEnum != null) {
            switch (loginTypeEnum) {
                case USERNAME:
                    return "login-passenger-by-username";

                case CREW_FIDELIO_LOGIN:
                    return "fidelio-login-crew-by-user-pwd";

                case ASK_PASSWORD:
                    return "login-passenger";

                case PASSWORD:
                    return "get-login-type";

                case REFRESH_LOGIN:
                    return "refresh-login";

                case CREATE_PASSENGER_BY_PRE_CRUISE_DATA:
                    return "create-passenger-by-zalreria-data";

                case LOGIN_WITH_BARCODE:
                    return "login-by-barcode";

                case CREATE_PASSWORD:
                    return "create-password";

                case LOGIN_BY_BOOKING_NUMBER:
                    return "login-passenger-by-booking-number";
            }
        }

        // Reached for a null type and for any enum value without a case above. A newly added type
        // therefore posts to registration until a case is added.
        return "register-passenger";
    }

    @Override
    protected JsonObject buildBody(LoginData raw, Object[] params) {
        JsonObject mainObject = new JsonObject();

        // Always false. The shared tail below sends authorizedThirdParties and
        // receiveSpecialOffers as false for the login types that reach it, while the registration
        // body uses the user's own choices.
        Boolean flag = false;

        // Without a known login type the registration body is sent
        registration:
        {
            // The labeled block gives the default case an exit. break registration skips the
            // consent tail and falls through to the registration body, the same path a null type
            // takes.
            if (raw.getLoginTypeEnum() != null) {

                switch (raw.getLoginTypeEnum()) {

                    case CREATE_PASSWORD:
                        mainObject.addProperty("internetId",
                                raw.getInternetId());
                        mainObject.addProperty("cabin",
                                raw.getCabinNumber());
                        mainObject.addProperty("birthDate",
                                DateUtils.formatOrEmpty(DateUtils.getCompactFormat(), raw.getBirthDate()));

                        mainObject.addProperty("password",
                                raw.getPassword());

                        if(raw.getUserName() != null)
                            mainObject.addProperty("username",
                                    raw.getUserName());

                        // The scope token comes from the configured strategy with a non-crew
                        // CrewLoginData. Only the crew Fidelio case passes true.
                        mainObject.addProperty("scope",
                                MscApplication.getConfiguration().getStrategy().getCrewLoginToken(new CrewLoginData(false,null)));

                        // break rather than return, so the consent properties below are appended
                        // to this body.
                        break;

                    case LOGIN_BY_BOOKING_NUMBER:
                        mainObject.addProperty("bookingNumber",
                                raw.getBookingNumber());
                        mainObject.addProperty("firstName",
                                raw.getFirstName());
                        mainObject.addProperty("lastName",
                                raw.getLastName());
                        mainObject.addProperty("cruiseId",
                                raw.getCruiseId());
                        mainObject.addProperty("dateOfBirth",
                                DateUtils.formatOrEmpty(DateUtils.getCompactFormat(), raw.getBirthDate()));
                        mainObject.addProperty("scope",
                                MscApplication.getConfiguration().getStrategy().getCrewLoginToken(new CrewLoginData(false,null)));
                        // Returns without the consent fields.
                        return mainObject;

                    case USERNAME:

                        mainObject.addProperty("username",
                                raw.getLogin());
                        mainObject.addProperty("password",
                                raw.getPassword());
                        // Guest username login sends a fixed scope string instead of the strategy
                        // token.
                        mainObject.addProperty("scope",
                                "Android_guest");
                        return mainObject;

                    case REFRESH_LOGIN:

                        mainObject.addProperty("refreshToken",
                                raw.getRefreshToken());

                        return mainObject;

                    case ASK_PASSWORD:

                        mainObject.addProperty("internetId",
                                raw.getInternetId());
                        mainObject.addProperty("password",
                                raw.getPassword());

                        return mainObject;

                    case PASSWORD:

                        mainObject.addProperty("internetId",
                                raw.getInternetId());
                        mainObject.addProperty("cabin",
                                raw.getCabinNumber());
                        return mainObject;

                    case CREATE_PASSENGER_BY_PRE_CRUISE_DATA:

                        mainObject.addProperty("identifier",
                                raw.getIdentifier());

                        mainObject.addProperty("scope",
                                MscApplication.getConfiguration().getStrategy().getCrewLoginToken(new CrewLoginData(false, null)));

                        // Breaks, like CREATE_PASSWORD, so the consent fields are appended.
                        break;

                    case CREW_FIDELIO_LOGIN:

                        mainObject.addProperty("username",
                                raw.getLogin());
                        mainObject.addProperty("password",
                                raw.getPassword());

                        // The true flag marks a crew request. No other case here passes true.
                        mainObject.addProperty("scope",
                                MscApplication.getConfiguration().getStrategy().getCrewLoginToken(new CrewLoginData(true, null)));

                        return mainObject;

                    case LOGIN_WITH_BARCODE:
                        mainObject.addProperty("boardcc",
                                raw.getBarcode());

                        mainObject.addProperty("scope",
                                MscApplication.getConfiguration().getStrategy().getCrewLoginToken(new CrewLoginData(false, null)));
                        mainObject.addProperty("dateOfBirth",
                                DateUtils.formatOrEmpty(DateUtils.getCompactFormat(), raw.getBirthDate()));
                        // The barcode body also gets the consent fields.
                        break;
                    // Any other type gets the register-passenger endpoint from getEndpoint, so
                    // leaving the block sends the matching registration body.
                    default:
                        break registration;
                }

                // Shared tail for the three breaking cases. Privacy acceptance comes from the
                // data, and the other two consents are always false.
                mainObject.addProperty("acceptedPrivacyPolicies",
                        raw.getPrivacyPolicies());

                mainObject.addProperty("authorizedThirdParties",
                        flag);

                mainObject.addProperty("receiveSpecialOffers",
                        flag);

                return mainObject;
            }
        }

        // Registration body, used for a null or unlisted type. Privacy policies are always sent as
        // accepted, and the two opt-ins come from the user's choices.
        mainObject.addProperty("internetId",
                raw.getInternetId());
        mainObject.addProperty("lastName",
                raw.getLastName());
        mainObject.addProperty("acceptedPrivacyPolicies",
                true);

        mainObject.addProperty("authorizedThirdParties",
                raw.getThirdParties());

        mainObject.addProperty("receiveSpecialOffers",
                raw.getSpecialOffers());
        return mainObject;
    }

    /**
     * Returns the base result unchanged.
     */
    @Override
    public JsonElement serialize(LoginData raw, Object[] params) {
        JsonElement object = super.serialize(raw, params);

        return object;
    }
}
