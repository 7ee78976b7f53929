/*
 * Fills an itinerary card for a day at sea with a shortcut list and a read-more link. bindDetails
 * builds at most one menu item, the daily program, and only when the strategy shows onboard
 * features. The list goes into a vertical recycler on tablet or a horizontal one on phone, and it
 * can be empty.
 */
package itinerary;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.accenture.msc.model.velbelia.ItineraryPort;
import com.msccruises.mscforme.R;

import app.features.QrCodeLinkHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that is responsible for displaying Itinerary details Card
 *
 */

public class SeaDayCardsFragment extends ItineraryCard {


    @Override
    protected boolean isDownloadHidden() {
        // Sea-day cards always hide the download control.
        return true;
    }

    @Override
    protected void bindDetails(View view) {
        bindView(view);

        final List<MenuItem2> items = new ArrayList<>();

        if (MscApplication.getConfiguration().getStrategy().showOnboardFeatures()) {
            // The row layout depends on the new port-detail-card flag. Clicking the row opens the
            // daily program.
            items.add(new MenuItem2(MscApplication.getConfiguration().isNewPortDetailCardLayout() ? R.layout.adapter_itinerary_seaday_section_new : R.layout.adapter_itinerary_seaday_section)
                    .setTitle(getString(R.string.itinerary_view_daily_program))
                    .setTag(getString(R.string.things_to_do))
                    .setIcon(R.drawable.msc_icon_daily_program)
                    .setClickListener(this::onDailyProgramClicked)
                    .setForegroundColor(getResources().getColor(R.color.institutional))
                    .setBackground(R.drawable.background_circle_blue_border)
                    .setSubtitle(getString(R.string.itinerary_make_best_day_at_sea))
            );
        }


        final RecyclerView recycler = view.findViewById(R.id.cardRecycler);
        recycler.setHasFixedSize(true);
        // Tablet hides the useful link, velbelia desk text and line, lists vertically, and moves
        // focus to parentLayout.
        if (MscApplication.isTablet()) {
            view.findViewById(R.id.useful_link).setVisibility(View.GONE);
            view.findViewById(R.id.visit_velbelia_desk).setVisibility(View.GONE);
            view.findViewById(R.id.line).setVisibility(View.GONE);
            recycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            recycler.setAdapter(new MenuAdapter(items));
            recycler.setFocusable(false);
            view.findViewById(R.id.parentLayout).requestFocus();
        }else{
            recycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            recycler.setAdapter(new MenuAdapter(items));
        }

        final ItineraryPort port = getSelection().getPort();
        setupReadMore(port != null && port.getCopyrights() != null);

    }

    @Override
    protected boolean hasArrivalInfo() {
        // Sea-day cards report no arrival info.
        return false;
    }

    private void onDailyProgramClicked(View v) {
        // Opens the daily program through the QR-code link handler, with a null first argument and
        // the DAILY_PROGRAM type.
        QrCodeLinkHandler.open(new QrCodeLink(null, QrCodeLink.QrCodeEnum.DAILY_PROGRAM), this);
    }

}
