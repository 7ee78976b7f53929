/*
 * Builds an expandable section of cabin details under a caption title. The constructor does all
 * the work: it sets the title child, hides the shadow, and then adds rows in order. The rows are a
 * passenger carousel, a day row from the logged-in account's booking, and six label/value rows
 * from the cabin. Each group is added only when its source data exists, so a null cabin leaves
 * just the day row, or no rows when no account is logged in.
 */
package app.cruise.ui;

import android.view.View;

import app.adapter.SelectionAdapter;
import app.adapters.TravelMatesAdapter;
import app.navigation.DateUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.ValdatroProcedure.ValdatroProcedure;
import com.accenture.msc.model.security.LoggedAccount;
import com.msccruises.mscforme.R;

public class ValdatroDetailsSection extends ExpandableItem {
    public ValdatroDetailsSection( ValdatroProcedure.ValdatroCabin valdatroCabin, String caption) {
        setChildItem(new TitleComponent(R.layout.adapter_item_title_category_30r).setText(caption));
        setShadowVisibility(View.GONE);
        if (valdatroCabin != null && !valdatroCabin.getPassengers().isEmpty()) {
            // The anonymous subclass gives every carousel row the
            // view_user_carousel_small_small_paddings layout, whatever its position.
            SelectionAdapter travelMatesAdapter = new TravelMatesAdapter(valdatroCabin.getPassengers()) {
                @Override
                public int getItemViewType(int position) {
                    return R.layout.view_user_carousel_small_small_paddings;
                }
            };
            travelMatesAdapter.setActivated(false);
            // The carousel appears only for a non-null cabin with at least one passenger, and its
            // title comes from the passengers string.
            CabinPassengerItem cabinPassengerItem = new CabinPassengerItem(R.layout.adapter_text_and_recycler_view)
                    .setTitleRes(R.string.passengers)
                    .setAdapter(travelMatesAdapter);
            addItem(cabinPassengerItem);
        }
        LoggedAccount loggedAccount = MscApplication.getLoggedAccount();
        if (loggedAccount != null) {
            addItem(new InformationItem().setLabelRes(R.string.day)
                    .setValue(DateUtils.formatEncoded(DateUtils.getDateFormat7(), loggedAccount.identity.getBooking().getValdatroDate())).setShowUpperSpace(true).setShowBottomSpace(true));
        }
        if (valdatroCabin != null) {
            addItem(new InformationItem().setLabelRes(R.string.port).setValue(valdatroCabin.getPort()).setShowUpperSpace(true).setShowBottomSpace(true));
            addItem(new InformationItem().setLabelRes(R.string.personal_info_terminal).setValue(valdatroCabin.getTerminal()).setShowUpperSpace(true).setShowBottomSpace(true));
            // The cabin's colour value is shown under the general_meeting_info_number label.
            addItem(new InformationItem().setLabelRes(R.string.general_meeting_info_number).setValue(valdatroCabin.getColor()).setShowUpperSpace(true).setShowBottomSpace(true));
            addItem(new InformationItem().setLabelRes(R.string.group).setValue(valdatroCabin.getGroup()).setShowUpperSpace(true).setShowBottomSpace(true));
            addItem(new InformationItem().setLabelRes(R.string.personal_info_meeting_point).setValue(valdatroCabin.getMeetingPoint()).setShowUpperSpace(true).setShowBottomSpace(true));
            // The last row hides its divider line, unlike the five rows above it.
            addItem(new InformationItem().setLabelRes(R.string.meeting_hour).setValue(valdatroCabin.getTime()).setShowLine(false).setShowUpperSpace(true).setShowBottomSpace(true));
        }
    }
}
