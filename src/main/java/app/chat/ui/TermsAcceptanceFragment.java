/*
 * Gate the user passes before chat starts. The check box and the first text span share one click
 * listener that toggles acceptance. Accepting before the terms have been viewed opens the terms
 * screen instead of enabling chat. updateButtons switches the start button between a dimmed action
 * that opens the terms and a full-opacity action that starts the chat login. On each resume,
 * acceptance is read back from the parent ChatFragment's view state, and a collapsed state shows a
 * hint dialog, so the parent must be a ChatFragment.
 */
package app.chat.ui;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.fragment.FormFragment;
import app.navigation.DialogHelper;
import app.navigation.TextViewUtils;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.msccruises.mscforme.R;

public class TermsAcceptanceFragment extends FormFragment implements FragmentUtils.BackPressable {
    /**
     * Set to true by showTerms, which the terms link, acceptTerms and a first acceptance toggle
     * all reach.
     */
    private boolean termsShown = false;
    private TextView openChatButton;
    private ImageView checkBox;
    private boolean accepted;

    public TermsAcceptanceFragment() {
        // Assigned in the constructor so the listener exists before onViewCreated attaches it to
        // the check box and the message span.
        checkClickListener = this::toggleAccepted;
    }

    /**
     * Example: with accepted=false and termsShown=false, a tap sets accepted to true and opens the
     * terms without updating the buttons. After a second tap, if the terms were shown in between,
     * accepted becomes false and updateButtons(false) runs.
     */
    private void toggleAccepted(View v) {
        accepted = !accepted;
        // Require that the user first views the Ts and Cs before they can accept them
        if (accepted && !termsShown) {
            showTerms();
        } else {
            updateButtons(accepted);
        }
    }

    private ChatFragment.ChatViewState getChatViewState() {
        // Throws ClassCastException if the parent fragment is not a ChatFragment.
        return ((ChatFragment) getParentFragment()).getChatState();
    }


    /**
     * The close button only hides the keyboard.
     */
    private void closeFragment(View view) {
        hideKeyboard();
    }

    private void startChat(View view) {
        (new LoginChatCallback(this, this)).start();
    }

    /*
     * A user can accept the Terms and Conditions only after he opens them
     */
    private void acceptTerms(View v) {
        // The parent state is updated before the terms open.
        getChatViewState().setShowing(true);
        showTerms();
    }

    public static TermsAcceptanceFragment newInstance() {
        return new TermsAcceptanceFragment();
    }

    /**
     * Open t and c. Navigate to {@link AcceptDeclineFragment}.
     */
    private void showTerms() {
        termsShown = true;
        // The terms content comes from the login response held by the analytics helper.
        FragmentUtils.navigateWithResultSimple(this, AcceptDeclineFragment.newInstance(MscApplication.getAnalyticsHelper().getLoginResponse().getTermsAndConditions()));
    }

    /**
     * Update view to show the status of the Terms and Conditions check box
     */
    private void updateButtons(boolean termsAccepted) {
        // Either view may still be null before onViewCreated; each is updated only once it is
        // bound.
        if (openChatButton != null) {
            // A dimmed button stays clickable, but until acceptance it opens the terms instead of
            // starting the chat.
            View.OnClickListener action = (!termsAccepted) ? this::acceptTerms : this::startChat;
            openChatButton.setOnClickListener(action);

            float startChatBtnTransparency = (!termsAccepted) ? 0.5f : 1f;
            openChatButton.setAlpha(startChatBtnTransparency);
        }
        if (checkBox != null) {
            checkBox.setActivated(termsAccepted);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat_tandc_acceptance_message_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Acceptance comes from the parent state on each resume, replacing any toggle made before
        // leaving the screen.
        accepted = getChatViewState().isExpanded();
        checkBox.setActivated(getChatViewState().isExpanded());
        updateButtons(getChatViewState().isExpanded());

        // In the collapsed state a hint dialog with no positive action is shown, then
        // setShowing(false) is applied.
        if (getChatViewState().isCollapsed()) {
            // Show hint popup
            DialogHelper.createBuilder(getContext())
                    .setMessageRes(R.string.read_terms_condition_message)
                    .setPositiveListener(null)
                    .show();
            getChatViewState().setShowing(false);
        }
    }

    private View.OnClickListener checkClickListener;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        checkBox = view.findViewById(R.id.check_box);
        TextView termAndConditionsLink = view.findViewById(R.id.chat_t_and_c_link);
        SpannableStringBuilder description = new SpannableStringBuilder();


        SpannableString messageStr = new SpannableString(getString(R.string.accept_terms_conditions));
        // The span covers the whole message and forwards to the shared listener, so tapping the
        // text acts like tapping the check box.
        messageStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@androidx.annotation.NonNull View widget) {
                checkClickListener.onClick(widget);
            }


            @Override
            public void updateDrawState(TextPaint ds) {
                // Only the link part below is underlined; the message part stays plain.
                ds.setUnderlineText(false);
            }
        }, 0, messageStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString dstr = new SpannableString(getString(R.string.link_terms_conditions));
        // This link opens the terms directly and sets termsShown without changing acceptance.
        dstr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@androidx.annotation.NonNull View widget) {
                showTerms();
            }


            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        }, 0, dstr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        description.append(messageStr)
                .append(" ")
                .append(dstr);
        termAndConditionsLink.setText(description);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        termAndConditionsLink.setMovementMethod(LinkMovementMethod.getInstance());

        View cancelBtn = view.findViewById(R.id.close);
        cancelBtn.setOnClickListener(this::closeFragment);
        // The check box shares the listener assigned in the constructor.
        checkBox.setOnClickListener(checkClickListener);
        openChatButton = view.findViewById(R.id.openChat);
        openChatButton.setText(getString(R.string.chat_start_button));
        TextViewUtils.setMediumAutoSize(openChatButton);
    }
}
