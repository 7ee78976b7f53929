/*
 * Models a PIN service's replies and requests. PinStatus turns a token and status string from JSON
 * into a Status value. ServiceResult does the same for the outcome of a PIN operation and adds a
 * retry count. ServicePin carries a PIN code together with the operation to run. Both parsers
 * compare text case-insensitively, turn null or unknown text into NOTPARING or DEFAULT instead of
 * failing, and wrap the token in a BrinovoUserToken.
 */
package com.accenture.msc.model.brinovo;

import com.accenture.base.util.JsonUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.model.passenger.BrinovoUserToken;
import com.google.gson.JsonElement;

public class CheckPinStatus {

    public enum Status{
        BLOCKED,
        ENABLED,
        DISABLED,
        FIRSTACCESS,
        NOKIDS,
        NOTPARING
    }

    public enum ResultStatus{
        VALID,
        CREATED,
        DISABLED,
        FAILED,
        INVALID,
        DEFAULT
    }

    public enum ServiceStatus{
        DISABLE,
        SET,
        VALIDATE
    }

    public static class PinStatus {
        private Status status;
        private com.accenture.msc.model.passenger.BrinovoUserToken userToken;

        /**
         * The token is wrapped in a BrinovoUserToken whose other two arguments are null, even when
         * the token itself is null. Matching ignores case, so "Enabled" and "ENABLED" both give
         * ENABLED, and the value "nokidsavailable" maps to NOKIDS.
         */
        public PinStatus(String token, String status) {
            this.userToken = new BrinovoUserToken(null, token,null);
            if (status == null) {
                this.status = Status.NOTPARING;
                Logger2.debugWithTag("CheckPinStatus", "Pin status null, status = null");
                return;
            }
            switch (status.toLowerCase()) {
                case "enabled":
                    this.status = Status.ENABLED;
                    break;
                case "blocked":
                    this.status = Status.BLOCKED;
                    break;
                case "nokidsavailable":
                    this.status = Status.NOKIDS;
                    break;
                case "firstaccess":
                    this.status = Status.FIRSTACCESS;
                    break;
                case "disabled":
                    this.status = Status.DISABLED;
                    break;
                default:
                    this.status = Status.NOTPARING;
                    Logger2.debugWithTag("CheckPinStatus", "Pin status null, status = " + status);
            }
        }

        /**
         * Reads "status" first and uses "passcodeStatus" only when that lookup yields null, so a
         * response carrying both keys uses status. Example:
         * {"passcodeStatus":"blocked","token":"t"} gives BLOCKED with token t.
         */
        public static PinStatus parse(JsonElement jsonObject){

            String status = JsonUtils.getStringIfPrimitive(jsonObject, "status");

            if(status == null){
                status = JsonUtils.getStringIfPrimitive(jsonObject, "passcodeStatus");
            }

            String token = JsonUtils.getStringIfPrimitive(jsonObject, "token");

            return new PinStatus(token, status);
        }

        public Status getStatus() {
            return status;
        }

        public BrinovoUserToken getUserToken() {
            return userToken;
        }

        /**
         * Returns false only for DISABLED. Every other value, including BLOCKED and NOTPARING,
         * counts as enabled, and a null status would also return true.
         */
        public boolean isEnabled(){
            if(status != null){
                switch (status){
                    case DISABLED: return false;
                }
            }
            return true;
        }
    }

    public static class ServiceResult{

        private ResultStatus status;
        private com.accenture.msc.model.passenger.BrinovoUserToken userToken;
        private int retry;

        /**
         * The retry count is stored as given, with no range check. As in PinStatus, a null or
         * unrecognised status becomes DEFAULT rather than an error, so DEFAULT means the reply was
         * not understood.
         */
        public ServiceResult(String token, String status, int retry) {
            this.userToken = new BrinovoUserToken(null, token,null);
            this.retry = retry;
            if (status == null) {
                this.status = ResultStatus.DEFAULT;
                Logger2.debugWithTag("ServiceResult", "result status null, status = null");
                return;
            }
            switch (status.toLowerCase()) {
                case "created":
                    this.status = ResultStatus.CREATED;
                    break;
                case "valid":
                    this.status = ResultStatus.VALID;
                    break;
                case "failed":
                    this.status = ResultStatus.FAILED;
                    break;
                case "invalid":
                    this.status = ResultStatus.INVALID;
                    break;
                case "disabled":
                    this.status = ResultStatus.DISABLED;
                    break;
                default:
                    this.status = ResultStatus.DEFAULT;
                    Logger2.debugWithTag("ServiceResult", "result status null, status = " + status);
                    break;
            }
        }

        public int getRetry() {
            return retry;
        }

        public ResultStatus getStatus() {
            return status;
        }

        public BrinovoUserToken getUserToken() {
            return userToken;
        }
    }

    /**
     * The PIN code and the operation are fixed at construction, while observerId stays null until
     * setObserverId is called.
     */
    public static class ServicePin{
        private final String pinCode;
        private String observerId;
        private final ServiceStatus status;

        public ServicePin(String pinCode, ServiceStatus status) {
            this.pinCode = pinCode;
            this.status = status;
        }

        public String getObserverId() {
            return observerId;
        }

        public String getPinCode() {
            return pinCode;
        }

        public ServiceStatus getStatus() {
            return status;
        }

        public void setObserverId(String observerId) {
            this.observerId = observerId;
        }
    }

    /**
     * Identifier passed at construction; it has no setter.
     */
    private String id;

    public CheckPinStatus(String id) {
        this.id = id;
    }

    public String getId() { return id; }
}
