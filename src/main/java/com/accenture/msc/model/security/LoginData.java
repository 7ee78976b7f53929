/*
 * Carries what a user enters to log in or register. Each constructor fills the fields of one login
 * method: an identifier, login and password, name plus booking number, or barcode plus birth date,
 * and leaves the others null. Only the identifier and barcode constructors set a login type and
 * start privacy consent at false. The remaining fields are filled later through setters.
 */
package com.accenture.msc.model.security;

import com.accenture.msc.model.login.LoginTypeResponse;

import java.io.Serializable;
import java.util.Date;

public class LoginData implements Serializable {

    /**
     * The consent flags are Boolean wrappers, so null means never set; privacyPolicies starts
     * false only through the identifier and barcode constructors.
     */
    private Boolean SpecialOffers;
    private Boolean ThirdParties;
    private Boolean privacyPolicies;
    private String userName;
    private String password;
    private String firstName;
    private String lastName;
    private String bookingNumber;
    private String cruiseId;

    private String cabinNumber;
    private String login;
    private String identifier;
    private String refreshToken;
    private String barcode;
    private Date birthDate;
    /**
     * Left null by the no-argument, login-password and name-booking constructors until
     * setLoginTypeEnum is called.
     */
    private LoginTypeResponse.LoginTypeEnum loginTypeEnum;
    private String internetId;
    private String languageCode;

    /**
     * Empty instance, to be filled field by field through the setters.
     */
    public LoginData() {
    }

    /**
     * Marks the login type as creating a passenger from pre-cruise data.
     */
    public LoginData(String identifier) {
        this.identifier = identifier;
        privacyPolicies = false;
        loginTypeEnum = LoginTypeResponse.LoginTypeEnum.CREATE_PASSENGER_BY_PRE_CRUISE_DATA;
    }

    /**
     * Login and password only; no login type or consent is set.
     */
    public LoginData(String login, String password) {
        this.login = login;
        this.password = password;
    }

    /**
     * Name and booking number only; no login type or consent is set.
     */
    public LoginData(String firstName, String lastName, String bookingNumber) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.bookingNumber = bookingNumber;
    }

    /**
     * costuttore per LoginTypeEnum.LOGIN_WITH_BARCODE
     */
    public LoginData(String barcode, Date birthDate) {
        this.barcode = barcode;
        this.birthDate = birthDate;
        // Consent starts false rather than null here, as in the identifier constructor.
        privacyPolicies = false;
        loginTypeEnum = LoginTypeResponse.LoginTypeEnum.LOGIN_WITH_BARCODE;

    }

    public String getBarcode() {
        return barcode;
    }

    public Date getBirthDate() {
        return birthDate;
    }

    public String getBookingNumber() {
        return bookingNumber;
    }

    public String getCabinNumber() {
        return cabinNumber;
    }

    public String getCruiseId() {
        return cruiseId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getInternetId() {
        return internetId;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLogin() {
        return login;
    }

    public LoginTypeResponse.LoginTypeEnum getLoginTypeEnum() {
        return loginTypeEnum;
    }

    public String getPassword() {
        return password;
    }

    public Boolean getPrivacyPolicies() {
        return privacyPolicies;
    }

    public String getRefreshToken() {
        return refreshToken;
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

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setBirthDate(Date birthDate) {
        this.birthDate = birthDate;
    }

    /**
     * The CharSequence setters accept editable text and store it as a String. Only setFirstName
     * accepts null; the others call toString on the argument directly.
     */
    public void setBookingNumber(CharSequence bookingNumber) {
        this.bookingNumber = bookingNumber.toString();
    }

    public void setCabinNumber(String cabinNumber) {
        this.cabinNumber = cabinNumber;
    }

    public void setCruiseId(String cruiseId) {
        this.cruiseId = cruiseId;
    }

    public void setFirstName(CharSequence firstName) {
        // Unlike the other CharSequence setters, a null here clears the field.
        this.firstName = firstName == null ? null : firstName.toString();

    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setInternetId(String internetId) {
        this.internetId = internetId;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setLastName(CharSequence lastName) {
        this.lastName = lastName.toString();
    }

    public void setLogin(CharSequence login) {
        this.login = login.toString();
    }

    public void setLoginTypeEnum(LoginTypeResponse.LoginTypeEnum loginTypeEnum) {
        this.loginTypeEnum = loginTypeEnum;
    }

    public void setPassword(CharSequence password) {
        this.password = password.toString();
    }

    public void setPrivacyPolicies(Boolean privacyPolicies) {
        this.privacyPolicies = privacyPolicies;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setSpecialOffers(Boolean specialOffers) {
        SpecialOffers = specialOffers;
    }

    public void setThirdParties(Boolean thirdParties) {
        ThirdParties = thirdParties;
    }

    public void setUserName(CharSequence userName) {
        this.userName = userName.toString();
    }
}
