/*
 * Shows a grid of shortcut tiles whose set depends on configuration flags and session state.
 * loadThingsToDo builds the ThingToDo list and a new ThingToDoAdapter. onViewCreated calls it,
 * picks 2 or 3 columns from the tile count, and, when internet packages are enabled, asks the
 * internet package service for connection state and rebuilds the tiles once the answer arrives. A
 * tile either opens a QrCodeLink through QrCodeLinkHandler or runs a local click listener.
 * onResume saves four FragmentHelper values into fields and registers a chat listener, and onPause
 * writes the values back and removes the listener, so the two must stay paired. Each chat event
 * rebinds every tile so the unread badges are redrawn.
 */
package zalreria;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import co.weldania.core.events.NetworkEvent;

import app.adapter.InflatingAdapter;
import app.agenda.AgendaHomeFragment;
import app.session.ChatManager;
import app.features.QrCodeLinkHandler;
import app.fragment.FormFragment;
import app.navigation.FragmentHelper;
import app.navigation.RecyclerViewUtils;
import app.postbooking.PostBookingMainFragment;
import app.ui.notifications.NotificationOverlayFragment;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.InternetPackage.LoginInternetPackage;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.accenture.msc.model.qrCode.QrCodeLink.QrCodeEnum;
import com.accenture.msc.model.thingstodo.ThingToDo;
import com.msccruises.mscforme.R;

import java.util.ArrayList;
import java.util.List;

import fragment.ArgsFragment;

public class ToolkitFragment extends FormFragment
        implements PostBookingMainFragment.SectionProvider, FragmentUtils.BackPressable, ChatManager.MessageListener {

    /**
     * Marks the chat tile; onBindViewHolder compares tags with equals to decide which badge to
     * draw.
     */
    private static final String CHAT_TAG = "com.accenture.msc.fragment.postbooking.zalreria.CHAT_TAG";
    /**
     * Marks the notifications tile, whose badge is drawn by
     * PostBookingMainFragment.updateChatBadge.
     */
    private static final String INBOX_TAG = "com.accenture.msc.fragment.postbooking.zalreria.INBOX_TAG";
    /**
     * Key under which this fragment registers and removes itself as a ChatManager listener.
     */
    private static final String TOOLKIT_FRAGMENT_TAG = "com.accenture.msc.fragment.postbooking.zalreria.TOOLKIT_FRAGMENT_TAG";
    /**
     * Passed as both tag arguments when the notification overlay is opened.
     */
    private static final String NOTIFICATION_TAG = "com.accenture.msc.fragment.postbooking.instantMessaging.NOTIFICATION_TAG";

    /**
     * Null until onViewCreated first runs loadThingsToDo, and replaced by a new instance on every
     * later call.
     */
    private ThingToDoAdapter adapter;
    /**
     * These four fields hold what onResume reads from FragmentHelper (header visibility, container
     * top margin, chat visibility and notifications visibility) so that onPause can hand those
     * states back.
     */
    private boolean hasChatUnread = false;
    private boolean hasInboxUnread = false;
    private boolean hasLocationUnread = false;
    private boolean hasConnectivity;

    private class ThingToDoAdapter extends InflatingAdapter {

        private final List<ThingToDo> items;

        ThingToDoAdapter(List<ThingToDo> items) {
            this.items = items;
        }

        /**
         * A link takes precedence over a listener; an item with neither does nothing when tapped.
         */
        private void onItemClick(ThingToDo item, View view) {
            if (item.getLink() != null) {
                QrCodeLinkHandler.open(item.getLink(), ToolkitFragment.this);
            } else if (item.getOnClickListener() != null) {
                item.getOnClickListener().onClick(view);
            }
        }

        @Override
        public void onBindViewHolder(InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            ThingToDo item = items.get(position);
            ImageView imageIcon = holder.findImageView(R.id.image_icon);
            imageIcon.setImageDrawable(getDrawable(item.getImage()));
            imageIcon.setColorFilter(getResources().getColor(item.getColor()), PorterDuff.Mode.SRC_IN);
            holder.findTextView(R.id.image_name).setText(item.getName());

            // No separator after the last item or at the end of a row of three
            if (position == getItemCount() - 1 || (position + 1) % 3 == 0) {
                holder.findView(R.id.separ_line).setVisibility(View.GONE);
            } else {
                // Visibility is set in both branches because holders are recycled: a holder that
                // hid its line at position 2 may later be bound to position 0.
                holder.findView(R.id.separ_line).setVisibility(View.VISIBLE);
            }
            // Only the chat and notifications tiles get a badge; every other tile hides the badge
            // view explicitly, again because holders are reused.
            if (item.getTag() != null && (item.getTag().equals(CHAT_TAG) || item.getTag().equals(INBOX_TAG))) {
                if (item.getTag().equals(CHAT_TAG)) {
                    ChatManager.updateUnreadBadge(holder.findTextView(R.id.chat_message_unread));
                } else if (item.getTag().equals(INBOX_TAG)) {
                    PostBookingMainFragment.updateChatBadge(holder.findTextView(R.id.chat_message_unread));

                }
            } else {
                holder.findView(R.id.chat_message_unread).setVisibility(View.GONE);
            }
            // The click handler is attached to root_layout on every bind and captures the bound
            // item, so taps go to the private onItemClick above; the override below only delegates
            // to the base class.
            holder.findView(R.id.root_layout).setOnClickListener((v) -> this.onItemClick(item, v));
        }

        @Override
        protected void onItemClick(InflatingHolder holder, View item, int position) {
            super.onItemClick(holder, item, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return R.layout.toolkit_image_root;
        }
    }

    /**
     * Each of the three open methods receives the tapped view but does not use it.
     */
    private void openCruiseActivities(View view) {
        FragmentUtils.navigateSimpleSafely(this, AgendaHomeFragment.newInstance());
    }

    /**
     * Listener fields are created once per fragment, so every rebuild of the tile list reuses the
     * same listeners.
     */
    private final View.OnClickListener cruiseActivitiesListener = this::openCruiseActivities;

    private void openChat(View view) {
        // Opens NotificationOverlayFragment for a result, even though the method is named
        // openChat.
        FragmentUtils.navigateWithResultSafely(this, NotificationOverlayFragment.newInstance(), NOTIFICATION_TAG, NOTIFICATION_TAG);
    }

    private final View.OnClickListener notificationsListener = this::openChat;

    private void openCaptivePortal(View view) {
        String url = MscApplication.getConfiguration().getCaptivePortalUrl();
        // Without a configured captive portal URL the tap does nothing.
        if (url != null) FragmentUtils.navigateSimpleSafely(this, ArgsFragment.newInstance(url));
    }

    private final View.OnClickListener captivePortalListener = this::openCaptivePortal;

    public static ToolkitFragment newInstance() {
        return new ToolkitFragment();
    }

    /**
     * The order of the adds below fixes the tile order. Every call reads the configuration and
     * session cache afresh and replaces both the list and the adapter.
     */
    private void loadThingsToDo() {
        List<ThingToDo> items = new ArrayList<ThingToDo>();

        if (MscApplication.getConfiguration().getStrategy().isWeatherEnabled())
            items.add(new ThingToDo(
                    R.string.toolkit_weather,
                    R.drawable.tk_weather,
                    R.color.msc_white,
                    new QrCodeLink(null, QrCodeEnum.WEATHER))
            );

        items.add(
                new ThingToDo(
                        R.string.toolkit_itinerary,
                        R.drawable.tk_itinerary,
                        R.color.msc_white,
                        new QrCodeLink(null, QrCodeEnum.ITINERARY))
        );

        if (MscApplication.getConfiguration().isTheatreEnabled())
            items.add(new ThingToDo(
                    R.string.theatre_shows,
                    R.drawable.tk_theatre,
                    R.color.msc_white,
                    new QrCodeLink(null, QrCodeEnum.THEATRE))
            );

        if (MscApplication.getConfiguration().getStrategy().isAgendaEnabled())
            items.add(
                    new ThingToDo(
                            R.string.toolkit_agenda,
                            R.drawable.tk_personal_agenda,
                            R.color.msc_white,
                            new QrCodeLink(null, QrCodeEnum.PERSONAL_AGENDA)
                    )
            );

        if (MscApplication.getConfiguration().showCruiseActivitiesValretia())
            items.add(new ThingToDo(
                    R.string.agenda_my_cruise_activities,
                    R.drawable.tk_my_cruise_activities,
                    R.color.msc_white,
                    cruiseActivitiesListener)
            );


        // Ship map and daily program are alternatives: the daily program tile appears only when
        // the ship map is disabled or the map is unavailable, so at most one of the two is added.
        if (MscApplication.getConfiguration().getStrategy().isShipMapEnabled() && MscApplication.getConfiguration().isMapAvailable())
            items.add(
                    new ThingToDo(
                            R.string.toolkit_ship_map,
                            R.drawable.quicklocation,
                            R.color.msc_white,
                            new QrCodeLink(null, QrCodeEnum.SHIPMAP)
                    )
            );
        else if (MscApplication.getConfiguration().getStrategy().isDailyProgramEnabled())
            items.add(
                    new ThingToDo(
                            R.string.daily_program,
                            R.drawable.msc_icon_daily_program,
                            R.color.msc_white,
                            new QrCodeLink(null, QrCodeEnum.DAILY_PROGRAM)
                    )
            );

        if (MscApplication.getConfiguration().getStrategy().isCaptivePortalEnabled())
            items.add(new ThingToDo(
                    R.string.toolkit_captivo_portal,
                    R.drawable.tk_internetaccess,
                    R.color.msc_white,
                    captivePortalListener)
            );

        if (MscApplication.getConfiguration().isInternetPackageEnabled()) {
            // The same tile gets an accent icon when the session cache reports a connection, which
            // is why onViewCreated rebuilds the list after the connection check returns.
            if (MscApplication.getSessionCache().isInternetConnected()) {
                items.add(
                        new ThingToDo(
                                R.string.internet_packages,
                                R.drawable.internetaccess_on,
                                R.color.accent,
                                new QrCodeLink(null, QrCodeEnum.INTERNET_PACKAGE)));
            } else {
                items.add(
                        new ThingToDo(
                                R.string.internet_packages,
                                R.drawable.tk_internetaccess,
                                R.color.msc_white,
                                new QrCodeLink(null, QrCodeEnum.INTERNET_PACKAGE)));
            }
        }

        if (MscApplication.getConfiguration().isAldaTroEnabled()) {
            // Kids statuses other than these two add no tile.
            switch (MscApplication.getConfiguration().getKidsStatus()) {
                case KIDS_ENABLED:
                    items.add(new ThingToDo(R.string.toolkit_kids_locator, R.drawable.msc_icon_kids_locator, R.color.msc_white, new QrCodeLink(null, QrCodeEnum.FRIENDS_AND_FAMILY_LOCATOR)));
                    break;
                case FFLENABLED:
                    items.add(new ThingToDo(R.string.frinds_and_family_locator,
                            R.drawable.quickfriendsandfamilylocator,
                            R.color.msc_white,
                            new QrCodeLink(null, QrCodeEnum.FRIENDS_AND_FAMILY_LOCATOR)));
                    break;
            }
        }

        if (MscApplication.getConfiguration().opeQrCodeScan())
            items.add(
                    new ThingToDo(
                            R.string.toolkit_qr_scan,
                            R.drawable.sp_icon_qr,
                            R.color.msc_white,
                            new QrCodeLink(null, QrCodeEnum.QRCODE)
                    )
            );

        // Both brochure variants open SHIP_BROCHURE and differ only in label and icon; any other
        // status adds no brochure tile.
        switch (MscApplication.getConfiguration().getBrochureStatus()) {
            case ISLAND:
                items.add(
                        new ThingToDo(
                                R.string.island_brochure,
                                R.drawable.tk_island_brochure,
                                R.color.msc_white,
                                new QrCodeLink(null, QrCodeEnum.SHIP_BROCHURE))
                );
                break;
            case SHIP:
                items.add(
                        new ThingToDo(
                                R.string.brochure_msc_brochure,
                                R.drawable.tk_ship_brochure,
                                R.color.msc_white,
                                new QrCodeLink(null, QrCodeEnum.SHIP_BROCHURE))
                );
                break;
        }

        // The tag set here is what makes onBindViewHolder draw the chat unread badge on this tile.
        if (MscApplication.getConfiguration().isChatActive())
            items.add(
                    new ThingToDo(
                            R.string.toolkit_chat,
                            R.drawable.tk_chat,
                            R.color.msc_white,
                            new QrCodeLink(null, QrCodeEnum.CHAT))
                    .setTag(CHAT_TAG)
            );

        if (MscApplication.getConfiguration().isNotificationAbilitate())
            items.add(
                    new ThingToDo(
                            R.string.notifications_title,
                            R.drawable.tk_notification,
                            R.color.msc_white,
                            notificationsListener)
                    .setTag(INBOX_TAG)
            );

        // The RecyclerView keeps showing the previous adapter until setAdapter is called with this
        // new one.
        adapter = new ThingToDoAdapter(items);
    }

    @Override
    public PostBookingMainFragment.Section getSection() {
        return PostBookingMainFragment.Section.TOOLKIT;
    }

    @Override
    public void onMessageEvent(NetworkEvent event) {
        // Chat events can arrive before onViewCreated has created the adapter.
        if (adapter == null) return;
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_toolkit, container, false);
    }

    @Override
    public void onDestroyView() {
        Logger2.warn("------- STACK -------");
        FragmentUtils.logStack(this);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Writes back the states saved in onResume, with the first two negated, and clears the
        // chat listener, so events stop reaching a paused fragment.
        FragmentHelper.setFlagsBoth(!hasChatUnread, !hasInboxUnread, this);
        FragmentHelper.setBusy(hasLocationUnread, this);
        FragmentHelper.setNotificationsVisible(hasConnectivity, this);
        ChatManager.removeListenerJ(TOOLKIT_FRAGMENT_TAG);
        FragmentHelper.setAnimating(true, this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setBackStatus(false, this);
        // These four reads must come before setFlagsBoth below; reading afterwards would capture
        // this fragment's own settings instead of the previous ones.
        hasChatUnread = FragmentHelper.isHeaderVisible(this);
        hasInboxUnread = FragmentHelper.isContainerTopMarginSet(this);
        hasLocationUnread = FragmentHelper.isChatVisible(this);
        hasConnectivity = FragmentHelper.isNotificationsVisible(this);
        FragmentHelper.setFlagsBoth(false, true, this);
        // Paired with removeListenerJ in onPause, under the same tag.
        ChatManager.putListenerJ(this, TOOLKIT_FRAGMENT_TAG);
        FragmentHelper.setAnimating(false, this);
        FragmentHelper.registerBackPopHandler(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = view.findViewById(android.R.id.list);
        loadThingsToDo();

        // Fewer than three tiles gives two columns and otherwise three: 2 tiles use 2 columns, 5
        // tiles use 3. The count is checked only here, so a later rebuild of the tiles keeps this
        // span.
        if (adapter.getItemCount() < 3)
            RecyclerViewUtils.setupGridWithSpan(recyclerView, 2);
        else
            RecyclerViewUtils.setupGridWithSpan(recyclerView, 3);

        recyclerView.setAdapter(adapter);


        if (MscApplication.getConfiguration().isInternetPackageEnabled()) {
            // The response value is not read; loadThingsToDo takes the connection state from the
            // session cache instead.
            getPresenter().getInternetPackageService().isConnected(new ErrorAwareListener<LoginInternetPackage.IsConnected>(LoginInternetPackage.IsConnected.class) {

                @Override
                public void onResponse(LoginInternetPackage.IsConnected isConnected) {

                    // The answer can arrive after the fragment has been removed, so the rebuild
                    // runs only while it is still added.
                    if (ToolkitFragment.this.isAdded()) {
                        loadThingsToDo();
                        // The swap is posted to the RecyclerView's queue, and refreshAdapter reads
                        // the adapter field when it runs, so it installs the adapter just built by
                        // loadThingsToDo.
                        recyclerView.post(() -> this.refreshAdapter(recyclerView));
                    }
                }

                private void refreshAdapter(RecyclerView recyclerView) {
                    recyclerView.setAdapter(adapter);
                }

            });
        }
    }
}
