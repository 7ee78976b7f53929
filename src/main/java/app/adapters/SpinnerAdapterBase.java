/*
 * Base for spinner adapters that builds every row, at any position, from the item_spinner layout
 * and leaves binding to subclasses.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.adapter.ViewHolderArrayAdapter;

import com.msccruises.mscforme.R;

import java.util.List;

public abstract class SpinnerAdapterBase<T> extends ViewHolderArrayAdapter<T> {

    public SpinnerAdapterBase(@NonNull Context context, int resource, int textViewResourceId, @NonNull List<T> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    @Override
    protected View createView(int position, ViewGroup parent) {
        // attachToRoot is false because the adapter view adds the row itself; parent only supplies
        // the layout parameters.
        return LayoutInflater.from(getContext()).inflate(R.layout.item_spinner, parent, false);
    }
}
