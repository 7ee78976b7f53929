/*
 * Spinner request started from the start-chat button of TermsAcceptanceFragment. submit passes
 * this listener to ChatManager.requestChatLogin, and when the response arrives the terms screen's
 * title is cleared.
 */
package app.chat.ui;

import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.instantMessaging.LoginChatResponse;

import app.session.ChatManager;
import app.common.BaseFragment;
import app.navigation.FragmentHelper;

/**
 * Sends the chat login request and updates the screen when the response arrives.
 */
class LoginChatCallback extends SpinnerRequestListener<LoginChatResponse> {

    private final TermsAcceptanceFragment fragment;

    /**
     * The first argument is the screen whose title is cleared; the second backs the spinner.
     * startChat passes the same fragment for both.
     */
    LoginChatCallback(TermsAcceptanceFragment chatMainContainerFragment, BaseFragment fragment) {
        super(fragment);
        this.fragment = chatMainContainerFragment;
    }

    @Override
    public void onResponse(LoginChatResponse response) {
        super.onResponse(response);
        FragmentHelper.clearTitle(fragment);
    }

    @Override
    protected boolean submit() {
        ChatManager.requestChatLogin(this);
        return true;
    }
}
