/*
 * Shows the dialog for an error found while checking a scanned personal document.
 * showDocErrorDialog only wraps the build in a Runnable and hands it to UiThread.run, so the
 * dialog is built and shown from there. buildDocErrorDialog makes two passes over the error type:
 * the first picks the title and message strings, the second picks the buttons. The caller's
 * listeners are wired to the buttons: onRetry always goes to the neutral "try again" button, and
 * onLater goes to the positive button, whose label depends on the type.
 */
package checkin.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.checkin.DocErrorType;
import com.msccruises.mscforme.R;

import app.navigation.DialogHelper;

import threads.UiThread;

/**
 * Class to show dialogs for errors found while checking the scanned personal document
 */
public class DocErrorDialogs {


    public static void showDocErrorDialog(final Context context,
                                          final DocErrorType docErrorType,
                                          final DialogInterface.OnClickListener onRetry,
                                          final DialogInterface.OnClickListener onLater) {
        Runnable  runnable = () -> buildDocErrorDialog(docErrorType, context, onRetry, onLater);
            UiThread.run(runnable);
    }

    /**
     * docErrorType must be non-null, because a switch on a null enum throws NullPointerException
     * before any dialog is built.
     */
    private static void buildDocErrorDialog(final DocErrorType docErrorType,
                                            Context context,
                                            DialogInterface.OnClickListener onRetry,
                                            DialogInterface.OnClickListener onLater) {
        // These empty strings are what the dialog shows for any type the first switch does not
        // list.
        String title = "";
        String msg = "";

        switch (docErrorType) {

            case WRONG_DOC:
                title = MscApplication.getInstance().getString(R.string.passport_wrong_document_type);
                msg = MscApplication.getInstance().getString(R.string.passport_wrong_document_type_description);
                break;

            case EXPIRED_DOC:
                title = MscApplication.getInstance().getString(R.string.passport_expiry_date_error);
                msg = MscApplication.getInstance().getString(R.string.passport_expiry_date_error_description);
                break;

            case WRONG_PERSONAL_DATA:
                title = MscApplication.getInstance().getString(R.string.passport_personal_data_mismatch);
                msg = MscApplication.getInstance().getString(R.string.mobile_checkin_passport_personal_data_mismatch_description);
                break;
        }

        // This switch is separate from the first because only WRONG_PERSONAL_DATA changes the
        // buttons, while every type needs its own title and message.
        switch (docErrorType) {
            case WRONG_PERSONAL_DATA:
                // For a personal data mismatch, onLater is labelled as manual data entry rather
                // than a document type change.
                DialogHelper
                        .createBuilder(context)
                        .setTitle(title)
                        .setMessage(msg)
                        .setNeutralButton(MscApplication.getInstance().getString(R.string.passport_try_again), onRetry)
                        .setPositiveButton(MscApplication.getInstance().getString(R.string.passport_insert_data_manually_dialog_button), onLater)
                        .showDialog();
                break;

            // WRONG_DOC, EXPIRED_DOC and any unlisted type take this branch, where onLater is
            // labelled as changing the document type.
            default:
                DialogHelper
                        .createBuilder(context)
                        .setTitle(title)
                        .setMessage(msg)
                        .setPositiveButton(MscApplication.getInstance().getString(R.string.passport_change_document_type), onLater)
                        .setNeutralButton(MscApplication.getInstance().getString(R.string.passport_try_again), onRetry)
                        .showDialog();
        }
    }
}
