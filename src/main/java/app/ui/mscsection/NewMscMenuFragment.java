/*
 * Loads a menu asynchronously and fills the fragment's view with it: title, description, optional
 * useful-info text, a media carousel, a location icon on smartphones and a list of items.
 * onViewCreated starts a request listener whose submit calls the subclass's loadMenu. The response
 * reaches bindMenu only while the fragment is still added. bindMenu passes the menu to the
 * subclass through bindMenuContent. When a tapped item index has been remembered, it scrolls the
 * enclosing scroll view to that row after a short delay.
 */
package app.ui.mscsection;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.accenture.msc.MscApplication;
import com.accenture.msc.components.NewMscSectionAdapter;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.custom.GenericIconView;
import com.accenture.msc.model.NewMscSection.NewMscSectionMenu;
import com.msccruises.mscforme.R;

import app.adapters.MediaPagerAdapter;
import app.fragment.FormFragment;
import app.navigation.FragmentHelper;

public abstract class NewMscMenuFragment extends FormFragment {

    /**
     * Null until a list item is tapped; it is kept across view recreation so the position can be
     * restored when the menu is bound again.
     */
    private Integer selectedIndex = null;
    /**
     * Set by bindMenu and read in onResume, so the toolbar title is null until the first menu has
     * been bound.
     */
    private String title;

    public abstract void loadMenu(SpinnerRequestListener<NewMscSectionMenu> requestListener);

    public void bindMenu(NewMscSectionMenu menu) {
        View view = getView();
        // Returns without effect if the response was null or the fragment's view no longer exists.
        if (menu == null || view == null) return;

        FragmentHelper.setSubtitle(menu.getTitle(), this);

        title = menu.getTitle();

        bindMenuContent(menu);

        ((TextView) view.findViewById(R.id.description)).setText(menu.getDescription());
        if (menu.getUsefulInfoDescription() != null) {
            ((TextView) view.findViewById(R.id.useful_info_description))
                    .setText(menu.getUsefulInfoDescription());
            view.findViewById(R.id.useful_info_description).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.useful_info_description).setVisibility(View.GONE);
        }

        ViewPager carousel = view.findViewById(R.id.carousel);
        carousel.setAdapter(MediaPagerAdapter.create(this, menu.getGraphicContext()));

        if (MscApplication.isSmartphone()) {
            ((GenericIconView) view.findViewById(R.id.imageNavigon)).showWithMapFragment(
                    menu.getLocation(),
                    getResources().getColor(R.color.institutional),
                    this);
        }

        // Only a layout that contains a view with android.R.id.list gets the item list.
        if (menu.getItems() != null && getView() != null && getView().findViewById(android.R.id.list) != null) {
            RecyclerView listView = (RecyclerView) getView().findViewById(android.R.id.list);
            listView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            listView.setAdapter(new NewMscSectionAdapter(menu.getItems(), this) {
                @Override
                protected void onItemClick(InflatingHolder inflatingHolder, View view, int i) {
                    // The index is recorded before delegating, so it is already stored when the
                    // view is recreated on return.
                    NewMscMenuFragment.this.selectedIndex = i;
                    super.onItemClick(inflatingHolder, view, i);
                }
            });

            // Scroll to selected position
            if (selectedIndex != null) {
                NestedScrollView scrollView = view.findViewById(R.id.scrollView);
                // The 200 ms delay gives the list time to lay out its rows before scrollToSelected
                // reads their positions.
                if (scrollView != null)
                    listView.postDelayed(() -> scrollToSelected(listView, scrollView), 200);
            }
        }
    }

    /**
     * The target y adds the list's offset inside the scroll content to the row's offset inside the
     * list; for example, a list at y 300 and a row at y 120 scroll to 420. getChildAt counts only
     * attached children, so the index maps to a row only when that row is laid out.
     */
    private void scrollToSelected(RecyclerView listView, NestedScrollView scrollView) {
        scrollView.smoothScrollTo(
                0,
                (int) (listView.getY() + listView.getChildAt(selectedIndex).getY()));
    }

    public abstract void bindMenuContent(NewMscSectionMenu menu);

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.configureToolbar(false, null, null, title, this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        new SpinnerRequestListener<NewMscSectionMenu>(this) {

            @Override
            public void onResponse(NewMscSectionMenu menu) {
                super.onResponse(menu);
                // Prevents binding after the fragment was detached while the request was pending.
                if (NewMscMenuFragment.this.isAdded()) {
                    bindMenu(menu);
                }
            }

            @Override
            protected boolean submit() {
                // The fetch itself is left to the subclass, which receives this listener so its
                // result comes back through onResponse.
                loadMenu(this);
                return true;
            }
        }.start();

    }
}
