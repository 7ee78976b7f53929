/*
 * Runs the chat login for an AcceptDeclineFragment. submit requests the login from ChatManager
 * with this object as the callback and sets the terms state to true. Either response sets it back
 * to false, and a successful response also opens the chat.
 */
package app.chat.ui;

import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.instantMessaging.LoginChatResponse;

import app.navigation.FragmentHelper;

import app.session.ChatManager;

import com.android.volley.VolleyError;

import app.common.BaseFragment;

class LoginResponseListener extends SpinnerRequestListener<LoginChatResponse> {
    final AcceptDeclineFragment fragment;

    LoginResponseListener(AcceptDeclineFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment = fragment;
    }

    @Override
    public void onResponse(LoginChatResponse response) {
        super.onResponse(response);
        fragment.updateTermsState(false);
        FragmentHelper.showChatAfterLogin(fragment);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        fragment.updateTermsState(false);
    }

    @Override
    protected boolean submit() {
        // The terms state is set after the request is handed to ChatManager, and both response
        // handlers reset it.
        ChatManager.requestChatLogin(this);
        fragment.updateTermsState(true);
        return true;
    }
}
