/*
 * Binds the excursions of a VelbeliaExcursions list to rows, one row per excursion, all using the
 * same layout. Each bind fills every view of the row, so a recycled row never keeps a previous
 * excursion's duration or icons.
 */
package excursions;

import android.view.View;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.velbelia.Excursion;
import com.accenture.msc.model.velbelia.VelbeliaExcursions;
import com.accenture.msc.model.velbelia.VelbeliaInfo;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;

/**
 * Excursions of a port, one row each: picture, name, duration when known and the info icons.
 */
public class ExcursionAdapter extends InflatingAdapter {

    private final VelbeliaExcursions excursions;

    public ExcursionAdapter(VelbeliaExcursions excursions) {
        this.excursions = excursions;
    }

    public VelbeliaExcursions getItems() {
        return excursions;
    }

    @Override
    public void onBindViewHolder(InflatingHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The position maps straight to the excursion index, as there is no header row.
        Excursion excursion = excursions.get(position);
        MscApplication.getLegacyConfig().getImageLoader().loadExcursionImage(holder.findImageView(R.id.imageItem), excursion);
        holder.findTextView(R.id.textView).setText(excursion.getName());
        holder.findImageView(R.id.arrow_right_card).setVisibility(View.VISIBLE);
        // A null duration hides the row with GONE rather than leaving stale text from a recycled
        // row.
        if (excursion.getDuration() != null) {
            holder.findTextView(R.id.textPlaceh).setVisibility(View.VISIBLE);
            holder.findTextView(R.id.textPlaceh).setText(holder.getItemView().getContext().getString(R.string.wellness_duration)
                    .concat(": ").concat(excursion.getDuration()));
        } else {
            holder.findTextView(R.id.textPlaceh).setVisibility(View.GONE);
        }
        // The price block is hidden for every excursion.
        holder.findLinearLayout(R.id.price_layout).setVisibility(View.GONE);
        // The icons are joined with a space after each one; icons "A" and "B" give "A B ".
        String icons = "";
        for (VelbeliaInfo info : excursion.getInfoList()) {
            icons = icons.concat(info.getIcon()).concat(" ");
        }
        holder.findTextView(R.id.icon_text).setText(icons);
    }

    @Override
    public int getItemCount() {
        return excursions.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id also serves as the only view type.
        return R.layout.adapter_item_product_list3;
    }
}
