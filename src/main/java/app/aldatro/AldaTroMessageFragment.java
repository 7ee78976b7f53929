/*
 * Shows a message screen with a tappable navigation icon and a line giving the deck number of the
 * configured kids club location. When that location passes the strategy's validity check, tapping
 * the icon opens a map fragment built with the location. Otherwise the deck text is left blank and
 * tapping opens the plain deck map. onResume records three states read from FragmentHelper and
 * then sets all flags and the back status to true. onPause writes back values derived from what
 * was recorded, so the two calls work as a pair.
 */
package app.aldatro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.custom.GenericIconView;
import com.accenture.msc.fragment.map.brinovo.MapMasterFragment;
import com.accenture.msc.model.location.Location;
import com.msccruises.mscforme.R;

import app.fragment.FormFragment;
import app.navigation.FragmentHelper;

public class AldaTroMessageFragment extends FormFragment implements FragmentUtils.BackPressable {


    /**
     * Snapshot of FragmentHelper.isHeaderVisible taken in onResume, and its negation is passed to
     * setFlagsBoth in onPause; the three fields only hold meaningful values after onResume has
     * run.
     */
    private boolean locationListening = false;
    private boolean sensorListening = false;
    private boolean networkListening = false;

    private void showKidsClubMap(Location location, View v) {
        FragmentUtils.navigateWithResultSimple(this, MapMasterFragment.newInstanceWithLocation(location));
    }

    private void showDeckMap(View v) {
        FragmentUtils.navigateWithResultSimple(this, MapMasterFragment.newInstance(MapMasterFragment.MapMode.MAP));
    }

    public static AldaTroMessageFragment newInstance() {
        return new AldaTroMessageFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_kids_locator_message_fragment, container, false);
    }

    @Override
    public void onPause() {
        // Passes the negation of each recorded state: a header that was visible at resume (true)
        // gives false here.
        FragmentHelper.setFlagsBoth(!locationListening, !sensorListening, this);
        FragmentHelper.setBackStatus(!networkListening, this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        locationListening = FragmentHelper.isHeaderVisible(this);
        sensorListening = FragmentHelper.isContainerTopMarginSet(this);
        networkListening = FragmentHelper.isRadioGroupVisible(this);

        // The snapshot is read before these writes, so it holds the states as they were on entry,
        // not the values set here.
        FragmentHelper.setAllFlags(true, this);
        FragmentHelper.setBackStatus(true, this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView deck = view.findViewById(R.id.deck);
        final TextView receptionDeck = view.findViewById(R.id.reception);
        final GenericIconView genericIconView = view.findViewById(R.id.imageNavigon);
        genericIconView.setforegroundColor(getResources().getColor(R.color.msc_blue));
        genericIconView.setColor(getResources().getColor(R.color.msc_white));
        genericIconView.setVisibility(View.VISIBLE);
        // Both branches below assign a listener, so the icon never ends up with the null set here.
        View.OnClickListener onClickListener = null;
        Location locationReception = MscApplication.getConfiguration().getKidsClubLocation();
        // The separate deck view is always hidden; the deck number goes into the reception text
        // instead.
        deck.setVisibility(View.GONE);

        if (MscApplication.getConfiguration().getStrategy().isValidLocation(locationReception)) {
            receptionDeck.setVisibility(View.VISIBLE);
            // Replaces the {deckNumber} placeholder with the location's deck; for deck "7" the
            // template's placeholder becomes 7.
            receptionDeck.setText(getString(R.string.kids_locator_reception_deck_number).replace("{deckNumber}", locationReception.getDeck()));
            onClickListener = (view1) -> showKidsClubMap(locationReception, view1);
        } else {
            // For a location that fails the check, the placeholder becomes a single space, so the
            // label still shows, without a number.
            receptionDeck.setText(getString(R.string.kids_locator_reception_deck_number).replace("{deckNumber}", " "));
            receptionDeck.setVisibility(View.VISIBLE);
            onClickListener = (view2) -> showDeckMap(view2);
        }

        genericIconView.setOnClickListener(onClickListener);
    }
}
