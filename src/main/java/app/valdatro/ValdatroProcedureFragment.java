/*
 * The section and tab getters tell the hosting navigation where this screen belongs, and the steps
 * fragment is attached once the view exists.
 */
package app.valdatro;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.accenture.msc.fragment.crewFragment.CrewFragment;

import app.fragment.BaseViewFragment;

import app.postbooking.PostBookingMainFragment;

/**
 * Container in the COMPASS navigation and the CRUISEPROCEDURE tab. Its content is a
 * ValdatroStepsFragment added as a child.
 */
public class ValdatroProcedureFragment extends BaseViewFragment {
   public static ValdatroProcedureFragment newInstance() {
      return new ValdatroProcedureFragment();
   }

   @Override
   public PostBookingMainFragment.Section getSection() {
      return PostBookingMainFragment.Section.COMPASS;
   }

   @Override
   public CrewFragment.TabSection getTabSection() {
      return CrewFragment.TabSection.CRUISEPROCEDURE;
   }

   @Override
   public void onViewCreated(View view, @Nullable Bundle bundle) {
      super.onViewCreated(view, bundle);
      // The child is added only when shouldAddChild allows it, and only after the base
      // onViewCreated has run.
      if (this.shouldAddChild()) {
         this.addChildFragment(ValdatroStepsFragment.newInstance());
      }

   }
}
