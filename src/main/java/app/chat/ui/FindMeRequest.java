/*
 * Request listener for the chat "find me" setting. submit sends the flag through the chat service
 * of settingsFactory's presenter. A successful response stores the same flag on the login response
 * kept by the analytics helper. A failed response leaves that stored flag unchanged.
 */
package app.chat.ui;

import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.RequestResult;

import app.common.BaseFragment;

class FindMeRequest extends SpinnerRequestListener<RequestResult> {
    final SettingsFactory settingsFactory;
    final boolean findMe;

    /**
     * settingsFactory supplies the presenter; fragment is handed to the base spinner listener.
     */
    FindMeRequest(SettingsFactory settingsFactory, BaseFragment fragment, boolean findMe) {
        super(fragment);
        this.settingsFactory = settingsFactory;
        this.findMe = findMe;
    }

    @Override
    public void onResponse(RequestResult requestResult) {
        super.onResponse(requestResult);
        if (requestResult.isSuccessRequest()) {
            MscApplication.getAnalyticsHelper().getLoginResponse().setFindMe(findMe);
        }
    }

    @Override
    protected boolean submit() {
        settingsFactory.getPresenter().getChatService().loginChatFindMe(findMe, this);
        return true;
    }
}
