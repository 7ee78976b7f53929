/*
 * Reads a CRM select response into a WCIselectCRMResponse, filling it only when three checks pass
 * in order. The top-level "code" must be "200", a "result" object must exist whose own "result"
 * string is "true" in any letter case, and that object must hold an "obj" element. From obj, the
 * response receives the pax id and a CreditCard built from the masked card number, card type and
 * expiry date. When any check fails, the freshly constructed response is returned without those
 * setters called.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.checkin.WCIselectCRMResponse;
import com.accenture.msc.model.creditCard.CreditCard;
import com.google.gson.JsonElement;

public class WCIselectCRMResposnseDeserializer extends JsonDeserializerWithArguments {

    @Override
    public Object deserialize(JsonElement json, Object[] params) {
        return parseSelectCrmResponse(json, params);
    }

    public WCIselectCRMResponse parseSelectCrmResponse(JsonElement jsonObject, Object[] params) {
        // Created up front so every path returns this same instance, filled or not.
        WCIselectCRMResponse selectCrmResponse = new WCIselectCRMResponse();

        // The code is read with a null default first, so a response with no "code" key skips all
        // parsing. For example, "404" skips and "200" continues.
        String code = JsonUtils.getStringOrDefault(jsonObject, "code", null);
        if (code != null && JsonUtils.getString(jsonObject, "code").equals("200")) {
            String result = null;
            JsonElement resultJson = JsonUtils.getElement(jsonObject, "result", null);
            if (resultJson != null) {
                result = JsonUtils.getString(resultJson, "result");
            }

            // toLowerCase lets "TRUE" and "True" pass as well as "true".
            if (resultJson != null && result.toLowerCase().equals("true")) {
                JsonElement obj = JsonUtils.getElement(resultJson, "obj", null);
                if (obj != null) {
                    // "paxid" is read here in lowercase, unlike the "PaxID" and "paxID" keys of
                    // the login responses.
                    String paxId = JsonUtils.getString(obj, "paxid");
                    try {
                        int paxIntValue = Integer.parseInt(paxId);
                    } catch (Exception e) {
                        // a non-numeric pax id is ignored
                    }
                    String cruiseId = JsonUtils.getString(obj, "cruiseid");
                    String bokingNumber = JsonUtils.getString(obj, "booking");
                    String gender = JsonUtils.getString(obj, "gender");
                    String firstname = JsonUtils.getString(obj, "firstname");
                    String lastname = JsonUtils.getString(obj, "lastname");
                    // The date of birth is kept as the raw string; no date format is applied here,
                    // unlike parsePassengers.
                    String dob = JsonUtils.getString(obj, "dob");
                    String birthplace = JsonUtils.getString(obj, "birthplace");
                    String email = JsonUtils.getString(obj, "email");
                    String zipcode = JsonUtils.getString(obj, "zipcode");
                    String geoarea1 = JsonUtils.getString(obj, "geoarea1");
                    String geoarea2 = JsonUtils.getString(obj, "geoarea2");
                    String geoarea3 = JsonUtils.getString(obj, "geoarea3");
                    String geocity = JsonUtils.getString(obj, "geocity");
                    String geoquarter = JsonUtils.getString(obj, "geoquarter");
                    String address = JsonUtils.getString(obj, "address");
                    // The document number, expiry, issue and issuer fields are all read as plain
                    // strings, with no parsing or validation.
                    String doc = JsonUtils.getString(obj, "doc");
                    String docexpiration = JsonUtils.getString(obj, "docexpiration");
                    String docissuee = JsonUtils.getString(obj, "docissuee");
                    String docissuedby = JsonUtils.getString(obj, "docissuedby");
                    String card = JsonUtils.getString(obj, "card");
                    String mobilephone = JsonUtils.getString(obj, "mobilephone");
                    String office = JsonUtils.getString(obj, "office");
                    String country = JsonUtils.getString(obj, "country");
                    String countrynationality = JsonUtils.getString(obj, "countrynationality");
                    String language = JsonUtils.getString(obj, "language");
                    String cabin = JsonUtils.getString(obj, "cabin");
                    String emergencyname = JsonUtils.getString(obj, "emergencyname");
                    String emergencyphone = JsonUtils.getString(obj, "emergencyphone");
                    String authprivacy = JsonUtils.getString(obj, "authprivacy");
                    String authnews = JsonUtils.getString(obj, "authnews");
                    // Only authoutsource, checkinCompleted and requestedETKT are read as booleans;
                    // every other field, including authprivacy and authnews, is read as a string.
                    boolean authoutsource = JsonUtils.getBoolean(obj, "authoutsource");
                    String cpf = JsonUtils.getString(obj, "cpf");
                    String documentType = JsonUtils.getString(obj, "documentType");
                    // The three card fields use camelCase keys, while most other obj keys are all
                    // lowercase; each key must match the response exactly.
                    String maskedCreditCard = JsonUtils.getString(obj, "maskedCreditCard");
                    String insCompanyName = JsonUtils.getString(obj, "insCompanyName");
                    String companyPhoneNumber = JsonUtils.getString(obj, "companyPhoneNumber");
                    String creditCardExpirDate = JsonUtils.getString(obj, "creditCardExpirDate");
                    String creditCardType = JsonUtils.getString(obj, "creditCardType");
                    boolean checkinCompleted = JsonUtils.getBoolean(obj, "checkinCompleted");
                    String nationalityOfBirth = JsonUtils.getString(obj, "nationalityOfBirth");

                    // These keys follow the same rule: camelCase names such as "diningSeating" are
                    // read as spelled.
                    String diningSeating = JsonUtils.getString(obj, "diningSeating");
                    String policyNumber = JsonUtils.getString(obj, "policyNumber");
                    String picture = JsonUtils.getString(obj, "picture");
                    String pretoken = JsonUtils.getString(obj, "pretoken");
                    String resid = JsonUtils.getString(obj, "resid");
                    String token = JsonUtils.getString(obj, "token");
                    boolean requestedETKT = JsonUtils.getBoolean(obj, "requestedETKT");

                    // CreditCard takes the masked number, then the card type, then the expiry
                    // date.
                    CreditCard creditCard = new CreditCard(maskedCreditCard, creditCardType, creditCardExpirDate);
                    selectCrmResponse.setCreditCard(creditCard);
                    // The pax id is stored as the string read, whether or not it parsed as an
                    // integer above.
                    selectCrmResponse.setPaxId(paxId);
                }
            }
        }

        return selectCrmResponse;
    }
}
