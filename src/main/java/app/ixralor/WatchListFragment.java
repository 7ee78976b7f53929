/*
 * Shows the watch list of contacts with a search filter and a warning banner. A dismissal of the
 * banner is stored in shared preferences, so the banner stays hidden on later screens. On view
 * creation the screen requests the contact list, and when the response arrives it builds the
 * adapter from the map state's kids contacts. Each change to the search text refilters the
 * adapter, toggles the clear button, and swaps the list for the no-contacts view when nothing
 * matches. The toolbar's add button appears only for an abilitated ADULT bootstrap under
 * FFLENABLED.
 */
package app.ixralor;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.KeyboardObserver;
import com.accenture.base.util.KeyboardUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.fragment.map.brinovo.MapMasterFragment;
import com.accenture.msc.model.IxraLor.FriendsFamiltyBootstrap;
import com.accenture.msc.model.config.bootstrap.Functions;
import com.accenture.msc.model.passenger.FFLContacts;
import com.accenture.msc.model.passenger.FFLContact;
import com.msccruises.mscforme.R;

import java.util.List;

import app.adapter.InflatingAdapter;
import app.adapters.WatchListAdapter;
import app.common.BaseApplication;
import app.fragment.BaseMasterFragment;
import app.fragment.FormFragment;
import app.navigation.FragmentHelper;

public class WatchListFragment extends FormFragment {
    private RecyclerView contactsRecycler;
    private View noContactsView;
    private ImageView clearButton;

    private MapMasterFragment.MapState getMapState() {
        return MapMasterFragment.findMapState(this);
    }

    /**
     * Persists the dismissal first, then hides the banner for the current view.
     */
    private static void onCancelWarningClick(View warningLayout, View v) {
        setWarningCancelled(true);
        warningLayout.setVisibility(View.GONE);
    }

    /**
     * apply writes the preference asynchronously. The stored flag decides whether the banner is
     * shown on every later onViewCreated.
     */
    public static void setWarningCancelled(boolean flag) {
        SharedPreferences preferences = BaseApplication.getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(WarningCancelledKey, flag);
        editor.apply();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_watch_list, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // All three conditions must hold for the add button to appear, and this requires the map
        // state to already hold a non-null bootstrap.
        boolean showAddContactButton = MscApplication.getConfiguration().getKidsStatus().equals(Functions.KidsStatus.FFLENABLED)
                && getMapState().getBootstrap().isFFLAbilitate()
                && getMapState().getBootstrap().getRole().equals(FriendsFamiltyBootstrap.IxraLorRole.ADULT);

        FragmentHelper.setListFlag(false, this);
        FragmentHelper.configureToolbar(
                true,
                showAddContactButton ? BaseMasterFragment.HeaderButton.ADD : null,
                null,
                getString(R.string.frinds_family_locator_watch_list_title),
                this);
        FragmentHelper.setToolbarColor(this, R.color.accent);
        FragmentUtils.requestFocusOnUiThread(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SharedPreferences preferences = BaseApplication.getPreferences();
        // Defaults to false, so the banner is shown until it has been dismissed at least once.
        boolean warningCancelled = preferences.getBoolean(WarningCancelledKey, false);
        View warningLayout = view.findViewById(R.id.warning_layout);
        warningLayout.setVisibility(warningCancelled ? View.GONE : View.VISIBLE);
        View cancelWarningButton = view.findViewById(R.id.cancel_warning);
        cancelWarningButton.setOnClickListener(v -> onCancelWarningClick(warningLayout, v));

        noContactsView = view.findViewById(R.id.no_contacts);
        clearButton = (ImageView) view.findViewById(R.id.cancel);

        new SpinnerRequestListener<FFLContacts>(this) {
            @Override
            protected boolean submit() {
                getComponent().getIxraLorService().getContactList(this);
                return true;
            }

            @Override
            public void onResponse(FFLContacts response) {
                super.onResponse(response);
                // The response triggers the setup, but the list is built from the map state's
                // contacts. The view used is the one captured in onViewCreated.
                setupContactsList(response, view);
            }
        }.start();

        KeyboardObserver keyboardObserver = getKeyboardObserver();
        keyboardObserver.addListener(new KeyboardObserver.KeyboardListener() {
            @Override
            public void onKeyboardOpen() {
                // NOOP
            }

            @Override
            public void onKeyboardClose() {
                // When the keyboard closes, focus is requested again 150 ms later.
                new Handler().postDelayed(() -> requestFocus(), 150);
            }

            private void requestFocus() {
                FragmentUtils.requestFocusOnUiThread(WatchListFragment.this);
            }
        });
    }

    private void setupContactsList(FFLContacts contacts, View view) {
        contactsRecycler = (RecyclerView) view.findViewById(R.id.rv_watch_list);
        contactsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

        EditText searchView = (EditText) view.findViewById(R.id.search);
        // The adapter receives the map state's kids contacts, not the contacts in the response.
        List<FFLContact> rawList = getMapState().getKidsContacts().getChildren();

        WatchListAdapter adapter = new WatchListAdapter(rawList, getComponent(), getMapState().getBootstrap()) {
            @Override
            protected void onItemClick(InflatingAdapter.InflatingHolder holder, View v, int position) {
                super.onItemClick(holder, v, position);
                KeyboardUtils.hideKeyboard(getActivity());
                // The keyboard is hidden first, and the details screen opens 250 ms later.
                // position indexes the filtered list, which is why the lookup goes through
                // filteredContacts.
                new Handler().postDelayed(() -> openContactDetails(position), 250);
            }

            private void openContactDetails(final int position) {
                FragmentUtils.requestFocusOnUiThread(WatchListFragment.this);
                FragmentUtils.navigateWithResultSimple(WatchListFragment.this, ContactDetailsFragment.newInstance(filteredContacts.get(position)));
            }
        };
        contactsRecycler.setAdapter(adapter);

        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, typing "an" filters the list and shows the clear button. If nothing
                // matches, the list is replaced by the no-contacts view. Clearing the text hides
                // the clear button (INVISIBLE, so it keeps its space) and shows the list again.
                adapter.filter(s.toString());

                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);

                    if (adapter.getFilteredCount() <= 0) {
                        setListVisible(false);
                        return;
                    }
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
                setListVisible(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        clearButton.setOnClickListener(v -> onClearSearchClick(searchView, v));
        searchView.setOnEditorActionListener((v, actionId, event) -> onSearchAction(adapter, searchView, v, actionId, event));

        View searchButton = view.findViewById(R.id.search_image);
        searchButton.setOnClickListener(v -> onSearchIconClick(adapter, searchView, v));
    }

    private static void onClearSearchClick(EditText searchView, View v) {
        // Setting null empties the field, which fires onTextChanged with empty text and so resets
        // the filter and the clear button.
        searchView.setText(null);
    }

    private static void onSearchIconClick(WatchListAdapter adapter, EditText searchView, View v) {
        adapter.filter(searchView.getText().toString());
    }

    /**
     * Only the search action filters, but returning true consumes every editor action.
     */
    private static boolean onSearchAction(WatchListAdapter adapter, EditText searchView, TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            adapter.filter(searchView.getText().toString());
        }
        return true;
    }

    private void setListVisible(boolean state) {
        // INVISIBLE keeps the list's layout space, while the no-contacts view is removed from
        // layout with GONE.
        contactsRecycler.setVisibility(state ? View.VISIBLE : View.INVISIBLE);
        noContactsView.setVisibility(state ? View.GONE : View.VISIBLE);
    }

    public static WatchListFragment newInstance() {
        return new WatchListFragment();
    }

    /**
     * The single preference key used both to read and to write the banner's dismissal.
     */
    private static final String WarningCancelledKey = "com.accenture.msc.fragment.postbooking.friendAndFamilyLocator.WARNING_CANCELLED";
}
