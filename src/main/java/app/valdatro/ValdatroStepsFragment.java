/*
 * Renders one position of the procedure cursor shared through CruiseProcedureFragment. A STEP
 * section shows step instructions, and a GENERAL section fetches general meeting infos and lists
 * them. Phones get a single-instruction list, new-style tablets get the same with the neighbouring
 * instructions passed to the control, and old-style tablets get a horizontal carousel of every
 * instruction in the step. The navigation handlers move the cursor first and then navigate to a
 * new instance, which reads the moved cursor when it builds its list.
 */
package app.valdatro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.params.ParamsProvider;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.ValdatroProcedure.ValdatroProcedure;
import com.msccruises.mscforme.R;

import app.navigation.FragmentHelper;

import app.fragment.BaseScreenFragment;

import java.util.List;

import app.cruise.ui.InformationItem;
import app.cruise.ui.NetImageItem;
import app.cruise.ui.ValdatroControlItem;
import app.cruise.ui.ValdatroDetailItem;
import app.cruise.ui.FourTextItem;
import app.cruise.ui.TitleComponent;

import app.adapter.InflatingAdapter;
import app.adapter.ListSection;

import app.ui.decoration.FooterOffsetDecoration;

/**
 * Shows the current section of the shared procedure cursor: step instructions, or general meeting
 * info requested through the valdatro service. Every move shows a fresh instance instead of
 * rebuilding this one.
 */
public class ValdatroStepsFragment extends BaseScreenFragment implements ParamsProvider {
   /**
    * The flag is read once when the fragment is constructed, so every list this instance builds
    * uses the same mode.
    */
   private final boolean newValdatro = MscApplication.getConfiguration().isNewValdatro();

   /**
    * The cursor is looked up on each call, so every instance sees the same shared position.
    */
   private CruiseProcedureFragment.ProcedureStepCursor getState() {
      return CruiseProcedureFragment.getProcedureNavigator(this);
   }

   /**
    * The onInfo and onStep handlers have identical bodies; the phone control uses the onInfo pair
    * and the tablet control the onStep pair. The cursor must move before newInstance is shown,
    * because the new fragment reads it when its list is built.
    */
   private void onInfoNext(View view) {
      this.getState().moveToNext();
      FragmentUtils.navigateAnimated(this, newInstance());
   }

   private void onInfoPrevious(View view) {
      this.getState().moveToPrevious();
      FragmentUtils.navigateAnimated(this, newInstance());
   }

   private void onStepNext(View view) {
      this.getState().moveToNext();
      FragmentUtils.navigateAnimated(this, newInstance());
   }

   private void onStepPrevious(View view) {
      this.getState().moveToPrevious();
      FragmentUtils.navigateAnimated(this, newInstance());
   }

   public static ValdatroStepsFragment newInstance() {
      return new ValdatroStepsFragment();
   }

   @Override
   public void addParams(List<Object> params) {
      String value;
      // Adds steps for the STEP section and meetingInfos for any other section, including GENERAL.
      if (this.getState().getSection().equals(CruiseProcedureFragment.ProcedureSection.STEP)) {
         value = "steps";
      } else {
         value = "meetingInfos";
      }

      params.add(value);
   }

   @Override
   protected void initRecyclerView(RecyclerView recyclerView, Bundle bundle) {
      switch (this.getState().getSection()) {
         case STEP: {
            FragmentHelper.setListFlag(true, this);
            InflatingAdapter adapter;
            if (MscApplication.isSmartphone()) {
               if (this.newValdatro) {
                  recyclerView.addItemDecoration(new FooterOffsetDecoration());
               }

               adapter = this.buildStepsAdapter();
            } else if (this.newValdatro) {
               adapter = this.buildTabletStepsAdapter();
            } else {
               // Old-style tablets use a horizontal LinearLayoutManager (orientation 0) with one
               // card for each instruction of the current step.
               recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext(), 0, false));
               adapter = new StepAdapter(this.getState().getStep());
            }

            recyclerView.setAdapter(adapter);
            break;
         }
         // GENERAL clears the list flag and sets the meeting information toolbar title before the
         // request starts.
         case GENERAL:
            FragmentHelper.setListFlag(false, this);
            FragmentHelper.configureToolbar(false, null, null, this.getString(R.string.meeting_information), this);
            // submit issues getMeetingInfo with this listener; the adapter is set only when
            // onResponse arrives, after the base onResponse has run.
            new SpinnerRequestListener<ValdatroProcedure.GeneralMeetingInfos>(this) {
               @Override
               public void onResponse(ValdatroProcedure.GeneralMeetingInfos infos) {
                  super.onResponse(infos);
                  recyclerView.setAdapter(ValdatroStepsFragment.this.buildGeneralMeetingAdapter(infos));
               }

               @Override
               protected boolean submit() {
                  ValdatroStepsFragment.this.getPresenter().getOnboardRequests().getMeetingInfo(this);
                  return true;
               }
            }.start();
            break;
         // Any other section leaves the list without an adapter.
         default:
            break;
      }

   }

   @Override
   public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle bundle) {
      // Tablets in the GENERAL section use the margin list layout; every other case uses the base
      // layout.
      if (MscApplication.isTablet() && this.getState().getSection().equals(CruiseProcedureFragment.ProcedureSection.GENERAL)) {
         return inflater.inflate(R.layout.fragment_list_margin, container, false);
      }

      return super.onCreateView(inflater, container, bundle);
   }

   @Override
   public void onResume() {
      super.onResume();
      FragmentHelper.setBackStatus(false, this);
   }

   public ListSection buildGeneralMeetingAdapter(ValdatroProcedure.GeneralMeetingInfos infos) {
      ListSection section = new ListSection();
      section.addItem(new TitleComponent(R.layout.component_title_50).setStartSpaceVisible(true).setText(this.getString(R.string.general_meeting_information)).setLineVisible(false));
      // A null infos, a null list or an empty list shows only the no-meeting-info title under the
      // header.
      if (infos != null && infos.getMeetingInformationList() != null && infos.getMeetingInformationList().size() > 0) {
         section.addItem(new FourTextItem(R.layout.component_four_text_grid_bold_2).setFirstText(this.getString(R.string.general_meeting_info_number))
                 .setSecondText(this.getString(R.string.valdatro_information))
                 .setThirdText(this.getString(R.string.personal_info_meeting_point)).setFourthText(this.getString(R.string.general_meeting_info_time))
                 .setShowUpperSpace(true));

         for (ValdatroProcedure.GeneralMeetingInformation information : infos.getMeetingInformationList()) {
            section.addItem(new FourTextItem(R.layout.component_four_text_grid_2).setFirstText(information.getColor())
                    .setSecondText(information.getInformation()).setThirdText(information.getMeetingPoint())
                    .setFourthText(information.getTime() != null ? information.getTime() : " ").setShowBottomSpace(false));
         }
      } else {
         section.addItem(new TitleComponent(R.layout.component_title_40).setStartSpaceVisible(true)
                 .setText(this.getString(R.string.valdatro_no_meeting_info_available)).setLineVisible(false));
      }

      return section;
   }

   public ListSection buildStepsAdapter() {
      ListSection section = new ListSection();
      // A null current instruction leaves the section empty.
      ValdatroProcedure.ValdatroStepInstruction instruction = this.getState().getCurrentInstruction();
      if (instruction != null) {
         // Old-style phones always add the image item, even with an empty gallery; new-style
         // phones add it only when the gallery has images.
         if (!this.newValdatro || !instruction.getMediaGallery().isEmpty()) {
            section.addItem(new NetImageItem().setImage(instruction.getMediaGallery(), this));
         }

         if (!this.newValdatro) {
            section.addItem(new InformationItem(R.layout.component_item_list_information_reverse)
                    .setTitle(this.getState().getStep().getStepNumber() + "\u00b0" + this.getString(R.string.step)).setShowDivider(false).setShowDescription(false));
         }

         section.addItem(new TitleComponent(R.layout.component_title_light).setText(instruction.getStep()).setStartSpaceVisible(false).setLineVisible(false).setBottomSpaceVisible(false).setUpperSpaceVisible(false));
         section.addItem(new InformationItem(R.layout.component_item_list_information_reverse).setDescription(instruction.getDescription()).setShowTitle(false)
                 .setShowDivider(false));
         if (this.newValdatro) {
            for (ValdatroProcedure.ValdatroStepInstructionDetail detail : instruction.getChildren()) {
               section.addItem(new ValdatroDetailItem(detail, this));
            }

            // The phone control receives booleans from hasPrevious and hasNext, while the tablet
            // control receives the neighbouring instructions themselves.
            section.addItem(new ValdatroControlItem(this.getState().hasPrevious(), this.getState().hasNext(), view -> this.onInfoPrevious(view), view -> this.onInfoNext(view)));
         }
      }

      return section;
   }

   public ListSection buildTabletStepsAdapter() {
      ListSection section = new ListSection();
      ValdatroProcedure.ValdatroStepInstruction instruction = this.getState().getCurrentInstruction();
      if (instruction != null) {
         // The image is added only when the gallery is not empty; initRecyclerView calls this
         // builder only in new-style mode.
         if (!instruction.getMediaGallery().isEmpty()) {
            section.addItem(new NetImageItem(R.layout.component_item_netimageview_tablet).setImage(instruction.getMediaGallery(), this));
         }

         // Unlike the phone layout, this title keeps its start space.
         section.addItem(new TitleComponent(R.layout.component_title_light).setText(instruction.getStep()).setStartSpaceVisible(true).setLineVisible(false).setBottomSpaceVisible(false).setUpperSpaceVisible(false));
         section.addItem(new InformationItem(R.layout.component_item_list_information_reverse).setDescription(instruction.getDescription()).setShowTitle(false)
                 .setShowDivider(false));

         for (ValdatroProcedure.ValdatroStepInstructionDetail detail : instruction.getChildren()) {
            section.addItem(new ValdatroDetailItem(detail, this));
         }

         section.addItem(new ValdatroControlItem(this.getState().getPreviousInstruction(), this.getState().getNextInstruction(), view -> this.onStepPrevious(view), view -> this.onStepNext(view)));
      }

      return section;
   }

   /**
    * Binds one big card for each instruction of the step it is given, with title and description,
    * and a thumbnail loaded by the presenter's image loader.
    */
   private class StepAdapter extends InflatingAdapter {
      private final ValdatroProcedure.ValdatroStep steps;

      public StepAdapter(ValdatroProcedure.ValdatroStep steps) {
         this.steps = steps;
      }

      @Override
      public int getItemCount() {
         // The item count is the step's size, which keeps steps.get(position) in onBindViewHolder
         // within range.
         return this.steps.size();
      }

      @Override
      public int getItemViewType(int position) {
         return R.layout.adapter_step_valdatro_card_big;
      }

      @Override
      public void onBindViewHolder(InflatingAdapter.InflatingHolder holder, int position, List<Object> payloads) {
         super.onBindViewHolder(holder, position, payloads);
         ValdatroProcedure.ValdatroStepInstruction instruction = this.steps.get(position);
         holder.findTextView(R.id.title).setText(instruction.getStep());
         holder.findTextView(R.id.description).setText(instruction.getDescription());
         ValdatroStepsFragment.this.getPresenter().getImageLoader().loadThumbnail(holder.findImageView(R.id.image), instruction.getMediaGallery());
      }
   }
}
