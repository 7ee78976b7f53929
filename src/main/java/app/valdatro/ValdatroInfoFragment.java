/*
 * Builds the valdatro details list from the procedure that CruiseProcedureFragment's navigator
 * returns on each call. The phone adapter holds a details section for the personal cabin, a title,
 * and one details section for each cabin in the booking. The tablet list gives each cabin a title,
 * a passenger carousel, the day, port, terminal, colour, group, meeting point and time, and then
 * ends with an assistance title.
 */
package app.valdatro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.ValdatroProcedure.ValdatroProcedure;
import com.accenture.msc.model.security.LoggedAccount;
import com.msccruises.mscforme.R;

import app.navigation.FragmentHelper;
import app.navigation.DateUtils;

import app.adapters.TravelMatesAdapter;

import app.fragment.BaseScreenFragment;

import java.text.SimpleDateFormat;

import app.cruise.ui.InformationItem;
import app.cruise.ui.TitleComponent;
import app.cruise.ui.ValdatroDetailsSection;
import app.cruise.ui.CabinPassengerItem;

import app.adapter.SectionedAdapter;
import app.adapter.ListSection;

import app.util.ListUtils;

/**
 * Valdatro details, read from the procedure cursor that CruiseProcedureFragment provides for
 * this fragment. Phones get expandable sections and tablets get a flat list.
 */
public class ValdatroInfoFragment extends BaseScreenFragment {
   /**
    * The navigator is looked up on every call rather than cached, so each builder reads the
    * procedure that is current at that moment.
    */
   private CruiseProcedureFragment.ProcedureStepCursor getValdatroState() {
      return CruiseProcedureFragment.getProcedureNavigator(this);
   }

   public static ValdatroInfoFragment newInstance() {
      return new ValdatroInfoFragment();
   }

   private SectionedAdapter buildProcedureAdapter() {
      SectionedAdapter adapter = new SectionedAdapter();
      ValdatroProcedure.ValdatroCabin personalCabin;
      // A null procedure still yields the personal cabin section, built with a null cabin.
      if (this.getValdatroState().getProcedure() != null) {
         personalCabin = this.getValdatroState().getProcedure().getPersonalCabin();
      } else {
         personalCabin = null;
      }

      ValdatroDetailsSection section = new ValdatroDetailsSection(personalCabin, this.getString(R.string.valdatro_procedure_valdatro));
      adapter.addSection(section);
      // The booking title and the per-cabin sections are added only when the cabin list is not
      // empty.
      if (this.getValdatroState().getProcedure() != null && !ListUtils.isEmpty(this.getValdatroState().getProcedure().getValdatroCabin())) {
         adapter.addSection(new TitleComponent(R.layout.component_title_no_margin).setText(this.getString(R.string.valdatro_cabin_in_booking)).setLineVisible(false).setBottomSpaceVisible(false));

         for (ValdatroProcedure.ValdatroCabin cabin : this.getValdatroState().getProcedure().getValdatroCabin()) {
            // The {cabinNumber} placeholder in the string resource is replaced by the cabin's
            // number; cabin 8123 turns a template such as Cabin {cabinNumber} into Cabin 8123.
            section = new ValdatroDetailsSection(cabin, this.getString(R.string.cabin_number_valdatro_info).replace("{cabinNumber}", cabin.getCabinNumber()));
            adapter.addSection(section);
         }
      }

      adapter.setAllowMultipleExpanded(false);
      return adapter;
   }

   private ListSection buildCabinAdapter() {
      SimpleDateFormat format = DateUtils.getDateFormat7();
      ListSection section = new ListSection();
      // Unlike the phone builder, this one checks only for a null cabin list; an empty list simply
      // adds no cabin items.
      if (this.getValdatroState().getProcedure() != null && this.getValdatroState().getProcedure().getValdatroCabin() != null) {
         for (ValdatroProcedure.ValdatroCabin cabin : this.getValdatroState().getProcedure().getValdatroCabin()) {
            section.addItem(new TitleComponent().setStartSpaceVisible(false).setText(this.getString(R.string.cabin_number_valdatro_info).replace("{cabinNumber}", cabin.getCabinNumber())));
            section.addItem(new CabinPassengerItem(R.layout.adapter_text_light_and_recycler_view).setTitleRes(R.string.passengers).setShowLine(false)
                    .setAdapter(new TravelMatesAdapter(cabin.getPassengers()) {
               @Override
               public int getItemViewType(int position) {
                  return R.layout.view_user_carousel_small_horizontal;
               }
            }));
            // The day comes from the logged account's booking rather than from the cabin, so every
            // cabin shows the same date. The row is left out when there is no account or no
            // identity.
            LoggedAccount account = MscApplication.getLoggedAccount();
            if (account != null && account.identity != null) {
               section.addItem(new InformationItem(R.layout.adapter_label_value_text_near).setLabel(R.string.day)
                       .setValue(DateUtils.formatEncoded(format, account.identity.getBooking().getValdatroDate())));
            }

            section.addItem(new InformationItem(R.layout.adapter_label_value_text_near).setLabel(R.string.port).setValue(cabin.getPort()));
            section.addItem(new InformationItem(R.layout.adapter_label_value_text_near).setLabel(R.string.personal_info_terminal).setValue(cabin.getTerminal()));
            section.addItem(new InformationItem(R.layout.adapter_label_value_text_near).setLabel(R.string.general_meeting_info_number).setValue(cabin.getColor()));
            section.addItem(new InformationItem(R.layout.adapter_label_value_text_near).setLabel(R.string.group).setValue(cabin.getGroup()));
            section.addItem(new InformationItem(R.layout.adapter_label_value_text_near).setLabel(R.string.personal_info_meeting_point).setValue(cabin.getMeetingPoint()));
            section.addItem(new InformationItem(R.layout.adapter_label_value_text_near).setLabel(R.string.meeting_hour).setValue(cabin.getTime()));
         }
      }

      // The assistance title is always the last item, even when no cabins were listed.
      section.addItem(new TitleComponent(R.layout.adapter_item_title_category_30r).setText(this.getString(R.string.valdatro_info_assistance)));
      return section;
   }

   @Override
   protected void initRecyclerView(RecyclerView recyclerView, Bundle bundle) {
      FragmentHelper.configureToolbar(false, null, null, this.getString(R.string.valdatro_info), this);
      // On phones the first section, which is the personal cabin details, is expanded after the
      // adapter is attached.
      if (MscApplication.isSmartphone()) {
         SectionedAdapter adapter = this.buildProcedureAdapter();
         recyclerView.setAdapter(adapter);
         adapter.getSection(0).setExpanded(true);
      } else {
         recyclerView.setAdapter(this.buildCabinAdapter());
      }

   }

   @Override
   public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle bundle) {
      return inflater.inflate(R.layout.fragment_recycler, container, false);
   }
}
