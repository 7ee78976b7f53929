/*
 * Builds a LoginInternetPackage from the internet login response. It holds the login URL, a status
 * that defaults to "default" when absent, and an InternetPackage parsed from "product" only when
 * that element has content.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.model.InternetPackage.InternetPackage;
import com.accenture.msc.model.InternetPackage.LoginInternetPackage;
import com.google.gson.JsonElement;

/**
 * <p/>
 * Deserialization of the internet login response with its optional package.
 * <p/>
 */
public class LoginInternetPackagesDeserializer extends JsonDeserializerWithArguments<LoginInternetPackage> {

    @Override
    public  LoginInternetPackage deserialize (JsonElement raw, Object[] args) {
        JsonElement data = JsonUtils.getElement(raw, "data",raw);
        // The whole data element is logged at warning level on every call.
        Logger2.warnWithTag("LOGIN_INTERNET","-> " +data.toString());
        String url = JsonUtils.getStringIfPrimitive(data, "loginUrl");
        String status = JsonUtils.getStringOrDefault(data, "status","default");
        JsonElement product = JsonUtils.getElement(data, "product",null);
        // An absent or empty product gives a null package instead of parsing an empty element. The
        // null second argument is passed straight to InternetPackage.parse.
        InternetPackage pck = JsonUtils.hasElements(product) ? InternetPackage.parse(product,null) : null;
        return new LoginInternetPackage(url,status,pck);
    }

}
