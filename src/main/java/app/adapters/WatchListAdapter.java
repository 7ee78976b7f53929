/*
 * Lists watch-list contacts, binding each row's photo, nickname and location icon, and greys out
 * contacts whose map position is unavailable or lost. The full list stays in contacts, while
 * filteredContacts, a separate copy, is what the adapter counts and binds. filter rebuilds that
 * copy with a case-insensitive nickname search and refreshes the rows.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.account.ShipApiClient;
import app.adapter.InflatingAdapter;
import app.adapter.InflatingAdapter.InflatingHolder;
import app.navigation.GrayscaleUtils;

import com.accenture.msc.MscApplication;
import com.accenture.msc.custom.UserView;
import com.accenture.msc.model.IxraLor.FriendsFamiltyBootstrap;
import com.accenture.msc.model.passenger.FFLContact;
import com.msccruises.mscforme.R;

import java.util.ArrayList;
import java.util.List;

public class WatchListAdapter extends InflatingAdapter {

    protected List<FFLContact> filteredContacts;
    private ShipApiClient listener;
    private FriendsFamiltyBootstrap bootstrap;
    private List<FFLContact> contacts;

    public WatchListAdapter(@NonNull List<FFLContact> list, ShipApiClient listener, FriendsFamiltyBootstrap bootstrap) {
        this.contacts = list;
        // A copy, so clearing it in filter never empties the full list.
        this.filteredContacts = new ArrayList<>(list);
        this.listener = listener;
        this.bootstrap = bootstrap;
    }

    @Override
    public void onBindViewHolder(InflatingHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final FFLContact contact = filteredContacts.get(position);

        final UserView photoView = (UserView) holder.findView(R.id.iv_watch_list_photo);
        photoView.setProgressBarColorInt(R.color.transparent);
        photoView.setImageUrl(contact.getPassenger().getPicture());

        final TextView name = holder.findTextView(R.id.tv_watch_list_name);
        name.setText(contact.getPassenger().getNickName());
        final ImageView iconLocation = holder.findImageView(R.id.iv_watch_list_location_icon);
        // The block icon takes priority. Otherwise the locator icon appears only for contacts
        // watched on the map, and the icon is hidden for the rest.
        if (contact.showBlockIcon(bootstrap)) {
            iconLocation.setImageDrawable(MscApplication.getInstance().getResources().getDrawable(R.drawable.delete_icon_editing));
            iconLocation.setVisibility(View.VISIBLE);
        } else if (!contact.isWatchedOnMap())
            iconLocation.setVisibility(View.GONE);
        else {
            iconLocation.setImageDrawable(MscApplication.getInstance().getResources().getDrawable(R.drawable.msc_icon_ffl_locator));
            iconLocation.setVisibility(View.VISIBLE);
        }
        // A contact is valid only with an available position that isn't lost. Invalid ones get a
        // grayscale, half-transparent photo, a grey row background and dark text.
        final boolean isValid = contact.isMapPositionAvailable() && !contact.isLostPosition();
        GrayscaleUtils.setGrayscale(photoView.getImageView(), !isValid);
        photoView.getImageView().setAlpha(isValid ? 1F : 0.5F);
        holder.getItemView().setBackgroundColor(MscApplication.getInstance().getResources().getColor(isValid ? R.color.msc_white : R.color.line_separ_gray));
        name.setTextColor(MscApplication.getInstance().getResources().getColor(isValid ? R.color.msc_text_regular_blue : R.color.line_dark));
    }

    @Override
    protected void onItemClick(InflatingHolder holder, View view, int position) {
        super.onItemClick(holder, view, position);
    }

    @Override
    public int getItemCount() {
        return filteredContacts.size();
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.adapter_item_watch_list;
    }

    public void filter(String query) {
        // A null or empty query restores the full list but refreshes only when the sizes differ.
        // Equal sizes mean the last filter matched every contact in the same order, so the rows
        // are already correct.
        if (query == null || query.isEmpty()) {
            if (filteredContacts.size() != contacts.size()) {
                filteredContacts = new ArrayList<>(contacts);
                notifyDataSetChanged();
            }
            return;
        }

        // Both the trimmed query and each nickname are lower-cased, so the query " STAR" matches
        // both Starfish and Seastar.
        filteredContacts.clear();
        for (FFLContact connectedPeople : contacts) {
            final String nickName = connectedPeople.getPassenger().getNickName();
            if (nickName.toLowerCase().contains(query.trim().toLowerCase()))
                filteredContacts.add(connectedPeople);
        }
        // The rows are refreshed even when nothing matched, which leaves zero rows.
        notifyDataSetChanged();
    }

    /**
     * Null-safe count of the rows currently shown.
     */
    public int getFilteredCount() {
        return filteredContacts == null ? 0 : filteredContacts.size();
    }
}
