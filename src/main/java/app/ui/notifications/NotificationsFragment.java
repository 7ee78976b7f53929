/*
 * Loads the inbox and shows it as a sectioned list: an unread section and a read section, each
 * added only when non-empty and expanded at once. loadNotifications starts a spinner-backed
 * request; its submit asks the chat service for the inbox, and its onResponse builds a fresh
 * adapter each time. Tapping a row either opens its link or marks the row read and, when the
 * parent is a NotificationOverlayFragment, asks that parent to show it expanded. Marking as read
 * posts to the server; on success it updates the app-wide unread count and then runs a follow-up
 * step.
 */
package app.ui.notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.RequestResult;
import com.accenture.msc.model.notifications.InboxPostModel;
import com.accenture.msc.model.notifications.MscNotification;
import com.accenture.msc.model.notifications.NotificationWrapper;
import com.msccruises.mscforme.R;

import app.navigation.FragmentHelper;

import app.adapter.SectionedAdapter;

import app.cruise.ui.NotificationItems;

import app.features.QrCodeLinkHandler;

import app.fragment.BaseMasterFragment;
import app.fragment.FormFragment;

import java.util.List;

public class NotificationsFragment extends FormFragment {

    /**
     * Shows both the unread and the read section; each load sets a new adapter on it.
     */
    private RecyclerView unreadRecycler;

    public static NotificationsFragment newInstance() {
        return new NotificationsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notifications, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Title, close button, colour and flags are set on each resume, so they are reapplied
        // whenever this screen returns to the foreground.
        FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.X, null, getString(R.string.notifications_title), this);
        FragmentHelper.setToolbarColor(this, R.color.text_hyperlink_28);
        FragmentHelper.setAllFlags(true, this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedState) {
        super.onViewCreated(view, savedState);

        unreadRecycler = view.findViewById(R.id.unreadRecycler);
        unreadRecycler.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL, false));

        // The recycler and its layout manager must be set up first, because onResponse sets the
        // adapter on it. Each view creation triggers a fresh request.
        loadNotifications();
    }

    private void loadNotifications() {
        new SpinnerRequestListener<NotificationWrapper>(this) {

            @Override
            public void onResponse(NotificationWrapper notificationWrapper) {
                super.onResponse(notificationWrapper);

                final SectionedAdapter adapter = new SectionedAdapter();
                adapter.setClicksLocked(true);

                // Empty lists add no section. With both lists empty, the adapter has no sections
                // and the list shows nothing.
                if(!notificationWrapper.getUnreadList().isEmpty()){
                    final NotificationAdapter unreadAdapter = new NotificationAdapter(notificationWrapper.getUnreadList(), true);
                    adapter.addSection(unreadAdapter);
                }

                if(!notificationWrapper.getReadList().isEmpty()){
                    final NotificationAdapter readAdapter = new NotificationAdapter(notificationWrapper.getReadList(), false);
                    adapter.addSection(readAdapter);
                }


                // Every section is expanded before the adapter is attached, so all rows are
                // visible from the start.
                for(SectionedAdapter.Section section : adapter.getSections()) {section.setExpanded(true);}

                unreadRecycler.setAdapter(adapter);
            }

            @Override
            protected boolean submit() {
                // Passes this listener to the chat service, whose reply arrives in onResponse
                // above.
                NotificationsFragment.this.getBaseActivity().getChatService().getInboxList(this);
                return true;
            }
        }.start();
    }

    /**
     * A non-static inner class, so the click handlers can reach the enclosing fragment for opening
     * links, reloading and finding the parent overlay.
     */
    private class NotificationAdapter extends NotificationItems {
        public NotificationAdapter(List<MscNotification> list, boolean isNew) {
            super(list, isNew);
        }

        /**
         * Takes the fragment explicitly and serves as the after-read step in onReadMoreClick, so
         * the inbox is fetched again once the server confirms.
         */
        private static void reloadNotifications(NotificationsFragment fragment) {
            fragment.loadNotifications();
        }

        // Only unread notifications are posted; onDone runs after the server confirms.
        private void markAsRead(final MscNotification notification, final Runnable onDone) {
            if(!notification.getRead()) {
                // Sent for the app, not this screen: a link's screen replaces the inbox, whose pending requests go with its view.
                MscApplication.getLocationManager().getPresenter().getChatService().postInboxMessage(new InboxPostModel(notification.getId(), InboxPostModel.InBoxPostMode.MARK_AS_READ), new ErrorAwareListener<RequestResult>(RequestResult.class) {
                    @Override
                    public void onResponse(RequestResult requestResult) {
                        // The reply carries the new unread total, which updates the app-wide count
                        // before onDone runs. For an already-read notification nothing is sent, so
                        // onDone never runs and no reload follows.
                        MscApplication.getLocationManager().setToReadInboxCount(requestResult.getUnreadMessage());
                        onDone.run();
                    }
                });
            }
        }

        @Override
        public void onItemClick(MscNotification notification, View view) {
            // A notification without a link is handled like Read more: marked read and expanded in
            // the overlay.
            if(notification.getLink() == null) {
                onReadMoreClick(notification, view);
            } else {
                QrCodeLinkHandler.openWithCallback(notification.getLink(), NotificationsFragment.this, new QrCodeLinkHandler.QrActionCallback() {
                    @Override
                    public void onSuccess() {
                        // After the link opens successfully, only the read state and the unread
                        // count change, and no reload follows. On failure, nothing is marked.
                        markAsRead(notification, () -> doNothing());
                    }

                    private static void doNothing() {}

                    @Override
                    public void onFailure() {
                    }
                });
            }
        }

        @Override
        public void onReadMoreClick(final MscNotification notification, View view) {
            // The overlay opens at once over the current list, while the reload waits for the
            // server's reply. If the parent is not the overlay fragment, only the read marking
            // happens.
            markAsRead(notification, () ->  reloadNotifications(NotificationsFragment.this));

            if(getParentFragment() instanceof NotificationOverlayFragment) {
                ((NotificationOverlayFragment) getParentFragment()).showNotification(notification, view);
            }
        }
    }
}
