/*
 * Stand-in for the Google Play billing helper (a billing service, not rebuilt): the purchases the
 * player owns.
 */
package com.obbedex.component.googlepayaidl;

import java.util.ArrayList;
import java.util.List;

public class Inventory {
    private final List<Purchase> purchases;

    Inventory(List<Purchase> purchases) {
        this.purchases = new ArrayList<>(purchases);
    }

    public List<Purchase> getAllPurchases() {
        return purchases;
    }
}
