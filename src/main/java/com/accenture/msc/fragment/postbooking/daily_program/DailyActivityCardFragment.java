/*
 * Shows one daily-program activity as a full card: once the view exists it asks the media manager
 * for the program list and binds the activity's colour, gallery, map, texts, time details and
 * action button. The activity comes from the ProgramState of the enclosing
 * DailyProgramMasterFragment. A freshly loaded copy with the same id replaces it. Special
 * activities get an offer box and a button that opens the detail, and reservations open the detail
 * too. Plain activities save to the personal agenda through SaveRequestListener, whose success
 * dialog runs savedDialogListener to switch the card to its already-added look.
 */
package com.accenture.msc.fragment.postbooking.daily_program;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.adapters.MediaPagerAdapter;
import app.cruise.ui.ToolbarHelper;
import app.fragment.NavigationFormFragment;
import app.navigation.DateUtils;
import app.navigation.FragmentHelper;

import app.params.ParamsProvider;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.custom.GenericIconView;
import com.accenture.msc.model.dailyProgram.DailyActivity;
import com.accenture.msc.model.dailyProgram.DailyPrograms;
import com.msccruises.mscforme.R;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * This class shows all the details of an activity in a screen.
 */
public class DailyActivityCardFragment extends NavigationFormFragment implements ParamsProvider
{

    /**
     * Activity on display. It is package-visible so SaveRequestListener can read its name and send
     * it to the agenda service. It is null until bindActivity has run.
     */
    DailyActivity activity;
    /**
     * Formatter handed to DateUtils.formatAmPm for the start, end and offer-validity times.
     */
    private final SimpleDateFormat dateFormat = DateUtils.loadDateFormat();

    /**
     * Copied from the activity in bindActivity, and set to true by savedDialogListener after a
     * successful save.
     */
    private boolean alreadyAdded;
    /**
     * Decides whether a plain activity (neither special nor a reservation) shows the agenda
     * button. It is cleared once the activity is saved.
     */
    private boolean addToPersonalAgenda;
    /**
     * These views are kept as fields so savedDialogListener can hide the button and show the
     * already-added badge after bindActivity has found them.
     */
    private Button agendaButton;
    private ImageView alreadyAddedIcon;
    private TextView alreadyAddedText;


    /**
     * Opens the detail of the activity.
     *
     * @param view the clicked view
     */
    private void openDetail(View view) {
        // Click handler of the button of a special activity.
        activity.goToDetail(this, false, true);
    }

    /**
     * Opens the detail of the activity from the view button.
     *
     * @param view the clicked view
     */
    private void openDetailFromButton(View view) {
        // Click handler of the button of a reservation activity. It makes the same goToDetail call
        // as openDetail.
        activity.goToDetail(this, false, true);
    }

    /**
     * It will set the loaded references to the respective fields
     *
     * @param layout the layout
     * @param list   the most recent DailyPrograms
     */
    private void bindActivity(View layout, DailyPrograms list) {
        // The loadPrograms callback can arrive after the fragment is detached, when getString and
        // getResources would throw.
        if (!isAdded()) {
            return;
        }
        // Looks up the fresher copy by the id held in the ProgramState. The braceless if covers
        // only the next line.
        if (list != null)
            this.activity = list.getById().get(getProgramState().getActivity().getId());
        // Falls back to the state's own instance when the list is null or has no entry for that
        // id.
        if (activity == null) {
            activity = getProgramState().getActivity();
        }

        // Color.parseColor accepts strings such as "#RRGGBB" and throws IllegalArgumentException
        // on other text. This one colour tints the toolbar, map icon, category, button and badge.
        int color = Color.parseColor(activity.getColor());
        alreadyAdded = activity.isAlreadyAdded();
        addToPersonalAgenda = activity.addToPersonalAgenda();
        ToolbarHelper.setupToolbarWithColor(layout, activity.getName(), color);
        // Setup the view pager
        ViewPager gallery = (ViewPager) layout.findViewById(R.id.carousel);
        // Carousel pages come from a MediaPagerAdapter built for this activity.
        gallery.setAdapter(MediaPagerAdapter.createForActivity(this, activity));

        // Setup the map widget
        GenericIconView mapIcon = (GenericIconView) layout.findViewById(R.id.navigator);
        // The map icon gets the activity's location and colour and this fragment as host for the
        // map.
        mapIcon.showWithMapFragment(activity.getLocation(), color, this);

        // Setup the text fields
        TextView category = (TextView) layout.findViewById(R.id.category);
        category.setText(activity.getFuntionalCategoryName());
        category.setTextColor(color);
        ((TextView) layout.findViewById(R.id.activity_name)).setText(activity.getName());
        ((TextView) layout.findViewById(R.id.deck_location)).setText(activity.getLocation().toLongString());
        ((TextView) layout.findViewById(R.id.text_description)).setText(activity.getDescription());

        // Setup the buttons
        agendaButton = (Button) layout.findViewById(R.id.add_to_my_agenda);
        // The already-added views are looked up here and stored for savedDialogListener. Their
        // visibility is decided at the end of this method.
        agendaButton.setBackgroundColor(color);
        alreadyAddedIcon = (ImageView) layout.findViewById(R.id.already_added_img);
        alreadyAddedText = (TextView) layout.findViewById(R.id.already_added_txt);
        alreadyAddedIcon.setColorFilter(color);
        alreadyAddedText.setTextColor(color);


        // daily program time detail
        TextView date = (TextView) layout.findViewById(R.id.date);
        TextView time = (TextView) layout.findViewById(R.id.time);
        TextView duration = (TextView) layout.findViewById(R.id.duration);
        // emotional category
        if (activity.getIcon() != null) {
            // The emotional row is shown only when the activity has an icon. The icon is set as
            // text and drawn in msc_blue rather than in the activity colour.
            TextView emotionalImg = (TextView) layout.findViewById(R.id.emotional_img);
            emotionalImg.setText(activity.getIcon());
            emotionalImg.setTextColor(getResources().getColor(R.color.msc_blue));
            ((TextView) layout.findViewById(R.id.emotional_filter)).setText(activity.getEmotionalCategoryName());
            layout.findViewById(R.id.emotional_layout).setVisibility(View.VISIBLE);
        } else {
            // Without an icon the whole emotional row is removed from the layout.
            layout.findViewById(R.id.emotional_layout).setVisibility(View.GONE);
        }

        // Special activities get an offer box and a section-dependent button label, and their
        // validity end replaces the schedule.
        if (activity.isSpecial()) {
            if (MscApplication.isSmartphone()) {
                // The separator line is made visible only on smartphones; on other devices it
                // keeps its layout visibility.
                layout.findViewById(R.id.special_line).setVisibility(View.VISIBLE);
            }
            bindSpecialOffer(activity, layout);
            // The button is made visible first so the default branch can hide it again. Only the
            // WELLNESS, VELBELIA and ENTERTAINMENTS sections keep a button.
            agendaButton.setVisibility(View.VISIBLE);
            switch (activity.getFunctionalCategory().getSection()) {
                case WELLNESS:
                    agendaButton.setText(R.string.purchase);
                    break;
                case VELBELIA:
                    agendaButton.setText(R.string.view_excursion);
                    break;
                case ENTERTAINMENTS:
                    agendaButton.setText(R.string.view_gamblings);
                    break;
                default:
                    agendaButton.setVisibility(View.GONE);
                    break;
            }
            // The listener is attached even when the default branch has hidden the button.
            agendaButton.setOnClickListener(this::openDetail);
            // The date view holds the "valid until" label, the time view holds the getUntil text,
            // and the duration view is hidden.
            date.setText(R.string.daily_program_special_offer_valid_untill);
            time.setText(activity.getUntil());
            duration.setVisibility(View.GONE);
        } else {

            if (activity.getStartDate() != null) {
                // A start on today's date shows the R.string.today text instead of a formatted
                // day. Example: a start at 18:00 with an end at 19:30 gives the two formatAmPm
                // results joined by " - ". With no end date, only the start time appears. With no
                // start date, both views keep their layout text.
                String dateFormattedStart = DateUtils.isSameDay(activity.getStartDate(), DateUtils.getTodayDate()) ? getString(R.string.today) : DateUtils.formatEncoded(DateUtils.getDefaultDayFormat(), activity.getStartDate());
                date.setText(dateFormattedStart);
                String timeFormattedStart = DateUtils.formatAmPm(activity.getStartDate(), dateFormat).concat(activity.getEndDate() != null ? " - ".concat(DateUtils.formatAmPm(activity.getEndDate(), dateFormat)) : "");
                time.setText(timeFormattedStart);
            }

            if (activity.getDuration() != null) {
                // Built as the wellness_duration label, then ": ", then the raw duration string.
                // When the duration is null, the view keeps its layout text and stays visible.
                String durationTime = getString(R.string.wellness_duration).concat(": ").concat(activity.getDuration());
                duration.setText(durationTime);
            }
            // Reservations leave the button's visibility as it is in the layout. A section outside
            // the listed cases keeps the layout's label.
            if (activity.isReservation()) {
                switch (activity.getFunctionalCategory().getSection()) {
                    case THEATRE:
                        agendaButton.setText(R.string.show_theatre);
                        break;
                    case RESTAURANT:
                        agendaButton.setText(R.string.view_restaurant_card);
                        break;
                    case WELLNESS:
                        agendaButton.setText(R.string.view_spa);
                        break;
                    case VELBELIA:
                        agendaButton.setText(R.string.view_excursion);
                        break;
                    case VALRALIA:
                        agendaButton.setText(R.string.purchase);
                        break;
                    default:
                        break;
                }
                agendaButton.setOnClickListener(this::openDetailFromButton);
            } else {
                // Plain activities save to the personal agenda. SaveRequestListener posts the
                // request and, on success, shows the dialog that runs savedDialogListener.
                agendaButton.setOnClickListener(new SaveRequestListener(this, this));
                // The button appears only when the activity allows adding it to the personal
                // agenda.
                if (addToPersonalAgenda) {
                    agendaButton.setVisibility(View.VISIBLE);
                } else {
                    agendaButton.setVisibility(View.GONE);
                }
            }
        }
        if (alreadyAdded) {
            // The badge is shown only when the configuration strategy allows it. Otherwise the
            // views keep their layout visibility.
            if (MscApplication.getConfiguration().getStrategy().showAlreadyAdded()) {
                alreadyAddedIcon.setVisibility(View.VISIBLE);
                alreadyAddedText.setVisibility(View.VISIBLE);
            }
        } else {
            // Not yet added: the badge is hidden whatever the strategy says.
            alreadyAddedIcon.setVisibility(View.GONE);
            alreadyAddedText.setVisibility(View.GONE);
        }
    }

    /**
     * Takes no arguments because the activity to show is read from the enclosing ProgramState.
     */
    public static DailyActivityCardFragment newInstance() {
        return new DailyActivityCardFragment();
    }

    // region <SPECIAL OFFERS>

    private void bindSpecialOffer(DailyActivity activity, View specialLayout) {

        // item1 is the two-column box used by TWOITEMS and LOCATION. item2 is the stacked top,
        // middle and bottom box used by every other style.
        View item1 = specialLayout.findViewById(R.id.item_special_1);
        View item2 = specialLayout.findViewById(R.id.item_special_2);

        final TextView textLeftHigh = (TextView) item1.findViewById(R.id.textLeft_high);
        final TextView textLeftLow = (TextView) item1.findViewById(R.id.textLeft_low);
        final TextView textRightHigh = (TextView) item1.findViewById(R.id.textRight_high);
        final TextView textRightLow = (TextView) item1.findViewById(R.id.textRight_low);
        final TextView time = (TextView) item1.findViewById(R.id.time_special);

        final TextView topText = (TextView) item2.findViewById(R.id.top_txt);
        final TextView middleText = (TextView) item2.findViewById(R.id.middle_txt);
        final TextView bottomText = (TextView) item2.findViewById(R.id.bottom_txt);
        final TextView bottomDiscountText = (TextView) item2.findViewById(R.id.bottom_discount_txt);

        // A null offer style fills no item. Each style makes item1 or item2 visible and never
        // hides the other one, so the layout's default visibility decides that.
        if (activity.getOfferStyle() == null) return;
        switch (activity.getOfferStyle()) {
            case DISCOUNT1:
                item2.setVisibility(View.VISIBLE);

                topText.setVisibility(View.GONE);
                // DISCOUNT1 shows only the percentage: String.valueOf of the discount followed by
                // " %", above the discount_label text.
                middleText.setText(String.valueOf(activity.getDiscount()).concat(" %"));
                bottomDiscountText.setText(getString(R.string.discount_label));

                bottomDiscountText.setVisibility(View.VISIBLE);
                bottomText.setVisibility(View.GONE);
                break;

            case DISCOUNT2:
                item2.setVisibility(View.VISIBLE);
                topText.setText(String.valueOf(activity.getDiscount()).concat(" %"));
                middleText.setText(activity.getStartPrice().format());
                // setPaintFlags replaces the view's flags with strike-through plus anti-alias. The
                // struck start price is faded to 70% alpha above the final price.
                middleText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                middleText.setAlpha(0.7f);
                bottomText.setText(activity.getFinalPrice().format());
                bottomDiscountText.setVisibility(View.GONE);
                bottomText.setVisibility(View.VISIBLE);

                break;
            case DISCOUNT3:
                item2.setVisibility(View.VISIBLE);
                // Same layout as DISCOUNT2, but the top line carries the free text1 instead of a
                // percentage.
                topText.setText(activity.getText1Special());
                middleText.setText(activity.getStartPrice().format());
                middleText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                middleText.setAlpha(0.7f);
                bottomText.setText(activity.getFinalPrice().format());
                bottomDiscountText.setVisibility(View.GONE);
                bottomText.setVisibility(View.VISIBLE);

                break;
            case TWOITEMS:
                item1.setVisibility(View.VISIBLE);
                // Two text columns from text1 and text2. Each lower line is hidden.
                textLeftHigh.setText(activity.getText1Special());
                textLeftLow.setVisibility(View.GONE);
                textRightHigh.setText(activity.getText2Special());
                textRightLow.setVisibility(View.GONE);

                break;
            case SPECIALPRICE1:
                item2.setVisibility(View.VISIBLE);

                bottomText.setVisibility(View.GONE);
                bottomDiscountText.setVisibility(View.GONE);

                // Only the final price is shown, under the special_price label. The struck start
                // price and discount line are not used.
                middleText.setText(activity.getFinalPrice().format());
                topText.setText(getString(R.string.special_price));
                break;
            case SPECIALPRICE2:
                item2.setVisibility(View.VISIBLE);
                // The bottomText visibility is not set here, so it keeps whatever the layout or
                // earlier state gives it.
                middleText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                bottomDiscountText.setVisibility(View.GONE);


                middleText.setText(activity.getStartPrice().format());
                middleText.setAlpha(0.7f);
                topText.setText(getString(R.string.special_price));
                bottomText.setText(activity.getFinalPrice().format());

                break;
            case SPECIALPRICE3:
                item2.setVisibility(View.VISIBLE);

                bottomText.setVisibility(View.GONE);
                bottomDiscountText.setVisibility(View.GONE);

                // The final price, a slash and the fraction, such as a formatted price followed by
                // "/" and the getFraction value.
                middleText.setText(activity.getFinalPrice().format() + "/" + activity.getFraction());
                topText.setText(getString(R.string.special_price));
                break;
            case TAXANDDUTYFREE:
                item2.setVisibility(View.VISIBLE);
                bottomDiscountText.setVisibility(View.GONE);

                // Fixed label texts only, with no price and both bottom lines hidden.
                middleText.setText(getString(R.string.tax_and_duty));
                topText.setText(getString(R.string.free));

                bottomText.setVisibility(View.GONE);
                break;

            case LOCATION:
                item1.setVisibility(View.VISIBLE);
                // Shows the validFrom time on the left. Below it are the location's description
                // and its short form. The right column shows only text1 in its lower line.
                time.setText(DateUtils.formatAmPm(activity.getValidFrom(), dateFormat));

                time.setVisibility(View.VISIBLE);

                textLeftHigh.setText(activity.getLocation().getDescription());
                textLeftLow.setText(activity.getLocation().toShortString());

                textRightHigh.setVisibility(View.GONE);
                textRightLow.setText(activity.getText1Special());
                break;
        }
    }


    @Override
    public void addParams(List<Object> params) {
        // Adds the id of the state's activity, not the reloaded copy. The state must already hold
        // an activity when this is called.
        params.add(getProgramState().getActivity().getId());
    }

    public DailyProgramMasterFragment.ProgramState getProgramState() {
        // Walks up the parent fragments. The result is null when no DailyProgramMasterFragment
        // encloses this one, and the callers above would then throw.
        return DailyProgramMasterFragment.findProgramState(this);
    }

    @Nullable

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_daily_program_activity_card, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar is configured with no buttons and no title here, since bindActivity sets the
        // title with the activity colour.
        FragmentHelper.setAllFlags(true, this);
        FragmentHelper.configureToolbar(false, null, null, null, this);
        FragmentHelper.setListFlag(true, this);
        FragmentUtils.requestFocusOnUiThread(this);

    }


    /**
     * Runs when the user confirms the saved dialog. It marks the activity as added, drops the
     * agenda flag, and swaps the button for the badge.
     */
    final DialogInterface.OnClickListener savedDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            alreadyAdded = true;
            addToPersonalAgenda = false;
            agendaButton.setVisibility(View.GONE);
            alreadyAddedIcon.setVisibility(View.VISIBLE);
            alreadyAddedText.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding waits for the program list. The lambda keeps the view so bindActivity can use it
        // whenever the load answers.
        MscApplication.getMediaManager().loadPrograms(this, dailyPrograms -> bindActivity(view, dailyPrograms));
    }

}
