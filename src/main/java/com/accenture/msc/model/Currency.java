package com.accenture.msc.model;

import java.io.Serializable;
import java.util.Locale;

/**
 * A currency by its ISO code, as prices and the bootstrap name it ("EUR", "USD" ...). format()
 * fills a pattern such as R.string.format_currency_symbol_name: %1$s the symbol, %2$s the amount
 * with two decimals, %3$s the code.
 */
public final class Currency implements Serializable {

    private final String code;

    private Currency(String code) {
        this.code = code;
    }

    /**
     * A null or empty code gives EUR.
     */
    public static Currency from(String code) {
        return new Currency(code == null || code.trim().isEmpty() ? "EUR" : code.trim().toUpperCase(Locale.ROOT));
    }

    public String getCode() {
        return code;
    }

    /**
     * The symbol of a known ISO code, else the code itself.
     */
    public String getSymbol() {
        try {
            return java.util.Currency.getInstance(code).getSymbol(Locale.getDefault());
        } catch (IllegalArgumentException e) {
            return code;
        }
    }

    public String format(String pattern, float value) {
        return String.format(Locale.getDefault(), pattern, getSymbol(), String.format(Locale.getDefault(), "%.2f", value), code);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Currency && code.equals(((Currency) o).code);
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }

    @Override
    public String toString() {
        return code;
    }
}
