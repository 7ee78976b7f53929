/*
 * Builds a guest's contact details from a JSON object that may use either of two field naming
 * schemes, and stores the result as address, emergency contact, personal phone and email.
 * parseContactsInfo fills an instance through its setters. The getters then read phone parts
 * null-safely and isComplete checks that every required part is present.
 */
package com.accenture.msc.model.checkin;

import android.text.TextUtils;

import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.personalinfo.AddressInformation;
import com.google.gson.JsonElement;

public class ContactsInfo {

    /**
     * A null root gives an instance with every field null rather than null, so callers always get
     * an object back.
     */
    public static ContactsInfo parseContactsInfo(JsonElement rootObject) {
        final ContactsInfo contactsInfo = new ContactsInfo();
        if (rootObject == null) {
            return contactsInfo;
        }

        //parse address information
        String addressLine = null;
        final JsonElement addressLines = JsonUtils.getElement(rootObject, "addressLines", null);
        // When addressLines is absent or isJsonPrimitive() is true, the single "address" field is used instead.
        if (addressLines != null && !addressLines.isJsonPrimitive()) {
            // The array entries are joined with newlines; for example ["Via Roma 1", "Scala B"]
            // becomes "Via Roma 1\nScala B", and an empty array gives "".
            final String[] stringArray = JsonUtils.getStringArray(rootObject, "addressLines");
            final StringBuilder addressLineBuilder = new StringBuilder();
            for (int i = 0; i < stringArray.length; i++) {
                if (i > 0) {
                    addressLineBuilder.append("\n");
                }
                addressLineBuilder.append(stringArray[i]);
            }
            addressLine = addressLineBuilder.toString();
        } else {
            addressLine = JsonUtils.getStringIfPrimitive(rootObject, "address");
        }
        final String city = JsonUtils.getStringIfPrimitive(rootObject, "city");
        final String countryCode = JsonUtils.getStringIfPrimitive(rootObject, "countryCode");
        // The postcode is read from the "pinCode" key. The AddressInformation constructor takes
        // line, postcode, city and country code in that order.
        final String postCode = JsonUtils.getStringIfPrimitive(rootObject, "pinCode");
        contactsInfo.setAddressInformation(new AddressInformation(addressLine, postCode, city, countryCode));

        //parse emergency contact name
        final String emergencyContact = JsonUtils.getStringOrDefault(rootObject, "contactName", JsonUtils.getStringIfPrimitive(rootObject, "emergencyContactName"));
        // The value read from "emergencyContactName" is passed as the default when "contactName"
        // is looked up.
        contactsInfo.setEmergencyContactName(emergencyContact);

        Phone emergencyPhone;
        final String contactPhone = JsonUtils.getStringIfPrimitive(rootObject, "contactPhone");
        // A non-empty "contactPhone" becomes a single-string Phone. Otherwise the number and
        // prefix fields are combined, with the number passed before the prefix.
        if (TextUtils.isEmpty(contactPhone)) {
            final String emergencyPrefixString = JsonUtils.getStringIfPrimitive(rootObject, "prefEmergPhoneNum");
            final String emergencyPhoneString = JsonUtils.getStringIfPrimitive(rootObject, "emergencyPhoneNo");
            //parse emergency phone number
            emergencyPhone = new Phone(emergencyPhoneString, emergencyPrefixString);
        } else {
            emergencyPhone = new Phone(contactPhone);
        }
        contactsInfo.setEmergencyPhone(emergencyPhone);

        Phone personalPhone;
        final String telephone = JsonUtils.getStringIfPrimitive(rootObject, "telephone");
        // Uses the same rule as the emergency phone: a non-empty "telephone" wins, otherwise
        // "cellular" and "prefCellular" are combined.
        if (TextUtils.isEmpty(telephone)) {
            final String personalPrefixString = JsonUtils.getStringIfPrimitive(rootObject, "prefCellular");
            final String personalPhoneString = JsonUtils.getStringIfPrimitive(rootObject, "cellular");
            //parse cellular phone number
            personalPhone = new Phone(personalPhoneString, personalPrefixString);
        } else {
            personalPhone = new Phone(telephone);
        }
        contactsInfo.setCellular(personalPhone);

        final String email = JsonUtils.getStringIfPrimitive(rootObject, "email");
        contactsInfo.setEmail(email);

        return contactsInfo;
    }

    private AddressInformation addressInformation;

    private String emergencyContactName;
    private Phone emergencyPhone;
    private Phone personalPhone;
    private String email;
    /**
     * parseContactsInfo never fills this field; it is set only through setUserName.
     */
    private String userName;

    public AddressInformation getAddressInformation() {
        return addressInformation;
    }

    public Phone getCellular() {
        return personalPhone;
    }

    public String getEmail() {
        return email;
    }

    /**
     * The getters for phone parts all delegate to the stored Phone and return null when that phone
     * is absent.
     */
    public String getEmergencyCompleteNumber() {
        return emergencyPhone != null ? emergencyPhone.getCompleteNumber() : null;
    }

    public String getEmergencyContactName() {
        return emergencyContactName;
    }

    public String getEmergencyNumber() {
        return emergencyPhone != null ? emergencyPhone.getNumber() : null;
    }

    public Phone getEmergencyPhone() {
        return emergencyPhone;
    }

    public String getPersonalCompleteNumber() {
        return personalPhone != null ? personalPhone.getCompleteNumber() : null;
    }

    public String getPhoneNumber() {
        return personalPhone != null ? personalPhone.getNumber() : null;
    }

    public String getPrefixEmergency() {
        return emergencyPhone != null ? emergencyPhone.getPrefix() : null;
    }

    public String getPrefixPhone() {
        return personalPhone != null ? personalPhone.getPrefix() : null;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isComplete() {
        // Every part must be present and non-empty, with the address and both phones also
        // reporting their own completeness. userName is not checked.
        return addressInformation != null && addressInformation.isComplete()
            && emergencyPhone != null && emergencyPhone.isComplete()
            && personalPhone != null && personalPhone.isComplete()
            && !TextUtils.isEmpty(emergencyContactName)
            && !TextUtils.isEmpty(email);
    }

    public void setAddressInformation(AddressInformation addressInformation) {
        this.addressInformation = addressInformation;
    }

    public void setCellular(Phone personalPhone) {
        this.personalPhone = personalPhone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmergencyContactName(String emergencyContactName) {
        this.emergencyContactName = emergencyContactName;
    }

    public void setEmergencyPhone(Phone emergencyPhone) {
        this.emergencyPhone = emergencyPhone;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
