/*
 * Immutable line item of a transaction, holding a title, a subtitle and a price passed in at
 * construction.
 */
package com.accenture.msc.model.personalinfo.billing;

import com.accenture.msc.model.Price;

public class TransactionDetail {

    private final String title, subtitle;
    private final Price price;

    public TransactionDetail(String title, String subtitle, Price price) {
        this.title = title;
        this.subtitle = subtitle;
        this.price = price;
    }

    public Price getPrice() {
        return price;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }
}
