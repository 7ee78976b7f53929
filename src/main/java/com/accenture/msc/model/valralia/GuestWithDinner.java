/*
 * Mutable pairing of a passenger with the menu they chose. selectedMenu is nullable, so a guest
 * can exist before any menu has been picked.
 */
package com.accenture.msc.model.valralia;

import androidx.annotation.Nullable;

import com.accenture.msc.model.passenger.Passenger;

public class GuestWithDinner  {
    @Nullable
    String selectedMenu;

    Passenger passenger;


    public Passenger getPassenger() {
        return passenger;
    }

    public String getSelectedMenu() {
        return selectedMenu;
    }

    public void setPassenger(Passenger passenger) {
        this.passenger = passenger;
    }

    public void setSelectedMenu(String s) {
        selectedMenu = s;
    }

}
