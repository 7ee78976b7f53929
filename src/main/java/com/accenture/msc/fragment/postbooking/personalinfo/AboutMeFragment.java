/*
 * Builds the profile "about me" list from a passenger's details and leaves it to subclasses to
 * choose which sections appear. When the list is set up, the passenger information is read from
 * the profile master's content builder and passed to showInformation. The implementation of
 * showInformation calls the add*Items helpers here to append rows to a ListSection. Each helper
 * adds a section title whose line colour comes from getTitleStyle, then rows that are flagged
 * missing when their value is absent, and isEditable decides whether some of those rows can be
 * edited. On every resume the screen sets its toolbar, asks the profile master to refresh the
 * passenger and requests focus.
 */
package com.accenture.msc.fragment.postbooking.personalinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ListSection;
import app.cruise.ui.InformationItem;
import app.cruise.ui.PhotoSecurityItem;
import app.cruise.ui.TitleItem;
import app.fragment.BaseScreenFragment;
import app.infoui.PassengerInfoFragment;
import app.navigation.DateUtils;
import app.navigation.FragmentHelper;
import app.postbooking.PostBookingMainFragment;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.passenger.PassengerInformation;
import com.msccruises.mscforme.R;

import java.text.SimpleDateFormat;

/**
 * It is the base class of a series of fragments
 * that contains generic some method used to show
 * information like contacts or documents.
 */
public abstract class AboutMeFragment extends BaseScreenFragment implements PostBookingMainFragment.SectionProvider {

    /**
     * Shared by every date row (date of birth, document expiry, document issue). It is created
     * once per instance in the constructor from DateUtils.getDateFormat9.
     */
    private final SimpleDateFormat dateFormat;

    /**
     * Resolved on every call through ProfileMasterFragment.getProfileContent with this fragment,
     * not stored in a field, so initRecyclerView and onResume both go through the same lookup.
     */
    private ProfileMasterFragment.ProfileContentBuilder getProfileMaster() {
        return ProfileMasterFragment.getProfileContent(this);
    }

    public AboutMeFragment() {
        dateFormat = DateUtils.getDateFormat9();
    }

    /**
     * Factory for callers that only need the base type; the concrete screen it returns is a
     * PassengerInfoFragment instance.
     */
    public static AboutMeFragment create() {
        return PassengerInfoFragment.newInstance();
    }

    @Override
    public PostBookingMainFragment.Section getSection() {
        // Places this screen in the USER section of the post-booking main screen.
        return PostBookingMainFragment.Section.USER;
    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView, Bundle savedInstanceState) {
        // The passenger information is read once, when the list is first set up, and passed whole
        // to the subclass.
        PassengerInformation personalInformation = getProfileMaster().getPassengerInformation();
        showInformation(personalInformation);
    }

    /**
     * Implementations build the list by choosing which add*Items helpers to call and in what
     * order; each helper appends to the ListSection it is given.
     */
    protected abstract void showInformation(PassengerInformation personalInformation);

    /**
     * Read only by the phone, address, place of issue and emergency contact rows; the other rows
     * built here never get an editable flag set.
     */
    protected abstract boolean isEditable();

    /**
     * Colour resource used as the title line colour of every section header that the helpers add.
     */
    protected abstract int getTitleStyle();

    /**
     * Adds a contacts header, then an email row and a phone row. A row is flagged missing only
     * when its value is null, so an empty string counts as present. Unlike the phone row, the
     * email row is not passed the isEditable flag.
     */
    protected void addContactItems(ListSection listSection, PassengerInformation personalInformation) {
        listSection.addItem(
                new TitleItem(R.layout.component_title_about_me)
                        .setTitleRes(R.string.about_contacts)
                        .setLineColorRes(getTitleStyle())
                        .setUpperSpaceVisible(true)
                        .setBottomSpaceVisible(true)
        );

        InformationItem emailItem = new InformationItem(R.layout.component_item_list_information_26)
                .setLabelRes(R.string.email)
                .setHintRes(R.string.email)
                .setValue(personalInformation.getEmail())
                .setValueMissing(personalInformation.getEmail() == null);

        listSection.addItem(emailItem);

        InformationItem phoneItem = new InformationItem(R.layout.component_item_list_information_26)
                .setLabelRes(R.string.personal_information_phone_number)
                .setHintRes(R.string.personal_information_phone_number)
                .setValue(personalInformation.getPhoneNumber())
                .setEditable(isEditable())
                .setValueMissing(personalInformation.getPhoneNumber() == null);
        listSection.addItem(phoneItem);
    }

    /**
     * Adds the personal header, then rows for name, date of birth, place of birth, nationality and
     * address, in that order. getPassenger() and getAddress() are dereferenced without a check, so
     * both must be non-null.
     */
    protected void addPersonalItems(ListSection listSection, PassengerInformation personalInformation) {
        listSection.addItem(
                new TitleItem(R.layout.component_title_about_me)
                        .setTitleRes(R.string.personal_information)
                        .setLineColorRes(getTitleStyle())
                        .setUpperSpaceVisible(true)
                        .setBottomSpaceVisible(true)
        );

        // Both the value and the missing flag of this row come from the passenger's getNickName.
        InformationItem titleItem = new InformationItem(R.layout.component_item_list_information_26)
                .setLabelRes(R.string.personal_information_name_surname)
                .setHintRes(R.string.personal_information_name_surname)
                .setValue(personalInformation.getPassenger().getNickName())
                .setValueMissing(personalInformation.getPassenger().getNickName() == null);
        listSection.addItem(titleItem);

        // A null date of birth is shown as an empty string and flagged missing; any other date is
        // formatted with dateFormat.
        InformationItem dateOfBirthItem = new InformationItem(R.layout.component_item_list_information_26)
                .setLabelRes(R.string.component_date_of_birth_label)
                .setHintRes(R.string.component_date_of_birth_label)
                .setValue(personalInformation.getDateOfBirth() != null ? dateFormat.format(personalInformation.getDateOfBirth()) : "")
                .setValueMissing(personalInformation.getDateOfBirth() == null);

        listSection.addItem(dateOfBirthItem);

        InformationItem placeOfBirthItem = new InformationItem(R.layout.component_item_list_information_26)
                .setLabelRes(R.string.webcheckin_place_of_birth)
                .setHintRes(R.string.webcheckin_place_of_birth)
                .setValue(personalInformation.getPlaceOfBirth())
                .setValueMissing(personalInformation.getPlaceOfBirth() == null);

        listSection.addItem(placeOfBirthItem);

        InformationItem nationalityItem = new InformationItem(R.layout.component_item_list_information_26)
                .setLabelRes(R.string.webcheckin_nationality)
                .setHintRes(R.string.webcheckin_nationality)
                .setValue(personalInformation.getNationality())
                .setValueMissing(personalInformation.getNationality() == null);

        listSection.addItem(nationalityItem);

        // Whether the row is missing depends on the address object's isEmpty, not on a null check,
        // while the text shown is its complete address string.
        InformationItem addressItem = new InformationItem(R.layout.component_item_list_information_26)
                .setLabelRes(R.string.webcheckin_address)
                .setHintRes(R.string.webcheckin_address)
                .setValueMissing(personalInformation.getAddress().isEmpty())
                .setValue(personalInformation.getAddress().getCompleteAddress())
                .setEditable(isEditable());

        listSection.addItem(addressItem);
    }

    /**
     * Adds the security photo header and one PhotoSecurityItem. The item is built from the
     * passenger's picture wrapped in a GraphicContext, and this fragment is passed to it as well.
     */
    protected void addPhotoItems(ListSection listSection, PassengerInformation personalInformation) {
        final Passenger passenger = personalInformation.getPassenger();

        listSection.addItem(
                new TitleItem(R.layout.component_title_about_me)
                        .setTitleRes(R.string.security_photo)
                        .setLineColorRes(getTitleStyle())
                        .setUpperSpaceVisible(true)
                        .setBottomSpaceVisible(true)
        );
        listSection.addItem(
                new PhotoSecurityItem().withPhoto(
                        new GraphicContext(passenger.getPicture()),
                        this
                )
        );
    }

    /**
     * Adds the document header, then rows for document type (only when enabled), number, expiry
     * date, issue date and place of issue.
     */
    protected void addDocumentItems(ListSection listSection, PassengerInformation personalInformation) {
        listSection.addItem(new TitleItem(R.layout.component_title_about_me)
                .setTitleRes(R.string.document_information)
                .setLineColorRes(getTitleStyle())
                .setUpperSpaceVisible(true)
                .setBottomSpaceVisible(true));

        // Only the document type row depends on the configured strategy; the other document rows
        // are always added.
        if (MscApplication.getConfiguration().getStrategy().isDocumentTypeEnabled()) {
            InformationItem documentTypeItem = new InformationItem(R.layout.component_item_list_information_26)
                    .setLabelRes(R.string.personal_information_document)
                    .setHintRes(R.string.personal_information_document)
                    .setValue(personalInformation.getDocumentType())
                    .setValueMissing(personalInformation.getDocumentType() == null);
            listSection.addItem(documentTypeItem);
        }

        InformationItem documentNumberItem = new InformationItem(R.layout.component_item_list_information_26)
                .setLabelRes(R.string.personal_information_document_number)
                .setHintRes(R.string.personal_information_document_number)
                .setValue(personalInformation.getDocumentNumber())
                .setValueMissing(personalInformation.getDocumentNumber() == null);
        listSection.addItem(documentNumberItem);

        // As with the issue date below, a null expiry date becomes an empty string and is flagged
        // missing.
        InformationItem documentExpiringDateItem = new InformationItem(R.layout.component_item_list_information_26)
                .setLabelRes(R.string.personal_information_expiring_date)
                .setHintRes(R.string.personal_information_expiring_date)
                .setValue(personalInformation.getDocumentExpiringDate() != null ? dateFormat.format(personalInformation.getDocumentExpiringDate()) : "")
                .setValueMissing(personalInformation.getDocumentExpiringDate() == null);
        listSection.addItem(documentExpiringDateItem);

        InformationItem documentDateOfIssueItem = new InformationItem(R.layout.component_item_list_information_26)
                .setLabelRes(R.string.webcheckin_date_issue)
                .setHintRes(R.string.webcheckin_date_issue)
                .setValue(personalInformation.getDocumentDateOfIssue() != null ? dateFormat.format(personalInformation.getDocumentDateOfIssue()) : "")
                .setValueMissing(personalInformation.getDocumentDateOfIssue() == null);
        listSection.addItem(documentDateOfIssueItem);

        // An empty place of issue is passed as a null value, and the row is then flagged missing.
        InformationItem documentPlaceOfIssueItem = new InformationItem(R.layout.component_item_list_information_26)
                .setLabelRes(R.string.webcheckin_place_issue)
                .setHintRes(R.string.webcheckin_place_issue)
                .setValue(!TextUtils.isEmpty(personalInformation.getPlaceOfIssue()) ? personalInformation.getPlaceOfIssue() : null)
                .setEditable(isEditable())
                .setValueMissing(TextUtils.isEmpty(personalInformation.getPlaceOfIssue()));

        listSection.addItem(documentPlaceOfIssueItem);
    }

    /**
     * Adds the header for other details and a single emergency contact row.
     */
    protected void addEmergencyItems(ListSection listSection, PassengerInformation personalInformation) {
        listSection.addItem(
                new TitleItem(R.layout.component_title_about_me)
                        .setTitleRes(R.string.about_other)
                        .setLineColorRes(getTitleStyle())
                        .setUpperSpaceVisible(true)
                        .setBottomSpaceVisible(true)
        );

        // Read once so that the value shown and its missing flag come from the same value.
        String number = personalInformation.getEmergencyContactInfo();
        InformationItem emergencyContactItem = new InformationItem(R.layout.component_item_list_information_26)
                .setLabelRes(R.string.profile_emergency_contact)
                .setHintRes(R.string.profile_emergency_contact)
                .setValue(number)
                .setEditable(isEditable())
                .setValueMissing(number == null);
        listSection.addItem(emergencyContactItem);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to the container here, because the fragment framework adds the
        // returned view itself.
        return inflater.inflate(R.layout.fragment_about_me, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume these calls run in order: the list flag is turned off, the toolbar gets
        // the about-me title and orange colour, the passenger is refreshed through the profile
        // master, and focus is requested on the UI thread.
        FragmentHelper.setListFlag(false, this);
        FragmentHelper.configureToolbarWithColor(
                false,
                null,
                null,
                getString(R.string.profile_aboutme),
                this,
                R.color.orange_information
        );
        getProfileMaster().refreshPassenger();
        FragmentUtils.requestFocusOnUiThread(this);
    }
}
