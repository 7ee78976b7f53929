/*
 * Computes SHA-1 fingerprints of the app's signing certificates as uppercase hex and compares them
 * with a string from the application's string provider. hasForeignSignature reports true when the
 * fingerprint of any certificate differs from that string.
 */
package app.session;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;

import java.security.MessageDigest;

public class SignatureUtils {
    public SignatureUtils() {
    }

    public static String toHex(byte[] source) {
        char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] hexChars = new char[source.length * 2];

        for(int j = 0; j < source.length; ++j) {
            // Masking with 255 turns the signed byte into 0..255. For example, -85 becomes 171,
            // giving 'A' from 171>>>4 = 10 and 'B' from 171&15 = 11.
            int v = source[j] & 255;
            hexChars[j * 2] = hexDigits[v >>> 4];
            hexChars[j * 2 + 1] = hexDigits[v & 15];
        }

        return new String(hexChars);
    }

    public static String sha1Hex(byte[] source) {
        String hexString = null;

        try {
            MessageDigest instance = MessageDigest.getInstance("SHA1");
            instance.update(source);
            byte[] hash = instance.digest();
            hexString = toHex(hash);
        } catch (Exception e) {
            Logger2.logException(e);
        }

        // Null when the digest cannot be computed.
        return hexString;
    }

    public static boolean hasForeignSignature(Context context) throws PackageManager.NameNotFoundException {
        Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        boolean foreign = false;

        for (Signature signature : signatures) {
            String signatureSha1 = sha1Hex(signature.toByteArray());
            // A null fingerprint never equals the string, so a hashing failure also counts as
            // foreign.
            if (!MscApplication.getStringProvider().getString("S_1_M_B").equals(signatureSha1)) {
                foreign = true;
            }
        }

        return foreign;
    }
}
