package app.navigation;

import android.content.DialogInterface;

import androidx.annotation.StringRes;

import com.accenture.base.util.DialogHelper;

import app.dialog.AlertDialogHandler;
import dialog.ConfirmDialog;

/**
 * The app's dialog helper: the confirm dialogs the error router shows are AlertDialogHandlers,
 * drawn with the app's dialog builder.
 */
public class NavigationDialogHelper extends DialogHelper {

    @Override
    public ConfirmDialog createDialog(@StringRes int textRes) {
        return new AlertDialogHandler(textRes);
    }

    @Override
    public ConfirmDialog createDialogWithTitleAndMessage(@StringRes int titleRes, @StringRes int messageRes) {
        return new AlertDialogHandler(messageRes, titleRes);
    }

    @Override
    public ConfirmDialog createDialogWithButton(@StringRes int textRes, DialogInterface.OnClickListener listener) {
        return new AlertDialogHandler(textRes, listener);
    }
}
