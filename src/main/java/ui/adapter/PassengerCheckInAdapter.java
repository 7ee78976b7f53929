/*
 * Adapts the passenger list for mobile check-in, reusing all row, selection and credit card logic
 * from PassengerListAdapter. Only its two binding hooks are overridden. The subtitle shows the
 * passenger's birth date in the format returned by DateUtils.getDateFormat9. The avatar ring is
 * filled and coloured by check-in status for PassengerMobileCheckIn rows, and is left empty for
 * other wrappers.
 */
package ui.adapter;

import android.widget.TextView;

import com.accenture.msc.custom.UserView;
import com.accenture.msc.model.passenger.BasePassengerWrapper;
import com.accenture.msc.model.passenger.PassengerMobileCheckIn;
import com.msccruises.mscforme.R;

import app.navigation.DateUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class PassengerCheckInAdapter extends PassengerListAdapter {

    /**
     * SimpleDateFormat is not thread-safe, so this instance belongs to the adapter and is only
     * used while binding rows.
     */
    protected final SimpleDateFormat dateFormat = DateUtils.getDateFormat9();

    public PassengerCheckInAdapter(List<BasePassengerWrapper> passengers) {
        super(passengers);
    }

    @Override
    public int getItemCount() {
        return passengers.size();
    }

    @Override
    protected void bindSubtitle(BasePassengerWrapper passengerWrapper, TextView subtitle) {
        subtitle.setText(DateUtils.formatOrEmpty(dateFormat, passengerWrapper.getPassenger().getBirthDate()));
    }

    @Override
    protected void bindAvatarProgress(BasePassengerWrapper passengerWrapper, UserView userView) {
        if (passengerWrapper instanceof PassengerMobileCheckIn) {
            // The ring is always full here, so only its colour shows progress: START is red,
            // IN_PROGRESS is yellow and COMPLETE is green.
            userView.setProgress(100);
            int progressColor = 0;
            switch (((PassengerMobileCheckIn) passengerWrapper).getCheckinStatus()) {
                case START:
                    progressColor = R.color.user_red;
                    break;
                case IN_PROGRESS:
                    progressColor = R.color.user_yellow;
                    break;
                case COMPLETE:
                    progressColor = R.color.user_green;
                    break;
                // Any other status returns before a colour is set, so the ring stays full in
                // whatever colour the view already had.
                default:
                    return;
            }
            userView.setProgressBarColorInt(progressColor);
        } else {
            // not a mobile check-in passenger: no progress.
            userView.setProgress(0);
        }
    }


}
