/*
 * Menu screen with two fixed entries, purchased items and personal agenda, each of which opens its
 * destination through QrCodeLinkHandler. initRecyclerView builds the entries; the adapter shows
 * each name with a green-tinted icon and opens the entry's link when tapped.
 */
package app.agenda;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.InflatingAdapter;
import app.fragment.BaseScreenFragment;
import app.features.QrCodeLinkHandler;
import app.navigation.FragmentHelper;
import com.accenture.msc.MscApplication;
import com.accenture.msc.custom.GenericIconView;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.accenture.msc.model.thingstodo.ThingToDo;
import com.msccruises.mscforme.R;

import java.util.ArrayList;
import java.util.List;

public class PurchasedItemsFragment extends BaseScreenFragment {

    public static PurchasedItemsFragment newInstance() {
        return new PurchasedItemsFragment();
    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView, Bundle savedInstanceState) {
        // The list is rebuilt on each initRecyclerView call, and the order of the adds is the
        // display order.
        final List<ThingToDo> items = new ArrayList<>();
        // Each entry pairs a name, an icon, a color and a QrCodeLink whose enum type chooses the
        // destination; both links are built with null as the first argument.
        items.add(new ThingToDo(R.string.agenda_purchased_items, R.drawable.purchased_items, R.color.msc_white,
                new QrCodeLink(null, QrCodeLink.QrCodeEnum.PURCHASEDITEMS)));
        items.add(new ThingToDo(R.string.personal_agenda, R.drawable.tk_personal_agenda, R.color.msc_white,
                new QrCodeLink(null, QrCodeLink.QrCodeEnum.PERSONAL_AGENDA)));
        recyclerView.setAdapter(new AgendaLinksAdapter(items));
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.configureToolbar(true, null, null, getString(R.string.agenda_my_cruise_activities), this);
    }

    private class AgendaLinksAdapter extends InflatingAdapter {
        private final List<ThingToDo> things;

        public AgendaLinksAdapter(List<ThingToDo> things) {
            this.things = things;
        }

        @Override
        public void onBindViewHolder(InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            ThingToDo ttd = things.get(position);
            holder.findTextView(R.id.title_tv).setText(ttd.getName());
            GenericIconView donIcon = ((GenericIconView) holder.findView(R.id.image_navigon));
            // Every icon is tinted the same green from the application's resources, whatever color
            // the entry holds.
            donIcon.setColor(MscApplication.getInstance().getResources().getColor(R.color.green_food_and_beverage));
            donIcon.setIcon(ttd.getImage());
        }

        @Override
        protected void onItemClick(InflatingHolder holder, View v, int dataPosition) {
            super.onItemClick(holder, v, dataPosition);
            final ThingToDo item = things.get(dataPosition);
            // The tap opens the entry's link; which screen appears depends on the link type set in
            // initRecyclerView.
            QrCodeLinkHandler.open(item.getLink(), PurchasedItemsFragment.this);
        }

        @Override
        public int getItemCount() {
            return things.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Both rows use the standard generic-icon layout, whose id also serves as the view
            // type.
            return R.layout.adapter_standard_with_generic_icon;
        }
    }

}
