/*
 * Models the devices paired to an Internet package as an aggregation of PairedDevice items, each
 * built from one JSON object by PairedDevice.parse. Besides the raw strings for name, MAC address,
 * byte count and seconds, parse builds optional nested DeviceSize and DeviceTime values. The
 * display getters getTime and getUsedMB prefer those nested values and fall back to the raw
 * strings when they are absent. All classes are Serializable.
 */
package com.accenture.msc.model.InternetPackage;

import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.Aggregation;
import com.google.gson.JsonElement;

import java.io.Serializable;

public class PairedDevices extends Aggregation<PairedDevices.PairedDevice> implements Serializable {
    /**
     * Elapsed connection time split into parts. No range is enforced, so minutes or seconds above
     * 59 are kept as given.
     */
    public static class DeviceTime implements Serializable {
        private final int hours;
        private final int minutes;
        private final int seconds;

        public DeviceTime(int hours, int minutes, int seconds) {
            this.hours = hours;
            this.minutes = minutes;
            this.seconds = seconds;
        }

        public int getHours() {
            return hours;
        }

        public int getMinutes() {
            return minutes;
        }

        public int getSeconds() {
            return seconds;
        }
    }

    /**
     * Used amount held as strings; getUsedMB shows the value followed by the symbol.
     */
    public static class DeviceSize implements Serializable {
        private final String symbol;
        private final String type;
        private final String value;

        public DeviceSize(String symbol, String type, String value) {
            this.symbol = symbol;
            this.type = type;
            this.value = value;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }
    }

    public static class PairedDevice implements Aggregation.Element, Serializable {
        private final String deviceName;
        private final String usedBytes;
        private final String time;
        private final String macAddress;
        private final DeviceTime deviceTime;
        private final DeviceSize deviceSize;

        public PairedDevice(String deviceName, String usedBytes, String time, String macAddress, DeviceTime deviceTime, DeviceSize deviceSize) {
            this.deviceName = deviceName;
            this.usedBytes = usedBytes;
            this.time = time;
            this.deviceTime = deviceTime;
            this.deviceSize = deviceSize;
            this.macAddress = macAddress;
        }

        /**
         * Reads the top-level strings "bytes", "deviceName", "macAddress" and "seconds", each of
         * which may be null, then the nested "size" and "time" objects.
         */
        public static PairedDevice parse(JsonElement element) {
            String usedBytes = JsonUtils.getStringIfPrimitive(element, "bytes");
            String deviceName = JsonUtils.getStringIfPrimitive(element, "deviceName");
            String macAddress = JsonUtils.getStringIfPrimitive(element, "macAddress");
            String time = JsonUtils.getStringIfPrimitive(element, "seconds");

            JsonElement size = JsonUtils.getElement(element, "size", element);
            DeviceSize deviceSize = null;
            // A DeviceSize is created whenever getElement returns an element, even if all three of
            // its strings come back null.
            if (size != null) {
                String symbol = JsonUtils.getStringIfPrimitive(size, "symbol");
                String type = JsonUtils.getStringIfPrimitive(size, "type");
                String value = JsonUtils.getStringIfPrimitive(size, "value");
                deviceSize = new DeviceSize(symbol, type, value);
            }
            JsonElement timeElement = JsonUtils.getElement(element, "time", element);
            DeviceTime deviceTime = null;
            if (timeElement != null) {
                // Missing time parts default to 0, so a time object with only hours 2 becomes 2,
                // 0, 0.
                int hours = JsonUtils.getIntOrDefault(timeElement, "hours", 0);
                int minutes = JsonUtils.getIntOrDefault(timeElement, "minutes", 0);
                int seconds = JsonUtils.getIntOrDefault(timeElement, "seconds", 0);
                deviceTime = new DeviceTime(hours, minutes, seconds);
            }

            return new PairedDevice(deviceName, usedBytes, time, macAddress, deviceTime, deviceSize);
        }

        public String getDeviceName() {
            return deviceName;
        }

        public DeviceSize getDeviceSize() {
            return deviceSize;
        }

        public DeviceTime getDeviceTime() {
            return deviceTime;
        }

        public String getMacAddress() {
            return macAddress;
        }

        public String getTime() {
            // Without a DeviceTime the raw seconds string is returned unformatted, possibly null.
            // Otherwise each part is zero-padded to two digits, so 1, 5 and 9 give "01:05:09",
            // while 123 hours gives "123:00:00".
            if (deviceTime == null) {
                return time;
            }
            String hours = String.format("%02d", deviceTime.getHours());
            String minutes = String.format("%02d", deviceTime.getMinutes());
            String seconds = String.format("%02d", deviceTime.getSeconds());
            return hours + ":" + minutes + ":" + seconds;
        }

        public String getUsedBytes() {
            return usedBytes;
        }

        public String getUsedMB() {
            // Falls back to the raw bytes string when there is no size or no size value. Otherwise
            // value 12.5 and symbol MB give "12.5 MB".
            if (deviceSize == null || deviceSize.getValue() == null) {
                return usedBytes;
            }
            return deviceSize.getValue() + " " + deviceSize.getSymbol();
        }
    }
}
