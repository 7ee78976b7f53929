/*
 * Lists the passengers that match an ambiguous login and logs in as the one the user taps. A tap
 * copies that passenger's birth date, when present, into the shared loginData and hands the click
 * to passengerListener, whose submit sends loginData to the login strategy. In on-board mode a
 * response opens home directly. Otherwise handleLoginResponse stops if there is no identity,
 * switches the app language when the passenger's locale differs, or else syncs and opens home
 * after the tutorial is fetched. The passenger list and loginData are set only by create and not
 * stored in arguments.
 */
package app.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.InternetPackage.Tutorial;
import com.accenture.msc.model.login.LoginResponse;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.security.LoginData;
import com.msccruises.mscforme.R;

import app.account.ShipApiClient;
import app.adapter.InflatingAdapter;
import app.base.BaseRecyclerFragment;
import app.locale.LanguageManager;
import app.locale.LocalizedActivity;
import app.navigation.DateUtils;
import app.navigation.FragmentHelper;
import app.navigation.RecyclerViewUtils;
import app.session.LocaleManager;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class PassengerSelectFragment extends BaseRecyclerFragment<ShipApiClient> {

    /**
     * The object passed to create, stored without copying; onItemClick writes the selected birth
     * date into it.
     */
    private LoginData loginData;
    private List<Passenger> passengers;

    public static PassengerSelectFragment create(List<Passenger> passengers, LoginData loginData) {
        PassengerSelectFragment fragment = new PassengerSelectFragment();
        fragment.loginData = loginData;
        fragment.passengers = passengers;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_list, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.configureToolbar(false, null, null, getString(R.string.select_passenger_ambiguous), this);
    }

    @Override
    protected void onRecyclerViewCreated(View view, RecyclerView recyclerView, Bundle savedInstanceState) {
        super.onRecyclerViewCreated(view, recyclerView, savedInstanceState);
        // The adapter reads the list given to create, so the list must be set before the recycler
        // view is created.
        setRecyclerAdapter(new PassengerSelectFragment.PassengerAdapter(passengers));
    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView, Bundle savedInstanceState) {
        RecyclerViewUtils.setupLinearLayout(recyclerView);
    }

    private class PassengerAdapter extends InflatingAdapter {

        private final List<Passenger> passengers;
        /**
         * Chosen once per adapter. On board it uses DateUtils format 9; otherwise it is a UTC
         * dd/MM/yyyy format, so a birth date at 00:00 UTC on 2 March 1990 shows as 02/03/1990
         * whatever the device time zone.
         */
        private final SimpleDateFormat dateFormat = MscApplication.getConfiguration().getStrategy().isOnBoardMode() ?
                DateUtils.getDateFormat9() : DateUtils.createUtcFormat("dd/MM/yyyy");

        public PassengerAdapter(List<Passenger> passengers) {
            this.passengers = passengers;
        }

        @Override
        public void onBindViewHolder(InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            final Passenger passenger = passengers.get(position);
            holder.findTextView(R.id.name_user).setText(passenger.getNickName());
            // Rows without a birth date show an empty birthday text.
            if(passenger.getBirthDate() != null) {
                holder.findTextView(R.id.birthday_user).setText(dateFormat.format(passenger.getBirthDate()));
            } else {
                holder.findTextView(R.id.birthday_user).setText("");
            }
        }

        @Override
        protected void onItemClick(InflatingHolder holder, View view, int position) {
            Passenger selectedPassenger = passengers.get(position);
            // A passenger with no birth date leaves whatever birth date loginData already held.
            if(selectedPassenger.getBirthDate() != null) {
                loginData.setBirthDate(selectedPassenger.getBirthDate());
            }
            // loginData is updated before the click is passed on, so a login sent from it carries
            // the selected passenger's birth date.
            passengerListener.onClick(view);
        }

        @Override
        public int getItemCount() {
            return passengers.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every row has the same view type, the row layout's resource id.
            return R.layout.view_user_list;
        }
    }

    private final SpinnerRequestListener<LoginResponse> passengerListener = new SpinnerRequestListener<LoginResponse>(this) {

        @Override
        protected boolean submit() {
            MscApplication.getConfiguration().getStrategy().login(getPresenter(), loginData, this);
            return true;
        }

        @Override
        public void onResponse(LoginResponse response) {
            super.onResponse(response);
            // On board, home opens without handleLoginResponse, so the locale and tutorial steps
            // are skipped.
            if (MscApplication.getConfiguration().getStrategy().isOnBoardMode()) {
                ((MainActivity) getActivity()).openHome(null);
            } else {
                handleLoginResponse(response);
            }
        }
    };

    protected void handleLoginResponse(LoginResponse response) {
        // No identity means no locale check and no navigation at all.
        if (response.getLoggedAccount().identity == null)
            return;
        FragmentActivity activity = getActivity();
        if (MscApplication.getLocaleManager().isPassengerLocaleChangeNeeded(response.getLoggedAccount().identity)) {
            // A missing activity ends the flow here, without a language change or the tutorial.
            if (activity == null || response.getLoggedAccount().identity == null)
                return;
            try {
                // The language code from the identity is parsed to a Locale, and the activity is
                // cast to LocalizedActivity for the change.
                LocaleManager.changeLanguage(LanguageManager.parseLocale(response.getLoggedAccount().identity.getLanguageCode()), (LocalizedActivity) activity, this, new LocaleManager.LocaleListener() {

                    @Override
                    public void onLocaleSelected(Locale newLocale) {
                    }

                    @Override
                    public void onFinished() {
                        // The sync runs only once the language change has finished.
                        MscApplication.syncDorderia();
                    }
                });
                // After a language change starts, this method neither opens the tutorial nor home.
                return;
            } catch (Exception e) {
                //Do nothing
            }
        }
        openTutorial(activity);

    }

    /**
     * Syncs first, then fetches the tutorial only when there is an activity, and opens home once
     * the tutorial arrives. Exceptions thrown here are logged and end the flow.
     */
    private void openTutorial(FragmentActivity activity) {
        try {
            MscApplication.syncDorderia();
            if (activity != null)
                MscApplication.getImageLoader().fetchTutorial(new ErrorAwareListener<Tutorial>(Tutorial.class) {

                    @Override
                    public void onResponse(Tutorial tutorial) {
                        ((MainActivity) activity).openHome(null);
                    }
                });
        } catch (Exception e) {
            Logger2.errorWithTag("LoginWizardFragment", "Exception: ", e);
        }
    }
}
