package com.accenture.msc.model.IxraLor;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.InternetPackage.Tutorial;
import com.accenture.msc.model.config.bootstrap.Functions;
import com.accenture.msc.model.brinovo.CheckPinStatus;
import com.accenture.msc.model.passenger.BrinovoUserToken;

/**
 * Contains the bootstrap model of the IxraLor
 */
public class FriendsFamiltyBootstrap {

    private final IxraLorRole role;
    private final String qrcode;
    private final String braceletCodeRegExpr;
    private FriendFamilyStatus status;
    private CheckPinStatus.PinStatus pinStatus;
    private boolean fflActivated;
    private boolean isTrackingActive;
    private Tutorial familyFriendsTutorial;

    public FriendsFamiltyBootstrap(boolean fflActivated, boolean isTrackingActive, String qrcode, IxraLorRole
            role, CheckPinStatus.PinStatus pinStatus, String braceletCodeRegExpr) {
        this.isTrackingActive = isTrackingActive;
        // Stored as returned by the configuration's relativizeUrl, so getQrcode does not return
        // the raw value passed in.
        this.qrcode = MscApplication.getConfiguration().relativizeUrl(qrcode, true);
        this.role = role;
        this.pinStatus = pinStatus;
        this.fflActivated = fflActivated;

        // Status is derived from the pin status, which must be non-null. A blocked, enabled,
        // disabled or first-access pin always leads to PIN_CODE, and any value not listed leaves
        // status null. REOPEN_MAP is never chosen here, only through setStatus.
        switch (pinStatus.getStatus()) {
            case BLOCKED:
            case ENABLED:
            case DISABLED:
            case FIRSTACCESS: {
                status = FriendFamilyStatus.PIN_CODE;
                break;
            }
            // With no kids, the tutorial is shown only when the kids status is FFLENABLED;
            // otherwise the pin screen is shown.
            case NOKIDS: {
                if (MscApplication.getConfiguration().getKidsStatus().equals(Functions.KidsStatus.FFLENABLED)) {
                    status = FriendFamilyStatus.TUTORIAL;
                } else {
                    status = FriendFamilyStatus.PIN_CODE;
                }

                break;
            }
        // Same test as NOKIDS, but the fallback is ERROR instead of PIN_CODE.
        case NOTPARING:
            if (MscApplication.getConfiguration().getKidsStatus().equals(Functions.KidsStatus.FFLENABLED)) {
                status = FriendFamilyStatus.TUTORIAL;
            } else {
                status = FriendFamilyStatus.ERROR;
            }
            break;
        default:
            break;

        }

        this.braceletCodeRegExpr = braceletCodeRegExpr;
        // Creating an instance pushes the tracking flag to the account manager as a side effect.
        MscApplication.getAccountManager().setTrackingActive(isTrackingActive);
    }

    /**
     * Return the regExpression of the braceltCode
     */
    public String getBraceletCodeRegExpr() {
        return braceletCodeRegExpr;
    }

    /**
     * Return the tutorial that explain the feature of the F&F
     */
    public Tutorial getFamilyFriendsTutorial() {
        return familyFriendsTutorial;
    }

    /**
     * Return the pin status
     */
    public CheckPinStatus.PinStatus getPinStatus() {
        return pinStatus;
    }

    /**
     * Return the url of the qrCode
     */
    public String getQrcode() {
        return qrcode;
    }

    /**
     * Return the role
     */
    public IxraLorRole getRole() {
        return role;
    }

    /**
     * Return the status of the F&F
     */
    public FriendFamilyStatus getStatus() {
        return status;
    }

    /**
     * Return the user token
     */
    public BrinovoUserToken getUserToken() {
        // Read from the current pin status, so it follows setPinStatus.
        return getPinStatus().getUserToken();
    }

    /**
     * Return true if the Family & Friends is activated otherwise it return false
     */
    public boolean isFFLAbilitate() {
        return fflActivated;
    }

    /**
     * Return true if the tracking is active
     */
    public boolean isTrackingActive() {
        return isTrackingActive;
    }

    /**
     * Set the tutorial of the family & friends
     */
    public void setFamilyFriendsTutorial(Tutorial familyFriendsTutorial) {
        this.familyFriendsTutorial = familyFriendsTutorial;
    }

    /**
     * Set the pinStatus
     */
    public void setPinStatus(CheckPinStatus.PinStatus pinStatus) {
        // Replacing the pin status does not recompute status; that stays as the constructor or
        // setStatus left it.
        this.pinStatus = pinStatus;
    }

    /**
     * Set the FriendFamilyStatus
     */
    public void setStatus(FriendFamilyStatus status) {
        this.status = status;
    }

    /**
     * Set whether the tracking is active and pass it on to the account manager
     */
    public void setTrackingActive(boolean trackingActive) {
        this.isTrackingActive = trackingActive;
        MscApplication.getAccountManager().setTrackingActive(isTrackingActive);
    }

    /**
     * Return true if the braceletCode is valid otherwise it return false
     */
    public boolean validateBraceletCode(String code) {

        // String.matches needs the whole code to match the pattern. A null code or pattern gives
        // false, while an invalid pattern throws PatternSyntaxException.
        return code != null && braceletCodeRegExpr != null && code.matches(braceletCodeRegExpr);
    }


    /**
     * Lists the statuses of the Friends & Family feature
     *
     * @see #TUTORIAL
     * @see #PIN_CODE
     * @see #REOPEN_MAP
     */
    public enum FriendFamilyStatus {

        /**
         * The principal screen to the friends and family Purchase
         */
        TUTORIAL,

        /**
         * Inside the pin gerenerating screen, first Accesss
         */
        PIN_CODE,

        /**
         * Wearble child out of range, but as it has already paired, no need to generate a new pin
         */
        REOPEN_MAP,


        /**
         * The error screen of the F&F
         */
        ERROR
    }


    /**
     * Lists the Roles of a Family&Friends account
     */
    public enum IxraLorRole {
        ADULT,
        KID,
        TEEN
    }


}
