/*
 * Lists embarkation tips by title. Each row has a trailing icon showing whether that tip is
 * confirmed, and a tapped tip is passed to the overridable onTipClick hook. Confirmation is looked
 * up on each bind in a map keyed by tip id.
 */
package app.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.accenture.msc.model.embarkationTips.EmbarkationTip;
import com.msccruises.mscforme.R;

import java.util.HashMap;
import java.util.List;

import app.adapter.InflatingAdapter;

public class EmbarkationTipAdapter extends InflatingAdapter {
    private final List<EmbarkationTip> tips;
    private final HashMap<String, Boolean> confirmedTips;

    public EmbarkationTipAdapter(List<EmbarkationTip> tips, HashMap<String, Boolean> confirmedTips) {
        this.tips = tips;
        this.confirmedTips = confirmedTips;
    }

    @Override
    public void onBindViewHolder(InflatingHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        EmbarkationTip tip = tips.get(position);

        TextView textView = holder.findTextView(R.id.item_text);
        textView.setText(tip.getTitle());

        // A tip with no entry in the map, or with a null value, counts as not confirmed.
        Boolean confirmed = confirmedTips.get(tip.getId());
        boolean isConfirmed = confirmed == null ? false : confirmed;

        Drawable drawable;
        if (isConfirmed) {
            drawable = textView.getResources().getDrawable(R.drawable.icon_confirmed);
        }
        else {
            // Unconfirmed tips get the right arrow tinted with the blue color resource; the
            // confirmed icon keeps its own colors.
            drawable = textView.getResources().getDrawable(R.drawable.icon_arrow_right);
            DrawableCompat.setTint(drawable, textView.getResources().getColor(R.color.msc_blue));
        }
        // The drawable goes in the end slot at its intrinsic size, which replaces any icon left by
        // a recycled row.
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    @Override
    protected void onItemClick(InflatingHolder holder, View view, int position) {
        super.onItemClick(holder, view, position);

        EmbarkationTip tip = tips.get(position);
        onTipClick(tip);
    }

    @Override
    public int getItemCount() {
        return tips.size();
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.item_info_before_boarding;
    }

    /**
     * Does nothing by default; subclasses override it to act on the tapped tip.
     */
    public void onTipClick(EmbarkationTip tip) {

    }

}
