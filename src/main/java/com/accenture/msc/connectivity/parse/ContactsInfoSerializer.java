package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.BaseWizardSerializer;
import com.accenture.msc.model.checkin.ContactsInfo;
import com.google.gson.JsonObject;

/**
 * Sends updated customer contact details.
 */
public class ContactsInfoSerializer extends BaseWizardSerializer<ContactsInfo> {

    @Override
    protected String getEndpoint(ContactsInfo object, Object[] args) {
        return "update-customer-info";
    }

    @Override
    protected JsonObject buildBody(ContactsInfo object, Object[] args) {
        // The address and cellular sub-objects are flattened into top-level fields. Both must be
        // non-null, or building the payload throws a NullPointerException.
        JsonObject obj = new JsonObject();
        obj.addProperty("username", object.getUserName());
        obj.addProperty("address", object.getAddressInformation().getAddress());
        obj.addProperty("cellular", object.getCellular().getNumber());
        obj.addProperty("prefCellular", object.getCellular().getPrefix());
        obj.addProperty("city", object.getAddressInformation().getCity());
        obj.addProperty("countryCode", object.getAddressInformation().getResidenceCountryCode());
        return obj;
    }

}
