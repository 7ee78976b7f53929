/*
 * Shows the receipt screen after a theatre reservation succeeds. It reads the reservation from the
 * booking state that TheatreHostFragment shares, fills in the show name and a three-column recap
 * of day, guest count and turn with time. When an account is logged in, it offers a button that
 * opens the personal agenda on the reservation's day. The result passed to newInstanceWithResult
 * is stored on the fragment before it is attached, and viewing this screen marks the show to be
 * reloaded the next time its card opens.
 */
package theatre;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.accenture.msc.fragment.postbooking.personal_agenda.PersonalAgendaMasterFragment;
import com.accenture.msc.model.RequestResult;
import com.accenture.msc.model.theatreShow.TheatreReservation;
import com.msccruises.mscforme.R;

import app.adapters.DetailColumns;
import app.fragment.BaseMasterFragment;
import app.fragment.LoaderFragment;
import app.navigation.DateUtils;
import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;

import app.params.ParamsProvider;

import java.util.List;

public class TheatreConfirmFragment extends LoaderFragment implements ParamsProvider {

    /**
     * Opens the personal agenda as a child fragment, positioned on the reservation's day. The
     * click handler is only set when that day is non-null.
     */
    private void onPersonalAgendaClicked(final TheatreReservation reservation, final View button) {
        FragmentHelper.attachChild(this, PersonalAgendaMasterFragment.newInstanceForDate(reservation.getDay()));
    }

    public static TheatreConfirmFragment newInstanceWithResult(final RequestResult result) {
        final TheatreConfirmFragment fragment = new TheatreConfirmFragment();
        // Stores the result in the inherited request field before the fragment is attached
        // anywhere.
        fragment.request = result;
        return fragment;
    }

    @Override
    public void addParams(final List<Object> list) {
        // Keys the screen's parameters by show id, so the shared reservation must already hold a
        // show when this is called.
        list.add(getBookingHolder().getReservation().getShow().getId());
    }

    public TheatreHostFragment.BookingState getBookingHolder() {
        return TheatreHostFragment.getBookingState(this);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_theatre_show_confirm, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        TheatreCartFragment.updateHeaderInParents(false, this);
        FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.CLOSE, null, getString(R.string.theatre_shows_reservation_recipt), this);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final TheatreReservation theatreReservation = getBookingHolder().getReservation();
        // Makes the show card reload the show when it is opened again
        theatreReservation.getShow().setRefreshFromCancelled(true);
        final TextView showName = (TextView) view.findViewById(R.id.show_name);
        final View button = view.findViewById(R.id.show_button_personal_agenda);
        final boolean userLoggedAccount = theatreReservation.thereIsLoggedAccount();
        final View imageAdded = view.findViewById(R.id.added);
        showName.setText(theatreReservation.getShow().getShowName());
        // The day column falls back to an empty value when the reservation has no day. The guest
        // column picks its label from the passenger count and shows that count as text, so three
        // passengers give the value "3".
        DetailColumns.ofId(getView(), R.id.total_recap)
                .column1Text(DateUtils.formatUpperDate(theatreReservation.getDay()))
                .setValue(theatreReservation.getDay() != null ? DateUtils.getDateFormat2().format(theatreReservation.getDay()) : "")
                .column2(TextViewUtils.getGuestsLabel(theatreReservation.getPassengerList().size()))
                .setValue(theatreReservation.getPassengerList().size() + "")
                .column3Text(theatreReservation.getTurn())
                .setValue(theatreReservation.getTime());
        // Without a logged account, both the added marker and the agenda button are hidden. With
        // one, the marker is shown and the button text becomes the formatted day.
        if (userLoggedAccount) {
            imageAdded.setVisibility(View.VISIBLE);
            if (theatreReservation.getDay() != null) {
                ((TextView) button.findViewById(R.id.wellness_agenda_button_text)).setText(DateUtils.formatEncoded(DateUtils.getDateFormat7(), theatreReservation.getDay()));
                button.setOnClickListener(view1 -> this.onPersonalAgendaClicked(theatreReservation, view1));
            }
        } else {
            imageAdded.setVisibility(View.GONE);
            button.setVisibility(View.GONE);
        }
    }

}
