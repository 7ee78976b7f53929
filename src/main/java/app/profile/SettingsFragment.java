/*
 * Shows the settings entries that SettingsFactory builds for this fragment in a vertical
 * RecyclerView through a SettingsIconAdapter with activation turned off. On resume it titles the
 * toolbar, turns off the list flag that ProfileFragment turns on, and requests focus.
 */
package app.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.model.personalinfo.SettingsElement;
import com.msccruises.mscforme.R;

import app.adapter.SelectionAdapter;
import app.adapters.SettingsIconAdapter;
import app.features.SettingsFactory;
import app.fragment.FormFragment;
import app.navigation.FragmentHelper;

import java.util.List;

public class SettingsFragment extends FormFragment {

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_settings, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.configureToolbar(false, null, null, getString(R.string.txt_settings), this);
        // Turns off the list flag set by ProfileFragment.onResume, so the flag follows whichever
        // of the two screens resumed last.
        FragmentHelper.setListFlag(false, this);
        FragmentUtils.requestFocusOnUiThread(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle b) {
        super.onViewCreated(view, b);
        // The list is built again each time the view is created, with this fragment handed to the
        // factory.
        List<SettingsElement> settingsList = SettingsFactory.createSettingsList(this);

        final RecyclerView recycler = view.findViewById(R.id.settings_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        final SelectionAdapter adapter = new SettingsIconAdapter(settingsList);
        // Activation is turned off before the adapter is attached, so it applies from the first
        // bind.
        adapter.setActivated(false);
        recycler.setAdapter(adapter);
    }
}
