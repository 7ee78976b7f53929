/*
 * Spinner request sent after the user confirms deleting the contact shown by a
 * ContactDetailsFragment. submit passes that fragment's contact to sendFflContact, and a
 * successful response only hides the keyboard.
 */
package app.ixralor;

import app.common.BaseFragment;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.RequestResult;

class RemoveContactListener extends SpinnerRequestListener<RequestResult> {
    final ContactDetailsFragment fragment;


    /**
     * baseFragment drives the spinner, while fragment supplies the presenter and the contact.
     */
    RemoveContactListener(ContactDetailsFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment = fragment;
    }


    @Override
    protected boolean submit() {
        fragment.getPresenter().getIxraLorService().sendFflContact(this, fragment.contact);
        return true;
    }


    @Override
    public void onResponse(RequestResult response) {
        super.onResponse(response);
        fragment.hideKeyboard();
    }
}
