/*
 * Shows the detail card of one agenda activity held in the enclosing master fragment's shared
 * AgendaData, and lets the user remove it, answer an invitation to it, or share it with travel
 * mates. onViewCreated fills the card from that activity. Locked activities get no actions; other
 * activities go through bindInviteCard, which shows accept and decline for pending invitations and
 * otherwise falls back to bindActivityCard. Each server call runs through a SpinnerRequestListener
 * whose submit sends the request and whose onResponse updates AgendaData and the view. A declined
 * invitation or a removal clears the cached programs and navigates back.
 */
package com.accenture.msc.fragment.postbooking.personal_agenda;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.adapters.MediaPagerAdapter;
import app.cruise.ui.ToolbarHelper;
import app.fragment.FormFragment;
import app.navigation.DateUtils;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.custom.GenericIconView;
import com.accenture.msc.custom.UserView;
import com.accenture.msc.model.RequestResult;
import com.accenture.msc.model.dailyProgram.DailyActivity;
import com.accenture.msc.model.dailyProgram.PassengerActivityReservation;
import com.accenture.msc.model.passenger.InviteResponse;
import com.accenture.msc.model.passenger.TravelMates;
import com.msccruises.mscforme.R;

import java.text.SimpleDateFormat;

public class PersonalAgendaActivityFragment extends FormFragment {

    /**
     * This fragment must be hosted inside a PersonalAgendaMasterFragment. Otherwise, or before the
     * master has built its data in onViewCreated, the lookup returns null.
     */
    final PersonalAgendaMasterFragment.AgendaData getAgendaData() {
        return PersonalAgendaMasterFragment.agendaDataOf(this);
    }

    /**
     * The dialog is handed to the listener so it can dismiss it when the removal response arrives.
     * This fragment serves both as the card fragment and as the spinner parent.
     */
    private void removeActivity(DailyActivity activity, DialogInterface dialog, int which) {
        new RemoveActivityListener(this, this, activity, dialog).start();
    }

    private void showRemoveDialog(DailyActivity activity, View v) {
        // The {itemName} and {activityName} placeholders in the string resources are replaced with
        // the activity name before the dialog is shown.
        DialogHelper.createBuilder(getContext())
                .setTitle(getString(R.string.remove_item).replace("{itemName}", activity.getName()))
                .setMessage(getString(R.string.personal_agenda_remove_confirm_msg).replace("{activityName}", activity.getName()))
                .setPositiveButton(getString(R.string.remove), (dialog, which) -> removeActivity(activity, dialog, which))
                .setNegativeButton(null).show();
    }

    private void acceptInvite(DailyActivity activity, View v) {
        // InviteResponse carries the activity, the accept flag (true here, false in declineInvite)
        // and the inviting passenger; sendInviteResponse posts it and handles the outcome.
        sendInviteResponse(new InviteResponse(activity, true, activity.getInvitantPassenger()));
    }

    private void declineInvite(DailyActivity activity, View v) {
        sendInviteResponse(new InviteResponse(activity, false, activity.getInvitantPassenger()));
    }

    public static PersonalAgendaActivityFragment newInstance() {
        return new PersonalAgendaActivityFragment();
    }

    // Loads the travel mates and opens the invite screen, or tells the user there is nobody to share with
    private final View.OnClickListener shareClickListener = new SpinnerRequestListener<TravelMates>(this) {

        @Override
        public void onResponse(TravelMates response) {
            super.onResponse(response);
            // The response is filtered by the logged account's identity before the emptiness
            // check, so the choice between the message and the invite screen rests on the filtered
            // list, not on the raw response.
            TravelMates body = response.filterPassenger(MscApplication.getLoggedAccount().identity);
            if(body.isEmpty()) {
            	DialogHelper.createBuilder(PersonalAgendaActivityFragment.this.getContext())
            	.setMessage(R.string.share_no_TravelMates)
            	.setPositiveButton(null)
            	.show();
            }
            else {
	            // Mates go into the shared AgendaData first, so they are in place when the invite
	            // fragment that ensureActivityFragment creates and registers on the master is
	            // shown.
	            getAgendaData().setTravelMates(body);
	            FragmentUtils.navigateWithResultSimple(PersonalAgendaActivityFragment.this, PersonalAgendaMasterFragment.ensureActivityFragment(PersonalAgendaActivityFragment.this));
            }
        }

        @Override
        protected boolean submit() {
            // The request is keyed on the activity currently held in AgendaData, and this listener
            // receives the response.
            PersonalAgendaActivityFragment.this.getPresenter().getMenuInfo().getTravelMatesForAgenda(this, getAgendaData().getActivity());
            return true;
        }
    };

    /**
     * Binds the state for an activity the user already holds. The remove button is tinted with the
     * activity colour, the invitation block is hidden, and the share controls show only when the
     * activity allows inviting. Color.parseColor throws IllegalArgumentException for a colour
     * string it cannot parse, such as an empty one.
     */
    private void bindActivityCard(DailyActivity activity) {
        final View view = getView();
        int color = Color.parseColor(activity.getColor());
        TextView remove = (TextView) view.findViewById(R.id.remove);
        remove.setVisibility(View.VISIBLE);
        // SRC_ATOP paints the colour only where the background drawable is already opaque, so the
        // button keeps its shape and takes the activity colour.
        remove.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        if(MscApplication.isSmartphone()) view.findViewById(R.id.bottomLine).setVisibility(View.GONE);
        remove.setTextColor(color);
        // Called both from bindInviteCard and after an accepted invitation, so the click handler
        // is attached in either path.
        remove.setOnClickListener(v -> showRemoveDialog(activity, v));
        view.findViewById(R.id.invite_layout).setVisibility(View.GONE);
        view.findViewById(R.id.share_icon).setVisibility(activity.canInvite()? View.VISIBLE : View.GONE);
        view.findViewById(R.id.share_layout).setVisibility(activity.canInvite()? View.VISIBLE : View.GONE);
    }

    private void sendInviteResponse(InviteResponse response) {
        new SpinnerRequestListener<RequestResult>(this) {
            @Override
            public void onResponse(RequestResult body) {
                // On accept, the card switches to the owned-activity state and the local activity
                // is updated to match: the user is added to its participants and its invite flag
                // is cleared, so a later bind no longer shows the invitation.
                if(response.isAccept()) {
                    bindActivityCard(response.getActivity());
                    getAgendaData().getActivity().getPartecipantsNotDuplicate().add(new PassengerActivityReservation(MscApplication.getLoggedAccount().identity));
                    getAgendaData().getActivity().setInvite(false);
                }
                else {
                    // On decline, the cached programs are dropped and the screen closes.
                    // super.onResponse runs last in both branches.
                    getAgendaData().setPrograms(null);
                    FragmentHelper.goBack(PersonalAgendaActivityFragment.this);
                }
                super.onResponse(body);
            }

            @Override
            protected boolean submit() {
                PersonalAgendaActivityFragment.this.getPresenter().getActivityService().respond(response, this);
                return true;
            }
        }.start();
    }

    /**
     * mv is the root view passed in from onViewCreated. A pending invitation hides the remove
     * button and the sharing controls. In their place it shows the inviter's picture, a line with
     * the nickname in bold, and accept and decline buttons coloured with the activity colour.
     */
    private void bindInviteCard(DailyActivity activity, View mv) {
        int color = Color.parseColor(activity.getColor());
        if(activity.isInvite()) {
            mv.findViewById(R.id.remove).setVisibility(View.GONE);
            mv.findViewById(R.id.invite_layout).setVisibility(View.VISIBLE);
            ((UserView)mv.findViewById(R.id.icon1)).setImageUrl(activity.getInvitantPassenger().getPicture());
            ((TextView)mv.findViewById(R.id.invite_name)).setText(Html.fromHtml("<b>" + activity.getInvitantPassenger().getNickName() + "</b> " + getString(R.string.personal_agenda_invite)));
            TextView accept = (TextView) mv.findViewById(R.id.accept);
            accept.setBackgroundColor(color);
            accept.setOnClickListener(v -> acceptInvite(activity, v));
            TextView decline = (TextView) mv.findViewById(R.id.decline);
            decline.setTextColor(color);
            decline.setOnClickListener(v -> declineInvite(activity, v));
            mv.findViewById(R.id.share_icon).setVisibility(View.GONE);
            mv.findViewById(R.id.share_layout).setVisibility(View.GONE);
        }
        else {
            bindActivityCard(activity);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personal_agenda_activity_card, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setAllFlags(true,this);
        FragmentHelper.setBackStatus(true,this);
        FragmentHelper.setListFlag(true,this);
        FragmentUtils.requestFocusOnUiThread(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The master sets the activity in AgendaData before pushing this fragment as its root
        // child, so the activity is available when the view is built.
        DailyActivity activity = getAgendaData().getActivity();
        final int color = Color.parseColor(activity.getColor());
        ToolbarHelper.setupToolbarWithColor(view, activity.getName(), color);
        ViewPager galleryClassDetail = view.findViewById(R.id.carousel);
        galleryClassDetail.setAdapter(MediaPagerAdapter.createForActivity(this, activity));
        GenericIconView typeIcon = view.findViewById(R.id.imageNavigon);
        typeIcon.showWithMapFragment(activity.getLocation(),color,this);
        // All three share controls get the same listener, so a tap on any of them starts the same
        // travel-mates request.
        if(activity.canInvite()) {
            ImageView share_icon = view.findViewById(R.id.share_icon);
            ImageView share_icon2 = view.findViewById(R.id.share_icon2);
            share_icon.setVisibility(View.VISIBLE);
            view.findViewById(R.id.share_layout).setVisibility(View.VISIBLE);
            share_icon2.setVisibility(View.VISIBLE);
            share_icon.setOnClickListener(shareClickListener);
            view.findViewById(R.id.share_layout).setOnClickListener(shareClickListener);
            share_icon2.setOnClickListener(shareClickListener);
        }
        else {
            view.findViewById(R.id.share_icon).setVisibility(View.GONE);
            view.findViewById(R.id.share_layout).setVisibility(View.GONE);
            view.findViewById(R.id.share_icon2).setVisibility(View.GONE);
        }
        TextView category = view.findViewById(R.id.category);
        category.setText(activity.getFuntionalCategoryName());
        category.setTextColor(color);
        ((TextView) view.findViewById(R.id.activity_name)).setText(activity.getName());
        // The emotional category line is filled only when an icon exists. emotional_img is a
        // TextView, so the icon is set as text and drawn in the msc_blue colour.
        if(activity.getIcon() != null) {
            ((TextView) view.findViewById(R.id.emotional_filter)).setText(activity.getEmotionalCategory().getName());
            TextView emotion_img = view.findViewById(R.id.emotional_img);
            emotion_img.setText(activity.getIcon());
            emotion_img.setTextColor(getResources().getColor(R.color.msc_blue));
        }
        ((TextView) view.findViewById(R.id.deck_location)).setText(activity.getLocation().toLongString());
        ((TextView) view.findViewById(R.id.date)).setText(DateUtils.isSameDay(activity.getStartDate(), DateUtils.getCurrentDate()) ? getString(R.string.today) : DateUtils.formatEncoded(DateUtils.getDateFormat7(), activity.getStartDate()));
        // Each date goes through formatAmPm with the format from loadDateFormat. The " - "
        // separator is added only when both dates are non-null, and the row is hidden when both
        // are null.
        if(activity.getStartDate() != null || activity.getEndDate() != null) {
            SimpleDateFormat TIME_FORMATTER = DateUtils.loadDateFormat();
            String time = DateUtils.formatAmPm(activity.getStartDate(), TIME_FORMATTER)
                    .concat(activity.getStartDate() != null && activity.getEndDate() != null? " - " : "")
                    .concat(DateUtils.formatAmPm(activity.getEndDate(), TIME_FORMATTER));
            ((TextView) view.findViewById(R.id.time)).setText(time);
        }
        else {
            view.findViewById(R.id.time).setVisibility(View.GONE);
        }

        if(activity.getDuration() != null) {
            ((TextView) view.findViewById(R.id.duration)).setText(getString(R.string.wellness_duration).concat(": ").concat(activity.getDuration()));
        }
        else {
            view.findViewById(R.id.duration).setVisibility(View.GONE);
        }

        ((TextView) view.findViewById(R.id.text_description)).setText(activity.getDescription());
        view.findViewById(R.id.separ_line).setBackgroundColor(color);
        // Locked activities lose the invitation block, the remove button and the bottom line.
        // Otherwise bindInviteCard picks between the invitation and owned-activity states, and
        // both bottom lines take the activity colour.
        if(activity.isLocked()) {
            view.findViewById(R.id.invite_layout).setVisibility(View.GONE);
            view.findViewById(R.id.remove).setVisibility(View.GONE);
            view.findViewById(R.id.bottomLine).setVisibility(View.GONE);
        }
        else {
            bindInviteCard(activity, view);
	        view.findViewById(R.id.bottomLine).setBackgroundColor(color);
	        view.findViewById(R.id.bottomLine_2).setBackgroundColor(color);
        }
    }
}
