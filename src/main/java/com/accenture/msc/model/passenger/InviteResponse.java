/*
 * Immutable reply to an invitation, holding the DailyActivity concerned, whether it was accepted,
 * and the invitant Passenger.
 */
package com.accenture.msc.model.passenger;

import com.accenture.msc.model.dailyProgram.DailyActivity;

public class InviteResponse {

    private final DailyActivity activity;
    private final boolean accept;
    private final Passenger invitant;

    public InviteResponse(DailyActivity activity, boolean accept, Passenger invitant) {
        this.activity = activity;
        this.accept = accept;
        this.invitant = invitant;
    }

    public DailyActivity getActivity() {
        return activity;
    }

    public boolean isAccept() {
        return accept;
    }

    public Passenger getInvitant() {
        return invitant;
    }
}
