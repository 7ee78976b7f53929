/*
 * Builds a list screen of category entries for one of two sections, each entry pairing a title, an
 * icon and a destination fragment. newInstance sets the section and copies it into the arguments.
 * initRecyclerView reads it back from there when the field is empty, sets the title bar text,
 * fills the item list and hands it to CategoryAdapter. The adapter binds titles and icons and, on
 * a click, navigates to the entry's fragment. Rows run vertically on smartphones and horizontally
 * otherwise, and icons are shown only in the non-smartphone layout.
 */
package zalreria;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.ShipApiClient;
import app.adapter.InflatingAdapter;
import app.base.BaseRecyclerFragment;
import app.valdatro.CruiseProcedureFragment;
import app.navigation.FragmentHelper;
import app.beldevo.SafetyDrillMasterFragment;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.fragment.postbooking.foodAndBeverage.FoodAndBeverageMasterFragment;
import com.msccruises.mscforme.R;

import java.util.ArrayList;
import java.util.List;

public class OnBoardServicesFragment extends BaseRecyclerFragment<ShipApiClient> {

    /**
     * Key under which newInstance stores the Section in the fragment arguments.
     */
    private static final String ARG_SECTION = "section";

    /**
     * Starts null in any instance not made through newInstance; initRecyclerView then restores it
     * from the arguments before switching on it.
     */
    private Section section;

    /**
     * section is set here and stored in the arguments, so create the fragment through
     * this method; initRecyclerView switches on it, and a null section throws there.
     */
    public static OnBoardServicesFragment newInstance(Section section) {
        OnBoardServicesFragment fragment = new OnBoardServicesFragment();
        fragment.section = section;
        Bundle args = new Bundle();
        args.putSerializable(ARG_SECTION, section);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initRecyclerView(RecyclerView view, Bundle savedInstanceState)
    {
        List<CategoryItem> items = new ArrayList<CategoryItem>();
        // Restores the section from the arguments before the switch below needs it.
        if (section == null && getArguments() != null) {
            section = (Section) getArguments().getSerializable(ARG_SECTION);
        }

        // Without a view, neither the title nor any item is set, and the adapter below still
        // receives the empty list. The destination fragments are created anew each time this runs.
        if (getView() != null) {
            switch (section) {
                case ONBOARDSERVICE:
                    ((TextView) getView().findViewById(R.id.titleBar)).setText(R.string.on_board_service_packages);
                    items.add(new CategoryItem(getString(R.string.food_and_beverage_packages), FoodAndBeverageMasterFragment.newInstance(), getDrawable(R.drawable.icon_f_and_b)));
                    break;
                case CRUISEPROCEDURE:
                    ((TextView) getView().findViewById(R.id.titleBar)).setText(R.string.cruise_procedure);
                    items.add(new CategoryItem(getString(R.string.valdatro_procedure), CruiseProcedureFragment.newInstance(), getDrawable(R.drawable.procedure_image)));
                    items.add(new CategoryItem(getString(R.string.security_onBoard), SafetyDrillMasterFragment.create(), getDrawable(R.drawable.security_image)));
                    break;
            }
        }

        // The adapter is set even when the list is empty, so the screen then shows no rows.
        view.setAdapter(new CategoryAdapter(items));
        // Smartphones get a vertical list; any other device gets a single horizontal row of
        // categories.
        view.setLayoutManager(
                MscApplication.isSmartphone() ?
                        new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) :
                        new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)
        );
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_on_board_service, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including when coming back from a destination
        // fragment, so the flags and focus are applied again each time.
        FragmentHelper.setAllFlags(true, this);
        FragmentUtils.requestFocusOnUiThread(this);
    }

    /**
     * Binds one row per CategoryItem, using one layout for every row, and turns row clicks into
     * navigation.
     */
    private class CategoryAdapter extends InflatingAdapter {

        private final List<CategoryItem> items;

        public CategoryAdapter(List<CategoryItem> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            CategoryItem item = items.get(position);
            holder.findTextView(R.id.text_item).setText(item.getTitle());
            // The arrow is tinted with the institutional colour on every bind.
            holder.findImageView(R.id.arrow).setColorFilter(getResources().getColor(R.color.institutional));
            boolean isSmartphone = MscApplication.isSmartphone();
            ImageView imageViewCategory = holder.findImageView(R.id.category_image);
            // On smartphones the category image is hidden; otherwise the item's icon is shown, or
            // the placeholder drawable when the icon is null.
            if (isSmartphone) {
                imageViewCategory.setVisibility(View.GONE);
            } else {
                Drawable drawable = item.getIcon() == null ? getDrawable(R.drawable.placeholder) : item.getIcon();
                imageViewCategory.setImageDrawable(drawable);
            }
        }

        @Override
        protected void onItemClick(InflatingHolder holder, View item, int position) {
            super.onItemClick(holder, item, position);
            // Entries without a fragment do nothing when clicked.
            if (items.get(position).getFragment()!= null)
                FragmentUtils.navigateWithResultSimple(OnBoardServicesFragment.this, items.get(position).getFragment());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Every position reports the same layout id as its view type, so all rows share one
         * layout.
         */
        @Override
        public int getItemViewType(int position) {
            return R.layout.adapter_food_beverages_categories;
        }
    }

    /**
     * Immutable entry. The destination fragment is created together with the item, so repeated
     * clicks on one row pass the same fragment instance to navigation.
     */
    private class CategoryItem {

        private final String title;
        private final Fragment fragment;
        private final Drawable icon;

        CategoryItem(String title, Fragment fragment, Drawable icon) {
            this.title = title;
            this.fragment = fragment;
            this.icon = icon;
        }

        public Drawable getIcon() {
            return icon;
        }

        public Fragment getFragment() {
            return fragment;
        }


        public String getTitle() {
            return title;
        }
    }


    /**
     * Selects which title and which set of categories initRecyclerView shows.
     */
    public enum Section {
        ONBOARDSERVICE,
        CRUISEPROCEDURE
    }
}
