/*
 * Lists the points of interest of one category in a RecyclerView. The list comes from the field
 * first, then from the navigation args, and otherwise is loaded by category through the configured
 * strategy; an empty loaded list shows a no-data dialog and then goes back. Tapping a row records
 * its position, puts the tapped point in the args and navigates to the card fragment; when the
 * list is rebuilt from the field, the recycler scrolls back to that position. The toolbar title
 * prefers the list's own title over the one in the args.
 */
package com.accenture.msc.fragment.postbooking.PointOfInterest;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.params.ParamsProvider;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.custom.GenericIconView;
import com.accenture.msc.custom.TimeLayout;
import com.accenture.msc.model.PointOfInterest.PointOfInterest;
import com.accenture.msc.model.PointOfInterest.PointsOfInterest;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.fragment.BaseNavigationFragment;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import app.navigation.RecyclerViewUtils;
import app.navigation.TextViewUtils;

import java.util.List;

public class PointOfInterestListFragment extends BaseNavigationFragment implements ParamsProvider {
    private PointsOfInterest pointsOfInterest;
    /**
     * Index of the last tapped row; it is applied only when the list is already present, never
     * right after a load.
     */
    private int selectedPosition = 0;

    private PointOfInterestArgs.State getArgs() {
        return PointOfInterestArgs.of(this);
    }

    /**
     * Called from onResume and again after a load, since a loaded list may bring its own title.
     */
    private void refreshTitle() {
        FragmentHelper.configureToolbar(false, null, null,
                pointsOfInterest != null && pointsOfInterest.getTitle() != null ? pointsOfInterest.getTitle() : getArgs().getTitle(),
                this);
    }

    @Override
    public void addParams(List<Object> params) {
        // Unlike the card fragment, a null category is added as it is.
        params.add(getArgs().getCategory());
    }

    @Override
    protected void initRecyclerView(final RecyclerView recyclerView, final Bundle savedState) {
        recyclerView.setBackgroundColor(getResources().getColor(R.color.msc_sugar));
        recyclerView.setLayoutManager(MscApplication.getConfiguration().getStrategy().createLayoutManager(getContext()));

        // When neither the field nor the args carry a list, it is loaded by category. The response
        // is kept in the field only, not in the args.
        if (pointsOfInterest == null)
            pointsOfInterest = getArgs().getPointsOfInterest();
        if (pointsOfInterest == null) {
            new SpinnerRequestListener<PointsOfInterest>(this) {

                @Override
                protected boolean submit() {
                    MscApplication.getConfiguration().getStrategy().loadPointsOfInterest(getPresenter(), getArgs().getCategory(), this);
                    return true;
                }

                @Override
                public void onResponse(PointsOfInterest response) {
                    super.onResponse(response);
                    pointsOfInterest = response;
                    refreshTitle();

                    // On an empty response no adapter is set; the only way on is the dialog's
                    // positive button.
                    if (response.isEmpty())
                        DialogHelper.createBuilder(getContext()).setMessage(R.string.search_no_data_found)
                                .setPositiveButton((dialog, which) -> {
                                    dialog.dismiss();
                                    // The fragment goes back 250 ms after the dialog is dismissed,
                                    // using this screen's root view to post the delay.
                                    getView().postDelayed(this::leave, 250);
                                }).show();
                    else
                        recyclerView.setAdapter(new PointOfInterestAdapter(response));
                }

                private void leave() {
                    FragmentHelper.goBack(PointOfInterestListFragment.this);
                }
            }.start();
        } else {
            recyclerView.setAdapter(new PointOfInterestAdapter(pointsOfInterest));
            // For example, after tapping row 7 and returning, the recycler scrolls to row 7;
            // scrollToPositionSafely is used instead of a direct scroll.
            RecyclerViewUtils.scrollToPositionSafely(recyclerView, selectedPosition);
        }
    }

    @Override
    public void onResume() {
        refreshTitle();
        super.onResume();
        FragmentUtils.requestFocusOnUiThread(this);
    }

    /**
     * Title and subtitle sizes and the light typeface are resolved once in the constructor instead
     * of on every bind.
     */
    private class PointOfInterestAdapter extends InflatingAdapter {
        private final PointsOfInterest items;
        private final int titleDimen, subtitleDimen;
        private final Typeface typeface;

        public PointOfInterestAdapter(PointsOfInterest response) {
            super();
            this.items = response;
            Resources r = getResources();
            titleDimen = r.getDimensionPixelSize(R.dimen.titleDim);
            subtitleDimen = r.getDimensionPixelSize(R.dimen.subtitleDim);
            typeface = Typeface.create(ResourcesCompat.getFont(getContext(), R.font.open_sans_light), Typeface.NORMAL);
        }

        @Override
        public void onBindViewHolder(InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            PointOfInterest poi = items.get(position);
            // With no subtitle, the title is just the description at title size. Otherwise "Pool "
            // at title size is followed by the subtitle at subtitle size, the same format the card
            // uses on tablets.
            CharSequence title = (poi.getSubtitle()==null)?
                    TextViewUtils.createStyledText(poi.getLocation().getDescription(), titleDimen, typeface):
                    TextUtils.concat(
                            TextViewUtils.createStyledText(poi.getLocation().getDescription()+" ", titleDimen, typeface),
                            TextViewUtils.createStyledText(poi.getSubtitle(), subtitleDimen, typeface));

            holder.findTextView(R.id.text_title50).setText(title);
            ((TimeLayout) holder.findView(R.id.time_layout)).showRanges(poi.getRangeList(), false);
            holder.findTextView(R.id.text_subtitle).setText(poi.getLocation().toShortString());

            GenericIconView iconView = (GenericIconView) holder.findView(R.id.imageNavigon);
            iconView.showWithNavController(poi.getLocation(), getResources().getColor(getArgs().getColorRes()), PointOfInterestListFragment.this, navController(),R.id.action_global_mapMasterFragment_poi_flow);
            getPresenter().getImageLoader().loadThumbnail(holder.findImageView(R.id.imageItem), poi.getThumbnail());
        }

        @Override
        protected void onItemClick(InflatingAdapter.InflatingHolder holder, View view, int position) {
            super.onItemClick(holder, view, position);

            selectedPosition = position;
            // The point goes into the args before navigating, so the destination card can read it
            // there; the position is kept so the list can scroll back to it later.
            getArgs().setPointOfInterest(items.get(position));
            navigateTo(R.id.action_pointOfInterestListFragment_to_pointOfInterestCardFragment);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The view type is the layout id itself, chosen by device type, so every row uses the
            // same layout on a given device.
            return MscApplication.isSmartphone() ?
                    R.layout.adapter_item_restaurant_list1_big :
                    R.layout.adapter_item_restaurant_half_big_list1;
        }
    }
}
