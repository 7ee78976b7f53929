package app.cruise.ui;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.accenture.base.util.BaseDateUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.notifications.MscNotification;
import com.msccruises.mscforme.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.adapter.ClickableViewHolder;
import app.adapter.ListItem;
import app.adapter.MixedSection;
import app.navigation.DateUtils;

/**
 * Notifications listed under a read or unread header. Subclasses handle item clicks and "read
 * more" clicks.
 */
public abstract class NotificationItems extends MixedSection {
    private final SimpleDateFormat timeFormat;
    private final SimpleDateFormat dateFormat;

    private final Date today;
    private final boolean unread;

    public NotificationItems(List<MscNotification> items, boolean unread) {
        timeFormat = DateUtils.getDateFormat8();
        dateFormat = DateUtils.getDateFormat7();
        today = DateUtils.getTodayDate();
        this.unread = unread;

        // Each item is compared only with the one before it, so a day that appears in two separate
        // runs gets two date labels.
        for (int i = 0; i < items.size(); i++) {
            MscNotification item = items.get(i);
            // The date is shown on the first item and whenever the day changes
            boolean showDate;
            // A null date never shows a label, and it also suppresses the label on the next item.
            // Dates [Mon, Mon, null, Sun] label only the first item.
            if (item.getNotificationDate() != null) {
                showDate = i != 0 && items.get(i - 1).getNotificationDate() != null
                        && !DateUtils.isSameDay(item.getNotificationDate(), items.get(i - 1).getNotificationDate());
                if (i == 0)
                    showDate = true;
            } else {
                showDate = false;
            }
            // i == 0 marks the first item, whose day separator is hidden.
            addItem(new NotificationItem(item, showDate, i == 0));
        }
    }

    @Override
    protected int getHeaderViewType() {
        return R.layout.notifications_header_adapter;
    }

    @Override
    protected void onBindHeader(ClickableViewHolder header) {
        TextView readOrUnreadTitle = header.findTextView(R.id.unread_title);
        readOrUnreadTitle.setText(unread ? R.string.notifications_unread : R.string.notifications_read);
    }

    public abstract void onItemClick(MscNotification notification, View itemView);

    public abstract void onReadMoreClick(MscNotification notification, View clickedView);

    private class NotificationItem implements ListItem {

        private final MscNotification notification;
        private final boolean hideSeparator;
        private final boolean showDate;


        public NotificationItem(MscNotification notification, boolean showDate, boolean hideSeparator) {
            this.notification = notification;
            this.showDate = showDate;
            this.hideSeparator = hideSeparator;
        }

        @Override
        public int getLayoutRes() {
            return R.layout.notifications_item;
        }

        @Override
        public void bindViewHolder(final ClickableViewHolder holder) {

            if (showDate) {
                // 0 days shows "today" and 1 day shows "yesterday". Any other value shows the
                // formatted date.
                long diff = BaseDateUtils.daysBetween(notification.getNotificationDate(), today);
                if (diff == 0) {
                    holder.findTextView(R.id.date).setText(R.string.today);
                } else if (diff == 1) {
                    holder.findTextView(R.id.date).setText(R.string.itinerary_yesterday);
                } else {
                    holder.findTextView(R.id.date).setText(DateUtils.formatEncoded(dateFormat, notification.getNotificationDate()));
                }
                holder.findTextView(R.id.date).setVisibility(View.VISIBLE);
                holder.findView(R.id.day_separator).setVisibility(hideSeparator ? View.GONE : View.VISIBLE);
            } else {
                holder.findTextView(R.id.date).setVisibility(View.GONE);
            }


            TextView message = holder.findTextView(R.id.message);
            // With no date, the time stays INVISIBLE and keeps its space.
            if (notification.getNotificationDate() == null) {
                holder.findTextView(R.id.time).setVisibility(View.INVISIBLE);
            } else {

                holder.findTextView(R.id.time).setVisibility(View.VISIBLE);
                holder.findTextView(R.id.time).setText(timeFormat.format(notification.getNotificationDate()));
            }
            holder.findTextView(R.id.title).setText(notification.getTitle());
            message.setText(notification.getMessage());
            View readMore = holder.findTextView(R.id.read_more);
            // Without a link, the message is cut to two lines with an ellipsis and a read-more
            // button is shown. With a link, the full message shows and there is no button.
            if (notification.getLink() == null) {
                message.setMaxLines(2);
                message.setEllipsize(TextUtils.TruncateAt.END);
                readMore.setVisibility(View.VISIBLE);
                // The listener is set on every bind and passes on the row view, not the button.
                readMore.setOnClickListener(clickedView -> notifyReadMore(holder, clickedView));
            } else {
                message.setMaxLines(Integer.MAX_VALUE);
                readMore.setVisibility(View.GONE);
            }

            TextView notificationIcon = holder.findTextView(R.id.notification_icon);
            ImageView topper = holder.findImageView(R.id.topper);
            // Read notifications are greyed: the topper and icon are tinted line_dark, and the
            // info block gets half alpha.
            if (notification.getRead()) {
                topper.setColorFilter(MscApplication.getInstance().getResources().getColor(R.color.line_dark));
                notificationIcon.setTextColor(MscApplication.getInstance().getResources().getColor(R.color.line_dark));
                // Fallback icon text, used when there is no category. An exception while reading
                // or setting the image is only logged.
                String image = "\ue941";
                try {
                    if (notification.getNotificationCategory() != null) {
                        image = notification.getNotificationCategory().getImage();
                    }
                    notificationIcon.setText(image);
                } catch (Exception ex) {
                    Logger2.debugWithTag("NOTIFICATIONS", "IMAGE:" + ex.getLocalizedMessage());
                }
                holder.findView(R.id.notifications_info).setAlpha(0.5f);

            } else {
                String image = "\ue941";
                if (notification.getNotificationCategory() != null) {
                    String category = notification.getNotificationCategory().getColor();
                    image = notification.getNotificationCategory().getImage();
                    notificationIcon.setText(image);
                    try {
                        // Null or empty colours go straight to institutional. Color.parseColor
                        // throws on a string it can't parse, and the catch then falls back to
                        // institutional.
                        topper.setColorFilter(category != null && !category.isEmpty() ? Color.parseColor(category) : MscApplication.getInstance().getResources().getColor(R.color.institutional));
                        notificationIcon.setTextColor(category != null && !category.isEmpty() ? Color.parseColor(category) : MscApplication.getInstance().getResources().getColor(R.color.institutional));
                    } catch (Exception ex) {
                        topper.setColorFilter(MscApplication.getInstance().getResources().getColor(R.color.institutional));
                        notificationIcon.setTextColor(MscApplication.getInstance().getResources().getColor(R.color.institutional));
                        Logger2.debugWithTag("NOTIFICATIONS", ex.getLocalizedMessage());
                    }

                } else {
                    topper.setColorFilter(MscApplication.getInstance().getResources().getColor(R.color.institutional));
                    notificationIcon.setTextColor(MscApplication.getInstance().getResources().getColor(R.color.institutional));
                    notificationIcon.setText(image);
                }
                // Alpha is set on both branches, so the result doesn't depend on a previous bind.
                holder.findView(R.id.notifications_info).setAlpha(1);
            }


        }


        @Override
        public void onItemClicked(ClickableViewHolder holder, View clickedView) {
            // Taps on read_more are not item clicks; they go through notifyReadMore instead.
            if (clickedView.getId() != R.id.read_more)
                onItemClick(notification, holder.getItemView());
        }

        /**
         * Passes the row's item view rather than the clicked button.
         */
        private void notifyReadMore(ClickableViewHolder holder, View clickedView) {
            onReadMoreClick(notification, holder.getItemView());
        }
    }

}
