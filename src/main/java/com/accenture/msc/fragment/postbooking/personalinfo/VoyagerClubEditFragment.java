/*
 * Shows a list of club information above a form whose enter button runs a validator that checks
 * five fields as required. The validator is built with a callback that opens a terms dialog, and
 * accepting the terms navigates to VoyagerClubFragment2. onViewCreated builds the list, hides the
 * edit-text container, looks up the five fields and binds the validator to the enter button, so
 * validation relies on the view having been created. The list depends on the device: tablets get
 * explicit HTML text rows, while phones get one row plus the shared club information from the
 * profile content builder.
 */
package com.accenture.msc.fragment.postbooking.personalinfo;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.custom.EditTextWithErrorField;
import com.msccruises.mscforme.R;

import app.adapter.ListSection;
import app.cruise.ui.ThreeTextItem;
import app.cruise.ui.TitleComponent;
import app.fragment.FormFragment;
import validation.FormValidator;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;

/**
 * Screen for the club's valretia info: it lists the club description and binds the enter button to a
 * validator that leads to the terms dialog.
 */
public class VoyagerClubEditFragment extends FormFragment {

    /**
     * These fields are null until onViewCreated assigns them, and onValidate reads them.
     */
    private EditTextWithErrorField requiredFieldOne;
    private EditTextWithErrorField requiredFieldTwo;
    private EditTextWithErrorField requiredFieldThree;
    private EditTextWithErrorField requiredFieldFour;
    private EditTextWithErrorField requiredFieldFive;

    /**
     * This field is declared before the validator because field initializers run in order, so the
     * validator constructor receives this callback and not null.
     */
    private FormValidator.ValidationCallback termsAction = () -> showTermsDialog();
    private final FormValidator requiredFieldsValidator = new FormValidator(termsAction, this) {

        @Override
        protected void onValidate() {
            validateRequiredById(requiredFieldOne, R.string.validation_required_msg);
            validateRequiredById(requiredFieldTwo, R.string.validation_required_msg);
            validateRequiredById(requiredFieldThree, R.string.validation_required_msg);
            validateRequiredById(requiredFieldFour, R.string.validation_required_msg);
            validateRequiredById(requiredFieldFive, R.string.validation_required_msg);
        }
    };


    private ProfileMasterFragment.ProfileContentBuilder getProfileMaster() {
        return ProfileMasterFragment.getProfileContent(this);
    }

    /**
     * The dialog and which arguments are ignored. Focus is requested before the app navigates to
     * the club screen.
     */
    private void onTermsAccepted(DialogInterface dialog, int which) {
        FragmentUtils.requestFocusOnUiThread(this);
        FragmentUtils.navigateWithResultSimple(this, VoyagerClubFragment2.newInstance());
    }

    private void showTermsDialog() {
        DialogHelper.createBuilder(getActivity())
                .setTitle(R.string.terms_and_conditions)
                .setPositiveAction((dialog, which) -> onTermsAccepted(dialog, which))
                .setNegativeAction(null)
                .show();
    }

    public static VoyagerClubEditFragment newInstance() {
        return new VoyagerClubEditFragment();
    }

    /**
     * Only called when the strategy does not use native screens (see onViewCreated), and it puts a
     * centred title above the information rows.
     */
    private void addTitleItem(ListSection adapter) {
        adapter.addItem(
                new TitleComponent(R.layout.component_title_center)
                        .setText(getString(R.string.voyager_club_valretia_title))
                        .setStartSpaceVisible(true)
        );
    }



    private void addInfoItems(ListSection adapter) {
        // The section title shows its start space only on smartphones.
        adapter.addItem(new TitleComponent(R.layout.component_title_50)
                .setTitleRes(R.string.what_is_voyager_club)
                .setLineVisible(false)
                .setStartSpaceVisible(MscApplication.isSmartphone())
        );

        // On tablets, four HTML strings become text rows with a membership-reasons title before
        // the last two; only the second row enables link movement.
        if(MscApplication.isTablet()){

            adapter.addItem(new ThreeTextItem(R.layout.adapter_three_text_30)
                    .setText(Html.fromHtml(getString(R.string.voyager_info_1)))
                    .setStartSpaceVisible(true));

            adapter.addItem(new ThreeTextItem(R.layout.adapter_three_text_26)
                    .setText(Html.fromHtml(getString(R.string.voyager_info_2)))
                    .setStartSpaceVisible(true)
                    .setLinkMovementEnabled(true)
                    .setBottomSpaceVisible(false));

            adapter.addItem(new TitleComponent(R.layout.component_title_30)
                    .setTitleRes(R.string.reason_for_membership)
                    .setLineVisible(false)
                    .setStartSpaceVisible(false));

            adapter.addItem(new ThreeTextItem(R.layout.adapter_three_text_26)
                    .setText(Html.fromHtml(getString(R.string.voyager_info_3))));
            adapter.addItem(new ThreeTextItem(R.layout.adapter_three_text_26)
                    .setText(Html.fromHtml(getString(R.string.voyager_info_4)))
                    .setLinkMovementEnabled(false));

        } else {
            // On phones, the first HTML string goes into the row's title rather than its text, and
            // the profile content builder then appends the shared club information.
            adapter.addItem(new ThreeTextItem(R.layout.adapter_three_text_30)
                    .setTitle(Html.fromHtml(getString(R.string.voyager_info_1)))
                    .setStartSpaceVisible(true));

            getProfileMaster().addVoyagerClubInfo(adapter, false);
        }
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout must provide android.R.id.list, the edit-text container, the five required
        // fields and the enter button, because onViewCreated looks all of them up.
        return inflater.inflate(R.layout.fragment_msc_voyager_club_edit_member, container, false);

    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setListFlag(false, this);
        FragmentHelper.configureToolbarWithColor(false, null, null, getString(R.string.what_is_voyager_club), this, R.color.sand_information);
        // The passenger data is refreshed on every resume, not only when the fragment is created.
        getProfileMaster().refreshPassenger();
        FragmentUtils.requestFocusOnUiThread(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ListSection adapter = new ListSection();
        RecyclerView recycler = view.findViewById(android.R.id.list);

        if(!MscApplication.getConfiguration().getStrategy().usesNativeScreens()){
            addTitleItem(adapter);
        }

        addInfoItems(adapter);


        // The edit-text container is hidden each time the view is created.
        view.findViewById(R.id.layout_edit_text).setVisibility(View.GONE);
        // The fields are looked up before the validator is bound, because onValidate reads them
        // once enter is tapped.
        requiredFieldOne = view.findViewById(R.id.required_field_1);
        requiredFieldTwo = view.findViewById(R.id.required_field_2);
        requiredFieldThree = view.findViewById(R.id.required_field_3);
        requiredFieldFour = view.findViewById(R.id.required_field_4);
        requiredFieldFive = view.findViewById(R.id.required_field_5);

        recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recycler.setAdapter(adapter);


        // The validator handles taps on the enter button and is also registered as a listener with
        // the form helper.
        requiredFieldsValidator.bindClickListener(view.findViewById(R.id.button_enter));
        getHelper().addListener(requiredFieldsValidator);
    }
}
