/*
 * Mutable holder for registration input, filled field by field through setters and read back
 * through getters; no constructor sets any field, so each stays null until its setter runs. Text
 * fields have two setter overloads: a String one that stores the value as given, including null,
 * and a CharSequence one that converts with toString(), so text from an editable input can be
 * passed directly. The three consent flags are Boolean objects, so an unset flag reads as null
 * rather than false.
 */
package com.accenture.msc.model.security;

import java.util.Date;

/**
 * Holds the user information needed to perform a registration.
 * 
 */
public class RegistrationData {

    private Date birthDate;

    private String cabinNumber;

    private String firstName;

    private String InternetId;

    private String lastName;

    private String login;

    private String password;

    /**
     * Null means the choice was never recorded; a caller unboxing it to boolean would throw
     * NullPointerException.
     */
    private Boolean PrivacyPolicies;

    private Boolean SpecialOffers;

    private Boolean ThirdParties;

    private String userName;

    public Date getBirthDate() {
        return birthDate;
    }

    public String getCabinNumber() {
        return cabinNumber;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getInternetId() {
        return InternetId;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    public Boolean getPrivacyPolicies() {
        return PrivacyPolicies;
    }

    public Boolean getSpecialOffers() {
        return SpecialOffers;
    }

    public Boolean getThirdParties() {
        return ThirdParties;
    }

    public String getUserName() {
        return userName;
    }

    public void setBirthDate(Date birthDate) {
        this.birthDate = birthDate;
    }

    public void setCabinNumber(String cabinNumber) {
        this.cabinNumber = cabinNumber;
    }

    /**
     * Calls toString() on the argument, so a null CharSequence throws NullPointerException;
     * passing a String picks the String overload below instead.
     */
    public void setFirstName(CharSequence firstName) {
        this.firstName = firstName.toString();
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setInternetId(CharSequence InternetId) {
        this.InternetId = InternetId.toString();
    }

    public void setInternetId(String internetId) {
        InternetId = internetId;
    }

    public void setLastName(CharSequence lastName) {
        this.lastName = lastName.toString();
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLogin(CharSequence login) {
        this.login = login.toString();
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setPassword(CharSequence password) {
        this.password = password.toString();
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPrivacyPolicies(Boolean privacyPolicies) {
        this.PrivacyPolicies = privacyPolicies;
    }

    public void setSpecialOffers(Boolean specialOffers) {
        this.SpecialOffers = specialOffers;
    }

    public void setThirdParties(Boolean thirdParties) {
        this.ThirdParties = thirdParties;
    }

    /**
     * The only setter for userName; a String argument also lands here because String is a
     * CharSequence, and a null argument throws NullPointerException.
     */
    public void setUserName(CharSequence userName) {
        this.userName = userName.toString();
    }

}
