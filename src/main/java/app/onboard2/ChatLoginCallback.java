/*
 * Completes a login once the chat login attempt answers. Whatever the chat outcome, the saved
 * LoginResponse is handed to the caller's listener, so a chat failure never fails the login
 * itself. Only a non-null response reporting registration marks the identity as open for chat and
 * stores the account again.
 */
package app.onboard2;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.instantMessaging.LoginChatResponse;
import com.accenture.msc.model.login.LoginResponse;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class ChatLoginCallback extends ErrorAwareListener<LoginChatResponse> {

    final LoginResponse loginResponse;
    final Response.Listener callback;
    final LoginService loginService;


    ChatLoginCallback(LoginService loginService1, Class class1, LoginResponse loginresponse, Response.Listener responsecallback) {
        super(class1);
        loginService = loginService1;
        loginResponse = loginresponse;
        callback = responsecallback;
    }

    @Override
    public void onErrorResponse(VolleyError errorresponse) {
        super.onErrorResponse(errorresponse);
        // The error is first passed to the base handler, then the login still reports success with
        // the saved response.
        callback.onResponse(loginResponse);
    }

    // checks response of login chat that registration was well completed or not
    @Override
    public void onResponse(LoginChatResponse loginchatresponse) {
        if (loginchatresponse != null && loginchatresponse.registered()) {
            loginResponse.getLoggedAccount().identity.setOpenChat(true);
            MscApplication.storeLoggedAccount(loginResponse.getLoggedAccount());
        }
        callback.onResponse(loginResponse);
    }
}
