/*
 * Confirmation screen shown after a restaurant reservation is cancelled. The reservation comes
 * from the personal agenda data attached to this fragment. The screen shows a message containing
 * the restaurant's name and a recap of the reservation's date, product code and time.
 */
package app.restaurant;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.accenture.msc.MscApplication;
import com.accenture.msc.fragment.postbooking.personal_agenda.PersonalAgendaMasterFragment;
import com.accenture.msc.model.dailyProgram.DailyActivity;
import com.msccruises.mscforme.R;

import app.adapters.DetailColumns;
import app.fragment.BaseMasterFragment;
import app.fragment.FormFragment;
import app.navigation.DateUtils;
import app.navigation.FragmentHelper;

public class RestaurantCancellationFragment extends FormFragment {

    public static RestaurantCancellationFragment newInstance() {

        return new RestaurantCancellationFragment();
    }

    public PersonalAgendaMasterFragment.AgendaData getAgendaHolder() {
        return PersonalAgendaMasterFragment.agendaDataOf(this);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_restaurant_cancellation, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setListFlag(false, this);
        FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.CLOSEALL, null, null, this);
        FragmentHelper.setBackStatus(true, this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView textView = view.findViewById(R.id.reserved_table_agenda);
        // Replaces the literal placeholder {RestaurantName} in the string resource with the
        // reserved activity's name.
        String message = getString(R.string.you_have_cancelled_your_reservation).replace("{RestaurantName}", getAgendaHolder().getActivity().getName());
        textView.setText(message);
        DailyActivity reservation = getAgendaHolder().getActivity();

        // The first column shows the start date in upper-case form with a formatted date as its
        // value. The second shows the product code in upper case with the start time in AM/PM form
        // as its value.
        DetailColumns.ofId(view, R.id.total_recap)
                .column1Text(DateUtils.formatUpperDate(reservation.getStartDate()))
                .setValue(DateUtils.getDateFormat2().format(reservation.getStartDate()))
                .column2Text(reservation.getProductCode().toUpperCase())
                .setValue(DateUtils.formatAmPm(reservation.getStartDate(), DateUtils.loadDateFormat()));
        // The top spacer is shown only on devices that are not smartphones.
        view.findViewById(R.id.space_up).setVisibility(MscApplication.isSmartphone() ? View.GONE : View.VISIBLE);
    }
}
