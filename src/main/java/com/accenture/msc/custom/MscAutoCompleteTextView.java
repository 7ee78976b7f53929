/*
 * A read-only dropdown field built on MaterialAutoCompleteTextView that records the chosen item
 * and passes selection events on to several listeners. init blocks typing and installs one
 * ItemClickDispatcher as the real item-click listener; setOnItemClickListener and
 * addSelectionCallback only add to the dispatcher's lists. A user click and a programmatic
 * setSelection both update the selected field and keep a HighlightSpinnerAdapter's highlighted
 * position in step. Both then notify every selection callback with the new value.
 */
package com.accenture.msc.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Filterable;
import android.widget.ListAdapter;

import androidx.annotation.Nullable;

import com.accenture.base.util.KeyboardUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.checkin.SpinnerElement;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.msccruises.mscforme.R;

import app.adapters.HighlightSpinnerAdapter;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

public class MscAutoCompleteTextView extends MaterialAutoCompleteTextView {
    /**
     * Holds the last chosen item, or null. The inner dispatcher both reads and writes it.
     */
    protected Object selected;
    protected ItemClickDispatcher clickDispatcher = new ItemClickDispatcher();

    public MscAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // TYPE_NULL stops the keyboard from editing the text, so values come only from the
        // dropdown.
        setInputType(InputType.TYPE_NULL);
        setDropDownBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // super is called directly because this class's own setOnItemClickListener would add the
        // dispatcher to its own listener list.
        super.setOnItemClickListener(clickDispatcher);
    }

    private void showDropDownNow() {
        // This bypasses the overridden showDropDown, so the delayed call neither hides the
        // keyboard again nor waits again.
        super.showDropDown();
    }

    @Override
    protected CharSequence convertSelectionToString(Object selectedItem) {
        if(selectedItem instanceof SpinnerElement) {
            // SpinnerElement items put their getValue() text into the field.
            return ((SpinnerElement) selectedItem).getValue();
        }
        return super.convertSelectionToString(selectedItem);
    }

    public void addSelectionCallback(Response.Listener<Object> callback) {
        this.clickDispatcher.addCallback(callback);
    }

    public Object getSelected() {
        return selected;
    }

    @Override
    public <T extends ListAdapter & Filterable> void setAdapter(@Nullable T adapter) {
        if (adapter != null) {
            // Lists under five items wrap their height. Longer lists cap the popup at five times
            // minComponentHeight, so 12 items show 5 rows and scroll. The dimension is truncated
            // to int before the multiplication.
            setDropDownHeight(adapter.getCount() < 5 ? ViewGroup.LayoutParams.WRAP_CONTENT :
                    (int) MscApplication.getInstance().getResources().getDimension(R.dimen.minComponentHeight) * 5);
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        clickDispatcher.addItemClickListener(listener);
        // The same dispatcher is registered again, so each listener passed here is added rather
        // than replacing earlier ones.
        super.setOnItemClickListener(clickDispatcher);
    }

    public void setSelection(SpinnerElement selection) {
        if(selection == null) {
            // A null selection clears the text and the highlight. Otherwise the text is set with
            // filtering off, so no dropdown opens.
            setText(null);
            setHint(getHint());
        } else {
            setText(convertSelectionToString(selection), false);
        }
        this.selected = selection;
        if(getAdapter() instanceof HighlightSpinnerAdapter) {
            HighlightSpinnerAdapter adapter = (HighlightSpinnerAdapter)getAdapter();
            adapter.setSelectedPosition(selection == null? -1 : adapter.getPosition(selection));
        }
        // Programmatic selections notify the callbacks too, but not the item-click listeners.
        clickDispatcher.notifyCallbacks();
    }

    @Override
    public void showDropDown() {
        // On devices that are not smartphones, the keyboard is hidden first and the dropdown opens
        // 250 ms later.
        if (MscApplication.isSmartphoneDevice())
            super.showDropDown();
        else {
            KeyboardUtils.hideKeyboardForView(this);
            postDelayed(this::showDropDownNow, 250);
        }
    }

    private class ItemClickDispatcher implements AdapterView.OnItemClickListener {
        List<AdapterView.OnItemClickListener> itemClickListeners = new ArrayList<>();
        List<Response.Listener<Object>> callbacks = new ArrayList<>();

        public void addItemClickListener(AdapterView.OnItemClickListener listener) {
            itemClickListeners.add(listener);
        }

        public void addCallback(Response.Listener<Object> callback) {
            callbacks.add(callback);
        }

        public void notifyCallbacks() {
            for(Response.Listener<Object> callback : callbacks) {
                callback.onResponse(selected);
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Adapter adapter = getAdapter();
            // The position is checked against the adapter's count. A click at position -1, or one
            // at or past the count, clears the selection and the highlight and logs a warning.
            if(adapter != null && position >= 0 && position < MscAutoCompleteTextView.this.getAdapter().getCount()) {
                selected = adapter.getItem(position);
                if(adapter instanceof HighlightSpinnerAdapter) {
                    ((HighlightSpinnerAdapter)adapter).setSelectedPosition(position);
                }
            } else {
                Logger2.warn("Selection is null [" + position + "]");
                selected = null;
                if(adapter instanceof HighlightSpinnerAdapter) {
                    ((HighlightSpinnerAdapter)adapter).setSelectedPosition(-1);
                }
            }
            // Listeners run after selected is updated, so getSelected inside them returns the new
            // item. Callbacks follow the listeners.
            for(AdapterView.OnItemClickListener listener : itemClickListeners) {
                listener.onItemClick(parent, view, position, id);
            }
            notifyCallbacks();
        }
    }
}
