/*
 * Base screen that lists a user's cruises and logs them into the one they pick. A subclass must
 * set cruisesInfo before calling bindViews, and it supplies createLoginData to build the
 * credentials. bindViews wires the add-cruise and all-cruises links and shows either the
 * RecyclerView backed by CruiseAdapter or a no-cruise placeholder. Tapping a row calls
 * selectCruise, which warns about inactive cruises and otherwise runs a login request through the
 * configured strategy. A 426 reply carrying passengers leads to passenger selection, and a
 * successful response is passed to handleLoginResponse.
 */
package app.profile;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.login.LoginResponse;
import com.accenture.msc.model.login.LoginTypeResponse;
import com.accenture.msc.model.login.MyCruisesInfo;
import com.accenture.msc.model.personalinfo.Cruise;
import com.accenture.msc.model.security.LoginData;
import com.msccruises.mscforme.R;

import app.account.TaggedRequest;
import app.adapter.InflatingAdapter;
import app.fragment.LoginWizardFragment;
import app.login.PassengerSelectFragment;
import app.navigation.DateUtils;
import app.navigation.DialogHelper;
import app.navigation.TextViewUtils;
import app.navigation.WebViewUtils;
import dialog.DialogRouter;

import java.text.SimpleDateFormat;
import java.util.List;

public abstract class CruiseListFragment extends LoginWizardFragment {

    /**
     * Shared by getCruiseDates for both the start and end dates, and used by the adapter through
     * that method for every row.
     */
    protected final SimpleDateFormat dateFormat = DateUtils.getDateFormat5();
    /**
     * Null until a subclass assigns it; bindViews, CruiseAdapter and the click handlers all
     * dereference it.
     */
    protected MyCruisesInfo cruisesInfo;

    /**
     * Called both when the login request is submitted and when a 426 reply sends the user to
     * passenger selection; the result may be null, as it is in ChangeCruiseFragment when there is
     * no identity.
     */
    protected abstract LoginData createLoginData(Cruise cruise);

    protected String getCruiseTitle(Cruise cruise)
    {
        String ship = cruise.getShipName();
        // For example, itinerary "A" on ship "B" gives "A - B"; a null part appears as the text
        // "null" through string concatenation.
        return cruise.getItineraryDescription() + " - " + ship;
    }

    protected String getCruiseDates(Cruise cruise)
    {
        // The embarkation info must not be null. The valdatro info may be.
        String startDate = DateUtils.formatOrEmpty(dateFormat, cruise.getEmbarkationInfo().getArrivalDate());
        // The trip length is counted in days, and one less is shown as nights, so 8 days becomes
        // "7 nights".
        int days = cruise.getNumberDay();

        StringBuilder datesStringBuilder = new StringBuilder();
        // With an end date the translated template gets both placeholders replaced, for example
        // "{start_date} - {end_date}" gives the two formatted dates; otherwise only the start date
        // is shown. Either way " • N nights" is appended.
        if (cruise.getValdatroInfo() != null && cruise.getValdatroInfo().getArrivalDate() != null) {
            String endDate = DateUtils.formatOrEmpty(dateFormat, cruise.getValdatroInfo().getArrivalDate());
            datesStringBuilder.append(getString(R.string.login_profile_card_cruise_travel_dates)
                    .replace("{start_date}", startDate)
                    .replace("{end_date}", endDate));
        } else {
            datesStringBuilder.append(startDate);
        }
        datesStringBuilder.append(" \u2022 ")
                .append(days-1)
                .append(" ")
                .append(getString(R.string.nights));
        return datesStringBuilder.toString();
    }

    private void onNoCruiseLinkClicked(View v) {
        openAddCruise();
    }

    private void onAllCruisesClicked(View v)
    {
        // bindViews hides the bottom layout when this link is empty, so this handler only runs
        // when a link was present at bind time.
        WebViewUtils.openUrl(requireContext(), cruisesInfo.getBrowserAllCruisesLink());
    }

    protected void openAddCruise() {
        // Passes the current cruisesInfo to the add-cruise screen and expects a result back.
        FragmentUtils.navigateWithResultSimple(this, LinkCruiseFragment.newInstance(cruisesInfo));
    }


    protected void selectCruise(final Cruise cruise)
    {
        // An inactive cruise only gets a warning dialog and no request is sent; subclasses may
        // call this directly after their own checks.
        if (!cruise.getActive())
        {
            DialogHelper.createBuilder(getContext())
                    .setTitle(R.string.alert_warning_title)
                    .setMessage(R.string.multicruise_cruise_unavailable_dialog_message)
                    .setPositiveButton(null)
                    .show();
        }
        else
        {
            // The instance initializer registers the error handlers before start() is called at
            // the end, so they are in place when the request runs.
            new SpinnerRequestListener<LoginResponse>(this) {

                {
                    // A 401 reply shows a dialog titled with the not-authorized message.
                    onError(
                            TaggedRequest.matchesAny("401"),
                            DialogRouter.createWithTitle(R.string.error_not_authorized)
                    );

                    // A 426 carries the passengers to choose from before logging in to the cruise
                    onError(
                            TaggedRequest.matchesAny("426"),
                            (activity, errorResponse, errorAware) -> {
                                // If the error is not a TaggedRequest or its payload is not a
                                // LoginTypeResponse, the 426 is swallowed and nothing is shown.
                                LoginTypeResponse loginTypeResponse = null;
                                if (errorResponse instanceof TaggedRequest)
                                {
                                    Object payload = ((TaggedRequest) errorResponse).getPayload();
                                    if (payload instanceof LoginTypeResponse)
                                    {
                                        loginTypeResponse = (LoginTypeResponse) payload;
                                    }
                                }

                                if (loginTypeResponse != null) {
                                    LoginData loginData = createLoginData(cruise);
                                    // Passenger selection gets the passengers from the reply
                                    // together with freshly built login data for the same cruise.
                                    FragmentUtils.navigateWithResultSimple(CruiseListFragment.this
                                                                ,PassengerSelectFragment.create(
                                                                           loginTypeResponse.getPassengers(), loginData));

                                }
                            }
                    );
                }

                @Override
                public void onResponse(final LoginResponse response)
                {
                    // The base listener's handling runs first, then the response is passed on to
                    // the wizard's login handling.
                    super.onResponse(response);
                    handleLoginResponse(response);
                }

                @Override
                protected boolean submit()
                {
                    // Credentials are built at submit time from the chosen cruise; returning true
                    // tells the listener the request was sent.
                    LoginData loginData = createLoginData(cruise);
                    MscApplication.getConfiguration().getStrategy().login(getPresenter(), loginData, this);
                    return true;
                }
            }.start();
        }
    }

    protected void bindViews(View view)
    {
        view.findViewById(R.id.link_no_cruise).setOnClickListener(this::onNoCruiseLinkClicked);
        view.findViewById(R.id.all_cruise_layout).setOnClickListener(this::onAllCruisesClicked);

        LinearLayout cruiseLayout = view.findViewById(R.id.cruise_layout);
        // With no cruises the list is hidden and the no-cruise placeholder is shown, so no adapter
        // is created at all.
        if (cruisesInfo.getCruisesList().isEmpty())
        {
            cruiseLayout.setVisibility(View.GONE);
            view.findViewById(R.id.no_cruise_layout).setVisibility(View.VISIBLE);
        }
        else
        {
            RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(new CruiseAdapter());
            cruiseLayout.setVisibility(View.VISIBLE);
            view.findViewById(R.id.no_cruise_layout).setVisibility(View.GONE);
        }

        // Null and empty links are both treated as absent, which hides the bottom layout.
        boolean noAllCruises = TextUtils.isEmpty(cruisesInfo.getBrowserAllCruisesLink());
        View allCruisesLayout = view.findViewById(R.id.bottom_layout);
        if (noAllCruises)
        {
            allCruisesLayout.setVisibility(View.GONE);
        }
        else
        {
            allCruisesLayout.setVisibility(View.VISIBLE);
        }

    }

    // Lists the cruises followed by one extra row linking to adding a cruise
    protected class CruiseAdapter extends InflatingAdapter
    {

        /**
         * Field initializers run when the adapter is built, so the fragment must be attached and
         * cruisesInfo set; the list taken here is kept even if cruisesInfo is later replaced.
         */
        private final List<Cruise> cruises = cruisesInfo.getCruisesList();
        /**
         * These fonts and the size below are only used to style the extra link row at the end.
         */
        private final Typeface lightTypeface = Typeface.create(ResourcesCompat.getFont(requireContext(), R.font.open_sans_light), Typeface.NORMAL);
        private final Typeface semiboldTypeface = Typeface.create(ResourcesCompat.getFont(requireContext(), R.font.open_sans_semibold), Typeface.NORMAL);
        private final int cardFontSize = getResources().getDimensionPixelSize(R.dimen.cardFont);

        @Override
        protected void onItemClick(InflatingHolder holder, View view, int position) {
            // The row at index cruises.size() is the extra add-cruise row; with 3 cruises,
            // positions 0 to 2 select a cruise and position 3 opens add-cruise.
            if (position == cruises.size()) {
                openAddCruise();
            } else {
                CruiseListFragment.this.selectCruise(cruises.get(position));
            }
        }

        @Override
        public void onBindViewHolder(InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // Cruise rows are filled from the cruise itself; the extra row only gets the styled
            // link text.
            if (position != cruises.size()) {
                final Cruise cruise = cruises.get(position);
                getPresenter().getImageLoader().loadCruiseImage(holder.findImageView(R.id.cruise_image), cruise);

                holder.findTextView(R.id.upcoming_cruise_travel_date).setText(getCruiseDates(cruise));
                holder.findTextView(R.id.upcoming_cruise_info).setText(getCruiseTitle(cruise));
                // The city and its label are hidden or shown together, so no label is left without
                // its value.
                if (TextUtils.isEmpty(cruise.getEmbarkationInfo().getDepartureFrom()))
                {
                    holder.findTextView(R.id.upcoming_cruise_embarkation_city).setVisibility(View.GONE);
                    holder.findTextView(R.id.upcoming_cruise_embarkation_city_label).setVisibility(View.GONE);
                }
                else
                {
                    holder.findTextView(R.id.upcoming_cruise_embarkation_city).setVisibility(View.VISIBLE);
                    holder.findTextView(R.id.upcoming_cruise_embarkation_city_label).setVisibility(View.VISIBLE);
                    holder.findTextView(R.id.upcoming_cruise_embarkation_city).setText(cruise.getEmbarkationInfo().getDepartureFrom());
                }

                // Valdatro info may be null, unlike the embarkation info used above.
                if (cruise.getValdatroInfo() == null || TextUtils.isEmpty(cruise.getValdatroInfo().getDepartureFrom()))
                {
                    holder.findTextView(R.id.upcoming_cruise_valdatro_city_label).setVisibility(View.GONE);
                    holder.findTextView(R.id.upcoming_cruise_valdatro_city).setVisibility(View.GONE);
                }
                else
                {
                    holder.findTextView(R.id.upcoming_cruise_valdatro_city_label).setVisibility(View.VISIBLE);
                    holder.findTextView(R.id.upcoming_cruise_valdatro_city).setVisibility(View.VISIBLE);
                    holder.findTextView(R.id.upcoming_cruise_valdatro_city).setText(cruise.getValdatroInfo().getDepartureFrom());
                }


                // The guest count is the number of passengers; for example 2 cabins and 3
                // passengers fill {cabins_n} with 2 and then append " • 3 " and the guest label
                // chosen for 3.
                if (cruise.getPassengers() != null && !cruise.getPassengers().isEmpty()) {
                    int guests = cruise.getPassengers().size();
                    StringBuilder cabinsStringBuilder = new StringBuilder(getString(R.string.login_profile_card_cruise_cabin_info)
                            .replace("{cabins_n}", String.valueOf(cruise.getCabins().size())))
                            .append(" \u2022 ")
                            .append(guests)
                            .append(" ")
                            .append(getString(TextViewUtils.getGuestsLabel(guests)));
                    holder.findTextView(R.id.upcoming_cruise_cabin_info).setText(cabinsStringBuilder);
                    holder.findTextView(R.id.upcoming_cruise_cabin_info).setVisibility(View.VISIBLE);
                } else {
                    holder.findTextView(R.id.upcoming_cruise_cabin_info).setVisibility(View.GONE);
                }
            } else {
                // Plain light text followed by the underlined semibold link text, both at the card
                // font size.
                CharSequence linkText = TextUtils.concat(
                        TextViewUtils.createStyledText(getString(R.string.account_not_your_cruise_card_text) + " ", cardFontSize, lightTypeface)
                        ,TextViewUtils.applyTextStyle(
                                TextViewUtils.underlineText(
                                        getString(R.string.account_not_your_cruise_card_link_it)), cardFontSize, semiboldTypeface)
                );
                holder.findTextView(R.id.link).setText(linkText);
            }
        }


        @Override
        public int getItemCount() {
            // One extra row for the add-cruise link, so an empty list still counts 1.
            return cruises.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // The layout resource id doubles as the view type, which lets the inflating adapter
            // inflate the matching layout.
            if (position==cruises.size()) {
                return R.layout.item_link_upcoming_cruises;
            } else {
                return R.layout.item_upcoming_cruises;
            }

        }
    }



}
