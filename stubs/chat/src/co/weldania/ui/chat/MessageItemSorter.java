/*
 * Stands in for the chat UI's message row sorter (co.weldania.ui, not served): orders rows by the
 * message date. Order 1 puts the oldest first (the chat's order: newest at the bottom), any other
 * value the newest first. Unsent messages (no date yet) count as sent now.
 */
package co.weldania.ui.chat;

import java.util.Comparator;

public class MessageItemSorter implements Comparator<MessageListItem> {
    private final int order;

    public MessageItemSorter(int order) {
        this.order = order;
    }

    @Override
    public int compare(MessageListItem x, MessageListItem y) {
        int c = Long.compare(time(x), time(y));
        return order == 1 ? c : -c;
    }

    private static long time(MessageListItem item) {
        return item.b.getDate() == null ? System.currentTimeMillis() : item.b.getDate().getMillis();
    }
}
