/*
 * Builds menu items tinted with the app's institutional colour, and supplies a list-style menu
 * built from MenuEntry rows. createMenuItem adds an item titled with a class's simple name, stores
 * the fully qualified name as the condensed title, then passes it to tintIcon. MenuAdapter
 * inflates one row per entry, binds text, icon and click listener, and hides the divider on the
 * last row.
 */
package app.navigation;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.accenture.msc.MscApplication;
import com.msccruises.mscforme.R;

import java.util.ArrayList;

public class MenuHelper {

   /**
    * A freshly added item has no icon, so tintIcon returns it unchanged here; an icon set later
    * stays untinted.
    */
   public static MenuItem createMenuItem(Menu menu, Class target) {
        return MenuHelper.tintIcon(menu.add(target.getSimpleName())
                .setTitleCondensed(target.getName()));
    }

    @ColorInt
    public static int getInstitutionalColor() {
        // Read from the application's resources on every call, without an activity theme.
        return MscApplication.getInstance().getResources().getColor(R.color.institutional);
    }

    public static MenuItem tintIcon(MenuItem item) {
        Drawable icon = item.getIcon();
        if (icon != null) {
            // mutate gives this drawable its own state, so the colour filter does not reach other
            // drawables loaded from the same resource.
            icon.mutate();
            // SRC_IN keeps the icon's alpha shape and fills it with the single tint colour.
            icon.setColorFilter(getInstitutionalColor(), PorterDuff.Mode.SRC_IN);
        }
        return item;
    }

    /**
     * Plain holder for a row's title, drawable resource id and click listener; the listener may be
     * null.
     */
    public static class MenuEntry {

        private String title;
        @DrawableRes
        private int iconRes;
        private View.OnClickListener clickListener;

        public MenuEntry(String title, int iconRes, View.OnClickListener clickListener) {
            this.title = title;
            this.iconRes = iconRes;
            this.clickListener = clickListener;
        }

        public View.OnClickListener getClickListener() {
            return clickListener;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class MenuAdapter extends BaseAdapter {

        /**
         * Keeps the caller's list reference, so changes made through that list show on the next
         * notifyDataSetChanged.
         */
        ArrayList<MenuEntry> items;

        public MenuAdapter(ArrayList<MenuEntry> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids shift when entries are inserted or removed.
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View v, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // A new row is inflated on every call and the recycled view is ignored, which is why
            // the ViewHolder lint check is suppressed. Inflating with a null root drops the layout
            // params declared on the row's root element.
            v = inflater.inflate(R.layout.menu_raw, null);
            MenuEntry entry = items.get(position);
            ((TextView) v.findViewById(R.id.text)).setText(entry.getTitle());
            ((ImageView) v.findViewById(R.id.icon)).setImageDrawable(MscApplication
                    .getInstance()
                    .getResources().getDrawable(entry.getIconRes()));
            v.setOnClickListener(entry.getClickListener());

            // Example: with 4 entries, only position 3 hides its divider.
            boolean isLastItem = position == this.getCount() - 1;
            v.findViewById(R.id.divider).setVisibility(isLastItem ? View.GONE : View.VISIBLE);

            return v;
        }
    }

}
