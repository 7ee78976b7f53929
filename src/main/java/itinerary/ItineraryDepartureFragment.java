/*
 * Fills the departure-port card of the itinerary: it shows a departure label and time, then builds
 * up to three how-to-reach entries (car, plane, train), one for each of the port's texts that is
 * non-empty. On smartphones the entries go into a vertical CardListAdapter list under a travel
 * information title, and that block is hidden when there are no entries. On other devices they go
 * into a horizontal VelbeliaCardAdapter strip, with the navigator view and a directions caption.
 * Each entry's click listener writes its transport type into the shared selection from
 * getSelection() and then navigates to ReachThePortFragment, which reads that type back in
 * onViewCreated.
 */
package itinerary;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.velbelia.ItineraryPort;
import com.msccruises.mscforme.R;

import app.navigation.DateUtils;

import app.adapter.InflatingAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Builds on ItineraryCard and reads its inherited itineraryPort and dateFormat fields, along with
 * its bindView, setupReadMore and getSelection helpers.
 */
public class ItineraryDepartureFragment extends ItineraryCard {

    /**
     * One listener is built for each entry, and the transport type is captured when the listener
     * is made, so each row reports its own mode when clicked.
     */
    private View.OnClickListener createReachClickListener(final ItineraryFragment.TransportType transportType) {
        return view -> openReachDetails(transportType,view);
    }

    /**
     * Order matters here: the transport is stored on the shared itinerary data before
     * ReachThePortFragment is created, because that screen reads the type back when its view is
     * created. The view argument is not read.
     */
    private void openReachDetails(ItineraryFragment.TransportType transportType, View view) {
        ItineraryFragment.ItineraryData itinerary = getSelection();
        itinerary.setTransport(transportType);
        FragmentUtils.navigateWithResultSimple(this,
                ReachThePortFragment.newInstance()
        );
    }

    @Override
    protected boolean isDownloadHidden() {
        return false;
    }

    @Override protected boolean hasArrivalInfo() {
        return true;
    }

    @Override
    protected void bindDetails(View view) {
        // Local alias of the inherited port, used for every read below.
        final ItineraryPort port = itineraryPort;
        // The time menu is hidden on departure cards on every device.
        view.findViewById(R.id.time_menu).setVisibility(View.GONE);

        // Looked up before the device branch, but only the non-phone branch uses it, to hide the
        // button.
        final TextView downloadButton = view.findViewById(R.id.download_button);
        final boolean isPhone = MscApplication.isSmartphone();
        // The base binding runs first, and the departure line, label and time are set after it.
        bindView(view);

        view.findViewById(R.id.departure_line).setVisibility(View.VISIBLE);
        TextView textDeparture = view.findViewById(R.id.departure_text);
        // The localized departure word gets a colon and a space appended before the time is shown
        // next to it.
        String departureToString = getString(R.string.itinerary_departure).concat(": ");
        textDeparture.setText(departureToString);
        // Falls back to the port's general date when no separate departure date is set. If both
        // are null, formatAmPm receives null.
        Date departureDate;
        if (port.getDepartureDate() != null) {
            departureDate = port.getDepartureDate();
        } else {
            departureDate = port.getDate();
        }
        String departureTime = DateUtils.formatAmPm(departureDate,
                dateFormat
        );
        TextView textHour = view.findViewById(R.id.departure_time_hour);
        textHour.setText(departureTime);

        // Marked fixed-size because the list is built once per bind, so the recycler does not
        // re-measure itself when its contents change.
        RecyclerView recyclerView = view.findViewById(R.id.cardRecycler);
        recyclerView.setHasFixedSize(true);

        boolean isTextExpandable = port.getCopyrights() != null;

        setupReadMore(isTextExpandable);

        if (isPhone) {
            final TextView usefulText = view.findViewById(R.id.useful_link);
            usefulText.setVisibility(View.GONE);
            final TextView travelInformationTitle = view.findViewById(R.id.travel_info);
            travelInformationTitle.setText(R.string.itinerary_travel_information);
            view.findViewById(R.id.deskIconLayout).setVisibility(View.GONE);
            final CardListAdapter adapter;
            // Entries are added in the fixed order car, plane, train. A mode is skipped when
            // TextUtils.isEmpty is true for its text, so both null and "" skip it. For example, a
            // port with only plane and train text gets two rows, with plane first.
            final List<MenuItem2> viewModel = new ArrayList<>();
            if (!TextUtils.isEmpty(port.getHowToReachCar()))
                viewModel.add(new MenuItem2(R.layout.adapter_itinerary_card_section)
                        .setTitle(getString(R.string.itinerary_reach_port_car))
                        .setTag(getString(R.string.itinerary_travel_information))
                        .setClickListener(createReachClickListener(ItineraryFragment.TransportType.CAR))
                        .setIcon(R.drawable.msc_icon_car));
            if (!TextUtils.isEmpty(port.getHowToReachPlane()))
                viewModel.add(new MenuItem2(R.layout.adapter_itinerary_card_section)
                        .setTitle(getString(R.string.itinerary_reach_port_plane))
                        .setTag(getString(R.string.itinerary_travel_information))
                        .setClickListener(createReachClickListener(ItineraryFragment.TransportType.PLANE))
                        .setIcon(R.drawable.msc_icon_plane));
            if (!TextUtils.isEmpty(port.getHowToReachTrain()))
                viewModel.add(new MenuItem2(R.layout.adapter_itinerary_card_section)
                        .setTitle(getString(R.string.itinerary_reach_port_train))
                        .setTag(getString(R.string.itinerary_travel_information))
                        .setClickListener(createReachClickListener(ItineraryFragment.TransportType.TRAIN))
                        .setIcon(R.drawable.msc_icon_train));
            // With no entries, the whole travel information block is hidden instead of showing a
            // title over an empty list.
            if (viewModel.isEmpty()) {
                view.findViewById(R.id.travel_info_ll).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.travel_info_ll).setVisibility(View.VISIBLE);
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            adapter = new CardListAdapter(viewModel);
            recyclerView.setAdapter(adapter);
            recyclerView.setFocusable(false);
            // The recycler is made non-focusable first, and then focus is requested on
            // parentLayout.
            view.findViewById(R.id.parentLayout).requestFocus();
        } else {
            // This branch builds the same three entries in the same order. Each one also carries
            // its transport icon as a drawable, which VelbeliaCardAdapter tints, and a separate
            // image resource through setIcon. The car and train entries share the same image.
            final VelbeliaCardAdapter adapter;
            final List<MenuItem2> viewModel = new ArrayList<>();
            if (!TextUtils.isEmpty(port.getHowToReachCar()))
                viewModel.add(new MenuItem2(R.layout.adapter_itinerary_card_section)
                        .setTitle(getString(R.string.itinerary_reach_port_car))
                        .setTag(getString(R.string.itinerary_travel_information))
                        .setClickListener(createReachClickListener(ItineraryFragment.TransportType.CAR))
                        .setDrawable(getDrawable(R.drawable.msc_icon_car))
                        .setIcon(R.drawable.excursion_r1_c1));
            if (!TextUtils.isEmpty(port.getHowToReachPlane()))
                viewModel.add(new MenuItem2(R.layout.adapter_itinerary_card_section)
                        .setTitle(getString(R.string.itinerary_reach_port_plane))
                        .setTag(getString(R.string.itinerary_travel_information))
                        .setClickListener(createReachClickListener(ItineraryFragment.TransportType.PLANE))
                        .setDrawable(getDrawable(R.drawable.msc_icon_plane))
                        .setIcon(R.drawable.excursion_r1_c3));
            if (!TextUtils.isEmpty(port.getHowToReachTrain()))
                viewModel.add(new MenuItem2(R.layout.adapter_itinerary_card_section)
                        .setTitle(getString(R.string.itinerary_reach_port_train))
                        .setTag(getString(R.string.itinerary_travel_information))
                        .setClickListener(createReachClickListener(ItineraryFragment.TransportType.TRAIN))
                        .setDrawable(getDrawable(R.drawable.msc_icon_train))
                        .setIcon(R.drawable.excursion_r1_c1));
            // The horizontal strip is installed even when viewModel is empty. travel_info_ll is
            // toggled only in the phone branch.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            adapter = new VelbeliaCardAdapter(viewModel);
            recyclerView.setAdapter(adapter);
            // On non-phones the download button is hidden here no matter what isDownloadHidden
            // returns.
            downloadButton.setVisibility(View.GONE);
            final TextView portDetails = view.findViewById(R.id.additional_txt);
            portDetails.setText(R.string.itinerary_get_direction_port);

            view.findViewById(R.id.navigator).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Phone list adapter. Every row puts the title in text1, hides text2, and shows the icon
     * resource tinted with the institutional color. The list is kept by reference and not copied.
     */
    protected class CardListAdapter extends InflatingAdapter {

        private final List<MenuItem2> items;

        public CardListAdapter(List<MenuItem2> itinerary) {
            items = itinerary;
        }

        @Override
        public void onBindViewHolder(InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            MenuItem2 item = items.get(position);
            // getTag and getDrawable are not read here, so the phone row shows only the title and
            // the tinted icon.
            TextView header = holder.findTextView(android.R.id.text1);
            header.setText(item.getTitle());
            holder.findTextView(android.R.id.text2).setVisibility(View.GONE);
            final ImageView imageView = holder.findImageView(android.R.id.icon);
            imageView.setImageDrawable(getDrawable(item.getIcon()));
            imageView.setColorFilter(getResources().getColor(R.color.institutional));
            // The listener goes on the whole row view, so tapping anywhere in the row opens that
            // row's transport screen.
            holder.getItemView().setOnClickListener(item.getClickListener());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * The view type is a layout resource id, and it is the same for every position.
         */
        @Override
        public int getItemViewType(int position) {
            return R.layout.adapter_item_itinerary_departure_list_section;
        }
    }

    /**
     * Tablet strip adapter. It shows the entry's tag as the card type and its title as the port
     * name, hides the day layout, and loads the setIcon image into imageItem1.
     */
    protected class VelbeliaCardAdapter extends InflatingAdapter {

        private final List<MenuItem2> items;

        public VelbeliaCardAdapter(List<MenuItem2> itinerary) {
            items = itinerary;
        }

        @Override
        public void onBindViewHolder(InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            MenuItem2 item = items.get(position);
            TextView typeCard = holder.findTextView(R.id.text_card_type);
            typeCard.setText(item.getTag());
            holder.findView(R.id.layout_day).setVisibility(View.GONE);
            holder.findTextView(R.id.port_name).setText(item.getTitle());
            holder.findImageView(R.id.imageItem1).setImageDrawable(getDrawable(item.getIcon()));
            // day_name is shown only for items with a non-null subtitle, and bindDetails sets no
            // subtitle on these entries.
            if (item.getSubtitle() != null) {
                holder.findTextView(R.id.day_name).setVisibility(View.VISIBLE);
                holder.findTextView(R.id.day_name).setText(item.getSubtitle());
            } else {
                holder.findTextView(R.id.day_name).setVisibility(View.GONE);
            }
            // The transport drawable from the non-phone branch is tinted with the institutional
            // color. Without a drawable, the icon view is hidden.
            if (item.getDrawable() != null) {
                holder.findImageView(R.id.icon_image_view).setVisibility(View.VISIBLE);
                holder.findImageView(R.id.icon_image_view).setImageDrawable(item.getDrawable());
                holder.findImageView(R.id.icon_image_view).setColorFilter(getResources().getColor(R.color.institutional));
            } else {
                holder.findImageView(R.id.icon_image_view).setVisibility(View.GONE);
            }
            holder.getItemView().setOnClickListener(item.getClickListener());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Every position uses the same half-big card layout id.
         */
        @Override
        public int getItemViewType(int position) {
            return R.layout.adapter_item_itinerary_half_big;
        }
    }
}
