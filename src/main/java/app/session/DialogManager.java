/*
 * Tracks AlertDialogs in a map keyed by each dialog's toString value, so adding the same instance
 * twice keeps a single entry, and removing a null or untracked dialog leaves the map unchanged;
 * the map is recreated on add if it is ever null.
 */
package app.session;

import androidx.appcompat.app.AlertDialog;

import com.accenture.msc.MscApplication;

import java.util.HashMap;

/**
 * Keeps track of open dialogs, keyed by their string form.
 */
public class DialogManager extends ActivityTracker {

    private HashMap<String, AlertDialog> dialogs = new HashMap<>();

    public DialogManager(MscApplication application) {
        super(application);
    }

    public void addDialog(AlertDialog dialog) {
        if (dialogs == null) {
            dialogs = new HashMap<>();
        }
        dialogs.put(dialog.toString(), dialog);
    }

    public void removeDialog(AlertDialog dialog) {
        if (dialog != null) {
            if (dialogs != null && dialogs.get(dialog.toString()) != null) {
                dialogs.remove(dialog.toString());
            }
        }
    }
}
