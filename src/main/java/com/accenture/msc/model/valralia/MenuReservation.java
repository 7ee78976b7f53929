/*
 * Immutable wrapper around one ValraliaReservations cart, fixed at construction and returned
 * unchanged by its only getter.
 */
package com.accenture.msc.model.valralia;

public class MenuReservation {

    private final ValraliaReservations valraliaReservations;

    public MenuReservation(ValraliaReservations valraliaReservations) {
        this.valraliaReservations = valraliaReservations;
    }

    public ValraliaReservations getValraliaReservations() {
        return valraliaReservations;
    }
}
