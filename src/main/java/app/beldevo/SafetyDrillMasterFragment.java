/*
 * Hosts the safety drill screens and owns one DrillData that its child fragments reach through
 * findDrillData. A factory sets infoOnly and, through createWithInfo, the DrillInfo. When
 * onViewCreated runs with isStopped() true, it builds a fresh DrillData holding that info. It then
 * sets the content to a DigitalSafetyDrillFragment for the info in info-only mode, or to
 * SecurityOnBoardFragment otherwise. onClose then reads the loaded flag of that DrillData to
 * choose between leaving and a close dialog.
 */
package app.beldevo;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.accenture.msc.fragment.crewFragment.CrewFragment;
import com.accenture.msc.model.securityOnboard.DrillInfo;
import com.accenture.msc.model.securityOnboard.SecurityOnBoard;

import app.common.BaseFragment;
import app.fragment.BaseMasterFragment;
import app.navigation.FragmentHelper;
import app.postbooking.PostBookingMainFragment;

import java.util.ArrayList;
import java.util.List;

public class SafetyDrillMasterFragment extends BaseMasterFragment {

    /**
     * Mutable state shared by the drill screens; it starts with an empty video list, a null
     * description and info, and both flags false.
     */
    public static final class DrillData {
        private List<SecurityOnBoard.SecurityVideo> videos = new ArrayList<>();
        private String description;
        private DrillInfo drillInfo;
        private boolean loaded = false;
        private boolean active = false;

        public String getDescription() {
            return description;
        }

        public DrillInfo getDrillInfo() {
            return drillInfo;
        }

        public List<SecurityOnBoard.SecurityVideo> getVideos() {
            return videos;
        }

        public boolean isActive() {
            return active;
        }

        public boolean isLoaded() {
            return loaded;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDrillInfo(DrillInfo drillInfo) {
            this.drillInfo = drillInfo;
        }

        public void setVideos(List<SecurityOnBoard.SecurityVideo> videos) {
            this.videos = videos;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        public void setLoaded(boolean loaded) {
            this.loaded = loaded;
        }
    }

    // Shared state that child fragments look up through findDrillData
    private DrillData drillData;
    private DrillInfo drillInfo;
    private boolean infoOnly;

    /**
     * Walks up from base itself through its parent fragments, so a SafetyDrillMasterFragment that
     * asks gets its own data. Returns null when no ancestor is one, and also null from a host
     * whose onViewCreated has not yet built its data.
     */
    public static DrillData findDrillData(BaseFragment base) {
        Fragment invoker = base;
        while (!(invoker instanceof SafetyDrillMasterFragment)) {
            invoker = invoker.getParentFragment();
            if (invoker == null) {
                return null;
            }
        }
        return ((SafetyDrillMasterFragment) invoker).drillData;
    }

    public static SafetyDrillMasterFragment create() {
        return createWithMode(false);
    }

    /**
     * create() calls this with false; drillInfo stays null here, so the DrillData built later
     * holds null info.
     */
    public static SafetyDrillMasterFragment createWithMode(boolean infoOnly) {
        SafetyDrillMasterFragment fragment = new SafetyDrillMasterFragment();
        fragment.infoOnly = infoOnly;
        return fragment;
    }

    public static SafetyDrillMasterFragment createWithInfo(boolean infoOnly, DrillInfo info) {
        SafetyDrillMasterFragment fragment = new SafetyDrillMasterFragment();
        fragment.infoOnly = infoOnly;
        fragment.drillInfo = info;
        return fragment;
    }

    @Override
    public void onClose() {
        // A loaded drill hides the keyboard and then closes through the activity's back handling;
        // otherwise the close dialog is shown with the drill info. This needs drillData, which
        // only onViewCreated creates.
        if (drillData.loaded) {
            hideKeyboard();
            requireActivity().onBackPressed();
        } else {
            DigitalSafetyDrillFragment.showCloseDialog(this, drillData.getDrillInfo());
        }
    }

    @Override
    public CrewFragment.TabSection getTabSection() {
        return CrewFragment.TabSection.SECURITYONBOARD;
    }

    @Override
    public PostBookingMainFragment.Section getSection() {
        return PostBookingMainFragment.Section.COMPASS;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The DrillData and the content are set up only when isStopped() is true; otherwise
        // neither is replaced.
        if (isStopped()) {
            this.drillData = new DrillData();
            this.drillData.setDrillInfo(drillInfo);
            if (infoOnly) {
                setContentFragment(DigitalSafetyDrillFragment.newInstance(drillInfo));
            } else {
                setContentFragment(SecurityOnBoardFragment.newInstance());
            }
            FragmentHelper.setBackStatus(false, this);
            FragmentHelper.setAllFlags(true, this);
        }
    }
}
