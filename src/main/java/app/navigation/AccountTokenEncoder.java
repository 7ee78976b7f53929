/*
 * Builds a Base64 token from the account's email and the configured return and cancel URLs, each
 * adjusted by ShipConfiguration for the B2C environment. Each value gets a one-character length
 * prefix from encodeLengthPrefix, which uses codePointToString, and the values are joined with
 * fixed separators.
 */
package app.navigation;

import android.util.Base64;

import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.config.ShipConfiguration;
import com.accenture.msc.model.config.bootstrap.MscAccountCreationConfig;
import com.accenture.msc.model.login.MscAzureAccount;

public class AccountTokenEncoder {

    public static String buildEncodedAccountString(MscAzureAccount account) {
        final MscAccountCreationConfig mscAccountCreationConfig =  MscApplication.getConfiguration().getMscAccountCreationConfig();

        String cancelUrl = mscAccountCreationConfig.getMscAccountCompleteCancelURL();
        cancelUrl = ShipConfiguration.updateUrlWithB2CEnvironment(cancelUrl);

        String returnUrl = mscAccountCreationConfig.getMscAccountCompleteReturnURL();
        returnUrl = ShipConfiguration.updateUrlWithB2CEnvironment(returnUrl);

        String email = account.getEmail();


        final String firstSmallEmailLength = encodeLengthPrefix(email);
        final String secondSmallEmailLength = encodeLengthPrefix(returnUrl);
        final String smallCancelUrlLength = encodeLengthPrefix(cancelUrl);


        // Each value is preceded by its length encoded as a single character
        String originalString = (
                firstSmallEmailLength +
                        email +
                        codePointToString(2) +
                        "" +
                        secondSmallEmailLength +
                        returnUrl +
                        "\tCancelUrl" +
                        smallCancelUrlLength +
                        cancelUrl
        );

        Logger2.warn("Original String1 ["+originalString+"]");


        String encodedString = "";
        try {
            encodedString = Base64.encodeToString(originalString.getBytes(), Base64.DEFAULT);
            // Base64.DEFAULT breaks its output into lines, so the line breaks are removed to give
            // a single-line token.
            encodedString = encodedString.replaceAll("\n","");
            Logger2.warn("Encoded String1 ["+encodedString+"]");

            // The decode only feeds the log and does not change the returned value.
            String decodedString = new String(Base64.decode(encodedString, Base64.DEFAULT));
            Logger2.warn("Decoded String1 ["+decodedString+"]");

        } catch (Exception e) {
            // On failure the method returns whatever encodedString holds, which is the empty
            // string if encoding itself failed.
            Logger2.logException(e);
        }

        return encodedString;
    }

    public static String codePointToString(int length) {
        // Formatting as hex and parsing back as hex gives the same number for any non-negative
        // input: 2 becomes "2" and back to 2, so the code point is the input itself.
        final int hexLength = Integer.parseInt(Integer.toHexString(length), 16);
        int[] codePoints = new int[1];
        codePoints[0] = hexLength;
        return new String(codePoints, 0, codePoints.length);
    }

    public static String encodeLengthPrefix(String string) {
        if (string == null) {
            return null;
        }

        final int length = string.length();
        return codePointToString(length);
    }
}
