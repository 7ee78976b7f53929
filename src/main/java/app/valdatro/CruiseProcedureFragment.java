/*
 * Hosts the cruise procedure screens and owns one ProcedureStepCursor that descendant fragments
 * share. On first view creation it builds the cursor and picks one of three content fragments from
 * the configuration. Child screens reach the cursor through getProcedureNavigator. A list screen
 * writes the procedure, step, section and indexes into the cursor before it opens a detail screen,
 * and the detail screen reads them back.
 */
package app.valdatro;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.accenture.msc.MscApplication;
import com.accenture.msc.fragment.crewFragment.CrewFragment;
import com.accenture.msc.model.ValdatroProcedure.ValdatroProcedure;

import app.navigation.FragmentHelper;
import app.fragment.BaseMasterFragment;
import app.postbooking.PostBookingMainFragment;
import app.procedure.ProcedureFragment;

public class CruiseProcedureFragment extends BaseMasterFragment {
    private ProcedureStepCursor navigator;
    
    /**
     * Climbs the parent chain until it meets a CruiseProcedureFragment. A fragment nested two
     * levels below the host returns the host's cursor after two steps. If the chain runs out
     * before reaching a host, it returns null.
     */
    public static ProcedureStepCursor getProcedureNavigator(Fragment fragment) {
        while (!(fragment instanceof CruiseProcedureFragment)) {
            fragment = fragment.getParentFragment();
            
            if (fragment == null) {
                return null;
            }
        }
        
        return ((CruiseProcedureFragment) fragment).navigator;
    }
    
    public static CruiseProcedureFragment newInstance() {
        return new CruiseProcedureFragment();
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
    public void onStart() {
        super.onStart();
        
        FragmentHelper.setAllFlags(true, this);
    }
    
    @Override
    public void onStop() {
        super.onStop();
    }
    
    public enum ProcedureSection {
        STEP,
        GENERAL,
        TRAVELDOCUMENT,
        PAYMENTMETHODS,
        YOURLUGGAGES,
        SECURITY,
        GETTINGONBOARD
    }
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // The cursor and content fragment are made only on first creation, so later view creations
        // keep the cursor that child screens already filled in.
        if (isFirstCreation()) {
            navigator = new ProcedureStepCursor();

            // If valdatro is off, the plain ProcedureFragment is used. If it is on,
            // NewValdatroFragment is used only when the legacy flag is off and the configuration
            // asks for the new flow; otherwise ValdatroFragment is used.
            if (MscApplication.getConfiguration().getStrategy().isValdatroEnabled()) {
                if (!MscApplication.useLegacyValdatro() && MscApplication.getConfiguration().isNewValdatro()) {
                    setContentFragment(NewValdatroFragment.newInstance());
                } else {
                    setContentFragment(ValdatroFragment.newInstance());
                }
            } else {
                setContentFragment(ProcedureFragment.newInstance());
            }
        }
    }
    
    public final class ProcedureStepCursor {
        /**
         * Kept here once fetched, so the list screen can rebuild from it without a new request.
         */
        private ValdatroProcedure procedure;
        private ValdatroProcedure.ValdatroStep step;
        private ProcedureSection section;

        /**
         * Index of the selected step section in the list; -1 means nothing has been selected yet.
         */
        private int stepPosition = -1;
        /**
         * Index into the current step's instructions; -1 means no instruction is selected.
         */
        private int instructionIndex = -1;
        
        ProcedureStepCursor() {
        }
        
        ValdatroProcedure getProcedure() {
            return procedure;
        }
        
        ValdatroProcedure.ValdatroStep getStep() {
            return step;
        }
        
        /**
         * Returns null while the index is -1; any other index goes straight to step.get.
         */
        ValdatroProcedure.ValdatroStepInstruction getCurrentInstruction() {
            return instructionIndex > -1 ? step.get(instructionIndex) : null;
        }
        
        public ProcedureSection getSection() {
            return section;
        }
        
        public ValdatroProcedure.ValdatroStepInstruction getPreviousInstruction() {
            // Returns null at index 0 or below. At index 2 it returns instruction 1.
            return instructionIndex > 0 ? step.get(instructionIndex - 1) : null;
        }
        
        public ValdatroProcedure.ValdatroStepInstruction getNextInstruction() {
            // With 3 instructions, index 2 returns null and index 1 returns instruction 2. At -1
            // it returns instruction 0.
            return instructionIndex < step.size() -1 ? step.get(instructionIndex + 1) : null;
        }
        
        public int getStepPosition() {
            return stepPosition;
        }
        
        void setProcedure(ValdatroProcedure procedure) {
            this.procedure = procedure;
        }
        
        void setStep(ValdatroProcedure.ValdatroStep step) {
            this.step = step;
        }
        
        public void setSection(ProcedureSection section) {
            this.section = section;
        }
        
        /**
         * Despite the parameter name, this sets the instruction index, not the step position.
         */
        public void setInstructionIndex(int stepPosition) {
            this.instructionIndex = stepPosition;
        }
        
        /**
         * No bounds check is made here; callers are expected to consult hasPrevious or hasNext
         * first.
         */
        public void moveToPrevious() {
            instructionIndex--;
        }
        
        public void moveToNext() {
            instructionIndex++;
        }
        
        public void setStepPosition(int stepPosition) {
            this.stepPosition = stepPosition;
        }
        
        public boolean hasPrevious() {
            // True for every index except 0, including the initial -1.
            return instructionIndex != 0;
        }
        
        public boolean hasNext() {
            // With 3 instructions this is false only at index 2. It reads step, so a step must
            // have been set first.
            return instructionIndex != step.size() - 1;
        }
    }
}
