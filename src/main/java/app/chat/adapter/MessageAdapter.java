/*
 * Backs a RecyclerView chat list with a sorted list of message items. It picks an outgoing or
 * reply row layout for each sender and binds each row's text, media thumbnail, progress bar,
 * sender name, time and day header. Messages enter through setMessages, addMessage or
 * addOrUpdateMessage, which match on entity ID so a message is stored once, and items dated before
 * the thread's delete date are rejected. Binding compares each row with the item before it to
 * decide on the day header and sender name, so the list has to stay sorted, which sortItems and
 * sortAndRefresh ensure. Sender colors are adapter-wide state: each is assigned on first display
 * and reused for later rows.
 */
package app.chat.adapter;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import co.weldania.core.dao.Message;
import co.weldania.core.dao.User;
import co.weldania.core.interfaces.CustomMessageHandler;
import co.weldania.core.session.ChatSDK;
import co.weldania.core.types.MessageSendStatus;
import co.weldania.core.types.MessageType;
import co.weldania.core.types.Progress;
import co.weldania.ui.chat.MessageItemSorter;
import co.weldania.ui.chat.MessageListItem;

import com.accenture.base.util.BaseDateUtils;
import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.instantMessaging.DeleteThreadDate;
import com.msccruises.mscforme.R;

import app.account.ShipApiClient;
import app.chat.MediaMessageSender;
import app.chat.ui.ChatImageFragment;
import app.chat.ui.VideoPreviewFragment;
import app.common.BaseFragment;
import app.navigation.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {

    /**
     * These are non-final statics, and getItemViewType and onCreateViewHolder must agree on them
     * for the right layout to be inflated.
     */
    public static int VIEW_TYPE_ME = 1;
    public static int VIEW_TYPE_REPLY = 2;
    protected List<MessageListItem> items = new ArrayList<>();
    /**
     * Maps a sender's entity ID to the color string it got on first display, so a sender keeps one
     * color for the adapter's lifetime.
     */
    private final HashMap<String, String> senderColors = new HashMap<>();
    /**
     * timeFormat is used by formatDate for dates 2 to 6 days back, dateFormat for anything older.
     */
    private final SimpleDateFormat timeFormat = DateUtils.getLocalDateFormat3();
    private final SimpleDateFormat dateFormat = DateUtils.getLocalDateFormat4();
    /**
     * Fixed at construction: formatDate counts days from this instant, so "today" and "yesterday"
     * are relative to when the adapter was created, not to when a row is bound.
     */
    private final Date currentDate = new Date();
    protected BaseFragment<ShipApiClient> context;
    private boolean showSenderName;
    /**
     * When non-null, addItem drops items dated before its delete date; null turns the filter off.
     */
    private final DeleteThreadDate deleteThreadDate;

    public MessageAdapter(BaseFragment<ShipApiClient> context, DeleteThreadDate deleteThreadDate) {
        this.context = context;
        this.deleteThreadDate = deleteThreadDate;
    }

    private void hideReadReceipt (MessageViewHolder holder, final Message message) {
        if (holder.readReceipt!=null)
            holder.readReceipt.setVisibility(View.INVISIBLE);
    }

    /**
     * The first row shows a day header, and so does any row whose day differs from the previous
     * row's; a run of same-day rows hides it, so they group under one header.
     */
    private void updateDateHeader (MessageViewHolder holder , final Message message , final Message previous) {
        Date date = message.getDate().toDate();
        if (previous == null) {
            setDateText(date, holder.dateText);
            return;
        }

        if (DateUtils.isSameDay(date, previous.getDate().toDate())) {
            holder.dateText.setVisibility(View.GONE);
        } else {
            setDateText(date, holder.dateText);
        }
    }

    /**
     * Does nothing unless enabled through setShowSenderName and the layout has a name view. The
     * first row, and any row whose sender differs from the previous row's, shows the colored name;
     * a run from one sender shows it only once. Only reply rows call this.
     */
    private void showSenderName(MessageViewHolder holder, final Message message, final Message previous) {
        if (holder.nameText == null || !showSenderName) return;

        if (previous == null) {
            holder.nameText.setText(message.getSender().getName());
            holder.nameText.setVisibility(View.VISIBLE);
            setSenderColor(message.getSender(), holder.nameText);
            return;
        }

        if (!previous.getSender().equals(message.getSender())) {
            holder.nameText.setText(message.getSender().getName());
            holder.nameText.setVisibility(View.VISIBLE);
            setSenderColor(message.getSender(), holder.nameText);
        } else {
            holder.nameText.setVisibility(View.GONE);
        }
    }

    /**
     * The n-th new sender gets index n of the configured chat colors, wrapping past the end: with
     * 5 colors the seventh sender has posColor 6 and gets colors[1]. With no configured colors,
     * every sender gets the same fallback color.
     */
    private void setSenderColor (User user, TextView textView) {
        String color = senderColors.get(user.getEntityID());
        if (color == null) {
            int posColor = this.senderColors.size();

            String[] colors = MscApplication.getConfiguration().getChatColors();
            if (colors != null && colors.length > 0) {
                color = colors[posColor >= colors.length ? modulo(posColor, colors.length) : posColor];
            } else {
                color = "#e3a611";
            }
            this.senderColors.put(user.getEntityID(), color);
        }

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
        // configured colors must be in a form it accepts, such as #RRGGBB.
        textView.setTextColor(Color.parseColor(color));
    }

    /**
     * Returns false for a null item, when item.a() is null, or when the item is dated before the
     * delete date; otherwise appends it and optionally sorts and refreshes.
     */
    private boolean addItem (MessageListItem item, boolean sort, boolean notify) {
        if (item == null) return false;
        if (item.a() == null) return false;

        // Any exception in the delete-date check, such as a null date, is logged and the item is
        // then added rather than rejected.
        try {
            if (deleteThreadDate != null && deleteThreadDate.getDeleteDate().after(item.b.getDate().toDate()))
                return false;
        } catch (Exception e) {
            Logger2.error("Error in MscMessageListAdapter", e);
        }

        items.add(item);

        if (sort) {
            sortItems();
        }
        if (notify) {
            notifyDataSetChanged();
        }
        return true;
    }

    /**
     * 0 days gives the today string, 1 the yesterday string, under 7 the timeFormat text via
     * DateUtils.formatUpper, and anything older dateFormat. A message 3 days before the adapter
     * was created gets the timeFormat text.
     */
    private String formatDate (Date date) {
        long addDays = BaseDateUtils.daysBetween(date, currentDate);
        if (addDays == 0) {
            return context.getString(R.string.today);
        } else if (addDays == 1) {
            return context.getString(R.string.itinerary_yesterday);
        } else if (addDays < 7) {
            return DateUtils.formatUpper(date, timeFormat);
        } else {
            return dateFormat.format(date);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).b();
    }

    @Override
    public int getItemViewType(int position) {
        // A row whose sender reports isMe uses the outgoing layout; all other rows use the reply
        // layout.
        return items.get(position).c().getSender().isMe() ? VIEW_TYPE_ME : VIEW_TYPE_REPLY;
    }

    public void clearAll() {
        clearItems(true);
    }

    /**
     * With notify false the caller must refresh the view itself, as setMessages does through
     * sortAndRefresh.
     */
    public void clearItems(boolean notify) {
        items.clear();
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live backing list, not a copy; changes made through it bypass sorting and
     * notification.
     */
    public List<MessageListItem> getItems() {
        return items;
    }

    public int getMaxImageHeight() {
        return context.getResources().getDimensionPixelSize(R.dimen.chat_sdk_max_image_message_height);
    }

    public int getMaxImageWidth() {
        return context.getResources().getDimensionPixelSize(R.dimen.chat_sdk_max_image_message_width);
    }

    /**
     * Linear scan comparing entity IDs; returns the first match or null. Every add and remove pays
     * this O(n) cost.
     */
    protected MessageListItem findItem(Message message) {
        for (MessageListItem item : items) {
            if (item.b.getEntityID().equals(message.getEntityID())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Remainder by repeated subtraction: modulo(12, 5) goes 12 → 7 → 2 and returns 2. Expects a
     * non-negative a and a positive b; recursion depth grows with a / b.
     */
    private int modulo(int a, int b) {
        if (a < b) {
            return a;
        }

        return modulo(a - b, b);
    }

    /**
     * Image messages open in ChatImageFragment and anything else opens in VideoPreviewFragment;
     * only the Image and Video cases attach this handler.
     */
    private void openMedia (MessageListItem messageListItem, View v) {
        if (messageListItem.c().getMessageType().equals(MessageType.Image)) {
            ChatImageFragment chatImageFragment = ChatImageFragment.newInstance(messageListItem.b);
            FragmentUtils.navigateWithResultSimple(context, chatImageFragment);
        } else {
            VideoPreviewFragment videoFragment = VideoPreviewFragment.newInstance(messageListItem.b);
            FragmentUtils.navigateWithResultSimple(context, videoFragment);
        }
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        MessageListItem messageListItem = getItems().get(position);

        // Stored so the row click handler can read the bound item.
        holder.item = messageListItem;
        // Holders are recycled, so each bind first resets shared state: these flag values hide the
        // content text, icon, image and play arrow and drop any earlier image click listener. The
        // type switch below then reveals only what each message type needs.
        holder.contentText.setAutoLinkMask(Linkify.ALL);
        holder.setTextContentVisible(true);
        holder.setContentCollapsed(true);
        holder.setIconHidden(true);
        holder.setImageVisibility(true, false);
        holder.image.setOnClickListener(null);

        // An uploading item shows the bar at its stored value, even at 0, which gives an
        // indeterminate spinner. Otherwise only a value strictly between 0 and 1 keeps the bar, so
        // finished or unstarted transfers hide it.
        if (messageListItem.f().equals(MessageSendStatus.Uploading)) {
            holder.setProgress(messageListItem.c);
        } else if (messageListItem.c > 0 && messageListItem.c < 1) {
            holder.setProgress(messageListItem.c);
        } else {
            holder.hideProgress();
        }

        if (holder.readReceipt != null) {
            holder.readReceipt.setVisibility(ChatSDK.u() != null ? View.VISIBLE : View.INVISIBLE);
        }

        getMaxImageWidth();
        getMaxImageHeight();

        // Outgoing and reply rows differ in text color, bubble tint and time color; MULTIPLY tints
        // the bubble drawable. Only reply rows may show a sender name, checked against the
        // previous item.
        if (messageListItem.b.getSender().isMe()) {
            holder.contentText.setTextColor(ChatSDK.g().M);
            holder.bubble.getBackground().setColorFilter(ChatSDK.g().K, PorterDuff.Mode.MULTIPLY);
            holder.timeText.setTextColor(MscApplication.getInstance().getResources().getColor(R.color.msc_text_light_white));
        } else {
            holder.contentText.setTextColor(ChatSDK.g().N);
            holder.bubble.getBackground().setColorFilter(ChatSDK.g().L, PorterDuff.Mode.MULTIPLY);

            Message previous = position == 0 ? null: items.get(position - 1).b;
            showSenderName(holder, messageListItem.b, previous);
            holder.timeText.setTextColor(MscApplication.getInstance().getResources().getColor(R.color.msc_text_light_blue));
        }

        // Text rows show the text, with null becoming empty, at full size. Image and video rows
        // show a thumbnail, add a play arrow for video and open the media on tap. Location rows
        // only reveal the image view, file rows show the content and icon, and sticker rows drop
        // the bubble tint. Types not listed keep the reset state.
        switch (messageListItem.c().getMessageType()) {
            case Text:
                holder.contentText.setText(messageListItem.c().getTextString() == null ? "" : messageListItem.c().getTextString());
                holder.setTextContentVisible(false);
                holder.setContentCollapsed(false);
                break;

            case Video:
            case Image:
                holder.setImageVisibility(false, messageListItem.c().messageTypeIs(MessageType.Video));
                MediaMessageSender.showMessageThumbnail(messageListItem.b, this.context, holder.image);
                holder.image.setOnClickListener(v -> openMedia(messageListItem, v));
                break;

            case Location:
                holder.setImageVisibility(false, false);
                break;

            case File:
                holder.setTextContentVisible(false);
                holder.setContentCollapsed(false);
                holder.setIconHidden(false);
                break;

            case Sticker:
                holder.setImageVisibility(false, false);
                MediaMessageSender.showSticker(messageListItem.b, holder.image);
                // MULTIPLY with a fully transparent color gives the result zero alpha, so the
                // bubble background vanishes and only the sticker shows.
                holder.bubble.getBackground().setColorFilter(Color.parseColor("#00000000"), PorterDuff.Mode.MULTIPLY);
                holder.timeText.setTextColor(MscApplication.getInstance().getResources().getColor(R.color.msc_text_light_blue));
                break;
        }

        // Call the custom message binder if one has been set
        for (CustomMessageHandler handler : ChatSDK.y().a()) {
            // Handlers run after the built-in type binding, so their changes to the holder win
            // over it, but before the time, alpha and day header below are set.
            handler.a(messageListItem.b, holder, context.getContext());
        }

        holder.timeText.setText(messageListItem.d());

        // Fully opaque when the Sent or Delivered check passes, otherwise 0.7, which dims the
        // image, text and extra layout.
        float alpha = messageListItem.g(MessageSendStatus.Sent) || messageListItem.g(MessageSendStatus.Delivered) ? 1: 0.7f;

        holder.image.setAlpha(alpha);
        holder.contentText.setAlpha(alpha);
        holder.extraLayout.setAlpha(alpha);

        hideReadReceipt(holder, messageListItem.b);

        // The previous item, null at position 0, decides whether this row starts a new day.
        Message previous = position == 0 ? null: items.get(position - 1).b;
        updateDateHeader(holder, messageListItem.b, previous);
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        View mainView = null;

        // The two layouts are inflated separately, and the holder looks up the same view IDs in
        // either one.
        if (viewType == VIEW_TYPE_ME) {
            mainView = layoutInflater.inflate(R.layout.chat_row_message_me, parent, false);
        } if (viewType == VIEW_TYPE_REPLY) {
            mainView = layoutInflater.inflate(R.layout.chat_row_message_reply, parent, false);
        }

        return new MessageViewHolder(mainView);
    }

    public boolean addMessage (Message message, boolean sort, boolean notify) {
        return addOrUpdateMessage(message, sort, notify, null);
    }

    /**
     * Creates and adds an item only when no item has this entity ID. A non-null progress then
     * overwrites the stored value that onBindViewHolder feeds to the progress bar, without
     * notifying the adapter. Returns true only for a newly added item, so an update, or a new
     * message that addItem rejects, returns false.
     */
    public boolean addOrUpdateMessage (Message message, boolean sort, boolean notify, Progress progress) {
        MessageListItem item = findItem(message);

        boolean newItem = false;
        if (item == null) {
            item = new MessageListItem(message);
            newItem = addItem(item, sort, notify);
        }

        if (progress != null) {
            item.c = progress.a();
        }

        return newItem;
    }

    /**
     * Returns false and notifies nothing when no item has the message's entity ID.
     */
    public boolean removeMessage (Message message, boolean notify) {
        MessageListItem item = findItem(message);

        if (item != null) {
            items.remove(item);
            if (notify) {
                notifyDataSetChanged();
            }
            return true;
        }
        return false;
    }

    public void setShowSenderName(boolean show) {
        showSenderName = show;
    }

    public void setDateText (Date date, TextView textView) {
        if (date != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(formatDate(date));
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Items are added without sorting or notifying each time, then sorted and refreshed once, so n
     * messages cost one sort. For input entries sharing an entity ID, only the first is kept.
     */
    public void setMessages(List<Message> messages) {
        clearItems(false);
        for (Message message : messages) {
            addMessage(message, false, false);
        }

        sortAndRefresh();
    }

    public int getSize() {
        return items.size();
    }

    /**
     * Sorts in place. Binding compares each row with the one before it, so the list must be sorted
     * before rows are bound.
     */
    public void sortItems() {
        Collections.sort(items, new MessageItemSorter(1));
    }

    public void sortAndRefresh() {
        sortItems();
        notifyDataSetChanged();
    }

    /**
     * Non-static so setIconHidden can reach the adapter's context for dimension resources.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {

        public MessageListItem item;
        /**
         * When set, receives every click on the row.
         */
        protected View.OnClickListener clickListener = null;
        protected View.OnLongClickListener longClickListener = null;

        public ConstraintLayout bubble;
        public TextView timeText;
        public TextView contentText;
        public ImageView icon;
        public ImageView image;
        public TextView nameText;
        public LinearLayout extraLayout;
        public ImageView readReceipt;
        public ProgressBar progressBar;
        public ImageView playArrow;
        protected TextView dateText;

        public MessageViewHolder(View itemView) {
            super(itemView);

            timeText = itemView.findViewById(R.id.txt_time);

            bubble = itemView.findViewById(R.id.message_bubble);
            contentText = itemView.findViewById(R.id.txt_content);


            icon = itemView.findViewById(R.id.icon);
            image = itemView.findViewById(R.id.image);
            extraLayout = itemView.findViewById(R.id.extra_layout);
            // The adapter null-checks readReceipt and nameText, so a layout may leave those views
            // out.
            readReceipt = itemView.findViewById(R.id.read_receipt);
            progressBar = itemView.findViewById(R.id.progress_bar);
            dateText = itemView.findViewById(R.id.txt_date);
            playArrow = itemView.findViewById(R.id.play_arrow);
            nameText = itemView.findViewById(R.id.txt_name);

            itemView.setOnClickListener(this::onItemClicked);
        }

        private void onItemClicked (View v) {
            if (clickListener != null) {
                clickListener.onClick(v);
            } else if (item.c().getMessageType() != MessageType.Location) {
                item.c().getMessageType();
            }
        }

        public void hideProgress() {
            progressBar.setVisibility(View.GONE);
        }

        /**
         * Passing true hides the content text (GONE) and false shows it; either way the bubble is
         * made visible and reset to wrap its content.
         */
        public void setTextContentVisible(boolean visible) {
            contentText.setVisibility(visible ? View.GONE: View.VISIBLE);

            // We need to adjust the width and height so that the bubble is as small as possible
            bubble.setVisibility(View.VISIBLE);
            bubble.getLayoutParams().width = ConstraintLayout.LayoutParams .WRAP_CONTENT;
            bubble.getLayoutParams().height = ConstraintLayout.LayoutParams .WRAP_CONTENT;
            bubble.requestLayout();
        }

        /**
         * Hiding also shrinks the icon to 0×0 so the invisible view takes no room; showing sizes
         * it from the max icon dimensions.
         */
        public void setIconHidden (boolean hide) {
            icon.setVisibility(hide ? View.INVISIBLE: View.VISIBLE);

            if (hide) {
                setIconSize(0,0);
            } else {
                setIconSize(
                        context.getResources().getDimensionPixelSize(R.dimen.chat_sdk_max_icon_message_width),
                        context.getResources().getDimensionPixelSize(R.dimen.chat_sdk_max_icon_message_height)
                );
            }

            bubble.requestLayout();
        }

        public void setIconSize (int width, int height) {
            icon.getLayoutParams().width = width;
            icon.getLayoutParams().height = height;
            icon.requestLayout();
        }

        /**
         * Passing true removes the image (GONE); the play arrow shows only when asked for.
         */
        public void setImageVisibility (boolean visibility, boolean showPlayArrow) {
            image.setVisibility(visibility ? View.GONE : View.VISIBLE);
            playArrow.setVisibility(showPlayArrow ? View.VISIBLE : View.GONE);
        }

        /**
         * Collapsing makes the text invisible at 0×0 so it takes no space while staying in the
         * layout; expanding restores wrap-content, and the bubble is laid out again to fit.
         */
        public void setContentCollapsed(boolean collapse) {
            contentText.setVisibility(collapse ? View.INVISIBLE: View.VISIBLE);

            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) contentText.getLayoutParams();

            if (collapse) {
                params.width = 0;
                params.height = 0;
            } else {
                params.width = ConstraintLayout.LayoutParams .WRAP_CONTENT;
                params.height = ConstraintLayout.LayoutParams .WRAP_CONTENT;
            }
            contentText.setLayoutParams(params);
            contentText.requestLayout();

            bubble.requestLayout();
        }

        public void showProgress() {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
            progressBar.bringToFront();
        }

        /**
         * Treats percent as a fraction: 0 shows an indeterminate spinner, and any other value
         * fills a 0–100 bar rounded up, so 0.423 becomes ceil(42.3) = 43. bringToFront keeps the
         * bar above the image.
         */
        public void setProgress(float percent) {
            if (percent == 0) {
                showProgress();
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setIndeterminate(false);
                progressBar.setMax(100);
                progressBar.setProgress((int) Math.ceil(percent * progressBar.getMax()));
                progressBar.bringToFront();
            }
        }
    }
}
