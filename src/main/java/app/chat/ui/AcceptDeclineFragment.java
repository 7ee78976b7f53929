/*
 * Shows terms inside a ChatFragment, with the yes and no buttons relabelled as accept and decline,
 * and ties both buttons to the parent's chat state. Declining clears the terms state, collapses
 * the chat and goes back. Accepting expands the chat and goes back when it is not showing; when it
 * is showing, accepting starts a LoginResponseListener that performs the chat login.
 */
package app.chat.ui;

import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.accenture.base.util.FragmentUtils;
import com.msccruises.mscforme.R;

import app.fragment.TermsConditionsFragment;

public class AcceptDeclineFragment extends TermsConditionsFragment {

    public static AcceptDeclineFragment newInstance(Spanned termsText) {
        AcceptDeclineFragment fragment = new AcceptDeclineFragment();
        fragment.setTermsText(termsText);
        return fragment;
    }

    /**
     * Casts the parent, so this fragment must be a child of a ChatFragment or the cast throws.
     */
    private ChatFragment.ChatViewState getChatSession() {
        return ((ChatFragment) getParentFragment()).getChatState();
    }

    private void onDeclineClicked(View v) {
        updateTermsState(false);
        FragmentUtils.requestFocusOnUiThread(this);
        getChatSession().setExpanded(false);
        goBack();
    }

    private void onAcceptClick(View v) {
        // A chat that is not showing is only expanded here; the login request is made only from a
        // chat that is already showing.
        if (!getChatSession().isShowing()) {
            getChatSession().setExpanded(true);
            goBack();
            return;
        }
        new LoginResponseListener(this, this).start();
    }

    @Override
    protected View.OnClickListener createDeclineListener() {
        return this::onDeclineClicked;
    }

    @Override
    protected View.OnClickListener createAcceptListener() {
        return this::onAcceptClick;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((Button) view.findViewById(R.id.yes_button)).setText(R.string.msgbox_accept_button);
        ((Button) view.findViewById(R.id.no_button)).setText(R.string.msgbox_decline_button);
    }
}
