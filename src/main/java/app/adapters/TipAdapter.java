/*
 * Shows embarkation tips as cards with an icon, a title and a state badge. Clicks are handed to
 * onTipClick, an empty hook that callers override, as EmbarkationDrawer does, to open deep links
 * or show dialogs. The card's look depends only on the tip's ActivitiesState.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.accenture.msc.model.embarkationTips.EmbarkationTip;
import com.accenture.msc.model.homePage.ActivitiesState;
import com.msccruises.mscforme.R;

import java.util.List;

import app.adapter.InflatingAdapter;

public class TipAdapter extends InflatingAdapter {

    private final List<EmbarkationTip> tips;

    public TipAdapter(List<EmbarkationTip> tips) {
        this.tips = tips;
    }

    /**
     * Resolves the clicked position to its tip before handing it to the hook.
     */
    protected void onItemClick(InflatingHolder holder, @NonNull View view, int position) {
        super.onItemClick(holder, view, position);
        onTipClick(tips.get(position));
    }

    /**
     * Does nothing by default, so a plain TipAdapter lists tips without reacting to taps.
     */
    public void onTipClick(EmbarkationTip tip) {
    }

    @Override
    public int getItemCount() {
        return tips.size();
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.item_embarkation_tips;
    }

    @Override
    public void onBindViewHolder(@NonNull InflatingHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        EmbarkationTip tip = tips.get(position);
        TextView itemIcon = holder.findTextView(R.id.item_icon);
        TextView itemText = holder.findTextView(R.id.item_text);
        ImageView confirmationIcon = holder.findImageView(R.id.confirmation_icon);

        itemText.setText(tip.getTitle());

        View cardLayout = holder.findView(R.id.card_layout);

        itemIcon.setText(tip.getIconIndex());
        // COMPLETE shows the confirmed badge on a dark background at full opacity. LOCK shows the
        // lock badge on a light background at half opacity. Any other state hides the badge and
        // restores full opacity, because a recycled view may have been dimmed before.
        switch (tip.getState()) {
            case COMPLETE:
                confirmationIcon.setVisibility(View.VISIBLE);
                confirmationIcon.setImageResource(R.drawable.msc_icon_confirmed);
                cardLayout.setBackgroundColor(itemIcon.getResources().getColor(R.color.line_dark));
                cardLayout.setAlpha(1);
                break;
            case LOCK:
                confirmationIcon.setVisibility(View.VISIBLE);
                confirmationIcon.setImageResource(R.drawable.msc_icon_locked);
                cardLayout.setBackgroundColor(itemIcon.getResources().getColor(R.color.line_light));
                cardLayout.setAlpha((float) 0.5);
                break;
            default:
                confirmationIcon.setVisibility(View.GONE);
                cardLayout.setBackgroundColor(itemIcon.getResources().getColor(R.color.line_light));
                cardLayout.setAlpha(1);
        }
    }
}
