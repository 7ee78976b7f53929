/*
 * Groups the showings of one date and answers questions about the whole group. Filtering builds a
 * new group from each showing's own filtered copy, and the status checks combine the children's
 * flags.
 */
package com.accenture.msc.model.valralia;

import com.accenture.msc.model.Aggregation;

import java.util.Date;

public class ShowingsValraliaInfo extends Aggregation<ShowingValralia> {

    private final Date date;

    public ShowingsValraliaInfo(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }

    public ShowingsValraliaInfo getFiltered(boolean showAvailableOnly) {
        ShowingsValraliaInfo ret = new ShowingsValraliaInfo(date);
        for (ShowingValralia showingValralia : getChildren()) {
            ShowingValralia filtered = showingValralia.getFiltered(showAvailableOnly);
            if (filtered != null) {
                ret.add(filtered);
            }
        }
        // Returns null rather than an empty group when no showing survives, so callers must check
        // for null.
        return ret.isEmpty() ? null : ret;
    }

    /**
     * True as soon as any showing allows dinner booking.
     */
    public boolean isDinnerBookable() {
        for (ShowingValralia showingValralia : getChildren()) {
            if (showingValralia.isDInnerBookable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when every showing is few-seat and at least one exists, so an empty group gives
     * false.
     */
    public boolean isFewSeat() {
        for (ShowingValralia showingValralia : getChildren()) {
            if (!showingValralia.isFewSeat()) {
                return false;
            }
        }
        return !isEmpty();
    }

    /**
     * Follows the same rule as isFewSeat: every showing must be sold out and the group must not be
     * empty.
     */
    public boolean isSoldOut() {
        for (ShowingValralia showingValralia : getChildren()) {
            if (!showingValralia.isSoldOut()) {
                return false;
            }
        }
        return !isEmpty();
    }
}
