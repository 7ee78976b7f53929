/*
 * Stands in for the chat UI's thread sorter (co.weldania.ui, not served): newest conversation first,
 * by the date of its last message, else its creation date; a thread with neither counts as now.
 */
package co.weldania.ui.threads;

import java.util.Comparator;
import java.util.Date;

import co.weldania.core.dao.Thread;

public class ThreadSorter implements Comparator<Thread> {

    @Override
    public int compare(Thread x, Thread y) {
        return date(y).compareTo(date(x));
    }

    private static Date date(Thread thread) {
        Date d = thread.getLastMessageAddedDate();
        if (d == null) d = thread.getCreationDate();
        return d == null ? new Date() : d;
    }
}
