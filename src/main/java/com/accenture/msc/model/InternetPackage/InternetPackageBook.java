package com.accenture.msc.model.InternetPackage;

/**
 * A class that represent the purchase the user done.
 */
public class InternetPackageBook {
    private final InternetPackage internetPackage;

    /**
     * Holds the given package reference as is.
     */
    public InternetPackageBook(InternetPackage internetPackage) {
        this.internetPackage = internetPackage;
    }

    public InternetPackage getInternetPackage() {
        return internetPackage;
    }
}
