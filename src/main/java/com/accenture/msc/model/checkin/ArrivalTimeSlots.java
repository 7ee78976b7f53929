/*
 * A collection of arrival slots plus the slot already assigned to the guest. It decides whether
 * the guest may pick a slot by counting the held slots. The choice status is set from outside and
 * is never derived here.
 */
package com.accenture.msc.model.checkin;

import com.accenture.msc.model.Aggregation;

import java.util.ArrayList;
import java.util.List;

public class ArrivalTimeSlots extends Aggregation<ArrivalTimeSlot> {

    public enum ChoiceStatus {
        DEFAULT, DEFAULT_NO_CHOICE, NO_CHOICE
    }

    /**
     * Stays null until setChoiceStatus is called; nothing in this class computes it from the
     * slots.
     */
    private ChoiceStatus choiceStatus;
    private final ArrivalTimeSlot assignedSlot;

    public ArrivalTimeSlots(ArrivalTimeSlot assignedSlot) {
        this.assignedSlot = assignedSlot;
    }

    public ArrivalTimeSlot getAssignedSlot() {
        return assignedSlot;
    }

    public ChoiceStatus getChoiceStatus() {
        return choiceStatus;
    }

    public String getDefault() {
        return assignedSlot != null ? assignedSlot.getValue() : null;
    }

    public List<ArrivalTimeSlot> getList() {
        // With zero or one held slot, a new list holding only the assigned slot is built, or an
        // empty list if none is assigned. For example, a single held slot with a different
        // assigned slot returns just the assigned one. With two or more, the backing children list
        // itself is returned.
        if (isNoChoose()) {
            /* returns just the assigned slot */
            ArrayList<ArrivalTimeSlot> list = new ArrayList<>();
            if (assignedSlot != null) {
                list.add(assignedSlot);
            }
            return list;
        }
        /* returns all available slots */
        return children;
    }

    public boolean isNoChoose() {
        /* fewer than two slots leave no choice */
        return children.size() < 2;
    }

    public void setChoiceStatus(ChoiceStatus choiceStatus) {
        this.choiceStatus = choiceStatus;
    }

}
