/*
 * Pairs an AdvancedService with a name and enabled flag; SORT_ORDER is the comparator AccountGroup
 * sorts with.
 */
package app.banking;

import com.valritix.mbcphone.structures.AdvancedService;
import comparators.ByIndexComparator;

public final class AdvancedServiceItem
{

    public static final ByIndexComparator SORT_ORDER = new ByIndexComparator(8);
    public AdvancedService service;
    public String name;
    public boolean enabled;

}
