/*
 * Abstract form screen for a restaurant menu. It inflates the menu list layout and sets up the
 * toolbar with a close button on each resume. When the subclass supplies a GraphicContext, it
 * fills a carousel with that context's media. Subclasses shape the content only through
 * getGraphicContext.
 */
package app.restaurant;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.accenture.base.custom.AutoScrollViewPager;
import com.accenture.base.custom.CirclePageIndicator2;
import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.model.GraphicContext;
import com.msccruises.mscforme.R;

import app.adapter.LoopPagerAdapter;
import app.adapters.MediaPagerAdapter;
import app.fragment.BaseMasterFragment;
import app.fragment.FormFragment;
import app.navigation.FragmentHelper;

public abstract class RestaurantMenuFragment extends FormFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_restaurant_menu_list, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs in onResume rather than once, so the list flag and toolbar are set again each time
        // the fragment comes back to the front.
        FragmentHelper.setListFlag(false, this);
        FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.CLOSE, null, null, this);
        // Focus is requested through the UI-thread helper after the toolbar is configured.
        FragmentUtils.requestFocusOnUiThread(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no GraphicContext, the carousel and the indicator are left as the layout defines
        // them.
        if(getGraphicContext()!=null) {
            LoopPagerAdapter adapter = MediaPagerAdapter.createWithOptions(this, getGraphicContext(), true, R.drawable.background_black);
            adapter.setLoopEnabled(false);
            CirclePageIndicator2 pageIndicator = view.findViewById(R.id.pagerIndicator);
            pageIndicator.setShowIndicator(false);
            AutoScrollViewPager viewPager = view.findViewById(R.id.carousel);
            viewPager.startAutoScroll();
            // The adapter is attached last, after auto-scroll has started and centering has been
            // turned off.
            viewPager.setShoudCenter(false);
            viewPager.setAdapter(adapter);
        }
    }

    /**
     * May return null, in which case onViewCreated skips the carousel.
     */
    protected abstract GraphicContext getGraphicContext();

}
