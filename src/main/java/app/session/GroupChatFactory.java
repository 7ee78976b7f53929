package app.session;

import com.accenture.msc.MscApplication;
import com.accenture.msc.activity.MainActivity;

public class GroupChatFactory extends ActivityTracker {
    public GroupChatFactory(MscApplication app) {
        super(app);
    }

    /**
     * Triggers the main activity's dialog listener, if the main activity is current.
     */
    public void triggerMainAction() {
        // The listener is invoked with a null dialog and button 0, so it must tolerate a null
        // dialog.
        if (getCurrentActivity() != null
                && getCurrentActivity() instanceof MainActivity) {
            ((MainActivity) getCurrentActivity()).dialogListener.onClick(null, 0);
        }
    }


}
