/*
 * Makes a RecyclerView holder send clicks to one abstract onClick: from its root view, from each
 * scroll view that has children, and from that scroll view's first child. The constructor
 * registers the root and then walks the whole view tree, so listeners are in place before any
 * bind. Child lookups by id go through a per-holder cache, and the typed find methods are casts
 * over that cache.
 */
package app.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder that handles its
 * children's click
 * events too
 */
public abstract class ClickableViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {

    /**
     * Maps view id to the found view; a null result is stored but reads back as missing, so it is
     * searched again next time.
     */
    private final SparseArray<Object> views = new SparseArray<>();

    @Override
    public abstract void onClick(View v);

    public ClickableViewHolder(View view) {
        super(view);
        view.setOnClickListener(this);
        setClickListeners(view);
    }

    /**
     * Recurses into every ViewGroup, so scroll views at any depth are reached.
     */
    private void setClickListeners(View v) {
        if (v instanceof ScrollView) {
            if (((ScrollView) v).getChildCount() > 0) {
                v.setOnClickListener(this);
                ((ScrollView) v).getChildAt(0).setOnClickListener(this);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                setClickListeners(((ViewGroup) v).getChildAt(i));
        }
    }

    /**
     * The cast is unchecked, so asking for the wrong type fails with ClassCastException where the
     * result is assigned.
     */
    public final <T extends View> T findView(int id) {
        View view;
        if ((view = (View) views.get(id)) == null) {
            views.put(id, view = itemView.findViewById(id));
        }
        //noinspection unchecked
        return (T) view;
    }

    public final Button findButton(int id) {
        return findView(id);
    }

    public final CheckBox findCheckBox(int id) {
        return findView(id);
    }

    public final ImageView findImageView(int id) {
        return findView(id);
    }

    public final LinearLayout findLinearLayout(int id) {
        return findView(id);
    }

    public final TextView findTextView(int id) {
        return findView(id);
    }

    public final View getItemView() {
        return itemView;
    }
}
