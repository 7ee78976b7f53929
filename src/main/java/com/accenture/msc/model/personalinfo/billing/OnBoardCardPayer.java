/*
 * Holds the name and passenger id of the payer on file for the on-board card, as built from the
 * payer object in BillingCompact.parse.
 */
package com.accenture.msc.model.personalinfo.billing;

public class OnBoardCardPayer {

    private String firstName;
    private String paxId;
    private String surname;

    public OnBoardCardPayer(String firstName, String surname, String paxId){
        this.firstName = firstName;
        this.surname = surname;
        this.paxId = paxId;
    }

    public String getFirstName(){
        return firstName;
    }

    /**
     * A null first name is replaced by an empty string in the field itself, so later getFirstName
     * calls return empty rather than null. A null surname gives just the first name, while a null
     * first name with surname Lee gives " Lee".
     */
    public String getNickName() {
        if(firstName == null)
            firstName = "";
        if(surname == null)
            return firstName;

        return firstName.concat(" ").concat(surname);
    }

    public String getPaxId(){
        return this.paxId;
    }

    public String getSurname(){
        return surname;
    }
}
