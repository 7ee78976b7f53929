/*
 * Presents the booking summary just before a theatre reservation is made: the chosen passengers in
 * a horizontal list and a recap of day, guest count and turn with time, all read from the booking
 * state shared through TheatreHostFragment. The confirm button is wired to a
 * SpinnerRequestListener that sends the reservation to the theatre service. A successful result
 * navigates to TheatreConfirmFragment carrying that result, while an unsuccessful one shows a
 * booking-not-found dialog. An error tagged "2" instead asks whether to book despite an overlap;
 * confirming sets the force-overlapping flag on the reservation and starts the same listener
 * again.
 */
package theatre;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.RequestResult;
import com.accenture.msc.model.passenger.TravelMates;
import com.accenture.msc.model.theatreShow.TheatreReservation;
import com.msccruises.mscforme.R;

import app.account.TaggedRequest;
import app.adapters.DetailColumns;
import app.adapters.TravelMatesAdapter;
import app.dialog.ErrorDialogHandler;
import app.fragment.BaseMasterFragment;
import app.fragment.FormFragment;
import app.navigation.DateUtils;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;

import app.params.ParamsProvider;

import com.android.volley.VolleyError;
import com.android.volley.Response;

import java.text.DateFormat;
import java.util.List;

public class TheatreReservationFragment extends FormFragment implements ParamsProvider {

    public static TheatreReservationFragment newInstance() {
        return new TheatreReservationFragment();
    }

    /**
     * Built in the constructor so it exists before onViewCreated attaches it to the confirm
     * button. The overlap dialog restarts this same instance rather than a new one.
     */
    private final SpinnerRequestListener confirmListener;

    public TheatreReservationFragment() {
        confirmListener = new SpinnerRequestListener<RequestResult>(this) {



            @Override
            public void onResponse(final RequestResult response) {
                super.onResponse(response);
                // A response can arrive without a transport error and still report failure. That
                // case shows a dialog and stays on this screen instead of navigating.
                if (response.isSuccessRequest()) {
                    FragmentUtils.navigateAnimated(TheatreReservationFragment.this, TheatreConfirmFragment.newInstanceWithResult(response));
                } else {
                    DialogHelper.createBuilder(getContext()).setMessageRes(R.string.booking_not_found)
                            .setNegativeListener(null).show();
                }
            }

            @Override
            protected boolean submit() {

                // Sends the reservation object from the shared booking state, so a
                // force-overlapping flag set by the dialog travels with a resubmission.
                getPresenter().getTheatreService().makeReservation(getBookingHolder().getReservation(), this);
                return true;

            }


            {
                // Asks whether to book anyway when the show overlaps another reservation
                onError(TaggedRequest.matchesAny("2"),
                        new ErrorDialogHandler() {
                            // Declining the overlap prompt closes the dialog and asks the host to
                            // refresh its theatre fragments, leaving the reservation's flags
                            // unchanged.
                            private void dismissAndRefresh(final DialogInterface dialog, final int which) {
                                dialog.dismiss();
                                TheatreHostFragment.refreshTheatreFragments(TheatreReservationFragment.this);
                            }

                            // The flag must be set before start() so the resubmitted request
                            // carries it; otherwise the service would report the same overlap
                            // again.
                            private void forceOverlapping(final DialogInterface dialog, final int which) {
                                getBookingHolder().getReservation().setForceOverlapping(true);
                                TheatreReservationFragment.this.confirmListener.start();
                            }

                            @Override
                            public void show(final Activity activity, final VolleyError error, final Response.ErrorListener origin) {
                                DialogHelper.createBuilder(activity)
                                        .setMessageRes(R.string.theater_multi_location_alreadybookedmessage)
                                        .setNegativeListener(this::dismissAndRefresh)
                                        .setPositiveButton(getString(R.string.confirm), this::forceOverlapping)
                                        .show();
                            }
                        });
            }
        };
    }


    @Override
    public void addParams(final List<Object> list) {
         // Keys the parameters by the id of the show held in the shared reservation, which must
         // therefore be set.
         list.add( getBookingHolder().getReservation().getShow().getId());
    }

    public TheatreHostFragment.BookingState getBookingHolder() {
        return TheatreHostFragment.getBookingState(this);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_theatre_show_reservation, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setListFlag(false, this);
       FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.CANCEL, null, getString(R.string.reserve), this);
        // The header update here passes true, whereas the confirm screen passes false for the same
        // call.
        TheatreCartFragment.updateHeaderInParents(true, this);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_selected_passenger);
        view.findViewById(R.id.confirm_button).setOnClickListener(confirmListener);
        final TheatreReservation theatreReservation = getBookingHolder().getReservation();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Every passenger on the reservation is listed. They are all selected first and selection
        // mode is left afterwards.
        final TravelMatesAdapter adapter = new TravelMatesAdapter(new TravelMates(theatreReservation.getPassengerList()));
        recyclerView.setAdapter(adapter);
        adapter.selectAllPassengers();
        adapter.leaveSelectionMode();
        final DateFormat dayFormat = DateUtils.getDateFormat2();
        // Unlike the confirm screen, the day is formatted here without a null check, so the
        // reservation must already have a day when this view is created.
        DetailColumns.ofId(getView(), R.id.total_recap).
                column1Text(DateUtils.formatUpperDate(theatreReservation.getDay()))
                .setValue(dayFormat.format(theatreReservation.getDay()))
                .column2(TextViewUtils.getGuestsLabel(theatreReservation.getPassengerList().size()))
                .setValue(theatreReservation.getPassengerList().size() + "")
                .column3Text(theatreReservation.getTurn())
                .setValue(theatreReservation.getTime());

    }
}
