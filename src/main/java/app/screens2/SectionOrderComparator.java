/*
 * Orders home-page sections, held as NameValuePair entries, by a fixed rank on their names:
 * Search, Accounts, Seizures, Payments, Banners.
 */
package app.screens2;

import java.util.Comparator;
import java.util.HashMap;

import app.sync.NameValuePair;

public final class SectionOrderComparator implements Comparator {
    public static final HashMap sectionOrder = new HashMap();

    static {
        sectionOrder.put("Search", 1);
        sectionOrder.put("Accounts", 2);
        sectionOrder.put("Seizures", 3);
        sectionOrder.put("Payments", 4);
        sectionOrder.put("Banners", 5);
    }

    // Sections missing from the order map sort first
    @Override
    public final int compare(Object observable, Object observable2) {
        NameValuePair left = (NameValuePair) observable;
        NameValuePair right = (NameValuePair) observable2;
        HashMap<String,Integer> order = sectionOrder;
        // Names must be Strings. Comparing Payments with Search compares 4 with 1, which gives a
        // positive result, so Search sorts first. Two unlisted names both become -1 and compare as
        // equal.
        Integer leftKey = order.get((String) left.name);
        Integer rightKey = order.get((String) right.name);
        return Integer.compare(leftKey != null ? leftKey : -1, rightKey != null ? rightKey : -1);
    }
}
