/*
 * Shows a title, a description and a vertical list of categories for one of two page types,
 * THINGS_TO_DO or CRUISE_INFO. The page type travels in the arguments Bundle and is read back in
 * onCreate. onViewCreated takes the matching menu section from the configuration, or loads the
 * menu info first when the configuration has none, and bindSection then fills the views and the
 * list. The adapter reports scrolls of its inner lists back to the fragment, which keeps the last
 * position so a later bind can pass it to the adapter and scroll the outer view back to it.
 */
package thingstodo;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.params.ParamsProvider;

import app.adapters.ThingsToDoCategoryAdapter;
import app.fragment.FormFragment;
import app.navigation.FragmentHelper;
import app.postbooking.PostBookingMainFragment;
import app.postbooking.PostBookingMainFragment.Section;
import app.session.BootstrapLoader;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.crewFragment.CrewFragment;
import com.accenture.msc.fragment.crewFragment.CrewFragment.TabSection;
import com.accenture.msc.model.thingstodo.MenuInfoResponse;
import com.msccruises.mscforme.R;

import java.util.List;

public class ThingsToDoFragment extends FormFragment
        implements PostBookingMainFragment.SectionProvider, CrewFragment.SectionHolder, ParamsProvider {

    public enum PageType {
        THINGS_TO_DO,
        CRUISE_INFO
    }

    /**
     * A value of -1 for index and offset means no inner-list scroll has been reported yet; scrollY
     * is the outer vertical pixel position derived from them.
     */
    private PageType pageType;
    private int scrollItemIndex = -1;
    private int scrollItemOffset = -1;
    private float scrollY = 0;

    private void restoreScroll() {
        // Scrolls only when index > 0, so a saved first row (index 0) or no saved position leaves
        // the outer scroll unchanged.
        if (isAdded() && getView() != null && scrollItemIndex > 0) {
            ((NestedScrollView) getView().findViewById(R.id.parent_scrollview)).smoothScrollTo(0, (int) scrollY);
        }
    }

    public static ThingsToDoFragment newInstance(PageType pageType) {
        ThingsToDoFragment fragment = new ThingsToDoFragment();
        fragment.pageType = pageType;
        Bundle args = new Bundle();
        // Stored in the arguments because the field alone is lost when the system recreates the
        // fragment.
        args.putSerializable("pageType", pageType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, pageType keeps its current value, which may be null.
        if (getArguments() != null) {
            pageType = (PageType) getArguments().getSerializable("pageType");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_things_to_do, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setFullScreen(false);
        FragmentHelper.setAllFlags(false, this);
        FragmentHelper.setBackStatus(false, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentHelper.setLoading(false, this);
        FragmentUtils.requestFocusOnUiThread(this);

        // use the menu info from the configuration, or load it when missing
        MenuInfoResponse menuInfo = MscApplication.getConfiguration().getMenuInfo();
        // When the configuration has no menu info, binding waits for the load, and the listener
        // binds into the view passed to this call.
        if (menuInfo == null) {
            BootstrapLoader.loadMenuInfo(getServices(), MscApplication.getConfiguration(),
                    new ErrorAwareListener<MenuInfoResponse>(MenuInfoResponse.class) {
                        @Override
                        public void onResponse(MenuInfoResponse response) {
                            // A null response leaves the page unbound.
                            if (response == null) return;
                            MenuInfoResponse.MenuSection menuSection;
                            // Any type other than THINGS_TO_DO, including null, takes the
                            // useful-info section.
                            if (pageType == PageType.THINGS_TO_DO)
                                menuSection = response.getThingsToDo();
                            else
                                menuSection = response.getUsefullInfo();
                            // An invalid section leaves the title, description and list empty.
                            if (MenuInfoResponse.isValid(menuSection)) {
                                bindSection(view, menuSection);
                            }
                        }
                    }, null);
        } else {
            MenuInfoResponse.MenuSection menuSection;
            if (pageType == PageType.THINGS_TO_DO)
                menuSection = menuInfo.getThingsToDo();
            else
                menuSection = menuInfo.getUsefullInfo();
            if (MenuInfoResponse.isValid(menuSection)) {
                bindSection(view, menuSection);
            }
        }
    }

    private void bindSection(View view, MenuInfoResponse.MenuSection menuSection) {
        // bind things to do title and description
        ((TextView) view.findViewById(R.id.tv_things_to_do_title)).setText(menuSection.getTitle());
        ((TextView) view.findViewById(R.id.tv_things_to_do_description)).setText(menuSection.getDescription());

        // bind things to do list
        RecyclerView categoryList = view.findViewById(R.id.rv_things_to_do_vertical_category_list);
        categoryList.setLayoutManager(new LinearLayoutManager(getContext()));

        RecyclerView.ItemAnimator itemAnimator = categoryList.getItemAnimator();
        // Turning off change animations makes updated rows redraw in place instead of
        // cross-fading.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // Detect current display width
        int deviceWidth = -1;
        // deviceWidth stays -1 if there is no window manager or the lookup throws. The adapter
        // receives deviceWidth / 4 - 15: a width of 1080 gives 255, and -1 gives 0 - 15 = -15
        // through integer division.
        try {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                deviceWidth = size.x;
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
        // The saved index and offset let the adapter reopen at the last scrolled position.
        categoryList.setAdapter(
                new ThingsToDoCategoryAdapter(menuSection, this, scrollItemIndex, scrollItemOffset, deviceWidth / 4 - 15) {
                    @Override
                    public void onInnerListScrolled(int newIndex, int newOffset) {
                        super.onInnerListScrolled(newIndex, newOffset);
                        scrollItemIndex = newIndex;
                        scrollItemOffset = newOffset;
                        try {
                            // Adds the list's own Y to the child's Y inside it; if no child is
                            // attached at that index, getChildAt returns null, the call throws and
                            // scrollY resets to 0.
                            scrollY = categoryList.getY() + categoryList.getChildAt(scrollItemIndex).getY();
                        } catch (Exception e) {
                            Logger2.errorWithTag("ThingsToDo", "Exception: ", e);
                            scrollY = 0;
                        }
                    }
                });
        // Posted so that restoreScroll runs after the list has been laid out.
        categoryList.post(ThingsToDoFragment.this::restoreScroll);
    }

    @Override
    public void addParams(List<Object> args) {
        String section;
        String subSection;
        // A null page type adds the same "default" pair as the default branch.
        if (pageType != null) {
            switch (pageType) {
                case THINGS_TO_DO:
                    section = "thingsToDo";
                    subSection = "Things to do";
                    break;
                case CRUISE_INFO:
                    section = "cruiseInfo";
                    subSection = "Cruise info";
                    break;
                default:
                    section = "default";
                    subSection = "default";
            }
        } else {
            section = "default";
            subSection = "default";
        }
        // Two strings are appended in order, the section key first and then its label.
        args.add(section);
        args.add(subSection);
    }

    @Override
    public Section getSection() {
        Section section;
        // Any type other than THINGS_TO_DO, including null, maps to COMPASS.
        if (pageType == PageType.THINGS_TO_DO)
            section = Section.TIME;
        else
            section = Section.COMPASS;
        return section;
    }

    @Override
    public TabSection getTabSection() {
        TabSection section;
        // Follows the same mapping as getSection: THINGS_TO_DO gives TIME and anything else,
        // including null, gives COMPASS.
        if (pageType == PageType.THINGS_TO_DO)
            section = TabSection.TIME;
        else
            section = TabSection.COMPASS;
        return section;
    }
}
