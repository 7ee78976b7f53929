/*
 * Collects per-passenger insurance and vaccination entries, each in its own list, plus one
 * description text for each of the two groups. Entries are added through chained add methods that
 * return this object. The descriptions are set by void setters, so they cannot be chained.
 */
package com.accenture.msc.model.embarkationProcedure;

import com.accenture.msc.model.passenger.Passenger;

import java.util.ArrayList;
import java.util.List;

public class PersonalSecurity {
    /**
     * Both lists start empty and are never reassigned, so their getters return the live lists,
     * never null.
     */
    private List<Security> insurance = new ArrayList<>();
    private List<Security> vacciation = new ArrayList<>();
    private String insuranceDescription;
    private String vaccinationDescription;

    /**
     * Appends at the end; order of calls is kept and duplicates are allowed.
     */
    public PersonalSecurity addInsurance(Security insurance) {
        this.insurance.add(insurance);
        return this;
    }

    public PersonalSecurity addVaccination(Security vaccination) {
        this.vacciation.add(vaccination);
        return this;
    }

    public List<Security> getInsurance() {
        return insurance;
    }

    public String getInsuranceDescription() {
        return insuranceDescription;
    }

    public List<Security> getVacciation() {
        return vacciation;
    }

    public String getVaccinationDescription() {
        return vaccinationDescription;
    }

    public void setInsuranceDescription(String insuranceDescription) {
        this.insuranceDescription = insuranceDescription;
    }

    public void setVaccinationDescription(String vaccinationDescription) {
        this.vaccinationDescription = vaccinationDescription;
    }

    /**
     * One entry: a category, the passenger it belongs to and whether it is checked, all fixed by
     * the constructor.
     */
    public static class Security {
        private String category;
        private Passenger passenger;
        private boolean check;

        /**
         * The checked argument is stored in the field named check.
         */
        public Security(String category, Passenger passenger, boolean checked) {
            this.category = category;
            this.passenger = passenger;
            this.check = checked;
        }

        public String getCategory() {
            return category;
        }

        public Passenger getPassenger() {
            return passenger;
        }

        public boolean isCheck() {
            return check;
        }
    }


}
