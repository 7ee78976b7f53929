/*
 * Shows the detail card for one point of interest: the point is taken from the navigation args,
 * or, when the args carry none, fetched from the deck plan by the args' location, and in both
 * cases bindCard fills the inflated view. bindCard sets the header, opening ranges, descriptions,
 * map icon, media carousel and event carousel, and shows a drink quick link only when the point
 * has one and the configured strategy enables it. The telephone and book views of the layout are
 * always hidden here. addParams supplies the category and a map id, preferring the stored point
 * over the args' location.
 */
package com.accenture.msc.fragment.postbooking.PointOfInterest;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import app.params.ParamsProvider;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.custom.GenericIconView;
import com.accenture.msc.custom.TimeLayout;
import com.accenture.msc.fragment.postbooking.foodAndBeverage.FoodAndBeverageMasterFragment;
import com.accenture.msc.model.PointOfInterest.PointOfInterest;
import com.accenture.msc.model.dailyProgram.DailyActivity;
import com.accenture.msc.model.foodAndBeverage.Drinks;
import com.msccruises.mscforme.R;

import app.adapters.DailyActivityPagerAdapter;
import app.adapters.MediaPagerAdapter;
import app.fragment.NavigationFormFragment;
import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;
import app.cruise.ui.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

public class PointOfInterestCardFragment extends NavigationFormFragment implements ParamsProvider {
    /**
     * Set only from the args in onViewCreated; when the point has to be fetched, the response goes
     * straight to bindCard and this field stays null.
     */
    private PointOfInterest pointOfInterest;

    private PointOfInterestArgs.State getArgs() {
        return PointOfInterestArgs.of(this);
    }

    @Override
    public void addParams(List<Object> params) {
        // A null category becomes an empty string, so the list always gets two entries in the same
        // order.
        params.add(getArgs().getCategory()!=null?getArgs().getCategory():"");
        // Falls back to the args' location whenever the field is null, which includes the fetched
        // case described on the field.
        params.add(
                pointOfInterest!=null?
                        pointOfInterest.getLocation().getMapId():
                        getArgs().getLocation().getMapId()
        );
    }


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_restaurant_card, container, false);
    }


    /**
     * Dereferences the point's location and event list without null checks, so both must be
     * present. Views are looked up in the given view rather than through getView().
     */
    private void bindCard(final PointOfInterest pointOfInterest, View view) {

        ((TextView) view.findViewById(R.id.text_subtitle)).setText(pointOfInterest.getLocation().toShortString());

        ToolbarHelper.setupToolbar(view, pointOfInterest.getLocation().getDescription());

        ((TimeLayout) view.findViewById(R.id.time_layout)).showRanges(pointOfInterest.getRangeList(), true);

        view.findViewById(R.id.text_telephone).setVisibility(View.GONE);

        // Both the link itself and the strategy flag are needed; otherwise the else branch hides
        // the occupancy block and both separators.
        if(pointOfInterest.getDrinkQuickLink()!=null && MscApplication.getConfiguration().getStrategy().isDrinkQuickLinkEnabled()){
            view.findViewById(R.id.menu_occupancy).setVisibility(View.VISIBLE);
            view.findViewById(R.id.layout_menu).setVisibility(View.GONE);
            view.findViewById(R.id.menuLine).setVisibility(View.GONE);

            view.findViewById(R.id.layout_quick_link).setVisibility(View.VISIBLE);
            GenericIconView iconView = view.findViewById(R.id.link_icon);
            ((TextView)view.findViewById(R.id.link_text)).setText(pointOfInterest.getDrinkQuickLink().getTitle());
            iconView.setColor(getResources().getColor(R.color.green_food_and_beverage));
            iconView.setIconFont(pointOfInterest.getDrinkQuickLink().getIcon());
            // The tap fetches the drink category by the link's category code with a spinner;
            // onResponse runs only when that request answers.
            view.findViewById(R.id.layout_quick_link).setOnClickListener(new SpinnerRequestListener<Drinks>(this) {
                @Override
                protected boolean submit() {
                    getPresenter().getFoodAndBeverageService().requestDrinkCategoryById(pointOfInterest.getDrinkQuickLink().getCategoryCode(), this);
                    return true;
                }
                @Override
                public void onResponse(Drinks response) {
                    super.onResponse(response);
                    // An empty Drinks response leaves the user on this card with no navigation and
                    // no message.
                    if(!response.isEmpty()){
                        // The first category is handed to the food and beverage screen through a
                        // static field, not through navigation args, so it must be set before
                        // navigating.
                        FoodAndBeverageMasterFragment.pendingCategory = response.get(0);
                        navigateToDestination(R.id.action_pointOfInterestCardFragment_to_foodAndBeverageMasterFragment);
                    }
                }
            });

            view.findViewById(R.id.separe_line).setVisibility(View.VISIBLE);

            view.findViewById(R.id.separe_line_up).setVisibility(View.VISIBLE);
        }else {
            view.findViewById(R.id.menu_occupancy).setVisibility(View.GONE);
            view.findViewById(R.id.separe_line).setVisibility(View.GONE);
            view.findViewById(R.id.separe_line_up).setVisibility(View.GONE);
        }

        ((TextView)view.findViewById(R.id.text_descrtitle)).setText(pointOfInterest.getShortDescription());
        ((TextView)view.findViewById(R.id.text_description)).setText(pointOfInterest.getDescription());

        GenericIconView iconView = view.findViewById(R.id.imageNavigon);
        // The icon colour comes from the colour resource in the args, and a tap navigates to the
        // map through the global point of interest action.
        iconView.showWithNavController(pointOfInterest.getLocation(), getResources().getColor(getArgs().getColorRes()), this, getNavController(), R.id.action_global_mapMasterFragment_poi_flow);
        ((ViewPager)view.findViewById(R.id.carousel)).setAdapter(MediaPagerAdapter.createWithPlaceholder(this, pointOfInterest.getMediaGallery(), R.drawable.placeholder));

        ArrayList<DailyActivity> eventList = pointOfInterest.getEventElementList();

        View contCard1 = view.findViewById(R.id.contCard);
        ((ViewPager) contCard1.findViewById(R.id.carousel_dark)).setAdapter(new DailyActivityPagerAdapter(this, eventList));
        View leftRightArrows = view.findViewById(R.id.viewPagerEvents);


        // The arrow strip around the event carousel is shown only when there is at least one
        // event.
        leftRightArrows.setVisibility(eventList.isEmpty() ? View.GONE : View.VISIBLE);


        if (MscApplication.isSmartphone()) {

            View eventLine = view.findViewById(R.id.event_line);
            // INVISIBLE rather than GONE keeps the line's space in the layout when there are no
            // events.
            eventLine.setVisibility(eventList.isEmpty() ? View.INVISIBLE : View.VISIBLE);

        }
        final View bookButton = view.findViewById(R.id.restaurant_card_button_book);

        bookButton.setVisibility(View.GONE);

        // Holds the location description, which is the plain title text used below.
        String lang = pointOfInterest.getLocation().getDescription();

        // Three outcomes: no subtitle gives the plain title, and smartphones also hide the
        // sub-subtitle view; a subtitle on a tablet is merged into the title; a subtitle on a
        // smartphone goes into its own view under the plain title.
        if(pointOfInterest.getSubtitle() == null){
            if(MscApplication.isSmartphone()) {
                view.findViewById(R.id.text_sub_subtitle).setVisibility(View.GONE);
            }
        }else{
            if (!MscApplication.isSmartphone()) {
                Resources r = getResources();
                int titleSize = r.getDimensionPixelSize(R.dimen.titleDim);
                int subTitleSize = r.getDimensionPixelSize(R.dimen.subtitleDim);
                Typeface  type = Typeface.create(ResourcesCompat.getFont(getContext(), R.font.open_sans_light), Typeface.NORMAL);

                // For description "Pool" and subtitle "Aft", the title reads "Pool " at titleDim
                // size followed by "Aft" at subtitleDim size, both in the light font.
                CharSequence title = TextUtils.concat(
                        TextViewUtils.createStyledText(lang+" ", titleSize, type),
                        TextViewUtils.createStyledText(pointOfInterest.getSubtitle(), subTitleSize, type));

                ((TextView) view.findViewById(R.id.text_title50)).setText(title);

                // Returning here keeps the final setText from replacing the styled title with the
                // plain description.
                return;
            } else {
                TextView subTitle = view.findViewById(R.id.text_sub_subtitle);
                subTitle.setVisibility(View.VISIBLE);
                subTitle.setText(pointOfInterest.getSubtitle());
            }
        }

        ((TextView) view.findViewById(R.id.text_title50)).setText(lang);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pointOfInterest = getArgs().getPointOfInterest();
        // The fetch looks the point up by the args' location converted with parseToPoi.
        if (pointOfInterest == null)
            new SpinnerRequestListener<PointOfInterest>(this) {
                @Override
                protected boolean submit() {
                    getPresenter().getDeckPlan().getPoiMapDetail(getArgs().getLocation().parseToPoi(), this);
                    return true;
                }

                @Override
                public void onResponse(PointOfInterest pointOfInterest) {
                    super.onResponse(pointOfInterest);
                    bindCard(pointOfInterest, view);
                }
            }.start();
        else bindCard(pointOfInterest, view);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setListFlag(true, this);
        FragmentHelper.setAllFlags(true, this);
        FragmentUtils.requestFocusOnUiThread(this);
    }
}
