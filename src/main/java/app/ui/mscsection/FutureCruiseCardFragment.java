/*
 * Shows the details of one section item as a card: title, optional subtitle, description, optional
 * banner, toolbar title and a media carousel. The item must be passed through setItem before the
 * view is created. onViewCreated then posts the binding to the view's message queue, so the fields
 * are filled in a later pass of the main thread. Without an item nothing is bound and the layout
 * keeps its defaults.
 */
package app.ui.mscsection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.model.NewMscSection.NewMscSectionItem;
import com.msccruises.mscforme.R;

import app.adapters.MediaPagerAdapter;
import app.cruise.ui.ToolbarHelper;
import app.fragment.FormFragment;
import app.navigation.FragmentHelper;

public abstract class FutureCruiseCardFragment extends FormFragment {

    private NewMscSectionItem item;

    /**
     * Reads the item field when the posted task runs, so a setItem call made before that moment
     * decides what is shown.
     */
    private void bindView(View v) {
        bindItem(item, v);
    }

    private void bindItem(NewMscSectionItem item, View view) {

        ((TextView) view.findViewById(R.id.text_title50)).setText(item.getTitle());

        TextView subTitleTv = view.findViewById(R.id.text_subtitle);
        // Subtitle and banner are optional: a null value sets the view to GONE, so no empty gap
        // remains.
        if (item.getSubtitle() != null) {
            subTitleTv.setVisibility(View.VISIBLE);
            subTitleTv.setText(item.getSubtitle());
        } else {
            subTitleTv.setVisibility(View.GONE);
        }

        ((TextView) view.findViewById(R.id.text_description)).setText(item.getDescription());

        TextView bannerTV = view.findViewById(R.id.useful_info_description);
        if (item.getBanner() != null) {
            bannerTV.setText(item.getBanner());
            bannerTV.setVisibility(View.VISIBLE);
        } else
            bannerTV.setVisibility(View.GONE);

        ToolbarHelper.setupToolbar(view, item.getTitle());

        // createWithPlaceholder gives the pager adapter the placeholder drawable along with the
        // item's media gallery.
        ViewPager carousel = view.findViewById(R.id.carousel);
        carousel.setAdapter(MediaPagerAdapter
                .createWithPlaceholder(this, item.getMediaGallery(), R.drawable.placeholder));
    }

    public void setItem(NewMscSectionItem item) {
        this.item=item;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_future_cruise_card, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setListFlag(true,this);
        FragmentHelper.setAllFlags(true,this);
        FragmentUtils.requestFocusOnUiThread(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs only when an item was set, and posting defers it until the view has been
        // handled by the main thread's queue.
        if (item != null) view.post(() -> bindView(view));
    }
}
