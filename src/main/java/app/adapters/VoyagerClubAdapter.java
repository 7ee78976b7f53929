/*
 * Single-selection list of club cards with point ranges, colors and images. The constructor
 * preselects a card whose name matches the given value. selectClub can later set the activated
 * state and match again, by id first and by name when a club has no id, or pick the first card.
 * Unselected cards are dimmed when bound. Selection state lives in the base selection adapter, and
 * this class only reads and sets it by position.
 */
package app.adapters;

import com.accenture.base.util.BitmapUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.personalinfo.MscVoyagerClub;
import com.msccruises.mscforme.R;

import app.account.ShipApiClient;
import app.adapter.InflatingAdapter;
import app.adapter.SelectionAdapter;

import java.util.List;

/**
 * Voyager club selector adapter.
 */
public class VoyagerClubAdapter extends SelectionAdapter {

    /**
     * Raw id-or-name from the caller, kept for the later match in selectClub; matching ignores
     * case.
     */
    private final String selectedName;
    private final ShipApiClient imageLoader;
    private List<MscVoyagerClub.CardMscClub> clubs;


    /**
     * Creates a voyager club selector adapter.
     *
     * @param clubs        the voyager clubs to display.
     * @param selectedId   the pre-selected club id or club name.
     * @param imageLoader  the ship API used to load the images.
     */
    public VoyagerClubAdapter(
            final List<MscVoyagerClub.CardMscClub> clubs,
            final String selectedId,
            final ShipApiClient imageLoader) {
        this.clubs = clubs;
        this.imageLoader = imageLoader;
        // Tablets start with the adapter activated.
        if (MscApplication.isTablet()) {
            setActivated(true);
        }
        // Multi-select is turned off, so at most one card is intended to be highlighted.
        setMultiSelect(false);

        selectedName = selectedId;
        // The constructor compares names only, and the first case-insensitive match wins.
        if (selectedId != null) {
            for (int x = 0; x < this.clubs.size(); x++) {
                String name = clubs.get(x).getName();
                if (name != null && name.equalsIgnoreCase(selectedId)) {
                    setSelected(x, true);
                    break;
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getItemCount() {
        return clubs.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getItemViewType(int position) {
        return R.layout.adapter_card_image_text;
    }

    /**
     * Returns the first selected index, or 0 when none is selected, so a result of 0 does not by
     * itself mean the first card was chosen.
     */
    public int getSelectedPosition() {
        for (int i = 0; i < this.getItemCount(); i++) {
            if (isSelected(i)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBindViewHolder(InflatingAdapter.InflatingHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);

        MscVoyagerClub.CardMscClub club = clubs.get(position);

        // text1 shows the localized "level" word plus a space, and text3 the club name beside it.
        holder.findTextView(R.id.text1).setText(holder.getItemView().getResources().getString(R.string.level) +" ");
        holder.findTextView(R.id.text3).setText(club.getName());
        // Range text: no low point gives the welcome-card text; low and high give the from/to text
        // (low "5000", high "9999" fill {lowPoint} and {highPoint}); low only gives the
        // more-points text with {from}.
        String lowPoint = club.getLowPoint();
        if (lowPoint == null) {
            holder.findTextView(R.id.text2).setText(R.string.personal_info_welcome_card);
        }
        else {
            String highPoint = club.getHighPoint();
            if (highPoint != null) {
                holder.findTextView(R.id.text2).setText(
                        holder.getItemView().getResources().getString(R.string.personal_info_from_to)
                        .replace("{lowPoint}", lowPoint)
                        .replace("{highPoint}", highPoint));
            }
            else {
                holder.findTextView(R.id.text2).setText(
                        holder.getItemView().getResources().getString(R.string.personal_info_more_points)
                        .replace("{from}", lowPoint));
            }
        }
        int color = club.getColor();
        // -1 means no club color, so the layout's text colors are kept.
        if (color != -1) {
            holder.findTextView(R.id.text2).setTextColor(color);
            holder.findTextView(R.id.text3).setTextColor(color);
        }
        // A club that already has a drawable shows it directly; otherwise the thumbnail is loaded
        // through the ship API's cruise info.
        if (club.getDrawable() != null) {
            holder.findImageView(R.id.imageview).setImageDrawable(
                    club.getDrawable() != null ? club.getDrawable()
                            : BitmapUtils.loadDrawable(holder.getItemView().getContext(),R.drawable.card_club_classic));
        }
        else {
            imageLoader.getCruiseInfo().loadClubCardThumbnail(holder.findImageView(R.id.imageview), club);
        }
        // Selected cards are fully opaque; unselected ones drop to 0.5 for the image and 0.3 for
        // the whole card.
        if(isSelected(position)) {
            holder.findImageView(R.id.imageview).setAlpha(1.0f);
            holder.findLinearLayout(R.id.card_main_layout).setAlpha(1.0F);
        }else {
            holder.findImageView(R.id.imageview).setAlpha(0.5f);
            holder.findLinearLayout(R.id.card_main_layout).setAlpha(0.3F);
        }
    }


        /**
         * Tries to select the provided club id or club name.
         *
         * @param selected
         *         the activated state; when no club was provided, {@code true} also selects the first club.
         *
         * @return the adapter.
         */
    public VoyagerClubAdapter selectClub(final boolean selected) {

        // The activated state is applied before any selection is made.
        setActivated(selected);
        // select default
        if (selectedName == null) {
            // With no stored name, only selectClub(true) selects index 0; selectClub(false) leaves
            // the selection as it was.
            if (selected) {
                setSelected(0, true);
            }
        }
        // search selectedName
        else {
            // A club with an id is matched only by that id, even if its name would match; the name
            // is compared only when the id is null. The first hit wins.
            for (int x = 0; x < clubs.size(); x++) {
                String id = clubs.get(x).getId();
                if (id != null) {
                    if (id.equalsIgnoreCase(selectedName)) {
                        setSelected(x, true);
                        break;
                    }
                }
                else {
                    String name = clubs.get(x).getName();
                    if (name != null && name.equalsIgnoreCase(selectedName)) {
                        setSelected(x, true);
                        break;
                    }
                }
            }
        }
        // Returns the adapter so the call can be chained where it is created.
        return this;
    }
}
