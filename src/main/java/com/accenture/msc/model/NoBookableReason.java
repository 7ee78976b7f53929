package com.accenture.msc.model;

import android.content.Context;

import com.msccruises.mscforme.R;

import java.io.Serializable;

import app.navigation.DialogHelper;

/**
 * Why the server marks an item as not bookable ("noBookableReason", "NONE" when it is bookable).
 */
public class NoBookableReason implements Serializable {

    public enum NoBookableReasonEnum {NONE, MIN_AGE, MAX_AGE, OTHER}

    private final NoBookableReasonEnum reason;

    /**
     * @param reason the server's reason code; an unknown code counts as OTHER, null as NONE
     */
    public NoBookableReason(String reason) {
        NoBookableReasonEnum value = NoBookableReasonEnum.NONE;
        if (reason != null) {
            try {
                value = NoBookableReasonEnum.valueOf(reason.trim().toUpperCase(java.util.Locale.ROOT));
            } catch (IllegalArgumentException e) {
                value = NoBookableReasonEnum.OTHER;
            }
        }
        this.reason = value;
    }

    public NoBookableReasonEnum getReason() {
        return reason;
    }

    /**
     * Tells the user why an item cannot be booked. Nothing is shown when the item is bookable or
     * no reason is given. {min_age} / {max_age} in the messages are replaced by the limits.
     */
    public static void showNoBookableReason(boolean bookable, NoBookableReason noBookableReason, int minAge, int maxAge, Context context) {
        if (bookable || noBookableReason == null || context == null
                || NoBookableReasonEnum.NONE.equals(noBookableReason.getReason())) {
            return;
        }
        String message;
        switch (noBookableReason.getReason()) {
            case MIN_AGE:
                message = context.getString(R.string.no_bookable_reason_min_age).replace("{min_age}", String.valueOf(minAge));
                break;
            case MAX_AGE:
                message = context.getString(R.string.no_bookable_reason_max_age).replace("{max_age}", String.valueOf(maxAge));
                break;
            default:
                message = context.getString(R.string.no_bookable_reason_generic);
                break;
        }
        DialogHelper.createBuilder(context)
                .setTitle(R.string.generic_dialog_title)
                .setMessage(message)
                .setOkButton(null)
                .showDialog();
    }
}
