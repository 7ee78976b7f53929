/*
 * Immutable set of crew search criteria for a passenger: birth date, name, surname and cabin
 * number.
 */
package com.accenture.msc.model.login;

import java.util.Date;

public class CrewSearchPassengerData {

    private final Date birthDate;

    private final String name;

    private final String surname;

    private final String cabinNO;

    public CrewSearchPassengerData(Date birthDate, String name, String surname, String cabinNO) {
        this.birthDate = birthDate;
        this.name = name;
        this.surname = surname;
        this.cabinNO = cabinNO;
    }

    public Date getBirthDate() {
        return birthDate;
    }

    public String getName() {
        return name;
    }

    public String getSurname() {
        return surname;
    }

    public String getCabinNO() {
        return cabinNO;
    }

    /**
     * True when at least one criterion is given, meaning a non-empty string or a non-null birth
     * date. Three empty strings with a null date give false. None of the three strings may be
     * null, because isEmpty is called on each.
     */
    public boolean isValid() {
        if (!name.isEmpty() || !surname.isEmpty() || !cabinNO.isEmpty() || birthDate != null) {
            return true;
        } else {
            return false;
        }
    }
}
