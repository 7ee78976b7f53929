/*
 * Maps a flat internet package status response into an InternetPackInfo: connection and pack state
 * flags, which buttons are enabled, the start messages, megabyte counters and minutes left. Every
 * value is read from the top level of the element and passed by position to the constructor.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.InternetPackage.InternetPackInfo;
import com.google.gson.JsonElement;

public class InternetPackInfoDeserializer extends JsonDeserializerWithArguments<InternetPackInfo> {

    @Override
    public InternetPackInfo deserialize(JsonElement jsonElement, Object[] args) {


        boolean isConnected = JsonUtils.getBoolean(jsonElement, "connected");

        boolean isPacketPaused = JsonUtils.getBoolean(jsonElement, "pack_pause_riattivato");

        boolean isDeviceLimitTerminated = JsonUtils.getBoolean(jsonElement, "deviceLimitExceeded");

        boolean isPacketActive = JsonUtils.getBoolean(jsonElement, "flagPackActive");

        boolean isStartEnabled = JsonUtils.getBoolean(jsonElement, "startButtonEnabled");

        boolean isStopEnabled = JsonUtils.getBoolean(jsonElement, "stopButtonEnabled");

        boolean isHideWiFi = JsonUtils.getBoolean(jsonElement, "shadowSessionButtonEnabled");

        boolean isBuyCreditEnabled = JsonUtils.getBoolean(jsonElement, "buycreditButtonEnabled");

        String startMessageEnablePacket = JsonUtils.getStringIfPrimitive(jsonElement, "startMessageEnable");

        String startMessageEnableGuestInRoom = JsonUtils.getStringIfPrimitive(jsonElement, "startMessageEnable");

        String startMessageError = JsonUtils.getStringIfPrimitive(jsonElement, "startMessageError");

        // The four counters fall back to -1 when their key gives no int, which keeps an absent
        // value apart from a real 0.
        int finished = JsonUtils.getIntOrDefault(jsonElement, "diffFinePack", -1);

        int totalMbConsumed = JsonUtils.getIntOrDefault(jsonElement, "maxMBPack", -1);

        int maxMb = JsonUtils.getIntOrDefault(jsonElement, "usedMBPack", -1);

        int minuteAvailable = JsonUtils.getIntOrDefault(jsonElement, "timeLeft", -1);

        // shadow_session falls back to false, while the other flags use plain getBoolean.
        boolean isWifiAlreadyHidden = JsonUtils.getBooleanOrDefault(jsonElement, "shadow_session", false);


        // The constructor is positional and its order differs from the read order above, e.g.
        // isBuyCreditEnabled comes after minuteAvailable, so check each slot against the
        // constructor when changing this call.
        return new InternetPackInfo(isConnected,
                isPacketPaused,
                isDeviceLimitTerminated,
                isPacketActive,
                startMessageEnablePacket,
                startMessageEnableGuestInRoom,
                finished,
                totalMbConsumed,
                maxMb,
                minuteAvailable,
                isBuyCreditEnabled,
                isStartEnabled,
                startMessageError,
                isStopEnabled,
                isWifiAlreadyHidden,
                isHideWiFi);
    }
}
