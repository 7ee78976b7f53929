/*
 * Base screen for a paged tutorial. It inflates a fixed layout, finds the pager, next button, tab
 * indicator and close view, then fills the pager from the Tutorial given through setTutorial.
 * Subclasses hook in through onViewBound, onPageChanged and onAfterViewCreated, which run in that
 * order during view creation, and through onClose. All of these hooks are empty here. setTutorial
 * must be called before the view is created, because the pager is only set up when a valid
 * tutorial is present at that moment.
 */
package tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.adapters.TutorialPagerAdapter;

import app.fragment.FormFragment;

import com.accenture.msc.model.InternetPackage.Tutorial;
import com.google.android.material.tabs.TabLayout;
import com.msccruises.mscforme.R;

public abstract class BaseTutorialFragment extends FormFragment {

    /**
     * Stays null until setTutorial is called.
     */
    private Tutorial tutorial;
    protected TutorialPagerAdapter adapter;
    protected ViewPager viewPager;
    protected Button nextButton;
    protected TabLayout tabLayout;
    protected View closeButton;


    /**
     * The close view's click is forwarded to onClose, which subclasses override.
     */
    private void onCloseButtonClick(View view) {
        onClose();
    }


    protected void onClose() {

    }

    /**
     * Needs a non-null tutorial and views that are already found; onViewCreated calls it only
     * after both hold.
     */
    protected void setupPager() {
        adapter = new TutorialPagerAdapter(this, tutorial);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            // Fires when a page is selected, not during scrolling.
            @Override
            public void onPageSelected(int position) {
                onPageChanged();
            }
        });
        // Example: one page hides the tab indicator. Three pages link it to the pager and show
        // three tabs.
        if (tutorial.getPages().size() > 1) {
            tabLayout.setupWithViewPager(viewPager, true);
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
    }

    public TutorialPagerAdapter getAdapter() {
        return adapter;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    protected void onAfterViewCreated(View view){

    }

    protected void onViewBound(View view) {
    }

    protected void onPageChanged() {

    }

    public void setTutorial(Tutorial tutorial) {
        this.tutorial = tutorial;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.internet_tutorial_layout_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = view.findViewById(R.id.carousel);
        nextButton = view.findViewById(R.id.next_button);
        tabLayout = view.findViewById(R.id.tab_layout);
        closeButton = view.findViewById(R.id.close);
        // Runs before setupPager, so subclasses can adjust views before the pager is filled.
        onViewBound(view);
        if (tutorial != null && tutorial.isValid()) {
            setupPager();
        }
        // Called even when no pager was set up, so overrides must cope with a pager that has no
        // adapter.
        onPageChanged();
        closeButton.setOnClickListener(view12 -> onCloseButtonClick(view12));
        onAfterViewCreated(view);
    }
}
