/*
 * Describes one showing that may offer a dinner slot, a show-only slot or both, each as a
 * ShowInformation. getFiltered narrows it to a single bookable slot. isFewSeat and isSoldOut
 * combine the occupancy of whichever slots are present.
 */
package com.accenture.msc.model.valralia;

import com.accenture.msc.model.Aggregation;

public class ShowingValralia implements Aggregation.Element {
    private final ShowInformation dinnerShow;
    private final ShowInformation onlyShow;

    private final boolean onAir;

    private final String id;

    public ShowingValralia(ShowInformation dinnerShow, ShowInformation onlyShow, boolean onAir, String id) {
        // A slot with occupancy -1 is stored as null, so every later check treats it as absent.
        this.dinnerShow = dinnerShow==null || dinnerShow.getOccupancy() == -1? null : dinnerShow;
        this.onlyShow = onlyShow==null || onlyShow.getOccupancy() == -1? null : onlyShow;
        this.onAir = onAir;
        this.id = id;
    }

    public ShowInformation getDinnerShow() {
        return dinnerShow;
    }

    /**
     * Returns a new showing that keeps only the requested slot. It returns null when that slot is
     * missing or not bookable; for example, onlyShow true with a non-bookable onlyShow slot gives
     * null.
     */
    public ShowingValralia getFiltered(boolean onlyShow) {
        if (onlyShow) {
            if (this.onlyShow != null && this.onlyShow.isBookable()) {
                return new ShowingValralia(null, this.onlyShow, this.onAir, this.id);
            }
        } else if (this.dinnerShow != null && this.dinnerShow.isBookable()) {
            return new ShowingValralia(this.dinnerShow, null, this.onAir, this.id);
        }
        return null;
    }

    public String getId() {
        return id;
    }

    public ShowInformation getOnlyShow() {
        return onlyShow;
    }

    public boolean isDInnerBookable() {
        return this.dinnerShow != null && this.dinnerShow.isBookable();
    }

    public boolean isFewSeat() {
        // A missing slot counts as true, so a showing with both slots null returns true. With both
        // slots present, both occupancies must equal 1.
        final boolean fewSeatOnlyShow = this.onlyShow == null || this.onlyShow.getOccupancy() == 1;
        final boolean fewSeatDinnerShow = this.dinnerShow == null || this.dinnerShow.getOccupancy() == 1;

        return fewSeatOnlyShow && fewSeatDinnerShow;
    }

    public boolean isOnAir() {
        return onAir;
    }

    public boolean isSoldOut() {
        // Follows the same rule as isFewSeat, but tests for occupancy 2.
        final boolean soldOutOnlyShow = this.onlyShow == null || this.onlyShow.getOccupancy() == 2;
        final boolean soldOutDinnerShow = this.dinnerShow == null || this.dinnerShow.getOccupancy() == 2;

        return soldOutOnlyShow && soldOutDinnerShow;
    }
}
