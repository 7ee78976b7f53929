/*
 * Shows either the kids club menu or the kids club activity list, chosen by KidsClubType. The type
 * is saved in the fragment arguments and read back in onCreateView, and it then decides the tablet
 * layout, the toolbar title, which strategy loader runs and how list rows behave. onViewCreated
 * starts a spinner request; its submit calls the loader, and onResponse fills the carousel, the
 * texts and the item list. For activities, it also shows a button that opens the daily programs
 * when that feature is enabled.
 */
package lorsalin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapter.InflatingAdapter;
import app.adapters.MediaPagerAdapter;
import app.features.QrCodeLinkHandler;
import app.fragment.FormFragment;
import app.navigation.FragmentHelper;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.fragment.postbooking.daily_program.DailyProgramMasterFragment;
import com.accenture.msc.model.kidsAndFamily.KidsAndFamilyItem;
import com.accenture.msc.model.kidsAndFamily.KidsAndFamilyMenu;
import com.msccruises.mscforme.R;

import java.util.List;

public class KidsAndFamilyFragment extends FormFragment {

    private static final String ARG_CLUB_TYPE = "clubType";

    /**
     * Also stored in fragment arguments, so a fragment the system recreates keeps its type.
     */
    private KidsClubType clubType = KidsClubType.KIDS_CLUB;

    public static KidsAndFamilyFragment newKidsClub() {
        return newInstance(KidsClubType.KIDS_CLUB);
    }

    /**
     * The type is set both on the field and in the arguments; onCreateView later overwrites the
     * field from the arguments, so the arguments are what decide the type.
     */
    public static KidsAndFamilyFragment newInstance(KidsClubType type) {
        KidsAndFamilyFragment instance = new KidsAndFamilyFragment();
        instance.clubType = type;
        Bundle args = new Bundle();
        args.putSerializable(ARG_CLUB_TYPE, type);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // If the arguments or the entry are missing, the field keeps its current value, which
        // defaults to KIDS_CLUB.
        Bundle args = getArguments();
        if (args != null && args.getSerializable(ARG_CLUB_TYPE) != null)
            clubType = (KidsClubType) args.getSerializable(ARG_CLUB_TYPE);
        // The activity layout is used only on tablets showing activities; phones use the menu
        // layout for both types.
        int layoutId = R.layout.fragment_kids_and_family_menu;

        if (MscApplication.isTablet()) {
            if (clubType.equals(KidsClubType.KIDS_CLUB_ACTIVITY))
                layoutId = R.layout.fragment_kids_and_family_activity;
        }

        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume, so the toolbar is configured again when the user
        // returns to this screen.
        int title = clubType.equals(KidsClubType.KIDS_CLUB_ACTIVITY) ? R.string.kids_club_activities_title : R.string.kids_club_title;
        FragmentHelper.configureToolbar(false, null, null, getString(title), this);
    }


    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // Calling start triggers submit, which loads the data; onResponse receives the loaded
        // menu.
        new SpinnerRequestListener<KidsAndFamilyMenu>(this) {
            @Override
            public void onResponse(KidsAndFamilyMenu menu) {
                super.onResponse(menu);

                // Tablets always show the carousel; phones show it only when a graphic context
                // exists and reports its media gallery as available.
                if (MscApplication.isTablet() || (menu.getGraphicContext() != null && menu.getGraphicContext().isMediaGalleryAvailable())) {
                    rootView.findViewById(R.id.view_carousel).setVisibility(View.VISIBLE);
                    ViewPager carousel = rootView.findViewById(R.id.carousel);
                    carousel.setAdapter(MediaPagerAdapter.create(KidsAndFamilyFragment.this, menu.getGraphicContext()));
                } else
                    rootView.findViewById(R.id.view_carousel).setVisibility(View.GONE);
                ((TextView) rootView.findViewById(R.id.title)).setText(menu.getTitle());
                ((TextView) rootView.findViewById(R.id.description)).setText(menu.getDescription());

                RecyclerView recyclerView = rootView.findViewById(android.R.id.list);
                recyclerView.setLayoutManager(new LinearLayoutManager(KidsAndFamilyFragment.this.getContext(), LinearLayoutManager.VERTICAL, false));

                KidsItemAdapter adapter = new KidsItemAdapter(menu.getItems());
                recyclerView.setAdapter(adapter);
                // The bottom text and button are shown only for activities with daily programs
                // enabled; in every other case their visibility is left as the layout defines it.
                if (clubType.equals(KidsClubType.KIDS_CLUB_ACTIVITY)) {
                    if (MscApplication.getConfiguration().getStrategy().isDailyProgramEnabled()) {
                        rootView.findViewById(R.id.text_bottom).setVisibility(View.VISIBLE);
                        View button = rootView.findViewById(R.id.button);
                        button.setVisibility(View.VISIBLE);
                        button.setOnClickListener(v -> openPrograms(v));
                    }
                }

            }

            /**
             * Opens the daily programs
             */
            private void openPrograms(View view){
                // Opens the daily program master fragment on its daily programs tab.
                DailyProgramMasterFragment fragment = DailyProgramMasterFragment.newInstanceForTab(DailyProgramMasterFragment.ProgramTab.DAILY_PROGRAMS);
                FragmentUtils.navigateWithResultSimple(KidsAndFamilyFragment.this, fragment);
            }

            @Override
            protected boolean submit() {
                // The loader is chosen by club type, and this listener is passed as the callback
                // that receives the result.
                if (clubType.equals(KidsClubType.KIDS_CLUB_ACTIVITY)) {
                    MscApplication.getConfiguration().getStrategy().loadKidsClubActivities(KidsAndFamilyFragment.this.getPresenter(), this);
                } else {
                    MscApplication.getConfiguration().getStrategy().loadKidsClubMenu(KidsAndFamilyFragment.this.getPresenter(), this);
                }

                return true;
            }
        }.start();
    }

    /**
     * Binds the menu items to rows that all use one layout, and reads clubType from the enclosing
     * fragment.
     */
    private class KidsItemAdapter extends InflatingAdapter {
        private final List<KidsAndFamilyItem> items;

        public KidsItemAdapter(List<KidsAndFamilyItem> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            KidsAndFamilyItem item = items.get(position);
            holder.findTextView(R.id.title).setText(item.getTitle());
            holder.findTextView(R.id.description).setText(item.getSubtitle());
            KidsAndFamilyFragment.this.getPresenter().getImageLoader().loadThumbnail(holder.findImageView(R.id.imageItem), item.getMediaGallery());
            // INVISIBLE hides the arrow but keeps its space, so activity rows stay aligned with
            // menu rows.
            holder.findView(R.id.arrow_right_card).setVisibility(clubType.equals(KidsClubType.KIDS_CLUB_ACTIVITY) ? View.INVISIBLE : View.VISIBLE);
        }

        @Override
        protected void onItemClick(InflatingHolder holder, View view, int position) {
            super.onItemClick(holder, view, position);
            // Activity rows ignore clicks, and menu rows without a link do nothing.
            if (clubType.equals(KidsClubType.KIDS_CLUB_ACTIVITY)) {
                return;
            }
            KidsAndFamilyItem item = items.get(position);
            if (item.getLink() == null) return;
            QrCodeLinkHandler.open(item.getLink().getAction(), KidsAndFamilyFragment.this);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return R.layout.adapter_kids_family_menu;
        }
    }

    public enum KidsClubType {
        KIDS_CLUB,
        KIDS_CLUB_ACTIVITY
    }

}
