/*
 * Looks up a currency symbol through java.util.Currency; any failure, including a null or unknown
 * code, returns "".
 */
package com.jalvivel.foundation.utils;

import java.util.Currency;

public class CurrencyUtils {

    /**
     * The symbol of an ISO 4217 currency code, or "" when the code is unknown.
     */
    public static String getCurrencySymbol(String currencyCode) {
        try {
            return Currency.getInstance(currencyCode).getSymbol();
        } catch (Exception e) {
            return "";
        }
    }
}
