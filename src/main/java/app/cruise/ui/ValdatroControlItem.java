/*
 * Row with back and forward buttons for moving between valdatro steps. Each button is shown only
 * when its side exists and is otherwise made INVISIBLE, and it gets its listener at bind time. The
 * first constructor derives the flags and labels from the neighbouring step instructions. The
 * second takes the flags directly and shows no labels.
 */
package app.cruise.ui;

import android.view.View;

import com.accenture.msc.model.ValdatroProcedure.ValdatroProcedure;
import com.msccruises.mscforme.R;
import app.adapter.ClickableViewHolder;
import app.adapter.ItemSection;

/**
 * List row with back and forward buttons for moving between valdatro steps.
 */
public class ValdatroControlItem extends ItemSection {
    private final View.OnClickListener backListener;
    private final View.OnClickListener forwardListener;
    private final String backName;
    private final String forwardName;
    private final boolean hasBack;
    private final boolean hasForward;

    /**
     * A null step means no button on that side; otherwise the step's title becomes that button's
     * label.
     */
    public ValdatroControlItem(ValdatroProcedure.ValdatroStepInstruction back, ValdatroProcedure.ValdatroStepInstruction forward,
            View.OnClickListener backListener,
            View.OnClickListener forwardListener)
    {
        this.hasBack = back != null;
        this.hasForward = forward != null;
        this.backListener = backListener;
        this.forwardListener = forwardListener;
        this.backName = (back == null) ? null : back.getTitle();
        this.forwardName = (forward != null ? forward.getTitle() : null);
    }

    /**
     * Without step instructions the labels stay null, so bindViewHolder never writes to the label
     * views.
     */
    public ValdatroControlItem(boolean hasBack, boolean hasForward,
            View.OnClickListener backListener,
            View.OnClickListener forwardListener)
    {
        this.hasBack = hasBack;
        this.hasForward = hasForward;
        this.backListener = backListener;
        this.forwardListener = forwardListener;
        this.backName = null;
        this.forwardName = null;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.adapter_valdatro_control;
    }

    @Override
    public void bindViewHolder(ClickableViewHolder holder) {
        if (hasBack) {
            holder.findView(R.id.back_button).setVisibility(View.VISIBLE);
            holder.findView(R.id.back_button).setOnClickListener(backListener);
            // With no name the label view keeps the text it already had.
            if (backName != null)
                holder.findTextView(R.id.backName).setText(backName);
        } else {
            // INVISIBLE hides the button but keeps its space in the row.
            holder.findView(R.id.back_button).setVisibility(View.INVISIBLE);
        }
        if (hasForward) {
            holder.findView(R.id.forward_button).setVisibility(View.VISIBLE);
            holder.findView(R.id.forward_button).setOnClickListener(forwardListener);
            if (forwardName != null)
                holder.findTextView(R.id.forwardName).setText(forwardName);
        } else {
            holder.findView(R.id.forward_button).setVisibility(View.INVISIBLE);
        }
    }
}
