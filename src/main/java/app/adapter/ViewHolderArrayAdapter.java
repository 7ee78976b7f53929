/*
 * Makes ArrayAdapter rows reuse one cached ViewHolder per row view. When no view is supplied,
 * createView builds one and a ViewHolder is stored as its tag; bindView then fills it for the
 * position. The main list and the drop-down take the same path, so subclasses write only the
 * creation and binding steps. Each ViewHolder caches child lookups by id against its root view.
 */
package app.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * An adapter that automatically stores
 * each view in a view holder
 * for faster UI refresh
 *
 * @param <T> the type of each element
 */
public abstract class ViewHolderArrayAdapter<T> extends ArrayAdapter<T> {

    /**
     * Arguments go straight to ArrayAdapter, which uses the given list as its data.
     */
    public ViewHolderArrayAdapter(@NonNull Context context, int resource, int textViewResourceId, @NonNull List<T> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    /**
     * Called only when no view can be reused; the result must not be null, since its tag is set
     * right after.
     */
    protected abstract View createView(int position, ViewGroup parent);
    protected abstract void bindView(int position, ViewHolder vh);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Only freshly created views get a ViewHolder tag. A recycled convertView must still carry
        // that tag, or the cast below throws ClassCastException.
        if (convertView == null) {
            convertView = createView(position, parent);
            convertView.setTag(new ViewHolder(convertView));
        }
        bindView(position, (ViewHolder) convertView.getTag());
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Same rule as getView: a reused view must carry a ViewHolder tag.
        if (convertView == null) {
            convertView = createView(position, parent);
            convertView.setTag(new ViewHolder(convertView));
        }
        bindView(position, (ViewHolder) convertView.getTag());
        return convertView;
    }

    public final class ViewHolder {

        private final View rootView;

        /**
         * Maps view id to view; a missing view is stored as null and is searched again on the next
         * call.
         */
        private final SparseArray<Object> views = new SparseArray<>();

        public ViewHolder(View rootView) {
            this.rootView = rootView;
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T findView(int viewId) {
            T view = (T) views.get(viewId);
            if (view == null) {
                view = rootView.findViewById(viewId);
                views.put(viewId, view);
            }
            return view;
        }

        public TextView findTextView(int viewId) {
            return findView(viewId);
        }

        public ImageView findImageView(int viewId) {
            return findView(viewId);
        }

        public TextView getTextView(int viewId) {
            return findTextView(viewId);
        }

        public Context getContext() {
            return rootView.getContext();
        }

        public final View getRootView() {
            return rootView;
        }
    }
}
