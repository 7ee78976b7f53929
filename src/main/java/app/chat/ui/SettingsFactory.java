/*
 * Builds the chat settings section that ChatMasterFragment picks through getSection. Once the
 * layout is inflated, onViewCreated seeds the find-me switch from the cached chat login response.
 * Each toggle then starts a FindMeRequest, and a tap on the blocked contacts row opens the blocked
 * contacts list. onResume reports the screen with the chat settings title.
 */
package app.chat.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.instantMessaging.LoginChatResponse;
import com.msccruises.mscforme.R;

import app.fragment.FormFragment;
import app.navigation.FragmentHelper;

/**
 * The chat's settings section: the find-me toggle (other passengers can find this user) and the
 * entry to the blocked contacts.
 */
public class SettingsFactory extends FormFragment implements ChatMasterFragment.SectionProvider {

    public static SettingsFactory newInstance() {
        return new SettingsFactory();
    }

    @Override
    public ChatMasterFragment.Section getSection() {
        return ChatMasterFragment.Section.SETTINGS;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CompoundButton findMeSwitch = view.findViewById(R.id.chat_find_me_switch);
        LoginChatResponse loginResponse = MscApplication.getAnalyticsHelper().getLoginResponse();
        // With no login response yet, the switch starts off. setChecked runs before the listener
        // is attached, so this first value does not start a request.
        findMeSwitch.setChecked(loginResponse != null && loginResponse.canFindMe());
        // Each change is sent to the server; FindMeRequest stores the value once it is accepted.
        findMeSwitch.setOnCheckedChangeListener((button, checked) -> new FindMeRequest(this, this, checked).start());
        // The list opens in SHOWLIST mode through navigateWithResultSimple, with this fragment as
        // the source of the navigation.
        view.findViewById(R.id.chat_blocked_contacts_row).setOnClickListener(v ->
                FragmentUtils.navigateWithResultSimple(this, BlockedContactsFragment.newInstance(BlockedContactsFragment.ViewMode.SHOWLIST)));
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.openScreen(this, true, getString(R.string.chat_settings));
    }
}
