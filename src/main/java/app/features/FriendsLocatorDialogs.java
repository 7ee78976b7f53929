/*
 * Shows the locator's alert dialogs for contact-pairing outcomes. buildPairingDialog maps each
 * pairing status to a message resource, and buildErrorDialog shows it under the locator title with
 * a positive button bound to the caller's listener.
 */
package app.features;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.common.BaseFragment;
import app.navigation.DialogHelper;

import com.accenture.msc.model.passenger.FFLPassenger;
import com.msccruises.mscforme.R;

public class FriendsLocatorDialogs {


    /**
     * Shows the dialog immediately and returns it. Despite the name, the success message also goes
     * through here.
     */
    public static AlertDialog buildErrorDialog(BaseFragment fragment, DialogInterface.OnClickListener onClickListener, int errorRes) {
        return DialogHelper.createBuilder(fragment.getContext())
                .title(R.string.friends_family_locator_title)
                .message(errorRes)
                .positiveButton(onClickListener)
                .show();
    }


    /**
     * PENDING returns null and shows nothing, so callers must accept a null dialog. The five
     * refusal statuses share a single failure message, and any status not listed gets the
     * not-valid message.
     */
    public static AlertDialog buildPairingDialog(BaseFragment fragment, FFLPassenger.AddContactStatus status, DialogInterface.OnClickListener onClickListener) {
        switch (status) {
            case PENDING:
                return null;
            case ALREADYFRIENDS:
                return buildErrorDialog(fragment, onClickListener, R.string.friends_family_locator_qr_already_associated);
            case MAXALLOWEDCONTACTSREACHED:
            case NOTALLOWEDCONTACTKIDTEEN:
            case NOTALLOWEDUSERKIDTEEN:
            case REJECTED:
            case UNKNOWN:
                return buildErrorDialog(fragment, onClickListener, R.string.friends_family_locator_pairing_failed);
            case CONFIRMED:
                return buildErrorDialog(fragment, onClickListener, R.string.friends_family_locator_pairing_successful);
            default:
                break;
        }
        return buildErrorDialog(fragment, onClickListener, R.string.friends_family_locator_qr_activation_not_valid);
    }
}
