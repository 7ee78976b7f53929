/*
 * Shows the passenger's personal information as a list of sections and allows it to be edited. It
 * fills one ListSection with personal, contact, document and emergency items through the inherited
 * add methods, and then sets that list as the adapter of the recycler view.
 */
package app.infoui;

import com.accenture.msc.fragment.postbooking.personalinfo.AboutMeFragment;
import com.accenture.msc.model.passenger.PassengerInformation;
import com.msccruises.mscforme.R;

import app.adapter.ListSection;

public class PassengerInfoFragment extends AboutMeFragment {

    public static PassengerInfoFragment newInstance() {
        return new PassengerInfoFragment();
    }

    @Override
    protected boolean isEditable() {
        return true;
    }

    @Override
    protected void showInformation(PassengerInformation information) {
        ListSection list = new ListSection();
        addPersonalItems(list, information);
        addContactItems(list, information);
        addDocumentItems(list, information);
        // The photo items go in only when the app configuration turns them on, so without the flag
        // the emergency items follow the document items directly.
        if (com.accenture.msc.MscApplication.getConfiguration().showSecurityPhoto()) {
            addPhotoItems(list, information);
        }
        addEmergencyItems(list, information);

        getRecyclerView().setAdapter(list);
    }

    @Override
    protected int getTitleStyle() {
        return R.color.line_separ_gray;
    }
}
