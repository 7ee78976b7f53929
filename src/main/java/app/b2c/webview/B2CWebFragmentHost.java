/*
 * Shows a configured section's web page as the content of a post-booking master screen. When its
 * view is created, it takes the web fragment held in the push manager's cache and refreshes it
 * from the section info. If nothing is cached, it builds a new one. In both cases the fragment is
 * then installed as content.
 */
package app.b2c.webview;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.accenture.msc.MscApplication;
import com.accenture.msc.fragment.crewFragment.CrewFragment;
import com.accenture.msc.model.config.bootstrap.b2c.B2CConfig;

import app.fragment.BaseMasterFragment;

import app.postbooking.PostBookingMainFragment;

public class B2CWebFragmentHost extends BaseMasterFragment {

    private B2CConfig.SectionInfo sectionInfo;


    /**
     * The section info is kept in a plain field, so it must be set through this factory before the
     * view is created.
     */
    public static B2CWebFragmentHost newInstance(B2CConfig.SectionInfo sectionInfo) {
        B2CWebFragmentHost fragment = new B2CWebFragmentHost();
        fragment.sectionInfo = sectionInfo;
        return fragment;
    }

    @Override
    public PostBookingMainFragment.Section getSection() {
        return PostBookingMainFragment.Section.TIME;
    }

    @Override
    public CrewFragment.TabSection getTabSection() {
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(shouldAddFragment()) {
            B2CWebviewFragment fragment = MscApplication.getPushManager().getCachedItem();

            if(fragment == null) {
                fragment = B2CWebviewFragment.newInstance(sectionInfo);
            } else {
                // Reusing the cached fragment keeps its existing WebView and logged-in page;
                // updateFrom marks a reload only when the section URL changed.
                fragment.updateFrom(sectionInfo);
            }

            setContentFragment(fragment);
        }

    }
}
