// Stand-in for the Play billing helper's inventory: the purchases the user still owns.
package com.solbebex.pay;

import java.util.ArrayList;
import java.util.List;

public class Inventory {
    private final List<Purchase> purchases = new ArrayList<Purchase>();

    public List<Purchase> getAllPurchases() {
        return purchases;
    }
}
