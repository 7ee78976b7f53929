/*
 * Shows an error dialog for a TaggedRequest error, with a message chosen from the request's first
 * key, and calls the onConfirmed hook when OK is pressed. The request is kept in a field between
 * show and onClick, so the hook receives the error from the most recent show.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.msccruises.mscforme.R;

import com.accenture.msc.MscApplication;

import app.account.TaggedRequest;

import app.navigation.DialogHelper;

import dialog.ActivityHandler;

import com.android.volley.VolleyError;
import com.android.volley.Response;

public class ErrorDialogHandler implements ActivityHandler, DialogInterface.OnClickListener {

    private TaggedRequest response;

    // Resolves "error<code>" to a string resource, falling back to the generic error.
    private static int getErrorMessageId(String code) {
        Resources resources = MscApplication.getInstance().getResources();
        MscApplication app = MscApplication.getInstance();
        code = "error" + code;
        // For a first key of 503 this looks up the string named error503; getIdentifier returns 0
        // when no such resource exists.
        int identifier = resources.getIdentifier(code, "string", app.getPackageName());
        if (identifier == 0) {
            identifier = R.string.error_any_other;
        }

        return identifier;
    }

    @Override
    public void show(Activity activity, VolleyError errorResponse, Response.ErrorListener callback) {
        // The cast throws ClassCastException when the error is not a TaggedRequest.
        this.response = (TaggedRequest) errorResponse;
        DialogHelper.DialogBuilder builder = DialogHelper.createBuilder(activity).setTitle(R.string.alert_error_title).setIcon(getErrorMessageId(this.response.firstKey())).setOkButton(this);
        builder.showDialog();
    }

    protected void onConfirmed(TaggedRequest request) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.onConfirmed(this.response);
    }
}
