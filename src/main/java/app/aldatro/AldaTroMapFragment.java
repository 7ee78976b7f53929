/*
 * Hosts a KidsPassCodeFragment as the root child of a master fragment that reports the toolkit
 * section and the map tab. The child is handed in through newInstance and pushed when the view is
 * created while the fragment is stopped. Between onStart and onStop the parent map's top layout is
 * hidden. Cancelling hides the keyboard and goes back through the activity.
 */
package app.aldatro;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.accenture.msc.fragment.crewFragment.CrewFragment;
import com.accenture.msc.fragment.map.brinovo.MapMasterFragment;

import app.fragment.BaseMasterFragment;
import app.passcode.KidsPassCodeFragment;
import app.postbooking.PostBookingMainFragment;

public class AldaTroMapFragment extends BaseMasterFragment {

    /**
     * Set only by newInstance; a fragment built any other way has it null.
     */
    private KidsPassCodeFragment aldaTro;

    public static AldaTroMapFragment newInstance(KidsPassCodeFragment aldaTro) {
        AldaTroMapFragment fragment = new AldaTroMapFragment();
        fragment.aldaTro = aldaTro;
        return fragment;
    }

    @Override
    public void onCancel() {
        super.onCancel();
        hideKeyboard();
        requireActivity().onBackPressed();
    }

    @Override
    public PostBookingMainFragment.Section getSection() {
        return PostBookingMainFragment.Section.TOOLKIT;
    }

    @Override
    public CrewFragment.TabSection getTabSection() {
        return CrewFragment.TabSection.MAP;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Hidden here and restored in onStop, so the parent's top layout stays hidden only while
        // this fragment is started.
        MapMasterFragment.setTopLayoutHiddenInParent(this, true);
    }

    @Override
    public void onStop() {
        super.onStop();
        MapMasterFragment.setTopLayoutHiddenInParent(this, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root is pushed only while isStopped() is true; aldaTro must have been set
        // through newInstance.
        if (isStopped())
            pushRootFragment(aldaTro);
    }
}
