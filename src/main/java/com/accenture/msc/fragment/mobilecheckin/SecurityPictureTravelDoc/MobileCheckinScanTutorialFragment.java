/*
 * Tutorial screen for document scanning whose camera step navigates to the mobile check-in scan
 * view instead.
 */
package com.accenture.msc.fragment.mobilecheckin.SecurityPictureTravelDoc;

import checkin.ScanTutorialFragment;

import com.msccruises.mscforme.R;

public class MobileCheckinScanTutorialFragment extends ScanTutorialFragment {
    @Override
    protected void openCamera() {
        navigateToDestination(R.id.action_mobileCheckInScanTutorialFragment_to_mobileCheckInScanViewFragment);
    }
}
