/*
 * Holds read-only check-in details for a passenger: an existing-account flag, club points, card,
 * club, and a picture as bytes. A static helper turns a JSON number array into picture bytes.
 */
package com.accenture.msc.model.passenger;

import android.util.Base64;

import com.accenture.base.util.JsonUtils;
import com.accenture.base.util.Logger2;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

public class InfoCheckIn {

    private final boolean alreadyHaveMscAccount;
    private final String clubPoints;
    private final String card;
    private final byte[] picture;
    private final String club;

    public boolean isAlreadyHaveMscAccount() {
        return alreadyHaveMscAccount;
    }

    public String getClubPoints() {
        return clubPoints;
    }

    public String getCard() {
        return card;
    }

    public byte[] getPicture() {
        return picture;
    }

    public String getClub() {
        return club;
    }

    public InfoCheckIn(boolean alreadyHaveMscAccount, String clubPoints, String card, byte[] picture, String club) {
        this.alreadyHaveMscAccount = alreadyHaveMscAccount;
        this.clubPoints = clubPoints;
        this.card = card;
        this.picture = picture;
        this.club = club;
    }

    /**
     * Reads the "picture" array and turns each entry into a byte. It Base64-encodes those bytes,
     * removes the text "picture", newlines and "==", and decodes the result. Arrays of 100 entries
     * or fewer, and any decode failure, return a zero-filled array of the input length.
     */
    public static byte[] parseBase64Array(JsonElement jsonElement) {

        JsonArray jsonPicture = JsonUtils.getArray(jsonElement, "picture");
        int length = jsonPicture.size();
        byte[] byteArray = new byte[length];
        for (int i = 0; i < jsonPicture.size(); i++) {
            byteArray[i] = jsonPicture.get(i).getAsByte();
        }
        byte[] decodeArray = new byte[length];
        if (length > 100) {
            String unformted = (android.util.Base64.encodeToString(byteArray, android.util.Base64.DEFAULT)).replace("picture", "");
            String formatted = unformted.replaceAll("\n", "").replace("==", "");
            try {
                decodeArray = android.util.Base64.decode(formatted, android.util.Base64.DEFAULT);
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }

        return decodeArray;
    }

}
